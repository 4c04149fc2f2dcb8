/*
 * Shows the full head-office booking summary with every report column. onCreate reads filters from
 * the launching Intent and writes a bold title and filter line into the top label. A worker thread
 * calls the RptHoBookingSummaryAll SOAP method, parses the XML reply with a SAX handler, and
 * splits the title, data and total strings into three arrays. The UI thread then builds a header,
 * one row per record and an optional footer. Tapping an underlined first-column label opens
 * HoBookingSummaryDetailFull. Unlike HoBookingSummaryDisplay, it has no cash/credit filter and
 * hides no columns.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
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

public class HoBookingSummaryDisplayFull extends AppCompatActivity {
    /**
     * Top label; it gets the bold report title followed by the active filters.
     */
    TextView lblDisp;
    /**
     * Filter values taken from the launching Intent. They are sent to the web service and
     * forwarded to the detail screen on a tap.
     */
    String bookType, fromDate, toDate, zoneId, ro, centerId;
    String zoneName, centerName, productType;
    /**
     * Assigned on the worker thread from the parsed reply. The total and header cells are
     * separated by '|'; detail records are separated by '~' and their fields by '|'.
     */
    String[] arrHeader, arrDetail, arrtotal;

    /**
     * Attached in addLabel only to clickable labels with a nonzero id.
     */
    public View.OnClickListener txtOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            try {
                // The clicked label itself. In zone mode its id is the zone id taken from arr[8],
                // and its text the zone's name.
                TextView txtID =(TextView) v;
                Intent intent = new Intent(getApplicationContext(), HoBookingSummaryDetailFull.class);
                intent.putExtra("booktype",  bookType);
                intent.putExtra("fd",  fromDate);
                intent.putExtra("td",  toDate);
                intent.putExtra("product",  productType);
                // In any mode other than zone, the tapped label's text, which is the row's first
                // field, is forwarded as the RO.
                if (bookType.equals("ZONE")){
                    intent.putExtra("zoneId",  String.valueOf(txtID.getId()));
                    intent.putExtra("zone",  txtID.getText().toString());
                    intent.putExtra("ro",  ro);
                    intent.putExtra("centerId",  centerId);
                    intent.putExtra("center",  centerName);
                }else{
                    intent.putExtra("zoneId",  zoneId);
                    intent.putExtra("zone",  zoneName);
                    intent.putExtra("ro",  txtID.getText().toString());
                    intent.putExtra("centerId",  centerId);
                    intent.putExtra("center",  centerName);
                }
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_summary_displayfull);

        lblDisp = (TextView) findViewById(R.id.lblHoBookSummaryFDisplay);

        Intent intent = getIntent();
        // Extras compared with equals below must be present, because getStringExtra returns null
        // for a missing key.
        if (intent!=null){
            bookType = intent.getStringExtra("booktype");
            fromDate = intent.getStringExtra("fd");
            toDate = intent.getStringExtra("td");
            zoneId = intent.getStringExtra("zoneId");
            zoneName = intent.getStringExtra("zone");
            ro = intent.getStringExtra("ro");
            centerId = intent.getStringExtra("centerId");
            centerName = intent.getStringExtra("center");
            productType = intent.getStringExtra("product");

            String sourceTitle = "";
            // Any book type other than "ZONE" or "RO", including empty, shows the Center Wise
            // title.
            if (bookType.equals("ZONE")){
                sourceTitle = "Booking Report Summary [Zone Wise] \n";
            }else if(bookType.equals("RO")){
                sourceTitle = "Booking Report Summary [R.O. Wise] \n";
            }else{
                sourceTitle = "Booking Report Summary [Center Wise] \n";
            }
            // Bolding only the title span keeps the filter text that follows at normal weight.
            Spannable spanTitle = new SpannableString(sourceTitle);
            spanTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, spanTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lblDisp.append(spanTitle);

            if(!fromDate.equals("")){
                lblDisp.append(" Date: "+ fromDate +" TO "+toDate);
            }
            // Only the first non-empty of center, RO and zone is shown, checked in that order.
            if (!centerName.equals("")){
                lblDisp.append(" Center: "+ centerName);
            }else if(!ro.equals("")) {
                lblDisp.append(" RO : "+ ro);
            }else if(!zoneName.equals("")){
                lblDisp.append(" Zone : "+ zoneName);
            }
            if (!productType.equals(""))
                lblDisp.append(" And Product Type : "+ productType);


            // A non-cancelable dialog stays up until the worker's finally block dismisses it.
            final ProgressDialog Loading=ProgressDialog.show(HoBookingSummaryDisplayFull.this, "Please Wait ...", "Fetching Data ...", true,false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String methodName = "RptHoBookingSummaryAll";
                        // Seven parameters paired with their values by position; this report sends
                        // no booking-type filter.
                        String [] paramName = { "paramRptType", "paramFd", "paramTd", "paramZoneId", "paramRo", "paramCenterId", "paramProdType"};
                        String [] paramValue = { bookType, fromDate, toDate, zoneId, ro, centerId, productType };

                        CallSoap callSoap = new CallSoap();
                        // The blocking network call runs here, off the main thread, as Android
                        // requires.
                        String strResult = callSoap.callWebService(paramName ,paramValue,methodName,methodName);

                        BufferedReader br = new BufferedReader(new StringReader(strResult));
                        InputSource is = new InputSource(br);

                        // Collects the parsed DataModelSuperUser records into its list.
                        XmlParserSuperUser xmlParserSuperUser = new XmlParserSuperUser();

                        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                        SAXParser saxParser = saxParserFactory.newSAXParser();
                        XMLReader xmlReader = saxParser.getXMLReader();
                        xmlReader.setContentHandler(xmlParserSuperUser);
                        xmlReader.parse(is);

                        List<DataModelSuperUser> list = xmlParserSuperUser.list;
                        if (list != null){
                            // Later records overwrite earlier ones, so only the last record's
                            // strings are used. "[|]" escapes the pipe, which is regex alternation
                            // on its own.
                            for (DataModelSuperUser dataModel : list) {
                                arrHeader = dataModel.getHoBookingSummaryTitle().split("[|]");
                                arrDetail = dataModel.getHoBookingSummaryData().split("[~]");
                                arrtotal = dataModel.getHoBookingSummaryTotal().split("[|]");
                            }
                        }

                        // The table is built on the UI thread. The header is built first because
                        // it clears the table before the rows and footer are appended.
                        HoBookingSummaryDisplayFull.this.runOnUiThread(new Runnable() {
                            public void run() {
                                fillTableHeader(R.id.tblHoBookSummaryFDisplay);
                                fillReportData(R.id.tblHoBookSummaryFDisplay);
                                // An empty totals string splits to [""], which skips the footer.
                                if (arrtotal != null && !arrtotal[0].equals("")) {
                                    fillTableFooter(R.id.tblHoBookSummaryFDisplay);
                                }

                            }
                        });
                    } catch (Exception e) {
                        // A failure anywhere in the call or parse shows a toast instead of the
                        // table.
                        e.printStackTrace();
                        HoBookingSummaryDisplayFull.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(),  R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }finally {
                        Loading.dismiss();
                    }
                }
            }).start();
        }
    }

    public void fillTableHeader(int tableId){
        try{
            TableLayout table = (TableLayout) findViewById(tableId);
            // Removes rows from any earlier fill so the header stays at the top.
            table.removeAllViews();
            TableRow tableRow = new TableRow(getApplicationContext());
            tableRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

            // Every header column is shown. Column 0 is left-aligned, and each later column is
            // right-aligned with two blank spacers after it, so n headers make 1 + 3(n−1) cells; 8
            // headers give 22, matching a data row.
            for (int i=0; i<arrHeader.length;i++){
                final TextView txtStyle = new TextView(getApplicationContext());
                txtStyle.setText(arrHeader[i]);
                txtStyle.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                if ( i>=1)
                    txtStyle.setGravity(Gravity.RIGHT);
                txtStyle.setPadding(5, 0, 5, 0);
                tableRow.addView(txtStyle);
                if ( i>=1){
                    tableRow.addView(addLabel("  ","","",false));
                    tableRow.addView(addLabel("  ","","",false));
                }
            }
            table.addView(tableRow);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds one row per '~' record. Each record needs fields 0 to 7, plus field 8 when labels are
     * clickable. A short record throws, and the catch keeps the rows already added.
     */
    public void fillReportData(int tableId){
        try{
            TableLayout table = (TableLayout) findViewById(tableId);

            for (int i=0; i<arrDetail.length;i++){
                TableRow tableRow = new TableRow(getApplicationContext());
                String[] arr = arrDetail[i].split("[|]");
                // An empty book type gives a plain label with id 0. Otherwise arr[8] is parsed as
                // the label's view id, and zero leaves it underlined but not clickable.
                if (bookType.equals("")){
                    tableRow.addView(addLabel(arr[0],"","0",false));
                }else{
                    tableRow.addView(addLabel(arr[0],"",arr[8],true));
                }
                // Fields 1 to 7 each take one right-aligned cell plus two spacers, the same
                // pattern as header columns 1 to 7.
                tableRow.addView(addLabel(arr[1],"right","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel(arr[2],"right","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel(arr[3],"right","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel(arr[4],"right","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel(arr[5],"right","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel(arr[6],"right","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel(arr[7],"right","",false));
                tableRow.addView(addLabel("  ","","",false));
                tableRow.addView(addLabel("  ","","",false));

                table.addView(tableRow);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void fillTableFooter(int tableId){
        try{
            TableLayout table = (TableLayout) findViewById(tableId);

            TableRow tableRow = new TableRow(getApplicationContext());
            tableRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

            // Uses the same layout as the header, with two spacers after each column from 1 on, so
            // each total sits under its header.
            for (int i=0; i<arrtotal.length;i++){
                final TextView txtFooterStyle = new TextView(getApplicationContext());
                txtFooterStyle.setText(arrtotal[i]);
                // White text against the header row colour sets the totals row apart from the
                // orange data rows.
                txtFooterStyle.setTextColor(Color.parseColor("#FFFFFF"));
                txtFooterStyle.setPadding(5, 0, 5, 0);
                if ( i>=1)
                    txtFooterStyle.setGravity(Gravity.RIGHT);
                tableRow.addView(txtFooterStyle);
                if (i>=1){
                    tableRow.addView(addLabel("  ","","",false));
                    tableRow.addView(addLabel("  ","","",false));
                }
            }
            table.addView(tableRow);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one orange, padded label, with "center" or "right" gravity when requested. With
     * bClick set, sID must be an integer string or parsing throws. The value becomes the view id,
     * and a nonzero id also attaches txtOnClick, which reads the id back as the zone id.
     */
    public TextView addLabel(String txt,String sType,String sID, Boolean bClick){
        final TextView textView = new TextView(getApplicationContext());
        textView.setText(txt);
        textView.setTextColor(Color.parseColor("#E67115"));
        if (bClick){
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);  // for underline...
            textView.setId(Integer.parseInt(sID));
            if (Integer.parseInt(sID) !=0 )
                textView.setOnClickListener(txtOnClick);
        }
        if (sType.equals("center")){
            textView.setGravity(Gravity.CENTER);
        }else if (sType.equals("right")){
            textView.setGravity(Gravity.RIGHT);
        }
        textView.setPadding(5, 0, 5, 0);
        return textView;
    }
}
