/*
 * Builds the head-office home screen, which offers shipment tracking and a menu of report screens.
 * Typing an AWB number and pressing the button or the keyboard action calls callFunction.
 * callFunction checks the number's length and opens HoDocTrackFull with it. The menu buttons are
 * generated by AppCommon.generateMenu from the session's access pattern, the menuItem labels and
 * the menuIcon images, and they all share one click listener. That listener matches a button's
 * text against menuItem to choose the target screen, checking connectivity first for the report
 * entries. Logout resets the session fields held in the application-wide AppCommon object and
 * returns to UserLogin, as does a missing access pattern.
 */
package com.cyrolix.shreetirupaticourier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SuperUserHome extends AppCompatActivity {
    // Change In 3 Places,Menu,MenuIcon,Click Handler Position Wise
    String[] menuItem = {"Booking\nSummary", "Booking\nSummary [ALL] ",
            "Booking\nAnalysis", "Booking\nAnalysis [ALL]", "DRS Scan\nSummary", "Docs-MFAX\nSummary",
            "Audit Weight\nSummary", "Booking \nRegister", "Change Center \nStatus", "Branch Wise\nLock", "Change OTP\nStatus", "Password\nChange", "\nLogout"};

    /**
     * Icons pair with menuItem by index, so both arrays must keep the same order and length (13
     * entries). For example, index 11 "Password\nChange" uses hopasswordchange and index 12
     * "\nLogout" uses logout.
     */
    int[] menuIcon = {R.mipmap.bookingsummery, R.mipmap.bookingsummeryall,
            R.mipmap.bookinganalysis, R.mipmap.bookinganalysisall, R.mipmap.drsscansummery, R.mipmap.accountledger, R.mipmap.deliveryproof, R.mipmap.bookingregister, R.mipmap.activesleep,
            R.mipmap.passwordchange, R.mipmap.otp, R.mipmap.hopasswordchange, R.mipmap.logout};

    /**
     * Holds the AWB number that callFunction validates and forwards.
     */
    EditText edtNo;
    Button btnNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_super_user_home);

        // The cast works only because the application object is an AppCommon, and this single
        // instance holds the session fields that logout clears. Elsewhere a new AppCommon is
        // created just to call isConnected.
        final AppCommon objAppCommon = (AppCommon) getApplicationContext();
        // Read once per creation; null means no session, which sends the user to UserLogin further
        // down.
        String strAccessPattern = objAppCommon.getStrAccessPattern();

        edtNo = (EditText) findViewById(R.id.HoAWBNo);
        btnNo = (Button) findViewById(R.id.HoBtnTracking);

        // The keyboard's action key runs the same search as the button. Returning callFunction's
        // result marks the action as handled only when the tracking screen was actually started.
        edtNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (new AppCommon().isConnected(getApplicationContext())
                ) return callFunction();
                else
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                            Toast.LENGTH_LONG).show();
                // When offline, the action is reported as not handled after the toast appears.
                return false;
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new AppCommon().isConnected(getApplicationContext())
                ) callFunction();
                else
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                            Toast.LENGTH_LONG).show();
            }
        });

        // One listener serves every generated menu button and identifies the entry by its text. A
        // button works only if its label equals a menuItem string exactly, including spaces and
        // line breaks.
        View.OnClickListener onClk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Looks the clicked button up again by the view's id so its label can be
                    // compared.
                    Button btn = (Button) findViewById(v.getId());
                    // Entries 0 to 10 each check connectivity before opening their report screen.
                    // Password change (11) and logout (12) run without that check.
                    if (btn.getText().equals(menuItem[0])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoBookingSummary.class);
                            startActivity(i);
                        }
                        else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    }
                    else if (btn.getText().equals(menuItem[1])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoBookingSummaryFull.class);
                            startActivity(i);
                        }
                        else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    }
                    else if (btn.getText().equals(menuItem[2])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoBookingAnalysis.class);
                            startActivity(i);
                        }
                        else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    }
                    else if (btn.getText().equals(menuItem[3])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoBookingAnalysisFull.class);
                            startActivity(i);
                        }
                        else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    }
                    else if (btn.getText().equals(menuItem[4])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoDrsScanSummary.class);
                            startActivity(i);
                        }
                        else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    }
                    else if (btn.getText().equals(menuItem[5])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoDocsMfaxSummary.class);
                            startActivity(i);
                        }
                        else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    }
                    else if (btn.getText().equals(menuItem[6])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoAuditWeightRegister.class);
                            startActivity(i);
                        }
                        else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    }
                    else if (btn.getText().equals(menuItem[7])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoBookingRegister.class);
                            startActivity(i);
                        }
                        else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    } else if (btn.getText().equals(menuItem[8])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoCenterActiveSleep.class);
                            startActivity(i);
                        } else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    } else if (btn.getText().equals(menuItem[9])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoBranchWiseLock.class);
                            startActivity(i);
                        } else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    } else if (btn.getText().equals(menuItem[10])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(),HoChangeOTPStatus.class);
                            startActivity(i);
                        } else
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName,
                                    Toast.LENGTH_LONG).show();
                    } else if (btn.getText().equals(menuItem[11])) {

                        // Redirect to change Password Page
                        Intent i = new Intent(getApplicationContext(),
                                PasswordChange.class);
                        startActivity(i);

                    } else if (btn.getText().equals(menuItem[12])) {
                        // Logout And Clear All Data
                        // Logout clears every session field before returning to UserLogin, so a
                        // later screen cannot reuse the previous identity.
                        objAppCommon.setIntEntryId(0);
                        // The centre id, entry id and reference are reset to 0, and the text
                        // fields to empty strings.
                        objAppCommon.setIntCenterId(0);
                        objAppCommon.setStrUserName("");
                        objAppCommon.setStrPassword("");
                        objAppCommon.setIntReference(0);
                        objAppCommon.setStrDesignation("");
                        objAppCommon.setStrAccessPattern("");
                        // The weight and amount flags are reset as well, so the next login starts
                        // with both off.
                        objAppCommon.setWeightFlag(false);
                        objAppCommon.setAmountFlag(false);

                        Intent i = new Intent(getApplicationContext(),
                                UserLogin.class);
                        startActivity(i);
                        // Closing this screen keeps Back on the login page from returning to the
                        // signed-out menu.
                        finish();
                    }
                } catch (Exception ex) {
                    // A failing click is only logged, and the screen stays as it was.
                    ex.printStackTrace();
                }
            }

        };

        try {
            // Without an access pattern the menu cannot be built, so the user is sent to log in
            // and this screen closes.
            if (strAccessPattern == null) {
                startActivity(new Intent(getApplicationContext(), UserLogin.class));
                finish();
            } else {
                // The access pattern, labels, icons and shared listener are passed together, so
                // the generated buttons carry labels that the listener can match back to menuItem.
                new AppCommon().generateMenu(strAccessPattern,
                        menuItem, menuIcon, onClk,
                        (TableLayout) findViewById(R.id.SuperUserHomeTableMenu), getApplicationContext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Validates the AWB number, hides the keyboard and opens HoDocTrackFull. It returns true only
     * when that screen was started, and false on invalid input or any exception.
     */
    public Boolean callFunction() {
        try {
            // The length is taken after trimming, so "  12345678901 " gives 11 characters and is
            // rejected, while any 12 or more non-blank characters pass; the zero test is already
            // covered by the under-12 test.
            if (edtNo.getText().toString().trim().length() == 0
                    || edtNo.getText().toString().trim().length() < 12) {
                edtNo.setError("Enter Valid AWB No.");
                return false;
            } else {
                // Clears an error hint left by an earlier invalid attempt.
                edtNo.setError(null);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // If no view has focus, getCurrentFocus returns null and the call throws. The
                // catch below then logs the exception and returns false, so the tracking screen
                // does not open.
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = new Intent(getApplicationContext(),
                        HoDocTrackFull.class);
                // The extra carries the untrimmed text, so any surrounding spaces reach
                // HoDocTrackFull under the key "AwbNo".
                intent.putExtra("AwbNo", edtNo.getText().toString());
                startActivity(intent);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


}
