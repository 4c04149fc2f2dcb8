/*
 * Home screen for a regional-office manager: it shows a tappable date label, an AWB number box
 * that opens tracking, and a five-entry menu built from the stored access pattern. The three
 * report entries pass the date label's text as "entryDate", so the default date and any date
 * picked in the picker both reach those screens through the label. The year, month and day fields
 * carry the picker's seed and result between the label click, onCreateDialog and the picker
 * callback. Logout clears the session values on the application object and returns to the login
 * screen.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RoMgrHome extends AppCompatActivity {

    TextView lblDate;
    EditText edtNo;
    Button btnNo;
    int year;
    int month;
    int day;

    String currentDate;
    /**
     * Labels and icons are parallel arrays handed together to generateMenu; the menu listener
     * dispatches by comparing a button's text to these exact labels, line breaks included, so
     * editing a label changes which branch runs.
     */
    String[] menuItem = {"All R.O. SUPERFAST\nOutward", "My SUPERFAST\nOutward", "My SUPERFAST\nInward", "Password\nChange", "\nLogout"};
    int[] menuIcon = {R.mipmap.bookingsummery, R.mipmap.drsscansummery, R.mipmap.bookingregister, R.mipmap.hopasswordchange, R.mipmap.logout};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ro_mgr_home);

        // A null pattern means no session is stored, and the user is sent back to login further
        // down.
        String strAccessPattern = ((AppCommon) getApplicationContext()).getStrAccessPattern();

        edtNo = (EditText) findViewById(R.id.RoAWBNo);
        btnNo = (Button) findViewById(R.id.RoBtnTracking);

        lblDate = (TextView) findViewById(R.id.lblRoInOutDate);
        Calendar cal = Calendar.getInstance();
        Date todaysDate = cal.getTime();
        // Same dd/MM/yyyy shape the picker callback writes, so report screens receive one format
        // either way.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        lblDate.setText(dateFormat.format(todaysDate));

        edtNo.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The editor action is reported as consumed only when callFunction opens tracking;
                // invalid input returns false.
                if (new AppCommon().isConnected(getApplicationContext())) {
                    return callFunction();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        btnNo.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (new AppCommon().isConnected(getApplicationContext())) {
                    callFunction();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
            }
        });

        lblDate.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The picker is seeded with today's date each time the label is tapped.
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                showDialog(1);
            }
        });

        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button is looked up again by the clicked view's id, and the branch is
                    // chosen by its text, not by its position.
                    Button b = (Button) findViewById(v.getId());

                    if (b.getText().equals(menuItem[0])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(), RoAllOutward.class);
                            i.putExtra("entryDate", lblDate.getText().toString());
                            startActivity(i);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                        }

                    } else if (b.getText().equals(menuItem[1])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(), RoMyoutward.class);
                            i.putExtra("entryDate", lblDate.getText().toString());
                            startActivity(i);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                        }

                    } else if (b.getText().equals(menuItem[2])) {
                        if (new AppCommon().isConnected(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(), RoMyInward.class);
                            i.putExtra("entryDate", lblDate.getText().toString());
                            startActivity(i);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                        }
                    } else if (b.getText().equals(menuItem[3])) {
                        // Password change opens without the connectivity check that the report
                        // entries use.
                        Intent i = new Intent(getApplicationContext(), PasswordChange.class);
                        startActivity(i);

                    } else if (b.getText().equals(menuItem[4])) {
                        // The listed session values are reset to zero, empty or false before login
                        // opens, and finish removes this screen from the back stack.
                        AppCommon gv = (AppCommon) getApplicationContext();
                        gv.setIntEntryId(0);
                        gv.setIntCenterId(0);
                        gv.setStrUserName("");
                        gv.setStrPassword("");
                        gv.setIntReference(0);
                        gv.setStrDesignation("");
                        gv.setStrAccessPattern("");
                        gv.setWeightFlag(false);
                        gv.setAmountFlag(false);
                        Intent i = new Intent(getApplicationContext(), UserLogin.class);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            if (strAccessPattern == null) {
                Intent i = new Intent(getApplicationContext(), UserLogin.class);
                startActivity(i);
                finish();
            } else {
                // Two "1" characters are appended to the stored pattern before it goes to
                // generateMenu, together with the labels, icons, shared listener and menu table.
                strAccessPattern = strAccessPattern + "11";
                new AppCommon().generateMenu(strAccessPattern, menuItem, menuIcon, ocl, (TableLayout) findViewById(R.id.RoMgrHomeTableMenu), getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids 1 and 2 build the same picker from year, month and day; any other id returns null.
        switch (id) {
            case 1:
                return new DatePickerDialog(this, getDate, year, month, day);
            case 2:
                return new DatePickerDialog(this, getDate, year, month, day);
        }
        return null;
    }

    DatePickerDialog.OnDateSetListener getDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The parameters shadow the fields of the same names, so the outer instance is named
            // explicitly.
            RoMgrHome.this.year = year;
            RoMgrHome.this.month = month;
            RoMgrHome.this.day = day;
            // Day and month are zero-padded, and 1 is added to the 0-based month: day 5 with month
            // 2 gives "05/03/" followed by the year.
            currentDate = new DecimalFormat("00").format(RoMgrHome.this.day) + "/" + new DecimalFormat("00").format(RoMgrHome.this.month + 1) + "/" + RoMgrHome.this.year;
            lblDate.setText(currentDate);
        }
    };

    public Boolean callFunction() {
        try {
            // Any trimmed length under 12 is rejected, which also covers empty input; an
            // 11-character entry shows the field error and returns false.
            if (edtNo.getText().toString().trim().length() == 0 || edtNo.getText().toString().trim().length() < 12) {
                edtNo.setError("Enter Valid AWB No.");
                return false;
            } else {
                edtNo.setError(null);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the focused view's window token; a null focus
                // throws here, and the catch returns false without opening tracking.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                Intent intent = new Intent(getApplicationContext(), HoDocTrackFull.class);
                // The extra carries the text as typed, not the trimmed value that was
                // length-checked.
                intent.putExtra("AwbNo", edtNo.getText().toString());
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
