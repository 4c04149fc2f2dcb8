/*
 * Shows the full head-office booking analysis report. The activity takes its filters from the
 * launching Intent, prints a bold title and a filter line into lblDisp, and calls RptHoBookAnsAll
 * through CallSoap on a background thread. The reply is SAX-parsed into DataModelSuperUser entries
 * whose full title, data and total strings are split into arrays. A runnable posted back to the UI
 * thread builds a single TableLayout from them: header first, since it clears the table, then data
 * rows, then an optional totals row.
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

public class HoBookingAnalysisDetailFull extends AppCompatActivity {

    TextView lblDisp;
    /**
     * Set by the worker thread and consumed by the UI-thread runnable it posts; all three remain
     * null if no entry is parsed.
     */
    String[] arrHeader,arrDetail,arrtotal;
    /**
     * Copied from Intent extras. zoneName is only displayed; the other seven are sent as request
     * parameters.
     */
    String bookType,filterType,fromDate,toDate,zoneId,zoneName,ro,productType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_analysis_detail_full);
        lblDisp = findViewById(R.id.lblHoBookAnsDetailF);
        try
        {
            // equals is called on booktype, filterType, ro and product, and on zone when ro is
            // empty, so these extras are required; otherwise the outer catch quietly ends
            // onCreate.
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
                // Values other than ZONE and RO fall through to Center Wise. The newline starts
                // the filter text on a second line.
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
                // Only 1 (CASH) and 2 (CREDIT) produce booking-type text.
                if(filterType.equals("1"))
                {
                    lblDisp.append("BookingType = CASH");
                }
                else if(filterType.equals("2"))
                {
                    lblDisp.append("BookingType = CREDIT");
                }
                // ro takes precedence; zone text appears only when ro is empty.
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
                // Cannot be cancelled by the user; only the worker's finally block closes it.
                final ProgressDialog Loading= ProgressDialog.show(this, "Please Wait ...", "Fetching Data ...", true, false);
                new Thread(new Runnable(){
                    public void run() {
                        try {
                            String[] paramName = {"paramRptType", "paramBookType", "paramFd", "paramTd", "paramZoneId", "paramRo", "paramProdType"};
                            // Order must match paramName one for one, since the call pairs names
                            // and values by index.
                            String[] paramValue = {bookType, filterType, fromDate, toDate, zoneId, ro, productType};
                            // Errors from this call or the parsing below skip the table build and
                            // trigger the errorFetchData toast.
                            String soapData = new CallSoap().callWebService(paramName, paramValue, "RptHoBookAnsAll", "RptHoBookAnsAll");
                            BufferedReader br = new BufferedReader(new StringReader(soapData));
                            InputSource is = new InputSource(br);
                            XmlParserSuperUser myXMLHandler = new XmlParserSuperUser();
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            XMLReader xr = sp.getXMLReader();
                            xr.setContentHandler(myXMLHandler);
                            // parse is synchronous, so the handler's list is fully built when
                            // read.
                            xr.parse(is);
                            List<DataModelSuperUser> myData = myXMLHandler.list;
                            if(myData!=null) {
                                // Later entries replace earlier ones, so only the last entry
                                // reaches the table.
                                for (DataModelSuperUser objData : myData) {
                                    // [~] and [|] are regex classes for a literal tilde and pipe;
                                    // an unescaped | would split between every character.
                                    arrHeader = objData.getHoBookAnsTitleAll().split("[~]");
                                    arrDetail = objData.getHoBookANsDataAll().split("[~]");
                                    arrtotal = objData.getHoBookAnsTotalAll().split("[|]");
                                }
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // If arrHeader or arrDetail is null, the matching fill method
                                    // catches the exception, leaving the just-cleared table empty.
                                    fillTableHeader(R.id.tblHoBookAnsDetailF);
                                    fillReportData(R.id.tblHoBookAnsDetailF);
                                    // arrtotal stays null when the response list is null or empty.
                                    // An empty totals string splits to [""]. Neither adds a footer.
                                    if(arrtotal!=null && !arrtotal[0].equals(""))
                                    {
                                        fillTableFooter(R.id.tblHoBookAnsDetailF);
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
                            // Dismissed on both paths, including after the error toast is queued.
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
     * Draws each ~-separated header line as a shaded row. After cell 0, every cell is followed by
     * two spacers, so a value column is three table columns wide, the same grid fillReportData
     * uses.
     */
    public void fillTableHeader(int tableId)
    {
        try {
            int arrCount;
            TableLayout tblReport = (TableLayout) findViewById(tableId);
            // Clearing here is why this must run before fillReportData and fillTableFooter, which
            // only add rows.
            tblReport.removeAllViews();
            arrCount = arrHeader.length;
            for (int i = 0; i < arrCount; i++) {
                TableRow tr = new TableRow(getApplicationContext());
                tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
                String[] data = arrHeader[i].split("[|]");
                for (int j = 0; j < data.length; j++) {
                    TextView tv = new TextView(getApplicationContext());
                    // Only in row 0, cells 2 to 4 get span 4, plus two spacers for six columns,
                    // covering two value columns of 3 each.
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
                    // Right alignment covers all of row 1 and column 1 of any row; it cannot undo
                    // the centring in row 0 because that applies only where j is 2 to 4.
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
     * One row per ~-separated detail line: field 0 keeps default alignment and fields 1 to 8 are
     * right-aligned with two spacers each, 25 views per row.
     */
    public void fillReportData(int tableId)
    {
        try {
            int arrCount;
            TableLayout tblReport = (TableLayout) findViewById(tableId);
            arrCount = arrDetail.length;
            for (int i = 0; i < arrCount; i++) {
                TableRow tr = new TableRow(getApplicationContext());
                // Fewer than nine fields, including when split drops trailing empty fields, raises
                // an index error caught below; rows already added remain and later lines are
                // skipped.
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
     * One shaded totals row in white text; cells after the first are right-aligned and padded by
     * two spacers to match the value columns.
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
     * Returns an orange padded TextView; isAligned must be non-null, and values other than
     * "center" or "right" keep default gravity. Blank labels form the spacer columns.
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
