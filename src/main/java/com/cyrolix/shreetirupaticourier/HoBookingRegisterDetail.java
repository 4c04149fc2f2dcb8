/*
 * Shows one drill-down page of a booking register. It reads the filter, date, center and optional
 * account, destination and product from the launching intent and prints them as a caption. On a
 * worker thread it calls the RptHoBookingRegisterDetail SOAP service and parses the XML reply with
 * XmlParserSuperUser. The reply's title, data and total strings are split into the three array
 * fields. The UI-thread callback then builds the table from those arrays: the header first (which
 * also clears the table), then the data rows, then an optional totals row, with spacer cells
 * keeping all three in the same columns.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class HoBookingRegisterDetail extends AppCompatActivity {
    //Generic
    String filter = "3";
    //Parameters
    String docDate = "";
    String center = "";
    String party = "0";
    String partyName = "";
    String toCenter="";
    String productType="";
    Integer rowNo=1;
    TextView lblDisp;
    /**
     * These arrays are filled on the worker thread and read only by the Runnable it posts
     * afterwards. Each stays null until a reply has been parsed.
     */
    String[] arrHeader;
    String[] arrDetail;
    String[] arrtotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_register_detail);
        lblDisp = findViewById(R.id.lblHoBookRegDetail);
        try {
            //Init Variables
            Intent intent = getIntent();
            if (intent != null) {
                // getStringExtra returns null for a missing key. filter, partyName, toCenter and
                // productType are dereferenced by equals below, so a launch without any of them
                // throws, and the empty catch at the end of onCreate swallows it before the fetch
                // starts; docDate and center are only concatenated and would print as "null".
                filter = intent.getStringExtra("filter");
                docDate = intent.getStringExtra("date");
                center = intent.getStringExtra("center");
                party = intent.getStringExtra("account");
                partyName = intent.getStringExtra("partyName");
                toCenter=intent.getStringExtra("toCenter");
                productType=intent.getStringExtra("product");
                // Only "1" and "2" name a booking type. Any other value adds no type text, and the
                // caption then begins with the leading space of the date part.
                if(filter.equals("1"))
                    lblDisp.append("Booking Type = CASH");
                else if (filter.equals("2"))
                    lblDisp.append("Booking Type = CREDIT");

                // append adds no separator, so each part starts with its own space.
                lblDisp.append(" Doc. Date "+docDate);
                lblDisp.append(" Center Name "+center);
                // The optional parts are shown only when non-empty, so callers pass "" rather than
                // leaving the extra out.
                if(!partyName.equals(""))
                    lblDisp.append(" Account Name "+partyName);
                if(!toCenter.equals(""))
                    lblDisp.append(" ToCenter Name "+toCenter);
                if(!productType.equals(""))
                    lblDisp.append(" Product Type "+productType);
                // The dialog is indeterminate and non-cancelable, so the user waits until the
                // finally block below dismisses it.
                final ProgressDialog Loading = ProgressDialog.show(HoBookingRegisterDetail.this, "Please Wait ...", "Fetching Data ...", true, false);
                Thread loadingData = new Thread(new  Runnable (){
                    public void run(){
                        try{
                            //Getting Data From Server
                            //Parameters
                            final String parameterNames[]={"paramType","paramDocDate","paramCenterName","paramAccountId","paramProduct","paramToCenter"};
                            // Values pair with the names above by position, so both arrays must
                            // keep the same order and length; for example, party is sent as
                            // paramAccountId.
                            final String parameterValues[]={filter,docDate,center,party,productType,toCenter};
                            CallSoap callSoap=new CallSoap();
                            String result = callSoap.callWebService(parameterNames,parameterValues,"RptHoBookingRegisterDetail","RptHoBookingRegisterDetail");
                            // now parse the XML response
                            BufferedReader reader = new BufferedReader(new StringReader(result));
                            InputSource is = new InputSource(reader);
                            XmlParserSuperUser parser = new XmlParserSuperUser();
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp= spf.newSAXParser();
                            XMLReader xr = sp.getXMLReader();
                            xr.setContentHandler(parser); //loading parser to XML reader
                            xr.parse(is); //parsing xml
                            // The handler collects the parsed records in its public list field. It
                            // is read only after parse returns, so the list is complete.
                            List<DataModelSuperUser> list =parser.list;
                            if(list!=null) {
                                // Each list entry overwrites the three arrays, so only the last
                                // entry is drawn. With an empty list they stay null, and the
                                // table is left without rows or footer.
                                for (DataModelSuperUser data : list) {
                                    //Header
                                    arrHeader = data.getHoBooklRegDetTitle().split("[|]");
                                    //Main Data
                                    arrDetail = data.getHoBooklRegDetData().split("[~]");
                                    // Totals use the same '|' separator as the header, so each
                                    // entry becomes one footer cell.
                                    arrtotal=data.getHoBooklRegDetTotal().split("[|]");
                                }
                            }
                            // Views may only be touched on the UI thread, so the table is built in
                            // a posted Runnable. The header call must come first because it is the
                            // one that clears the table.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    fillTableHeader(R.id.tblHoBookRegDetail);
                                    fillReportData(R.id.tblHoBookRegDetail);
                                    // An empty total string splits to a single empty entry, so
                                    // this test hides the footer both when nothing was parsed and
                                    // when the service sent no totals.
                                    if (arrtotal != null && !arrtotal[0].equals(""))
                                        fillTableFooter(R.id.tblHoBookRegDetail);
                                }
                            });

                        }
                        catch (Exception e){
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            R.string.errorFetchData,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        finally {
                            // This runs on the worker thread after either branch, so the dialog
                            // closes even when the call or the parse throws.
                            Loading.dismiss();
                        }
                    }
                });
                // onCreate returns right after this; the table stays empty until the worker posts
                // its results.
                loadingData.start();
            }
        }
        catch (Exception e){
        }
    }

    public void fillTableHeader(int tableId) {
        try {
            TableLayout tl = findViewById(tableId);
            // Clearing here means a repeated draw replaces the whole table. fillReportData and
            // fillTableFooter only append, so they must run after this call.
            tl.removeAllViews();//Remove Old Data
            TableRow tr = new TableRow(getApplicationContext());

            //Set Header Color
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

            TextView txtColumn;
            Integer colLength=arrHeader.length;

            // With nine titles, titles 0 and 1 are single cells and titles 2 to 8 take three cells
            // each, giving 9 + 14 = 23 cells. That is the same count every data row in
            // fillReportData produces, so title k sits over field k.
            for(int i=0;i<colLength;i++) {
                    txtColumn = new TextView(getApplicationContext());
                    txtColumn.setText(arrHeader[i]);
                    //Set Text Color
                    txtColumn.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                    txtColumn.setPadding(5, 0, 5, 0);
                    //Set Alignment
                    if(i>4)
                        txtColumn.setGravity(Gravity.RIGHT);
                    tr.addView(txtColumn);
                    //Add blank spacer columns
                        if (i>1) {
                            tr.addView(addLabel(" ", ""));
                            tr.addView(addLabel(" ", ""));
                        }
            }
            tl.addView(tr);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void fillReportData(int tableId) {
        try {
            TableLayout tl = findViewById(tableId);
            // Each '~' entry is one row, and its '|' split must yield at least nine fields.
            // String.split drops trailing empty fields, so a row ending in blanks comes out
            // shorter; arrNewRow[i] then throws and the catch stops drawing, keeping the rows
            // already added.
            Integer rowLength=arrDetail.length;
            for(int j=0;j<rowLength;j++) {
                TableRow tr = new TableRow(getApplicationContext());
                //Split records by separator(|)
                String[] arrNewRow = arrDetail[j].split("[|]");
                tr.addView(addLabel(arrNewRow[0],""));
                tr.addView(addLabel(arrNewRow[1],""));
                tr.addView(addLabel(arrNewRow[2],""));
                // Field 3 is wrapped by two spacers on each side. Field 4 stands alone because
                // field 5 brings the two spacers before it, and fields 6 to 8 are each followed by
                // two. Together with the three leading cells this gives the header's 23 positions:
                // fields at 0, 1, 2, 5, 8, 11, 14, 17 and 20.
                for(int i=3;i<9;i++) {
                    //Add Record To Grid
                    if(i==3){
                        tr.addView(addLabel(" ",""));
                        tr.addView( addLabel( " ",""));
                        tr.addView(addLabel(arrNewRow[i],""));
                        tr.addView( addLabel( " ",""));
                        tr.addView(addLabel(" ",""));
                    }
                    else if(i==4){
                        tr.addView(addLabel(arrNewRow[i],""));
                    }
                    else if(i==5){
                        tr.addView(addLabel(" ",""));
                        tr.addView(addLabel(" ",""));
                        tr.addView(addLabel(arrNewRow[i],"right"));
                        tr.addView(addLabel(" ",""));
                        tr.addView(addLabel(" ",""));
                    }
                    else if(i==6){
                        tr.addView(addLabel(arrNewRow[i],"right"));
                        tr.addView(addLabel(" ",""));
                        tr.addView(addLabel(" ",""));
                    }
                    else if(i==7){
                        tr.addView(addLabel(arrNewRow[i],"right"));
                        tr.addView(addLabel(" ",""));
                        tr.addView(addLabel(" ",""));
                    }
                    else if(i==8){
                        tr.addView(addLabel(arrNewRow[i],"right"));
                        tr.addView(addLabel(" ",""));
                        tr.addView(addLabel(" ",""));
                    }
                }
                tl.addView(tr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void fillTableFooter(int tableId) {
        try {
            TableLayout tl = findViewById(tableId);
            //Create New Row
            TableRow tr = new TableRow(getApplicationContext());
            //Set Header Color
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

            TextView txtColumn;
            Integer colLength=arrtotal.length;

            for(int i=0;i<colLength;i++) {
                txtColumn = new TextView(getApplicationContext());
                txtColumn.setText(arrtotal[i]);
                //Set Text Color
               txtColumn.setTextColor(Color.parseColor("#FFFFFF"));
                // The label cell spans 11 columns, covering positions 0 to 10. The next total
                // therefore lands at position 11 under field 5, and each later total plus its two
                // spacers stays under fields 6, 7 and 8.
                if(i==0) {
                    //Span For Total Text
                    TableRow.LayoutParams params = new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    params.span = 11;
                    txtColumn.setLayoutParams(params);
                }
                txtColumn.setPadding(5, 0, 5, 0);
                //Set Alignment
                if(i>0)
                    txtColumn.setGravity(Gravity.RIGHT);
                tr.addView(txtColumn);
                //Add blank spacer columns
                if (i>0) {
                    tr.addView(addLabel(" ",""));
                    tr.addView(addLabel(" ",""));
                }
            }
            //Add Record To Grid
            tl.addView(tr);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds one report cell in the fixed orange text color. alignPosition is matched exactly
     * against "center" and "right"; any other string, such as the "" used for spacers, keeps the
     * default gravity.
     */
    public TextView addLabel(String alabel, String alignPosition) {
        TextView txtColumn = new TextView(getApplicationContext());
        txtColumn.setText(alabel);
        //Set Text Color
        txtColumn.setTextColor(Color.parseColor("#E67115"));
        if (alignPosition.equals("center"))
            txtColumn.setGravity(Gravity.CENTER);
        else if (alignPosition.equals("right"))
            txtColumn.setGravity(Gravity.RIGHT);
        txtColumn.setPadding(5, 0, 5, 0);
        return txtColumn;
    }
}
