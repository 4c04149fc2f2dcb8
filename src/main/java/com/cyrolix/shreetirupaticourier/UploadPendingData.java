/*
 * Shows how many digitally signed documents are waiting in the local database and uploads them to
 * the server when the button is pressed. On API 23 and above it first asks for storage write
 * permission, and it closes itself if that permission is refused. An upload runs only when the
 * device is connected; it runs on a worker thread behind a modal progress dialog and then
 * refreshes the count. For each cursor row, uploadDigSign reads the image file and Base64-encodes
 * it. It then sends the image with a pipe-joined data string through a SOAP call and parses the
 * reply with XmlParserUpload. The local file and its row are deleted only when the reply confirms
 * the upload.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class UploadPendingData extends AppCompatActivity 
{
	TextView lblDigSign;
	Button btnAll;

	DbHelper objDbHelper;
	AppCommon objAppCommon;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	static final int REQUEST_STORAGE_PERMISSION = 123;
	/**
	 * Message toasted after the upload loop; any reply reporting a failed upload replaces it with
	 * the failure text, which then stays for the rest of that run.
	 */
	String strMsg = "Digital signed Documents uploaded successfully.";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_upload_pending_data);

		lblDigSign = (TextView) findViewById(R.id.lblPendingDigSign);
		btnAll = (Button) findViewById(R.id.btnPendingUploadAll);

		objDbHelper = new DbHelper(getApplicationContext());
		objAppCommon = new AppCommon();

		// Runtime permission requests exist only from API 23; earlier versions grant the
		// permission at install time.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(UploadPendingData.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(UploadPendingData.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
			}
		}

		// Fills the label once at start; it is filled again after every upload attempt.
		fillPendingCount();		

		btnAll.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v)
			{
				try 
				{
					// The connectivity check runs before any dialog or thread is created; offline,
					// only the error toast is shown.
					if(objAppCommon.isConnected(getApplicationContext()))
					{
						// The dialog is indeterminate and cannot be cancelled, so the button
						// cannot be pressed again until the worker dismisses it.
						final ProgressDialog Loading = ProgressDialog.show(UploadPendingData.this, "Please Wait...", "Uploading Data to Server...", true, false);
						// File reads and the SOAP call run off the main thread; UI updates from
						// here go through runOnUiThread.
						new Thread(new Runnable() 
						{
							@Override
							public void run()
							{
								
								try 
								{
									
									uploadDigSign();
								}
								catch (Exception ex) 
								{
									ex.printStackTrace();
								} 
								finally 
								{									
									// This runs whether the upload finished or threw, so the
									// dialog always closes and the label shows the rows that
									// remain after deletions.
									Loading.dismiss();	
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											
											fillPendingCount();
										}
									});
								}
							}
						}).start();
					}
					else
					{
						Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();
					}
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (requestCode == REQUEST_STORAGE_PERMISSION) {
				// An empty result array, as from an interrupted request, is treated the same as a
				// denial and the activity closes.
				if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(getApplicationContext(), "Allow this App To Access Phone Storage...", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	}

	/**
	 * Reads the pending count from the database and then closes the connection; if anything
	 * throws, the label keeps its previous text.
	 */
	private void fillPendingCount()
	{
		try 
		{
			lblDigSign.setText("Pending Digital Signature - " + Integer.toString(objDbHelper.getDigSignCount()));
			objDbHelper.closeDb();
		}
		catch (Exception ex) {}
	}
	
	private void uploadDigSign()
	{
		Cursor c = null;
		String image_path = "";
		String doc_no = "";
		try
		{
			// Each cursor row is one pending document; the finally block closes the cursor on both
			// the success path and the error path.
			c = objDbHelper.getDigSignDocumentData();
			if(c.moveToFirst())
			{
				do
				{
					AppCommon obAppCommon = ((AppCommon) getApplicationContext());
					image_path = c.getString(c.getColumnIndex("Imagepath"));
					doc_no = c.getString(c.getColumnIndex("Doc_no"));
					File file = new File(image_path);
					// A row whose image file no longer exists is deleted without being uploaded,
					// so it does not stay pending forever.
					if (file.exists())
					{
						// Three spaces stand in for an empty name or mobile, so each field between
						// the pipes is non-empty; with center 5, reference 7, doc A1 and both
						// fields empty, the string is "5|7|A1|   |   ".
						String receiver_name = "   ";
						String mobile_no = "   ";

						if(c.getString(c.getColumnIndex("name")).length() != 0)
							receiver_name = c.getString(c.getColumnIndex("name"));

						if(c.getString(c.getColumnIndex("mobile")).length() != 0)
							mobile_no = c.getString(c.getColumnIndex("mobile"));

						String strData = obAppCommon.getIntCenterId() + "|" +
								obAppCommon.getIntReference() + "|" +
								c.getString(c.getColumnIndex("Doc_no")) + "|" +
								receiver_name + "|" +
								mobile_no;

						// The whole image is loaded into memory before encoding.
						InputStream inputStream = new FileInputStream(image_path);//You can get an inputStream using any I/O API
						byte[] img = streamToBytes(inputStream);
						inputStream.close();
						// Base64.DEFAULT breaks the output into lines of 76 characters.
						String encodedImage = Base64.encodeToString(img, Base64.DEFAULT);

						String paramArraySoap[] = { "paramImage", "paramData" };
						String valueArraySoap[] = { encodedImage, strData };
						// The parameter names and the values are matched by index; the method name
						// and the action are both UploadDigitalSign.
						String soapResponse = new CallSoap().callWebService(paramArraySoap, valueArraySoap,
								"UploadDigitalSign", "UploadDigitalSign");

						StringReader reader = new StringReader(soapResponse);
						InputSource source = new InputSource(reader);
						XmlParserUpload xmlParserUpload = new XmlParserUpload();
						SAXParserFactory saxFactory = SAXParserFactory.newInstance();
						SAXParser parser = saxFactory.newSAXParser();
						XMLReader xmlReader = parser.getXMLReader();
						xmlReader.setContentHandler(xmlParserUpload);
						xmlReader.parse(source);
						List<DataModelUserDetail> uploadList = xmlParserUpload.list;
						if (uploadList != null) {
							for (DataModelUserDetail obj : uploadList) {
								if (obj != null) {
									// Only a confirmed upload removes the image file and the
									// database row; otherwise both are kept for the next attempt.
									if (obj.getIsDigSignDocUpload()) {
										new File(image_path).delete();
										objDbHelper.deleteDigSignDocNo(doc_no);
										objDbHelper.closeDb();
									} else
										strMsg = "Some Digital Signed Documents not Uploaded.";
								}
							}
						}
					}
					else
					{
						objDbHelper.deleteDigSignDocNo(doc_no);
						objDbHelper.closeDb();
					}
				}
				while(c.moveToNext());

				// The summary toast appears only when the cursor had at least one row.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{

						Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{

					Toast.makeText(getApplicationContext(), "Error while Uploading digital signed documents to server.", Toast.LENGTH_SHORT).show();
				}
			});
		}
		finally
		{
			if (c != null) c.close();
		}
	}

	/**
	 * Reads 1024-byte chunks until read returns -1 and returns everything collected; on a read
	 * error it returns the bytes gathered so far, and the caller must close the stream.
	 */
	protected byte[] streamToBytes(InputStream is) 
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		int len;
		try 
		{
			while ((len = is.read(buffer)) >= 0) 
			{
				os.write(buffer, 0, len);
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			
		} 
		return os.toByteArray();
	}
}
