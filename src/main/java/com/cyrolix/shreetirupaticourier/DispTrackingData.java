/*
 * Shows the tracking result for one AWB number passed in the "AwbNo" intent extra. onCreate binds
 * the labels, wires the three phone labels to a call listener and asks for CALL_PHONE on Android M
 * and later, then starts an AsyncCall. AsyncCall sends the number to the SOAP method
 * "FetchTrackingData" off the UI thread. Back on the UI thread, it parses the XML reply with
 * XmlParserTracking into DataModelTracking entries, fills the labels and turns the tilde-separated
 * history into table rows. The field Val is shared: it holds the AWB number until doInBackground
 * replaces it with the raw response, which onPostExecute then parses.
 */
package com.cyrolix.shreetirupaticourier;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DispTrackingData extends AppCompatActivity {
    TableLayout tblHistory;
    TextView lblAwbNo, lblFromCenter, lblToCenter, lblDateTime, lblConsignee, lblStatus, lblCenter, lblAddress,
             lblMobileNo, lblMgrPhNo, lblCenterPhone, lblType, lblBranch, lblDate;
    /**
     * Raw "|"-separated booking record from the last non-null tracking entry, split into labels
     * after the entry loop.
     */
    String bookingDetail;
    /**
     * History records, one per table row, each itself a "|"-separated record.
     */
    String[] trackingDetail;
    /**
     * Loop index for the history rows in onPostExecute.
     */
    Integer i;
    /**
     * Val first holds the AWB number from the intent, then the service response; strAddress is
     * rebuilt for each tracking entry.
     */
    String Val, strAddress;
    List<DataModelTracking> data=null;
    /**
     * Request code that links the permission request in onCreate to onRequestPermissionsResult.
     */
    static final int REQUEST_CALL_PHONE = 100;
    /**
     * Dials the number shown in the clicked label. It removes dashes, drops the four-character
     * "(n) " prefix written in onPostExecute and keeps only the text before the first comma.
     * Example: "(1) 0261-111,0261-222" becomes "(1) 0261111,0261222", then "0261111,0261222", then
     * "0261111".
     */
    private View.OnClickListener  makeCall = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TextView txt = (TextView) findViewById(v.getId());
            String txtValue = txt.getText().toString().replace("-","");
            String mobileNo = txtValue.substring(4,txtValue.length());

            if(mobileNo.contains(","))
            {
                int lastIndex = mobileNo.indexOf(",");
                mobileNo = mobileNo.substring(0,lastIndex);
            }

            // Permission is checked again on each click because the user may have refused it;
            // ACTION_CALL needs CALL_PHONE granted.
            int permissionCheck = getPackageManager().checkPermission(Manifest.permission.CALL_PHONE, getPackageName());
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+mobileNo)); // Here passing the number to call.
                startActivity(intent);
            }
            else
            {
                // Without permission nothing is dialled and the user only sees this hint.
                Toast.makeText(getApplicationContext(),"Allow this App To Make a Call...",Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_disp_tracking_data);

        lblAwbNo = (TextView)findViewById(R.id.awbnovalue);
        lblFromCenter= (TextView)findViewById(R.id.awbFromCenter);
        lblToCenter=(TextView)findViewById(R.id.awbToCenter);
        lblDateTime=(TextView)findViewById(R.id.awbDateTime);
        lblConsignee=(TextView)findViewById(R.id.awbConsignee);
        lblStatus=(TextView)findViewById(R.id.statusvalue);
        lblCenter=(TextView)findViewById(R.id.centervalue);
        lblAddress=(TextView)findViewById(R.id.addressValue);
        lblCenterPhone=(TextView)findViewById(R.id.phonevalue);
        lblMobileNo=(TextView)findViewById(R.id.contactmobvalue);
        lblMgrPhNo=(TextView)findViewById(R.id.mgrmobvalue);

        tblHistory=(TableLayout)findViewById(R.id.tblLayout);
        // Only the middle (branch) column stretches, so type and date keep their natural widths.
        tblHistory.setColumnStretchable(0, false);
        tblHistory.setColumnStretchable(1, true);
        tblHistory.setColumnStretchable(2, false);

        lblCenterPhone.setOnClickListener(makeCall);
        lblMobileNo.setOnClickListener(makeCall);
        lblMgrPhNo.setOnClickListener(makeCall);

        //region Checking Permission
        int sdkVersion = Build.VERSION.SDK_INT;
        // Runtime permission requests exist only from API 23; older versions grant CALL_PHONE at
        // install.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(DispTrackingData.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            {
                // The answer arrives asynchronously in onRequestPermissionsResult with
                // REQUEST_CALL_PHONE.
                ActivityCompat.requestPermissions(DispTrackingData.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
            }
        }
        //endregion

        Val=getIntent().getStringExtra("AwbNo");
        // Constructing AsyncCall already shows the progress dialog, because the dialog is created
        // in a field initializer on the UI thread.
        AsyncCall asyncCall=new AsyncCall();
        asyncCall.execute();
    }

    // Result of the permission request for making a call
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults)
    {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M)
        {
            // Only this screen's own request code is handled; other codes fall through with no
            // effect.
            switch (requestCode)
            {
                case REQUEST_CALL_PHONE:
                {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0]
                            == PackageManager.PERMISSION_GRANTED)
                    {
                        // permission granted, nothing else to do
                    }
                    else
                    {
                        // permission denied, tell the user
                        Toast.makeText(getApplicationContext(), "Allow this App To Make a Call...", Toast.LENGTH_SHORT).show();
                    }
                    // A grant needs no follow-up because makeCall checks the permission anew on
                    // every click.
                    return;
                }
            }
        }
    }

    public class AsyncCall extends AsyncTask<String,Void,String>
    {
        /**
         * Shown from construction until the finally block of onPostExecute dismisses it, whether
         * parsing succeeds or fails.
         */
        final ProgressDialog Loading = ProgressDialog.show(DispTrackingData.this,"Please wait ...","Retrieve Tracking Detail ...", true);

        @Override
        protected String doInBackground(String... params) {

            //region To get Parameter Details
            String[] paramName={"AWBNo"};
            // Names and values are matched by index, so the service receives AWBNo = the number
            // from the intent.
            String[] paramValue={Val};
            //endregion

            CallSoap callSoap = new CallSoap();
            // The same string is passed as both method name and action to CallSoap.
            String response = callSoap.callWebService(paramName, paramValue,"FetchTrackingData", "FetchTrackingData");

            // Replacing Val is what hands the response to onPostExecute, which parses Val rather
            // than its parameter; both hold the same string.
            Val=response;
            return response;
        }

        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);
            Loading.setCancelable(false);

            try
            {
                BufferedReader reader = new BufferedReader(new StringReader(Val));
                InputSource inputSource = new InputSource(reader);

                /* get a factory */
                SAXParserFactory spf = SAXParserFactory.newInstance();
                /* get a new instance of parser */
                SAXParser sp = spf.newSAXParser();

                /* get the XMLReader of the SAXParser we created */
                XMLReader xr = sp.getXMLReader();

                /* create a new ContentHandler and apply it to the XML-Reader */
                XmlParserTracking myXMLHandler = new XmlParserTracking();
                xr.setContentHandler(myXMLHandler);

                /* parse the xml-data from the service response */
                xr.parse(inputSource);

                // The handler's list may be null, in which case nothing is displayed and only the
                // dialog is dismissed.
                data=myXMLHandler.list;

                if(data!=null)
                {
                    // When the list has several entries, each one overwrites the labels, so the
                    // last non-null entry wins. bookingDetail and trackingDetail also keep the
                    // last entry's values.
                    for(DataModelTracking obj:data)
                    {
                        if(obj!=null)
                        {
                            lblAwbNo.setText(obj.getDocNo());

                            bookingDetail=obj.getDocBookingData();

                            lblStatus.setText(obj.getDocStatus());
                            // The pattern "[~]" is a character class, so the split is on a literal
                            // tilde.
                            trackingDetail = obj.getDocTrackingData().split("[~]");
                            lblCenter.setText(obj.getLastCenter());

                            // Reset for each entry so that lines from an earlier entry do not
                            // carry over.
                            strAddress="";
                            // Non-empty lines are joined with newlines and the third line gets no
                            // trailing newline. Example: "A", "", "C" gives "A\nC".
                            if(obj.getAddress1().length() != 0)
                            {
                                strAddress=obj.getAddress1()+ "\n";
                            }
                            if(obj.getAddress2().length() != 0)
                            {
                                strAddress=strAddress+ obj.getAddress2() + "\n";
                            }

                            if(obj.getAddress3().length() != 0)
                            {
                                strAddress=strAddress + obj.getAddress3();
                            }

                            lblAddress.setText(strAddress);

                            // When phone2 is already part of phone1, only phone1 is shown. This
                            // includes an empty phone2, since every string contains "". Example:
                            // "0261-111" and "" gives "(1) 0261-111".
                            if(obj.getCenterPhone1().contains(obj.getCenterPhone2()))
                            {
                                lblCenterPhone.setText("(1) " + obj.getCenterPhone1());
                            }
                            else
                            {
                                lblCenterPhone.setText("(1) " + obj.getCenterPhone1()+","+obj.getCenterPhone2());
                            }

                            // The mobile number is shown only if neither centre phone already
                            // contains it. An empty mobile number is contained in any string, so
                            // the label then keeps its layout text.
                            if(!obj.getCenterPhone1().contains(obj.getMobileNo()) && !obj.getCenterPhone2().contains(obj.getMobileNo())){
                                lblMobileNo.setText("(2) " + obj.getMobileNo());
                            }

                            // The manager number is shown only if it does not repeat any of the
                            // three numbers shown above it.
                            if(!obj.getCenterPhone1().contains(obj.getMgrPhNo())
                                    && !obj.getCenterPhone2().contains(obj.getMgrPhNo())
                                    && !obj.getMobileNo().contains(obj.getMgrPhNo())) {
                                lblMgrPhNo.setText("(3) " + obj.getMgrPhNo());
                            }
                        }
                    }

                    // The booking record is "|"-separated, in the order AWB, from center, to
                    // center, date, consignee. Fewer than five fields throws, and the catch below
                    // ends all further rendering. bookingDetail stays null if every list entry was
                    // null.
                    String[] bookingData = bookingDetail.split("[|]");
                    // Replaces the AWB text set from getDocNo with the booking record's first
                    // field.
                    lblAwbNo.setText(bookingData[0]);        //AwbNo
                    lblFromCenter.setText(bookingData[1]);   //From Center
                    lblToCenter.setText(bookingData[2]);     //To Center
                    lblDateTime.setText(bookingData[3]);     // Date
                    lblConsignee.setText(bookingData[4]);    //Consignee

                    // Header row with the titles Type, Branch and Date, added before the history
                    // rows.
                    TableRow row=null;
                    // This is the same view as tblHistory, looked up again by the same id.
                    TableLayout table = (TableLayout)findViewById(R.id.tblLayout);
                    table.setColumnShrinkable(1,true);
                    row= new TableRow(getApplicationContext());
                    row.setBackgroundColor(Color.parseColor("#E67115"));

                    TextView lbltype=new TextView(getApplicationContext());
                    lbltype.setText("Type");
                    lbltype.setGravity(Gravity.CENTER);
                    lbltype.setTextColor(Color.parseColor("#FFFFFF"));
                    lbltype.setPadding(5,10,0,10);
                    row.addView(lbltype);

                    TextView lblbranch=new TextView(getApplicationContext());
                    lblbranch.setText("Branch");
                    lblbranch.setGravity(Gravity.CENTER);
                    lblbranch.setTextColor(Color.parseColor("#FFFFFF"));
                    row.addView(lblbranch);

                    TextView lbldate=new TextView(getApplicationContext());
                    lbldate.setText("Date");
                    lbldate.setGravity(Gravity.CENTER);
                    lbldate.setTextColor(Color.parseColor("#FFFFFF"));
                    row.addView(lbldate);

                    table.addView(row);

                    // Each history record needs at least four "|" fields: type, branch and two
                    // date parts. A shorter record throws, is caught below and stops further rows,
                    // while rows already added stay on screen.
                    for(i=0; i<trackingDetail.length; i++)
                    {
                        String[] trackData = trackingDetail[i].split("[|]");
                        row= new TableRow(getApplicationContext());

                        lblType=new TextView(getApplicationContext());
                        lblBranch=new TextView(getApplicationContext());
                        lblDate=new TextView(getApplicationContext());

                        // -1 is MATCH_PARENT, so each row spans the table's width.
                        TableRow.LayoutParams params = new TableRow.LayoutParams(-1);
                        row.setLayoutParams(params);
                        row.setPadding(5,0,0,0);

                        lblType.setTextColor(Color.parseColor("#FFFFFF"));
                        lblType.setGravity(Gravity.LEFT);
                        lblType.setPadding(0,0,10,0);
                        lblType.setText(trackData[0]);

                        lblBranch.setTextColor(Color.parseColor("#FFFFFF"));
                        lblBranch.setText(trackData[1]);

                        lblDate.setTextColor(Color.parseColor("#FFFFFF"));
                        lblDate.setGravity(Gravity.RIGHT);
                        lblDate.setPadding(0,0,15,0);
                        // The third and fourth fields share one cell on two lines.
                        lblDate.setText(trackData[2] + "\n" + trackData[3]);
                        row.addView(lblType);
                        row.addView(lblBranch);
                        row.addView(lblDate);
                        tblHistory.addView(row);
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure (XML parsing, null booking data, short records) is only logged;
                // labels already set keep their values.
                e.printStackTrace();
            }
            finally
            {
                // Dismissing in finally closes the dialog even when parsing or rendering fails.
                Loading.dismiss();
            }
        }
    }
}
