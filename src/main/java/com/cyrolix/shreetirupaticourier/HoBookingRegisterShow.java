/*
 * Shows a booking register for a date range, grouped by center. It captions the intent's filters,
 * then on a worker thread calls the RptHoBookingRegister SOAP service and parses the XML reply
 * into header, detail, subtotal and grand-total arrays. On the UI thread fillReportData walks the
 * detail rows in order. At each change of center it draws the previous group's subtotal, a center
 * banner and a fresh header. The first cell of each row is an underlined link whose id is a
 * running row number and whose content description is its center; tapping it opens
 * HoBookingRegisterDetail.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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

public class HoBookingRegisterShow extends AppCompatActivity {
    //Generic
    String filter = "3";
    //Parameters
    String fromDate = "";
    String toDate = "";
    String ro = "";
    String center = "";
    String centerName = "";
    String party = "0";
    String partyName = "";
    String toCenter="";
    String productType="";
    /**
     * Running number given to each detail row's link cell as its view id. It starts at 1, grows by
     * one per drawn row and is never reset, so the ids differ across center groups.
     */
    Integer rowNo=1;
    TextView lblDisp;
    String[] arrHeader;
    String[] arrDetail;
    /**
     * Holds one '~' entry per center group, consumed in the order the groups appear in the detail
     * rows.
     */
    String[] arrSubTotal;
    String[] arrtotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_register_show);
        lblDisp = findViewById(R.id.lblHoBookRegDisplay);
        try {
            //Init Variables
            Intent intent = getIntent();
            if (intent != null) {
                // Read from "type" here but forwarded as "filter" by txtOnClick, which is the key
                // HoBookingRegisterDetail reads.
                filter = intent.getStringExtra("type");
                fromDate = intent.getStringExtra("fd");
                toDate = intent.getStringExtra("td");
                ro = intent.getStringExtra("ro");
                center = intent.getStringExtra("center");
                centerName = intent.getStringExtra("centerName");
                party = intent.getStringExtra("account");
                partyName = intent.getStringExtra("partyName");
                toCenter=intent.getStringExtra("toCenter");
                productType=intent.getStringExtra("product");

                // setText replaces any existing text before the optional parts are appended. ro,
                // centerName, partyName, toCenter and productType are dereferenced by equals
                // below, so each must be present, even if empty, or the outer catch ends onCreate
                // before the fetch starts.
                lblDisp.setText("From "+fromDate+" To "+toDate);
                if(!ro.equals(""))
                    lblDisp.append(" of  "+ro);
                if(!centerName.equals(""))
                    lblDisp.append(" Center Name "+centerName);
                if(!partyName.equals(""))
                    lblDisp.append("Account Name "+partyName);
                if(!toCenter.equals(""))
                    lblDisp.append(" ToCenter Name "+toCenter);
                if(!productType.equals(""))
                    lblDisp.append(" Product Type "+productType);

                // Dismissed in the worker's finally block, so it closes after either success or
                // failure.
                ProgressDialog Loading = ProgressDialog.show(HoBookingRegisterShow.this, "Please Wait ...", "Fetching Data ...", true, false);
                Thread loadingData = new Thread(new  Runnable (){
                    public void run(){
                        try{
                            //Getting Data From Server
                            //Parameters
                            final String parameterNames[]={"paramType","paramfd","paramTd","paramCenterId",
                                    "accountId","paramProduct","paramToCenter","paramRo"};
                            // Values pair with the names above by position: center goes out as
                            // paramCenterId and party as accountId.
                            final String parameterValues[]={filter,fromDate,toDate,center,
                                    party,productType,toCenter,ro};
                            CallSoap callSoap=new CallSoap();
                            String result = callSoap.callWebService(parameterNames,parameterValues,
                                    "RptHoBookingRegister","RptHoBookingRegister");
                            // now parse the XML response
                            BufferedReader reader = new BufferedReader(new StringReader(result));
                            InputSource is = new InputSource(reader);
                            XmlParserSuperUser parser = new XmlParserSuperUser();
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp= spf.newSAXParser();
                            XMLReader xr = sp.getXMLReader();
                            xr.setContentHandler(parser); //loading parser to XML reader
                            xr.parse(is); //parsing xml
                            List<DataModelSuperUser> list =parser.list;
                            if(list!=null) {
                                // Each list entry replaces all four arrays, so only the last
                                // entry's strings are drawn.
                                for (DataModelSuperUser data : list) {
                                    //Header
                                    arrHeader = data.getHoBookRegTitle().split("[|]");
                                    //Main Data
                                    arrDetail = data.getHoBookRegData().split("[~]");
                                    //Subtotals
                                    arrSubTotal = data.getHoBookRegSubTotal().split("[~]");
                                    arrtotal=data.getHoBoookRegGrandTotal().split("[|]");
                                }
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // No header is drawn before the report, because fillReportData
                                    // draws one inside each center group.
                                    fillReportData(R.id.tblHoBookRegDisplay);
                                    // An empty grand-total string splits to one empty entry, which
                                    // this test treats as no footer.
                                    if (arrtotal != null && !arrtotal[0].equals(""))
                                        fillTableFooter(R.id.tblHoBookRegDisplay);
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
                            Loading.dismiss();
                        }
                    }
                });
                loadingData.start();
            }
        }
        catch (Exception e){
        }
    }

    /**
     * Unlike the detail screen's header, this does not clear the table. fillReportData calls it
     * once per center group, and each header must stay above its own rows.
     */
    public void fillTableHeader(int tableId) {
        try {
            TableLayout tl = findViewById(tableId);
            TableRow tr = new TableRow(getApplicationContext());

            //Set Header Color
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

            TextView txtColumn;
            Integer colLength=arrHeader.length;

            // With six titles, title 0 is one cell and titles 1 to 5 are each followed by two
            // spacers, giving 6 + 10 = 16 cells. That matches the width of each detail row and the
            // center banner's span.
            for(int i=0;i<colLength;i++) {
                    txtColumn = new TextView(getApplicationContext());
                    txtColumn.setText(arrHeader[i]);
                    //Set Text Color
                    txtColumn.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                    if(i>=1)
                        txtColumn.setGravity(Gravity.RIGHT);
                    txtColumn.setPadding(5, 0, 5, 0);
                tr.addView(txtColumn);
                //Add blank spacer columns
                if (i>=1) {
                    tr.addView(addLabel(" ", "", "", "", false));
                    tr.addView(addLabel(" ", "", "", "", false));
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
            // Rows of one center must arrive together. A change is detected only against the
            // previous row's field 0, so a center that returns later opens a new group and takes
            // the next subtotal index.
            Integer rowLength=arrDetail.length;

            Integer indexSubTotal=0;
            String tmpCenter="";
            for(int j=0;j<rowLength;j++) {
                //Split records by separator(|)
                String[] arrNewRow = arrDetail[j].split("[|]");
                // For centers A, A, B the table gets: banner A, header, two rows, subtotal 0,
                // banner B, header, one row, and then subtotal 1 from the call after the loop. The
                // first row never draws a subtotal because tmpCenter still holds "".
                if(!tmpCenter.equals(arrNewRow[0])) {
                    //Display Center SubTotals
                    if (!tmpCenter.equals("")) {
                        //Populate SubTotal
                        fillSubTotal(R.id.tblHoBookRegDisplay, indexSubTotal);
                        indexSubTotal++;
                    }
                    //Populate Center Header
                    TableRow trRoCent = new TableRow(getApplicationContext());
                    //Set Center Header Color
                    trRoCent.setBackgroundColor(Color.parseColor("#FFC600"));
                    trRoCent.setPadding(5, 0, 0, 0);

                    //Set Center Name
                    tmpCenter = arrNewRow[0];
                    //Span For Center Name
                    TableRow.LayoutParams params = new TableRow.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    // Sixteen columns is the full width of a detail row, so the center name runs
                    // across the whole table.
                    params.span = 16;
                    //Add More Column
                    TextView txtColumn = new TextView(getApplicationContext());
                    txtColumn.setTextColor(Color.BLACK);
                    txtColumn.setLayoutParams(params);
                    txtColumn.setText(tmpCenter);
                    trRoCent.addView(txtColumn);
                    tl.addView(trRoCent);
                    fillTableHeader(R.id.tblHoBookRegDisplay);
                }
                TableRow tr = new TableRow(getApplicationContext());

                // Field 1 becomes the link: its text is later sent as the date, rowNo gives it a
                // view id, and field 0 is kept as its content description. Fields 2 to 6 follow
                // right aligned, each after two spacers except field 2. That puts them at
                // positions 1, 4, 7, 10 and 13, under header titles 1 to 5. Each row needs at
                // least seven '|' fields.
                tr.addView(addLabel(arrNewRow[1],"",String.valueOf(rowNo),arrNewRow[0],true));
                tr.addView(addLabel(arrNewRow[2],"right","","",false));

                //Blank
                tr.addView(addLabel(" ","","","",false));
                tr.addView( addLabel( " ","","","",false));
                tr.addView(addLabel(arrNewRow[3],"right",""+"","",false));
                tr.addView( addLabel( " ","","","",false));
                tr.addView(addLabel(" ","","","",false));
                tr.addView(addLabel(arrNewRow[4],"right",""+"","",false));
                tr.addView( addLabel( " ","","","",false));
                tr.addView(addLabel(" ","","","",false));

                tr.addView(addLabel(arrNewRow[5],"right",""+"","",false));
                tr.addView( addLabel( " ","","","",false));
                tr.addView(addLabel(" ","","","",false));

                tr.addView(addLabel(arrNewRow[6],"right",""+"","",false));
                tr.addView( addLabel( " ","","","",false));
                tr.addView(addLabel(" ","","","",false));

                tl.addView(tr);
                // Incremented after the row is added, so the next row's link gets a new id.
                rowNo++;

            }
            //Populate SubTotal for current center
            fillSubTotal(R.id.tblHoBookRegDisplay, indexSubTotal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws subtotal entry index as one row. Field 0 is skipped, field 1 takes the first column,
     * and fields 2 onward are right aligned with two spacers each, landing at the header's
     * positions; a one-cell blank row follows as a gap. An index past the end of arrSubTotal
     * throws inside this method's own catch, so fillReportData goes on with later groups.
     */
    public void fillSubTotal(int tableId, int index) {
        try {
            TableLayout tl = findViewById(tableId);
            //Create New Row
            TableRow tr = new TableRow(getApplicationContext());
            //Set Header Color
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            TextView txtColumn;
            //Split records by separator(|)
            String[] data = arrSubTotal[index].split("[|]");
            Integer colLength=data.length;
            for(Integer i=1;i<colLength;i++) {
                txtColumn = new TextView(getApplicationContext());
                txtColumn.setText(data[i]);
                //Set Text Color
                txtColumn.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                //Set Alignment
                if(i>=2)
                    txtColumn.setGravity(Gravity.RIGHT);
                txtColumn.setPadding(5, 0, 5, 0);
                tr.addView(txtColumn);
                //Add blank spacer columns
                if (i>=2) {
                    tr.addView(addLabel(" ","","","",false));
                    tr.addView(addLabel(" ","","","",false));
                }
            }
            //Add Record To Grid
            tl.addView(tr);
            //Blank Row
            tr = new TableRow(getApplicationContext());
            tr.addView(addLabel(" ","","","",false));
            tl.addView(tr);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Grand totals use the header's layout: total 0 fills the first cell without a span, and
     * totals from 1 on are right aligned with two spacers each, so total k sits under header title
     * k.
     */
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
                txtColumn.setPadding(5, 0, 5, 0);
                //Set Alignment
                if(i>=1)
                    txtColumn.setGravity(Gravity.RIGHT);
                tr.addView(txtColumn);
                //Add blank spacer columns
                if (i>=1) {
                    tr.addView(addLabel(" ","","","",false));
                    tr.addView(addLabel(" ","","","",false));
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
     * Created with the activity but reads filter, party, partyName, productType and toCenter only
     * when tapped, so it forwards the values set in onCreate. Its extra keys are the ones
     * HoBookingRegisterDetail reads.
     */
    public View.OnClickListener txtOnClick = new View.OnClickListener() {
        @Override
        public void onClick (View v){
            try {
                // Looks the clicked cell up by the id addLabel gave it, which is its rowNo. The
                // cell's text then becomes the date, and its content description becomes the
                // center.
                TextView textView = findViewById(v.getId());
                //Create Intent
                Intent intent = new Intent(getApplicationContext(),HoBookingRegisterDetail.class);
                intent.putExtra("filter", filter);
                //Get Doc Date From Textview Clicked
                intent.putExtra("date", textView.getText().toString());
                //Get Center From Content Description
                intent.putExtra("center", textView.getContentDescription().toString());
                intent.putExtra("account", party);
                intent.putExtra("partyName", partyName);
                intent.putExtra("product", productType);
                intent.putExtra("toCenter", toCenter);
                startActivity(intent);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * cellTag and tag are used only when IsClickable is true. cellTag must then parse as an
     * integer and becomes the view id; a value of 0 leaves the cell underlined but with no
     * listener. tag becomes the content description that txtOnClick sends as the center. Spacer
     * cells pass "" and false, so parseInt is never reached for them.
     */
    public TextView addLabel(String alabel, String alignPosition, String cellTag,
                             String tag, Boolean IsClickable) {
        TextView txtColumn = new TextView(getApplicationContext());
        txtColumn.setText(alabel);
        //Set Text Color
        txtColumn.setTextColor(Color.parseColor("#E67115"));
        if (IsClickable)
        {
            //Display Text As Hyperlink
            txtColumn.setPaintFlags(txtColumn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            //Give This Cell An Id And Keep The Center For The Next Activity
            txtColumn.setId(Integer.parseInt(cellTag));
            txtColumn.setContentDescription(tag);
            //Register Click Event
            if(Integer.parseInt(cellTag)!=0)
                txtColumn.setOnClickListener(txtOnClick);
        }
        if (alignPosition.equals("center"))
            txtColumn.setGravity(Gravity.CENTER);
        else if (alignPosition.equals("right"))
            txtColumn.setGravity(Gravity.RIGHT);
        txtColumn.setPadding(5, 0, 5, 0);
        return txtColumn;
    }
}
