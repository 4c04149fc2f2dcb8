/*
 * Collects filters for a booking register report and opens HoBookingRegisterShow with them as
 * intent extras. On creation it starts three background web-service fetches: an R.O. list for the
 * spinner, a center list for both center autocomplete fields, and a product list. Each reply is
 * parsed with a SAX reader and posted back to the UI thread to fill adapters. Picking a center and
 * pressing Get fetches that center's parties into the party field. Typed names are checked against
 * the fetched arrays, whose entries hold a display name before a separator and an account after
 * it, and unmatched text is cleared. Show validates the dates and filters, maps names to accounts
 * and starts the report screen.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.DatePickerDialog;
import android.app.Dialog;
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

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HoBookingRegister extends AppCompatActivity
{
    RadioGroup radioGrpRptType;
    TextView lblFromDate,lblToDate;
    Spinner cmbRo,cmbProduct;
    AutoCompleteTextView edtCenter,edtParty,edtToCenter;
    Button btnShow,btnGet;

    /**
     * Last date text built by the date listener, in dd/MM/yyyy form.
     */
    String currentDate;
    /**
     * Seed values for the date dialog and the last picked date; month is zero-based, as Calendar
     * and DatePicker use it.
     */
    int day, month, year;
    
    /**
     * arrRo and arrCenter hold raw reply entries of the form "name,account", while lstRo and
     * lstCenter hold only the names plus a trailing "Select One".
     */
    ArrayAdapter<String> adpRo,adpCenter;
    String  arrRo[],arrCenter[];
    List<String> lstRo = new ArrayList<String>();
    List<String> lstCenter = new ArrayList<String>();


    /**
     * arrParty holds "name|account" entries split from the party reply on "~", and arrProduct
     * holds product entries whose name comes before the first "|". lstParty is replaced by
     * getpartyList and set to null when a typed center is rejected.
     */
    ArrayAdapter<String> adpParty,adpProduct;
    String  arrParty[],arrProduct[];
    List<String> lstParty = new ArrayList<String>();
    List<String> lstProduct = new ArrayList<String>();

    /**
     * Tells the shared date listener which label to write; set by each label's click handler just
     * before its dialog opens.
     */
    Boolean isFromDate=false;

    /**
     * Back finishes the activity, and the event is still handed to the superclass.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        if ( keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ho_booking_register);
        radioGrpRptType = (RadioGroup) findViewById(R.id.radioGrpHoBookRegFilter);
        lblFromDate = (TextView) findViewById(R.id.lblHoBookRegFromDate);
        lblToDate = (TextView) findViewById(R.id.lblHoBookRegToDate);
        cmbRo = (Spinner) findViewById(R.id.cmbHoBookRegRO);
        edtCenter = (AutoCompleteTextView) findViewById(R.id.edtHoBookRegCenter);
        edtParty = (AutoCompleteTextView) findViewById(R.id.edtHoBookRegParty);
        edtToCenter = (AutoCompleteTextView) findViewById(R.id.edtHoBookRegToCenter);
        cmbProduct = (Spinner) findViewById(R.id.cmbHoBookRegProductName);
        btnShow = (Button) findViewById(R.id.btnHoRptBookRegShow);
        btnGet = (Button) findViewById(R.id.btnHoRptBookRegGet);

        // Both labels start on today's date, so the default range is a single day, which passes
        // isValidDate's date checks.
        Date date=Calendar.getInstance().getTime();
        DateFormat formatter=new SimpleDateFormat("dd/MM/yyyy");
        lblFromDate.setText(formatter.format(date));
        lblToDate.setText(formatter.format(date));

        try
        {
            // The three fetches each run on their own thread with their own progress dialog, so
            // their lists can arrive in any order. "1" asks for the R.O. list and "0" for the
            // center list. Failures inside the threads are handled there and never reach this
            // catch.
            fillCenters("1");
            fillCenters("0");
            fillProductType();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        lblFromDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The seed is reset to today on every click, not to the date already shown in the
                // label.
                Calendar cal=Calendar.getInstance();
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                isFromDate=true;
                // Ids 1 and 2 build the same kind of dialog. The Activity keeps the dialog created
                // on the first showDialog for each id and reuses it, so these seed values only
                // shape the first opening per id.
                showDialog(1);
            }
        });

        lblToDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Calendar cal=Calendar.getInstance();
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                isFromDate=false;
                showDialog(2);
            }
        });

        // On Done, the typed center must exactly match the name part of an arrCenter entry,
        // case-sensitively. A miss clears both the center and the party and drops the party list,
        // so Show then sends no party account. Returning false leaves the event unconsumed.
        edtCenter.setOnEditorActionListener((v, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                int items = arrCenter.length;
                Boolean isFound=false;

                for (int i = 0; i < items; i++)
                {
                    // For the entry "Alpha,101", str[0] is "Alpha" and str[1] is "101". This
                    // depends on arrCenter having been filled by fillCenters("0").
                    String str[] = arrCenter[i].split("[,]");
                    if (str[0].equals(edtCenter.getText().toString()))
                    {
                        isFound=true;
                        break;
                    }

                }
                if(!isFound)
                {
                    edtCenter.setText("");
                    edtParty.setText("");
                    edtParty.setAdapter(null);
                    arrParty=null;
                    adpParty=null;
                    lstParty=null;
                }
                return false;
            }
            return false;
        });

        // Get resolves the typed center to its account and fetches that center's party list. Only
        // a matched name triggers the fetch.
        btnGet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!edtCenter.getText().toString().trim().equals(""))
                {
                    Boolean isFound=false;
                    int items = arrCenter.length;
                    for (int i = 0; i < items; i++)
                    {
                        String str[] = arrCenter[i].split("[,]");
                        if (str[0].equals(edtCenter.getText().toString()))
                        {
                            isFound=true;
                            ((InputMethodManager) HoBookingRegister.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(HoBookingRegister.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            // The account part of the center entry, not its name, is what the
                            // party service receives.
                            getpartyList(str[1]);
                            break;
                        }

                    }
                    // On a miss the center and party text and party arrays are cleared. Unlike the
                    // Done handler, the party field's adapter is left in place here.
                    if(!isFound)
                    {
                        edtCenter.setText("");
                        edtParty.setText("");
                        arrParty=null;
                        adpParty=null;
                        lstParty=null;
                    }

                }
                else
                    Toast.makeText(getApplicationContext(),"Enter Center Name...",Toast.LENGTH_SHORT).show();

            }
        });

        // On Done, the typed party must match the name part of an arrParty entry, or the text is
        // cleared.
        edtParty.setOnEditorActionListener((v, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                try
                {
                    // arrParty is null before any party fetch, after a center is rejected, and
                    // while getpartyList is resetting it.
                    if(arrParty==null)
                    {
                        edtParty.setText("");
                        return false;
                    }
                    int items = arrParty.length;
                    Boolean isFound=false;
                    for (int i = 0; i < items; i++)
                    {
                        // Party entries use "|" between name and account, so "Name|55" gives the
                        // name "Name" and the account "55".
                        String str[] = arrParty[i].split("[|]");
                        if (str[0].equals(edtParty.getText().toString()))
                        {
                            isFound=true;
                            break;
                        }

                    }
                    if(!isFound)
                        edtParty.setText("");
                    return false;
                }
                catch (Exception e)
                {
                    // Any exception leaves the typed text as it is.
                    return false;
                }

            }
            return false;
        });

        // The to-center is checked against the same center list as the from-center. Later only its
        // text is sent, never an account.
        edtToCenter.setOnEditorActionListener((v, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                int items = arrCenter.length;
                Boolean isFound=false;

                for (int i = 0; i < items; i++)
                {
                    String str[] = arrCenter[i].split("[,]");
                    if (str[0].equals(edtToCenter.getText().toString()))
                    {
                        isFound=true;
                        break;
                    }

                }
                if(!isFound)
                    edtToCenter.setText("");

                return false;
            }
            return false;
        });

        // Show only proceeds when AppCommon reports a connection and isValidDate passes.
        // isValidDate shows its own toast when it fails.
        btnShow.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (new AppCommon().isConnected(getApplicationContext()))
                {
                    if (isValidDate(lblFromDate.getText().toString(), lblToDate.getText().toString()))
                    {
                        int  selectedId;
                        String strType="1",strFDate="",strToDate="",strRO="0",strCenter="",strCenterAcc="0",strPartyName="",strCenterToAcc="0",strToCenter="",strProduct="";

                        // The report type comes from the checked button's label text. Any label
                        // other than the two named ones gives "3".
                        selectedId = radioGrpRptType.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) findViewById(selectedId);
                        if(rb.getText().toString().equals("Cash Booking"))
                            strType="1";
                        else if(rb.getText().toString().equals("Credit Booking"))
                            strType="2";
                        else
                            strType="3";

                        strFDate=lblFromDate.getText().toString();
                        strToDate=lblToDate.getText().toString();

                        // The "Select One" placeholder maps to an empty R.O.
                        if(!cmbRo.getSelectedItem().toString().equals("Select One"))
                            strRO=cmbRo.getSelectedItem().toString();
                        else
                            strRO="";

                        // If the typed text matches no entry, strCenter stays "" and strCenterAcc
                        // stays "0", but the R.O. is still cleared below.
                        if(!edtCenter.getText().toString().equals(""))
                        {
                            int items = arrCenter.length;

                            for (int i = 0; i < items; i++)
                            {
                                String str[] = arrCenter[i].split("[,]");
                                if (str[0].equals(edtCenter.getText().toString()))
                                {
                                    strCenter=str[0];
                                    strCenterAcc=str[1];
                                    break;
                                }
                            }
                            // A typed center always overrides the R.O. filter
                            strRO="";
                        }
                        else
                        {
                            strCenter = "";
                            strCenterAcc = "0";
                        }

                        // The party account is sent as "account", which stays "0" when no party is
                        // chosen or matched, or when no party list was loaded.
                        if(!edtParty.getText().toString().equals("") && arrParty != null)
                        {
                            int items = arrParty.length;

                            for (int i = 0; i < items; i++)
                            {
                                // Same "name|account" split as the party editor; strCenterToAcc
                                // carries the party account despite its name.
                                String str[] = arrParty[i].split("[|]");
                                if (str[0].equals(edtParty.getText().toString()))
                                {
                                    strPartyName = str[0];
                                    strCenterToAcc=str[1];
                                    break;
                                }
                            }
                        }
                        else
                        {
                            strPartyName="";
                        }

                        // The to-center is sent as typed text.
                        if(!edtToCenter.getText().toString().equals(""))
                            strToCenter=edtToCenter.getText().toString();
                        else
                            strToCenter="";

                        // The product placeholder maps to an empty product.
                        if(!cmbProduct.getSelectedItem().toString().equals("Select One"))
                            strProduct=cmbProduct.getSelectedItem().toString();
                        else
                            strProduct="";

                        // The center account goes under "center", its name under "centerName", and
                        // the party account under "account".
                        Intent intent = new Intent(getApplicationContext(), HoBookingRegisterShow.class);
                        intent.putExtra("type", strType);
                        intent.putExtra("fd", strFDate);
                        intent.putExtra("td", strToDate);
                        intent.putExtra("ro", strRO);
                        intent.putExtra("center",strCenterAcc);
                        intent.putExtra("centerName",strCenter);
                        intent.putExtra("account",strCenterToAcc);
                        intent.putExtra("partyName",strPartyName);
                        intent.putExtra("toCenter",strToCenter);
                        intent.putExtra("product",strProduct);

                        startActivity(intent);
                    }
                }
                else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.nwErrorName),Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Both ids share one listener, which uses isFromDate to choose the target label. Any other id
     * gets no dialog.
     */
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case 1:
                return new DatePickerDialog(this, getDate, year, month, day);
            case 2:
                return new DatePickerDialog(this, getDate, year, month, day);
        }
        return null;
    }

    /**
     * Shared by both date dialogs, so isFromDate must be set before a dialog opens.
     */
    DatePickerDialog.OnDateSetListener getDate = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // Month is zero-based, so day 5 with month index 0 gives "05/01/" followed by the
            // year. DecimalFormat("00") pads single digits.
            currentDate = new DecimalFormat("00").format(day) + "/" + new DecimalFormat("00").format(month + 1) + "/" + year;
            if(isFromDate)
                lblFromDate.setText(currentDate);
            else
                lblToDate.setText(currentDate);
        }
    };

    /**
     * Runs the checks in order and stops at the first that fails, showing its toast and returning
     * false.
     */
    public Boolean isValidDate(String strFDate,String strTDate)
    {
        try
        {
            Boolean isValid=true;

            // Rejects labels still showing the placeholder text from the resources.
            if (strFDate.equals(getResources().getString(R.string.selFromDate)))
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorFromDate),Toast.LENGTH_SHORT).show();
                isValid = false;
                return isValid;
            }
            if (strTDate.equals(getResources().getString(R.string.selToDate)))
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorTodate),Toast.LENGTH_SHORT).show();
                isValid = false;
                return isValid;
            }

            // Text that cannot be parsed throws. The catch below then returns false with only a
            // stack trace and no toast.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            Date fdate = sdf.parse(strFDate);
            Date todate = sdf.parse(strTDate);

            // Milliseconds are divided by one day and truncated. An end equal to the start gives
            // 0, which passes. An end 31 days after the start passes, 32 fails, and an end before
            // the start gives a negative count, which fails.
            int days=(int)((todate.getTime() - fdate.getTime()) / (1000 * 60 * 60 * 24));
            if (days < 0)
            {
                isValid = false;
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.errorInvalidDateDiff), Toast.LENGTH_SHORT).show();
                return isValid;
            }
            if(days > 31)
            {
                isValid = false;
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorDateDiff),Toast.LENGTH_SHORT).show();
                return isValid;
            }
            // Either a typed center or an R.O. is required. Only non-empty text is checked here,
            // not whether the center matches an entry.
            if(edtCenter.getText().toString().equals("") && cmbRo.getSelectedItem().toString().equals("Select One"))
            {
                isValid = false;
                Toast.makeText(getApplicationContext(),"Choose Either R.O. or Enter Center name...", Toast.LENGTH_SHORT).show();
                return isValid;
            }

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Type "1" fills arrRo, lstRo and the R.O. spinner; any other value fills arrCenter, lstCenter
     * and both center fields. The progress dialog cannot be cancelled and stays up until the
     * worker finishes.
     */
    public void fillCenters(final String type)
    {
        try
        {
            final ProgressDialog Loading = ProgressDialog.show(HoBookingRegister.this, "Please Wait ...", "Fetching R.O. List ...", true, false);
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String arrParam[]={"isRo"};
                        String arrValue[]={type};

                        // The service takes the parameter isRo. Its reply is parsed as XML by a
                        // SAX reader with XmlParserSuperUser as content handler, whose list field
                        // is then read.
                        String data = new CallSoap().callWebService(arrParam, arrValue, "RetreiveCenters", "RetreiveCenters");
                        BufferedReader br = new BufferedReader(new StringReader(data));
                        InputSource is = new InputSource(br);
                        XmlParserSuperUser obj = new XmlParserSuperUser();
                        XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                        xr.setContentHandler(obj);
                        xr.parse(is);

                        List<DataModelSuperUser> list = obj.list;
                        if (list != null)
                        {
                            // Each item overwrites the array, so only the last item's centers are
                            // kept. Its entries are split on "|".
                            for (DataModelSuperUser item : list)
                            {
                                if(type.equals("1"))
                                    arrRo = item.getCenters().split("[|]");
                                else
                                    arrCenter = item.getCenters().split("[|]");
                            }
                        }
                        // A reply without a list takes the error path below.
                        if ((type.equals("1") ? arrRo : arrCenter) == null) throw new Exception("No list received");

                        // The name lists and adapters are built on the UI thread because they
                        // touch views.
                        runOnUiThread(new Runnable()
                        {
                            @Override

                            public void run()
                            {
                                int items=0;
                                if(type.equals("1"))
                                    items = arrRo.length;
                                else
                                    items = arrCenter.length;

                                for(int i=0;i < items ; i++)
                                {
                                    if(type.equals("1"))
                                    {
                                        // An entry "North,7" adds only "North" to the list; the
                                        // account stays in arrRo.
                                        String roList[] = arrRo[i].split(",");
                                        lstRo.add(roList[0]);
                                    }
                                    else
                                    {
                                        String centerList[] = arrCenter[i].split(",");
                                        lstCenter.add(centerList[0]);
                                    }
                                }
                                if(type.equals("1"))
                                {
                                    // "Select One" is appended last and selected, so the spinner
                                    // starts on the placeholder, which Show and isValidDate treat
                                    // as no R.O.
                                    lstRo.add("Select One");
                                    adpRo = new ArrayAdapter<String>(getApplicationContext(), R.layout.style_spinner_text, lstRo);
                                    cmbRo.setAdapter(adpRo);
                                    cmbRo.setSelection(adpRo.getPosition("Select One"));
                                    cmbRo.setPrompt("Select One");
                                }
                                else
                                {
                                    lstCenter.add("Select One");
                                    adpCenter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_pickup_center_item, lstCenter);
                                    edtCenter.setAdapter(adpCenter);
                                    // A threshold of 1 shows suggestions after the first typed
                                    // character. The center field and the to-center field share
                                    // one adapter.
                                    edtCenter.setThreshold(1);

                                    edtToCenter.setAdapter(adpCenter);
                                    edtToCenter.setThreshold(1);
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // Any failure, including a parse error or a reply without a list, shows a
                        // toast, opens SuperUserHome and ends this screen.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(HoBookingRegister.this.getApplicationContext(),"Error while fetching R.O. list.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(HoBookingRegister.this.getApplicationContext(), SuperUserHome.class);
                                HoBookingRegister.this.startActivity(intent);
                                HoBookingRegister.this.finish();
                            }
                        });
                    }
                    finally
                    {
                        // Runs on the worker thread after either path, so the dialog closes on
                        // success and on failure.
                        Loading.dismiss();
                    }

                }
            });
            thread.start();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the product list with no parameters, splits the reply on "~", and fills the product
     * spinner with the text before the first "|" of each entry.
     */
    public void fillProductType()
    {
        try
        {
            final ProgressDialog Loading = ProgressDialog.show(HoBookingRegister.this, "Please Wait ...", "Fetching Product Type...", true, false);
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String arrParam[]={};
                        String arrValue[]={};

                        String data = new CallSoap().callWebService(arrParam, arrValue, "ReturnProductList", "ReturnProductList");
                        BufferedReader br = new BufferedReader(new StringReader(data));
                        InputSource is = new InputSource(br);
                        XmlParserSuperUser obj = new XmlParserSuperUser();
                        XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                        xr.setContentHandler(obj);
                        xr.parse(is);

                        List<DataModelSuperUser> list = obj.list;
                        if (list != null)
                        {
                            for (DataModelSuperUser item : list)
                            {
                                // As with the centers, only the last item's list is kept.
                                arrProduct = item.getReturnProductListResult().split("[~]");
                            }
                        }
                        // A reply without a product list takes the error path below.
                        if (arrProduct == null) throw new Exception("No product list received");

                        runOnUiThread(new Runnable()
                        {
                            @Override

                            public void run()
                            {
                                try
                                {
                                    int items=arrProduct.length;
                                    for(int i=0;i < items ; i++)
                                    {
                                        String str[] = arrProduct[i].split("[|]");
                                        // For an entry such as "Box|3", only "Box" is shown.
                                        lstProduct.add(str[0]);
                                    }

                                    adpProduct = new ArrayAdapter<String>(getApplicationContext(), R.layout.style_spinner_text, lstProduct);
                                    cmbProduct.setAdapter(adpProduct);
                                    // No placeholder is added to this list here, and Show treats
                                    // an entry "Select One" as meaning no product.
                                    cmbProduct.setSelection(adpProduct.getPosition("Select One"));
                                    cmbProduct.setPrompt("Select Product Type ");
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(HoBookingRegister.this.getApplicationContext(),"Error while fetching Product Type.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(HoBookingRegister.this.getApplicationContext(), SuperUserHome.class);
                                HoBookingRegister.this.startActivity(intent);
                                HoBookingRegister.this.finish();
                            }
                        });
                    }
                    finally
                    {
                        Loading.dismiss();
                    }

                }
            });
            thread.start();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * param is the matched center's account. All party state is reset before the fetch, so an
     * earlier center's parties cannot remain while the new list loads or if it never arrives.
     */
    public void getpartyList(final String param)
    {
        try
        {
            arrParty=null;
            adpParty=null;
            lstParty=null;
            // A fresh list is created so that the new adapter does not share entries with an
            // earlier fetch.
            lstParty = new ArrayList<>();
            final ProgressDialog Loading = ProgressDialog.show(HoBookingRegister.this, "Please Wait ...", "Fetching Party List...", true, false);
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String arrParam[]={"paramCenter"};
                        String arrValue[]={param};

                        // The service receives the center account as paramCenter.
                        String data = new CallSoap().callWebService(arrParam, arrValue, "RetrievePartyList", "RetrievePartyList");
                        BufferedReader br = new BufferedReader(new StringReader(data));
                        InputSource is = new InputSource(br);
                        XmlParserSuperUser obj = new XmlParserSuperUser();
                        XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                        xr.setContentHandler(obj);
                        xr.parse(is);

                        List<DataModelSuperUser> list = obj.list;
                        if (list != null)
                        {
                            for (DataModelSuperUser item : list)
                            {
                                // Only the last item's list is kept, split into "name|account"
                                // entries on "~".
                                arrParty = item.getRetrievePartyListResult().split("[~]");
                            }
                        }

                        HoBookingRegister.this.runOnUiThread(new Runnable()
                        {
                            @Override

                            public void run()
                            {
                                try
                                {
                                    // If the reply carried no list, arrParty is null and the
                                    // exception is caught below, so the party field gets no
                                    // adapter.
                                    int items=arrParty.length;

                                    for(int i=0;i < items ; i++)
                                    {
                                        String str[] = arrParty[i].split("[|]");
                                        // Only the party name goes into the suggestions; the
                                        // account stays in arrParty for Show to look up.
                                        lstParty.add(str[0]);
                                    }
                                    adpParty = new ArrayAdapter<String>(HoBookingRegister.this.getApplicationContext(), R.layout.simple_list_pickup_center_item, lstParty);
                                    edtParty.setAdapter(adpParty);
                                    edtParty.setThreshold(1);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // A failed party fetch also opens SuperUserHome and ends this screen, like
                        // the other fetches.
                        HoBookingRegister.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(HoBookingRegister.this.getApplicationContext(),"Error while fetching Product Type.Please try again.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(HoBookingRegister.this.getApplicationContext(), SuperUserHome.class);
                                HoBookingRegister.this.startActivity(intent);
                                HoBookingRegister.this.finish();
                            }
                        });
                    }
                    finally
                    {
                        Loading.dismiss();
                    }

                }
            });
            thread.start();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
