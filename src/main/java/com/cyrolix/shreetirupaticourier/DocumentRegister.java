/*
 * Lets the user pick a from/to date range and shows an account book report for the reference id
 * held by the application object. Two labels open date pickers that share one listener, and a flag
 * set by the clicked label tells that listener which label gets the formatted dd/MM/yyyy text. The
 * show button checks the range with isValidDate. A background thread then calls the SOAP method
 * and parses the XML reply into the header, data and summary arrays. It hands these to the UI
 * thread, where fillTableHeader must run first because it clears the table before the data and
 * footer rows are appended.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DocumentRegister extends AppCompatActivity {

    TextView lblFromDate, lblToDate;
    Button btnDisp;
    Integer intReference = 0;
    AppCommon objAppCommon;
    String currentDate;
    /**
     * Date used to seed the picker dialogs; month is zero-based as Calendar and DatePickerDialog
     * use it, so the listener adds one before formatting.
     */
    int day, month, year;
    /**
     * Set by whichever label was clicked last; the shared date listener reads it to choose which
     * label to update.
     */
    Boolean isFromDate = false;
    /**
     * Access flags from the application object: a "1" at index 4 or index 5 turns on the fifth or
     * sixth report column, and the string must have at least six characters for those checks.
     */
    String strPattern = "";
    /**
     * Written on the fetch thread and read on the UI thread; header and summary parts are
     * separated by '|', data rows by '~'.
     */
    String[] tableHeader, tableData, tableSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_document_register);
        lblFromDate = (TextView) findViewById(R.id.lblDocRegFromDate);
        lblToDate = (TextView) findViewById(R.id.lblDocRegToDate);
        btnDisp = (Button) findViewById(R.id.btnDocRegShow);
        strPattern = ((AppCommon) getApplicationContext()).getStrAccessPattern();
        final Calendar cal = Calendar.getInstance();
        // Default range starts on the first of the current month; Calendar's month is zero-based,
        // so index 2 is shown as "03".
        lblFromDate.setText("01/" + new DecimalFormat("00").format(cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
        // getActualMaximum gives the current month's length (28 to 31), so the default range is
        // the whole month and the day needs no padding; e.g. 01/04 to 30/04 is 29 days apart,
        // inside the 31-day limit.
        lblToDate.setText(cal.getActualMaximum(Calendar.DAY_OF_MONTH) + "/" + new DecimalFormat("00").format(cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
        objAppCommon = new AppCommon();
        // Account reference sent as the third SOAP parameter.
        intReference = ((AppCommon) getApplicationContext()).getIntReference();

        lblFromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // On label click show datepicker dialog
                Calendar c = Calendar.getInstance();
                // The picker opens on today's date; showDialog builds a dialog only the first time
                // an id is used and reuses it afterwards, so these values seed only the first
                // opening.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                isFromDate = true;
                // Ids 1 and 2 give each label its own managed dialog in onCreateDialog.
                showDialog(1);
            }
        });

        lblToDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // On label click show datepicker dialog
                Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                isFromDate = false;
                showDialog(2);
            }
        });

        btnDisp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Nothing is fetched unless the range passes isValidDate, which shows its own
                    // toast on rejection.
                    if (isValidDate(lblFromDate.getText().toString(), lblToDate.getText().toString())) {
                        // Modal, non-cancelable spinner that stays up until the fetch thread
                        // reaches its finally block.
                        final ProgressDialog Loading = ProgressDialog.show(DocumentRegister.this, "Please Wait ...", "Fetching Data ...", true, false);
                        // Network call and parsing run off the main thread; only view work is
                        // posted back with runOnUiThread.
                        Thread fetchRegister = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //send the request to server and receive response
                                    String[] params = {"paramFromDate", "paramTodate", "paramAccId"};
                                    String method = "RptAccBookC";
                                    // Names and values are matched by position, so this array must
                                    // keep the order of params; the dates go out exactly as the
                                    // labels show them, dd/MM/yyyy.
                                    String[] values = {lblFromDate.getText().toString(), lblToDate.getText().toString(), intReference.toString()};
                                    CallSoap callSoap = new CallSoap();
                                    String response = callSoap.callWebService(params, values, method, method);

                                    // Wraps the reply string so the SAX parser can read it; a null
                                    // or malformed reply throws and ends in the error toast.
                                    BufferedReader bufferedReader = new BufferedReader(new StringReader(response));
                                    InputSource is = new InputSource(bufferedReader);

                                    XmlParserCustomer parser = new XmlParserCustomer();
                                    SAXParserFactory factory = SAXParserFactory.newInstance();
                                    SAXParser sp = factory.newSAXParser();
                                    XMLReader xr = sp.getXMLReader();
                                    xr.setContentHandler(parser);
                                    // parse drives the handler synchronously, so parser.list is
                                    // complete once it returns.
                                    xr.parse(is);

                                    List<DataModelC> list = parser.list;
                                    // A reply without entries never redraws an earlier report.
                                    tableHeader = null;
                                    tableData = null;
                                    tableSummary = null;
                                    //get information from parseList
                                    if (list != null) {
                                        // Each entry overwrites all three arrays, so only the last
                                        // entry in the list is shown.
                                        for (DataModelC obj : list) {
                                            tableHeader = obj.getCAccBookHeader().split("[|]");
                                            // Rows are split on '~' here; each row's cells are
                                            // split on '|' later in fillReportData.
                                            tableData = obj.getCAccBookData().split("[~]");
                                            tableSummary = obj.getCAccBookSummary().split("[|]");
                                        }
                                    }
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // Header first: it removes every view, so the data and
                                            // footer rows added next build on an empty table.
                                            fillTableHeader(R.id.tblDocumentRegister);
                                            fillReportData(R.id.tblDocumentRegister);
                                            // An empty summary splits to a single empty string, so
                                            // the footer is skipped when the server sends no
                                            // summary, as it is when no entry came back.
                                            if (tableSummary != null && !tableSummary[0].equals(""))
                                                fillTableFooter(R.id.tblDocumentRegister);
                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // Any failure in the call or the parse ends here with
                                            // only the fetch error toast.
                                            Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } finally {
                                    // Runs on success and on failure, so the spinner is always
                                    // closed.
                                    Loading.dismiss();
                                }
                            }
                        });
                        fetchRegister.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Clears the table and adds one header row. Titles 0 to 3 and 6 are always shown, while title
     * 4 (right aligned) and title 5 appear only when their access flag is "1", matching the
     * columns fillReportData builds. A null tableHeader, or a flags string shorter than six
     * characters, throws after the table is cleared; the catch prints it and no header row is
     * added.
     */
    public void fillTableHeader(int intTableId) {
        TableRow tbRow;
        try {
            TableLayout tlayResult = (TableLayout) findViewById(intTableId);
            tlayResult.removeAllViews();
            // Lets table columns 2, 3 and 6 shrink when a row is wider than the table.
            tlayResult.setColumnShrinkable(2, true);
            tlayResult.setColumnShrinkable(3, true);
            tlayResult.setColumnShrinkable(6, true);
            tbRow = new TableRow(getApplicationContext());
            tbRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            for (int intCount = 0, l = tableHeader.length; intCount < l; intCount++) {
                TextView lbl = new TextView(getApplicationContext());
                lbl.setText(tableHeader[intCount]);
                lbl.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                lbl.setPadding(5, 0, 15, 0);
                if (intCount <= 3 || intCount == 6) {
                    tbRow.addView(lbl);
                } else if (intCount == 4) {
                    // Example: flags with '1' at index 4 and '0' at index 5 give six header cells:
                    // titles 0 to 4 and title 6.
                    if (strPattern.substring(4, 5).equals("1")) {
                        lbl.setGravity(Gravity.RIGHT);
                        tbRow.addView(lbl);
                    }
                } else if (intCount == 5) {
                    if (strPattern.substring(5, 6).equals("1"))
                        tbRow.addView(lbl);
                }
            }
            tlayResult.addView(tbRow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one row per '~' record, split on '|' into at least seven cells; cells 4 and 5 follow
     * the same flags as the header, with cell 5 right aligned. A record with fewer than seven
     * cells throws and ends the loop, and rows added before it stay. An empty data string splits
     * into one empty record, so it fails at cell 1 and adds no rows.
     */
    public void fillReportData(int intTableId) {
        try {
            TableLayout tlayResult = (TableLayout) findViewById(intTableId);
            String[] arrRecord;
            for (int intRow = 0, l = tableData.length; intRow < l; intRow++) {
                arrRecord = tableData[intRow].split("[|]");
                TableRow row = new TableRow(getApplicationContext());
                row.addView(addLabel(arrRecord[0], ""));
                row.addView(addLabel(arrRecord[1], ""));
                row.addView(addLabel(arrRecord[2], ""));
                row.addView(addLabel(arrRecord[3], ""));
                if (strPattern.substring(4, 5).equals("1"))
                    row.addView(addLabel(arrRecord[4], ""));
                if (strPattern.substring(5, 6).equals("1"))
                    row.addView(addLabel(arrRecord[5], "right"));

                row.addView(addLabel(arrRecord[6], ""));
                tlayResult.addView(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a single footer cell spanning five columns that joins the first two summary parts with
     * no separator, e.g. "Total:" and "120" show as "Total:120"; a summary with only one part
     * throws and no footer is added.
     */
    public void fillTableFooter(int intTableId) {
        try {
            TableLayout tlayResult = (TableLayout) findViewById(intTableId);
            TableRow tbRow = new TableRow(getApplicationContext());
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            params.span = 5;
            tbRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            TextView lbl = new TextView(getApplicationContext());
            lbl.setText(tableSummary[0] + tableSummary[1]);
            lbl.setTextColor(Color.parseColor("#FFFFFF"));
            lbl.setPadding(5, 0, 15, 0);
            tbRow.addView(lbl, params);
            tlayResult.addView(tbRow);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public TextView addLabel(String strData, String align) {
        TextView lbl = new TextView(getApplicationContext());
        lbl.setText(strData);
        // Compares references, not contents: the literal "right" passed by fillReportData matches
        // because equal string literals share one interned object, but an equal string built at
        // run time would not.
        if (align == "right")
            lbl.setGravity(Gravity.RIGHT);
        lbl.setTextColor(Color.parseColor("#E67115"));
        lbl.setPadding(5, 0, 15, 0);
        return lbl;
    }

    /**
     * Returns true only for a picked range whose end is 0 to 31 days after its start; each
     * rejection shows its own toast.
     */
    public Boolean isValidDate(String fromDate, String todate) {
        Boolean isValidDate;
        try {
            // A label still showing its prompt text means no date was picked for it.
            if (fromDate.equals(getResources().getString(R.string.selFromDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorFromDate), Toast.LENGTH_SHORT).show();
                return false;
            } else if (todate.equals(getResources().getString(R.string.selToDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorTodate), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date dateFrom = myFormat.parse(fromDate);
                Date dateTo = myFormat.parse(todate);
                // Millisecond difference divided by one day's length and truncated: 01/05 to 01/06
                // gives 31 and passes, while 01/05 to 02/06 gives 32 and is rejected.
                int diff = (int) ((dateTo.getTime() - dateFrom.getTime()) / (1000 * 60 * 60 * 24));
                if (diff < 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorInvalidDateDiff), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (diff > 31) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorDateDiff), Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A date that fails to parse ends here and counts as invalid.
            isValidDate = false;
        }
        return isValidDate;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Both ids build the same picker with the shared listener; isFromDate, not the id, decides
        // which label changes.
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
        public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
            // Show selected date
            year = selectedYear;
            month = monthOfYear;
            day = dayOfMonth;
            // Zero-pads the day and month and turns the zero-based month into 1 to 12: day 5 with
            // month index 2 gives "05/03/" followed by the year, the same format isValidDate
            // parses.
            currentDate = new StringBuilder().append(new DecimalFormat("00").format(day)).append("/").append(new DecimalFormat("00").format((month + 1))).append("/").append(year).toString();
            if (isFromDate)
                lblFromDate.setText(currentDate);
            else
                lblToDate.setText(currentDate);
        }
    };


}
