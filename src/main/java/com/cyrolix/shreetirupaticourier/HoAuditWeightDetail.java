/*
 * Shows the head-office weight audit register for a date range, filter and optional center that
 * the launching intent passes as "fd", "td", "filter" and "ro". onCreate writes the range into a
 * caption and starts a background thread. That thread calls the SOAP method, parses the XML reply
 * into title, detail and total arrays, and posts the table build to the UI thread. fillTableHeader
 * clears the table, so it runs before fillReportData and fillTableFooter, which append rows. Each
 * kind of row inserts two blank cells after most values so that values stay in the same table
 * columns.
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

public class HoAuditWeightDetail extends AppCompatActivity {

    TextView lblDisp;
    /**
     * Copied from the intent extras; ro must not be null because it is compared with equals, and
     * an empty ro leaves the center out of the caption.
     */
    String fromDate, toDate, filter, ro;
    /**
     * Written on the fetch thread and read on the UI thread; titles and totals are split on '|',
     * detail rows on '~'.
     */
    String[] arrHeader, arrDetail, arrtotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_audit_weight_detail);
        lblDisp = (TextView) findViewById(R.id.lblHoAuditWghtReg);
        Intent intent = getIntent();
        if (intent != null) {
            fromDate = intent.getStringExtra("fd");
            toDate = intent.getStringExtra("td");
            filter = intent.getStringExtra("filter");
            ro = intent.getStringExtra("ro");
            lblDisp.setText("From " + fromDate + " To " + toDate);
            if (!ro.equals(""))
                lblDisp.append(" Of Center " + ro);
            try {
                // Modal, non-cancelable spinner, closed in the thread's finally block.
                final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching Data ...", true, false);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Matched by position with values, so both arrays must keep the same
                            // order.
                            String[] params = {"paramFd", "paramTd", "paramFilter", "paramCenter"};
                            String method = "RptHoWeightAuditRegister";
                            String[] values = {fromDate, toDate, filter, ro};
                            CallSoap callSoap = new CallSoap();
                            String response = callSoap.callWebService(params, values, method, method);

                            BufferedReader bufferedReader = new BufferedReader(new StringReader(response));
                            InputSource is = new InputSource(bufferedReader);

                            XmlParserSuperUser parser = new XmlParserSuperUser();
                            SAXParserFactory factory = SAXParserFactory.newInstance();
                            SAXParser sp = factory.newSAXParser();
                            XMLReader xr = sp.getXMLReader();
                            xr.setContentHandler(parser);
                            // parse returns only after the handler has seen the whole reply, so
                            // parser.list is complete afterwards.
                            xr.parse(is);

                            List<DataModelSuperUser> list = parser.list;
                            //get information from parseList
                            if (list != null) {
                                // Each entry overwrites all three arrays, so only the last entry
                                // is drawn.
                                for (DataModelSuperUser obj : list) {
                                    arrHeader = obj.getHoWeightAuditTitle().split("[|]");
                                    arrDetail = obj.getHoWeightAuditData().split("[~]");
                                    arrtotal = obj.getHoWeightAuditTotal().split("[|]");
                                }
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Header first, because it removes every view before the data
                                    // and footer rows are appended.
                                    fillTableHeader(R.id.tblHoAuditWghtDetail);
                                    fillReportData(R.id.tblHoAuditWghtDetail);
                                    // An empty total string splits into one empty part, so no
                                    // footer is added.
                                    if (arrtotal != null && !arrtotal[0].equals(""))
                                        fillTableFooter(R.id.tblHoAuditWghtDetail);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Any failure in the call or the parse ends here with only the
                                    // fetch error toast.
                                    Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } finally {
                            Loading.dismiss();
                        }
                    }
                });
                t.start();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Clears the table and adds one title row. Titles 0 and 1 take one cell each, and every later
     * title is followed by two blank cells. With ten titles that is 2 + 8 × 3 = 26 cells, the same
     * count fillReportData builds per row. Title k at index 2 or above sits at column 2 + 3(k −
     * 2), e.g. title 3 at column 5.
     */
    public void fillTableHeader(int intTableId) {
        TableRow tbRow;
        try {
            TableLayout tlayResult = (TableLayout) findViewById(intTableId);
            tlayResult.removeAllViews();

            //Header of table
            tbRow = new TableRow(getApplicationContext());
            tbRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            for (int intCount = 0, l = arrHeader.length; intCount < l; intCount++) {
                TextView lbl = new TextView(getApplicationContext());
                lbl.setText(arrHeader[intCount]);
                lbl.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                lbl.setPadding(5, 0, 5, 0);
                tbRow.addView(lbl);
                if (intCount > 1) {
                    tbRow.addView(addLabel(" ", ""));
                    tbRow.addView(addLabel(" ", ""));
                }
            }
            tlayResult.addView(tbRow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one row per '~' record of at least ten '|' cells; a shorter record throws, ends the
     * loop and leaves earlier rows in place. Cells 0 to 2 come first (cell 2 centered), then two
     * blanks before each of cells 3 to 9 and two at the end, so cell 3 lands in column 5 under
     * title 3.
     */
    public void fillReportData(int intTableId) {
        try {
            TableLayout tlayResult = (TableLayout) findViewById(intTableId);
            String[] arrRecord;
            for (int intRow = 0, l = arrDetail.length; intRow < l; intRow++) {
                TableRow row = new TableRow(getApplicationContext());
                arrRecord = arrDetail[intRow].split("[|]");
                row.addView(addLabel(arrRecord[0], ""));
                row.addView(addLabel(arrRecord[1], ""));
                row.addView(addLabel(arrRecord[2], "center"));

                row.addView(addLabel(" ", ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(arrRecord[3], ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(arrRecord[4], ""));

                row.addView(addLabel(" ", ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(arrRecord[5], ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(" ", ""));

                row.addView(addLabel(arrRecord[6], ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(arrRecord[7], ""));

                row.addView(addLabel(" ", ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(arrRecord[8], ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(" ", ""));
                row.addView(addLabel(arrRecord[9], ""));

                row.addView(addLabel(" ", ""));
                row.addView(addLabel(" ", ""));
                tlayResult.addView(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds one total row in which every value is followed by two blank cells.
     */
    public void fillTableFooter(int intTableId) {
        try {
            TableLayout tlayResult = (TableLayout) findViewById(intTableId);
            TableRow tbRow = new TableRow(getApplicationContext());
            tbRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

            for (int intCount = 0, l = arrtotal.length; intCount < l; intCount++) {
                TextView lbl = new TextView(getApplicationContext());
                lbl.setText(arrtotal[intCount]);
                lbl.setTextColor(Color.parseColor("#FFFFFF"));
                lbl.setPadding(5, 0, 5, 0);
                if (intCount == 0) {
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    // The first value covers columns 0 to 14 and its blanks take 15 and 16, so the
                    // second total lands in column 17, where the header places title 7.
                    params.span = 15;
                    // Set before addView, so addView(lbl) keeps these params and the span takes
                    // effect.
                    lbl.setLayoutParams(params);
                }
                tbRow.addView(lbl);
                tbRow.addView(addLabel(" ", ""));
                tbRow.addView(addLabel(" ", ""));
            }
            tlayResult.addView(tbRow);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a data cell in the report's text colour; align must not be null, and values other
     * than "center" and "right" keep the default gravity.
     */
    public TextView addLabel(String strData, String align) {
        TextView lbl = new TextView(getApplicationContext());
        lbl.setText(strData);
        lbl.setTextColor(Color.parseColor("#E67115"));
        if (align.equals("center"))
            lbl.setGravity(Gravity.CENTER);
        else if (align.equals("right"))
            lbl.setGravity(Gravity.RIGHT);
        lbl.setPadding(5, 0, 5, 0);
        return lbl;
    }


}
