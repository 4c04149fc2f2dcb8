/*
 * Collects the filters for a head-office booking summary report and passes them to
 * HoBookingSummaryDisplay as intent extras. onCreate starts four background fetches: zones, the
 * R.O. list through fillCenters("1"), the center list through fillCenters("0") and product types.
 * Each fetch calls a SOAP method through CallSoap, parses the XML reply with XmlParserSuperUser
 * and stores the delimited result in an array field, then fills its widget on the UI thread; any
 * failure shows a toast and returns to SuperUserHome. Both date labels share one DatePickerDialog
 * listener, which reads isFromDate to know which label to write. The show button maps selected
 * positions back into those arrays, so each widget list must stay in the same order as its array.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoBookingSummary extends AppCompatActivity {
    TextView lblFromDate, lblToDate;
    String currentDate;
    /**
     * The last picked date, or today when a label was tapped, with the month zero-based as
     * Calendar gives it; onCreateDialog reads these to seed a picker and getDate overwrites them.
     */
    int year, month, day;
    /**
     * The label click listeners set this just before showDialog, so getDate writes the picked date
     * to the from label when true and to the to label when false.
     */
    Boolean isFromDate=false;
    Spinner cmbZone, cmbRo,cmbProduct;
    /**
     * Raw entries split from one reply string each: zones on '~' with name|id fields, R.O.s and
     * centers on '|' with the name first and then comma-separated fields, products on '~' with the
     * name before '|'. Each stays null until its fetch finishes.
     */
    String[] arrZone, arrRo, arrCenter,arrProduct;
    ArrayAdapter<String> adpRo, adpZone, adpCenter,adpProduct;
    Button btnShow;
    RadioGroup radioRpt,radioData;
    /**
     * Texts shown by the widgets, built in the same order as the matching array so that a spinner
     * position indexes that array directly; entries are only ever appended, so filling a list
     * twice would duplicate it.
     */
    List<String> lstZone = new ArrayList<String>();
    List<String> lstRo = new ArrayList<String>();
    List<String> lstCenter = new ArrayList<String>();
    List<String> lstProduct = new ArrayList<String>();
    AutoCompleteTextView edtCenter;

    /**
     * The back key closes this screen, and the event still goes on to the default handler
     * afterward.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_summary);

        radioRpt = findViewById(R.id.radioGrpHoBookSummaryWiseFilter);
        radioData = findViewById(R.id.radioGrpHoBookSummaryDataFilter);
        lblFromDate = (TextView) findViewById(R.id.lblHoBookSummaryFromDate);
        lblToDate = (TextView) findViewById(R.id.lblHoBookSummaryToDate);
        cmbZone = (Spinner) findViewById(R.id.cmbHoBookSumamryZone);
        cmbRo = findViewById(R.id.cmbHoBookSumamryRO);
        edtCenter = findViewById(R.id.edtHoBookSumamryCenter);
        cmbProduct=findViewById(R.id.cmbHoBookSumamryProduct);
        btnShow = (Button) findViewById(R.id.btnHoRptBookRegisterShow);

        // The four fetches each start their own thread and progress dialog, so these calls return
        // at once and the widgets are filled later, in whatever order the replies arrive.
        try {
        fillZone();
        fillCenters("1");
        fillCenters("0");
        fillProductType();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        Date today = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();

        // The default range starts on the first of the current month; Calendar.MONTH is
        // zero-based, so month index 2 becomes "03" after adding one and padding to two digits.
        lblFromDate.setText("01/" + new DecimalFormat("00").format(c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
        // The to date defaults to today, in the same dd/MM/yyyy form that isValidDate parses.
        lblToDate.setText(df.format(today));

        lblFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap resets year, month and day to today before opening the picker, but
                // these only seed a new dialog: showDialog goes through onCreateDialog for an id
                // only when no dialog is cached for it yet.
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                isFromDate=true;
                // Id 1 is the from picker; onCreateDialog builds the same picker for both ids, so
                // the flag set above is what routes the result.
                showDialog(1);
            }
        });

        lblToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                isFromDate=false;
                showDialog(2);
            }
        });

        edtCenter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On Done, the typed text must exactly equal the name part of some center entry,
                // or the field is cleared; for example, an entry "Alpha,12" accepts only "Alpha".
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    int len = arrCenter.length;
                    Boolean isFound = false;
                    for (int i = 0; i < len; i++) {
                        String[] arrTemp = arrCenter[i].split("[,]");

                        if (arrTemp[0].equals(edtCenter.getText().toString())) {
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) {
                        edtCenter.setText("");
                    }
                }
                // Returning false lets the keyboard's default Done handling run as well.
                return false;
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isValidDate shows its own toast on failure, so the click just stops here.
                if (!isValidDate(lblFromDate.getText().toString(), lblToDate.getText().toString())) {
                    return;
                }
                // The network check runs only after the dates pass, and a missing connection stops
                // before any intent is built.
                if (!new AppCommon().isConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();
                    return;
                }

                //get selected radio
                int selectedId = radioRpt.getCheckedRadioButtonId();
                // The checked button's label decides the report mode: "Zone Wise" sends ZONE,
                // "R.O. Wise" sends RO, and any other label sends an empty string.
                RadioButton radioButton = (RadioButton) findViewById(selectedId);
                String rpt="";

                if(radioButton.getText().toString().equals("Zone Wise")) {
                    rpt = "ZONE";
                }
                else if(radioButton.getText().toString().equals("R.O. Wise")){
                    rpt="RO";
                }

                //get selected radio data
                int selectedData = radioData.getCheckedRadioButtonId();
                RadioButton radioButtonData = (RadioButton) findViewById(selectedData);
                String dataType="";

                // The data filter label works the same way: "Cash Booking" maps to 1, "Credit
                // Booking" to 2, and anything else to an empty string.
                if(radioButtonData.getText().toString().equals("Cash Booking")) {
                    dataType = "1";
                }
                else if(radioButtonData.getText().toString().equals("Credit Booking")){
                    dataType="2";
                }

                String fromDate = lblFromDate.getText().toString();
                String toDate = lblToDate.getText().toString();

                String zone = "", zoneId = "";
                // "Select One" leaves zone and zoneId empty. Otherwise the spinner position
                // indexes arrZone, whose entry splits on '|' into name and id; for example,
                // "North|7" gives zone "North" and zoneId "7".
                if (!cmbZone.getSelectedItem().equals("Select One")) {
                    zone = arrZone[cmbZone.getSelectedItemPosition()].split("[|]")[0];
                    zoneId= arrZone[cmbZone.getSelectedItemPosition()].split("[|]")[1];
                }

                String ro = "";
                // The R.O. list has "Select One" appended after all real entries, so any other
                // position is below arrRo.length and maps to the same index; only the name before
                // the first comma is sent.
                if (!cmbRo.getSelectedItem().equals("Select One")) {
                    ro = arrRo[cmbRo.getSelectedItemPosition()].split("[,]")[0];
                }

                String center = "", centerId = "";
                // The center is matched by its text, not by position, so an empty field or a name
                // with no match leaves center and centerId empty; the first matching entry wins.
                if (!(edtCenter.getText().length() == 0)) {
                    int len = arrCenter.length;
                    for (int i = 0; i < len; i++) {
                        String[] arrTemp = arrCenter[i].split("[,]");
                        if (arrTemp[0].equals(edtCenter.getText().toString())) {
                            centerId = arrTemp[1];
                            center = arrTemp[0];
                            break;
                        }
                    }
                }

                String productType="";
                if(!cmbProduct.getSelectedItem().equals("Select One")) {
                    // Only the product name before '|' is sent; "Select One" sends an empty
                    // product.
                    productType = arrProduct[cmbProduct.getSelectedItemPosition()].split("[|]")[0];
                }

                // Every value travels as a string extra, and empty strings are sent for any filter
                // left unset.
                Intent intent = new Intent(getApplicationContext(), HoBookingSummaryDisplay.class);
                intent.putExtra("booktype", rpt);
                intent.putExtra("filterType", dataType);
                intent.putExtra("fd", fromDate);
                intent.putExtra("td", toDate);
                intent.putExtra("zoneId", zoneId);
                intent.putExtra("zone", zone);
                intent.putExtra("ro", ro);
                intent.putExtra("centerId", centerId);
                intent.putExtra("center", center);
                intent.putExtra("product", productType);

                startActivity(intent);

            }
        });
    }

    /**
     * Both ids return an equivalent picker seeded from year, month and day, each using getDate;
     * any other id gives no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                return new DatePickerDialog(this, getDate, year, month, day);
            case 2:
                return new DatePickerDialog(this, getDate, year, month, day);
        }
        return null;
    }

    /**
     * One listener serves both pickers. It stores the picked values back into year, month and day
     * and writes the formatted text to the label chosen by isFromDate.
     */
    DatePickerDialog.OnDateSetListener getDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selYear, int selMonth, int selDay) {
            year = selYear;
            month = selMonth;
            day = selDay;
            // Day and month are padded to two digits and selMonth is zero-based, so day 5 of month
            // index 0 becomes "05/01/" followed by the year.
            currentDate = new DecimalFormat("00").format(day) + "/" + new DecimalFormat("00").format(month + 1) + "/" + year;
            if (isFromDate) {
                lblFromDate.setText(currentDate);
            } else {
                lblToDate.setText(currentDate);
            }
        }
    };

    /**
     * Returns true only when both labels hold picked dates, the to date is not before the from
     * date, and the two are at most 31 whole days apart; every failure except a parse error shows
     * a toast.
     */
    public Boolean isValidDate(String frmDate, String toDate) {
        Boolean result = false;
        try {
            // A label still showing its placeholder string resource means no date was picked for
            // it.
            if (frmDate.equals(getResources().getString(R.string.selFromDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorFromDate), Toast.LENGTH_SHORT).show();
                return result;
            }

            if (toDate.equals(getResources().getString(R.string.selToDate))) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorTodate), Toast.LENGTH_SHORT).show();
                return result;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date dateFrom = dateFormat.parse(frmDate);
            Date dateTo = dateFormat.parse(toDate);

            long diff = dateTo.getTime() - dateFrom.getTime();
            // There are 86,400,000 milliseconds in a day, and the division truncates, so a gap of
            // less than one full day counts as 0; for example, a 30-day span passes and a 32-day
            // span fails.
            long days = (diff / (1000 * 60 * 60 * 24));

            if (days < 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorInvalidDateDiff), Toast.LENGTH_SHORT).show();
                return result;
            }
            if (days > 31) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorDateDiff), Toast.LENGTH_SHORT).show();
                return result;
            }
            return true;
        } catch (Exception ex) {
            // A text that does not parse as dd/MM/yyyy ends up here and yields false with no
            // message shown.
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the zone list off the main thread behind a progress dialog that cannot be cancelled;
     * the finally block dismisses it whether the fetch worked or failed.
     */
    public void fillZone() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching Zone List ...", true, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] paramName = {};
                        String[] paramValue = {};

                        CallSoap callSoap = new CallSoap();
                        // ReturnZoneList takes no parameters, so both the name and value arrays
                        // are empty.
                        String strResult = callSoap.callWebService(paramName, paramValue, "ReturnZoneList", "ReturnZoneList");

                        StringReader strReader = new StringReader(strResult);
                        BufferedReader bf = new BufferedReader(strReader);
                        InputSource inputSource = new InputSource(bf);

                        XmlParserSuperUser myXMLHandler = new XmlParserSuperUser();
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();

                        XMLReader xr;

                        xr = sp.getXMLReader();
                        xr.setContentHandler(myXMLHandler);
                        xr.parse(inputSource);

                        // Get our dataList object back to perform some operation
                        List<DataModelSuperUser> userList = myXMLHandler.list;
                        if (userList != null) {
                            for (DataModelSuperUser sr : userList) {
                                // Each parsed record overwrites arrZone, so when there are several
                                // records only the last one's list is kept.
                                arrZone = sr.getReturnZoneListResult().split("[~]");
                            }
                        }
                        // A reply without a zone list takes the error path below.
                        if (arrZone == null) throw new Exception("No zone list received");
                        // Widgets may only be touched on the main thread, so the filled array is
                        // handed over through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Zone names keep the order of arrZone, which the show button
                                    // relies on. No "Select One" entry is added here, so the
                                    // default selection depends on the service list containing it.
                                    int len = arrZone.length;

                                    for (int i=0;i<len;i++)
                                    {
                                        String[] arrTemp=arrZone[i].split("[|]");
                                        lstZone.add(arrTemp[0]);
                                    }

                                    adpZone = new ArrayAdapter<>(getApplicationContext(), R.layout.style_spinner_text, lstZone);
                                    cmbZone.setAdapter(adpZone);
                                    cmbZone.setSelection(adpZone.getPosition("Select One"));
                                    cmbZone.setPrompt("Select Zone ");
                                } catch (Exception e) {
                                    // A failure while filling the spinner is only logged; the
                                    // screen stays open with whatever entries were added.
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A failed call, a parse error or a reply with no list sends the user back
                        // to SuperUserHome and closes this screen.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching zone list.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } finally {
                        // The finally block runs after either path, so the dialog closes even
                        // while the error redirect is still queued.
                        Loading.dismiss();
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads R.O.s when type is "1" and centers otherwise, passing type as the isRo parameter of
     * RetreiveCenters. onCreate calls it once with each value, and the two calls fill separate
     * arrays and lists, so they can run at the same time.
     */
    public void fillCenters(final String type) {
        try {
            final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching R.O. List ...", true, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] paramName = {"isRo"};
                        String[] paramValue = {type};

                        CallSoap callSoap = new CallSoap();
                        String strResult = callSoap.callWebService(paramName, paramValue, "RetreiveCenters", "RetreiveCenters");

                        StringReader strReader = new StringReader(strResult);
                        BufferedReader bf = new BufferedReader(strReader);
                        InputSource inputSource = new InputSource(bf);

                        XmlParserSuperUser myXMLHandler = new XmlParserSuperUser();
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();

                        XMLReader xr;

                        xr = sp.getXMLReader();
                        xr.setContentHandler(myXMLHandler);
                        xr.parse(inputSource);

                        // Get our dataList object back to perform some operation
                        List<DataModelSuperUser> userList = myXMLHandler.list;
                        if (userList != null) {
                            for (DataModelSuperUser sr : userList) {
                                // The type decides which field receives the split reply; as with
                                // zones, the last record wins.
                                if (type.equals("1")) {
                                    arrRo = sr.getCenters().split("[|]");
                                } else {
                                    arrCenter = sr.getCenters().split("[|]");
                                }
                            }
                        }
                        // A reply without a list takes the error path below.
                        if ((type.equals("1") ? arrRo : arrCenter) == null) throw new Exception("No list received");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                int len = 0;

                                if (type.equals("1")) {
                                    len = arrRo.length;
                                } else {
                                    len = arrCenter.length;
                                }

                                for (int i = 0; i < len; i++) {

                                    if (type.equals("1")) {
                                        // Only the name before the first comma is shown, so a list
                                        // index still lines up with arrRo or arrCenter.
                                        String[] arrTemp = arrRo[i].split(",");
                                        lstRo.add(arrTemp[0]);
                                    } else {
                                        String[] arrTemp = arrCenter[i].split(",");
                                        lstCenter.add(arrTemp[0]);
                                    }
                                }

                                if (type.equals("1")) {
                                    // "Select One" goes after all real entries and is selected by
                                    // default, which keeps positions 0 to len-1 equal to arrRo
                                    // indexes.
                                    lstRo.add("Select One");
                                    adpRo = new ArrayAdapter<String>(getApplicationContext(), R.layout.style_spinner_text, lstRo);
                                    cmbRo.setAdapter(adpRo);
                                    cmbRo.setSelection(adpRo.getPosition("Select One"));
                                    cmbRo.setPrompt("Select One");
                                } else {
                                    lstCenter.add("Select One");
                                    adpCenter = new ArrayAdapter<String>(getApplicationContext(),R.layout.simple_list_pickup_center_item, lstCenter);
                                    edtCenter.setAdapter(adpCenter);
                                    // Suggestions appear after one typed character; the typed text
                                    // is checked against arrCenter again on Done and when the show
                                    // button is pressed.
                                    edtCenter.setThreshold(1);
                                }
                            }

                        });
                    } catch (Exception e) {
                        // Both types share this R.O. message, so a failed center fetch also
                        // reports an R.O. error before returning to SuperUserHome.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching R.O. list.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } finally {
                        Loading.dismiss();
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same flow as fillZone, calling ReturnProductList with no parameters; entries are
     * split on '~', and the display name is the part before '|'.
     */
    public void fillProductType() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching Product Type...", true, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] paramName = {};
                        String[] paramValue = {};

                        CallSoap callSoap = new CallSoap();
                        String strResult = callSoap.callWebService(paramName, paramValue, "ReturnProductList", "ReturnProductList");

                        StringReader strReader = new StringReader(strResult);
                        BufferedReader bf = new BufferedReader(strReader);
                        InputSource inputSource = new InputSource(bf);

                        XmlParserSuperUser myXMLHandler = new XmlParserSuperUser();
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();

                        XMLReader xr;

                        xr = sp.getXMLReader();
                        xr.setContentHandler(myXMLHandler);
                        xr.parse(inputSource);

                        // Get our dataList object back to perform some operation
                        List<DataModelSuperUser> userList = myXMLHandler.list;
                        if (userList != null) {
                            for (DataModelSuperUser sr : userList) {
                                // As with zones, each record overwrites arrProduct, so the last
                                // record's list is kept.
                                arrProduct = sr.getReturnProductListResult().split("[~]");
                            }
                        }
                        // A reply without a product list takes the error path below.
                        if (arrProduct == null) throw new Exception("No product list received");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int len = arrProduct.length;

                                    for (int i=0;i<len;i++)
                                    {
                                        String[] arrTemp=arrProduct[i].split("[|]");
                                        lstProduct.add(arrTemp[0]);
                                    }

                                    // Products keep the order of arrProduct, so the selected
                                    // position indexes arrProduct in the show button; as with
                                    // zones, no "Select One" entry is added here.
                                    adpProduct = new ArrayAdapter<>(getApplicationContext(), R.layout.style_spinner_text, lstProduct);
                                    cmbProduct.setAdapter(adpProduct);
                                    cmbProduct.setSelection(adpProduct.getPosition("Select One"));
                                    cmbProduct.setPrompt("Select Product Type ");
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
                                Toast.makeText(getApplicationContext(), "Error while fetching Product Type.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } finally {
                        // The dialog closes after either the success or the error path has been
                        // queued to the UI thread.
                        Loading.dismiss();
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
