/*
 * Shows the details of one courier network center. onCreate asks for the call permission, reads
 * the center name from the intent and starts AsyncCall. AsyncCall fetches an XML reply through
 * CallSoap in the background and parses it with XmlParserNetwork on the UI thread. The type of
 * each parsed record decides which pipe-delimited strings returnTable and returnSatellitePoint
 * draw into which of the layout's tables. The field strValue is shared by these steps: it holds
 * the center name, then the raw reply, then a flag that returnTable reads to hide the map row.
 */
package com.cyrolix.shreetirupaticourier;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NetworkDetail extends AppCompatActivity {
    /**
     * Holds the center name from the intent, then the SOAP reply, then "" or "3" while tables are
     * built; returnTable skips the map row only when it equals "3".
     */
    String strValue;
    /**
     * Indexed by field position within a record. Positions 0 to 12 label the 13 pipe-terminated
     * fields, and the blank entries put the second and third address lines and the extra phone
     * numbers under the row above without a label. Index 13 labels whatever text follows the last
     * delimiter.
     */
    String[] labels = {"Center:", "Franchisee Name:", "Address:","","", "PinCode:",  "City:","State:", "ContactPerson:","Phone:","","","","Email:",};
    List<DataModelNetwork> data = null;  //Parsed network records...
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to this
     * request.
     */
    static final  int REQUEST_CALL_PHONE=100;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_network_detail);
        // The runtime request is only made on API 23 and up; if the user refuses, tapping a phone
        // row later shows a toast instead of dialing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CALL_PHONE);
            }
        }
        strValue =getIntent().getStringExtra("NwName");
        // Started only after strValue is set, because doInBackground sends it as the center name.
        new AsyncCall().execute();
    }

    //Return TableLayout For Center Detail...
    public TableLayout returnTable(int id,String values,String header) {
        // Appends a header row and one row per non-empty field of values to the existing
        // TableLayout with the given id, so calling it twice on one id stacks both blocks. values
        // must hold at least 13 "|" delimiters, or indexOf returns -1 and substring throws. While
        // it loops, it collects the address, city, state, pin code, franchisee name and distinct
        // phone numbers that build the map row's tag.
        TableLayout table; TextView txtHeader;TableRow rHeader;
        TableRow.LayoutParams headerParams;
        int span=2;
        table = (TableLayout) findViewById(id);
        Random rand = new Random();
        // Column 1 holds the values; letting it shrink wraps long addresses instead of pushing the
        // table past the screen edge.
        table.setColumnShrinkable(1, true);//Shrink Value To Fit...

        txtHeader = new TextView(getApplicationContext());
        rHeader = new TableRow(getApplicationContext());txtHeader.setTextColor(Color.WHITE);
        String strList, strDetail,strAdd1="" ,strAdd2="",strAdd3="",strAddCity="",strAddState="",strAddPinCode="",strAddContactNo=""
                ,strContactNo1="",strContactNo2="",strContactNo3="",strContactNo4="",strFrancName="",strGmap=" ",strViewOnGmap="View On Map:";
        strDetail = values;
        TableRow rowObj;Integer indexPos;
        TextView txtObj, sptxtObj;

        txtHeader.setPadding(15, 10, 15, 10); // Setting Layout Design For Textview Header...

        txtHeader.setTextSize(17);
        txtHeader.setTextColor(Color.parseColor("#E67115"));
        txtHeader.setTypeface(null, Typeface.BOLD);

        headerParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);//Setting width And height...
        // A span of 2 makes the header cover both the label column and the value column.
        headerParams.span = span;//Span value for full width
        txtHeader.setLayoutParams(headerParams);
        txtHeader.setText(header); //set text
        rHeader.addView(txtHeader); // Adding textView to tablerow.
        table.addView(rHeader); // Adding tablerow to tablelayout.
        // Thirteen fields are consumed here, matching labels 0 to 12; whatever is left afterwards
        // is handled as the Email row.
        int count=13;
        for (int j = 0; j < count; j++) // One row per "|"-separated field.
        {
            rowObj = new TableRow(getApplicationContext());
            // Takes the text before the next "|" as this field and keeps the rest for later
            // iterations: "A|B|..." gives strList "A" and leaves strDetail as "B|...", while "||"
            // gives an empty strList.
            indexPos = strDetail.indexOf("|"); // for finding the index of delimeter.
            strList = strDetail.substring(0, indexPos); // substring it to remove the delimeter.
            strDetail = strDetail.substring(indexPos + 1);
            txtObj = new TextView(getApplicationContext());txtObj.setTextColor(Color.parseColor("#FFFFFF"));
            txtObj.setPadding(15,0,15,0);
            sptxtObj = new TextView(getApplicationContext());sptxtObj.setTextColor(Color.parseColor("#FFFFFF"));

            txtObj.setText(labels[j]); // fixed lable are set here....
            sptxtObj.setText(strList);

            switch(j) {
                case 1:
                    strFrancName=strList;
                    break;
                case 2:
                    if(!strList.equals("")) {
                        // Appends a comma unless the line already ends in one, so the three
                        // address lines join into one string: "Plot 5" becomes "Plot 5,", and
                        // "Main Rd," stays as it is. An empty line stays "" and adds nothing.
                        strAdd1 = strList.substring(strList.length() - 1, strList.length()).equals(",") ? strList : strList + ",";
                    }
                    break;
                case 3:
                    if(!strList.equals("")) {
                        strAdd2 = strList.substring(strList.length() - 1, strList.length()).equals(",") ? strList : strList + ",";
                    }
                    break;
                case 4:
                    if(!strList.equals("")) {
                        strAdd3 = strList.substring(strList.length() - 1, strList.length()).equals(",") ? strList : strList + ",";
                    }
                    break;
                case 5:
                    strAddPinCode=strList;
                    break;
                case 6:
                    strAddCity=strList;
                    break;
                case 7:
                    strAddState=strList;
                    break;
                default:
                    break;
            }
            // An empty field gets no row at all, and its phone variable keeps its initial "".
            if(sptxtObj.getText().length()!=0) {

                //Phone fields become clickable call links...
                if (j == 9) {
                    // Each phone view gets a random id. The bound is (500-j)*j, which is 4419 for
                    // j=9, times j. Two views could collide, so the click listener reads the
                    // clicked view itself.
                    sptxtObj.setId(rand.nextInt((500 - j) * j) * j);
                    sptxtObj.setTextColor(Color.parseColor("#E67115"));
                    sptxtObj.setTypeface(null, Typeface.BOLD);
                    sptxtObj.setOnClickListener(onClickListener);
                    sptxtObj.setCompoundDrawablesWithIntrinsicBounds(R.drawable.makecall, 0, 0, 0);
                    sptxtObj.setPaintFlags(sptxtObj.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    strContactNo1 = strList;
                } else if (j == 10) {
                    sptxtObj.setId(rand.nextInt((500 - j) * j) * j);
                    sptxtObj.setTextColor(Color.parseColor("#E67115"));
                    sptxtObj.setTypeface(null, Typeface.BOLD);
                    sptxtObj.setOnClickListener(onClickListener);
                    sptxtObj.setCompoundDrawablesWithIntrinsicBounds(R.drawable.makecall, 0, 0, 0);
                    sptxtObj.setPaintFlags(sptxtObj.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    strContactNo2 = strList;
                } else if (j == 11) {
                    sptxtObj.setId(rand.nextInt((500 - j) * j) * j);
                    sptxtObj.setTextColor(Color.parseColor("#E67115"));
                    sptxtObj.setTypeface(null, Typeface.BOLD);
                    sptxtObj.setOnClickListener(onClickListener);
                    sptxtObj.setCompoundDrawablesWithIntrinsicBounds(R.drawable.makecall, 0, 0, 0);
                    sptxtObj.setPaintFlags(sptxtObj.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    strContactNo3 = strList;
                } else if (j == 12) {
                    sptxtObj.setId(rand.nextInt((500 - j) * j) * j);
                    sptxtObj.setTextColor(Color.parseColor("#E67115"));
                    sptxtObj.setTypeface(null, Typeface.BOLD);
                    sptxtObj.setOnClickListener(onClickListener);
                    sptxtObj.setCompoundDrawablesWithIntrinsicBounds(R.drawable.makecall, 0, 0, 0);
                    sptxtObj.setPaintFlags(sptxtObj.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    strContactNo4 = strList;
                }

                // Phone rows are deduplicated by substring: a later number is shown and added to
                // strAddContactNo only if no earlier phone field contains it. If field 9 is
                // "0261-111,0261-222" and field 10 is "0261-222", field 10 is hidden. An empty
                // earlier field never hides a later one, because "".contains(x) is false for any
                // non-empty x.
                if (j >= 9 && j <= 12) {
                    if (j == 9) {
                        // A non-empty first phone is always shown and starts the contact list used
                        // in the map tag.
                        rowObj.addView(txtObj); rowObj.addView(sptxtObj); table.addView(rowObj);
                        strAddContactNo=strContactNo1;

                    } else if (!strContactNo1.contains(strContactNo2) && j == 10) {
                        rowObj.addView(txtObj); rowObj.addView(sptxtObj); table.addView(rowObj);
                        // Joins the distinct numbers with commas, so the first phone that is
                        // actually shown starts the list even when field 9 was empty.
                        strAddContactNo=strAddContactNo.equals("")?strContactNo2:strAddContactNo+","+strContactNo2;
                    } else if (!strContactNo1.contains(strContactNo3) && !strContactNo2.contains(strContactNo3) && j == 11) {
                        rowObj.addView(txtObj); rowObj.addView(sptxtObj); table.addView(rowObj);
                        strAddContactNo=strAddContactNo.equals("")?strContactNo3:strAddContactNo+","+strContactNo3;
                    } else if (!strContactNo1.contains(strContactNo4) && !strContactNo2.contains(strContactNo4) && !strContactNo3.contains(strContactNo4) && j == 12) {
                        rowObj.addView(txtObj); rowObj.addView(sptxtObj); table.addView(rowObj);
                        strAddContactNo=strAddContactNo.equals("")?strContactNo4:strAddContactNo+","+strContactNo4;
                    }
                }
                else
                {rowObj.addView(txtObj);rowObj.addView(sptxtObj); table.addView(rowObj);}
            }
        }
        //Add Row Linking To The Map View...
        if(!strValue.equals("3")) {
            rowObj = new TableRow(getApplicationContext());
            txtObj = new TextView(getApplicationContext());
            txtObj.setTextColor(Color.parseColor("#FFFFFF"));
            txtObj.setPadding(15, 0, 15, 0);
            txtObj.setText(strViewOnGmap);
            ImageView img = new ImageView(getApplicationContext()); img.setImageResource(R.drawable.googlemaps);
            // The id is a multiple of 50 between 0 and 1124950; the map listener reads the tag
            // from the clicked view and never looks the id up.
            img.setId(rand.nextInt(22500) * 50);
            // The tag packs three "|"-separated parts that NetworkLocation splits: display text, a
            // geocoding address and the franchisee name. For example "Plot 5," + "Main Rd," +
            // "CityX" + "," + "StateY" + " " + "100001" gives the address "Plot 5,Main
            // Rd,CityX,StateY 100001".
            img.setTag("Address : " + strAdd1 + strAdd2 + strAdd3 + "\nContact No. : " + strAddContactNo+"|"+strAdd1 + strAdd2 + strAdd3 + strAddCity + "," + strAddState + " " + strAddPinCode+"|"+strFrancName);
            img.setOnClickListener(onMapsClickListener);
            rowObj.addView(txtObj);rowObj.addView(img);
            table.addView(rowObj);
        }
        // Any text after the thirteenth "|" is shown under the Email label; with no such text, no
        // Email row is added.
        if(strDetail.length()!=0)
        {
            rowObj = new TableRow(getApplicationContext());
            txtObj = new TextView(getApplicationContext());txtObj.setTextColor(Color.parseColor("#FFFFFF"));txtObj.setPadding(15, 0, 15, 0);
            sptxtObj = new TextView(getApplicationContext());sptxtObj.setTextColor(Color.parseColor("#FFFFFF"));
            txtObj.setText(labels[13]);
            sptxtObj.setText(strDetail);
            rowObj.addView(txtObj);
            rowObj.addView(sptxtObj);
            table.addView(rowObj);
        }
        return table; // Return tablelayout to view....
    }

    //Return TableLayout For Satellite Points...
    public TableLayout returnSatellitePoint(int id,String value)
    {
        // Adds a "Satellite Points" header and one row listing every point to the table with the
        // given id. An empty value leaves the table untouched.
        TableLayout table; TextView txtHeader; TableRow rHeader;
        table = (TableLayout) findViewById(id);
        // This table uses a single column, so column 0 is the one allowed to wrap.
        table.setColumnShrinkable(0, true); //Shrink Value To Fit...
        if(value.length()!=0)
        {
            rHeader = new TableRow(getApplicationContext());
            txtHeader = new TextView(getApplicationContext());txtHeader.setTypeface(null, Typeface.BOLD);txtHeader.setPadding(15, 10, 15, 10);
            txtHeader.setTextSize(17); txtHeader.setTextColor(Color.parseColor("#E67115"));txtHeader.setText("Satellite Points");
            rHeader.addView(txtHeader); // Adding textView to tablerow.
            table.addView(rHeader); // Adding tablerow to tablelayout.

            TableRow trDetail = new TableRow(getApplicationContext());
            txtHeader = new TextView(getApplicationContext());
            txtHeader.setPadding(15, 0, 15, 0); txtHeader.setTextColor(Color.parseColor("#FFFFFF"));
            // The points arrive "|"-separated; replacing each delimiter with three spaces shows
            // them as one wrapping line, so "A|B" becomes "A   B".
            txtHeader.setText(value.replace("|","   "));
            trDetail.addView(txtHeader); // Adding textView to tablerow.
            table.addView(trDetail); // Adding tablerow to tablelayout.
        }
        return table; // Return tablelayout to view....
    }

    //Click Listener For Make A Call...
    View.OnClickListener onClickListener=new View.OnClickListener() {
        // Dials the number shown in the tapped phone view. The text is stripped of hyphens and cut
        // at the first comma, so "0261-111,0261-222" dials "0261111". ACTION_CALL places the call
        // directly, so it only runs if CALL_PHONE is granted at tap time; otherwise a toast asks
        // for the permission.
        public void onClick(View view) {
            TextView txtView=(TextView)view;
            String strPhone=txtView.getText().toString().replace("-","");
            if(strPhone.contains(","))
            {
                strPhone=strPhone.substring(0,strPhone.indexOf(","));
            }
            int permissionCheck = NetworkDetail.this.getPackageManager().checkPermission(Manifest.permission.CALL_PHONE, NetworkDetail.this.getPackageName());
            if(permissionCheck== PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + strPhone));
                startActivity(callIntent);
            }
            else {
                Toast.makeText(getApplicationContext(), "Allow this App To Make a Call...", Toast.LENGTH_SHORT).show();
            }
        }
    };
    //Listener For Showing Location On Map...
    View.OnClickListener onMapsClickListener=new View.OnClickListener() {
        // Opens NetworkLocation with the clicked icon's tag as the "Detail" extra. Any exception,
        // including a view with no tag, is caught and shown as a toast instead of crashing.
        public void onClick(View view) {
            Intent locIntent;
            try
            {
                locIntent = new Intent(getApplicationContext(), NetworkLocation.class);
                locIntent.putExtra("Detail",view.getTag().toString());
                startActivity(locIntent);
            }
            catch (Exception e)
            {e.printStackTrace();
             Toast.makeText(getApplicationContext(),"Error While Showing Location...",Toast.LENGTH_LONG).show();
            }
        }
    };


    //Retrieve Network Detail In Background, Then Parse The XML Result...
    private class AsyncCall extends AsyncTask<String, Void, String> {
        /**
         * The dialog is shown as soon as the task object is created in onCreate on the UI thread,
         * and it is dismissed in onPostExecute's finally block whatever the outcome.
         */
        final ProgressDialog Loading = ProgressDialog.show(NetworkDetail.this, "Please wait ...", "Retrieve Center Detail ...", true);
        protected String doInBackground(String... urls) {
            String res;
            String[] strPropertyName={"CenterName"};
            // strValue still holds the center name at this point. The next line replaces it with
            // the reply, which onPostExecute parses instead of its result argument; both hold the
            // same string.
            String[] strPropertyValue={strValue};
            strValue= res= new CallSoap().callWebService(strPropertyName,strPropertyValue,"RetrieveNetworkDetail","RetrieveNetworkDetail");
            return res;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Loading.setCancelable(false);
            try {
                // Parses the whole reply with SAX, using XmlParserNetwork as the content handler;
                // its list field is read once parsing returns.
                BufferedReader reader = new BufferedReader(new StringReader(strValue));
                InputSource inputSource = new InputSource(reader);
                XmlParserNetwork parser = new XmlParserNetwork();
                SAXParserFactory spf;SAXParser sp;XMLReader xr;
                spf = SAXParserFactory.newInstance();
                sp = spf.newSAXParser();
                xr = sp.getXMLReader();
                //Set parser to the reader
                xr.setContentHandler(parser);
                //Parse the xml
                xr.parse(inputSource);
                data = parser.list;
                // The record type chooses the layout. Type 1 draws one center from getStrRO into
                // tblTop. Type 2 draws the parent center, its satellite points and the related
                // region. Type 3 draws the point itself, then its parent, the getStrList points
                // and the region in three tables.
                if (data!=null) {
                    for (DataModelNetwork d : data) {
                        if (d != null) {
                            // parseInt throws for a non-numeric type; the catch below swallows it,
                            // and any later records are not drawn.
                            if (Integer.parseInt(d.getStrType().toString()) == 1) {
                                strValue="";
                                returnTable(R.id.tblTop,d.getStrRO(),"Center Detail");
                            } else if (Integer.parseInt(d.getStrType().toString()) == 2) {
                                strValue="";
                                returnTable(R.id.tblTop,d.getStrParent(),"Center Detail");
                                returnSatellitePoint(R.id.tblSpTop,d.getStrList());
                                returnTable(R.id.tblMiddle,d.getStrRO(),"Related Region Detail");
                            }
                            else if (Integer.parseInt(d.getStrType().toString()) == 3) {
                                // Set to "3" so this first table omits the map row, then reset
                                // before the parent table so that one gets a map link.
                                strValue="3";
                                returnTable(R.id.tblTop,d.getStrSatellitePoint(),"Center Detail");
                                strValue="";
                                returnTable(R.id.tblMiddle,d.getStrParent(),"Parent Center Detail");
                                returnSatellitePoint(R.id.tblSpMiddle,d.getStrList());
                                returnTable(R.id.tblBottom,d.getStrRO(),"Related Region Detail");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors from parsing or layout are only logged, and the screen keeps whatever
                // rows were added before the failure.
                e.printStackTrace();
            } finally {
                Loading.dismiss();
            }
        }
    }

    /**
     * Only a denial does anything: a toast explains that calls need the permission. A grant needs
     * no action because the call listener checks the permission again at tap time.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT >= 23) {
            switch (requestCode) {
                case REQUEST_CALL_PHONE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        Toast.makeText(getApplicationContext(), "Allow this App To Make a Call...", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
