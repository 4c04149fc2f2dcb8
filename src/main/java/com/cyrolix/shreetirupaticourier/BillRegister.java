/*
 * Activity that lets the user pick a billing period and a report type, fetches a bill register
 * from a SOAP service on a worker thread, and draws it as a table with a totals block. The two
 * date labels open date pickers through showDialog, and the shared getDate listener writes the
 * chosen date into whichever label isFromDate names. On the display button, isValidDate checks the
 * period and sets strTaxType. A background thread then calls CallSoap, parses the reply with
 * XmlParserCustomer into tableHeader, tableData and tableSummary, and posts the drawing back to
 * the UI thread. The fill methods read those shared arrays, together with strrpttype and
 * strTaxType, to choose column layouts and summary captions.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class BillRegister extends AppCompatActivity {
    TextView lblFromDate, lblToDate;
    /**
     * Eight caption and value label pairs that make up the totals block below the table, all
     * rewritten by fillSummary.
     */
    TextView title1,title2,title3,title4,title5,title6,title7,title8;
    TextView value1,value2,value3,value4,value5,value6,value7,value8;
    Button btnDisp;
    /**
     * Account id read from AppCommon in onCreate and sent as paramAccId with every fetch.
     */
    Integer intReference = 0;
    /**
     * Set by each date label's click handler before showDialog, so the shared getDate listener
     * knows which label to fill.
     */
    Boolean isFromDate=false;
    RadioGroup radiogrptype;
	/**
	 * Text of the checked radio button, captured on the worker thread for each fetch; "General"
	 * selects the eight-column layout and the three-line summary, and any other value selects the
	 * tax-specific layouts.
	 */
	String strrpttype = "";
	
	String currentDate;
    /**
     * Taken from the last parsed reply entry: header cells split on "|", rows split on "~" with
     * cells later split on "|", and summary values split on "|". All three are read by the fill
     * methods on the UI thread.
     */
    String[] tableHeader,tableData,tableSummary;
    /**
     * "STAX" or "GST" as decided by the last isValidDate call; it is reset to empty at the start
     * of each check.
     */
    String strTaxType="";
    /**
     * Seed values for a date picker and, after a pick, the date last chosen; the month is
     * Calendar's zero-based month.
     */
    int year, month, day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bill_register);

        lblFromDate = (TextView)findViewById(R.id.lblBillRegFromDate);
        lblToDate = (TextView)findViewById(R.id.lblBillRegToDate);
        title1 = (TextView)findViewById(R.id.lblBillTitle1);
        title2 = (TextView)findViewById(R.id.lblBillTitle2);
        title3 = (TextView)findViewById(R.id.lblBillTitle3);
        title4 = (TextView)findViewById(R.id.lblBillTitle4);
        title5 = (TextView)findViewById(R.id.lblBillTitle5);
        title6 = (TextView)findViewById(R.id.lblBillTitle6);
        title7 = (TextView)findViewById(R.id.lblBillTitle7);
        title8 = (TextView)findViewById(R.id.lblBillTitle8);
        value1 = (TextView)findViewById(R.id.lblBillValue1);
        value2 = (TextView)findViewById(R.id.lblBillValue2);
        value3 = (TextView)findViewById(R.id.lblBillValue3);
        value4 = (TextView)findViewById(R.id.lblBillValue4);
        value5 = (TextView)findViewById(R.id.lblBillValue5);
        value6 = (TextView)findViewById(R.id.lblBillValue6);
        value7 = (TextView)findViewById(R.id.lblBillValue7);
        value8 = (TextView)findViewById(R.id.lblBillValue8);
        btnDisp = (Button)findViewById(R.id.btnBillRegShow);
        radiogrptype = (RadioGroup)findViewById(R.id.radiogrptype);

        // The cast requires the application object to be AppCommon; the value is read once here
        // and reused for every fetch.
        intReference = ((AppCommon) getApplicationContext()).getIntReference();
        lblFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set date picker as current date
                final Calendar c = Calendar.getInstance();
                // Seeds the picker with today's date; because showDialog creates a dialog once per
                // id and then reuses it, this seed only matters the first time that id is shown.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                isFromDate=true;
                // Ids 1 and 2 give the two labels separate dialog instances in onCreateDialog, so
                // each picker keeps its own last date.
                showDialog(1);
            }
        });
        lblToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set date picker as current date
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                isFromDate=false;
                showDialog(2);
            }
        });
        btnDisp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
				
                    // When both labels still show their placeholder text, the period defaults to
                    // 01/07/2017 through today, which places both ends on the "G" side of
                    // getTaxType.
                    if(lblFromDate.getText().toString().equals(getResources().getString(R.string.selFromDate)) && lblToDate.getText().toString().equals(getResources().getString(R.string.selToDate))){
						
                        lblFromDate.setText("01/07/2017");
                        lblToDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                    }
                    // Only a period with both ends chosen and both on the same side of 01/07/2017
                    // passes; isValidDate also sets strTaxType, which the later UI-thread drawing
                    // reads.
                    if(isValidDate(lblFromDate.getText().toString(),lblToDate.getText().toString())) {
                        // Modal, non-cancelable progress dialog; the finally block dismisses it
                        // whether the fetch succeeds or fails.
                        final ProgressDialog Loading = ProgressDialog.show(BillRegister.this, "Please Wait ...", "Fetching Data ...", true, false);

                        Thread fetchReport = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If no radio button is checked, findViewById gets -1 and
                                    // returns null, so getText throws and the catch below shows
                                    // the fetch error toast.
                                    int selid = radiogrptype.getCheckedRadioButtonId();
                                    RadioButton rb = (RadioButton) findViewById(selid);
                                    strrpttype = rb.getText().toString();
                                    // both dates are sent only when both have been chosen
                                    boolean noPeriod = lblFromDate.getText().toString().equals(getResources().getString(R.string.selFromDate)) || lblToDate.getText().toString().equals(getResources().getString(R.string.selToDate));
                                    final String strFromDate = noPeriod ? null : lblFromDate.getText().toString();
                                    final String strToDate = noPeriod ? null : lblToDate.getText().toString();
                                    // CallSoap pairs names and values by position, so both arrays
                                    // must keep the same order and length.
                                    String[] paramName = new String[]{"paramFromDate", "paramToDate", "paramAccId","paramRptType"};
                                    String[] paramValues = new String[]{strFromDate, strToDate, intReference.toString(),strrpttype};
									
									
                                    // On a transport failure CallSoap returns the exception
                                    // message instead of XML, so a later step throws and the catch
                                    // shows the error toast.
                                    String responseBody = new CallSoap().callWebService(paramName, paramValues, "RptAccBillRegC", "RptAccBillRegC");
                                    BufferedReader br = new BufferedReader(new StringReader(responseBody));
                                    InputSource is = new InputSource(br);
									
                                    XmlParserCustomer xmlParserCustomer = new XmlParserCustomer();
                                    SAXParserFactory factory = SAXParserFactory.newInstance();
                                    SAXParser saxParser = factory.newSAXParser();
									
                                    XMLReader reader = saxParser.getXMLReader();
                                    reader.setContentHandler(xmlParserCustomer);
                                    reader.parse(is);
                                    List<DataModelC> parsedData = xmlParserCustomer.list;
                                    // A reply without entries never redraws an earlier report.
                                    tableHeader = null;
                                    tableData = null;
                                    tableSummary = null;
                                    if (parsedData != null) {
                                        // Each entry overwrites all three arrays, so only the last
                                        // entry in the reply is drawn.
                                        for (DataModelC dataModel : parsedData) {
                                            // The brackets make the pipe literal for the
                                            // regex-based split; for example "Date|Bill No|Amount"
                                            // gives three header cells.
                                            tableHeader = dataModel.getCBillRegHeader().split("[|]");
                                            tableData = dataModel.getCBillRegData().split("[~]");
                                            tableSummary = dataModel.getCBillRegSummary().split("[|]");
                                        }
                                    }
									
									
                                    // Views may only be changed on the UI thread, so all drawing
                                    // is posted here. The header goes first because
                                    // fillTableHeader clears the table before the data rows are
                                    // appended.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fillTableHeader(R.id.tblBillRegister);
											
                                            // General reports use the service tax filler whatever
                                            // the period, since the General branches of both
                                            // fillers lay out the same eight columns.
                                            if(strrpttype.equals("General")){
                                                fillReportDataStax(R.id.tblBillRegister);
                                            }else{
                                               
                                                if(strTaxType.equals("STAX")){
                                                    fillReportDataStax(R.id.tblBillRegister);
                                                }else {
                                                    fillReportDataGST(R.id.tblBillRegister);
                                                }
                                            }

                                            // Footer and summary are skipped when no summary came
                                            // back or its first value is empty; in that case the
                                            // title and value labels keep whatever they last
                                            // showed.
                                            if(tableSummary != null && !tableSummary[0].equals("")) {
                                                fillTableFooter(R.id.tblDocumentRegister);
                                                fillSummary();
                                            }
                                        }

                                    });

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } finally {
                                    Loading.dismiss();
                                }

                            }
                        });
                        // The click handler returns at once; the worker reports back only through
                        // runOnUiThread.
                        fetchReport.start();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }
    /**
     * Shared by both date pickers: it copies the pick into the year, month and day fields and
     * formats it as dd/MM/yyyy, the pattern getTaxType parses.
     */
    DatePickerDialog.OnDateSetListener getDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            BillRegister.this.year = year;
            BillRegister.this.month = monthOfYear;
            BillRegister.this.day = dayOfMonth;
            // Calendar months run from 0 to 11, hence month + 1; for example 5 January 2018
            // arrives as (2018, 0, 5) and becomes "05/01/2018".
            currentDate = new DecimalFormat("00").format(day) + "/" + new DecimalFormat("00").format(month + 1) + "/" + year;
            if (isFromDate)
                lblFromDate.setText(currentDate);
            else
                lblToDate.setText(currentDate);
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Both ids build the same picker from the fields as they stand when the dialog is first
        // created; any other id yields no dialog.
        switch (id) {
            case 1:
                return new DatePickerDialog(this, getDate, year, month, day);
            case 2:
                return new DatePickerDialog(this, getDate, year, month, day);
        }
        return null;
    }

    /**
     * Shows a toast and returns false when only one end of the period is chosen or the two ends
     * fall on different sides of 01/07/2017. Otherwise it sets strTaxType to "STAX" or "GST" and
     * returns true. Any exception also gives false.
     */
    public Boolean isValidDate(String strFromDate,String strToDate) {
        strTaxType="";
        try {
            if (!strFromDate.equals(getResources().getString(R.string.selFromDate)) && strToDate.equals(getResources().getString(R.string.selToDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorTodate), Toast.LENGTH_SHORT).show();
                return false;
            } else if (!strToDate.equals(getResources().getString(R.string.selToDate)) && strFromDate.equals(getResources().getString(R.string.selFromDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorFromDate), Toast.LENGTH_SHORT).show();
                return false;
            }
            String fromTaxType=getTaxType(strFromDate);
            String toTaxType=getTaxType(strToDate);
            // A period such as 15/06/2017 to 15/07/2017 yields "S" and "G" and is rejected, so a
            // report covers either the service tax side or the GST side, never both.
            if(fromTaxType !=toTaxType) {
                Toast.makeText(getApplicationContext(), "Invalid Date Period...\nEither Service Tax Period Or GST Tax Period is Allowed...\nChange Bill Period Accordingly...", Toast.LENGTH_LONG).show();
                return false;
            }
            if(fromTaxType.equals("S"))
				
                strTaxType="STAX";
			else
				strTaxType="GST";
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Classes a dd/MM/yyyy date as "S" when it falls before 01/07/2017 and as "G" on or after it;
     * text that fails to parse also gives "S".
     */
    private String getTaxType(String strDt){
		
        String strPeriod="S";
		
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date1 = simpleDateFormat.parse(strDt);
            Date date2 = simpleDateFormat.parse("01/07/2017");
            // For example, 30/06/2017 is 86,400,000 ms earlier than the cut-off, giving -1 day and
            // "S", while 01/07/2017 itself gives 0 and "G".
            long difference = date1.getTime() - date2.getTime();
            // The division is done on longs before the float conversion, so a partial day
            // truncates toward zero.
            float daysBetween = (difference / (1000 * 60 * 60 * 24));
            if(daysBetween<0){
                strPeriod="S";
            }else{
                strPeriod="G";
            }
        }catch(Exception ex){
            strPeriod="S";
            ex.printStackTrace();
       }
        return strPeriod;
    }

    /**
     * Clears every row of the table, so it must run before the data rows are added, then builds
     * one header row from tableHeader. Numeric columns are right-aligned from index 5 for General
     * reports and from index 2 otherwise, matching the data fillers. A null tableHeader throws
     * inside the try after the clear, leaving the table empty.
     */
    public void fillTableHeader(int tableId) {
        try {
            TableLayout tbl = (TableLayout) findViewById(tableId);
            tbl.removeAllViews();
            // Lets column 3 shrink so a wide row can still fit the table's width.
            tbl.setColumnShrinkable(3,true);
            TableRow rowHeader = new TableRow(getApplicationContext());
            rowHeader.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

            for (int j = 0, size = tableHeader.length; j < size; j++) {
                TextView tvTitle = new TextView(getApplicationContext());
                tvTitle.setText(tableHeader[j]);
                tvTitle.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                if (strrpttype.equals("General")) {
                    if (j >= 5) {
                        tvTitle.setGravity(Gravity.RIGHT);
                    }
                } else {
                    if (j >= 2) {
                        tvTitle.setGravity(Gravity.RIGHT);
                    }
                }
                tvTitle.setPadding(5, 0, 15, 0);
                rowHeader.addView(tvTitle);
            }
            tbl.addView(rowHeader);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Appends one row per tableData entry, splitting each entry on "|". General rows need at least
     * 8 cells (0–4 left-aligned, 5–7 right-aligned); other rows need 9 cells (0–1 left, 2–8
     * right). A short row throws inside the try, which ends the loop and keeps only the rows
     * already added.
     */
    public void fillReportDataStax(int tableId) {
        try {
            TableLayout tbl = (TableLayout) findViewById(tableId);
            for (int j = 0, size = tableData.length; j < size; j++) {
                String[] arrRowData = tableData[j].split("[|]");
                TableRow row = new TableRow(getApplicationContext());
                row.addView(addLabel(arrRowData[0],""));
                row.addView(addLabel(arrRowData[1],""));
				
                if (strrpttype.equals("General")) {
					
                    row.addView(addLabel(arrRowData[2], ""));
                    row.addView(addLabel(arrRowData[3], ""));
                    row.addView(addLabel(arrRowData[4], ""));
                    row.addView(addLabel(arrRowData[5], "right"));
                    row.addView(addLabel(arrRowData[6], "right"));
                    row.addView(addLabel(arrRowData[7], "right"));
                } else {
                  	
                    row.addView(addLabel(arrRowData[2], "right"));
                    row.addView(addLabel(arrRowData[3], "right"));
                    row.addView(addLabel(arrRowData[4], "right"));
                    row.addView(addLabel(arrRowData[5], "right"));
                    row.addView(addLabel(arrRowData[6], "right"));
                    row.addView(addLabel(arrRowData[7], "right"));
                    row.addView(addLabel(arrRowData[8], "right"));
                }
                tbl.addView(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same as fillReportDataStax, except that non-General rows need 10 cells, with cells 2 to 9
     * right-aligned, one column more than the service tax layout.
     */
    public void fillReportDataGST(int tableId) {
        try {
            TableLayout tbl = (TableLayout) findViewById(tableId);
            for (int j = 0, size = tableData.length; j < size; j++) {
                String[] arrRowData = tableData[j].split("[|]");
                TableRow row = new TableRow(getApplicationContext());
                row.addView(addLabel(arrRowData[0],""));
                row.addView(addLabel(arrRowData[1],""));
				
                if (strrpttype.equals("General")) {
					
                    row.addView(addLabel(arrRowData[2], ""));
                    row.addView(addLabel(arrRowData[3], ""));
                    row.addView(addLabel(arrRowData[4], ""));
                    row.addView(addLabel(arrRowData[5], "right"));
                    row.addView(addLabel(arrRowData[6], "right"));
                    row.addView(addLabel(arrRowData[7], "right"));
                } else {
                    row.addView(addLabel(arrRowData[2], "right"));
					row.addView(addLabel(arrRowData[3], "right"));
                    row.addView(addLabel(arrRowData[4], "right"));
                    row.addView(addLabel(arrRowData[5], "right"));
                    row.addView(addLabel(arrRowData[6], "right"));
					row.addView(addLabel(arrRowData[7], "right"));
                    row.addView(addLabel(arrRowData[8], "right"));
                    row.addView(addLabel(arrRowData[9], "right"));
                }
                tbl.addView(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Adds a white-text row holding tableSummary[0] and tableSummary[1] to the table given by
     * tableId. With fewer than two summary values, the index throws before addView, so no row is
     * added.
     */
    public void fillTableFooter(int tableId) {
        try {
            TableLayout tblFoot = (TableLayout) findViewById(tableId);
            TableRow rowFoot = new TableRow(getApplicationContext());
            rowFoot.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            TextView tvFootTitle = new TextView(getApplicationContext());
            tvFootTitle.setText(tableSummary[0]);
            tvFootTitle.setTextColor(Color.parseColor("#FFFFFF"));
            tvFootTitle.setPadding(10, 0, 5, 0);

            rowFoot.addView(tvFootTitle);
            TextView tvFootAmount = new TextView(getApplicationContext());
            tvFootAmount.setText(tableSummary[1]);
            tvFootAmount.setTextColor(Color.parseColor("#FFFFFF"));
            tvFootAmount.setPadding(5, 0, 15, 0);
            rowFoot.addView(tvFootAmount);
            tblFoot.addView(rowFoot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


	

    /**
     * Blanks all eight caption and value pairs first, so captions from a longer earlier summary do
     * not remain. General shows 3 totals. Other reports show 4 common totals, followed by service
     * tax and cess for STAX (7 values in all) or by SGST, CGST and IGST for GST (8 values in all).
     */
    public void fillSummary() {

        title1.setText("");
        title2.setText("");
        title3.setText("");
        title4.setText("");
        title5.setText("");
        title6.setText("");
        title7.setText("");
        title8.setText("");
        value1.setText("");
        value2.setText("");
        value3.setText("");
        value4.setText("");
        value5.setText("");
        value6.setText("");
        value7.setText("");
        value8.setText("");

        if(strrpttype.equals("General")) {
            title1.setText("Total Gross Amount :");
            value1.setText(tableSummary[0]);
            title2.setText("Total Tax :");
            value2.setText(tableSummary[1]);
            title3.setText("Total Bill :");
            value3.setText(tableSummary[2]);
        }else {
            title1.setText("Total Gross Amount :");
            value1.setText(tableSummary[0]);
            title2.setText("Tot Discount :");
            value2.setText(tableSummary[1]);
            title3.setText("Total Fuel Charge :");
            value3.setText(tableSummary[2]);
            title4.setText("Sub Total :");
            value4.setText(tableSummary[3]);
            // Relies on the strTaxType set by the isValidDate call that started this fetch.
            if(strTaxType.equals("STAX")) {
                title5.setText("Total Service Tax :");
                value5.setText(tableSummary[4]);
                title6.setText("Total Cess :");
                value6.setText(tableSummary[5]);
                title7.setText("Total Bill :");
                value7.setText(tableSummary[6]);
            }else{
                title5.setText("Total SGST Tax :");
                value5.setText(tableSummary[4]);
                title6.setText("Total CGST Tax :");
                value6.setText(tableSummary[5]);
                title7.setText("Total IGST Tax:");
                value7.setText(tableSummary[6]);
                title8.setText("Total Bill :");
                value8.setText(tableSummary[7]);
            }
        }
    }

    /**
     * Builds one orange data cell; only the "right" value that the fillers pass turns on right
     * alignment, and any other value, such as "", keeps the default.
     */
    public TextView addLabel(String strText,String textAlign){
        TextView tv = new TextView( getApplicationContext());
        tv.setText(strText);
        if(textAlign=="right")
            tv.setGravity(Gravity.RIGHT);
        tv.setTextColor(Color.parseColor("#E67115"));
        tv.setPadding(5,0,15,0);
        return  tv;
    }
}
