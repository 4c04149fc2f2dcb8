/*
 * Shows a head-office booking summary report as a table. onCreate reads the filter values from the
 * launching Intent and writes a bold title and a filter line into the top label. A worker thread
 * then calls the RptHoBookingSummary SOAP method, parses the XML reply with a SAX handler, and
 * splits the title, data and total strings into three arrays. Back on the UI thread it builds the
 * header row, one row per data record and, when totals exist, a footer row. Tapping an underlined
 * first-column label opens HoBookingSummaryDetail with the same filters plus that row's zone or
 * RO.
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

public class HoBookingSummaryDisplay extends AppCompatActivity {

    /**
     * Top label; it gets the bold report title followed by a line describing the active filters.
     */
    TextView lblDisp;

    /**
     * Filter values copied from the launching Intent in onCreate. They are sent to the web service
     * and passed on again to the detail screen by txtOnClick.
     */
    String bookType, filterType, fromDate, toDate, zoneId, ro, centerId;
    /**
     * Set on the worker thread. Header and total cells are separated by '|'; detail records are
     * separated by '~' and their fields by '|'. They are read only by the fill methods, which the
     * worker posts after assigning them.
     */
    String[] arrHeader, arrDetail, arrtotal;
    String zoneName, centerName, productType;

    /**
     * Shared by every clickable first-column label, and attached in addLabel only when that
     * label's id is nonzero.
     */
    public View.OnClickListener txtOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            try {
                // The clicked label itself, so rows that share an id each send their own data.
                TextView txtID =(TextView) v;
                Intent intent = new Intent(getApplicationContext(), HoBookingSummaryDetail.class);
                intent.putExtra("booktype",  bookType);
                intent.putExtra("filterType",  filterType);
                intent.putExtra("fd",  fromDate);
                intent.putExtra("td",  toDate);
                intent.putExtra("product",  productType);
                // In zone mode the label's view id holds the zone id, taken from arr[9] in
                // fillReportData, and its text the zone's name. In other modes the label's text,
                // which is the row's first field, is sent on as the RO.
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
        setContentView(R.layout.layout_ho_booking_summary_display);

        lblDisp = (TextView) findViewById(R.id.lblHoBookSummaryDisplay);

        Intent intent = getIntent();
        // Each extra that is compared with equals below must be present, because getStringExtra
        // returns null for a missing key.
        if (intent!=null){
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

            String sourceTitle = "";
            // "ZONE" and "RO" get their own titles; any other book type, including an empty one,
            // shows the Center Wise title.
            if (bookType.equals("ZONE")){
                sourceTitle = "Booking Report Summary [Zone Wise] \n";
            }else if(bookType.equals("RO")){
                sourceTitle = "Booking Report Summary [R.O. Wise] \n";
            }else{
                sourceTitle = "Booking Report Summary [Center Wise] \n";
            }

            // The bold span covers only the title, so the filter text appended after it stays at
            // normal weight.
            Spannable spanTitle = new SpannableString(sourceTitle);
            spanTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, spanTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lblDisp.append(spanTitle);

            // "1" means cash and "2" means credit; any other value adds no booking-type text.
            if (filterType.equals("1")){
                lblDisp.append("BookingType = CASH");
            }else if (filterType.equals("2")){
                lblDisp.append("BookingType = CREDIT");
            }

            if(!fromDate.equals("")){
                lblDisp.append(" Date: "+ fromDate +" TO "+toDate);
            }
            // Only the most specific non-empty level is shown. For example, with both a center and
            // a zone set, only the center appears.
            if (!centerName.equals("")){
                lblDisp.append(" Center: "+ centerName);
            }else if(!ro.equals("")) {
                lblDisp.append(" RO : "+ ro);
            }else if(!zoneName.equals("")){
                lblDisp.append(" Zone : "+ zoneName);
            }
            if (!productType.equals(""))
                lblDisp.append(" And Product Type : "+ productType);


            // An indeterminate, non-cancelable dialog blocks input until the worker's finally
            // block dismisses it, on success or failure.
            final ProgressDialog Loading=ProgressDialog.show(HoBookingSummaryDisplay.this, "Please Wait ...", "Fetching Data ...", true,false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String methodName = "RptHoBookingSummary";
                        // Names and values pair by position, so the eight entries in each array
                        // must stay in the same order.
                        String [] paramName = { "paramRptType", "paramBookType", "paramFd", "paramTd", "paramZoneId", "paramRo", "paramCenterId", "paramProdType"};
                        String [] paramValue = { bookType, filterType, fromDate, toDate, zoneId, ro, centerId, productType };

                        CallSoap callSoap = new CallSoap();
                        // Runs on this worker thread because Android forbids network calls on the
                        // main thread.
                        String strResult = callSoap.callWebService(paramName ,paramValue,methodName,methodName);

                        BufferedReader br = new BufferedReader(new StringReader(strResult));
                        InputSource is = new InputSource(br);

                        // The handler collects DataModelSuperUser records into its list while the
                        // reader parses the reply.
                        XmlParserSuperUser xmlParserSuperUser = new XmlParserSuperUser();

                        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                        SAXParser saxParser = saxParserFactory.newSAXParser();
                        XMLReader xmlReader = saxParser.getXMLReader();
                        xmlReader.setContentHandler(xmlParserSuperUser);
                        xmlReader.parse(is);

                        List<DataModelSuperUser> list = xmlParserSuperUser.list;
                        if (list != null){
                            // Each record overwrites all three arrays, so only the last record's
                            // strings are kept. split("[|]") uses a character class because a bare
                            // | is regex alternation; "A|B|C" becomes ["A","B","C"].
                            for (DataModelSuperUser dataModel : list) {
                                arrHeader = dataModel.getHoBookingSummaryTitle().split("[|]");
                                arrDetail = dataModel.getHoBookingSummaryData().split("[~]");
                                arrtotal = dataModel.getHoBookingSummaryTotal().split("[|]");
                            }
                        }

                        // Views may only be changed on the UI thread. The header goes first
                        // because it clears the table, and the other two methods only append.
                        HoBookingSummaryDisplay.this.runOnUiThread(new Runnable() {
                            public void run() {
                                fillTableHeader(R.id.tblHoBookSummaryDisplay);
                                fillReportData(R.id.tblHoBookSummaryDisplay);
                                // Splitting an empty total string yields [""], so an empty totals
                                // string produces no footer row.
                                if (arrtotal != null && !arrtotal[0].equals("")) {
                                    fillTableFooter(R.id.tblHoBookSummaryDisplay);
                                }

                            }
                        });
                    } catch (Exception e) {
                        // Any failure in the call, parse or split shows a toast instead of the
                        // table.
                        e.printStackTrace();
                        HoBookingSummaryDisplay.this.runOnUiThread(new Runnable() {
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
            // Clears rows from any earlier fill so the header is always the first row.
            table.removeAllViews();
            TableRow tableRow = new TableRow(getApplicationContext());
            tableRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

            // Columns 0 and 1 are left-aligned. From column 6 on, each cell is right-aligned and
            // followed by two blank spacer labels. Nine headers give 2 + 3×3 = 11 cells, the same
            // count as a data row.
            for (int i=0; i<arrHeader.length;i++){
                // columns 2 to 5 are not shown
                if (i<2 || i>5){
                    final TextView txtStyle = new TextView(getApplicationContext());
                    txtStyle.setText(arrHeader[i]);
                    txtStyle.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));

                    if ( i>1)
                        txtStyle.setGravity(Gravity.RIGHT);
                    txtStyle.setPadding(5, 0, 5, 0);
                    tableRow.addView(txtStyle);
                    if ( i>1){
                        tableRow.addView(addLabel(" ","","",false));
                        tableRow.addView(addLabel(" ","","",false));
                    }
                }
            }
            table.addView(tableRow);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds one row per '~' record. Each record needs fields 0 to 8, plus field 9 when labels are
     * clickable. A short record throws, and the catch keeps the rows added so far.
     */
    public void fillReportData(int tableId){
        try{
            TableLayout table = (TableLayout) findViewById(tableId);

            for (int i=0; i<arrDetail.length;i++){
                TableRow tableRow = new TableRow(getApplicationContext());
                String[] arr = arrDetail[i].split("[|]");
                // An empty book type gives a plain label with id 0. Otherwise arr[9] is parsed as
                // the label's view id, and a zero id leaves it underlined but not clickable.
                if (bookType.equals("")){
                    tableRow.addView(addLabel(arr[0],"","0",false));
                }else{
                    tableRow.addView(addLabel(arr[0],"",arr[9],true));
                }
                // Fields 2 to 5 are skipped, matching the header, so arr[6], arr[7] and arr[8]
                // line up under header columns 6 to 8.
                tableRow.addView(addLabel(arr[1],"","",false));
                tableRow.addView(addLabel(arr[6],"right","",false));
                tableRow.addView(addLabel(" ","","",false));
                tableRow.addView(addLabel(" ","","",false));
                tableRow.addView(addLabel(arr[7],"right","",false));
                tableRow.addView(addLabel(" ","","",false));
                tableRow.addView(addLabel(" ","","",false));
                tableRow.addView(addLabel(arr[8],"right","",false));
                tableRow.addView(addLabel(" ","","",false));
                tableRow.addView(addLabel(" ","","",false));

                table.addView(tableRow);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies the same column filter and spacers as fillTableHeader, so the totals line up under
     * the header.
     */
    public void fillTableFooter(int tableId){
        try{
            TableLayout table = (TableLayout) findViewById(tableId);
            TableRow tableRow = new TableRow(getApplicationContext());
            tableRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

            for (int i=0; i<arrtotal.length;i++){
                if (i<2 || i>5){
                    final TextView txtFooterStyle = new TextView(getApplicationContext());
                    txtFooterStyle.setText(arrtotal[i]);
                    // White text on the header row's background colour sets the totals row apart
                    // from the orange data rows.
                    txtFooterStyle.setTextColor(Color.parseColor("#FFFFFF"));
                    txtFooterStyle.setPadding(5, 0, 5, 0);
                    if ( i>1)
                        txtFooterStyle.setGravity(Gravity.RIGHT);
                    tableRow.addView(txtFooterStyle);
                    if (i>1){
                        tableRow.addView(addLabel(" ","","",false));
                        tableRow.addView(addLabel(" ","","",false));
                    }
                }
            }

            table.addView(tableRow);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one orange, padded label. "center" or "right" sets gravity, and any other type keeps
     * the default. When bClick is true, sID must parse as an int or a NumberFormatException is
     * thrown. The parsed value becomes the view id that txtOnClick reads back as the zone id.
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
