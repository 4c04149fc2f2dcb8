/*
 * Public home screen with three search boxes that open tracking, center detail and delivery-area
 * screens. It also shows a grid of menu buttons, rebuilt on every resume from a ten-character
 * pattern chosen by the session designation in AppCommon. One shared click listener maps a
 * button's label back to a screen by matching it against menuItem. That listener handles logout
 * itself by clearing the session and rebuilding the menu. Center names for the autocomplete box
 * are fetched once, in onCreate, on a worker thread.
 */
package com.cyrolix.shreetirupaticourier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
 * Public home screen: AWB tracking, center and delivery-area search, and a menu built from the
 * entries the logged-in user's designation allows; shows the title and message of a tapped
 * notification.
 */
public class HomeActivity extends AppCompatActivity {

    EditText edtNo, edtArea;
    AutoCompleteTextView edtCenter;
    Button btnNo, btnCenter, btnArea;
    /**
     * fillCenterList replaces this list from its worker thread, and the UI thread then reads it
     * for the adapter. It starts empty, so the box offers no suggestions until a reply arrives.
     */
    List<String> centerList = new ArrayList<String>();

    /**
     * The menu text doubles as a key: the click handler matches a button's text against these
     * strings. Order must match menuIcon.
     */
    String[] menuItem = {"Pickup\nRequest", "\nLogin", "Document\nRegister", "Bill\nRegister", "Account\nLedger",
            "Area\nMaster", "Hand Written\nDRS", "Upload\nPending", "Password\nChange", "\nLogout"};
    /**
     * The icon at index k belongs to the label at menuItem[k]. Both arrays hold ten entries, one
     * for each character of a menu pattern.
     */
    int[] menuIcon = {R.mipmap.bookingregister, R.mipmap.otp, R.mipmap.bookingsummery, R.mipmap.bookinganalysis, R.mipmap.accountledger,
            R.mipmap.activesleep, R.mipmap.drsscansummery, R.mipmap.deliveryproof, R.mipmap.passwordchange, R.mipmap.logout};
    /**
     * Entries per user: nobody logged in, a customer, a delivery boy.
     */
    static final String PUBLIC_MENU = "1100000000", CUSTOMER_MENU = "1011100011", DBOY_MENU = "1000011111";
    /**
     * Every menu button shares this listener. It is built in onCreate, before onResume first calls
     * fillMenu and hands it to generateMenu.
     */
    View.OnClickListener ocl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);

        edtNo = (EditText) findViewById(R.id.HomeAWBNo);
        btnNo = (Button) findViewById(R.id.HomeBtnTracking);
        edtCenter = (AutoCompleteTextView) findViewById(R.id.HomeCenterName);
        btnCenter = (Button) findViewById(R.id.HomeBtnCenter);
        edtArea = (EditText) findViewById(R.id.HomeAreaSearch);
        btnArea = (Button) findViewById(R.id.HomeBtnArea);

        // Returning true, meaning the tracking screen was started, tells the framework the editor
        // action was handled. Offline or invalid input returns false, which leaves the default
        // handling in place.
        edtNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (new AppCommon().isConnected(getApplicationContext())) {
                    return callFunction();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (new AppCommon().isConnected(getApplicationContext())) {
                    callFunction();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!new AppCommon().isConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                } else if (edtCenter.getText().toString().trim().length() == 0) {
                    edtCenter.setError("Enter Center Name");
                } else {
                    edtCenter.setError(null);
                    Intent i = new Intent(getApplicationContext(), NetworkDetail.class);
                    i.putExtra("NwName", edtCenter.getText().toString().trim());
                    startActivity(i);
                }
            }
        });

        btnArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!new AppCommon().isConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                } else if (edtArea.getText().toString().trim().length() == 0) {
                    edtArea.setError("Enter Pincode or Area");
                } else {
                    edtArea.setError(null);
                    Intent i = new Intent(getApplicationContext(), DelNonDelArea.class);
                    i.putExtra("SearchString", edtArea.getText().toString().trim());
                    startActivity(i);
                }
            }
        });

        ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is compared with each menuItem entry in order. A label that matches
                // none leaves screen null and needsNetwork true: offline that shows the network
                // toast, online nothing starts.
                Button b = (Button) v;
                Class<?> screen = null;
                // Entries that call the service need the network; the delivery boy's DRS and area
                // entries work offline.
                boolean needsNetwork = true;
                if (b.getText().equals(menuItem[0])) {
                    screen = PickupRequest.class;
                } else if (b.getText().equals(menuItem[1])) {
                    screen = UserLogin.class;
                    needsNetwork = false;
                } else if (b.getText().equals(menuItem[2])) {
                    screen = DocumentRegister.class;
                } else if (b.getText().equals(menuItem[3])) {
                    screen = BillRegister.class;
                } else if (b.getText().equals(menuItem[4])) {
                    screen = AccountLedger.class;
                } else if (b.getText().equals(menuItem[5])) {
                    screen = DboyAddArea.class;
                    needsNetwork = false;
                } else if (b.getText().equals(menuItem[6])) {
                    screen = DboyViewOldDRS.class;
                    needsNetwork = false;
                } else if (b.getText().equals(menuItem[7])) {
                    screen = UploadPendingData.class;
                    needsNetwork = false;
                } else if (b.getText().equals(menuItem[8])) {
                    screen = PasswordChange.class;
                    needsNetwork = false;
                } else if (b.getText().equals(menuItem[9])) {
                    // Logout clears every session value, as the other homes do, and shows the
                    // public menu again.
                    AppCommon gv = (AppCommon) getApplicationContext();
                    gv.setIntEntryId(0);
                    gv.setIntCenterId(0);
                    gv.setStrUserName("");
                    gv.setStrPassword("");
                    gv.setIntReference(0);
                    gv.setStrDesignation("");
                    gv.setStrAccessPattern("");
                    gv.setWeightFlag(false);
                    gv.setAmountFlag(false);
                    // No onResume follows a logout, so the menu is rebuilt here. The designation
                    // is now "", so fillMenu falls back to PUBLIC_MENU.
                    fillMenu();
                    return;
                }
                // Example: an offline tap on "\nLogin" has needsNetwork false, so UserLogin still
                // opens. An offline tap on "Pickup\nRequest" only shows the toast.
                if (needsNetwork && !new AppCommon().isConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                } else if (screen != null) {
                    startActivity(new Intent(getApplicationContext(), screen));
                }
            }
        };

        // Suggestions are fetched only if the device is online when the screen is created. Coming
        // online later does not refetch them while this instance lives.
        if (new AppCommon().isConnected(getApplicationContext())) {
            fillCenterList();
        }

        // A tapped notification opens this screen with its title and message.
        String title = getIntent().getStringExtra("title");
        String msg = getIntent().getStringExtra("msg");
        // Either extra alone is enough to show the dialog; a missing title or message just leaves
        // that part of the dialog empty.
        if (title != null || msg != null) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("OK", null).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login or logout elsewhere changes the entries, so the menu is built again each time.
        fillMenu();
    }

    void fillMenu() {
        String designation = ((AppCommon) getApplicationContext()).getStrDesignation();
        String pattern = PUBLIC_MENU;
        // "CUSTOMER".equals tolerates a null designation. Any designation other than CUSTOMER or
        // DBOY, including "" after logout, gets PUBLIC_MENU. Example: in DBOY_MENU "1000011111"
        // the '1' positions are 0 and 5 to 9, which are Pickup Request and Area Master through
        // Logout in menuItem.
        if ("CUSTOMER".equals(designation)) {
            pattern = CUSTOMER_MENU;
        } else if ("DBOY".equals(designation)) {
            pattern = DBOY_MENU;
        }
        TableLayout tblMenu = (TableLayout) findViewById(R.id.HomeTableMenu);
        // The table is emptied first, so each rebuild starts from no buttons rather than adding to
        // the previous set.
        tblMenu.removeAllViews();
        new AppCommon().generateMenu(pattern, menuItem, menuIcon, ocl, tblMenu, getApplicationContext());
    }

    /**
     * Suggestions for the center box.
     */
    void fillCenterList() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The call sends no parameters; the method name is used for both of
                    // callWebService's last two arguments.
                    String response = new CallSoap().callWebService(new String[]{}, new String[]{}, "RetrieveCenterList", "RetrieveCenterList");
                    BufferedReader bufferReader = new BufferedReader(new StringReader(response));
                    InputSource inputSource = new InputSource(bufferReader);
                    XmlParserNetwork xmlParserNetwork = new XmlParserNetwork();
                    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                    SAXParser saxParser = saxParserFactory.newSAXParser();
                    XMLReader xmlReader = saxParser.getXMLReader();
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    xmlReader.setContentHandler(xmlParserNetwork);
                    xmlReader.parse(inputSource);
                    // Only the last record's list is kept. An empty reply leaves centerList as it
                    // was.
                    for (DataModelNetwork d : xmlParserNetwork.list) {
                        centerList = d.getNwList();
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The adapter is attached on the UI thread because setAdapter changes
                            // the view.
                            edtCenter.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_pickup_center_item, centerList));
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged; the center box simply keeps no suggestions.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Checks the AWB number and opens the tracking screen; returns true only when that screen was
     * started. A logged-in customer gets the full tracking.
     */
    public Boolean callFunction() {
        try {
            // Only the trimmed length is checked. Twelve or more characters pass, for example a
            // 12-digit AWB, while eleven set the error and return false.
            if (edtNo.getText().toString().trim().length() < 12) {
                edtNo.setError("Enter Valid AWB No.");
                return false;
            } else {
                edtNo.setError(null);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the next screen opens so it does not stay over it.
                imm.hideSoftInputFromWindow(edtNo.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The comparison tolerates a null designation, which then counts as not a
                // customer.
                boolean customer = "CUSTOMER".equals(((AppCommon) getApplicationContext()).getStrDesignation());
                Intent intent = new Intent(getApplicationContext(), customer ? DocTrackFull.class : DispTrackingData.class);
                // The untrimmed text is sent, so spaces around a number that passed the trimmed
                // check reach the tracking screen.
                intent.putExtra("AwbNo", edtNo.getText().toString());
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // Any exception while reading the box or starting the screen is logged and reported as
            // false, as if the screen had not been started.
            e.printStackTrace();
            return false;
        }
    }
}
