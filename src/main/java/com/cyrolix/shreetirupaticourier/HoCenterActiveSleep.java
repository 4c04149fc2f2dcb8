/*
 * Lets a user pick a courier center by name, view its details and switch its status with a
 * spinner. Three methods each show a modal progress dialog, call a SOAP operation on a background
 * thread, parse the XML reply with SAX into the parser's list, and post the UI update back with
 * runOnUiThread. fillCenters runs once from onCreate and fills arrCenter; the Get button resolves
 * the typed name to centerId through arrCenter before getCenterDetail runs; the Update button
 * requires a non-empty centerId before updatestatus runs. A failed network or parse step shows a
 * toast, opens SuperUserHome and closes this screen.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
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

/**
 * The fields are shared between the UI thread and the worker threads, which write arrCenter,
 * arrDetail and isSuccess and then read them back inside posted runnables.
 */
public class HoCenterActiveSleep extends AppCompatActivity {
    AutoCompleteTextView edtCenter;
    Spinner cmbStatus;
    Button btnGet, btnUpdate;
    TextView lblCenterName, lblZone, lblRo, lblParent, lblAddress, lblCity, lblState;
    CheckBox chkRo, chkSt;
    /**
     * Holds the id part of the chosen center entry; the empty string means no center has been
     * resolved yet, and the Update button checks for exactly that.
     */
    String centerId = "";
    /**
     * Each arrCenter entry is a "name|id" pair, split on "~" from the LoadAllCenters reply;
     * arrDetail holds the pipe-separated fields of one center's detail.
     */
    String[] arrCenter, arrDetail;
    ArrayAdapter<String> adpCenter;
    /**
     * Holds only the center names offered as suggestions; it is filled once in fillCenters and
     * never cleared.
     */
    List<String> lstCenter = new ArrayList<String>();
    /**
     * Reset to false before each update, so a reply that yields no result item is reported as a
     * failure.
     */
    Boolean isSuccess = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes this screen directly; super.onKeyDown still runs afterwards and returns the
        // default result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_center_active_sleep);

        edtCenter = findViewById(R.id.edtHoCenterStatus);
        cmbStatus = findViewById(R.id.cmbCenterStatus);
        btnGet = findViewById(R.id.btnHoCenterStatusGet);
        btnUpdate = findViewById(R.id.btnHoCenterStatusUpdate);
        lblCenterName = findViewById(R.id.lblCenterStatusName);
        lblZone = findViewById(R.id.lblCenterStatusZone);
        lblRo = findViewById(R.id.lblCenterStatusRo);
        lblParent = findViewById(R.id.lblCenterStatusParentCenter);
        lblAddress = findViewById(R.id.lblCenterStatusAddress);
        lblCity = findViewById(R.id.lblCenterStatusCity);
        lblState = findViewById(R.id.lblCenterStatusState);
        chkRo = (CheckBox) findViewById(R.id.chkCenterStatusIsRo);
        chkSt = (CheckBox) findViewById(R.id.chkCenterStatusIsSp);

        // fillCenters only starts a background thread, so the listeners below can run before
        // arrCenter is set.
        try {
            fillCenters();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        edtCenter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, the typed text must exactly match a center name, case included;
                // otherwise the field is cleared so no partial name stays visible. Returning false
                // leaves the default Done handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Boolean isFound = false;
                    int i;
                    for (i = 0; i < arrCenter.length; i++) {
                        // The character class "[|]" makes the pipe a literal in the regex; a bare
                        // "|" would split between every character.
                        String[] centerData = arrCenter[i].split("[|]");
                        if (centerData[0].equals(edtCenter.getText().toString())) {
                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound)
                        edtCenter.setText(null);
                    return false;
                }
                return false;
            }
        });

        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check comes before any lookup, so offline taps only show the
                // network toast.
                AppCommon ac = new AppCommon();
                if (ac.isConnected(getApplicationContext())) {
                    int i;
                    Boolean isFound = false;
                    // Linear search for the first entry whose name equals the typed text; for
                    // example, the entry "Surat|17" with "Surat" typed sets centerId to "17".
                    for (i = 0; i < arrCenter.length; i++) {
                        String[] centerData = arrCenter[i].split("[|]");
                        if (centerData[0].equals(edtCenter.getText().toString())) {
                            centerId = centerData[1];
                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound)
                        edtCenter.setText(null);

                    // Old labels and checkboxes are cleared first, because getCenterDetail only
                    // ever ticks the checkboxes and never unticks them.
                    if (isFound) {
                        clearControls();
                        getCenterDetail(centerId);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommon ac = new AppCommon();
                if (ac.isConnected(getApplicationContext())) {
                    // An update is refused until a Get has resolved a center, since the request
                    // needs centerId.
                    if (centerId.equals("")) {
                        Toast.makeText(getApplicationContext(), "Select Center First...", Toast.LENGTH_SHORT).show();
                    } else {
                        isSuccess = false;
                        updatestatus();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches every center, then fills the autocomplete list of names. The progress dialog is
     * indeterminate and cannot be cancelled, so the screen is blocked until the finally block
     * dismisses it.
     */
    public void fillCenters() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching Center List ...", true, false);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // LoadAllCenters takes no parameters, so both arrays are empty but must
                        // still line up index for index.
                        String[] paramName = new String[]{};
                        String[] paramValue = new String[]{};
                        CallSoap callSoap = new CallSoap();
                        String res = callSoap.callWebService(paramName, paramValue, "LoadAllCenters", "LoadAllCenters");
                        BufferedReader reader = new BufferedReader(new StringReader(res));
                        InputSource inStream = new InputSource(reader);
                        XmlParserSuperUser myParser = new XmlParserSuperUser();
                        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                        SAXParser saxParser = saxFactory.newSAXParser();
                        XMLReader xmlReader = saxParser.getXMLReader();
                        xmlReader.setContentHandler(myParser);
                        xmlReader.parse(inStream);

                        // If the parser collected several items, each assignment overwrites the
                        // one before, so only the last item's center list is kept.
                        if (myParser.list != null) {
                            for (DataModelSuperUser d : myParser.list)
                                arrCenter = d.getLoadAllCentersResult().split("[~]");
                        }
                        // A reply without a center list takes the error path below.
                        if (arrCenter == null) throw new Exception("No center list received");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int i;
                                // Only the name part before the pipe is offered as a suggestion;
                                // the id stays in arrCenter for the Get lookup.
                                for (i = 0; i < arrCenter.length; i++) {
                                    String[] centerData = arrCenter[i].split("[|]");
                                    lstCenter.add(centerData[0]);
                                }
                                // "Select One" is added after the real names, so it is the last
                                // list item; selecting it matches no center and the field gets
                                // cleared.
                                lstCenter.add("Select One");
                                adpCenter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_pickup_center_item, lstCenter);
                                edtCenter.setAdapter(adpCenter);
                                // A threshold of 1 makes suggestions appear after the first typed
                                // character.
                                edtCenter.setThreshold(1);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Without a center list this screen cannot be used, so the error path
                        // leaves for SuperUserHome rather than staying on an empty form.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching Center list.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(i);
                                finish();
                            }
                        });
                    } finally {
                        // The dismiss call runs on the worker thread once the UI runnable has been
                        // posted, so the dialog can close before the list is actually set.
                        Loading.dismiss();
                    }
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clearControls() {
        cmbStatus.setSelection(0);
        lblCenterName.setText(null);
        lblZone.setText(null);
        lblRo.setText(null);
        lblParent.setText(null);
        chkRo.setChecked(false);
        chkSt.setChecked(false);
        lblAddress.setText(null);
        lblCity.setText(null);
        lblState.setText(null);
    }

    /**
     * The centerId parameter shadows the field; the worker thread captures this parameter value.
     */
    public void getCenterDetail(String centerId) {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching Center Detail ...", true, false);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] paramName = new String[]{"paramCenterId"};
                        String[] paramValue = new String[]{centerId};
                        CallSoap callSoap = new CallSoap();
                        // RetrieveCenterDetail is called with the center id under the parameter
                        // name paramCenterId.
                        String res = callSoap.callWebService(paramName, paramValue, "RetrieveCenterDetail", "RetrieveCenterDetail");
                        BufferedReader reader = new BufferedReader(new StringReader(res));
                        InputSource inStream = new InputSource(reader);
                        XmlParserSuperUser myParser = new XmlParserSuperUser();
                        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                        SAXParser saxParser = saxFactory.newSAXParser();
                        XMLReader xmlReader = saxParser.getXMLReader();
                        xmlReader.setContentHandler(myParser);
                        xmlReader.parse(inStream);

                        // An earlier center's detail is never shown for this one.
                        arrDetail = null;
                        if (myParser.list != null) {
                            for (DataModelSuperUser d : myParser.list)
                                arrDetail = d.getRetrieveCenterDetailResult().split("[|]");
                        }

                        // Expects at least ten pipe-separated fields: the first holds two
                        // slash-separated parts, then zone, regional office, parent center, two
                        // boolean flags, address, city, state and a status word.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply that is too short, or no detail at all, throws here; the
                                // inner catch only logs it, so the fields stay as set so far and
                                // the screen stays open.
                                try {
                                    String[] addr = arrDetail[0].split("[/]");
                                    // The two parts are shown swapped: "SUR/Surat" appears as
                                    // "Surat/SUR".
                                    lblCenterName.setText(addr[1] + "/" + addr[0]);
                                    lblZone.setText(arrDetail[1]);
                                    lblRo.setText(arrDetail[2]);
                                    lblParent.setText(arrDetail[3]);
                                    // Boolean.parseBoolean is true only for "true" in any case;
                                    // any other text leaves the box unticked, as clearControls
                                    // left it.
                                    if (Boolean.parseBoolean(arrDetail[4]))
                                        chkRo.setChecked(true);
                                    if (Boolean.parseBoolean(arrDetail[5]))
                                        chkSt.setChecked(true);
                                    // The reply encodes line breaks in the address as "__", which
                                    // are turned back into newlines here.
                                    lblAddress.setText(arrDetail[6].replace("__", "\n"));
                                    lblCity.setText(arrDetail[7]);
                                    lblState.setText(arrDetail[8]);

                                    // Only the exact word "ACTIVE" selects spinner position 0; any
                                    // other status selects position 1.
                                    if (arrDetail[9].equals("ACTIVE"))
                                        cmbStatus.setSelection(0);
                                    else
                                        cmbStatus.setSelection(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching Center Detail.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(i);
                                finish();
                            }
                        });
                    } finally {
                        Loading.dismiss();
                    }
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the chosen status for the current centerId and reports the outcome. Afterwards the
     * form and centerId are reset, so the next update needs a new Get.
     */
    public void updatestatus() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Updating Status ...", true, false);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] paramName = new String[]{"paramCenterId", "paramStatus"};
                        // The status sent is the selected spinner item's text, read on the worker
                        // thread just before the request.
                        String[] paramValue = new String[]{centerId, cmbStatus.getSelectedItem().toString()};
                        CallSoap callSoap = new CallSoap();
                        String res = callSoap.callWebService(paramName, paramValue, "UpdateCenterStatus", "UpdateCenterStatus");
                        BufferedReader reader = new BufferedReader(new StringReader(res));
                        InputSource inStream = new InputSource(reader);
                        XmlParserSuperUser myParser = new XmlParserSuperUser();
                        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                        SAXParser saxParser = saxFactory.newSAXParser();
                        XMLReader xmlReader = saxParser.getXMLReader();
                        xmlReader.setContentHandler(myParser);
                        xmlReader.parse(inStream);

                        // As in the other calls, the last parsed item decides isSuccess when
                        // several come back.
                        if (myParser.list != null) {
                            for (DataModelSuperUser d : myParser.list)
                                isSuccess = d.getUpdateCenterStatusResult();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isSuccess) {
                                        Toast.makeText(getApplicationContext(), "Branch Status Updated Successfully...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Some Error occured while Updating Status...", Toast.LENGTH_SHORT).show();
                                    }
                                    // The form is reset on both success and failure, so stale
                                    // details are never shown after an update attempt.
                                    clearControls();
                                    centerId = "";
                                    edtCenter.setText(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed request or unreadable reply leaves the screen for
                        // SuperUserHome, unlike a result of false, which stays here with a toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Some Error occured while Updating Status.", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(i);
                                finish();
                            }
                        });
                    } finally {
                        Loading.dismiss();
                    }
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
