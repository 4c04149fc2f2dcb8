/*
 * Lets the user choose a date range, a regional office (R.O.) and a positive or negative filter,
 * then opens HoAuditWeightDetail with those choices as intent extras. onCreate binds the views,
 * starts fillCenters to load the R.O. spinner on a background thread, and preloads the date labels
 * with the first and last day of the current month. Tapping a date label sets the shared
 * isFromDate flag and then shows a DatePickerDialog; the single getDate listener uses that flag to
 * decide which label to update. The Show button checks connectivity and validates the range with
 * isValidDate before it starts the detail screen.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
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

public class HoAuditWeightRegister extends AppCompatActivity{
	
	TextView lblFromDate,lblToDate;
	int year;
    int month;
    int day;
    String currentDate;
    Spinner cmbRo;
    CheckBox chkPos,chkNeg;
    Button btnShow;
    /**
     * Set by a label's click handler before showDialog and read later by getDate, so it must be
     * set before the dialog opens.
     */
    Boolean isFromDate = false;
    /**
     * Written on the worker thread in fillCenters and read inside the runOnUiThread block that the
     * worker posts afterwards.
     */
    String[] arrRo;
    ArrayAdapter<String> adpRo;
    /**
     * The last entry appended is the "Select R.O." placeholder, which the Show handler treats as
     * no R.O. chosen.
     */
    List<String> lstRo = new ArrayList<>();
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key both finishes the activity and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();
		}
        return super.onKeyDown(keyCode, event);
    }
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
	    setContentView(R.layout.layout_ho_audit_weight_register);
	    
	    lblFromDate = (TextView)findViewById(R.id.lblHoAuditWghtFromDate);
	    lblToDate = (TextView)findViewById(R.id.lblHoAuditWghtToDate);
	    
	    cmbRo = (Spinner)findViewById(R.id.cmbHoAuditWght);
	    chkPos = (CheckBox)findViewById(R.id.chkHoWghtPos);
	    chkNeg = (CheckBox)findViewById(R.id.chkHoWghtNeg);  
	    btnShow = (Button)findViewById(R.id.btnHoRptAuditWghtShow);  
	    try
	    { 
	    	// Returns as soon as the worker thread starts, so the spinner has no adapter until the
	    	// posted UI runnable runs.
	    	fillCenters();
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
		}
	    final Calendar c = Calendar.getInstance();
	    
	    // Calendar.MONTH is zero-based, so 1 is added and DecimalFormat("00") pads it; for
	    // example, index 2 becomes "03".
	    lblFromDate.setText("01" + "/" + new DecimalFormat("00").format(c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.YEAR));
	    // getActualMaximum gives the number of days in the current month (28 to 31). The default
	    // range therefore spans at most 30 days, which is within isValidDate's 31-day limit.
	    lblToDate.setText(c.getActualMaximum(Calendar.DATE) + "/" + new DecimalFormat("00").format(c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.YEAR));
	    
	    lblFromDate.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
			     // showDialog calls onCreateDialog only the first time for each id, so these
			     // values seed only the first dialog; later opens reuse the cached dialog and its
			     // last picked date.
			     year  = c.get(Calendar.YEAR);
			     month = c.get(Calendar.MONTH);
			     day   = c.get(Calendar.DAY_OF_MONTH);
				 isFromDate = true;
				 showDialog(1);
			}
		});
	    lblToDate.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
			     year  = c.get(Calendar.YEAR);
			     month = c.get(Calendar.MONTH);
			     day   = c.get(Calendar.DAY_OF_MONTH);
				 isFromDate = false;
				 showDialog(2);
			}
		});
	    
	    btnShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(new AppCommon().isConnected(getApplicationContext()))
				{
					if(isValidDate(lblFromDate.getText().toString(), lblToDate.getText().toString()))
					{
						String chkFilter = "0";
						
						// Positive alone gives "1" and negative alone gives "2". Both or neither
						// give "0", because the check below resets the case where both are ticked.
						if(chkPos.isChecked())
							chkFilter = "1";
						else if(chkNeg.isChecked())
							chkFilter = "2";
						else
							chkFilter = "0";
						
						if(chkPos.isChecked() && chkNeg.isChecked())
							chkFilter ="0";
						
						String roName = "";
						// When the placeholder is selected, an empty R.O. name is sent to the
						// detail screen.
						if(!cmbRo.getSelectedItem().toString().equals("Select R.O."))
						{	
							roName = cmbRo.getSelectedItem().toString();
						}
						
						Intent detailIntent = new Intent(getApplicationContext(),HoAuditWeightDetail.class);
						detailIntent.putExtra("fd", lblFromDate.getText().toString());
						detailIntent.putExtra("td", lblToDate.getText().toString());
						detailIntent.putExtra("filter", chkFilter);
						detailIntent.putExtra("ro", roName);
						startActivity(detailIntent);
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();	
				}
			}
		});
	}
	@Override
	protected Dialog onCreateDialog(int id)
    {
        // Both ids build identical dialogs. The separate ids give each label its own cached
        // dialog, so each one remembers its own last date.
        switch(id)
        {
        case 1:
            return new DatePickerDialog(this,
                                        getDate, year, month, day);
        case 2:
            return new DatePickerDialog(this,
            getDate, year, month, day);
        }
        return null;
    }
	 
	DatePickerDialog.OnDateSetListener getDate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int myear,
                              int mmonth, int mday) {

            year  = myear;
            month = mmonth;
            day   = mday;

            // Builds "dd/MM/yyyy" to match the pattern isValidDate parses; for example, day 5 with
            // month index 0 gives "05/01/" followed by the year.
            currentDate = new StringBuilder()
            
                                        .append(new DecimalFormat("00").format(day)).append("/")
                                        .append(new DecimalFormat("00").format(month + 1)).append("/")
                                        .append(year)
                                         .toString();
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
     
    public Boolean isValidDate(String strFromDate,String strToDate)
    {
    	try
    	{
	    	// Rejects a label that still holds the placeholder prompt string for its date.
	    	if(strFromDate.equals(getResources().getString(R.string.selFromDate)))
	    	{
	    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorFromDate), Toast.LENGTH_SHORT).show();
	    		return false;
	    	}
	    	else if(strToDate.equals(getResources().getString(R.string.selToDate)))
	    	{
	    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorTodate), Toast.LENGTH_SHORT).show();
	    		return false;
	    	}
	    	else
	    	{
	    		SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date dateFrom = myFormat.parse(strFromDate);
				Date dateTo = myFormat.parse(strToDate);
				// Whole-day difference uses integer division of milliseconds. Equal dates give 0
				// and pass, 31 days apart passes, and 32 or more, or a To date before the From
				// date, fails with a toast.
				long diff = dateTo.getTime() - dateFrom.getTime();
				int datediff = (int) (diff / (24 * 60 * 60 * 1000));
				if(datediff<0)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorInvalidDateDiff), Toast.LENGTH_SHORT).show();
					return false;
				}
				else if(datediff>31)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorDateDiff), Toast.LENGTH_SHORT).show();
					return false;
				}
	    	}
	    	
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		return false;
		}
    	return true;
    }
	public void fillCenters()
	{
		try
		{
			 // Non-cancelable progress dialog; the finally block dismisses it on both the success
			 // and error paths.
			 final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait ...", "Fetching R.O. List ...", true,false);
	    	 Thread thread=new Thread(new Runnable(){
	                 public void run(){          
	                     try
	                     {
	                    	 // Calls the RetreiveCenters SOAP method with the single parameter
	                    	 // isRo=1 and parses the returned XML with the XmlParserSuperUser SAX
	                    	 // handler.
	                    	 String arrPara[] ={"isRo"};
		                     String arrParaValue[]={"1"};
		                     String strWebMethodName = "RetreiveCenters";
		                     String strSoapAction ="RetreiveCenters";
		                     String strData = new CallSoap().callWebService(arrPara, arrParaValue, strWebMethodName,strSoapAction);
		                     
		                     BufferedReader br = new BufferedReader(new StringReader(strData));
	                         InputSource is = new InputSource(br);
	                         XmlParserSuperUser xmlParserSuperUser = new XmlParserSuperUser();
	                         SAXParserFactory spf = SAXParserFactory.newInstance();  
	                         SAXParser sp = spf.newSAXParser();
	                         XMLReader xr = sp.getXMLReader();
	                         xr.setContentHandler(xmlParserSuperUser);
	                         xr.parse(is);
	                         
	                         List<DataModelSuperUser> lstData = xmlParserSuperUser.list;
	                         if (lstData!=null)
	                         {
		                         // arrRo is overwritten on each pass, so only the last record's
		                         // centers string is used.
		                         for (DataModelSuperUser res : lstData)
		                         {
		                             // The character class makes the pipe a literal separator
		                             // rather than regex alternation.
		                             arrRo = res.getCenters().split("[|]");
		                         }
	                         }
	                         runOnUiThread(new Runnable() {
			    			public void run() {
			    				 //Loop to divide Branch id,Branch Name
			                     int len=arrRo != null ? arrRo.length : 0;
			                     for(int i=0;i<len;i++)
			                     {
			                         // Only the first comma-separated field of each entry is shown
			                         // in the spinner.
			                         String arrTmp[]=arrRo[i].split(",");
			                         lstRo.add(arrTmp[0]);
			                     }
			                     // The placeholder goes last and is then selected by position; for
			                     // example, with three R.O. entries it sits at index 3.
			                     lstRo.add("Select R.O.");
			                     adpRo = new ArrayAdapter<String>(getApplicationContext(),R.layout.style_spinner_text, lstRo);
			                     cmbRo.setAdapter(adpRo);
			                     int pos = adpRo.getPosition("Select R.O.");
			                     cmbRo.setSelection(pos);
			                     cmbRo.setPrompt("Select R.O.");
			                        
			    			}
			    			});
	
	                    }
	                    catch (Exception e) {
	                    	e.printStackTrace();
							// On any fetch or parse failure, shows a toast, opens SuperUserHome
							// and closes this screen.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), "Error while fetching R.O. list.Please try again.", Toast.LENGTH_SHORT).show();
				                    Intent intent=new Intent(getApplicationContext(),SuperUserHome.class);
				    				startActivity(intent);
				    				finish();
				    				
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
	    	  catch(Exception e)
	    	  {
	    		  e.printStackTrace();
	    	  }
	}
	
}
