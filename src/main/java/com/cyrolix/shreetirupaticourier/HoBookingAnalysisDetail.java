/*
 * Shows a head-office booking analysis report. onCreate reads the filters from the launching
 * Intent, writes a bold title and a filter summary into lblDisp, then fetches the report on a
 * worker thread through CallSoap with method RptHoBookAns. The XML reply is parsed with SAX, and
 * the title, data and total strings of the parsed entries are split into three arrays. On the UI
 * thread those arrays become rows of one TableLayout, always in the order header, data, footer,
 * because fillTableHeader clears the table and the other two only append.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoBookingAnalysisDetail extends AppCompatActivity {

    TextView lblDisp;
    /**
     * Written on the worker thread and read only inside the runnable it posts to the UI thread;
     * each stays null when the reply has no entries.
     */
    String[] arrHeader,arrDetail,arrtotal;
    /**
     * Filters from the Intent extras; seven of them, all but zoneName, are sent to the service.
     */
    String bookType,filterType,fromDate,toDate,zoneId,zoneName,ro,productType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_analysis_detail);
        lblDisp = findViewById(R.id.lblHoBookAnsDetail);
        try
        {
            // booktype, filterType, ro and product are dereferenced below, and zone is too when ro
            // is empty, so these extras must be present or the outer catch ends onCreate with
            // nothing fetched.
            Intent i = getIntent();
            if (i != null)
            {
                 bookType = i.getStringExtra("booktype");
                 filterType = i.getStringExtra("filterType");
                 fromDate = i.getStringExtra("fd");
                 toDate = i.getStringExtra("td");
                 zoneId = i.getStringExtra("zoneId");
                 zoneName = i.getStringExtra("zone");
                 ro = i.getStringExtra("ro");
                 productType = i.getStringExtra("product");
                String titleText="";
                // Any bookType other than ZONE or RO gets the Center Wise title; the trailing
                // newline puts the filter summary on its own line.
                if(bookType.equals("ZONE"))
                {
                    titleText = "Booking Analysis [Zone Wise] \n";
                }
                else if(bookType.equals("RO"))
                {
                    titleText = "Booking Analysis [R.O. Wise] \n";
                }
                else
                {
                    titleText = "Booking Analysis [Center Wise] \n";
                }
                Spannable spannable = new SpannableString(titleText);
                spannable.setSpan(new StyleSpan(Typeface.BOLD),0,spannable.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                lblDisp.append(spannable);
                // A filterType other than 1 or 2 adds no booking-type text.
                if(filterType.equals("1"))
                {
                    lblDisp.append("BookingType = CASH");
                }
                else if(filterType.equals("2"))
                {
                    lblDisp.append("BookingType = CREDIT");
                }
                // A non-empty ro wins, so the zone name shows only when ro is empty.
                if(!ro.equals(""))
                {
                    lblDisp.append(" RO : " + ro);
                }
                else if(!zoneName.equals(""))
                {
                    lblDisp.append(" Zone : " + zoneName);
                }
                if(!productType.equals(""))
                    {
                        lblDisp.append(" And Product Type : " + productType);
                    }
                // Indeterminate and not cancellable, so it stays up until the finally block below
                // dismisses it.
                final ProgressDialog Loading= ProgressDialog.show(this, "Please Wait ...", "Fetching Data ...", true, false);
                new Thread(new Runnable(){
                    public void run() {
                        try {
                            String[] paramName = {"paramRptType", "paramBookType", "paramFd", "paramTd", "paramZoneId", "paramRo", "paramProdType"};
                            // Values are positional and must stay in the same order as the
                            // parameter names in paramName.
                            String[] paramValue = {bookType, filterType, fromDate, toDate, zoneId, ro, productType};
                            // Any failure here or in parsing goes to the catch, which shows the
                            // errorFetchData toast instead of a table.
                            String soapData = new CallSoap().callWebService(paramName, paramValue, "RptHoBookAns", "RptHoBookAns");
                            BufferedReader br = new BufferedReader(new StringReader(soapData));
                            InputSource is = new InputSource(br);
                            XmlParserSuperUser myXMLHandler = new XmlParserSuperUser();
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            XMLReader xr = sp.getXMLReader();
                            xr.setContentHandler(myXMLHandler);
                            // SAX parse returns only after every callback has run, so
                            // myXMLHandler.list is complete on the next line.
                            xr.parse(is);
                            List<DataModelSuperUser> myData = myXMLHandler.list;
                            if(myData!=null) {
                                // Each entry overwrites all three arrays, so with several entries
                                // only the last is shown.
                                for (DataModelSuperUser objData : myData) {
                                    // The classes [~] and [|] match a literal tilde or pipe; a
                                    // bare | is regex alternation and would split between every
                                    // character.
                                    arrHeader = objData.getHoBookAnsTitle().split("[~]");
                                    arrDetail = objData.getHoBookANsData().split("[~]");
                                    arrtotal = objData.getHoBookAnsTotal().split("[|]");
                                }
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                        // With no entries, arrHeader and arrDetail are null; each
                                        // fill method catches the NullPointerException, so the
                                        // cleared table stays empty.
                                        fillTableHeader(R.id.tblHoBookAnsDetail);
                                        fillReportData(R.id.tblHoBookAnsDetail);
                                        // arrtotal is still null if the response had no entries.
                                        // String.split never returns an empty array, so an empty
                                        // totals string gives [""]; either way the footer is
                                        // skipped.
                                        if(arrtotal!=null && !arrtotal[0].equals(""))
                                        {
                                        fillTableFooter(R.id.tblHoBookAnsDetail);
                                        }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(),R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        finally {
                            // Runs after success or failure, so the dialog never outlives the
                            // fetch.
                            Loading.dismiss();
                        }
                    }
                }).start();
            }
        }
        catch(Exception e) {
        }
    }
    /**
     * One shaded row per ~-separated header line. Cell 0 takes one table column, and each later
     * cell is followed by two spacers, making every value column three table columns wide, as in
     * fillReportData.
     */
    public void fillTableHeader(int tableId)
    {
        try {
            int arrCount;
            TableLayout tblReport = (TableLayout) findViewById(tableId);
            // fillReportData and fillTableFooter only append, so they must run after this clear.
            tblReport.removeAllViews();
            arrCount = arrHeader.length;
            for (int i = 0; i < arrCount; i++) {
                TableRow tr = new TableRow(getApplicationContext());
                tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
                String[] data = arrHeader[i].split("[|]");
                for (int j = 0; j < data.length; j++) {
                    TextView tv = new TextView(getApplicationContext());
                    // In the first header row, cells 2 to 4 span four columns and with their two
                    // spacers cover six, the width of two value columns (3 + 3) below.
                    if(j >= 2 && j <= 4)
                    {
                        if(i==0) {
                            TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.span = 4;
                            tv.setLayoutParams(params);
                            tv.setGravity(Gravity.CENTER);
                        }
                    }
                    tv.setText(data[j]);
                    // The whole second row and column 1 of every row are right-aligned; the
                    // centred cells of row 0 are untouched, since j is never 1 there.
                    if (i == 1 || j == 1) {
                        tv.setGravity(Gravity.RIGHT);
                    }
                    tv.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                    tv.setPadding(5,0,5,0);
                    tr.addView(tv);
                    if(j>=1) {
                        tr.addView(addLabel(" ", "", ""));
                        tr.addView(addLabel(" ", "", ""));
                    }
                }
                tblReport.addView(tr);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Appends one row per ~-separated detail line: a default-aligned label, then values 1 to 8
     * right-aligned, each with two spacers, for 1 + 8 × 3 = 25 views.
     */
    public void fillReportData(int tableId)
    {
        try {
            int arrCount;
            TableLayout tblReport = (TableLayout) findViewById(tableId);
            arrCount = arrDetail.length;
            for (int i = 0; i < arrCount; i++) {
                TableRow tr = new TableRow(getApplicationContext());
                // Each line needs nine fields. split drops trailing empties, so "A|1|2|3|4|5|6|7|"
                // gives eight, and the index error is caught below, keeping earlier rows and
                // skipping the rest.
                String[] data = arrDetail[i].split("[|]");
                    tr.addView(addLabel(data[0], "", "0"));
                    tr.addView(addLabel(data[1], "right", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(data[2], "right", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(data[3], "right", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(data[4], "right", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(data[5], "right", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(data[6], "right", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(data[7], "right", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(data[8], "right", ""));
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(" ", "", ""));
                tblReport.addView(tr);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Builds one shaded totals row in white. Cells from index 1 are right-aligned and followed by
     * two spacers, so they line up under the value columns.
     */
    public void fillTableFooter(int tableId)
    {
        try {
            TableLayout tblReport = (TableLayout) findViewById(tableId);
            TableRow tr = new TableRow(getApplicationContext());
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            for (int j = 0; j < arrtotal.length; j++) {
                TextView tv = new TextView(getApplicationContext());
                tv.setText(arrtotal[j]);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                tv.setPadding(5,0,5,0);
                if(j>=1)
                    tv.setGravity(Gravity.RIGHT);
                tr.addView(tv);
                if(j>=1) {
                    tr.addView(addLabel(" ", "", ""));
                    tr.addView(addLabel(" ", "", ""));
                }
            }
            tblReport.addView(tr);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Orange padded cell. isAligned must be non-null; "center" or "right" set gravity, and any
     * other value keeps the default. " " labels act as spacers.
     */
    public TextView addLabel(String lblText, String isAligned,String tag)
    {
        TextView lbl=new TextView(getApplicationContext());
        lbl.setText(lblText);
        lbl.setTextColor(Color.parseColor("#E67115"));
        if(isAligned.equals("center"))
            lbl.setGravity(Gravity.CENTER);
        else if(isAligned.equals("right"))
            lbl.setGravity(Gravity.RIGHT);

        lbl.setPadding(5,0,5,0);
        return lbl;
    }
}
