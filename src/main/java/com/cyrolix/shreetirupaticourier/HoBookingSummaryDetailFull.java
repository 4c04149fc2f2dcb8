/*
 * Shows the full head-office booking summary for one grouping (zone, RO or center), using the
 * extras from the launching Intent. onCreate writes a bold title and a filter line into the label.
 * A worker thread then calls the RptHoBookingSummaryAll SOAP method, parses the XML reply with
 * XmlParserSuperUser and splits the title, data and total strings into the array fields. On the UI
 * thread the table is rebuilt: a header that first clears the table, one row per record, then a
 * totals row. Every header and total field is shown, and detail rows show fields 0 to 7.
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

public class HoBookingSummaryDetailFull extends AppCompatActivity {

    /**
     * Filled from the Intent extras and read by the worker thread for the request. No booking-type
     * filter exists for this report.
     */
    String bookType,fromDate,toDate,zoneId,zoneName,ro,centerId,centerName,productType;
    /**
     * Written by the worker thread and read by the fill methods on the UI thread; they are null
     * until a record is parsed.
     */
    String[] arrHeader,arrDetail,arrtotal;
    TextView lblDisp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_summary_detail_full);
        lblDisp=(TextView)findViewById(R.id.lblHoBookSummaryFDetail);

        Intent intent= getIntent();
        if(intent!=null) {
            // Each extra must be present, because every one of them is dereferenced by an equals
            // call below.
            bookType = intent.getStringExtra("booktype");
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
            // The bold span ends with the title's newline, so text appended afterwards is not
            // bold.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lblDisp.append(spannable);

            if ((!fromDate.equals("")))
                lblDisp.append(" Date: " + fromDate + " TO " + toDate );
            // Only one location is printed: center first, then RO, then zone.
            if (!centerName.equals(""))
                lblDisp.append(" Center: " + centerName);
            else if (!ro.equals(""))
                lblDisp.append(" RO : " + ro);
            else if (!zoneName.equals(""))
                lblDisp.append(" Zone : " + zoneName);
            if (!productType.equals(""))
                lblDisp.append(" And Product Type : " + productType);

            // The dialog is indeterminate and not cancellable. It is dismissed in the finally
            // block after either outcome.
            final ProgressDialog Loading = ProgressDialog.show(HoBookingSummaryDetailFull.this,"Please Wait ...", "Fetching Data ...", true,false);
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Index-paired with paramValue, so the two arrays must stay the same length
                        // and order.
                        String paramName[]={"paramRptType", "paramFd", "paramTd", "paramZoneId", "paramRo", "paramCenterId", "paramProdType"};
                        // paramRptType is always sent as an empty string.
                        String paramValue[]={"",fromDate,toDate,zoneId,ro,centerId, productType};
                        String onlineResult;
                        CallSoap callSoap=new CallSoap();
                        onlineResult=callSoap.callWebService(paramName,paramValue, "RptHoBookingSummaryAll", "RptHoBookingSummaryAll");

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
                            // Each record replaces all three arrays, so only the last record in
                            // the list is displayed.
                            for (DataModelSuperUser dataModel : list) {
                                // "[|]" splits on a literal pipe; an unescaped "|" would be
                                // treated as regex alternation.
                                arrHeader=dataModel.getHoBookingSummaryTitle().split("[|]");
                                // Records are "~"-separated, and fillReportData splits each one on
                                // "|".
                                arrDetail=dataModel.getHoBookingSummaryData().split("[~]");
                                arrtotal=dataModel.getHoBookingSummaryTotal().split("[|]");
                            }
                        }

                        // Must run on the UI thread. With no records arrtotal stays null, and no
                        // footer is added.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fillTableHeader(R.id.tblHoBookSummaryFDetail);
                                fillReportData(R.id.tblHoBookSummaryFDetail);
                                if (arrtotal != null && !arrtotal[0].equals(""))
                                    fillTableFooter(R.id.tblHoBookSummaryFDetail);
                            }
                        });
                    } catch (Exception e) {
                        // Any network, SOAP or parse failure ends in a toast rather than a table.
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

    /**
     * Must run first because it clears the table. With eight header fields A to H, A gives one
     * cell and each of B to H gives itself plus two blanks, so 1 + 7 × 3 = 22 cells, matching the
     * 22 cells in each data row.
     */
    public void fillTableHeader(int tableId){
        try {
            TableLayout tblData = (TableLayout) findViewById(tableId);
            tblData.removeAllViews();
            TableRow tblRowHeader=new TableRow(getApplicationContext());
            tblRowHeader.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            TextView tvHeader;
            for(int i=0;i<arrHeader.length;i++) {
                tvHeader=new TextView(getApplicationContext());
                tvHeader.setText(arrHeader[i]);
                tvHeader.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                tvHeader.setPadding(5,0,5,0);
                // From column 1 on, each value is right-aligned and followed by two spacers,
                // unlike column 0.
                if (i>=1)
                    tvHeader.setGravity(Gravity.RIGHT);
                tblRowHeader.addView(tvHeader);
                if (i>=1){
                    tblRowHeader.addView(addLabel("  ",""));
                    tblRowHeader.addView(addLabel("  ",""));
                }
            }
            tblData.addView(tblRowHeader);
        }
        catch (Exception ex){
            // A null arrHeader, when no record arrived, is caught here and leaves the table empty.
            ex.printStackTrace();;
        }
    }
    /**
     * Appends one row per "~"-separated record, which needs at least eight "|"-separated fields.
     * Field 1 gets default alignment and two spacers, while fields 2 to 7 are right-aligned. A
     * short record throws, the catch stops the loop, and rows already added stay.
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
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel(arr[2],"right"));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel(arr[3],"right"));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel(arr[4],"right"));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel(arr[5],"right"));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel(arr[6],"right"));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel(arr[7],"right"));
                tblRow.addView(addLabel("  ",""));
                tblRow.addView(addLabel("  ",""));
                tblData.addView(tblRow);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Lays out every total with the same one-plus-three-per-column pattern as the header, so the
     * totals sit under their headings. The text is white on the header row colour.
     */
    public void fillTableFooter(int tableId){
        try {
            TableLayout tblData = (TableLayout) findViewById(tableId);
            TableRow tblRowHeader=new TableRow(getApplicationContext());
            tblRowHeader.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            TextView tvHeader;
            for(int i=0;i<arrtotal.length;i++) {
                tvHeader=new TextView(getApplicationContext());
                tvHeader.setText(arrtotal[i]);
                tvHeader.setTextColor(Color.parseColor("#FFFFFF"));
                tvHeader.setPadding(5,0,5,0);
                if (i>=1)
                    tvHeader.setGravity(Gravity.RIGHT);
                tblRowHeader.addView(tvHeader);
                if (i>=1){
                    tblRowHeader.addView(addLabel("  ",""));
                    tblRowHeader.addView(addLabel("  ",""));
                }
            }
            tblData.addView(tblRowHeader);
        }
        catch (Exception ex){
            ex.printStackTrace();;
        }
    }
    /**
     * Creates one cell with a fixed colour and padding. Gravity changes only for "center" or
     * "right"; other values, including "", keep the default.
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
