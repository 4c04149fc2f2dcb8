/*
 * Lets the user choose a date range and a center, then opens HoDocsMfaxDetailCenter with them.
 * fillCenters loads the center list over SOAP on a worker thread. Each entry is "name,id" and
 * entries are separated by '|'; the names feed an autocomplete field. Both date labels share a
 * single DatePickerDialog listener, and isFromDate tells it which label to update. The Show button
 * checks connectivity, the dates and the center text, resolves the center id, and starts the
 * detail screen.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoDocsMfaxSummary extends AppCompatActivity {
    /**
     * Seed values for the date picker, with month zero-based as Calendar uses it. The date
     * listener overwrites them with the picked date.
     */
    int year;
    int month;
    int day;
    String currentDate;
    Button btnShow;
    String centerId = "";
    TextView lblFromDate, lblToDate;
    /**
     * Set by the label click handlers just before the dialog opens; the shared date listener uses
     * it to choose which label receives the date.
     */
    Boolean isFromDate = false;
    ArrayAdapter<String> adpCenter;
    AutoCompleteTextView edtCenter;
    /**
     * Each entry is "name,id". It stays null until fillCenters finishes, and the Done handler and
     * Show button both read it.
     */
    String[] arrCenter;
    List<String> lstCenter = new ArrayList<>();
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the activity, then still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_docs_mfax_summary);
        lblFromDate = (TextView) findViewById(R.id.lblHoDocsMfestFromDate);
        lblToDate = (TextView) findViewById(R.id.lblHoDocsMfestToDate);
        edtCenter = (AutoCompleteTextView) findViewById(R.id.edtHoDocsMfestCenter);
        btnShow = (Button) findViewById(R.id.btnHoRptDOcsMfestShow);
        try {
            fillCenters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        // The from date is the first of the current month. The to date uses the month's actual
        // last day, so for a 30-day April the labels read 01/04/ and 30/04/ followed by the year.
        // The day needs no padding because it is always at least 28.
        lblFromDate.setText("01/" + (new DecimalFormat("00").format(cal.get(Calendar.MONTH) + 1)) + "/" + cal.get(Calendar.YEAR));
        lblToDate.setText(cal.getActualMaximum(Calendar.DAY_OF_MONTH) + "/" + (new DecimalFormat("00").format(cal.get(Calendar.MONTH) + 1)) + "/" + cal.get(Calendar.YEAR));
        lblFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded with today's date, not the date already shown in the label.
                final Calendar cal = Calendar.getInstance();
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                isFromDate = true;
                // The Activity calls onCreateDialog only the first time an id is shown and reuses
                // that dialog after, so the seed values apply only to the first opening.
                showDialog(1);
            }
        });
        lblToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                isFromDate = false;
                showDialog(2);
            }
        });
        edtCenter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, the typed text is compared exactly, including case, with each center
                // name. A match stores its id; no match clears the field. Returning false leaves
                // the action unconsumed, so the default IME handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Boolean isFound = false;
                    for (String str : arrCenter) {
                        String[] cen = str.split("[,]");
                        if (cen[0].equals(edtCenter.getText().toString())) {
                            isFound = true;
                            centerId = cen[1];
                            break;
                        }
                    }
                    if (!isFound) {
                        edtCenter.setText(null);
                    }
                    return false;
                }
                return false;
            }
        });
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new AppCommon().isConnected(getApplicationContext())) {
                    // isValidDate shows its own toast on failure, so this branch needs no else.
                    if (isValidDate(lblFromDate.getText().toString(), lblToDate.getText().toString())) {
                        // Only emptiness is checked here. Unmatched text passes with an empty
                        // centerId.
                        if (edtCenter.getText().length() == 0) {
                            Toast.makeText(getApplicationContext(), "Enter Center Name", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(getApplicationContext(), HoDocsMfaxDetailCenter.class);
                            i.putExtra("fd", lblFromDate.getText().toString());
                            i.putExtra("td", lblToDate.getText().toString());
                            // The lookup runs again because the user may type a name without
                            // pressing Done; an earlier center's id is not kept.
                            centerId = "";
                            for (String center : arrCenter) {
                                String cen[] = center.split("[,]");

                                if (cen[0].equals(edtCenter.getText().toString())) {
                                    centerId = cen[1];
                                    break;
                                }
                            }
                            i.putExtra("center", edtCenter.getText().toString());
                            i.putExtra("centerId", centerId);
                            startActivity(i);
                        }
                    }
                } else
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                // Both ids build the same dialog with the same listener; the label that receives
                // the date depends only on isFromDate.
                return new DatePickerDialog(this, getDate, year, month, day);
            case 2:
                return new DatePickerDialog(this, getDate, year, month, day);
        }
        return null;
    }

    DatePickerDialog.OnDateSetListener getDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selYear, int selMonth, int selDay) {
            year = selYear;
            month = selMonth;
            day = selDay;
            // Pads day and month to two digits and turns the zero-based month into a calendar
            // month. For example, selMonth 0 and selDay 5 give "05/01/" plus the year.
            currentDate = new DecimalFormat("00").format(day) + "/" + new DecimalFormat("00").format(month + 1) + "/" + year;
            if (isFromDate)
                lblFromDate.setText(currentDate);
            else
                lblToDate.setText(currentDate);
        }
    };

    /**
     * Rejects a date still showing its placeholder resource text, then parses both as dd/MM/yyyy.
     * Equal dates pass. A parse failure returns false without a toast.
     */
    public Boolean isValidDate(String fromDate, String toDate) {
        try {
            if (fromDate.equals(getResources().getString(R.string.selFromDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorFromDate), Toast.LENGTH_SHORT).show();
                return false;
            }
            if (toDate.equals(getResources().getString(R.string.selToDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorTodate), Toast.LENGTH_SHORT).show();
                return false;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date fd = sdf.parse(fromDate);
            Date td = sdf.parse(toDate);
            // Integer division of the millisecond gap gives whole days. A to date one day before
            // the from date gives -1 and is rejected.
            int diff = (int) ((td.getTime() - fd.getTime()) / (1000 * 60 * 60 * 24));
            if (diff < 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorInvalidDateDiff), Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fetches the centers on a worker thread while a non-cancelable dialog is shown. It fills
     * lstCenter and the autocomplete adapter on the UI thread. On any failure it shows a toast,
     * opens SuperUserHome and finishes this screen.
     */
    public void fillCenters() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(HoDocsMfaxSummary.this, "Please Wait ...", "Fetching Center List ...", true, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String params[] = new String[]{"isRo"};
                        // The single isRo parameter is sent as "0".
                        String values[] = new String[]{"0"};
                        String result = new CallSoap().callWebService(params, values, "RetreiveCenters", "RetreiveCenters");
                        BufferedReader br = new BufferedReader(new StringReader(result));
                        InputSource inputSource = new InputSource(br);
                        XmlParserSuperUser xmlParserSuperUser = new XmlParserSuperUser();
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        XMLReader reader = parser.getXMLReader();
                        reader.setContentHandler(xmlParserSuperUser);
                        reader.parse(inputSource);
                        List<DataModelSuperUser> list;
                        list = xmlParserSuperUser.list;
                        if (list != null) {
                            for (DataModelSuperUser dm : list) {
                                // Only the last model's centers are kept.
                                arrCenter = dm.getCenters().split("[|]");
                            }
                        }
                        // A reply without a center list takes the error path below.
                        if (arrCenter == null) throw new Exception("No center list received");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the name before the first comma goes into the suggestions;
                                // the id stays in arrCenter for the later lookups.
                                for (String str : arrCenter) {
                                    String[] cen = str.split(",");
                                    lstCenter.add(cen[0]);
                                }
                                // Added after the names, so it appears as one more suggestion at
                                // the end of the list.
                                lstCenter.add("Select One");
                                adpCenter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_list_pickup_center_item, lstCenter);
                                edtCenter.setAdapter(adpCenter);
                                // A threshold of 1 shows suggestions once one character has been
                                // typed.
                                edtCenter.setThreshold(1);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching R.O. list.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(i);
                                finish();
                            }
                        });
                    } finally {
                        Loading.dismiss();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
