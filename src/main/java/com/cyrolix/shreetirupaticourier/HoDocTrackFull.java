/*
 * Shows the full tracking record for one airway bill number, passed in the "AwbNo" intent extra.
 * onCreate binds the labels and tables, then starts AsyncCall, whose progress dialog appears as
 * soon as the task is constructed. The background step calls the FetchTrackingDataFull SOAP
 * method; onPostExecute parses the XML reply with XmlParserTracking and fills the booking labels,
 * a tracking table and a delivery table from '|'- and '~'-delimited strings. The signature button
 * and each delivery-row link both open DeliveryProof with the text of the AWB label, which holds
 * the fetched number once the booking labels are filled.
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
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoDocTrackFull extends AppCompatActivity {

    TextView lblAwbno,lblFromCenter,lblToCenter,lblDate,lblWght,lblConsignor,lblSadd1,lblSadd2,lblSadd3,lblSMob,lblConsignee,lblRadd1,lblRadd2,lblRadd3,lblRMob,lblHoType,lblHoProduct,lblHoFreight,lblHoTotal,lblStatus,lblHoPODCharge,lblHoDelCharge,lblHoTax,lblHoAmount,lblHoInsCharge;


    TableLayout tblTrack,tblDelivery;
    /**
     * Val starts as the AWB number from the intent and is replaced by the raw SOAP reply in
     * doInBackground; onPostExecute parses Val rather than its argument, and both hold the same
     * string.
     */
    String Val;
    Button btn ;
    String bookingDetail;
    /**
     * The detail arrays hold one '~'-separated record per element and the title arrays one
     * '|'-separated header per column. They stay null when no entry is parsed, and each table
     * block then throws on its first index and draws nothing.
     */
    String[] trackingDetail;
    String[] trackingTitle;
    String[] deliveryDetail;
    String[] deliveryTitle;
    /**
     * Boxed counter shared by both table loops; each loop resets it to 0 before use.
     */
    Integer i;
    List<DataModelTracking> data = null;
    AsyncCall asyncCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_doc_track_full);

        lblAwbno=(TextView)findViewById(R.id.HoAwbFNo);
        lblFromCenter=(TextView)findViewById(R.id.HoAwbFFromCenter);
        lblToCenter=(TextView)findViewById(R.id.HoAwbFToCenter);
        lblDate=(TextView)findViewById(R.id.HoAwbFDate);
        lblWght=(TextView)findViewById(R.id.HoAwbFWght);
        lblConsignor=(TextView)findViewById(R.id.HoAwbFConsignor);
        lblSadd1=(TextView)findViewById(R.id.HoAwbFSadd1);
        lblSadd2=(TextView)findViewById(R.id.HoAwbFSadd2);
        lblSadd3=(TextView)findViewById(R.id.HoAwbFSadd3);
        lblSMob=(TextView)findViewById(R.id.HoAwbFSMob);
        lblConsignee=(TextView)findViewById(R.id.HoAwbFConsignee);
        lblRadd1=(TextView)findViewById(R.id.HoAwbFRadd1);
        lblRadd2=(TextView)findViewById(R.id.HoAwbFRadd2);
        lblRadd3=(TextView)findViewById(R.id.HoAwbFRadd3);
        lblRMob=(TextView)findViewById(R.id.HoAwbFRmob);
        lblHoType=(TextView)findViewById(R.id.HoType);
        lblHoProduct=(TextView)findViewById(R.id.HoProduct);
        lblHoFreight=(TextView)findViewById(R.id.HoFreight);
        lblHoTotal=(TextView)findViewById(R.id.HoTotal);
        lblHoPODCharge=(TextView)findViewById(R.id.HoPODCharge);
        lblHoDelCharge=(TextView)findViewById(R.id.HoDelCharge);
        lblHoTax=(TextView)findViewById(R.id.HoTax);
        lblHoAmount=(TextView)findViewById(R.id.HoAmount);
        lblHoInsCharge = (TextView)findViewById(R.id.HoInsCharge);
        lblStatus =(TextView)findViewById(R.id.HoAwbFStatus);

        btn=(Button)findViewById(R.id.AwbDigSign);

        tblTrack = (TableLayout)findViewById(R.id.AwbFTableTrackingDetail);
        tblDelivery=(TableLayout)findViewById(R.id.AwbFTableDeliveryDetail);

        Intent intent = getIntent();
        // A missing "AwbNo" extra leaves Val null, and that null is what goes to CallSoap as the
        // AWBNo value.
        Val=intent.getStringExtra("AwbNo");

        // Constructing AsyncCall shows the progress dialog at once, from its field initializer,
        // before execute starts the background call.
        asyncCall = new AsyncCall();
        asyncCall.execute();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the AWB label's current text as docNo, an empty drsId and type "sign";
                // scanClick sends the same docNo with a DRS id and type "drs".
                Intent signIntent = new Intent(getApplicationContext(), DeliveryProof.class);
                signIntent.putExtra("docNo", lblAwbno.getText().toString());
                signIntent.putExtra("drsId", "");
                signIntent.putExtra("type", "sign");
                startActivity(signIntent);
            }
        });

    }
    /** A fetch still running when the screen goes away no longer holds its dialog's window. */
    @Override
    protected void onDestroy() {
        asyncCall.Loading.dismiss();
        super.onDestroy();
    }

    public class AsyncCall extends AsyncTask<String, Void, String> {

        /**
         * Built on the UI thread when the task is constructed in onCreate; the finally block in
         * onPostExecute and onDestroy both dismiss it.
         */
        final ProgressDialog Loading = ProgressDialog.show(HoDocTrackFull.this, "Please wait ...", "Retrieve Tracking Detail ...", true);

        @Override
        protected String doInBackground(String... strings) {

            // Method and object name are the same string; the single AWBNo parameter carries the
            // number read from the intent.
            String methodName = "FetchTrackingDataFull";
            String objectName = "FetchTrackingDataFull";
            String[] paramName = {"AWBNo"};
            String[] paramValue = {Val};
            CallSoap callSoap = new CallSoap();
            String result = callSoap.callWebService(paramName, paramValue, methodName, objectName);
            // onPostExecute reads the reply from this field; from here on, the number from the
            // intent is no longer held by the activity.
            Val=result;

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Loading.setCancelable(false);

            // The outer try exists so its finally dismisses the dialog on every path through
            // onPostExecute, including the early returns for a null list or a parse error.
            try {
                try {
                    Reader reader = new BufferedReader(
                            new StringReader(Val));
                    InputSource is = new InputSource(reader);
                    XmlParserTracking myParser = new XmlParserTracking();
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    xr.setContentHandler(myParser);
                    // XmlParserTracking collects DataModelTracking entries into its list during
                    // this parse; malformed XML throws and ends in the error toast below.
                    xr.parse(is);
                    data = myParser.list;
                    if (data == null) {
                        return;
                    }

                    // Every non-null entry overwrites the same fields, so with several entries the
                    // last one supplies the status, booking, title and detail strings shown.
                    for (DataModelTracking entry : data) {
                        if (entry != null) {
                            bookingDetail = entry.getDocBookingDataF();
                            lblStatus.setText(entry.getDocStatusF());

                            // String.split without a limit drops trailing empty strings, so "a~b~"
                            // yields two records; a null getter result throws here and ends in the
                            // error toast.
                            trackingTitle = entry.getDocTrackFTitle().split("[|]");
                            trackingDetail = entry.getDocTrackingDataF().split("[~]");
                            deliveryTitle = entry.getDocDeliveryFTitle().split("[|]");
                            deliveryDetail = entry.getDocDeliveryDetailF().split("[~]");

                            // Visibility is only ever switched to VISIBLE, so the button shows if
                            // any parsed entry reports a digital signature.
                            if(entry.getDigitalSignFound()) {
                                btn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error While Fetching Data...", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // If no entry was parsed, bookingDetail is still null. The split then throws,
                    // and the empty catch skips the booking labels.
                    String[] Booking = bookingDetail.split("[|]", -1);
                    // The -1 limit above keeps trailing empty fields, so "A|B||" gives four
                    // elements. All 24 fields (23 pipes) are needed; a shorter string throws
                    // partway, leaving the labels already set. An empty first field leaves every
                    // booking label untouched.
                    if (!Booking[0].equals("")) {
                        lblAwbno.setText(Booking[0]);
                        lblFromCenter.setText(Booking[1]);
                        lblToCenter.setText(Booking[2]);
                        lblDate.setText(Booking[3]);
                        lblWght.setText(Booking[4]);
                        lblConsignor.setText(Booking[5]);
                        lblSadd1.setText(Booking[6]);
                        lblSadd2.setText(Booking[7]);
                        lblSadd3.setText(Booking[8]);
                        lblSMob.setText(Booking[9]);
                        lblConsignee.setText(Booking[10]);
                        lblRadd1.setText(Booking[11]);
                        lblRadd2.setText(Booking[12]);
                        lblRadd3.setText(Booking[13]);
                        lblRMob.setText(Booking[14]);
                        lblHoFreight.setText(Booking[15]);
                        lblHoPODCharge.setText(Booking[16]);
                        lblHoDelCharge.setText(Booking[17]);
                        lblHoInsCharge.setText(Booking[18]);
                        lblHoTotal.setText(Booking[19]);
                        lblHoTax.setText(Booking[20]);
                        lblHoAmount.setText(Booking[21]);
                        lblHoType.setText(Booking[22]);
                        lblHoProduct.setText(Booking[23]);
                    }
                } catch (Exception ex) {}

                try {

                    // The header needs eight titles; with fewer, an index throws before
                    // tblTrack.addView, so neither the header nor any tracking row is drawn.
                    TableRow tbrow = new TableRow(getApplicationContext());
                    tbrow.setBackgroundColor(Color.parseColor("#E67115"));
                    tbrow.addView(addLabel(trackingTitle[0], "#FFFFFF"));
                    tbrow.addView(addLabel(trackingTitle[1], "#FFFFFF"));
                    tbrow.addView(addLabel(trackingTitle[2], "#FFFFFF"));
                    tbrow.addView(addLabel(trackingTitle[3], "#FFFFFF"));
                    tbrow.addView(addLabel(trackingTitle[4], "#FFFFFF"));
                    tbrow.addView(addLabel(trackingTitle[5], "#FFFFFF"));
                    tbrow.addView(addLabel(trackingTitle[6], "#FFFFFF"));
                    tbrow.addView(addLabel(trackingTitle[7], "#FFFFFF"));
                    tblTrack.addView(tbrow);

                    int x = trackingDetail.length;
                    for (i = 0; i < x; i++) {
                        // Each record needs eight fields. A record with an empty first field, such
                        // as the single "" from an empty detail string, is skipped; a shorter one
                        // throws, which ends the loop but keeps the rows already added.
                        String[] Tracking = trackingDetail[i].split("[|]", -1);
                        if (Tracking[0].equals("")) {

                        } else {

                            TableRow trow = new TableRow(getApplicationContext());
                            trow.setPadding(5, 0, 0, 0);
                            trow.addView(addLabel(Tracking[0], "#E67115"));
                            trow.addView(addLabel(Tracking[1], "#E67115"));
                            trow.addView(addLabel(Tracking[2], "#E67115"));
                            trow.addView(addLabel(Tracking[3], "#E67115"));
                            trow.addView(addLabel(Tracking[4], "#E67115"));
                            trow.addView(addLabel(Tracking[5], "#E67115"));
                            trow.addView(addLabel(Tracking[6], "#E67115"));
                            trow.addView(addLabel(Tracking[7], "#E67115"));
                            tblTrack.addView(trow);

                        }

                    }

                } catch (Exception ex) {

                }

                try {
                    // Ten titles here: nine plain columns plus a tenth over the proof link.
                    TableRow tbrow = new TableRow(getApplicationContext());
                    tbrow.setBackgroundColor(Color.parseColor("#E67115"));
                    tbrow.addView(addLabel(deliveryTitle[0], "#FFFFFF"));
                    tbrow.addView(addLabel(deliveryTitle[1], "#FFFFFF"));
                    tbrow.addView(addLabel(deliveryTitle[2], "#FFFFFF"));
                    tbrow.addView(addLabel(deliveryTitle[3], "#FFFFFF"));
                    tbrow.addView(addLabel(deliveryTitle[4], "#FFFFFF"));
                    tbrow.addView(addLabel(deliveryTitle[5], "#FFFFFF"));
                    tbrow.addView(addLabel(deliveryTitle[6], "#FFFFFF"));
                    tbrow.addView(addLabel(deliveryTitle[7], "#FFFFFF"));
                    tbrow.addView(addLabel(deliveryTitle[8], "#FFFFFF"));
                    tbrow.addView(addLabel(deliveryTitle[9], "#FFFFFF"));
                    tblDelivery.addView(tbrow);

                    int x = deliveryDetail.length;

                    for (i = 0; i < x; i++) {
                        // Each delivery record needs eleven fields: nine plain columns, the link
                        // text at index 9 and a numeric DRS id at index 10. For example, a record
                        // ending "|View|1234" gives a link reading View with view id 1234.
                        String[] Tracking = deliveryDetail[i].split("[|]", -1);

                        if (Tracking[0].equals("")) {

                        } else {

                            TableRow trow = new TableRow(getApplicationContext());
                            trow.setPadding(5, 0, 0, 0);
                            trow.addView(addLabel(Tracking[0], "#E67115"));
                            trow.addView(addLabel(Tracking[1], "#E67115"));
                            trow.addView(addLabel(Tracking[2], "#E67115"));
                            trow.addView(addLabel(Tracking[3], "#E67115"));
                            trow.addView(addLabel(Tracking[4], "#E67115"));
                            trow.addView(addLabel(Tracking[5], "#E67115"));
                            trow.addView(addLabel(Tracking[6], "#E67115"));
                            trow.addView(addLabel(Tracking[7], "#E67115"));
                            trow.addView(addLabel(Tracking[8], "#E67115"));
                            // underlined link; its view id carries the DRS id for scanClick
                            TextView Scan = new TextView(getApplicationContext());
                            Scan.setTextColor(Color.parseColor("#E67115"));
                            Scan.setPadding(10, 0, 15, 0);
                            Scan.setTypeface(null, Typeface.BOLD);
                            SpannableString content = new SpannableString(Tracking[9]);
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            Scan.setText(content);
                            // The DRS id becomes the view id so scanClick can read it back; a
                            // non-numeric id throws NumberFormatException before this row is added
                            // and ends the loop.
                            Scan.setId(Integer.parseInt(Tracking[10]));
                            Scan.setOnClickListener(scanClick);
                            trow.addView(Scan);


                            tblDelivery.addView(trow);
                        }

                    }

                } catch (Exception ex) {

                }
            }
            finally {
                // Runs after the returns and swallowed exceptions above as well, so the dialog
                // closes once the reply has been handled.
                Loading.dismiss();
            }
        }
    }

    /**
     * Builds one unattached table cell with the given text and a color parsed from a "#RRGGBB"
     * string; the 10 and 15 pixel left and right padding separates the columns. Color.parseColor
     * throws IllegalArgumentException on a malformed color, and every call site sits inside a try
     * block.
     */
    public TextView addLabel (String val, String cl) {

        TextView lbl = new TextView(getApplicationContext());
        lbl.setText(val);
        lbl.setTextColor(Color.parseColor(cl));
        lbl.setPadding(10,0,15,0);

        return lbl;

    }
    /**
     * Shared by every delivery-row link; it reads the clicked link's view id back as the DRS id
     * and opens DeliveryProof with type "drs" and the AWB label's text as docNo. For example, a
     * link with id 1234 sends drsId "1234".
     */
    View.OnClickListener scanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // findViewById returns the first view in the hierarchy with this id, so a equals the
            // clicked link's id.
            TextView VwStatus = (TextView) HoDocTrackFull.this.findViewById(v.getId());
            Intent intent = new Intent(getApplicationContext(), DeliveryProof.class);
            int a =  VwStatus.getId();
            intent.putExtra("docNo",lblAwbno.getText().toString());
            intent.putExtra("drsId",String.valueOf(a));
            intent.putExtra("type", "drs");
            startActivity(intent);
        }
    };
}
