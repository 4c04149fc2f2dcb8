/*
 * Lists the hand-written delivery run sheets saved on the device and lets the user add, edit,
 * delete or upload each one. fillPendingDrsList reads DbHelper.getDrsDetail into a table. Each
 * row's Edit, Del and Upload cells carry that record's fields, joined by '|', in their content
 * description, and the three click listeners split that string back apart. Adding and editing both
 * open DboyHandWrittenDrs for a result, and onActivityResult redraws the table when it returns.
 * Upload runs on a worker thread and sends the Base64 image, the sheet's data and its documents to
 * a SOAP service. On a success reply it removes the image file and the database rows, then redraws
 * on the UI thread.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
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

public class DboyViewOldDRS extends AppCompatActivity {

    /**
     * Result text written by the upload worker thread and read by the toast it posts to the UI
     * thread. It keeps its last value between uploads, so an upload that sets nothing shows the
     * previous message, or an empty one the first time.
     */
    String msg = "";
    Button btnAdd; DbHelper objDbHelper;
    /**
     * Request code shared by the add button and the Edit cells, so onActivityResult reloads the
     * list after either of them.
     */
    private static final int UPDATE_FORM_REQUEST = 1234;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dboy_view_old_drs);
        btnAdd = (Button) findViewById(R.id.btnHandTakePic);
        // The helper must exist before fillPendingDrsList runs, because that method queries it.
        objDbHelper = new DbHelper(getApplicationContext());
        fillPendingDrsList(R.id.tblPendingDRSList);


        // Opens the entry screen with no extra, unlike the Edit cells, which pass drsDetail. Both
        // return through onActivityResult.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent= new Intent(getApplicationContext(),DboyHandWrittenDrs.class);
                    startActivityForResult(intent, UPDATE_FORM_REQUEST);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is redrawn whatever resultCode is, so a cancelled form still reloads from the
        // database.
        if (requestCode == UPDATE_FORM_REQUEST) {
            try{
                fillPendingDrsList(R.id.tblPendingDRSList);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Edit cell handler. It forwards the cell's content description, Drs_Id|Area|Imagepath as
     * built in fillPendingDrsList, as the drsDetail extra.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The clicked cell itself: the edit ids (counter + 100) collide with the delete ids
            // (counter + 200) once there are 100 or more rows.
            TextView tvDrsDetail =  (TextView)v;
            Intent intent= new Intent(getApplicationContext(),DboyHandWrittenDrs.class);
            intent.putExtra("drsDetail", tvDrsDetail.getContentDescription().toString());
            startActivityForResult(intent, UPDATE_FORM_REQUEST);
        }
    };

    /**
     * Delete cell handler. It asks for confirmation in a custom dialog before touching the
     * database or the file.
     */
    View.OnClickListener onDeleteClick = new View.OnClickListener() {
        public void onClick(final View v) {
            final TextView tvDrsId = (TextView) v;
            LayoutInflater li = LayoutInflater.from(DboyViewOldDRS.this);
            View promptsView = li.inflate(R.layout.dialogmessage, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DboyViewOldDRS.this);
            alertDialogBuilder.setView(promptsView);
            final TextView lblConfirm=(TextView)promptsView.findViewById(R.id.lblConfirmDialog);
            lblConfirm.setText("Are you Sure to Delete this D.R.S. Entry?");
            lblConfirm.setTextSize(19);
            // The button labelled "No" is the positive one and only cancels, while "Yes" is the
            // negative button and does the delete. The dialog is not cancelable, so it closes only
            // through one of these buttons.
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                    .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The description is Drs_Id|Imagepath, so index 0 must be the numeric
                            // row id, and parseInt throws on anything else. Index 1 is the image
                            // file. The record is removed first, then the file if it still exists.
                            objDbHelper.deleteDrsRecords(Integer.parseInt(tvDrsId.getContentDescription().toString().split("[|]")[0]));
                            File del = new File(tvDrsId.getContentDescription().toString().split("[|]")[1]);
                            if(del.exists()){
                                del.delete();
                            }
                            // Redraws the table so the deleted row disappears.
                            fillPendingDrsList(R.id.tblPendingDRSList);
                            Toast.makeText(getApplicationContext(),"D.R.S. Removed Successfully...", Toast.LENGTH_SHORT ).show();

                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            // The buttons are styled after show(), because getButton only returns them once the
            // dialog has been created.
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);

            // The 20-pixel right margin separates "Yes" from "No". These params are set only on
            // the negative button.
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, 0, 20, 0);

            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setBackgroundColor(Color.parseColor("#80000000"));
            nbutton.setPadding(50,0,50,0);
            nbutton.setLayoutParams(params);
            nbutton.setTextColor(Color.parseColor("#FFFFFF"));


            Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setBackgroundColor(Color.parseColor("#80000000"));
            pbutton.setPadding(50,0,50,0);
            pbutton.setTextColor(Color.parseColor("#FFFFFF"));

        }
    };

    /**
     * Rebuilds the table from scratch on each call: removeAllViews drops the earlier rows, so
     * repeated calls never duplicate entries. With no stored sheets the cursor is empty, and even
     * the header row is left out. Any exception is printed and leaves whatever rows were already
     * added.
     */
    public void fillPendingDrsList(int tableId) {
        try {
            TableLayout tblLayout = (TableLayout) findViewById(tableId);
            // Column 1 is Area, which is allowed to shrink so that long names wrap.
            tblLayout.setColumnShrinkable(1, true);
            tblLayout.removeAllViews();
            Cursor allEntry = objDbHelper.getDrsDetail();
            int counter = 1;
            if (allEntry.moveToFirst()) {
                TableRow newRow = new TableRow(getApplicationContext());
                newRow.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
                TextView txtdrsNo = new TextView(getApplicationContext());
                txtdrsNo.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                txtdrsNo.setPadding(5, 0, 5, 0);
                txtdrsNo.setText("DRS No");
                newRow.addView(txtdrsNo);

                TextView txtArea = new TextView(getApplicationContext());
                txtArea.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                txtArea.setPadding(5, 0, 5, 0);
                txtArea.setText("Area");
                newRow.addView(txtArea);

                TextView txtTotDocs = new TextView(getApplicationContext());
                txtTotDocs.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                txtTotDocs.setPadding(5, 0, 5, 0);
                txtTotDocs.setText("Tot Docs");
                newRow.addView(txtTotDocs);

                TextView txtAction = new TextView(getApplicationContext());
                txtAction.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                txtAction.setPadding(5, 0, 5, 0);
                txtAction.setWidth(200);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The Action header spans three columns, covering the Edit, Del and Upload cells
                // that each data row adds after its three data columns.
                lp.span = 3;
                txtAction.setText("Action");
                txtAction.setGravity(Gravity.CENTER);
                newRow.addView(txtAction,lp);
                tblLayout.addView(newRow);
                do {
                    newRow = new TableRow(getApplicationContext());

                    TextView txtDataDrsNo = new TextView(getApplicationContext());
                    txtDataDrsNo.setText(allEntry.getString(allEntry.getColumnIndex("DrsNo")));
                    // Ids are based on the row counter: counter for the number cell, +100 for
                    // Edit, +200 for Del and +300 for Upload. For example, row 2 gets 2, 102, 202
                    // and 302.
                    txtDataDrsNo.setId(counter);
                    txtDataDrsNo.setPadding(5, 0, 5, 5);
                    txtDataDrsNo.setTextColor(Color.parseColor("#E67115"));
                    newRow.addView(txtDataDrsNo);

                    TextView txtDataArea = new TextView(getApplicationContext());
                    txtDataArea.setText(allEntry.getString(allEntry.getColumnIndex("Area")));
                    txtDataArea.setPadding(5, 0, 5, 5);
                    txtDataArea.setTextColor(Color.parseColor("#E67115"));
                    newRow.addView(txtDataArea);

                    TextView txtDataTotDocs = new TextView(getApplicationContext());
                    txtDataTotDocs.setText(allEntry.getString(allEntry.getColumnIndex("totDoc")));
                    txtDataTotDocs.setPadding(5, 0, 5, 5);
                    txtDataTotDocs.setTextColor(Color.parseColor("#E67115"));
                    newRow.addView(txtDataTotDocs);

                    TextView txtDataEdit = new TextView(getApplicationContext());
                    txtDataEdit.setText("Edit");
                    txtDataEdit.setId(counter + 100);
                    // The Edit cell carries Drs_Id|Area|Imagepath, for example "7|North|<image
                    // path>". A '|' inside Area would shift the fields when the string is split.
                    txtDataEdit.setContentDescription(allEntry.getString(allEntry.getColumnIndex("Drs_Id")) + "|" + allEntry.getString(allEntry.getColumnIndex("Area")) + "|" + allEntry.getString(allEntry.getColumnIndex("Imagepath")));
                    LinearLayout.LayoutParams params = new TableRow.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT);
                    params.setMargins(10, 10, 15, 10);
                    txtDataEdit.setPadding(20, 10, 20, 10);
                    txtDataEdit.setGravity(Gravity.CENTER);
                    txtDataEdit.setLayoutParams(params);
                    txtDataEdit.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
                    txtDataEdit.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                    txtDataEdit.setOnClickListener(onClickListener);
                    newRow.addView(txtDataEdit);

                    TextView txtDataDel = new TextView(getApplicationContext());
                    txtDataDel.setText("Del");
                    // The Del cell carries only Drs_Id|Imagepath, the two fields onDeleteClick
                    // reads.
                    txtDataDel.setContentDescription(allEntry.getString(allEntry.getColumnIndex("Drs_Id")) + "|" + allEntry.getString(allEntry.getColumnIndex("Imagepath")));
                    txtDataDel.setId(counter + 200);
                    txtDataDel.setGravity(Gravity.RIGHT);
                    LinearLayout.LayoutParams delParams = new TableRow.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT);
                    delParams.setMargins(10, 10, 10, 10);
                    txtDataDel.setPadding(10, 10, 10, 10);
                    txtDataDel.setGravity(Gravity.CENTER);
                    txtDataDel.setLayoutParams(delParams);
                    txtDataDel.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
                    txtDataDel.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                    txtDataDel.setOnClickListener(onDeleteClick);
                    newRow.addView(txtDataDel);

                    TextView txtDataUpload = new TextView(getApplicationContext());
                    txtDataUpload.setText("Upload");
                    // The Upload cell carries all four fields, in the order onUploadClick indexes
                    // them.
                    txtDataUpload.setContentDescription(allEntry.getString(allEntry.getColumnIndex("Drs_Id")) + "|" + allEntry.getString(allEntry.getColumnIndex("Area")) + "|" + allEntry.getString(allEntry.getColumnIndex("totDoc"))+ "|" + allEntry.getString(allEntry.getColumnIndex("Imagepath")));
                    txtDataUpload.setId(counter + 300);
                    txtDataUpload.setGravity(Gravity.RIGHT);
                    LinearLayout.LayoutParams uploadParams = new TableRow.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT);
                    uploadParams.setMargins(10, 10, 10, 10);
                    txtDataUpload.setPadding(10, 10, 10, 10);
                    txtDataUpload.setGravity(Gravity.CENTER);
                    txtDataUpload.setLayoutParams(uploadParams);
                    txtDataUpload.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
                    txtDataUpload.setTextColor(getResources().getColor(R.color.reportHeaderTextColor));
                    txtDataUpload.setOnClickListener(onUploadClick);
                    newRow.addView(txtDataUpload);

                    tblLayout.addView(newRow);
                    counter = counter + 1;
                }
                while (allEntry.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Upload cell handler. It checks connectivity on the UI thread and shows a non-cancelable
     * progress dialog. The file, database and network work then runs on a new thread, and the
     * dialog is dismissed in finally whether that work succeeds or throws.
     */
    View.OnClickListener onUploadClick = new View.OnClickListener() {
        public void onClick(final View v) {
            try {

                if (new AppCommon().isConnected(getApplicationContext())) {

                    final ProgressDialog Loading = ProgressDialog.show(DboyViewOldDRS.this, "Please Wait...", "Uploading Data to Server...", true, false);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                TextView tvDrsId = (TextView) v;
                                // Drs_Id | Area | totDoc | Imagepath
                                final String imageDetail[] = tvDrsId.getContentDescription().toString().split("[|]");
                                AppCommon objAppCommon=(AppCommon)getApplication();
                                String uploadImage=imageDetail[3];
                                // Reads the whole image file. A missing file throws here, and the
                                // sheet is not sent.
                                FileInputStream imageInFile = new FileInputStream(uploadImage);
                                byte[] imageBytes = streamToBytes(imageInFile);
                                imageInFile.close();
                                // Base64.DEFAULT inserts line breaks into the output, and those
                                // breaks are sent as part of paramImage.
                                String encodedImage= Base64.encodeToString(imageBytes, Base64.DEFAULT);

                                // Sheet header is sent as reference|center id|Area|totDoc, with
                                // the first two values taken from the application object.
                                String drsData=objAppCommon.getIntReference()+"|"+objAppCommon.getIntCenterId()+"|"+imageDetail[1]+"|"+ imageDetail[2];
                                String docDetail="";
                                Cursor rsLoad = objDbHelper.getDrsWiseDocuments(Integer.parseInt(imageDetail[0]));
                                // A new cursor starts before the first row, so moveToNext lands on
                                // row one. If the sheet has no documents, nothing is sent and the
                                // toast shows msg as it stood.
                                if (rsLoad.moveToNext()) {

                                    do {
                                        // This compares references. docDetail starts as the
                                        // literal "", so the first document gets no separator.
                                        // Each concatenation creates a new string, so every later
                                        // document is preceded by '~'.
                                        if (docDetail != "") {
                                            docDetail += "~";
                                        }
                                        // Each document is sent as
                                        // DocNo|FromCenter|RecName|Product|Reason|Remark.
                                        docDetail += rsLoad.getString(rsLoad.getColumnIndex("DocNo")) + "|" + rsLoad.getString(rsLoad.getColumnIndex("FromCenter")) + "|" + rsLoad.getString(rsLoad.getColumnIndex("RecName")) + "|" + rsLoad.getString(rsLoad.getColumnIndex("Product")) + "|" + rsLoad.getString(rsLoad.getColumnIndex("Reason"))+ "|" + rsLoad.getString(rsLoad.getColumnIndex("Remark"));
                                    }
                                    while (rsLoad.moveToNext());
                                    String obj[]={"paramImage","paramDrsData","paramdocData"};
                                    String val[]={encodedImage,drsData,docDetail};

                                    // Blocking SOAP call. It runs here on the worker thread, not
                                    // on the UI thread.
                                    String response = new CallSoap().callWebService(obj, val, "UploadHandWrittenDRS", "UploadHandWrittenDRS");

                                    BufferedReader bufferReader = new BufferedReader(new StringReader(response));
                                    InputSource inputSource = new InputSource(bufferReader);
                                    XmlParserUpload xmlParserUpload = new XmlParserUpload();
                                    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                                    SAXParser saxParser = saxParserFactory.newSAXParser();
                                    XMLReader xmlReader = saxParser.getXMLReader();
                                    // External entities are turned off so the reply cannot make
                                    // the parser load outside resources.
                                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                                    xmlReader.setContentHandler(xmlParserUpload);
                                    xmlReader.parse(inputSource);
                                    List<DataModelUserDetail> uploadList = xmlParserUpload.list;
                                    // When the reply holds several items, each one reassigns msg,
                                    // so the last item decides the toast text.
                                    if (uploadList != null) {
                                        for (DataModelUserDetail user : uploadList) {
                                            if (user != null) {
                                                if (user.getIsDrsUpload()) {
                                                    // The local file and rows are removed only after the
                                                    // server reports the upload, so a failed upload
                                                    // keeps the sheet for another try.
                                                    File del = new File(uploadImage);
                                                    if(del.exists()){
                                                        del.delete();
                                                    }
                                                    objDbHelper.deleteDrsRecords(Integer.parseInt(imageDetail[0]));
                                                    msg = "Hand written DRS uploaded successfully to server.";
                                                } else {
                                                    msg = "Error While uploading hand written DRS to server.";
                                                }
                                            }
                                        }
                                    }
                                }
                                // Toasts and views must be handled on the UI thread, so the result
                                // is posted back there.
                                DboyViewOldDRS.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                        fillPendingDrsList(R.id.tblPendingDRSList);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                Loading.dismiss();
                            }
                        }
                    }).start();
                } else {
                    // With no network, no thread starts and no dialog is shown.
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "Error While uploading hand written DRS to server.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Copies the stream into memory 1 KB at a time until read returns -1. Because the return is in
     * finally, a read error is printed and the bytes read so far are returned instead of an
     * exception. The caller closes the stream.
     */
    protected byte[] streamToBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return out.toByteArray();
        }
    }

}
