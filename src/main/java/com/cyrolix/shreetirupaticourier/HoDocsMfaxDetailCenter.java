/*
 * Shows a detail report for one center over a date range. onCreate reads the dates and center from
 * the launching intent, then calls a SOAP service on a worker thread and parses the XML reply with
 * a SAX handler. It splits the parsed fields into the arrHeader, arrDetail and arrtotal fields. A
 * UI-thread runnable then builds the table in a fixed order: header, detail rows, then totals.
 * addLabel creates every plain cell.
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

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoDocsMfaxDetailCenter extends AppCompatActivity {
    /**
     * Filled only from intent extras, so each stays null when the activity is started without an
     * intent.
     */
    String fromDate, toDate, centerId,centerName;
    TextView lblDisp;
    /**
     * Written on the worker thread and read only inside the later runOnUiThread runnable, so the
     * table is built after parsing has finished.
     */
    String arrHeader[], arrDetail[],arrtotal[];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_docs_mfax_detail_center);
        lblDisp = (TextView) findViewById(R.id.lblHoDocsMfestDetailCenter);
        Intent intent = getIntent();
        if (intent != null) {
            fromDate = intent.getStringExtra("fd");
            toDate = intent.getStringExtra("td");
            centerName = intent.getStringExtra("center");
            centerId=intent.getStringExtra("centerId");
            lblDisp.setText("From " + fromDate + " To " + toDate + " of Center " + centerName);
            try {
                // The dialog is indeterminate and not cancelable, so the user waits until the
                // finally block dismisses it, whether the fetch succeeded or failed.
                final ProgressDialog Loading = ProgressDialog.show(HoDocsMfaxDetailCenter.this, "Please Wait ...", "Fetching Data ...", true, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String params[] = new String[]{"paramFd","paramTd","paramRo","paramCenterId"};
                            // Values pair with the params array above by position; paramRo is sent
                            // as an empty string.
                            String values[] = new String[]{fromDate,toDate,"",centerId};
                            String result = new CallSoap().callWebService(params, values, "RptHoMfaxSummaryDetail", "RptHoMfaxSummaryDetail");
                            BufferedReader br = new BufferedReader(new StringReader(result));
                            InputSource inputSource = new InputSource(br);
                            XmlParserSuperUser xmlParserSuperUser = new XmlParserSuperUser();
                            SAXParserFactory factory = SAXParserFactory.newInstance();
                            SAXParser parser = factory.newSAXParser();
                            XMLReader reader = parser.getXMLReader();
                            reader.setContentHandler(xmlParserSuperUser);
                            // Parsing fills xmlParserSuperUser.list, which is read right after.
                            reader.parse(inputSource);
                            List<DataModelSuperUser> list;
                            list = xmlParserSuperUser.list;
                            if (list != null) {
                                // Each model overwrites all three arrays, so only the last model
                                // in the list is shown.
                                for (DataModelSuperUser dm : list) {
                                    // Header titles are separated by '|'. Detail records and total
                                    // entries are separated by '~', and each of those is split on
                                    // '|' later.
                                    arrHeader = dm.getHoMfaxSummaryTitle().split("[|]");
                                    arrDetail = dm.getHoMfaxSummaryData().split("[~]");
                                    arrtotal=dm.getHoMfaxSummaryTotal().split("[~]");
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The header must be built first because fillTableHeader calls
                                    // removeAllViews; running it later would wipe the detail and
                                    // total rows.
                                    fillTableHeader(R.id.tblHoDocsMfestDetailCenter);
                                    fillReportData(R.id.tblHoDocsMfestDetailCenter);
                                    // When the total string is empty, split yields one empty
                                    // element, so the footer is skipped, as it is when the list
                                    // was empty and arrtotal is still null.
                                    if (arrtotal != null && !arrtotal[0].equals("")){
                                        fillTableFooter(R.id.tblHoDocsMfestDetailCenter);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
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
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Clears the table and adds one header row with a cell per title from arrHeader. Any
     * exception, such as a null arrHeader, is caught and printed, and the table is left as built
     * so far.
     */
    public void fillTableHeader(int tableid) {
        try {
            TableLayout tblReportData = (TableLayout) findViewById(tableid);
            tblReportData.removeAllViews();
            TableRow tblHeaderRow = new TableRow(getApplicationContext());
            tblHeaderRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            TextView lblHeaderTitle;
            int rowCounter = 0;
            //Filling table header
            for (String no : arrHeader) {
                lblHeaderTitle = new TextView(getApplicationContext());
                lblHeaderTitle.setText(no);
                lblHeaderTitle.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                lblHeaderTitle.setPadding(5, 0, 5, 0);
                tblHeaderRow.addView(lblHeaderTitle);
                rowCounter = rowCounter + 1;
                // Pads to match the blank cells in the detail rows. For six titles A to F the row
                // becomes A B C _ _ D _ _ E _ _ F _ _, which is 14 cells, the same as each detail
                // row.
                if (rowCounter > 2){
                    tblHeaderRow.addView(addLabel(" ",""));
                    tblHeaderRow.addView(addLabel(" ",""));
                }
            }
            tblReportData.addView(tblHeaderRow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends one row per '~' record. Each record holds at least six '|' fields, and index 4 is a
     * comma-separated waybill list. The try block wraps the whole loop, so a record with too few
     * fields stops every row after it.
     */
    public void fillReportData(int tableid) {
        try {
            TableLayout tblReportData = (TableLayout) findViewById(tableid);
            for (String str : arrDetail) {
                String data[];
                TableRow trReportData = new TableRow(getApplicationContext());
                data = str.split("[|]");
                trReportData.addView(addLabel(data[0],""));
                trReportData.addView(addLabel(data[1],""));
                trReportData.addView(addLabel(data[2],""));
                trReportData.addView(addLabel(" ",""));
                trReportData.addView(addLabel(" ",""));
                trReportData.addView(addLabel(data[3],""));
                trReportData.addView(addLabel(" ",""));
                trReportData.addView(addLabel(" ",""));
                // Three or fewer waybills go into one label unchanged; more are joined into a
                // single wrapped label.
                String[] waybill = data[4].split("[,]");
                Integer i=0;
                if(waybill.length<=3){
                    trReportData.addView(addLabel(data[4],""));
                }else {
                    // Long waybill lists are wrapped, three numbers per line
                    TextView lblWayBill = new TextView(getApplicationContext());
                    lblWayBill.setTextColor(Color.parseColor("#E67115"));
                    lblWayBill.setPadding(5, 0, 5, 0);
                    // Trace for "1,2,3,4,5": the text builds to "1,2,3", then the comma is
                    // appended before the check, i is 3, so a newline follows. The result is
                    // "1,2,3,\n4,5".
                    for(int run=0;run<waybill.length;run++){
                    if (lblWayBill.getText().length() != 0) {
                        lblWayBill.append(",");
                    }
                        if(i==3){
                            lblWayBill.append("\n");
                            i=0;
                        }
                        lblWayBill.append(waybill[run]);
                        i++;
                    }
                    trReportData.addView(lblWayBill);
                }
                trReportData.addView(addLabel(" ",""));
                trReportData.addView(addLabel(" ",""));
                trReportData.addView(addLabel(data[5],""));
                trReportData.addView(addLabel(" ",""));
                trReportData.addView(addLabel(" ",""));
                tblReportData.addView(trReportData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds one colored row per '~' total entry. The part before '|' is the label and the part
     * after is the value. An entry with no '|' throws, which is caught and stops the remaining
     * total rows.
     */
    public void fillTableFooter(int tableid) {
        try {
            TableLayout tblReportData = (TableLayout) findViewById(tableid);

            for (String no : arrtotal) {
                TableRow tblfooterRow = new TableRow(getApplicationContext());
                tblfooterRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
                String str=no.split("[|]")[0];
                TextView lblfooterTitle = new TextView(getApplicationContext());
                lblfooterTitle.setText(str);
                lblfooterTitle.setTextColor(Color.parseColor("#FFFFFF"));
                lblfooterTitle.setPadding(5, 0, 5, 0);
                TableRow.LayoutParams l=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                // The label spans 11 columns and the value takes the next one. For example,
                // "Total|25" shows Total across the first 11 columns and 25 in column 12.
                l.span=11;
                lblfooterTitle.setLayoutParams(l);
                tblfooterRow.addView(lblfooterTitle);
                String footerTitle =no.split("[|]")[1];
                TextView lblfooterTitle1 = new TextView(getApplicationContext());
                lblfooterTitle1.setText(footerTitle);
                lblfooterTitle1.setTextColor(Color.parseColor("#FFFFFF"));
                lblfooterTitle1.setPadding(5, 0, 5, 0);
                tblfooterRow.addView(lblfooterTitle1);
                tblReportData.addView(tblfooterRow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a padded, orange-text cell. Gravity "center" or "right" sets alignment; any other
     * value, including the empty string passed at every call site here, keeps left alignment.
     */
    public TextView addLabel(String value, String gravity) {
        TextView label = new TextView(getApplicationContext());
        label.setText(value);
        label.setTextColor(Color.parseColor("#E67115"));
        switch (gravity) {
            case "center":
                label.setGravity(Gravity.CENTER);
                break;
            case "right":
                label.setGravity(Gravity.RIGHT);
                break;
            default:
                //Set alignment left as default
                break;
        }
        label.setPadding(5, 0, 5, 0);
        return label;
    }

}
