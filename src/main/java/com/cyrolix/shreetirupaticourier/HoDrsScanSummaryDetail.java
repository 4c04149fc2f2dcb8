/*
 * Shows the detail report for one centre and date range passed in by HoDrsScanSummary as the
 * extras "fd", "td" and "ro". onCreate sends these three values to the "RptHoDrsScanSummaryDetail"
 * SOAP call on a worker thread and parses the XML reply. The resulting title and row arrays are
 * then drawn into a table on the UI thread. If there is no intent, no request is made and the
 * screen stays empty.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import org.xml.sax.XMLReader;

public class HoDrsScanSummaryDetail extends AppCompatActivity {

    TextView lblDisp;
    String fd,td,ro;
    /**
     * Written by the worker thread and read only after runOnUiThread posts the table building.
     */
    String[] arrHeader, arrDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_drs_scan_summary_detail);

        lblDisp = (TextView)findViewById(R.id.lblHoDrsSummaryReg);

        try{

            Intent i = getIntent();
            if(i!=null){
                fd = i.getStringExtra("fd");
                td = i.getStringExtra("td");
                ro = i.getStringExtra("ro");

                // The banner shows the received values as they are, before any data arrives.
                lblDisp.setText("From " + fd + " To " + td + " Of Center " + ro);

                // Not cancelable; the finally block in the worker closes it whether the fetch
                // succeeds or fails.
                final ProgressDialog Loading = ProgressDialog.show(HoDrsScanSummaryDetail.this, "Please Wait ...", "Fetching Data ...", true, false);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String[] arrPara = {"paramFd", "paramTd", "paramCenter"};
                            // paramCenter gets the text of the summary cell that was tapped.
                            String[] arrParaVal = {fd, td, ro};
                            CallSoap callSoap = new CallSoap();
                            String result = callSoap.callWebService(arrPara, arrParaVal, "RptHoDrsScanSummaryDetail", "RptHoDrsScanSummaryDetail");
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
                                // Each item overwrites both arrays, so only the last item's values
                                // are used.
                                for (DataModelSuperUser d : list) {
                                    arrHeader = d.getHoDrsScanSummaryDetailTitle().split("[|]");
                                    arrDetail = d.getHoDrsScanSummaryDetailData().split("[~]");
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Header first, because fillTableHeader clears the table and
                                    // fillReportData only appends.
                                    fillTableHeader(R.id.tblHoDrsSummaryDetail);
                                    fillReportData(R.id.tblHoDrsSummaryDetail);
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
                            Loading.dismiss();
                        }
                    }
                });
                t.start();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Titles from index 2 on are right-aligned and followed by two blank spacer cells; the first
     * two titles have no spacers. Columns 5 and 8 are made shrinkable; in a data row these hold
     * fields 3 and 4.
     */
    public void fillTableHeader(int rptId) {
        try {
            TableLayout tl = (TableLayout)findViewById(rptId);
            tl.setColumnShrinkable(5,true);
            tl.setColumnShrinkable(8,true);
            tl.removeAllViews();
            TableRow tr = new TableRow(getApplicationContext());
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            for (int i = 0; i < arrHeader.length; i++) {
                TextView tv = new TextView(getApplicationContext());
                tv.setText(arrHeader[i]);
                tv.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                tv.setPadding(5, 0, 5, 0);
                if (i > 1) {
                    tv.setGravity(Gravity.RIGHT);
                }
                tr.addView(tv);
                if(i>1){
                    tr.addView(addLabel(" ",""));
                    tr.addView(addLabel(" ",""));
                }
            }
            tl.addView(tr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void fillReportData(int rptId) {
        try {
            TableLayout tl = (TableLayout)findViewById(rptId);
            tl.setColumnShrinkable(5,true);
            tl.setColumnShrinkable(8,true);
            String[] arr;
            for (int i = 0; i < arrDetail.length; i++) {
                TableRow tr = new TableRow(getApplicationContext());
                // The -1 limit keeps trailing empty fields, so "a|b||||" still yields six entries
                // and arr[5] exists.
                arr = arrDetail[i].split("[|]", -1);
                // Each row needs six fields. Fields 2 to 5 are right-aligned, with two spacer
                // cells between each pair; a shorter row throws and stops all remaining rows.
                tr.addView(addLabel(arr[0],""));
                tr.addView(addLabel(arr[1],""));
                tr.addView(addLabel(arr[2],"right"));
                tr.addView(addLabel(" ",""));
                tr.addView(addLabel(" ",""));
                tr.addView(addLabel(arr[3],"right"));
                tr.addView(addLabel(" ",""));
                tr.addView(addLabel(" ",""));
                tr.addView(addLabel(arr[4],"right"));
                tr.addView(addLabel(" ",""));
                tr.addView(addLabel(" ",""));
                tr.addView(addLabel(arr[5],"right"));
                tl.addView(tr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * aln accepts "center" or "right"; any other value, including "", keeps the default gravity.
     */
    public TextView addLabel(String lblName,String aln){
        TextView tv = new TextView(getApplicationContext());
        tv.setText(lblName);
        tv.setTextColor(Color.parseColor("#E67115"));
        if(aln.equals("center")){
            tv.setGravity(Gravity.CENTER);
        }else if(aln.equals("right")){
            tv.setGravity(Gravity.RIGHT);
        }
        tv.setPadding(5, 0, 5, 0);
        return tv;
    }

}
