/*
 * Lets the user pick a date range and an R.O., then fetches a scan summary report over SOAP and
 * draws it as a table. On start, fillCenters loads the R.O. list on a worker thread and fills the
 * spinner. Show validates the inputs, then fetches and parses the report on another worker thread
 * into the shared arrays arrHeader, arrDetail and arrtotal. runOnUiThread then builds the header,
 * data rows and optional footer from those arrays. One date listener serves both date labels, with
 * isFromDate picking which label it writes. Tapping a row's underlined first cell opens
 * HoDrsScanSummaryDetail for that row's text and the chosen dates.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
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

import org.xml.sax.XMLReader;

public class HoDrsScanSummary extends AppCompatActivity {

    /**
     * Both labels hold dates as dd/MM/yyyy; their text is read back for validation and sent to the
     * server as the date parameters.
     */
    TextView lblFromDate, lblToDate;
    String currentDate;
    /**
     * Seed values for the date picker; month is zero-based as in Calendar.
     */
    int day, month, year;
    Spinner cmbRo;
    ArrayAdapter<String> adpRo;
    /**
     * Filled once by fillCenters, with the "Select R.O." placeholder appended as the last entry.
     */
    List<String> lstRo = new ArrayList<String>();
    /**
     * arrRo entries are comma-separated with the name first; arrHeader and arrtotal are split on
     * "|", and arrDetail holds one "|"-separated row per "~" segment.
     */
    String[] arrRo, arrHeader, arrDetail,arrtotal;
    /**
     * When checked, fillReportData skips rows whose fourth field parses to zero.
     */
    CheckBox chk;
    Button btnShow;

    /**
     * Set just before a picker opens so the shared getDate listener knows which label to update.
     */
    Boolean isFromDate = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed on to the superclass.
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_drs_scan_summary);

        lblFromDate = (TextView)findViewById(R.id.lblHoDrsSummaryFromDate);
        lblToDate = (TextView)findViewById(R.id.lblHoDrsSummaryToDate);
        cmbRo = (Spinner)findViewById(R.id.cmbHoDrsSummaryRo);
        chk = (CheckBox)findViewById(R.id.chkHoRptDrsSummary);
        btnShow = (Button)findViewById(R.id.btnHoRptDrsSummaryShow);

        try{
            // fillCenters starts its own thread and returns at once, so this catch only sees
            // failures in starting that work.
            fillCenters();
        }catch(Exception e){
            e.printStackTrace();
        }


        Calendar c = Calendar.getInstance();
        // Defaults From to day 01 of the current month; DecimalFormat("00") pads month index 2 + 1
        // to "03".
        lblFromDate.setText("01" + "/" + (new DecimalFormat("00").format(c.get(Calendar.MONTH) + 1)) + "/" + c.get(Calendar.YEAR));
        // Defaults To to the last day of the current month, for example 30 in a 30-day month. That
        // value is always at least 28, so it already has two digits.
        lblToDate.setText(c.getActualMaximum(Calendar.DAY_OF_MONTH) + "/" + (new DecimalFormat("00").format(c.get(Calendar.MONTH) + 1)) + "/" + c.get(Calendar.YEAR));

        lblFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The picker is seeded with today, not with the date already shown in the label.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                isFromDate = true;
                // Activity.showDialog builds the dialog for each id once through onCreateDialog
                // and reuses it after that. Later opens therefore keep that dialog's own last
                // date.
                showDialog(1);
            }
        });

        lblToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                isFromDate = false;
                showDialog(2);
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommon app = new AppCommon();
                // Without a connection, only a toast is shown and no request is made.
                if(!app.isConnected(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),R.string.nwErrorName,Toast.LENGTH_SHORT).show();
                }else{
                    // isValidDate shows its own toast for each failed check, so nothing more is
                    // needed on false.
                    if(isValidDate(lblFromDate.getText().toString(),lblToDate.getText().toString())){
                        try {
                            // Indeterminate and not cancelable, so it stays until the finally
                            // block in the worker dismisses it.
                            final ProgressDialog Loading = ProgressDialog.show(HoDrsScanSummary.this, "Please Wait ...", "Fetching Data ...", true, false);
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Parameter names pair with the values in the next array
                                        // by index.
                                        String[] arrPara = {"paramFd", "paramTd", "paramRo"};
                                        String[] arrParaVal = {lblFromDate.getText().toString(), lblToDate.getText().toString(), cmbRo.getSelectedItem().toString()};
                                        CallSoap callSoap = new CallSoap();
                                        // The reply is an XML string, which the SAX parser below
                                        // feeds into XmlParserSuperUser; the parsed items end up
                                        // in its list.
                                        String result = callSoap.callWebService(arrPara, arrParaVal, "RptHoDrsScanSummary", "RptHoDrsScanSummary");
                                        BufferedReader in = new BufferedReader(new StringReader(result));
                                        org.xml.sax.InputSource is = new org.xml.sax.InputSource(in);
                                        SAXParserFactory spf = SAXParserFactory.newInstance();
                                        SAXParser sp = spf.newSAXParser();
                                        XMLReader xr = sp.getXMLReader();
                                        XmlParserSuperUser xmlParserSuperUser = new XmlParserSuperUser();
                                        xr.setContentHandler(xmlParserSuperUser);
                                        xr.parse(is);

                                        final List<DataModelSuperUser> list = xmlParserSuperUser.list;
                                        if(list!=null){
                                            // Each item overwrites the three arrays, so only the
                                            // last item's values are used.
                                            for (DataModelSuperUser d : list) {
                                                arrHeader = d.getHoDrsScanSummaryTitle().split("[|]");
                                                arrDetail = d.getHoDrsScanSummaryData().split("[~]");
                                                arrtotal = d.getHoDrsScanSummaryTotal().split("[|]");
                                            }
                                        }

                                        // Views can only be changed on the UI thread, so table
                                        // building is posted back there.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                fillTableHeader(R.id.tblHoDrsSummaryDisplay);
                                                fillReportData(R.id.tblHoDrsSummaryDisplay);
                                                // The footer is added only when a totals row is
                                                // present. "".split("[|]") returns one empty string,
                                                // so an empty totals field gives arrtotal[0] equal
                                                // to "" and no footer.
                                                if (arrtotal != null && !arrtotal[0].equals("")){
                                                    fillTableFooter(R.id.tblHoDrsSummaryDisplay);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } finally {
                                        // Runs on both success and failure, so the progress dialog
                                        // always closes.
                                        Loading.dismiss();
                                    }
                                }
                            });
                            t.start();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Both ids build the same picker with the same listener; isFromDate, not the id, decides
        // which label changes.
        switch (id) {
            case 1:
                return new DatePickerDialog(this, getDate, year, month, day);
            case 2:
                return new DatePickerDialog(this, getDate, year, month, day);
            default:
                break;
        }
        return null;
    }

    DatePickerDialog.OnDateSetListener getDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selYear, int selMonth, int selDay) {
            year = selYear;
            month = selMonth;
            day = selDay;
            // Day 5 with month index 0 becomes "05/01/" followed by the year, matching the
            // dd/MM/yyyy pattern isValidDate parses.
            currentDate = new StringBuilder().append(new DecimalFormat("00").format(day)).append("/").append(new DecimalFormat("00").format(month + 1)).append("/").append(year).toString();
            if (isFromDate) {
                lblFromDate.setText(currentDate);
            } else {
                lblToDate.setText(currentDate);
            }
        }
    };

    /**
     * Checks run in order and stop at the first failure with a toast. Any exception, such as an
     * unparseable date, returns false with no toast.
     */
    public Boolean isValidDate(String fDate, String tDate) {
        try {
            if (fDate.equals(getResources().getString(R.string.selFromDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorFromDate), Toast.LENGTH_SHORT).show();
                return false;
            }
            if (tDate.equals(getResources().getString(R.string.selToDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorTodate), Toast.LENGTH_SHORT).show();
                return false;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date FromDate = sdf.parse(fDate);
            Date ToDate = sdf.parse(tDate);
            // Whole days, truncated toward zero; the same date for From and To gives 0 and passes,
            // while To earlier than From gives a negative value.
            long diff = (ToDate.getTime() - FromDate.getTime()) / (1000 * 60 * 60 * 24);
            if ((int) diff < 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorInvalidDateDiff), Toast.LENGTH_SHORT).show();
                return false;
            }
            // Must match the placeholder text that fillCenters appends, or an unselected spinner
            // would pass.
            if (cmbRo.getSelectedItem().toString().equals("Select R.O.")) {
                Toast.makeText(getApplicationContext(), "Select R.O. First...", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fetches the R.O. list on a worker thread and fills the spinner on the UI thread. If the
     * fetch or parse fails, it shows a toast, opens SuperUserHome and finishes this activity.
     */
    public void fillCenters(){
        try{
            final ProgressDialog Loading = ProgressDialog.show(HoDrsScanSummary.this, "Please Wait ...", "Fetching R.O. List ...", true, false);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] arrPara = {"isRo"};
                        String[] arrParaVal = {"1"};
                        CallSoap callSoap = new CallSoap();
                        String result = callSoap.callWebService(arrPara, arrParaVal, "RetreiveCenters", "RetreiveCenters");
                        BufferedReader in = new BufferedReader(new StringReader(result));
                        org.xml.sax.InputSource is = new org.xml.sax.InputSource(in);
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        XmlParserSuperUser xmlParserSuperUser = new XmlParserSuperUser();
                        xr.setContentHandler(xmlParserSuperUser);
                        xr.parse(is);

                        final List<DataModelSuperUser> list = xmlParserSuperUser.list;
                        if(list!=null){
                            for (DataModelSuperUser d : list) {
                                // Each item overwrites arrRo, so the last item's centre list is
                                // used.
                                arrRo = d.getCenters().split("[|]");
                            }
                        }
                        // A reply without a R.O. list takes the error path below.
                        if (arrRo == null) throw new Exception("No R.O. list received");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Keeps only the text before the first comma of each entry; "X,7"
                                // adds "X".
                                for(int i=0;i<arrRo.length;i++){
                                    String[] roData = arrRo[i].split(",");
                                    lstRo.add(roData[0]);
                                }
                                // The placeholder goes last and is selected, so the user must pick
                                // a real R.O. before isValidDate passes.
                                lstRo.add("Select R.O.");
                                adpRo = new ArrayAdapter<String>(getApplicationContext(), R.layout.style_spinner_text, lstRo);
                                cmbRo.setAdapter(adpRo);
                                cmbRo.setSelection(adpRo.getPosition("Select R.O."));
                                cmbRo.setPrompt("Select R.O.");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching R.O. list.Please try again.", Toast.LENGTH_SHORT).show();
                                // Any failure to load the list leaves this screen, since a report
                                // cannot be requested without an R.O.
                                Intent i = new Intent(getApplicationContext(),SuperUserHome.class);
                                startActivity(i);
                                finish();
                            }
                        });
                    } finally {
                        Loading.dismiss();
                    }
                }
            });
            t.start();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes all earlier rows first, so pressing Show again replaces the report instead of
     * appending to it. Each title after the first is followed by two blank spacer cells, matching
     * the layout of the data rows. Four titles give ten cells: t0, t1, blank, blank, t2, blank,
     * blank, t3, blank, blank.
     */
    public void fillTableHeader(int rptId) {
        try {
            TableLayout tl = (TableLayout)findViewById(rptId);
            tl.removeAllViews();
            TableRow tr = new TableRow(getApplicationContext());
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            for (int i = 0; i < arrHeader.length; i++) {
                TextView tv = new TextView(getApplicationContext());
                tv.setText(arrHeader[i]);
                tv.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                tv.setPadding(5, 0, 5, 0);
                tr.addView(tv);
                if(i>0){
                    tr.addView(addLabel(" ","","",false));
                    tr.addView(addLabel(" ","","",false));
                }
            }
            tl.addView(tr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends under the header row that fillTableHeader just added, so it must run after it. Each
     * row needs at least four "|" fields; a short row throws, and the catch stops all remaining
     * rows.
     */
    public void fillReportData(int rptId) {
        try {
                TableLayout tl = (TableLayout) findViewById(rptId);
                String[] arr;
                for (int i = 0; i < arrDetail.length; i++) {
                    TableRow tr = new TableRow(getApplicationContext());
                    arr = arrDetail[i].split("[|]");
                    if (!chk.isChecked()) {
                        // The first cell is the clickable one, and its view id is the 1-based row
                        // index; the third detail row gets id 3.
                        tr.addView(addLabel(arr[0], "", String.valueOf((i+1)), true));
                        tr.addView(addLabel(arr[1], "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(arr[2], "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(arr[3], "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tl.addView(tr);
                    } else if (Integer.parseInt(arr[3]) != 0) {
                        tr.addView(addLabel(arr[0], "", String.valueOf((i+1)), true));
                        tr.addView(addLabel(arr[1], "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(arr[2], "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(arr[3], "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tr.addView(addLabel(" ", "", "",false));
                        tl.addView(tr);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same layout as the header, with two spacers after each value past the first, so
     * totals line up under the columns; the text is white.
     */
    public void fillTableFooter(int rptId) {
        try {
            TableLayout tl = (TableLayout)findViewById(rptId);
            TableRow tr = new TableRow(getApplicationContext());
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            for (int i = 0; i < arrtotal.length; i++) {
                TextView tv = new TextView(getApplicationContext());
                tv.setText(arrtotal[i]);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                tv.setPadding(5, 0, 5, 0);
                tr.addView(tv);
                if(i>0){
                    tr.addView(addLabel(" ","","",false));
                    tr.addView(addLabel(" ","","",false));
                }
            }
            tl.addView(tr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * aln accepts "center" or "right"; any other value keeps the default gravity. When isbtn is
     * true, id must parse as an int; the cell is then underlined and gets the view id and
     * txtOnClick.
     */
    public TextView addLabel(String lblName,String aln,String id,Boolean isbtn){
        TextView tv = new TextView(getApplicationContext());
        tv.setText(lblName);
        tv.setTextColor(Color.parseColor("#E67115"));
        if(isbtn){
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv.setId(Integer.parseInt(id));
            tv.setOnClickListener(txtOnClick);
        }
        if(aln.equals("center")){
            tv.setGravity(Gravity.CENTER);
        }else if(aln.equals("right")){
            tv.setGravity(Gravity.RIGHT);
        }
        tv.setPadding(5, 0, 5, 0);
        return tv;
    }

    /**
     * Looks up the tapped cell by its row id and sends its text as the "ro" extra, together with
     * both date labels, to HoDrsScanSummaryDetail.
     */
    public View.OnClickListener txtOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                TextView t = (TextView) findViewById(v.getId());
                Intent i = new Intent(getApplicationContext(),HoDrsScanSummaryDetail.class);
                i.putExtra("fd",lblFromDate.getText().toString());
                i.putExtra("td",lblToDate.getText().toString());
                i.putExtra("ro",t.getText().toString());
                startActivity(i);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
