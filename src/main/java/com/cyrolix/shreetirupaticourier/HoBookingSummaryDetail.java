/*
 * Shows a head-office booking summary for one grouping (zone, RO or center), using the extras from
 * the launching Intent. onCreate writes a bold title and a filter line into the label. A worker
 * thread then calls the RptHoBookingSummary SOAP method, parses the XML reply with
 * XmlParserSuperUser and splits the title, data and total strings into the three array fields.
 * Back on the UI thread the table is rebuilt in a fixed order: the header first, which also clears
 * the table, then one row per detail record, then a totals row. Detail rows show fields 0, 1 and 6
 * to 8 only.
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

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoBookingSummaryDetail extends AppCompatActivity {

    /**
     * Filled from the Intent extras and read again by the worker thread to build the request.
     */
    String bookType,filterType,fromDate,toDate,zoneId,zoneName,ro,centerId,centerName,productType;;
    /**
     * Written by the worker thread and read by the fill methods on the UI thread; they stay null
     * until a record has been parsed.
     */
    String[] arrHeader,arrDetail,arrtotal;
    TextView lblDisp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_summary_detail);
        lblDisp=(TextView)findViewById(R.id.lblHoBookSummaryDetail);

        Intent intent= getIntent();
        if(intent!=null) {
            // Each extra read here must be present, because the code below calls equals on every
            // one of them.
            bookType = intent.getStringExtra("booktype");
            filterType = intent.getStringExtra("filterType");
            fromDate = intent.getStringExtra("fd");
            toDate = intent.getStringExtra("td");
            zoneId = intent.getStringExtra("zoneId");
            zoneName = intent.getStringExtra("zone");
            ro = intent.getStringExtra("ro");
            centerId = intent.getStringExtra("centerId");
            centerName = intent.getStringExtra("center");
            productType = intent.getStringExtra("product");

            // Any bookType other than ZONE or RO keeps the Center Wise title.
            String titleText="Booking Report Summary [Center Wise] \n";
            if (bookType.equals("ZONE")) {
                titleText ="Booking Report Summary [Zone Wise] \n";
            }
            else if (bookType.equals("RO")) {
                titleText = "Booking Report Summary [R.O. Wise] \n";
            }
            Spannable spannable = new SpannableString(titleText);
            // The bold span covers only the title and its newline, so the filter text appended
            // later stays plain.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lblDisp.append(spannable);

            // Only "1" and "2" add a booking-type label; any other value adds nothing.
            if (filterType.equals("1")){
                lblDisp.append("BookingType = CASH");
            }
            else if (filterType.equals("2")){
                lblDisp.append("BookingType = CREDIT");

            }

            if ((!fromDate.equals("")))
                lblDisp.append(" Date: " + fromDate + " TO " + toDate );
            // At most one location is shown, with center taking priority over RO, and RO over
            // zone, even when several are set.
            if (!centerName.equals(""))
                lblDisp.append(" Center: " + centerName);
            else if (!ro.equals(""))
                lblDisp.append(" RO : " + ro);
            else if (!zoneName.equals(""))
                lblDisp.append(" Zone : " + zoneName);
            if (!productType.equals(""))
                lblDisp.append(" And Product Type : " + productType);

            // The dialog is indeterminate and cannot be cancelled. It closes in the finally block
            // whether the call succeeds or fails.
            final ProgressDialog Loading = ProgressDialog.show(HoBookingSummaryDetail.this,"Please Wait ...", "Fetching Data ...", true,false);
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Names and values are paired by index. paramRptType is always sent empty,
                        // and filterType is sent as paramBookType.
                        String paramName[]={"paramRptType","paramBookType", "paramFd", "paramTd", "paramZoneId", "paramRo", "paramCenterId", "paramProdType"};
                        String paramValue[]={"",filterType,fromDate,toDate,zoneId,ro,centerId, productType};
                        String onlineResult;
                        CallSoap callSoap=new CallSoap();
                        onlineResult=callSoap.callWebService(paramName,paramValue, "RptHoBookingSummary", "RptHoBookingSummary");

                        BufferedReader in = new BufferedReader(new StringReader(onlineResult));
                        InputSource is = new InputSource(in);
                        XmlParserSuperUser parser = new XmlParserSuperUser();

                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        // external entities in the response are never loaded
                        xr.setEntityResolver(new EntityResolver() {
                            @Override
                            public InputSource resolveEntity(String publicId, String systemId) {
                                return new InputSource(new StringReader(""));
                            }
                        });
                        xr.setContentHandler(parser);
                        xr.parse(is);
                        List<DataModelSuperUser> list =parser.list;
                        if (list!=null) {
                            // Each record overwrites all three arrays, so with several records
                            // only the last one is displayed.
                            for (DataModelSuperUser dataModel : list) {
                                // "[|]" is a character class for a literal pipe; a bare "|" is
                                // regex alternation and would split between every character.
                                arrHeader=dataModel.getHoBookingSummaryTitle().split("[|]");
                                // Records are separated by "~", and the fields inside each record
                                // by "|", which fillReportData splits later.
                                arrDetail=dataModel.getHoBookingSummaryData().split("[~]");
                                arrtotal=dataModel.getHoBookingSummaryTotal().split("[|]");
                            }
                        }

                        // Views may only be touched on the UI thread. If no record arrived,
                        // arrtotal is still null and no footer is added.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fillTableHeader(R.id.tblHoBookSummaryDetail);
                                fillReportData(R.id.tblHoBookSummaryDetail);
                                if (arrtotal != null && !arrtotal[0].equals(""))
                                    fillTableFooter(R.id.tblHoBookSummaryDetail);
                            }
                        });
                    } catch (Exception e) {
                        // A network, SOAP or parse failure shows a toast instead of the table.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    finally {
                        Loading.dismiss();
                    }
                }
            });
            thread.start();
        }
    }

    public void fillTableHeader(int tableId){
        try {
            TableLayout tblData = (TableLayout) findViewById(tableId);
            // Clears any earlier rows so that a rebuild starts from an empty table.
            tblData.removeAllViews();
            TableRow tblRowHeader=new TableRow(getApplicationContext());
            tblRowHeader.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            TextView tvHeader;
            for(int i=0;i<arrHeader.length;i++) {
                // columns 2 to 5 are not shown in this report
                if ((i >= 2) && (i <= 5))
                    continue;
                tvHeader=new TextView(getApplicationContext());
                tvHeader.setText(arrHeader[i]);
                tvHeader.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                tvHeader.setPadding(5,0,5,0);
                // Columns 0 and 1 keep default alignment and get no spacers; the numeric columns
                // from 6 on are right-aligned.
                if (i>1)
                    tvHeader.setGravity(Gravity.RIGHT);
                tblRowHeader.addView(tvHeader);
                // These two blank cells match the blank pair that fillReportData adds after each
                // numeric value.
                if (i>1){
                    tblRowHeader.addView(addLabel(" ",""));
                    tblRowHeader.addView(addLabel(" ",""));
                }
            }
            tblData.addView(tblRowHeader);
        }
        catch (Exception ex){
            // If arrHeader is null because no record arrived, the exception is printed and the
            // table stays cleared.
            ex.printStackTrace();;
        }
    }
    /**
     * Appends one row per "~"-separated record. Each record needs at least nine "|"-separated
     * fields. A shorter one throws, the catch below stops the loop, and rows already added remain.
     */
    public void fillReportData(int tableId){
        try {
            TableLayout tblData = (TableLayout) findViewById(tableId);
            TableRow tblRow;

            for(int i=0;i<arrDetail.length;i++) {
                tblRow=new TableRow(getApplicationContext());
                String[] arr=arrDetail[i].split("[|]");
                tblRow.addView(addLabel(arr[0],""));
                tblRow.addView(addLabel(arr[1],""));
                // Fields 2 to 5 are skipped here too, matching the columns fillTableHeader leaves
                // out.
                tblRow.addView(addLabel(arr[6],"right"));
                tblRow.addView(addLabel(" ",""));
                tblRow.addView(addLabel(" ",""));
                tblRow.addView(addLabel(arr[7],"right"));
                tblRow.addView(addLabel(" ",""));
                tblRow.addView(addLabel(" ",""));
                tblRow.addView(addLabel(arr[8],"right"));
                tblRow.addView(addLabel(" ",""));
                tblRow.addView(addLabel(" ",""));
                tblData.addView(tblRow);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Uses the same column skip and spacer layout as fillTableHeader, so the totals align with the
     * header. The text is white on the header row colour.
     */
    public void fillTableFooter(int tableId){
        try {
            TableLayout tblData = (TableLayout) findViewById(tableId);
            TableRow tblRowHeader=new TableRow(getApplicationContext());
            tblRowHeader.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            TextView tvHeader;
            for(int i=0;i<arrtotal.length;i++) {
                // columns 2 to 5 are not shown in this report
                if ((i >= 2) && (i <= 5))
                    continue;
                tvHeader=new TextView(getApplicationContext());
                tvHeader.setText(arrtotal[i]);
                tvHeader.setTextColor(Color.parseColor("#FFFFFF"));
                tvHeader.setPadding(5,0,5,0);
                if (i>1)
                    tvHeader.setGravity(Gravity.RIGHT);
                tblRowHeader.addView(tvHeader);
                if (i>1){
                    tblRowHeader.addView(addLabel(" ",""));
                    tblRowHeader.addView(addLabel(" ",""));
                }
            }
            tblData.addView(tblRowHeader);
        }
        catch (Exception ex){
            ex.printStackTrace();;
        }
    }
    /**
     * Builds one cell with a fixed text colour and padding. Only "center" or "right" change the
     * gravity; any other string, including "", keeps the default.
     */
    public TextView addLabel(String caption,String alignment){
        TextView tvLabel=new TextView(getApplicationContext());
        tvLabel.setText(caption);
        tvLabel.setTextColor(Color.parseColor("#E67115"));
        if (alignment.equals("center"))
            tvLabel.setGravity(Gravity.CENTER);
        else if (alignment.equals("right"))
            tvLabel.setGravity(Gravity.RIGHT);
        tvLabel.setPadding(5,0,5,0);
        return  tvLabel;
    }
}
