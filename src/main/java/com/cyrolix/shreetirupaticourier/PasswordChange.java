/*
 * Checks the three password fields on the UI thread, then sends the session entry id with the old
 * and new passwords to the ChangePassword SOAP method on a worker thread. The XML reply is parsed
 * into DataModelC records, and the last change message is shown as a toast. A message starting
 * with "Password Changed" updates the session password in AppCommon. For a DBOY user it also
 * updates the local database, and then the screen closes.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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

/**
 * Changes the logged-in user's password; the service checks the old one and answers a message.
 */
public class PasswordChange extends AppCompatActivity {

    EditText edtOldPassword, edtNewPassword, edtConfirmPassword;
    Button btnChange;
    String strMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_password_change);

        edtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        btnChange = (Button) findViewById(R.id.btnChangePassword);

        btnChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Old and new passwords are checked only for emptiness, without trimming, so a
                // password made only of spaces passes.
                if (edtOldPassword.getText().toString().length() == 0) {
                    edtOldPassword.setError("Enter Old Password");
                } else if (edtNewPassword.getText().toString().length() == 0) {
                    edtNewPassword.setError("Enter New Password");
                } else if (!edtConfirmPassword.getText().toString().equals(edtNewPassword.getText().toString())) {
                    edtConfirmPassword.setError("Confirm Password does not match");
                } else if (new AppCommon().isConnected(getApplicationContext())) {
                    changePassword();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    void changePassword() {
        final AppCommon gv = (AppCommon) getApplicationContext();
        // The new password is read once on the UI thread. The value sent and the value stored on
        // success are therefore the same, even if the box changes afterwards.
        final String strNewPassword = edtNewPassword.getText().toString();
        final ProgressDialog Loading = ProgressDialog.show(PasswordChange.this, "Please Wait ...", "Changing Password ...", true, false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String obj[] = {"paramEntryId", "paramOldPassword", "paramNewPassword"};
                    // The entry id comes from the session in AppCommon; logout elsewhere sets it
                    // to 0.
                    String val[] = {String.valueOf(gv.getIntEntryId()), edtOldPassword.getText().toString(), strNewPassword};
                    String response = new CallSoap().callWebService(obj, val, "ChangePassword", "ChangePassword");

                    BufferedReader bufferReader = new BufferedReader(new StringReader(response));
                    InputSource inputSource = new InputSource(bufferReader);
                    XmlParserCustomer xmlParserCustomer = new XmlParserCustomer();
                    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                    SAXParser saxParser = saxParserFactory.newSAXParser();
                    XMLReader xmlReader = saxParser.getXMLReader();
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    xmlReader.setContentHandler(xmlParserCustomer);
                    xmlReader.parse(inputSource);
                    List<DataModelC> list = xmlParserCustomer.list;
                    // The last record's message wins. An empty reply leaves strMsg as "", which
                    // shows an empty toast and keeps the screen open.
                    for (DataModelC objC : list) {
                        strMsg = objC.getChngPassMsg();
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG).show();
                            // Success is judged by the message prefix alone. Any other text leaves
                            // the session and screen unchanged so the user can try again.
                            if (strMsg.startsWith("Password Changed")) {
                                gv.setStrPassword(strNewPassword);
                                // UserLogin stores delivery-boy details in the local database, so
                                // for a DBOY user that copy is also given the new password, keyed
                                // by entry id.
                                if (gv.getStrDesignation().equals("DBOY"))
                                    new DbHelper(getApplicationContext()).changePassword(strNewPassword, String.valueOf(gv.getIntEntryId()));
                                finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_LONG).show();
                        }
                    });
                } finally {
                    // Always reached, so the non-cancelable dialog is dismissed whether the call
                    // succeeded or failed.
                    Loading.dismiss();
                }
            }
        }).start();
    }
}
