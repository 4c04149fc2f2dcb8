/*
 * Lets a head-office user pick a month, year, report grouping, booking type, zone, R.O. and
 * product, then opens HoBookingAnalysisDetail with those choices as intent extras. On creation,
 * three background threads each call a SOAP web method through CallSoap and parse the XML reply
 * with XmlParserSuperUser. Each thread stores its delimited result in arrZone, arrRo or
 * arrProduct, then fills the matching spinner on the UI thread. Each spinner list is built in the
 * same order as its raw array, so a selected position indexes back into the array to recover
 * fields the spinner does not show. If any fetch fails, the user is sent to SuperUserHome and this
 * screen closes.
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

public class HoBookingAnalysis extends AppCompatActivity {
    Spinner cmbZone,cmbRo,cmbProduct,cmbMonth;
    EditText edtYear;
    RadioGroup radioRpt,radioData;
    Button btnShow;

    /**
     * Raw entries from the server, one per spinner row and in the same order. Zone and product
     * entries hold pipe-separated fields; R.O. entries hold comma-separated ones.
     */
    String[] arrRo,arrZone,arrProduct;
    ArrayAdapter<String> adpRo,adpZone,adpProduct;
    /**
     * Spinner labels, each taken from the first field of a raw entry and filled on the UI thread
     * once the matching fetch returns.
     */
    List<String> lstZone=new ArrayList<String>();
    List<String> lstRo=new ArrayList<String>();
    List<String> lstProduct=new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and the key event is still passed on to the superclass
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_analysis);

        radioRpt=(RadioGroup)findViewById(R.id.radioGrpHoBookAnsWiseFilter);
        radioData=(RadioGroup)findViewById(R.id.radioGrpHoBookAnsDataFilter);
        cmbMonth=(Spinner)findViewById(R.id.cmbHoBookAnsMonths);edtYear=(EditText)findViewById(R.id.edtHoBookAnsYear);
        cmbZone=(Spinner)findViewById(R.id.cmbHoBookAnsZone);cmbRo=(Spinner)findViewById(R.id.cmbHoBookAnsRO);
        cmbProduct=(Spinner)findViewById(R.id.cmbHoBookAnsProduct);
        btnShow=(Button)findViewById(R.id.btnHoRptBookAnsShow);

        Calendar newCalendar = Calendar.getInstance();
        // Preselects the previous month, because Calendar.MONTH is zero-based. In June (MONTH 5),
        // position 4, May, is chosen.
        cmbMonth.setSelection(newCalendar.get(Calendar.MONTH) - 1);
        edtYear.setText(String.valueOf(newCalendar.get(Calendar.YEAR)));

        // The three fetches start without waiting for one another. Each one shows its own
        // non-cancelable progress dialog until its thread ends.
        try {
            fillZone();
            fillCenters();
            fillProductType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppCommon reports no connection, nothing is opened and a toast is shown
                // instead.
                if(new AppCommon().isConnected(getApplicationContext())){
                    int selectedId= radioRpt.getCheckedRadioButtonId();
                    RadioButton radiorpt=(RadioButton)findViewById(selectedId);
                    // Maps the checked button's label to a report code: "Zone Wise" gives ZONE,
                    // "R.O. Wise" gives RO, and any other label gives an empty string.
                    String rpt=radiorpt.getText().toString().equals("Zone Wise")?"ZONE"
                            :radiorpt.getText().toString().equals("R.O. Wise")?"RO":"";

                    int dataId= radioData.getCheckedRadioButtonId();
                    RadioButton radiodata=(RadioButton) findViewById(dataId);
                    // Maps the data filter label to a code: "Cash Booking" gives 1, "Credit
                    // Booking" gives 2, and any other label gives an empty string.
                    String data=radiodata.getText().toString().equals("Cash Booking")?"1"
                            :radiodata.getText().toString().equals("Credit Booking")?"2":"";

                    String fd="",td="";
                    // An empty year is replaced by the current year before any date is built, so
                    // the year parsing below always sees text.
                    if (edtYear.getText().toString().equals("")) {
                        Calendar c = Calendar.getInstance();
                        edtYear.setText(String.valueOf(c.get(Calendar.YEAR)));
                    }

                    // The report spans the chosen month and the three before it. The spinner runs
                    // January to December, so from position 3 up fd is month position-2 of the
                    // entered year. Example: position 5 (June) gives fd "01/03/2024" when the
                    // year is 2024.
                    if(cmbMonth.getSelectedItemPosition() >= 3) {
                        fd = "01/" + new DecimalFormat("00").format(cmbMonth.getSelectedItemPosition() - 2) + "/" + edtYear.getText().toString();
                    } else {
                        // January to March reach back into the previous year, so only fd uses
                        // preYear. Example: position 0 with year 2024 gives fd 01/10/2023.
                        int preYear = Integer.parseInt(edtYear.getText().toString());
                        preYear = preYear - 1;

                        if (cmbMonth.getSelectedItemPosition() == 0) {
                            fd = "01/10/" + String.valueOf(preYear);
                        } else if (cmbMonth.getSelectedItemPosition() == 1) {
                            fd = "01/11/" + String.valueOf(preYear);
                        } else if (cmbMonth.getSelectedItemPosition() == 2) {
                            fd = "01/12/" + String.valueOf(preYear);
                        }
                    }

                    // td is the last day of the chosen month itself, so position 5 gives month 06.
                    int month = cmbMonth.getSelectedItemPosition(); // Note: zero based!
                    // The entered year gives the month's length, so February ends on day 28 or 29.
                    Calendar calendar = new GregorianCalendar(Integer.parseInt(edtYear.getText().toString()), month, 1);
                    int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // td always uses the entered year. Example: position 0 with year 2024 gives
                    // maxDay 31 and td 31/01/2024, paired with fd 01/10/2023. Position 1 with 2024
                    // gives td 29/02/2024.
                    td = maxDay + "/" + new DecimalFormat("00").format(calendar.get(Calendar.MONTH) + 1) + "/" + edtYear.getText().toString();

                    String zone="",zoneid="",ro="",product="";
                    // The zone spinner row matches its arrZone entry by position, because lstZone
                    // was built in arrZone order. The first pipe field is the name and the second
                    // the id, so an entry A|7 gives zone A and zoneid 7.
                    if(!cmbZone.getSelectedItem().equals("Select One")){
                        zone=arrZone[cmbZone.getSelectedItemPosition()].split("[|]")[0];
                        zoneid=arrZone[cmbZone.getSelectedItemPosition()].split("[|]")[1];
                    }

                    // Only the text before the first comma is sent. The "Select One" row that
                    // fillCenters appends sits one past the last arrRo index, and this check keeps
                    // that position from ever being used as an index.
                    if(!cmbRo.getSelectedItem().equals("Select One")){
                        ro=arrRo[cmbRo.getSelectedItemPosition()].split("[,]")[0];
                    }

                    if(!cmbProduct.getSelectedItem().equals("Select One")){
                        // The first pipe field is both the label shown in the spinner and the
                        // value passed on as product.
                        product=arrProduct[cmbProduct.getSelectedItemPosition()].split("[|]")[0];
                    }

                    // Each filter left at "Select One", and each label not matched above, reaches
                    // the detail screen as an empty string.
                    Intent i=new Intent(getApplicationContext(),HoBookingAnalysisDetail.class);
                    i.putExtra("booktype",rpt);
                    i.putExtra("filterType",data);
                    i.putExtra("fd",fd);
                    i.putExtra("td",td);
                    i.putExtra("zoneId",zoneid);
                    i.putExtra("zone",zone);
                    i.putExtra("ro",ro);
                    i.putExtra("product",product);
                    startActivity(i);
                }else{
                    Toast.makeText(getApplicationContext(),R.string.nwErrorName,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the zone list on a worker thread and fills cmbZone. It returns at once, before the
     * list has arrived.
     */
    public void fillZone() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(HoBookingAnalysis.this, "Please Wait ...", "Fetching Zone List ...", true, false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String methodName = "ReturnZoneList";
                        String[] paramName = {};
                        String[] paramValue = {};

                        // ReturnZoneList is called with no parameters, and the XML text it returns
                        // is fed to the SAX parser through a string reader.
                        String str = new CallSoap().callWebService(paramName, paramValue, methodName, methodName);
                        BufferedReader reader = new BufferedReader(new StringReader(str));
                        InputSource is = new InputSource(reader);
                        XmlParserSuperUser xmlHandler = new XmlParserSuperUser();
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        XMLReader xmlReader = parser.getXMLReader();
                        xmlReader.setContentHandler(xmlHandler);
                        xmlReader.parse(is);

                        // The result is split on tildes into one entry per zone. If the handler
                        // holds several models, each overwrites arrZone, so only the last one's
                        // list remains.
                        List<DataModelSuperUser> mylist = xmlHandler.list;
                        if (mylist != null) {
                            for (DataModelSuperUser model : mylist) {
                                arrZone = model.getReturnZoneListResult().split("[~]");
                            }
                        }
                        // A reply without a zone list takes the error path below.
                        if (arrZone == null) throw new Exception("No zone list received");
                        // The adapter and lists are touched only on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the first pipe field of each entry becomes a label,
                                    // which keeps lstZone index i aligned with arrZone[i].
                                    int zone_len=arrZone.length;
                                    String[] arrtemp;
                                    for (int i = 0; i < zone_len; i++) {
                                        arrtemp = arrZone[i].split("[|]");
                                        lstZone.add(arrtemp[0]);
                                    }
                                    adpZone = new ArrayAdapter<>(getApplicationContext(), R.layout.style_spinner_text, lstZone);
                                    cmbZone.setAdapter(adpZone);
                                    // getPosition finds a "Select One" row only if the server list
                                    // contains one. Unlike fillCenters, no such row is added here.
                                    cmbZone.setSelection(adpZone.getPosition("Select One"));
                                    cmbZone.setPrompt("Select Zone ");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any failure, including a parse error or the missing-list check, lands
                        // here. The toast, navigation and finish are posted to the UI thread
                        // because this code runs on the worker thread.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching zone list.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(i);
                                finish();
                            }
                        });
                    } finally {
                        // Runs on both the success and failure paths, so the dialog never stays
                        // open after the thread ends.
                        Loading.dismiss();
                    }
                }
            }).start();
        } catch (Exception e) {
            // Covers only the creation of the dialog and the start of the thread. Errors inside
            // the thread are handled in its own catch.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the R.O. list the same way as fillZone, but calls RetreiveCenters with isRo set to 1
     * and fills cmbRo.
     */
    public void fillCenters() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(HoBookingAnalysis.this, "Please Wait ...", "Fetching R.O. List ...", true, false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String methodName = "RetreiveCenters";
                        String[] paramName = {"isRo"};
                        String[] paramValue = {"1"};

                        String str = new CallSoap().callWebService(paramName, paramValue, methodName, methodName);
                        BufferedReader reader = new BufferedReader(new StringReader(str));
                        InputSource is = new InputSource(reader);
                        XmlParserSuperUser xmlHandler = new XmlParserSuperUser();
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        XMLReader xmlReader = parser.getXMLReader();
                        xmlReader.setContentHandler(xmlHandler);
                        xmlReader.parse(is);

                        List<DataModelSuperUser> mylist = xmlHandler.list;
                        if (mylist != null) {
                            for (DataModelSuperUser model : mylist) {
                                // Centers arrive as one string, split on pipes into entries whose
                                // own fields are separated by commas. As with zones, the last
                                // model wins.
                                arrRo = model.getCenters().split("[|]");
                            }
                        }
                        // A reply without a R.O. list takes the error path below.
                        if (arrRo == null) throw new Exception("No R.O. list received");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int ro_len=arrRo.length;
                                String[] arrtemp;
                                for (int i = 0; i < ro_len; i++) {
                                    arrtemp = arrRo[i].split(",");
                                    // The first comma field of each entry becomes the label, so
                                    // lstRo index i matches arrRo[i].
                                    lstRo.add(arrtemp[0]);
                                }
                                // "Select One" is appended last so it does not shift the indexes
                                // shared with arrRo, and it is then selected as the starting row.
                                lstRo.add("Select One");
                                adpRo = new ArrayAdapter<>(getApplicationContext(), R.layout.style_spinner_text, lstRo);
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
                                Toast.makeText(getApplicationContext(), "Error while fetching R.O. list.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(i);
                                finish();
                            }
                        });
                    } finally {
                        // Dismissed whether the fetch succeeded or failed.
                        Loading.dismiss();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches product types from ReturnProductList, which takes no parameters, and fills
     * cmbProduct using the same steps as fillZone.
     */
    public void fillProductType() {
        try {
            final ProgressDialog Loading = ProgressDialog.show(HoBookingAnalysis.this, "Please Wait ...", "Fetching Product Type...", true, false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String methodName = "ReturnProductList";
                        String[] paramName = {};
                        String[] paramValue = {};

                        String str = new CallSoap().callWebService(paramName, paramValue, methodName, methodName);
                        BufferedReader reader = new BufferedReader(new StringReader(str));
                        InputSource is = new InputSource(reader);
                        XmlParserSuperUser xmlHandler = new XmlParserSuperUser();
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        XMLReader xmlReader = parser.getXMLReader();
                        xmlReader.setContentHandler(xmlHandler);
                        xmlReader.parse(is);

                        List<DataModelSuperUser> mylist = xmlHandler.list;
                        if (mylist != null) {
                            for (DataModelSuperUser model : mylist) {
                                // The result is split on tildes into one entry per product, each
                                // with pipe-separated fields. If several models are parsed, only
                                // the last one's list is kept.
                                arrProduct = model.getReturnProductListResult().split("[~]");
                            }
                        }
                        // A reply without a product list takes the error path below.
                        if (arrProduct == null) throw new Exception("No product list received");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int product_len=arrProduct.length;
                                    String[] arrtemp;
                                    for (int i = 0; i < product_len; i++) {
                                        arrtemp = arrProduct[i].split("[|]");
                                        // lstProduct keeps arrProduct's order, which the click
                                        // handler relies on when it indexes arrProduct by spinner
                                        // position.
                                        lstProduct.add(arrtemp[0]);
                                    }

                                    adpProduct = new ArrayAdapter<>(getApplicationContext(), R.layout.style_spinner_text, lstProduct);
                                    cmbProduct.setAdapter(adpProduct);
                                    // As with zones, this selects a "Select One" row only if the
                                    // server list contains one.
                                    cmbProduct.setSelection(adpProduct.getPosition("Select One"));
                                    cmbProduct.setPrompt("Select Product Type ");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure, a toast is shown, the user goes back to SuperUserHome and
                        // this activity closes, all posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error while fetching Product Type.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), SuperUserHome.class);
                                startActivity(i);
                                finish();
                            }
                        });
                    } finally {
                        // Dismissed on both paths once the product fetch ends.
                        Loading.dismiss();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
