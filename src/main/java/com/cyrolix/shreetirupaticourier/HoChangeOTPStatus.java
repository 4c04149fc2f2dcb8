/*
 * Lets a user pick a user type and then a user of that type, shows whether that user needs an OTP
 * in a checkbox, and sends a changed value back to the service. Each of the three service calls
 * runs through CallSoap on a background thread while a blocking progress dialog is shown. The XML
 * reply is parsed with XmlParserSuperUser, and the screen is updated through runOnUiThread. The
 * user list loaded for the current type is kept in arrUserList, and both the user spinner and the
 * apply button look up the selected name there to find the id to send. Any failure inside a
 * background call shows a toast, opens SuperUserHome and finishes this screen.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoChangeOTPStatus extends AppCompatActivity {

    Button btnApply;
    CheckBox chkOtp;
    Spinner cmbUserType,cmbUser;
    ArrayAdapter<String> adpUsers;
    /**
     * Entries of the current type's user list, each split on "|": the first field is sent to the
     * service as the user id and the second is the name shown in the spinner. It is replaced by
     * each loadUserType call on its worker thread and read by the listeners on the UI thread.
     */
    String arrUserList[];
    /**
     * Backing list for the user spinner; index 0 is always the "Select One" placeholder, so
     * spinner position 0 means no user is chosen.
     */
    List<String> lstUsers=new ArrayList<>();
    /**
     * Written by the worker threads in loadOtpStatus and updateOtpStatus, and read only inside the
     * runnable that loadOtpStatus posts to the UI thread.
     */
    Boolean isOtpRequired=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_change_otpstatus);

        cmbUserType =(Spinner)findViewById(R.id.cmbOtpUserType);
        cmbUser =(Spinner)findViewById(R.id.cmbOtpUserList);
        chkOtp=(CheckBox)findViewById(R.id.chkOTP);
        btnApply=(Button)findViewById(R.id.btnOTPApply);

        // Positions 1 to 3 each map to a user type code that is sent to the service. Position 0
        // empties the user spinner, and any other position does nothing.
        cmbUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position==0)
                {
                    cmbUser.setAdapter(null);
                }
                else if (position==1)
                {
                    loadUserType("SADMIN");
                }
                else if (position==2)
                {
                    loadUserType("HOUSER");
                }
                else if (position==3)
                {
                    loadUserType("ROUSER");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cmbUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the placeholder, which is also selected right after a new list is
                // loaded, so loading a list clears the checkbox. For any other position the list
                // is searched for the first entry whose name field equals the shown text. If two
                // users share a name, the earlier entry's id wins. For example, with entries "4|a"
                // and "9|b", choosing "b" loads the status for id "9".
                if (position!=0)
                {
                    int userLength=arrUserList.length;

                    for (int i=0;i<userLength;i++)
                    {
                        String values[]=arrUserList[i].split("[|]");
                        if (values[1].equals(cmbUser.getSelectedItem().toString()))
                        {
                            loadOtpStatus(arrUserList[i].split("[|]")[0]);
                            break;
                        }
                    }
                }
                else
                {
                    chkOtp.setChecked(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A count of zero means the user spinner has no adapter. This happens while
                    // the type is at position 0 and after a successful update clears the spinner.
                    if (cmbUser.getCount()==0)
                    {
                        Toast.makeText(getApplicationContext(),"Select User First...",Toast.LENGTH_SHORT).show();
                    }
                    else if (!cmbUser.getSelectedItem().toString().equals("Select One"))
                    {
                        int userLength=arrUserList.length;

                        for (int i=0;i<userLength;i++)
                        {
                            String values[]=arrUserList[i].split("[|]");
                            if (values[1].equals(cmbUser.getSelectedItem().toString()))
                            {
                                // The checkbox is sent as the number 1 when checked and 0 when
                                // not, in the paramStatus value.
                                if (chkOtp.isChecked())
                                {
                                    updateOtpStatus(arrUserList[i].split("[|]")[0],1);
                                }
                                else
                                {
                                    updateOtpStatus(arrUserList[i].split("[|]")[0],0);
                                }
                                // Cleared as soon as the request is started, not when the update
                                // finishes, so the box does not show the value that was just sent.
                                chkOtp.setChecked(false);
                                break;
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"Select User First...",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex)
                {
                    // Exceptions stop here and are only printed; nothing is shown to the user.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the users of the given type code and rebuilds the user spinner from them. The
     * network call and parsing run on a new thread so the UI thread is not blocked. The dialog is
     * indeterminate and not cancelable, which keeps the screen locked until the thread dismisses
     * it.
     */
    private void loadUserType(final String userType)
    {
        try {

            // Shown here on the UI thread before the worker starts, so it is visible for the whole
            // call.
            final ProgressDialog Loading = ProgressDialog.show(HoChangeOTPStatus.this,
                    "Please Wait...", "Get User List",
                    true, false);

            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        String[] paramName={"paramUserType"};
                        String[] paramValue={userType};
                        String methodName="getOtpUserList";

                        CallSoap callSoap=new CallSoap();
                        String xmlString=callSoap.callWebService(paramName,paramValue,methodName,methodName);

                        BufferedReader buffReader=new BufferedReader(new StringReader(xmlString));

                        InputSource source=new InputSource(buffReader);

                        XmlParserSuperUser userList=new XmlParserSuperUser();

                        SAXParserFactory factory=SAXParserFactory.newInstance();
                        SAXParser parser=factory.newSAXParser();
                        XMLReader reader=parser.getXMLReader();
                        // external entities are never fetched
                        reader.setEntityResolver(new EntityResolver() {
                            @Override
                            public InputSource resolveEntity(String publicId, String systemId) {
                                return new InputSource(new StringReader(""));
                            }
                        });
                        reader.setContentHandler(userList);
                        reader.parse(source);
                        // The list field filled by the content handler during parse; it is read
                        // only after parse returns.
                        List<DataModelSuperUser> userData=userList.list;
                        // A reply without a user list takes the error path below, and never
                        // shows an earlier type's users.
                        arrUserList=null;
                        if(userData!=null)
                        {
                            for(final DataModelSuperUser sm: userData)
                            {
                                // Only the last item of the parsed list is kept, since each pass
                                // replaces arrUserList. The result string holds entries separated
                                // by "~"; an empty one means the type has no users.
                                String result=sm.getGetOtpUserListResult();
                                arrUserList=result.equals("")?new String[0]:result.split("[~]");
                            }
                        }
                        // Covers both a null list and an empty one. An empty result string still
                        // gives a zero-length array, so a type with no users shows only the
                        // placeholder and does not take the error path.
                        if(arrUserList==null) throw new Exception("No user list received");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // For each entry, the second "|" field becomes a spinner item. For
                                // example, "3|x~5|y" gives the items "Select One", "x", "y".
                                int length=arrUserList.length;
                                lstUsers.clear();
                                lstUsers.add("Select One");
                                for (int i=0;i<length;i++)
                                {
                                    String usr[]=arrUserList[i].split("[|]");
                                    lstUsers.add(usr[1]);
                                }
                                adpUsers=new ArrayAdapter<String>(getApplicationContext(), R.layout.style_spinner_text, lstUsers);
                                cmbUser.setAdapter(adpUsers);
                                // The placeholder is at index 0, so this selects position 0, and
                                // the user listener then clears the checkbox.
                                cmbUser.setSelection(adpUsers.getPosition("Select One"));
                                cmbUser.setPrompt("Select One");
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // All failures in the worker, including the thrown missing-list
                                // exception and parse errors, end here: the user is sent back to
                                // SuperUserHome and this screen is closed.
                                Toast.makeText(getApplicationContext(),"Error while fetching User List.Please try again.",Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(getApplicationContext(),SuperUserHome.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    finally{
                        // Runs on the worker thread on both the success and failure paths, so the
                        // dialog never stays open after the call ends.
                        Loading.dismiss();
                    }
                }
            });
            thread.start();
        }
        catch(Exception ex)
        {
            // Only failures in showing the dialog or starting the thread reach this catch; errors
            // inside the thread are handled by the thread's own catch.
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),"Error While Fetching User List...",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the service whether the given user id needs an OTP, and sets the checkbox to match on
     * the UI thread. It uses the same thread, dialog and parsing pattern as loadUserType.
     */
    private void loadOtpStatus(final String userId)
    {
        try {

            final ProgressDialog Loading = ProgressDialog.show(HoChangeOTPStatus.this,
                    "Please Wait...", "Get OTP Status",
                    true, false);

            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reset before the call, so a reply with no parsed items leaves the box
                        // unchecked.
                        isOtpRequired=false;
                        String[] paramName={"paramUserId"};
                        String[] paramValue={userId};
                        String methodName="getOtpStatus";

                        CallSoap callSoap=new CallSoap();
                        String xmlString=callSoap.callWebService(paramName,paramValue,methodName,methodName);

                        BufferedReader buffReader=new BufferedReader(new StringReader(xmlString));

                        InputSource source=new InputSource(buffReader);

                        XmlParserSuperUser userList=new XmlParserSuperUser();

                        SAXParserFactory factory=SAXParserFactory.newInstance();
                        SAXParser parser=factory.newSAXParser();
                        XMLReader reader=parser.getXMLReader();
                        // external entities are never fetched
                        reader.setEntityResolver(new EntityResolver() {
                            @Override
                            public InputSource resolveEntity(String publicId, String systemId) {
                                return new InputSource(new StringReader(""));
                            }
                        });
                        reader.setContentHandler(userList);
                        reader.parse(source);
                        List<DataModelSuperUser> userData=userList.list;
                        if(userData!=null)
                        {
                            for(final DataModelSuperUser sm: userData)
                            {
                                // If several items are parsed, the last one's value decides the
                                // checkbox.
                                isOtpRequired=sm.getGetOtpStatusResult();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (isOtpRequired)
                                {
                                    chkOtp.setChecked(true);
                                }
                                else
                                {
                                    chkOtp.setChecked(false);
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"Error while fetching OTP Status.Please try again.",Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(getApplicationContext(),SuperUserHome.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    finally{
                        Loading.dismiss();
                    }
                }
            });
            thread.start();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),"Error While Fetching OTP Status...",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the new OTP flag, given as 1 or 0, for the given user id. On success it shows a toast
     * and resets both spinners so a new choice must be made.
     */
    private void updateOtpStatus(final String userId, final Integer otpStatus)
    {
        try {

            final ProgressDialog Loading = ProgressDialog.show(HoChangeOTPStatus.this,
                    "Please Wait...", "Updating OTP Status",
                    true, false);

            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reset here, but nothing in this method reads it afterwards.
                        isOtpRequired=false;
                        String[] paramName={"paramUserId","paramStatus"};
                        // The Integer is sent as text, so the service receives "1" or "0".
                        String[] paramValue={userId,String.valueOf(otpStatus)};
                        String methodName="ChangeOtpStatus";

                        CallSoap callSoap=new CallSoap();
                        String xmlString=callSoap.callWebService(paramName,paramValue,methodName,methodName);

                        BufferedReader buffReader=new BufferedReader(new StringReader(xmlString));

                        InputSource source=new InputSource(buffReader);

                        XmlParserSuperUser userList=new XmlParserSuperUser();

                        SAXParserFactory factory=SAXParserFactory.newInstance();
                        SAXParser parser=factory.newSAXParser();
                        XMLReader reader=parser.getXMLReader();
                        // external entities are never fetched
                        reader.setEntityResolver(new EntityResolver() {
                            @Override
                            public InputSource resolveEntity(String publicId, String systemId) {
                                return new InputSource(new StringReader(""));
                            }
                        });
                        reader.setContentHandler(userList);
                        reader.parse(source);
                        List<DataModelSuperUser> userData=userList.list;
                        // A null or empty item list skips the check entirely and goes on to the
                        // success toast. Only an item that reports false is treated as an error.
                        if(userData!=null)
                        {
                            for(final DataModelSuperUser sm: userData)
                            {
                                // A status the service did not change takes the error path.
                                boolean isSuccess=sm.getChangeOtpStatusResult();
                                if(!isSuccess) throw new Exception("OTP status not changed");
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(getApplicationContext(),"OTP Status Updated Successfully...",Toast.LENGTH_SHORT).show();
                                // Removing the adapter makes getCount zero, so pressing apply
                                // again shows the "Select User First" toast until a type is
                                // chosen.
                                cmbUser.setAdapter(null);
                                // If the type spinner was not already at 0, its listener also runs
                                // with position 0 and clears the user spinner again.
                                cmbUserType.setSelection(0);
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"Error while Updating OTP Status.Please try again.",Toast.LENGTH_SHORT).show();
                                // Failure here closes the screen just as in the two load methods,
                                // so the user's choices are lost.
                                Intent intent=new Intent(getApplicationContext(),SuperUserHome.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    finally{
                        Loading.dismiss();
                    }
                }
            });
            thread.start();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),"Error While Updating OTP Status...",Toast.LENGTH_SHORT).show();
        }
    }
}
