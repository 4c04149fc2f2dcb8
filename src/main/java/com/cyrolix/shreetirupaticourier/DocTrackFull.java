/*
 * Shows the full tracking record for one air waybill number received from the launching screen.
 * onCreate binds the labels and tables, then starts AsyncCall, which sends the number to the
 * "FetchTrackingDataFull" web call in the background. Back on the UI thread, the reply is
 * SAX-parsed into DataModelTracking records, whose delimited strings fill the booking labels and
 * build the tracking and delivery tables row by row. The digital-sign button and the underlined
 * delivery cells open DeliveryProof for the same document. The web reply and the split results
 * pass between the two phases through activity fields, so the parse step only sees what the
 * preceding background step stored.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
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

public class DocTrackFull extends AppCompatActivity {

    /**
     * Records produced by XmlParserTracking; left null until a reply is parsed.
     */
    List<DataModelTracking> data = null;
    /**
     * One '|'-separated booking record taken from the last non-null tracking record.
     */
    String bookingDetail;
    /**
     * Tracking and delivery data split into rows on '~' and headers split into columns on '|';
     * each row is later split again on '|'.
     */
    String[] trackingDetail;
    String[] trackingTitle;
    String[] deliveryDetail;
    String[] deliveryTitle;
    Button btn;
    /**
     * Holds the waybill number from the intent until doInBackground replaces it with the raw XML
     * reply, which onPostExecute then parses.
     */
    String Val;
    Integer i;
    TextView lblAwbno,
            lblFromCenter,
            lblToCenter,
            lblStatus,
            lblDate,
            lblWght,
            lblSadd1,
            lblSadd2,
            lblSadd3,
            lblSMob,
            lblRadd1,
            lblRadd2,
            lblRadd3,
            lblRMob,
            lblConsignor,
            lblConsignee;
    TableLayout tblTrack, tblDelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.layout_doc_track_full);

        //Initialize Booking Detail
        lblAwbno = findViewById(R.id.AwbFNo);
        lblFromCenter = findViewById(R.id.AwbFFromCenter);
        lblToCenter = findViewById(R.id.AwbFToCenter);
        lblDate = findViewById(R.id.AwbFDate);
        lblWght = findViewById(R.id.AwbFWght);
        lblConsignor = findViewById(R.id.AwbFConsignor);
        lblSadd1 = findViewById(R.id.AwbFSadd1);
        lblSadd2 = findViewById(R.id.AwbFSadd2);
        lblSadd3 = findViewById(R.id.AwbFSadd3);
        lblSMob = findViewById(R.id.AwbFSMob);
        lblConsignee = findViewById(R.id.AwbFConsignee);
        lblRadd1 = findViewById(R.id.AwbFRadd1);
        lblRadd2 = findViewById(R.id.AwbFRadd2);
        lblRadd3 = findViewById(R.id.AwbFRadd3);
        lblRMob = findViewById(R.id.AwbFRmob);
        lblStatus = findViewById(R.id.AwbFStatus);
        btn = findViewById(R.id.AwbDigSign);
        tblTrack = findViewById(R.id.AwbFTableTrackingDetail);
        tblDelivery = findViewById(R.id.AwbFTableDeliveryDetail);

        // getStringExtra returns null when "AwbNo" is absent, and that null is passed on unchanged
        // as the web call parameter.
        Val = getIntent().getStringExtra("AwbNo");
        // Constructing the task on the UI thread also shows its progress dialog, through the field
        // initializer.
        AsyncCall asyncCall = new AsyncCall();
        asyncCall.execute();

        // The button's visibility is set to VISIBLE only when a parsed record reports a digital
        // sign, and the handler sends an empty drsId with type "sign".
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DeliveryProof.class);
                // The document number is read from the label at click time, so it is whatever
                // book[0] put there, or the layout default if the booking record was not applied.
                intent.putExtra("docNo",lblAwbno.getText().toString());
                intent.putExtra("drsId","");
                intent.putExtra("type","sign");
                startActivity(intent);
            }
        });
    }

    /**
     * Shared by every underlined delivery cell; each cell's view id was set from that row's
     * eleventh field, so the id identifies which delivery row was tapped.
     */
    View.OnClickListener scanClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Looks the tapped cell up again by its own id; the id read back is what goes out as
            // drsId, with type "drs".
            TextView tv = (TextView) findViewById(v.getId());
            Intent intent = new Intent(getApplicationContext(), DeliveryProof.class);
            int id = tv.getId();
            intent.putExtra("docNo",lblAwbno.getText().toString());
            intent.putExtra("drsId",String.valueOf(id));
            intent.putExtra("type","drs");
            startActivity(intent);
        }
    };

    /**
     * Runs the web call off the UI thread and builds all views in onPostExecute, which Android
     * runs on the UI thread.
     */
    public class AsyncCall extends AsyncTask<String, Void, String> {
        //Progress dialog shown while the tracking detail is loaded
        final ProgressDialog Loading = ProgressDialog.show(DocTrackFull.this, "Please wait ...", "Retrieve Tracking Detail ...", true);

        /**
         * The String parameters are not used; the single request parameter "AWBNo" is filled from
         * Val.
         */
        @Override
        protected String doInBackground(String... p1) {
            String[] paramName = new String[1];
            paramName[0] = "AWBNo";

            String[] paramValue = new String[1];
            paramValue[0] = Val;

            CallSoap callSoap = new CallSoap();
            String xml = callSoap.callWebService(paramName, paramValue, "FetchTrackingDataFull", "FetchTrackingDataFull");
            // Stores the reply in Val so that onPostExecute reads it from the field; this is the
            // same string also passed to onPostExecute as result.
            Val = xml;
            return xml;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

                Loading.setCancelable(false);

            // The outer try exists only for its finally, so the dialog is dismissed on every exit
            // path, including the early returns below.
            try {
            try {

                XmlParserTracking parser = null;
                BufferedReader reader = null;
                SAXParserFactory factory = null;
                SAXParser sp = null;
                XMLReader xr = null;
                InputSource is = null;

                // Wraps the reply string as a SAX input; a null reply makes the StringReader
                // constructor throw, which the catch below turns into the error toast.
                reader = new BufferedReader(new StringReader(Val));
                is = new InputSource(reader);
                // Parser instance
                parser = new XmlParserTracking();
                factory = SAXParserFactory.newInstance();
                sp = factory.newSAXParser();
                xr = sp.getXMLReader();
                xr.setContentHandler(parser);
                // Resolve external entities to nothing
                xr.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });

                //  Read XMLdata
                xr.parse(is);

                // The parser instance fills its list while xr.parse runs, so the list is read only
                // after parsing finishes.
                data = parser.list;

                if (data == null) {
                    return;
                } else {
                    // Each non-null record overwrites the same fields, so with several records the
                    // last one decides what is displayed; the status label is set once per record.
                    for (final DataModelTracking tracking : data) {
                        if (tracking != null) {
                            //Get Booking Detail
                            bookingDetail = tracking.getDocBookingDataF();
                            //Get Status
                            lblStatus.setText(tracking.getDocStatusF());

                            // "[|]" and "[~]" are character classes, so the pipe is matched
                            // literally instead of acting as regex alternation:
                            // "Date|Place|Status".split("[|]") gives three titles.
                            trackingTitle = tracking.getDocTrackFTitle().split("[|]");
                            trackingDetail = tracking.getDocTrackingDataF().split("[~]");

                            deliveryTitle = tracking.getDocDeliveryFTitle().split("[|]");
                            deliveryDetail = tracking.getDocDeliveryDetailF().split("[~]");

                            // The button is only ever made visible here; nothing in this class
                            // hides it again.
                            if (tracking.getDigitalSignFound()) {
                                btn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Error While Fetching Data...", Toast
                        .LENGTH_SHORT).show();
                return;
            }
                try {
                    // Expects at least 15 '|'-separated fields in a fixed order. String.split
                    // drops trailing empty strings, so "A|B||" yields 2 elements; a short record
                    // throws on the missing index, which the empty catch swallows, leaving the
                    // remaining labels at their layout defaults. A null bookingDetail ends up the
                    // same way.
                    String[] book = bookingDetail.split("[|]");
                    if (!book[0].equals("")) {
                        lblAwbno.setText(book[0]);
                        lblFromCenter.setText(book[1]);
                        lblToCenter.setText(book[2]);
                        lblDate.setText(book[3]);
                        lblWght.setText(book[4]);
                        lblConsignor.setText(book[5]);
                        lblSadd1.setText(book[6]);
                        lblSadd2.setText(book[7]);
                        lblSadd3.setText(book[8]);
                        lblSMob.setText(book[9]);
                        lblConsignee.setText(book[10]);
                        lblRadd1.setText(book[11]);
                        lblRadd2.setText(book[12]);
                        lblRadd3.setText(book[13]);
                        lblRMob.setText(book[14]);
                    }
                } catch (Exception e) {
                }

                // The header needs eight titles and each detail row needs eight fields; a short
                // array throws, which skips the rest of this table, while rows already added stay
                // visible.
                try {
                    //Create Table Row For Tracking Heder
                    TableRow tr;

                    tr = new TableRow(getApplicationContext());
                    tr.setBackgroundColor(Color.parseColor("#E67115"));
                    tr.addView(addLabel(trackingTitle[0], "#FFFFFF"));
                    tr.addView(addLabel(trackingTitle[1], "#FFFFFF"));
                    tr.addView(addLabel(trackingTitle[2], "#FFFFFF"));
                    tr.addView(addLabel(trackingTitle[3], "#FFFFFF"));
                    tr.addView(addLabel(trackingTitle[4], "#FFFFFF"));
                    tr.addView(addLabel(trackingTitle[5], "#FFFFFF"));
                    tr.addView(addLabel(trackingTitle[6], "#FFFFFF"));
                    tr.addView(addLabel(trackingTitle[7], "#FFFFFF"));
                    tblTrack.addView(tr);

                    //Add TableRows For Tracking Detail
                    for (i = 0; i < trackingDetail.length; i++) {
                        String[] track = trackingDetail[i].split("[|]");
                        if (!track[0].equals("")) {
                            tr = new TableRow(getApplicationContext());
                            tr.setPadding(5, 0, 0, 0);
                            tr.addView(addLabel(track[0], "#E67115"));
                            tr.addView(addLabel(track[1], "#E67115"));
                            tr.addView(addLabel(track[2], "#E67115"));
                            tr.addView(addLabel(track[3], "#E67115"));
                            tr.addView(addLabel(track[4], "#E67115"));
                            tr.addView(addLabel(track[5], "#E67115"));
                            tr.addView(addLabel(track[6], "#E67115"));
                            tr.addView(addLabel(track[7], "#E67115"));
                            tblTrack.addView(tr);
                        }
                    }
                } catch (Exception e) {
                }

                // The delivery header takes ten titles, but each detail row needs eleven fields:
                // nine plain cells, an underlined tenth cell, and an eleventh numeric id.
                try {
                    //Create Table Row For Delivery Heder
                    TableRow tr;

                    tr = new TableRow(getApplicationContext());
                    tr.setBackgroundColor(Color.parseColor("#E67115"));
                    tr.addView(addLabel(deliveryTitle[0], "#FFFFFF"));
                    tr.addView(addLabel(deliveryTitle[1], "#FFFFFF"));
                    tr.addView(addLabel(deliveryTitle[2], "#FFFFFF"));
                    tr.addView(addLabel(deliveryTitle[3], "#FFFFFF"));
                    tr.addView(addLabel(deliveryTitle[4], "#FFFFFF"));
                    tr.addView(addLabel(deliveryTitle[5], "#FFFFFF"));
                    tr.addView(addLabel(deliveryTitle[6], "#FFFFFF"));
                    tr.addView(addLabel(deliveryTitle[7], "#FFFFFF"));
                    tr.addView(addLabel(deliveryTitle[8], "#FFFFFF"));
                    tr.addView(addLabel(deliveryTitle[9], "#FFFFFF"));
                    tblDelivery.addView(tr);

                    //Add TableRows For Delivery Detail
                    for (i = 0; i < deliveryDetail.length; i++) {
                        String[] del = deliveryDetail[i].split("[|]");
                        // Rows whose first field is empty are skipped, for example the single ""
                        // that an empty delivery string splits into.
                        if (!del[0].equals("")) {
                            tr = new TableRow(getApplicationContext());
                            tr.setPadding(5, 0, 0, 0);
                            tr.addView(addLabel(del[0], "#E67115"));
                            tr.addView(addLabel(del[1], "#E67115"));
                            tr.addView(addLabel(del[2], "#E67115"));
                            tr.addView(addLabel(del[3], "#E67115"));
                            tr.addView(addLabel(del[4], "#E67115"));
                            tr.addView(addLabel(del[5], "#E67115"));
                            tr.addView(addLabel(del[6], "#E67115"));
                            tr.addView(addLabel(del[7], "#E67115"));
                            tr.addView(addLabel(del[8], "#E67115"));

                            TextView txt = new TextView(getApplicationContext());
                            txt.setTextColor(Color.parseColor("#E67115"));
                            txt.setPadding(10, 0, 15, 0);
                            txt.setTypeface(null, Typeface.BOLD);
                            // The span covers the whole text, so the entire cell is underlined to
                            // mark it as tappable.
                            SpannableString content = new SpannableString(del[9]);
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            txt.setText(content);
                            // The eleventh field becomes the view id that scanClick forwards as
                            // drsId; "42" gives drsId "42", while a non-numeric value throws
                            // NumberFormatException and stops adding the remaining delivery rows.
                            txt.setId(Integer.parseInt(del[10]));
                            txt.setOnClickListener(scanClick);

                            tr.addView(txt);
                            tblDelivery.addView(tr);
                        }
                    }
                } catch (Exception e) {
                }
            } finally {
                Loading.dismiss(); // Final Work Done Close Progress Bar
            }
        }
    }

    //Create Manual TextView to add in tableRow
    public TextView addLabel(String val, String color) {
        final TextView txt = new TextView(getApplicationContext());
        txt.setText(val);
        txt.setTextColor(Color.parseColor(color));
        txt.setPadding(10, 0, 15, 0);
        return txt;
    }
}
