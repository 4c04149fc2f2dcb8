/*
 * Lets a head-office user pick the filters for a booking-analysis report and opens
 * HoBookingAnalysisDetailFull with them. On creation it starts three worker threads that call SOAP
 * web methods for the zone, R.O. and product lists. Each thread parses the XML reply with a SAX
 * handler, keeps the raw entries in arrZone, arrRo or arrProduct, and fills the matching spinner
 * on the UI thread. The show button later reads those same arrays by spinner position, so each
 * spinner's item order must match its array. Any failed fetch sends the user to SuperUserHome and
 * closes this screen.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoBookingAnalysisFull extends AppCompatActivity {
    /**
     * Raw entries as received, each null until its fetch finishes. The zone and product replies
     * are split on '~' into entries of '|' fields. The R.O. reply is split on '|' into entries of
     * comma fields.
     */
    String[] arrZone,arrRo,arrProduct;
    /**
     * Display lists hold the first field of each array entry, in array order, so a spinner
     * position indexes the same entry in the raw array.
     */
    List<String> lstZone=new ArrayList<>();
    List<String> lstRo=new ArrayList<>();
    List<String> lstProduct=new ArrayList<>();
    ArrayAdapter<String> adpZone,adpRo,adpProduct;
    RadioGroup radioRpt,radioData;
    Spinner cmbMonth,cmbZone,cmbRo,cmbProduct;
    EditText edtYear;
    Button btnShow;
    /**
     * Back finishes the activity at key-down, and every key, back included, is still passed to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
            }
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_analysis_full);
        radioRpt=(RadioGroup)findViewById(R.id.radioGrpHoBookAnsFWiseFilter);
        radioData=(RadioGroup)findViewById(R.id.radioGrpHoBookAnsFDataFilter);
        cmbMonth=(Spinner)findViewById(R.id.cmbHoBookAnsFMonths);
        edtYear=(EditText)findViewById(R.id.edtHoBookAnsFYear);
        cmbZone=(Spinner)findViewById(R.id.cmbHoBookAnsFZone);
        cmbRo=(Spinner)findViewById(R.id.cmbHoBookAnsFRO);
        cmbProduct=(Spinner)findViewById(R.id.cmbHoBookAnsFProduct);
        btnShow=(Button)findViewById(R.id.btnHoRptBookAnsFShow);
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based and the spinner also starts at January, so subtracting one
        // preselects the previous month.
        cmbMonth.setSelection(c.get(Calendar.MONTH)-1);
        edtYear.setText(String.valueOf(c.get(Calendar.YEAR)));
        // Each call only starts a thread and shows its own non-cancelable progress dialog. The
        // three fetches run at the same time, so the spinners can still be empty when onCreate
        // returns.
        try {
            fillZone();
            fillCenters();
            fillProductType();
        }catch (Exception e){
            e.printStackTrace();
        }
        btnShow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nothing is built unless AppCommon reports a connection; otherwise only the
                // network-error toast is shown.
                if(new AppCommon().isConnected(getApplicationContext())) {
                    // The report type comes from the checked button's label: "Zone Wise" gives
                    // ZONE, "R.O. Wise" gives RO, and any other label leaves it empty.
                    int rptId = radioRpt.getCheckedRadioButtonId();
                    RadioButton rptButton = findViewById(rptId);
                    String bType = "";
                    if (rptButton.getText().toString().equals("Zone Wise")) {
                        bType = "ZONE";
                    } else if (rptButton.getText().toString().equals("R.O. Wise")) {
                        bType = "RO";
                    }
                    // The data filter works the same way: "Cash Booking" gives 1 and "Credit
                    // Booking" gives 2.
                    int dataId = radioData.getCheckedRadioButtonId();
                    RadioButton dataButton = findViewById(dataId);
                    String fType = "";
                    if (dataButton.getText().toString().equals("Cash Booking")) {
                        fType = "1";
                    } else if (dataButton.getText().toString().equals("Credit Booking")) {
                        fType = "2";
                    }
                    // An empty year is refilled with the current year before any date is derived,
                    // so the parses below get a number.
                    if (edtYear.getText().toString().equals("")) {
                        final Calendar c = Calendar.getInstance();
                        edtYear.setText(String.valueOf(c.get(Calendar.YEAR)));
                    }
                    // fd is the first day of the report window, in dd/MM/yyyy form.
                    String fd = "";
                    if (cmbMonth.getSelectedItemPosition() >= 3) {
                        DecimalFormat formatter = new DecimalFormat("00");
                        // The report spans the chosen month and the three before it. The spinner
                        // runs January to December, so position 5 (June) gives "01/03/" plus the
                        // year.
                        fd = "01/" + formatter.format(cmbMonth.getSelectedItemPosition() - 2) + "/" + edtYear.getText().toString();
                    } else {
                        // For January to March the window starts in October to December of the
                        // year before. Position 0 with year 2024 gives "01/10/2023". A year that
                        // is not numeric throws NumberFormatException here.
                        int intYear = Integer.parseInt(edtYear.getText().toString()) - 1;
                        // This branch runs only for positions 0 to 2, and each of them has its own
                        // case, so fd is always set here.
                        if (cmbMonth.getSelectedItemPosition() == 0) {
                            fd = "01/10/" + String.valueOf(intYear);
                        } else if (cmbMonth.getSelectedItemPosition() == 1) {
                            fd = "01/11/" + String.valueOf(intYear);
                        } else if (cmbMonth.getSelectedItemPosition() == 2) {
                            fd = "01/12/" + String.valueOf(intYear);
                        }
                    }
                    // The end date is the last day of the chosen month, a zero-based position.
                    int month = cmbMonth.getSelectedItemPosition();
                    // The entered year gives the month's length: position 1 and year 2023 give
                    // "28/02/2023".
                    Calendar monthCal = new GregorianCalendar(Integer.parseInt(edtYear.getText().toString()), month, 1);
                    // getActualMaximum accounts for leap years: position 1 with year 2024 gives
                    // 29.
                    int daysInMonth = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    DecimalFormat formatter = new DecimalFormat("00");
                    // Example: position 11 with year 2024 gives "31/12/2024".
                    String td = daysInMonth + "/" + formatter.format(monthCal.get(Calendar.MONTH) + 1) +
                            "/" + edtYear.getText().toString();
                    // Each filter stays empty while its spinner shows "Select One". Otherwise the
                    // selected position picks the raw entry, which holds only because the display
                    // list was built in array order.
                    String zoneName = "";
                    String zoneId = "";
                    if (!cmbZone.getSelectedItem().equals("Select One")) {
                        // A zone entry holds the name and then the id, and both are sent as
                        // separate extras.
                        zoneName = arrZone[cmbZone.getSelectedItemPosition()].split("[|]")[0];
                        zoneId = arrZone[cmbZone.getSelectedItemPosition()].split("[|]")[1];
                    }
                    String roName = "";
                    if (!cmbRo.getSelectedItem().equals("Select One")) {
                        // Only the first comma field of the R.O. entry is sent. The trailing
                        // "Select One" item has no array entry, but the label check above keeps it
                        // from being indexed.
                        roName = arrRo[cmbRo.getSelectedItemPosition()].split("[,]")[0];
                    }
                    String proId = "";
                    if (!cmbProduct.getSelectedItem().equals("Select One")) {
                        // The product id sent is the first '|' field, the same text the spinner
                        // shows.
                        proId = arrProduct[cmbProduct.getSelectedItemPosition()].split("[|]")[0];
                    }
                    // Every extra is a string, and an empty one means no filter was chosen or the
                    // radio label was not matched.
                    Intent intent = new Intent(getApplicationContext(), HoBookingAnalysisDetailFull.class);
                    intent.putExtra("booktype", bType);
                    intent.putExtra("filterType", fType);
                    intent.putExtra("fd", fd);
                    intent.putExtra("td", td);
                    intent.putExtra("zoneId", zoneId);
                    intent.putExtra("zone", zoneName);
                    intent.putExtra("ro", roName);
                    intent.putExtra("product", proId);
                    startActivity(intent);
                }else
                {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Fetches the zone list in the background and fills cmbZone. lstZone is appended to and never
     * cleared, so each call adds to the items already there.
     */
    public void fillZone() {
        try {
            // The dialog is indeterminate and cannot be cancelled. The finally block below
            // dismisses it whether the fetch succeeds or fails.
            final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching Zone List ...",
                    true, false);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String methodName = "ReturnZoneList";
                        String objectName = "ReturnZoneList";
                        String[] paramName = {};
                        String[] paramValue = {};
                        // ReturnZoneList takes no parameters, so both arrays are empty.
                        CallSoap callSoap = new CallSoap();
                        String result = callSoap.callWebService(paramName, paramValue, methodName, objectName);
                        BufferedReader reader = new BufferedReader(new StringReader(result));
                        InputSource is = new InputSource(reader);
                        XmlParserSuperUser myXMLHandler = new XmlParserSuperUser();
                        // The two features turn off external general and parameter entities, so
                        // the parser does not load content that such entities would reference.
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xr.setContentHandler(myXMLHandler);
                        xr.parse(is);
                        // The handler gathers one model per parsed record. Each pass of the loop
                        // overwrites arrZone, so only the last record's zone string is kept.
                        List<DataModelSuperUser> list = myXMLHandler.list;
                        if (list != null) {
                            for (final DataModelSuperUser td : list) {
                                arrZone=td.getReturnZoneListResult().split("[~]");
                            }
                        }
                        // A reply without a zone list takes the error path below.
                        if (arrZone == null) throw new Exception("No zone list received");
                        // Adapter and spinner changes must run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the first field, the zone name, is listed. No "Select
                                    // One" item is added here, so the initial selection relies on
                                    // the reply containing one.
                                    for (int i = 0; i < arrZone.length; i++) {
                                        String[] arrCenter = arrZone[i].split("[|]");
                                        lstZone.add(arrCenter[0]);
                                    }
                                    adpZone = new ArrayAdapter<>(getApplicationContext(),
                                            R.layout.style_spinner_text, lstZone);
                                    cmbZone.setAdapter(adpZone);
                                    cmbZone.setSelection(adpZone.getPosition("Select One"));
                                    cmbZone.setPrompt("Select Zone ");
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching zone list." +
                                        "Please try again.", Toast.LENGTH_SHORT).show();
                                Intent homeIntent = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(homeIntent);
                                finish();
                            }
                        });
                    } finally {
                        Loading.dismiss();
                    }
                }
            });
            t.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as fillZone, but for the R.O. list, with isRo set to 1 and a different entry
     * format.
     */
    public void fillCenters() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching R.O. List ...",
                    true, false);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String methodName = "RetreiveCenters";
                        String objectName = "RetreiveCenters";
                        String[] paramName = {"isRo"};
                        String[] paramValue = {"1"};
                        CallSoap callSoap = new CallSoap();
                        String result = callSoap.callWebService(paramName, paramValue, methodName, objectName);
                        BufferedReader reader = new BufferedReader(new StringReader(result));
                        InputSource is = new InputSource(reader);
                        XmlParserSuperUser myXMLHandler = new XmlParserSuperUser();
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xr.setContentHandler(myXMLHandler);
                        xr.parse(is);
                        List<DataModelSuperUser> list = myXMLHandler.list;
                        if (list != null) {
                            for (final DataModelSuperUser td : list) {
                                // Here entries are separated by '|' rather than '~', and the
                                // fields within an entry by commas. As with zones, only the last
                                // record's value survives the loop.
                                arrRo=td.getCenters().split("[|]");
                            }
                        }
                        // A reply without a R.O. list takes the error path below.
                        if (arrRo == null) throw new Exception("No R.O. list received");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the other two fetches, this UI block has no catch, so an
                                // exception here is not caught by the worker's handler.
                                for (int i = 0; i < arrRo.length; i++) {
                                    String[] arrCenter = arrRo[i].split(",");
                                    lstRo.add(arrCenter[0]);
                                }
                                // "Select One" is appended after all R.O. names, so it is the last
                                // item and is selected first. Its position lies past the end of
                                // arrRo, which onClick never indexes for it because it checks the
                                // label first.
                                lstRo.add("Select One");
                                adpRo = new ArrayAdapter<>(getApplicationContext(),
                                        R.layout.style_spinner_text, lstRo);
                                cmbRo.setAdapter(adpRo);
                                cmbRo.setSelection(adpRo.getPosition("Select One"));
                                cmbRo.setPrompt("Select One");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching R.O. list." +
                                        "Please try again.", Toast.LENGTH_SHORT).show();
                                Intent homeIntent = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(homeIntent);
                                finish();
                            }
                        });
                    } finally {
                        // Runs after the UI work has been posted, whether the fetch succeeded or
                        // not.
                        Loading.dismiss();
                    }
                }
            });
            t.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same pattern again for product types from ReturnProductList, with no parameters. Entries use
     * '~' and '|' like the zone list.
     */
    public void fillProductType() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching Product Type...",
                    true, false);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String methodName = "ReturnProductList";
                        String objectName = "ReturnProductList";
                        String[] paramName = {};
                        String[] paramValue = {};
                        CallSoap callSoap = new CallSoap();
                        String result = callSoap.callWebService(paramName, paramValue, methodName, objectName);
                        BufferedReader reader = new BufferedReader(new StringReader(result));
                        InputSource is = new InputSource(reader);
                        XmlParserSuperUser myXMLHandler = new XmlParserSuperUser();
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xr.setContentHandler(myXMLHandler);
                        xr.parse(is);
                        List<DataModelSuperUser> list = myXMLHandler.list;
                        if (list != null) {
                            for (final DataModelSuperUser td : list) {
                                // Each record overwrites arrProduct, so the last record's product
                                // string is the one shown.
                                arrProduct=td.getReturnProductListResult().split("[~]");
                            }
                        }
                        // A reply without a product list takes the error path below.
                        if (arrProduct == null) throw new Exception("No product list received");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (int i = 0; i < arrProduct.length; i++) {
                                        String[] arrCenter = arrProduct[i].split("[|]");
                                        // Only the first field is listed, and onClick sends that
                                        // same field as the product id.
                                        lstProduct.add(arrCenter[0]);
                                    }
                                    adpProduct = new ArrayAdapter<>(getApplicationContext(),
                                            R.layout.style_spinner_text, lstProduct);
                                    cmbProduct.setAdapter(adpProduct);
                                    // As with zones, the initial selection relies on the reply
                                    // containing a "Select One" entry, since none is added here.
                                    cmbProduct.setSelection(adpProduct.getPosition("Select One"));
                                    cmbProduct.setPrompt("Select Product Type ");
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure this screen is replaced by SuperUserHome, so the user
                                // never sees a half-filled product spinner.
                                Toast.makeText(getApplicationContext(), "Error while fetching Product Type." +
                                        "Please try again.", Toast.LENGTH_SHORT).show();
                                Intent homeIntent = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(homeIntent);
                                finish();
                            }
                        });
                    } finally {
                        // Dismissed here for success and failure alike, after the matching UI work
                        // has been posted.
                        Loading.dismiss();
                    }
                }
            });
            t.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
