/*
 * Lets a user pick a date range, a report grouping from a radio group, and optional zone, R.O.,
 * center and product filters, then opens HoBookingSummaryDisplayFull with those choices as string
 * extras. onCreate starts four background SOAP fetches: zone, R.O., center and product lists. Each
 * fetch parses its XML reply with XmlParserSuperUser and splits a delimited string into an array
 * field, which the show button later indexes by spinner position or searches by typed text. Each
 * list is loaded into its widget back on the UI thread, and any fetch failure shows a toast, opens
 * SuperUserHome and finishes this screen. Both date labels share one picker listener that uses the
 * isFromDate flag to choose which label to update, and the show button checks the range with
 * isValidDate before anything else.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

public class HoBookingSummaryFull extends AppCompatActivity 
{
	RadioGroup radioRpt;
	TextView lblFromDate,lblToDate;
	Button btnShow;
	Spinner cmbZone,cmbRo,cmbProduct;
	AutoCompleteTextView edtCenter;
	/**
	 * Set by each date label's click before its dialog opens and read by getDate to decide which
	 * label receives the picked date.
	 */
	Boolean isFromDate=false;
	String currentDate;
	/**
	 * Seed values for the date picker; month is zero-based, as Calendar and DatePickerDialog use
	 * it.
	 */
	int year,month,day;
	ArrayAdapter<String> adpZone,adpRo,adpProduct,adpCenter;
	/**
	 * Display lists built from the arrays below; zone and product get one entry per record, and
	 * the R.O. and center lists get an extra "Select One" appended last, so positions before it
	 * match array indexes.
	 */
	List<String> lstZone=new ArrayList<String>(); 
	List<String> lstRo=new ArrayList<String>();
	List<String> lstCenter=new ArrayList<String>();
	List<String> lstProduct=new ArrayList<String>();
	
	/**
	 * Raw records from the web service, kept so a selection can be mapped back to its fields: zone
	 * and product records split on "|", R.O. and center records on ",", with the name always first
	 * and zone and center ids second.
	 */
	String[] arrZone;
	String[] arrRo;
	String[] arrProduct;
	String[] arrCenter;

	/**
	 * Back finishes the activity and still hands the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
		 }
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ho_booking_summary_full);
		radioRpt=(RadioGroup) findViewById(R.id.radioGrpHoBookSummaryFWiseFilter);
		lblFromDate=(TextView) findViewById(R.id.lblHoBookSummaryFFromDate);
		lblToDate=(TextView) findViewById(R.id.lblHoBookSummaryFToDate);
		cmbZone=(Spinner) findViewById(R.id.cmbHoBookSumamryFZone);
		cmbRo=(Spinner) findViewById(R.id.cmbHoBookSumamryFRO);
		edtCenter=(AutoCompleteTextView) findViewById(R.id.edtHoBookSumamryFCenter);
		cmbProduct=(Spinner) findViewById(R.id.cmbHoBookSumamryFProduct);
		btnShow=(Button) findViewById(R.id.btnHoRptBookRegisterFShow);
				
		// Each fill method starts its own thread and returns at once, so the lists load in
		// whatever order replies arrive; an exception caught here can only come from starting
		// them.
		try 
		{
			fillZone();
			fillCenters("1");
			fillCenters("0");
			fillProductType();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		Date currentDate=Calendar.getInstance().getTime();
		DateFormat fmt=new SimpleDateFormat("dd/MM/yyyy");
		
		Calendar c = Calendar.getInstance();
		
		// The from date defaults to day 01 of the current month: Calendar.MONTH counts from 0, so
		// the third month gives 2+1, which the "00" pattern pads to "03".
		lblFromDate.setText("01/"+  new DecimalFormat("00").format(c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.YEAR));
		lblToDate.setText(fmt.format(currentDate));
		
		lblFromDate.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Each click reseeds the picker fields with today's date rather than the label's
				// current text; showDialog obtains the dialog through onCreateDialog.
				Calendar cal=Calendar.getInstance();
	            year=cal.get(Calendar.YEAR);
	            month=cal.get(Calendar.MONTH);
	            day=cal.get(Calendar.DAY_OF_MONTH);
	            isFromDate=true;
	            showDialog(1);
			}
		});
		
		lblToDate.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Calendar cal=Calendar.getInstance();
	            year=cal.get(Calendar.YEAR);
	            month=cal.get(Calendar.MONTH);
	            day=cal.get(Calendar.DAY_OF_MONTH);
	            isFromDate=false;
	            showDialog(2);
			}
		});
		
		edtCenter.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
			{
				// On Done, text that is not the first comma field of any center record is cleared;
				// returning false leaves the default action handling in place.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					Boolean isFound=false;
					int len=arrCenter.length;
					for (int i = 0; i < len; i++) 
					{
						String[] centerData=arrCenter[i].split("[,]");
						if(centerData[0].equals(edtCenter.getText().toString()))
						{
							isFound=true;
							break;
						}
					}
					if(isFound==false)
					{
						edtCenter.setText("");
					}
					return false;
				}
				
				return false;
			}
		});
		
		btnShow.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String fd,td;
				// isValidDate shows its own toast when it fails, so nothing else happens here.
				if(isValidDate(lblFromDate.getText().toString(),lblToDate.getText().toString())==true)
				{
					AppCommon objAppCommon=new AppCommon();
					if(objAppCommon.isConnected(getApplicationContext()))
					{
						String bookType;
						// Maps the checked button's label: "Zone Wise" sends "ZONE", "R.O. Wise"
						// sends "RO", and any other button sends an empty string.
						int selectedId = radioRpt.getCheckedRadioButtonId();
					    RadioButton radioButton = (RadioButton) findViewById(selectedId);
					    if(radioButton.getText().toString().equals("Zone Wise"))
					    {
					    	bookType="ZONE";
					    }
					    else if(radioButton.getText().toString().equals("R.O. Wise"))
					    {
					    	bookType="RO";
					    }
					    else
					    {
					    	bookType="";
					    }
						fd=lblFromDate.getText().toString();
						td=lblToDate.getText().toString();
						
						String zone,zoneId;
						// A zone record holds "name|id", so a picked record such as "East|4"
						// yields zone "East" and zoneId "4"; the placeholder sends both empty.
						if(!cmbZone.getSelectedItem().equals("Select One"))
						{
							zone=arrZone[cmbZone.getSelectedItemPosition()].split("[|]")[0];
							zoneId=arrZone[cmbZone.getSelectedItemPosition()].split("[|]")[1];
						} 
						else
						{
							zone="";	
							zoneId="";
						}
						String ro;
						// The spinner position indexes arrRo directly because "Select One" was
						// appended after all R.O. entries.
						if(!cmbRo.getSelectedItem().equals("Select One"))
						{
							ro=arrRo[cmbRo.getSelectedItemPosition()].split("[,]")[0];
										
						}
						else
						{
							ro="";
						}
						// Empty unless the typed text matches a known center
						String center="",centerId="";
						// The center name and id are looked up by exact match on the first comma
						// field, so partial text sends both empty.
						if (edtCenter.getText().length()!=0) 
						{
							int len=arrCenter.length;
							for (int i = 0; i < len; i++) 
							{
								String[] centerData=arrCenter[i].split("[,]");
								if(centerData[0].equals(edtCenter.getText().toString()))
								{
									center=centerData[0];
									centerId=centerData[1];
									break;
								}
							}
						}
						String product;
						// Only the first "|" field of the product record is sent.
						if(!cmbProduct.getSelectedItem().equals("Select One"))
						{
							product=arrProduct[cmbProduct.getSelectedItemPosition()].split("[|]")[0];
									
						}
						else
						{
							product="";
						}
						// All nine extras are strings, and every unselected filter is sent as an
						// empty string.
						Intent intent=new 
								Intent(getApplicationContext(),HoBookingSummaryDisplayFull.class);
						intent.putExtra("booktype", bookType);
						intent.putExtra("fd", fd);
						intent.putExtra("td", td);
						intent.putExtra("zoneId",zoneId);
						intent.putExtra("zone",zone);
						intent.putExtra("ro", ro);
						intent.putExtra("centerId", centerId);
						intent.putExtra("center", center);
						intent.putExtra("product", product);
						startActivity(intent);
					}
					else
					{
						Toast.makeText(getApplicationContext(), R.string.
								nwErrorName, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Both ids build the same dialog from the current year, month and day fields; from and to
		// are told apart by isFromDate in getDate, not by the id, and an unknown id returns null.
		switch(id)
		{

		case 1:
			DatePickerDialog dlg= new DatePickerDialog(this, getDate,year, month, day);
			return dlg;
		case 2:
			DatePickerDialog dlg1= new DatePickerDialog(this, getDate,year, month, day);
			return dlg1;
		}
		return null;
	}
	
	 /**
	  * Saves the picked date into the fields and formats it as dd/MM/yyyy, adding 1 to the
	  * zero-based month: day 5 with monthOfYear 0 gives "05/01/" followed by the year.
	  */
	 DatePickerDialog.OnDateSetListener getDate=new DatePickerDialog.OnDateSetListener()
    {
		
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
        {
            HoBookingSummaryFull.this.year=year;
            month=monthOfYear;
            day=dayOfMonth;
            currentDate=new DecimalFormat("00").format(day) + "/" + 
            	    new DecimalFormat("00").format(month + 1) + "/" + year;
            if(isFromDate)
            {
            	lblFromDate.setText(currentDate);
            }
            else
            {
            	lblToDate.setText(currentDate);
            }
        }
    };
    
    /**
     * Rejects either label still showing its placeholder string, then parses both as dd/MM/yyyy
     * and divides the millisecond difference by 86,400,000 to get whole days. For example, 01 to
     * 31 of one month gives 30 days and passes, a to date before the from date goes negative and
     * fails, and more than 31 days fails. A parse error returns false with no toast.
     */
    public Boolean isValidDate(String strFd,String strTd)
	{
		 try 
		 {
			 if(strFd.equals(getResources().getString(R.string.selFromDate)))
			 {
				 Toast.makeText(getApplicationContext(), getResources().getString(R.string.
						 errorFromDate), Toast.LENGTH_SHORT).show();
				 return false;
			 }
			 else if(strTd.equals(getResources().getString(R.string.selToDate)))
			 {
				 Toast.makeText(getApplicationContext(), getResources().getString(R.string.
						 errorTodate), Toast.LENGTH_SHORT).show();
				 return false;
			 }
			 else
			 {
				 SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
				 Date fd = myFormat.parse(strFd);
				 Date td = myFormat.parse(strTd);
				 long diff =  td.getTime() - fd.getTime();  
				 int numOfDays = (int) (diff / (1000 * 60 * 60 * 24));
				 if(numOfDays<0)
				 {
					 Toast.makeText(getApplicationContext(), getResources().getString(R.string.
							 errorInvalidDateDiff), Toast.LENGTH_SHORT).show();
					 return false;
				 }
				 else if(numOfDays>31)
				 {
					 Toast.makeText(getApplicationContext(), getResources().getString(R.string.
							 errorDateDiff), Toast.LENGTH_SHORT).show();
					 return false;
				 }
				 else
				 {
					 return true;
				 }
			}
		 } 
		 catch (Exception e)
		 {
			e.printStackTrace();
			return false;
		}
		 
	}
	
	/**
	 * Shows a progress dialog that cannot be cancelled, then calls ReturnZoneList with no
	 * parameters on a worker thread so the network call stays off the UI thread.
	 */
	public void fillZone()
	{
		try
		{
			final ProgressDialog Loading=ProgressDialog.show(HoBookingSummaryFull.this, "Please Wait ...", 
					"Fetching Zone List ...", true,false);
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					try 
					{
						String[] paramName={};
						String[] paramValue={};
						String methodName="ReturnZoneList";
						String objectName="ReturnZoneList";
						CallSoap callSoap=new CallSoap();
						String receivedString=callSoap.callWebService(paramName, paramValue, methodName, objectName);
						BufferedReader br=new BufferedReader(new StringReader(receivedString));
						InputSource is=new InputSource(br);
						XmlParserSuperUser xmlParserSuperUser=new XmlParserSuperUser();
						SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
			    		XMLReader xr=sp.getXMLReader();
			    		xr.setContentHandler(xmlParserSuperUser );
			    		xr.parse(is);
			    		
			    		List<DataModelSuperUser> data=xmlParserSuperUser.list;
			    		if(data!=null)
			    		{
			    			for(DataModelSuperUser dataModel : data)
			    			{
			    				// Each parsed model overwrites arrZone, so only the last model's
			    				// "~"-separated list is kept.
			    				arrZone=dataModel.getReturnZoneListResult().split("[~]");
			    			}
			    		}
			    		// A reply without a zone list takes the error path below.
			    		if(arrZone==null) throw new Exception("No zone list received");
			    		runOnUiThread(new Runnable() 
			    		{
							
							@Override
							public void run() 
							{
								try 
								{
									// This runs on the UI thread because the spinner may only be
									// touched there.
									int len=arrZone.length;
									for (int i = 0; i <len; i++) 
									{
										// Only the name before "|" is shown; the id is read back
										// from arrZone when the report is requested.
										String[] strZone=arrZone[i].split("[|]");
										lstZone.add(strZone[0]);
									}
									adpZone=new ArrayAdapter<String>(getApplicationContext(), 
											R.layout.style_spinner_text, lstZone);
									cmbZone.setAdapter(adpZone);
									// No placeholder is added here, so the default selection
									// depends on the service list containing a "Select One" entry.
									cmbZone.setSelection(adpZone.getPosition("Select One"));
									cmbZone.setPrompt("Select Zone ");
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
						// The failure toast and navigation run on the UI thread; the user is sent
						// to SuperUserHome and this screen closes.
						runOnUiThread(new Runnable()
						{
							public void run() 
							{
								Toast.makeText(getApplicationContext(), "Error while fetching " +
										"zone list.Please try again.", Toast.LENGTH_SHORT).show();
								
								Intent homeIntent=new 
										Intent(getApplicationContext(), SuperUserHome.class);
								startActivity(homeIntent);
								finish();
							}
						});
					}
					finally
					{
						// Dismissed on both success and failure paths, right after the UI-thread
						// work has been posted.
						Loading.dismiss();
					}
				}
			}).start();
 		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * val is sent as the isRo parameter: "1" fills arrRo, lstRo and cmbRo, and any other value
	 * fills arrCenter, lstCenter and the edtCenter suggestions. Records are separated by "|" and
	 * fields by ",". Both calls show the same R.O. progress message.
	 */
	public void fillCenters(final String val)
	{
		try 
		{
			final ProgressDialog Loading=ProgressDialog.show(HoBookingSummaryFull.this, "Please Wait ...",
					"Fetching R.O. List ...", true,false);
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					try 
					{
						String[] paramName = { "isRo" };
						String[] paramValue = { val };
						String methodName = "RetreiveCenters";
						String objectName = "RetreiveCenters";
						CallSoap callSoap = new CallSoap();
						String receivedString = callSoap.callWebService(paramName, paramValue,
								methodName, objectName);
						BufferedReader br = new BufferedReader(
								new StringReader(receivedString));
						InputSource is = new InputSource(br);
						XmlParserSuperUser xmlParserSuperUser = new XmlParserSuperUser();
						SAXParser sp = SAXParserFactory.newInstance()
								.newSAXParser();
						XMLReader xr = sp.getXMLReader();
						xr.setContentHandler(xmlParserSuperUser);
						xr.parse(is);

						List<DataModelSuperUser> data = xmlParserSuperUser.list;
						if (data != null) {
							for (DataModelSuperUser dataModel : data) {
								// When several models are parsed, the last one's centers string
								// replaces earlier ones in the chosen array.
								if (val.equals("1")) {
									arrRo = dataModel.getCenters().split("[|]");
								} else {
									arrCenter = dataModel.getCenters().split("[|]");
								}
							}
						}
						// A reply without a list takes the error path below.
						if ((val.equals("1") ? arrRo : arrCenter) == null) throw new Exception("No list received");

						
						runOnUiThread(new Runnable() 
			    		{
							
							@Override
							public void run() 
							{
								// The same val decides which array is read, so this runnable only
								// ever touches one list.
								int len;
								if(val.equals("1"))
								{
									len=arrRo.length;
								}
								else
								{
									len=arrCenter.length;
								}
								for (int i = 0; i <len; i++) 
								{
									if(val.equals("1"))
									{
										String[] strRo=arrRo[i].split(",");
										lstRo.add(strRo[0]);
									}
									else
									{
										String[] strRo=arrCenter[i].split(",");
										lstCenter.add(strRo[0]);
									}
								}
								if(val.equals("1"))
								{
									// The placeholder is appended after the R.O. names so spinner
									// positions 0 to n-1 still match arrRo indexes.
									lstRo.add("Select One");
									adpRo=new ArrayAdapter<String>(getApplicationContext(), 
											R.layout.style_spinner_text, lstRo);
									cmbRo.setAdapter(adpRo);
									cmbRo.setSelection(adpRo.getPosition("Select One"));
									cmbRo.setPrompt("Select One");
								}
								else
								{
									// The center list also gets "Select One" as the last
									// suggestion, although the show button looks names up only in
									// arrCenter.
									lstCenter.add("Select One");
									adpCenter=new ArrayAdapter<String>(getApplicationContext(), 
											R.layout.simple_list_pickup_center_item, lstCenter);
									edtCenter.setAdapter(adpCenter);
									// A threshold of 1 shows suggestions after the first typed
									// character.
									edtCenter.setThreshold(1);
								}
							}
			    		});
						
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						runOnUiThread(new Runnable()
						{
							public void run() 
							{
								Toast.makeText(getApplicationContext(), "Error while fetching " +
										"R.O. list.Please try again.", Toast.LENGTH_SHORT).show();
								
								Intent homeIntent=new 
										Intent(getApplicationContext(), SuperUserHome.class);
								startActivity(homeIntent);
								finish();
							}
						});
					}
					finally
					{
						Loading.dismiss();
					}
				}
			}).start();
 		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Works like fillZone but calls ReturnProductList; each product record's first "|" field is
	 * both shown and sent as the product filter.
	 */
	public void fillProductType()
	{
		try
		{
			final ProgressDialog Loading=ProgressDialog.show(HoBookingSummaryFull.this, "Please Wait ...", 
					"Fetching Product Type...", true,false);
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					try 
					{
						String[] paramName={};
						String[] paramValue={};
						String methodName="ReturnProductList";
						String objectName="ReturnProductList";
						CallSoap callSoap=new CallSoap();
						String receivedString=callSoap.callWebService(paramName, paramValue, methodName, objectName);
						BufferedReader br=new BufferedReader(new StringReader(receivedString));
						InputSource is=new InputSource(br);
						XmlParserSuperUser xmlParserSuperUser=new XmlParserSuperUser();
						SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
			    		XMLReader xr=sp.getXMLReader();
			    		xr.setContentHandler(xmlParserSuperUser );
			    		xr.parse(is);
			    		
			    		List<DataModelSuperUser> data=xmlParserSuperUser.list;
			    		if(data!=null)
			    		{
			    			for(DataModelSuperUser dataModel : data)
			    			{
			    				// As with zones, only the last parsed model's "~"-separated
			    				// product list is kept.
			    				arrProduct=dataModel.getReturnProductListResult().split("[~]");
			    			}
			    		}
			    		// A reply without a product list takes the error path below.
			    		if(arrProduct==null) throw new Exception("No product list received");
			    		runOnUiThread(new Runnable() 
			    		{
							
							@Override
							public void run() 
							{
								try 
								{
									int len=arrProduct.length;
									for (int i = 0; i <len; i++) 
									{
										String[] strProduct=arrProduct[i].split("[|]");
										lstProduct.add(strProduct[0]);
									}
									adpProduct=new ArrayAdapter<String>(getApplicationContext(), 
											R.layout.style_spinner_text, lstProduct);
									cmbProduct.setAdapter(adpProduct);
									// The default selection again depends on the service list
									// containing a "Select One" entry, since none is added here.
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
							public void run() 
							{
								Toast.makeText(getApplicationContext(), "Error while fetching " +
										"Product Type.Please try again.", Toast.LENGTH_SHORT).show();
								
								Intent homeIntent=new 
										Intent(getApplicationContext(), SuperUserHome.class);
								startActivity(homeIntent);
								finish();
							}
						});
					}
					finally
					{
						// Dismissed whether the fetch succeeded or fell into the error path.
						Loading.dismiss();
					}
				}
			}).start();
 		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
