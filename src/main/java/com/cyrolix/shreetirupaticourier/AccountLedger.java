/*
 * Shows an account ledger for a chosen date range. onCreate pre-fills the current month, and both
 * date labels open a date picker whose one listener writes to the label picked by isFromDate. The
 * show button checks the labels, then a worker thread sends the dates and the account reference
 * from AppCommon to the RptAccLdgrC web service, SAX-parses the XML reply into DataModelC records
 * and splits them into the shared array fields. A UI-thread runnable then rebuilds the table
 * (header, optional opening balance row, data rows) and the debit, credit and balance labels.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AccountLedger extends AppCompatActivity {
	TextView lblFromDate, lblToDate, lblDebit, lblCredit, lblBalance;
	Button btnDisp;

	String[] tableData, tableSummary, tableHeader;
	String strDebit, strCredit;
	/**
	 * Taken from the parsed record; when true fillReportData adds an opening balance row built
	 * from strDebit and strCredit.
	 */
	Boolean haveOpBal = false;
	Integer intReference = 0;

	/**
	 * Tells the shared getDate listener which label the picked date goes to.
	 */
	Boolean isFromDate = false;
	String currentDate;
	/**
	 * Seed for the date pickers; month is zero-based, as Calendar.MONTH is.
	 */
	int year, month, day;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_ledger);

		lblFromDate = (TextView) findViewById(R.id.lblActLdgrFromDate);
		lblToDate = (TextView) findViewById(R.id.lblActLdgrToDate);
		lblDebit = (TextView) findViewById(R.id.lblActLdgrDebit);
		lblCredit = (TextView) findViewById(R.id.lblActLdgrCredit);
		lblBalance = (TextView) findViewById(R.id.lblActLdgrBalance);
		btnDisp = (Button) findViewById(R.id.btnActLdgrShow);

		AppCommon appUser = (AppCommon) getApplicationContext();
		intReference = appUser.getIntReference();

		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so month index 3 becomes "04"; the to-date takes the
		// month's actual last day, so a 30-day month gives "30/04/" plus the year.
		lblFromDate.setText("01/" + new DecimalFormat("00").format(cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
		lblToDate.setText(cal.getActualMaximum(Calendar.DAY_OF_MONTH) + "/" + new DecimalFormat("00").format(cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));

		lblFromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				// The picker is seeded with today each time, not with the date the label already
				// shows.
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH);
				day = cal.get(Calendar.DAY_OF_MONTH);
				isFromDate = true;
				// Activity.showDialog builds a dialog once per id through onCreateDialog and
				// reuses it, so the year, month and day set here only seed the first showing.
				showDialog(1);
			}
		});

		lblToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH);
				day = cal.get(Calendar.DAY_OF_MONTH);
				isFromDate = false;
				showDialog(2);
			}
		});

		btnDisp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (isValidDate(lblFromDate.getText().toString(), lblToDate.getText().toString())) {
						// Indeterminate and not cancelable; the finally block below dismisses it
						// on success and on failure.
						final ProgressDialog Loading = ProgressDialog.show(AccountLedger.this, "Please Wait ...", "Fetching Data ...", true, false);
						Thread fetchLedger = new Thread() {
							public void run() {
								try {
									// Names and values pair up by index, so both arrays must keep
									// the same order.
									String[] paramName = {"dt", "paramToDate", "paramAccId"};
									String[] paramValue = {lblFromDate.getText().toString(), lblToDate.getText().toString(), intReference.toString()};
									CallSoap callSoap = new CallSoap();
									// The reply is read as XML; a parse error goes to the catch
									// and shows the fetch error toast.
									String strResult = callSoap.callWebService(paramName, paramValue, "RptAccLdgrC", "RptAccLdgrC");
									BufferedReader bufferedReader = new BufferedReader(new StringReader(strResult));
									InputSource inputSource = new InputSource(bufferedReader);

									XmlParserCustomer xmlParserCustomer = new XmlParserCustomer();
									SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
									SAXParser saxParser = saxParserFactory.newSAXParser();
									XMLReader xmlReader = saxParser.getXMLReader();

									xmlReader.setContentHandler(xmlParserCustomer);
									xmlReader.parse(inputSource);

									List<DataModelC> data = xmlParserCustomer.list;
									// A reply without records never redraws an earlier ledger.
									tableHeader = null;
									tableData = null;
									tableSummary = null;
									if (data != null) {
										// Each record overwrites the fields, so when there are
										// several records the last one wins.
										for (DataModelC dt : data) {
											haveOpBal = dt.getHaveOpeningBal();
											strDebit = dt.getCLdgrOpDebit();
											strCredit = dt.getCLdgrOpCredit();
											// split takes a regex, so the character class makes
											// the pipe literal; rows are separated by "~" and
											// fillReportData splits each row again on "|".
											tableHeader = dt.getCLdgrHeader().split("[|]");
											tableData = dt.getCLdgrData().split("[~]");
											tableSummary = dt.getCLdgrSummary().split("[|]");
										}
									}


									// The table and labels are views, so they are changed on the
									// UI thread and not on this worker.
									runOnUiThread(new Runnable() {
										public void run() {
											// Fill Data....
											fillTableHeader(R.id.tblActLdgr);
											fillReportData(R.id.tblActLdgr);
											// An empty reply splits to a single empty string, so
											// index 0 is present even then; an empty first field,
											// or no record at all, falls back to zero totals.
											if (tableSummary != null && !tableSummary[0].equals("")) fillSummary();
											else {
												lblBalance.setText("0.00");
												lblCredit.setText("0.00");
												lblDebit.setText("0.00");
											}
										}
									});
								} catch (final Exception e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_SHORT).show();
										}
									});
								} finally {
									Loading.dismiss();
								}
							}
						};
						fetchLedger.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Clears the table first so every display starts fresh, then adds one header cell per field.
	 * Columns from index 3 are right-aligned. If tableHeader is null the loop throws after the
	 * table has been cleared, and the catch leaves the table empty.
	 */
	public void fillTableHeader(int tblId) {
		try {
			TableLayout tblReport = (TableLayout) findViewById(tblId);
			tblReport.removeAllViews();
			tblReport.setColumnShrinkable(3, true);

			TableRow trReport = new TableRow(getApplicationContext());
			trReport.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

			for (int i = 0, length = tableHeader.length; i < length; i++) {
				TextView lblHeader = new TextView(getApplicationContext());
				lblHeader.setText(tableHeader[i]);
				lblHeader.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
				lblHeader.setPadding(10, 0, 20, 0);
				if (i >= 3) lblHeader.setGravity(Gravity.RIGHT);
				trReport.addView(lblHeader);
			}
			tblReport.addView(trReport);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends rows below the header. The opening balance row spans the first three columns,
	 * followed by debit, credit and an empty cell, giving six cells like a data row. A row whose
	 * first field is empty is skipped. A row with fewer than six fields throws, and the catch
	 * stops the rows after it.
	 */
	public void fillReportData(int tblId) {
		try {
			TableLayout tblReport = (TableLayout) findViewById(tblId);

			if (haveOpBal) {
				TableRow trReport = new TableRow(getApplicationContext());
				trReport.setBackgroundColor(getResources().getColor(R.color.reportActLdgrEntryColor));

				TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				params.span = 3;
				trReport.addView(addLabel("Opening Balance", ""), params);
				trReport.addView(addLabel(strDebit, "right"));
				trReport.addView(addLabel(strCredit, "right"));
				trReport.addView(addLabel("", "right"));
				tblReport.addView(trReport);
			}

			for (int i = 0, length = tableData.length; i < length; i++) {
				TableRow trReport = new TableRow(getApplicationContext());
				String[] reportRptData = tableData[i].split("[|]");
				if (!reportRptData[0].equals("")) {
					trReport.addView(addLabel(reportRptData[0], ""));
					trReport.addView(addLabel(reportRptData[1], "center"));
					trReport.addView(addLabel(reportRptData[2], ""));
					trReport.addView(addLabel(reportRptData[3], "right"));
					trReport.addView(addLabel(reportRptData[4], "right"));
					trReport.addView(addLabel(reportRptData[5], "right"));
					tblReport.addView(trReport);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects at least three fields, read in the order debit, credit, balance.
	 */
	public void fillSummary() {
		lblDebit.setText(tableSummary[0]);
		lblCredit.setText(tableSummary[1]);
		lblBalance.setText(tableSummary[2]);
	}

	/**
	 * Any alignment other than "center" or "right" (the callers pass "") keeps the default
	 * gravity.
	 */
	public TextView addLabel(String strLbl, String hAlign) {
		TextView lbl = new TextView(getApplicationContext());
		lbl.setText(strLbl);
		lbl.setTextColor(Color.parseColor("#E67115"));

		if (hAlign.equals("center"))
			lbl.setGravity(Gravity.CENTER);

		if (hAlign.equals("right"))
			lbl.setGravity(Gravity.RIGHT);

		lbl.setPadding(10, 0, 20, 0);
		return lbl;
	}

	/**
	 * Appends one header-coloured row holding a single empty cell.
	 */
	public void fillTableFooter(int tblId) {
		try {
			TableLayout tblReport = (TableLayout) findViewById(tblId);
			TableRow trReport = new TableRow(getApplicationContext());
			trReport.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));

			TextView lblHeader = new TextView(getApplicationContext());
			lblHeader.setText("");
			lblHeader.setTextColor(Color.parseColor("#FFFFFF"));
			lblHeader.setPadding(5, 0, 5, 0);
			trReport.addView(lblHeader);
			tblReport.addView(trReport);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rejects the range only when exactly one label still shows its placeholder text, with a toast
	 * naming the missing date. Both set, or both left as placeholders, pass. Any exception returns
	 * false.
	 */
	public Boolean isValidDate(String fromDate, String toDate) {
		try {
			if (!fromDate.equals(getResources().getString(R.string.selFromDate)) && toDate.equals(getResources().getString(R.string.selToDate))) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorTodate), Toast.LENGTH_SHORT).show();
				return false;
			} else if (!toDate.equals(getResources().getString(R.string.selToDate)) && fromDate.equals(getResources().getString(R.string.selFromDate))) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorFromDate), Toast.LENGTH_SHORT).show();
				return false;
			} else return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Both ids build the same picker. The shared getDate listener tells them apart through
	 * isFromDate, and any other id gets null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 1:
				return new DatePickerDialog(this, getDate, year, month, day);
			case 2:
				return new DatePickerDialog(this, getDate, year, month, day);
		}
		return null;
	}

	DatePickerDialog.OnDateSetListener getDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
							  int monthOfYear, int dayOfMonth) {
			year = selectedYear;
			month = monthOfYear;
			day = dayOfMonth;

			// Gives dd/MM/yyyy, the same format as the onCreate prefill: day 5 and monthOfYear 0
			// become "05/01/" plus the year.
			currentDate = new DecimalFormat("00").format(day) + "/" + new DecimalFormat("00").format(month + 1) + "/" + year;
			if (isFromDate)
				lblFromDate.setText(currentDate);
			else
				lblToDate.setText(currentDate);
		}
	};
}
