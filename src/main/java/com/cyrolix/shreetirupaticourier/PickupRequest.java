/*
 * Lets a user request a courier pickup: it loads a list of centers for the location field and then
 * submits the filled form to a SOAP service. On create, a non-cancelable progress dialog stays up
 * while a background thread calls RetreiveCenters and parses the XML reply with a SAX handler. It
 * cuts each pipe-separated center entry down to the text before its first comma and gives those
 * names to the location autocomplete. The send button checks connectivity and calls send(), which
 * validates the six fields and posts them to AddPickUpRequest on a second thread. Both threads
 * share the res field and touch views only through runOnUiThread.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PickupRequest extends AppCompatActivity {
    EditText edtpickname,edtpickphone,edtpickgoods,edtpickweight,edtpickaddress;
    AutoCompleteTextView edtpicklocation;
    Button btnpicksend;

    /**
     * Scratch string shared by both background threads and by the UI runnable at 194, which reads
     * whatever value res holds when it runs.
     */
    String res="";
    /**
     * centerEntries holds the raw pipe-split entries and locations the center names handed to the
     * adapter; both are replaced for each parsed list element.
     */
    String[] centerEntries,locations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pickup_request);

        AppCommon app = ((AppCommon) this.getApplicationContext());

        edtpickname = findViewById(R.id.pickyourname);
        edtpickphone = findViewById(R.id.pickphone);
        edtpickgoods = findViewById(R.id.pickgoods);
        edtpickweight = findViewById(R.id.pickweight);
        edtpickaddress = findViewById(R.id.pickaddress);
        edtpicklocation = findViewById(R.id.picklocation);
        btnpicksend = findViewById(R.id.btnSendInquiry);

        // The dialog is indeterminate and not cancelable, so the form stays blocked until the
        // finally block at 115 dismisses it.
        final ProgressDialog Loading = ProgressDialog.show(PickupRequest.this, "Please Wait ... ", "Fetching Center List...", true, false);

        Thread fetchCenters = new Thread( new Runnable() {
            @Override
            public void run() {
                try
                {

                    String[] pName = {"isRo"};
                    String[] pVal = {"0"};

                    // The call blocks on the network, which is why it runs on this thread and not
                    // on the UI thread.
                    String strResp = new CallSoap().callWebService(pName,pVal,"RetreiveCenters","RetreiveCenters");

                    // Wraps the reply string as an InputSource so the SAX parser reads it from
                    // memory.
                    BufferedReader br = new BufferedReader(new StringReader(strResp));
                    InputSource is = new InputSource(br);

                    XmlParserHome myXMLHandler = new XmlParserHome();
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    xr.setContentHandler(myXMLHandler);
                    xr.parse(is);


                    // The handler fills list during parse; for this call, getCenters() of an
                    // element carries the pipe-separated entries.
                    List<DataModelHome> data1 = myXMLHandler.list;
                    if(data1!=null) {
                        for (DataModelHome s : data1) {

                            if (s != null) {

                                res = s.getCenters();
                                // "[|]" is a character class matching a literal pipe, because a
                                // bare "|" means alternation in a regex; "A,1|B,2" gives
                                // ["A,1","B,2"].
                                centerEntries = res.split("[|]");
                            }
                            // keep only the center name (text before the first comma) of each entry
                            res = "";
                            // Rebuilds res as pipe-joined names, so "A,1|B,2" becomes "A|B"; an
                            // entry with no comma makes indexOf return -1, substring throws, and
                            // the catch at 105 handles it.
                            for (int i =0;i < centerEntries.length;i++)
                            {
                                // Puts a separator only between names, not before the first.
                                if(res!="")
                                    res += "|";

                                res += centerEntries[i].substring(0,centerEntries[i].indexOf(","));
                            }
                            // Since this runs for each list element, the last element's names are
                            // the ones the adapter gets.
                            locations = res.split("[|]");

                        }
                    }
                    // The adapter is attached on the UI thread because views may only be changed
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.simple_list_pickup_center_item, locations);
                            edtpicklocation.setAdapter(adapter);
                            // Suggestions appear after one typed character.
                            edtpicklocation.setThreshold(1);

                        }
                    });
                }catch (final Exception ex){
                    // Any network, parse or string failure during the fetch ends here and shows
                    // one generic message.
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Cannot connect to Server.",Toast.LENGTH_LONG).show();

                        }
                    });
                }finally {
                    // Dismisses the dialog on both success and failure.
                    Loading.dismiss();
                }
            }
        });
        fetchCenters.start();

        btnpicksend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no request is attempted and only the network error message
                // is shown.
                if(app.isConnected(getApplicationContext()))
                    send();
                else
                    Toast.makeText(getApplicationContext(),R.string.nwErrorName,Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Returns false when a field is blank or a step before the thread starts throws, and true once
     * the request thread is started; true does not mean the server accepted the request.
     */
    public Boolean send(){
        try{
            // Trimming makes whitespace-only input count as empty.
            if (edtpickname.getText().toString().trim().length() == 0 || edtpickphone.getText().toString().trim().length() == 0 || edtpickgoods.getText().toString().trim().length() == 0 || edtpickweight.getText().toString().trim().length() == 0 || edtpickaddress.getText().toString().trim().length() == 0 || edtpicklocation.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), R.string.nwErrorPickup, Toast.LENGTH_LONG).show();

                return false;
            }
            else {

                edtpickname.setError(null);
                //hide the keyboard
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                final ProgressDialog Loading = ProgressDialog.show(PickupRequest.this, "Please Wait ... ", "Registering Pickup Request...", true, false);

                Thread sendRequest = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {

                            // Names and values pair up by position with pVal, so both arrays must
                            // keep the same order.
                            String[] pName = {"paramName","paramNumber","paramGoods","paramwght","paramAddr","paramCenter"};
                            // Values are read untrimmed from the views on this background thread.
                            String[] pVal = {edtpickname.getText().toString(),edtpickphone.getText().toString(),edtpickgoods.getText().toString(),edtpickweight.getText().toString(),edtpickaddress.getText().toString(),edtpicklocation.getText().toString()};

                            String strResp = new CallSoap().callWebService(pName,pVal,"AddPickUpRequest","AddPickUpRequest");

                            BufferedReader br = new BufferedReader(new StringReader(strResp));
                            InputSource is = new InputSource(br);

                            XmlParserHome myXMLHandler = new XmlParserHome();
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            XMLReader xr = sp.getXMLReader();
                            xr.setContentHandler(myXMLHandler);
                            xr.parse(is);


                            List<DataModelHome> data = myXMLHandler.list;

                            if(data!=null) {
                                for (DataModelHome s : data) {

                                    if (s != null) {

                                        // An empty pickup reply is treated as a failed submission;
                                        // any other text is shown to the user as the server's
                                        // answer.
                                        res = s.getPkpRes();

                                        if (res.equals("")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), "Error While Submiting request...", Toast.LENGTH_LONG).show();

                                                }
                                            });
                                        } else {

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The runnable reads the shared res field when it
                                                    // runs, not a copy taken when it was posted.
                                                    Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
                                                    // Clears the form only after a non-empty reply, so
                                                    // the user can retry with the same input after a
                                                    // failure.
                                                    edtpickname.setText("");
                                                    edtpickphone.setText("");
                                                    edtpickgoods.setText("");
                                                    edtpickweight.setText("");
                                                    edtpickaddress.setText("");
                                                    edtpicklocation.setText("");

                                                }
                                            });
                                        }

                                    }
                                }
                            }
                        }catch (final Exception ex){
                            // Covers connection and XML parse failures, which get the same message
                            // as the center fetch.
                            ex.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"Cannot connect to Server.",Toast.LENGTH_LONG).show();

                                }
                            });
                        }finally {
                            // Dismisses the submit dialog whatever the outcome.
                            Loading.dismiss();
                        }
                    }
                });
                // send() returns right after this start, before any reply arrives.
                sendRequest.start();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
