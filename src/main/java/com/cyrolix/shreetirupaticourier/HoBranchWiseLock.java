/*
 * Lets a head-office user look up and change one branch's lock settings through three SOAP web
 * service calls. On creation it fetches the branch list into arrCenter, as entries of the form
 * name|id, and offers the names in the autocomplete box. Get turns the typed name into centerId
 * and fetches that branch's lock detail into three text fields and 22 checkboxes; Apply sends the
 * fields and checkbox states back as comma-joined strings. Each call runs on a worker thread
 * behind a non-cancelable progress dialog and posts UI changes back with runOnUiThread; a failed
 * call returns to SuperUserHome. centerId is shared state: only Get sets it, any edit of the name
 * or a finished Apply clears it, and Apply refuses to run while it is empty.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoBranchWiseLock extends AppCompatActivity {
    //Global Variables
    String centerId = "";
    /**
     * Day counts for back-date entry, booking without daily report and DRS generation; Get fills
     * them and Apply sends them in this order.
     */
    EditText edtBackDays,edtDailyReport,edtDrsScan;
    /**
     * The f set has no index 2, so its twelve boxes f1, f3 … f13 map in order to positions 0 to 11
     * of the software lock data.
     */
    CheckBox chkp1,chkp2,chkp3,chkp4,chkp5,chkp6,chkp7,chkp8,chkp9,chkp10,chkf1,chkf3,chkf4,chkf5,chkf6,chkf7,chkf8,chkf9,chkf10,chkf11,chkf12,chkf13;
    Button btnGet,btnApply;
    AutoCompleteTextView txtCenter;
    /**
     * arrCenter keeps the raw name|id entries so Get can recover an id from a name; the other
     * three arrays hold one fetched branch's lock values, split on |.
     */
    String[] arrCenter,arrDays,arrDailyLock,arrSoftwareLock;//Arrays to Store Webservice Result
    List<String> lstCenter =new ArrayList<>(); //Arrays to Store List of Center in Arraylist
    ArrayAdapter<String> adpCenter;
    /**
     * Written on the update worker thread and read in the runnable it posts to the UI thread.
     */
    Boolean isSuccess=false;

    /**
     * finish() is called before the event goes on to super, so Back closes this screen whatever
     * super does with the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ho_branch_wise_lock);
        //Identifying xml Controls
        txtCenter = findViewById(R.id.edtLockBranchName);
        edtBackDays = findViewById(R.id.edtLockBackDateDaysEntry);
        edtDailyReport = findViewById(R.id.edtLockBookingWithoutDailyReport);
        edtDrsScan = findViewById(R.id.edtLockGenerateDRS);
        chkp1 = findViewById(R.id.chkLockp1);chkp2 = findViewById(R.id.chkLockp2);chkp3 = findViewById(R.id.chkLockp3);chkp4 = findViewById(R.id.chkLockp4);chkp5 = findViewById(R.id.chkLockp5);
        chkp6 = findViewById(R.id.chkLockp6);chkp7 = findViewById(R.id.chkLockp7);chkp8 = findViewById(R.id.chkLockp8);chkp9 = findViewById(R.id.chkLockp9);chkp10 = findViewById(R.id.chkLockp10);
        chkf1 = findViewById(R.id.chkLockf1);chkf3 = findViewById(R.id.chkLockf3);chkf4 = findViewById(R.id.chkLockf4);chkf5 = findViewById(R.id.chkLockf5);chkf6 = findViewById(R.id.chkLockf6);
        chkf7 = findViewById(R.id.chkLockf7);chkf8 = findViewById(R.id.chkLockf8);chkf9 = findViewById(R.id.chkLockf9);chkf10 = findViewById(R.id.chkLockf10);
        chkf11 = findViewById(R.id.chkLockf11);chkf12 = findViewById(R.id.chkLockf12);chkf13 = findViewById(R.id.chkLockf13);
        btnGet = findViewById(R.id.btnHoLockGet);
        btnApply = findViewById(R.id.btnHoLockApply);

        //Show List of Centers
        try {
            // Returns at once and fills arrCenter later on a worker thread; the non-cancelable
            // dialog it shows keeps the form out of use until the list arrives or the screen
            // leaves for SuperUserHome.
            fillCenters();
        }catch (Exception ex){}

        //check auto Textbox content is in list when no item is selecting from that
        // auto fill-up list
        txtCenter.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the Done key is checked; returning false in both branches leaves
                        // the editor's own handling of the action in place.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            Boolean isFound=false;
                            int lengthCenter = arrCenter.length;
                            for(int i=0;i<lengthCenter;i++){
                                // The pipe sits in a character class because a bare | is regex
                                // alternation; for the entry "Main|12" this yields "Main".
                                String arrStr = arrCenter[i].split("[|]")[0];
                                // The match is exact and case-sensitive, so "main" would not match
                                // "Main".
                                if(arrStr.equals(txtCenter.getText().toString()))
                                {
                                    isFound=true;
                                    break;
                                }
                            }
                            //Set Null to Textbox if Text is not Match inList
                            if(!isFound){
                                // Clearing the text also fires the TextWatcher below, which
                                // empties centerId.
                                txtCenter.setText(null);
                            }
                            return false;
                        }
                        return false;
                    }
                });

        // A branch name changed after Get no longer belongs to the fetched centerId, so Apply
        // asks for a branch until Get is pressed again.
        txtCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including text set by code or by picking a suggestion, so
                // a picked name still needs Get before Apply.
                centerId = "";
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //On Get Click Get Status of selected Center
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Call Get Status WebService Call on Click
                Boolean isConn = new AppCommon().isConnected(getApplicationContext());
                // Connectivity is checked first; without it nothing else is read.
                if(isConn){
                    if(!txtCenter.getText().toString().equals("")) {
                        int lengthCenter = arrCenter.length;
                        Boolean isFound = false;
                        // Scans every entry until the first whose name part equals the typed text;
                        // with duplicate names the first entry's id wins.
                        for (int i = 0; i < lengthCenter; i++) {
                            String[] arrStr = arrCenter[i].split("[|]");
                            if (arrStr[0].equals(txtCenter.getText().toString())) {
                                // Assumes each entry has an id after the pipe; for "Main|12"
                                // centerId becomes "12".
                                centerId = arrStr[1]; // Retrieve Center Id
                                isFound = true;
                                break;
                            }
                        }
                        //Set Null to Textbox if Text is not Match inList
                        if(!isFound){
                            // The name has no match: clearing it also clears centerId, and no
                            // fetch is made.
                            txtCenter.setText(null);
                        }
                        //If Get isFound is True i.e. found Then
                            /* Fetch and fill edit text box with status value */
                        if(isFound){
                            // The form is cleared first so values of a branch fetched earlier do
                            // not stay if the new detail fails to fill some fields.
                            clearControls(); //Clear Lock status Controls
                            getCenterDetail();  //get Center Lock details
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "Enter Branch Name", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Apply Lock
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check if fields are emept or not
                if(varifyData()){
                    //Concat Delay Days in string to pass Webservice
                    String paramDays=edtBackDays.getText().toString() + "," + edtDailyReport.getText().toString() + "," + edtDrsScan.getText().toString();

                    //Concat Daily Lock CheckBox Status in string to pass in webservice
                    String paramP1 = String.valueOf(ChkSts(chkp1));
                    // String.valueOf on the Boolean gives "true" or "false", so each position in
                    // the joined string carries one checkbox as a word.
                    String paramP2 = String.valueOf(ChkSts(chkp2));
                    String paramP3 = String.valueOf(ChkSts(chkp3));
                    String paramP4 = String.valueOf(ChkSts(chkp4));
                    String paramP5 = String.valueOf(ChkSts(chkp5));
                    String paramP6 = String.valueOf(ChkSts(chkp6));
                    String paramP7 = String.valueOf(ChkSts(chkp7));
                    String paramP8 = String.valueOf(ChkSts(chkp8));
                    String paramP9 = String.valueOf(ChkSts(chkp9));
                    String paramP10 = String.valueOf(ChkSts(chkp10));
                    // Ten values in p1 to p10 order, the same order getCenterDetail reads them
                    // back in; for example "true,false,false,…".
                    String paramDaily = paramP1 + "," + paramP2 + "," + paramP3+ "," + paramP4+ "," + paramP5+ "," + paramP6+ "," + paramP7+ "," + paramP8+ "," + paramP9+ "," + paramP10;

                    //Concat Software Lock CheckBox Status in string to pass in webservice
                    String paramF1 = String.valueOf(ChkSts(chkf1));
                    String paramF3 = String.valueOf(ChkSts(chkf3));
                    String paramF4 = String.valueOf(ChkSts(chkf4));
                    String paramF5 = String.valueOf(ChkSts(chkf5));
                    String paramF6 = String.valueOf(ChkSts(chkf6));
                    String paramF7 = String.valueOf(ChkSts(chkf7));
                    String paramF8 = String.valueOf(ChkSts(chkf8));
                    String paramF9 = String.valueOf(ChkSts(chkf9));
                    String paramF10 = String.valueOf(ChkSts(chkf10));
                    String paramF11 = String.valueOf(ChkSts(chkf11));
                    String paramF12 = String.valueOf(ChkSts(chkf12));
                    String paramF13 = String.valueOf(ChkSts(chkf13));
                    // Twelve values in the order f1, f3, f4 … f13, matching positions 0 to 11 used
                    // when the detail is filled.
                    String paramSoftware = paramF1 + "," + paramF3 + "," + paramF4+ "," + paramF5+ "," + paramF6+ "," + paramF7+ "," + paramF8+ "," + paramF9+ "," + paramF10+ "," + paramF11+ "," + paramF12+ "," + paramF13;

                    // Runs only after varifyData passed, so centerId is non-empty at this point.
                    updateCenterLockDetail(paramDays,paramDaily,paramSoftware); //call webservice for update Lock details
                }
            }
        });
    }

    //Clear All Controls of Layout
    public void clearControls(){
        // Also used after an Apply to reset the form; setText(null) leaves the fields empty.
        edtBackDays.setText(null);
        edtDailyReport.setText(null);
        edtDrsScan.setText(null);
        chkp1.setChecked(false);chkp2.setChecked(false);chkp3.setChecked(false);chkp4.setChecked(false);chkp5.setChecked(false);
        chkp6.setChecked(false);chkp7.setChecked(false);chkp8.setChecked(false);chkp9.setChecked(false);chkp10.setChecked(false);
        chkf1.setChecked(false);chkf3.setChecked(false);chkf4.setChecked(false);chkf5.setChecked(false);chkf6.setChecked(false);
        chkf7.setChecked(false);chkf8.setChecked(false);chkf9.setChecked(false);chkf10.setChecked(false);
        chkf11.setChecked(false);chkf12.setChecked(false);chkf13.setChecked(false);
    }
    //Method to get All Center List
    public void fillCenters(){
        // The outer try covers showing the dialog and starting the thread; errors inside the
        // worker are handled by its own catch.
        try{
            //Show Progress Dialog Status.
            final ProgressDialog Loading= ProgressDialog.show(this, "Please Wait ...","Fetching Branch List ...", true,false);
            //Run Webservice Call in Separate Thread
            new Thread(new Runnable() {
                public void run() {
                    try {
                        //Webservice Parameters
                        String [] strParamName={};
                        // RetrieveCentersForLock takes no parameters, so both arrays are empty.
                        String [] strSoapValues={};
                        String methodName ="RetrieveCentersForLock";
                        //call Webservice to get List of Centers
                        String strResult = new CallSoap().callWebService(strParamName,strSoapValues, methodName,methodName);

                        //Parse Webservice String return to Xml and Fill to XmlModel class
                        BufferedReader bufReader = new BufferedReader(new StringReader(strResult));
                        InputSource inSource =new InputSource(bufReader);
                        XmlParserSuperUser xmlParserSuperUser=new XmlParserSuperUser();
                        //fill Xml Data to List
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp =spf.newSAXParser();
                        XMLReader xmlReader = sp.getXMLReader();
                        // The content handler collects the parsed records into its list, which is
                        // read after parse returns.
                        xmlReader.setContentHandler(xmlParserSuperUser);
                        xmlReader.parse(inSource);

                        //Retrieve Element from XML list and bind to class variable
                        List<DataModelSuperUser> xmlList=xmlParserSuperUser.list;
                        // Each record overwrites arrCenter, so with several records only the last
                        // one's list is kept; entries are separated by ~.
                        if(xmlList!=null){
                            for(DataModelSuperUser superUser: xmlList){
                                arrCenter =superUser.getRetrieveCentersForLockResult().split("[~]");
                            }
                        }
                        // A reply without a branch list takes the error path below.
                        if (arrCenter == null) throw new Exception("No branch list received");
                        // Adapter and view changes are posted to the UI thread because this code
                        // runs on the worker.
                        runOnUiThread(new Runnable() {
                            public void run(){
                                // Only the name part of each entry goes into the suggestions; ids
                                // stay in arrCenter.
                                int lengthCenter = arrCenter.length;
                                for(int i=0;i<lengthCenter;i++){
                                    String arrStr = arrCenter[i].split("[|]")[0];
                                    lstCenter.add(arrStr); // Add Elements of Array to ArrayList for display in autocompleteTextView
                                }
                                // "Select One" is appended after the names but is not in
                                // arrCenter, so typing it fails both the Done and the Get match
                                // checks.
                                lstCenter.add("Select One");
                                adpCenter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_list_pickup_center_item, lstCenter);
                                txtCenter.setAdapter(adpCenter);
                                // Suggestions appear after one typed character.
                                txtCenter.setThreshold(1);
                            }
                        });
                    }
                    catch (Exception ex){
                        // Any failure, including a missing branch list, shows a message and leaves
                        // for SuperUserHome, since the screen cannot work without the list.
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run(){
                                Toast.makeText(getApplicationContext(), "Error while fetching Branch list.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    finally {
                        //dismiss Progress Dialog Status
                        Loading.dismiss();
                    }
                }
            }).start();
        }
        catch (Exception ex){
            // Reached only if showing the dialog or starting the thread throws; the screen then
            // stays open with no branch list.
            ex.printStackTrace();
        }
    }

    //Method to get Data from selected center.
    public void getCenterDetail(){
        // Called only from Get after centerId was set, and after clearControls.
        try{
            // Hide Soft key
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard from whichever view has focus so the filled fields are visible.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //Show Progress Dialog Status.
            final ProgressDialog Loading= ProgressDialog.show(this, "Please Wait ...","Fetching Lock Detail ...", true,false);
            //Run Webservice Call in Separate Thread
            new Thread(new Runnable() {
                public void run() {
                    try {
                        //Webservice Parameters
                        String [] strParamName={"paramCenterId"};
                        // centerId is read when the worker runs, not when Get was pressed.
                        String [] strSoapValues={centerId};
                        String methodName ="RetrieveCenterLockDetail";
                        //call Webservice to get Center Detail
                        String strResult = new CallSoap().callWebService(strParamName,strSoapValues, methodName,methodName);

                        //Parse Webservice String return to Xml and Fill to XmlModel class
                        BufferedReader bufReader = new BufferedReader(new StringReader(strResult));
                        InputSource inSource =new InputSource(bufReader);
                        XmlParserSuperUser xmlParserSuperUser=new XmlParserSuperUser();
                        //fill Xml Data to List
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp =spf.newSAXParser();
                        XMLReader xmlReader = sp.getXMLReader();
                        xmlReader.setContentHandler(xmlParserSuperUser);
                        xmlReader.parse(inSource);

                        //Retrieve Element from XML list and bind to class variable
                        List<DataModelSuperUser> xmlList=xmlParserSuperUser.list;
                        // As with the branch list, each record overwrites the three arrays, so the
                        // last record wins.
                        if(xmlList!=null){
                            for(DataModelSuperUser superUser: xmlList){
                                // Each detail string is pipe-separated; for "3|2|5" back days is
                                // 3, daily report days 2 and DRS scan days 5.
                                arrDays =superUser.getHoLockDetailDays().split("[|]");
                                arrDailyLock =superUser.getHoLockDetailDaily().split("[|]");
                                arrSoftwareLock =superUser.getHoLockDetailSoftware().split("[|]");
                            }
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // A reply with fewer values than expected, or no record at all,
                                // throws here and is only printed; fields filled before the throw
                                // keep their values and the rest stay cleared.
                                try{
                                    edtBackDays.setText(arrDays[0]);
                                    edtDailyReport.setText(arrDays[1]);
                                    edtDrsScan.setText(arrDays[2]);
                                    //Fill Daily Lock Checkbox According to Status
                                    setCheckBox(arrDailyLock[0],chkp1);
                                    setCheckBox(arrDailyLock[1],chkp2);
                                    setCheckBox(arrDailyLock[2],chkp3);
                                    setCheckBox(arrDailyLock[3],chkp4);
                                    setCheckBox(arrDailyLock[4],chkp5);
                                    setCheckBox(arrDailyLock[5],chkp6);
                                    setCheckBox(arrDailyLock[6],chkp7);
                                    setCheckBox(arrDailyLock[7],chkp8);
                                    setCheckBox(arrDailyLock[8],chkp9);
                                    setCheckBox(arrDailyLock[9],chkp10);
                                    //Fill Software Lock Checkbox According to Status
                                    setCheckBox(arrSoftwareLock[0],chkf1);
                                    setCheckBox(arrSoftwareLock[1],chkf3);
                                    setCheckBox(arrSoftwareLock[2],chkf4);setCheckBox(arrSoftwareLock[3],chkf5);
                                    setCheckBox(arrSoftwareLock[4],chkf6);setCheckBox(arrSoftwareLock[5],chkf7);
                                    setCheckBox(arrSoftwareLock[6],chkf8);setCheckBox(arrSoftwareLock[7],chkf9);
                                    setCheckBox(arrSoftwareLock[8],chkf10);setCheckBox(arrSoftwareLock[9],chkf11);
                                    setCheckBox(arrSoftwareLock[10],chkf12);setCheckBox(arrSoftwareLock[11],chkf13);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception ex){
                        // Network or parse failure: message, then back to SuperUserHome and this
                        // screen is closed.
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run(){
                                Toast.makeText(getApplicationContext(), "Error while fetching Lock Detail.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    finally {
                        //dismiss Progress Dialog Status
                        Loading.dismiss();
                    }
                }
            }).start();
        }
        catch (Exception ex){
            // Reached if hiding the keyboard or showing the dialog throws; no fetch is started
            // then.
            ex.printStackTrace();
        }
    }

    //Method to set CheckBox According to status
    public void setCheckBox(String sts,CheckBox chk){
        // parseBoolean is true only for "true" in any case; "TRUE" checks the box, while "1", an
        // empty string or null clears it.
        if(Boolean.parseBoolean(sts)){
            chk.setChecked(true);
        }else{
            chk.setChecked(false);
        }
    }

    //Check Fields
    public Boolean varifyData(){
        // Checks run in order and stop at the first failure, which gets its own toast; only when
        // all pass does this return true.
        Boolean isConn = new AppCommon().isConnected(getApplicationContext()); // Check Connectivity
        Boolean retVal=false;
        //Check if Internet is Connected
        if(isConn){
            // check if any Center name is selected
            if(centerId.equals("")){
                Toast.makeText(getApplicationContext(),"Enter Branch Name...", Toast.LENGTH_SHORT).show();
            }
            // check field for blank
            else if(edtBackDays.getText().toString().equals("")){
                Toast.makeText(getApplicationContext(),"Enter Back Days...", Toast.LENGTH_SHORT).show();
            }
            // check field for blank
            else if(edtDailyReport.getText().toString().equals("")){
                Toast.makeText(getApplicationContext(),"Enter Daily Report Days...", Toast.LENGTH_SHORT).show();
            }
            // check field for blank
            else if(edtDrsScan.getText().toString().equals("")){
                Toast.makeText(getApplicationContext(),"Enter D.R.S. Scan Pending Days...", Toast.LENGTH_SHORT).show();
            }
            else{
                retVal=true;
            }
        }else{
            // Show no internet message
            Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();
        }
        return retVal;
    }

    //Method to Convert CheckBox status to Boolean
    public Boolean ChkSts(CheckBox chk){
        // The result is autoboxed to Boolean; Apply turns it into "true" or "false".
        if(chk.isChecked()){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Sends the three comma-joined strings together with centerId to UpdateCenterLockDetail and
     * reports the result, then resets the form.
     */
    public void updateCenterLockDetail(final String paramDays,final String paramDaily, final String paramSoftware){
        try{
            //Show Progress Dialog Status.
            final ProgressDialog Loading= ProgressDialog.show(this, "Please Wait ...","Updating Status ...", true,false);
            //Run Webservice Call in Separate Thread
            new Thread(new Runnable() {
                public void run() {
                    try {
                        //Webservice Parameters
                        String [] strParamName={"paramCenterId","paramDays","paramDaily","paramSoftware"};
                        // Parameter names and values are matched by position, so both arrays must
                        // keep the same order.
                        String [] strSoapValues={centerId,paramDays,paramDaily,paramSoftware};
                        String methodName ="UpdateCenterLockDetail";
                        String strResult = new CallSoap().callWebService(strParamName,strSoapValues, methodName,methodName);

                        //Parse Webservice String return to Xml and Fill to XmlModel class
                        BufferedReader bufReader = new BufferedReader(new StringReader(strResult));
                        InputSource inSource =new InputSource(bufReader);
                        XmlParserSuperUser xmlParserSuperUser=new XmlParserSuperUser();
                        //fill Xml Data to List
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp =spf.newSAXParser();
                        XMLReader xmlReader = sp.getXMLReader();
                        xmlReader.setContentHandler(xmlParserSuperUser);
                        xmlReader.parse(inSource);

                        //Retrieve Element from XML list and bind to class variable
                        List<DataModelSuperUser> xmlList=xmlParserSuperUser.list;
                        // A reply without a result is no success, whatever an earlier update gave.
                        isSuccess=false;
                        // With several records only the last result decides the toast.
                        if(xmlList!=null){
                            for(DataModelSuperUser superUser: xmlList){
                                isSuccess=superUser.getUpdateCenterLockDetailResult();
                            }
                        }
                        runOnUiThread(new Runnable() {
                            public void run(){
                                try{
                                    // Success and failure both fall through to the same reset
                                    // below; only the message differs.
                                    if(isSuccess==true){
                                        Toast.makeText(getApplicationContext(), "Lock Applied Successfully...", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getApplicationContext(), "Some Error occured while Appling Branch Lock...", Toast.LENGTH_SHORT).show();
                                    }
                                    // Clearing after every reply means a follow-up change to the
                                    // same branch needs a new Get.
                                    clearControls(); //Call Method to clear All controls on Layout.
                                    //Set center name field to null to reset form
                                    centerId="";
                                    txtCenter.setText(null);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception ex){
                        // An exception during the call or parse leaves for SuperUserHome, unlike a
                        // false result, which keeps the user on this screen.
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run(){
                                Toast.makeText(getApplicationContext(), "Some Error occured while Appling Branch Lock...", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    finally {
                        //dismiss Progress Dialog Status
                        Loading.dismiss();
                    }
                }
            }).start();
        }
        catch (Exception ex){
            // Reached if the dialog cannot be shown or the thread cannot start; nothing is sent
            // then.
            ex.printStackTrace();
        }
    }
}
