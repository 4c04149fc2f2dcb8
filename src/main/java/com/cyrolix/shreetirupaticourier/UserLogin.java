/*
 * Runs the login flow against the SOAP service. On open, a worker thread sends the app version and
 * may disable the Login button. Login checks name and password, then either reveals the OTP row or
 * completes at once. Every service call goes through callLogin, which parses the reply and keeps
 * the last DataModelUserDetail. objUser, set by validateUser, is the state the OTP buttons and
 * completeLogin share.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Login for staff and customers: checks the app version on open, validates the user, asks for the
 * OTP where the user has it on, then fills the session in AppCommon and opens the home of the
 * user's designation.
 */
public class UserLogin extends AppCompatActivity {

    EditText edtUserName, edtPassword, edtOtp;
    Button btnLogin, btnVerifyOtp, btnResendOtp;
    LinearLayout linearOtp;
    /**
     * Written only by validateUser's worker thread and read by UI-thread code. The OTP buttons
     * depend on it, and the OTP row is made visible only after validateUser has set it.
     */
    DataModelUserDetail objUser;
    String strOtpResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_login);

        edtUserName = (EditText) findViewById(R.id.edtLoginUserName);
        edtPassword = (EditText) findViewById(R.id.edtLoginPassword);
        edtOtp = (EditText) findViewById(R.id.edtLoginOtp);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnVerifyOtp = (Button) findViewById(R.id.btnLoginVerifyOtp);
        btnResendOtp = (Button) findViewById(R.id.btnLoginResendOtp);
        linearOtp = (LinearLayout) findViewById(R.id.linearLoginOtp);

        // The version check runs only if the device is online when the screen opens; offline,
        // Login stays enabled.
        if (new AppCommon().isConnected(getApplicationContext())) {
            checkAppVersion();
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The user name is checked and sent trimmed, but the password is checked and sent
                // exactly as typed.
                if (edtUserName.getText().toString().trim().length() == 0) {
                    edtUserName.setError("Enter User Name");
                } else if (edtPassword.getText().toString().length() == 0) {
                    edtPassword.setError("Enter Password");
                } else if (new AppCommon().isConnected(getApplicationContext())) {
                    validateUser();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
            }
        });

        btnVerifyOtp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (edtOtp.getText().toString().trim().length() == 0) {
                    edtOtp.setError("Enter OTP");
                } else if (new AppCommon().isConnected(getApplicationContext())) {
                    // Sends the validated user's entry id with the trimmed OTP.
                    callOtp("VerifyOtp", new String[]{"paramEntryId", "paramOtp"},
                            new String[]{String.valueOf(objUser.getIntEntryId()), edtOtp.getText().toString().trim()});
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
            }
        });

        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (new AppCommon().isConnected(getApplicationContext())) {
                    callOtp("RegenerateOTP", new String[]{"paramEntryId"}, new String[]{String.valueOf(objUser.getIntEntryId())});
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Calls a login method and returns the last user detail of its reply.
     */
    DataModelUserDetail callLogin(String[] paramName, String[] paramValue, String method) throws Exception {
        // The method name is used for both of callWebService's last two arguments.
        String response = new CallSoap().callWebService(paramName, paramValue, method, method);
        BufferedReader bufferReader = new BufferedReader(new StringReader(response));
        InputSource inputSource = new InputSource(bufferReader);
        XmlParserLogin xmlParserLogin = new XmlParserLogin();
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxParserFactory.newSAXParser();
        XMLReader xmlReader = saxParser.getXMLReader();
        // External entities are turned off, as on the other screens, before the reply is parsed.
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xmlReader.setContentHandler(xmlParserLogin);
        xmlReader.parse(inputSource);
        DataModelUserDetail objDetail = null;
        List<DataModelUserDetail> list = xmlParserLogin.list;
        // The last record wins. An empty reply makes this method return null.
        for (DataModelUserDetail obj : list) {
            objDetail = obj;
        }
        return objDetail;
    }

    /**
     * An app older than the service's minimum version may not log in.
     */
    void checkAppVersion() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The installed package's versionName is sent as the version string, and the
                    // reply's AppUpdate flag decides the outcome.
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    final DataModelUserDetail objVersion = callLogin(new String[]{"paramVersion"}, new String[]{version}, "checkAppVersion");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (objVersion.getAppUpdate()) {
                                // Disabling Login stops any new validation from this screen while
                                // the dialog explains why.
                                btnLogin.setEnabled(false);
                                new AlertDialog.Builder(UserLogin.this).setTitle("Update Required")
                                        .setMessage("A new version of the app is available.\nUpdate the app to Login...")
                                        .setPositiveButton("OK", null).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged and leave Login enabled.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    void validateUser() {
        final ProgressDialog Loading = ProgressDialog.show(UserLogin.this, "Please Wait ...", "Validating User ...", true, false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    objUser = callLogin(new String[]{"paramUserName", "paramPassword"},
                            new String[]{edtUserName.getText().toString().trim(), edtPassword.getText().toString()}, "ValidateUser");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // An entry id of 0 marks a rejected login. It is checked before the
                            // OTP flag, so a rejected user never sees the OTP row.
                            if (objUser.getIntEntryId() == 0) {
                                Toast.makeText(getApplicationContext(), "Invalid User Name or Password...", Toast.LENGTH_LONG).show();
                            } else if (objUser.getOtpData().equals("true")) {
                                // The service has sent an OTP to the user's mobile number.
                                linearOtp.setVisibility(View.VISIBLE);
                                // Login is disabled so that a second validation cannot replace
                                // objUser while the OTP is pending; from here the OTP buttons
                                // drive the flow.
                                btnLogin.setEnabled(false);
                                Toast.makeText(getApplicationContext(), "OTP sent to " + objUser.getMobileNo(), Toast.LENGTH_LONG).show();
                            } else {
                                // Without an OTP requirement the session is filled immediately.
                                completeLogin();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error While Validating User...", Toast.LENGTH_LONG).show();
                        }
                    });
                } finally {
                    Loading.dismiss();
                }
            }
        }).start();
    }

    /**
     * VerifyOtp answers "true" for the right OTP; RegenerateOTP sends a new one.
     */
    void callOtp(final String method, final String[] paramName, final String[] paramValue) {
        final ProgressDialog Loading = ProgressDialog.show(UserLogin.this, "Please Wait ...", "Checking OTP ...", true, false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Both OTP methods answer through the OtpData field. An empty reply makes
                    // callLogin return null, so this line throws, and the catch shows the
                    // fetch-error toast.
                    strOtpResult = callLogin(paramName, paramValue, method).getOtpData();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // For RegenerateOTP the toast reports the mobile number saved in
                            // objUser at validation.
                            if (method.equals("RegenerateOTP")) {
                                Toast.makeText(getApplicationContext(), "OTP sent to " + objUser.getMobileNo(), Toast.LENGTH_LONG).show();
                            } else if (strOtpResult.equals("true")) {
                                completeLogin();
                            } else {
                                edtOtp.setError("Invalid OTP");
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
                    Loading.dismiss();
                }
            }
        }).start();
    }

    void completeLogin() {
        AppCommon gv = (AppCommon) getApplicationContext();
        // Copies the validated user into the AppCommon session that other screens read. Both
        // callers run this on the UI thread after objUser is set.
        gv.setIntEntryId(objUser.getIntEntryId());
        gv.setIntCenterId(objUser.getIntCenterId());
        gv.setIntReference(objUser.getIntReference());
        gv.setStrUserName(objUser.getStrUserName());
        gv.setStrPassword(objUser.getStrPassword());
        gv.setStrDesignation(objUser.getStrDesignation());
        gv.setStrAccessPattern(objUser.getStrAccessPattern());
        gv.setStrMobNo(objUser.getMobileNo());

        String designation = objUser.getStrDesignation();
        if (designation.equals("DBOY")) {
            keepDboyDetail();
        }
        Intent i;
        // SADMIN and HOUSER share SuperUserHome. CUSTOMER, DBOY and any unlisted designation go to
        // HomeActivity.
        if (designation.equals("SADMIN") || designation.equals("HOUSER")) {
            i = new Intent(getApplicationContext(), SuperUserHome.class);
        } else if (designation.equals("ROUSER")) {
            i = new Intent(getApplicationContext(), RoMgrHome.class);
        } else if (designation.equals("BRADMIN")) {
            i = new Intent(getApplicationContext(), BranchAdminHome.class);
        } else {
            i = new Intent(getApplicationContext(), HomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing HomeActivity in the
            // task, so the home that opened this login is not stacked twice. Its onResume then
            // builds the menu for the new designation.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(i);
        // Finishing removes the login screen, so Back from the home does not return here.
        finish();
    }

    /**
     * A delivery boy works offline: the user and the lists the DRS screens read are kept locally.
     * Lists are records separated by '~', fields by '|'.
     */
    void keepDboyDetail() {
        DbHelper objDbHelper = new DbHelper(getApplicationContext());
        // The stored user detail is cleared before the new user is inserted.
        objDbHelper.delete_User_Detail();
        objDbHelper.insert_Dboy_Detail(objUser);

        objDbHelper.deleteReasonList();
        // Example: "R1|Door locked~R2|Refused" stores two reasons, (R1, Door locked) and (R2,
        // Refused). A record without '|' is skipped, and fields after the second are ignored.
        for (String reason : objUser.getDelNotesList().split("[~]")) {
            if (reason.contains("|"))
                objDbHelper.insertReason(reason.split("[|]")[0], reason.split("[|]")[1]);
        }
        objDbHelper.deleteProductList();
        // Empty records, from "~~" or an empty list, are skipped.
        for (String product : objUser.getProductList().split("[~]")) {
            if (!product.equals(""))
                objDbHelper.insertProduct(product);
        }
        objDbHelper.deleteCenterList();
        for (String center : objUser.getCenterList().split("[~]")) {
            if (!center.equals(""))
                objDbHelper.insertCenter(center);
        }
        // Unlike the other lists, areas are not deleted first. A record is inserted only when
        // isAreaCodeExist, called with "ADD" and 0, reports its code absent.
        for (String area : objUser.getAreaList().split("[~]")) {
            if (area.contains("|") && !objDbHelper.isAreaCodeExist(area.split("[|]")[0], "ADD", 0))
                objDbHelper.insertArea(area.split("[|]")[0], area.split("[|]")[1]);
        }
        // The database is closed once, after all lists are written.
        objDbHelper.closeDb();
    }
}
