/*
 * Shows the delivery or non-delivery status of the areas matching the search text passed in the
 * SearchString extra. onCreate draws the header row first. A worker thread then calls the
 * RetriveDelArea SOAP service, parses the XML reply with XmlParserNetwork and stores its string in
 * the shared searchResult field. A UI-thread runnable splits that string into records and appends
 * one row per record under the header, while an empty result shows a toast instead. Header and
 * data rows use the same seven columns: pincode, two spacers, status, two spacers and area name.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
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

public class DelNonDelArea extends AppCompatActivity {

    /**
     * Holds the search text until the reply arrives. It is then overwritten with the reply string,
     * which the UI runnable reads.
     */
    String searchResult;
    TextView edtRes;
    TableLayout tblData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_del_non_del_area);

        edtRes = (TextView) findViewById(R.id.edtDelRes);
        tblData = (TableLayout) findViewById(R.id.tblDelAreaResult);
        searchResult = getIntent().getStringExtra("SearchString");
        // Appends the search text to the label's text from the layout.
        edtRes.setText(edtRes.getText() + " " + searchResult);
        try {
            // Index 6 is Area Name, the seventh cell after pincode, two spacers, status and two
            // more spacers.
            tblData.setColumnShrinkable(6, true);
            // The header is added on the UI thread before the fetch starts, so data rows are
            // appended below it.
            fillTableHeader();

            final ProgressDialog Loading = ProgressDialog.show(DelNonDelArea.this, "Please Wait", "Fetching Delivery / Non Delivery Area List", true, false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String paramName[] = {"SearchText"};
                        String paramValue[] = {searchResult};
                        // Blocking network call, run on the worker thread rather than the UI
                        // thread.
                        String response = new CallSoap().callWebService(paramName, paramValue, "RetriveDelArea", "RetriveDelArea");

                        BufferedReader bufferReader = new BufferedReader(new StringReader(response));
                        InputSource inputSource = new InputSource(bufferReader);
                        XmlParserNetwork xmlParserNetwork = new XmlParserNetwork();
                        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                        SAXParser saxParser = saxParserFactory.newSAXParser();
                        XMLReader xmlReader = saxParser.getXMLReader();
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xmlReader.setContentHandler(xmlParserNetwork);
                        xmlReader.parse(inputSource);
                        List<DataModelNetwork> list = xmlParserNetwork.list;
                        // A reply without items finds no area; the search text is never read as
                        // data.
                        searchResult = "";
                        if (list != null) {
                            for (DataModelNetwork dataModel : list) {
                                // Only the last item's string is kept.
                                searchResult = dataModel.getStrList();
                            }
                        }

                        if (!searchResult.equals("")) {
                            DelNonDelArea.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // records separated by '~', fields by '|': status | pincode | area name
                                    String list[] = searchResult.split("[~]");
                                    // Gives the same count as list.length, since the string is
                                    // split the same way twice. split drops trailing empty
                                    // records, so "a~b~" gives 2.
                                    Integer intCount = searchResult.split("[~]").length;

                                    for (Integer i = 0; i < intCount; i++) {
                                        // Each record has three fields; a blank area name at the
                                        // end is kept as an empty field.
                                        String recordResult[] = list[i].split("[|]", -1);

                                        TableRow newRow = new TableRow(getApplicationContext());
                                        TextView txtPincode = new TextView(getApplicationContext());
                                        // Record order differs from column order: field 1, the
                                        // pincode, goes first, and field 0, the status, goes
                                        // fourth. Indexing field 2 needs each record to hold at
                                        // least two '|' separators.
                                        txtPincode.setText(recordResult[1]);
                                        newRow.addView(txtPincode);
                                        // Single-space labels act as spacers between the data
                                        // columns, matching the spacers in the header.
                                        newRow.addView(addLabel(" ", "", ""));
                                        newRow.addView(addLabel(" ", "", ""));
                                        TextView txtdel = new TextView(getApplicationContext());
                                        txtdel.setText(recordResult[0]);
                                        newRow.addView(txtdel);
                                        newRow.addView(addLabel(" ", "", ""));
                                        newRow.addView(addLabel(" ", "", ""));
                                        TextView txtAreaName = new TextView(getApplicationContext());
                                        txtAreaName.setText(recordResult[2]);
                                        newRow.addView(txtAreaName);

                                        tblData.addView(newRow);
                                    }
                                }
                            });
                        } else {
                            DelNonDelArea.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "No Area Found...", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DelNonDelArea.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } finally {
                        Loading.dismiss();
                    }
                }
            }).start();
        } catch (Exception ex) {
            // Reached only for failures before the thread starts. Errors on the worker thread show
            // their own toast.
            Toast.makeText(getApplicationContext(), "Error While Fetching Delivery / Non Delivery Area...\nPlease Try Later...", Toast.LENGTH_SHORT).show();
            // Closes the screen after the toast.
            finish();
        }
    }


    /**
     * Clears the table and adds the header row. It runs before any data row, so the header stays
     * on top.
     */
    public void fillTableHeader() {
        try {

            tblData.removeAllViews();
            TableRow newRow = new TableRow(getApplicationContext());
            newRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            TextView txtArea = new TextView(getApplicationContext());
            txtArea.setText("Pincode");
            txtArea.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
            txtArea.setPadding(5, 0, 5, 0);
            newRow.addView(txtArea);

            newRow.addView(addLabel(" ", "", ""));
            newRow.addView(addLabel(" ", "", ""));


            TextView txtDelStatus = new TextView(getApplicationContext());
            txtDelStatus.setText("Status");
            txtDelStatus.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
            txtDelStatus.setPadding(5, 0, 5, 0);
            newRow.addView(txtDelStatus);

            newRow.addView(addLabel(" ", "", ""));
            newRow.addView(addLabel(" ", "", ""));

            TextView txtCenterName = new TextView(getApplicationContext());
            txtCenterName.setText("Area Name");
            txtCenterName.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
            txtCenterName.setPadding(5, 0, 5, 0);
            newRow.addView(txtCenterName);

            tblData.addView(newRow);

        } catch (Exception ex) {
            ex.printStackTrace();

        }


    }

    /**
     * Builds an orange label. A gravity of "center" or "right" sets the alignment, and any other
     * value keeps the default.
     */
    private TextView addLabel(String text, String gravity, String style) {
        TextView lbl = new TextView(getApplicationContext());
        lbl.setText(text);
        lbl.setTextColor(Color.parseColor("#E67115"));
        if (gravity.equals("center"))
            lbl.setGravity(Gravity.CENTER);
        else if (gravity.equals("right"))
            lbl.setGravity(Gravity.RIGHT);

        lbl.setPadding(5, 0, 5, 0);
        return lbl;
    }

}
