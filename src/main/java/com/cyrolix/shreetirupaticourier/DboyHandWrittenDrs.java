/*
 * Runs a screen where a delivery person builds a delivery run sheet (DRS) by hand: a list of up to
 * 15 documents, an area and a grayscale photo, saved through DbHelper into a local database. The
 * document list lives only in the TableLayout. Row 0 is a fixed header, and each later row holds
 * six TextViews, which addDocument, rowOnClick, the validators and the save thread all read or
 * write by child index. When the intent carries "drsDetail", loadDRS switches the screen into
 * update mode. Update mode changes how save handles the image and how it writes the DRS record. A
 * barcode scan or a 12-character number entry fetches document fields from a SOAP service on a
 * background thread.
 */
package com.cyrolix.shreetirupaticourier;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * All form state is kept in fields shared between UI callbacks and the worker threads started by
 * save and document lookup, so the order in which those fields are set and reset matters.
 */
public class DboyHandWrittenDrs extends AppCompatActivity {

    Button btnAddDoc, btnRemoveDoc, btnTakePic, btnSave;
    ImageButton btnScan;
    EditText edtAwb, edtRecName, edtRemark;
    AutoCompleteTextView edtFromCenter;
    /**
     * Request code that onActivityResult matches to tell a camera photo apart from a barcode scan
     * result.
     */
    private static final int CAMERA_REQUEST = 1888;
    Spinner cmbArea, cmbReason, cmbProduct;
    ArrayAdapter<String> adpArea, adpReason, adpProduct, adpCenter;
    AppCommon objAppCommon;
    DbHelper objDbHelper;
    /**
     * Fields of the last document-detail lookup, split on "|": index 0 is the document number, 1
     * the center, 2 the product and 3 the receiver name.
     */
    String[] arrDocData;
    /**
     * In update mode strUpdateImageName holds the stored image path of the DRS being edited;
     * imageName receives the path that save finally writes to the database.
     */
    String imageName, strUpdateImageName;
    ImageView imgPic;
    /**
     * Folder on external storage where save writes DRS photos; both the onCreate permission branch
     * and onRequestPermissionsResult create it when it is missing.
     */
    public static final String strImagePath = Environment.getExternalStorageDirectory() + "/Android/media/com.cyrolix.shreetirupaticourier";
    Uri mImageUri;
    static final int REQUEST_STORAGE_PERMISSION = 123;
    static final int REQUEST_CAMERA_PERMISSION = 125;
    /**
     * Next id handed to a new table row; it starts at 1 and only grows while rows are removed, so
     * ids stay distinct until save resets it to 1 after clearing every row.
     */
    Integer tableRowNo = 1;
    /**
     * Id of the row clicked for editing; 0 means no row is selected, so addDocument appends a new
     * row and the remove button refuses to act.
     */
    Integer editRowId = 0;
    /**
     * The "drsDetail" extra split on "|": index 0 is the DRS id, 1 the area name and 2 the image
     * path, as read by onCreate, loadDRS and save.
     */
    String[] strUpdateDrsData;
    TableLayout tblDocs;
    TextView lbl;
    TableRow tr;
    List<String> lstArea = new ArrayList<>();
    List<String> lstReason = new ArrayList<>();
    List<String> lstProduct = new ArrayList<>();
    List<String> lstCenter = new ArrayList<>();
    String strMsg = "";
    /**
     * isUpdateDrs is set by loadDRS; isImageChange is set only when a photo is taken in update
     * mode, and save needs both to replace the stored image file.
     */
    Boolean isUpdateDrs = false, isImageChange = false;
    /**
     * Holds the same folder path as strImagePath; the save thread builds its output folder from
     * this copy.
     */
    static String imgpath = strImagePath;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly; super still receives the event afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //------------------------------------------------METHOD CALLED WHEN ACTIVITY OPENED--------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dboy_hand_written_drs);
        cmbArea = (Spinner) findViewById(R.id.cmbHandArea);
        cmbProduct = (Spinner) findViewById(R.id.cmbHandProduct);
        cmbReason = (Spinner) findViewById(R.id.cmbHandReason);
        edtAwb = (EditText) findViewById(R.id.edtHandDocNo);
        edtFromCenter = (AutoCompleteTextView) findViewById(R.id.edtHandFromCenter);
        edtRecName = (EditText) findViewById(R.id.edtHandReceiverName);
        edtRemark = (EditText) findViewById(R.id.edtHandRemark);
        btnScan = (ImageButton) findViewById(R.id.btnHandScan);
        btnAddDoc = (Button) findViewById(R.id.btnHandAddDoc);
        btnRemoveDoc = (Button) findViewById(R.id.btnHandRemoveDoc);
        btnTakePic = (Button) findViewById(R.id.btnHandTakePic);
        btnSave = (Button) findViewById(R.id.btnHandSave);
        imgPic = (ImageView) findViewById(R.id.imgHandDRS);
        tblDocs = (TableLayout) findViewById(R.id.tblHandDocList);

        try {
            //---------Default VM policy so file:// uris can be passed to the camera---------//
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            //--------------------------------------------------------//
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //-----Runtime Permission---------//
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Folder creation is left to onRequestPermissionsResult, which makes the folder only
            // when this request is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        } else {
            //--create folder--//
            File localFile = new File(strImagePath);
            if (!localFile.exists()) {
                localFile.mkdirs();
            }
        }
        //--------------------------------------//
        objDbHelper = new DbHelper(getApplicationContext());
        objAppCommon = new AppCommon();
        // fillSpinner also adds the header row to the table, so it must run before loadDRS adds
        // document rows after index 0.
        try {
            fillSpinner();
            fillCenterList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In edit mode the DRS is loaded after the spinners are filled, because loadDRS selects
        // the area by its position in adpArea.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("drsDetail")) {
                // Split on a literal "|"; for example "7|NORTH|/x/image_3.jpg" gives id 7, area
                // NORTH and the image path. A missing extra part or a non-numeric id throws, and
                // the catch closes the screen.
                strUpdateDrsData = intent.getStringExtra("drsDetail").split("[|]");
                loadDRS(Integer.parseInt(strUpdateDrsData[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error While Opening Old DRS. Please Try Again...", Toast.LENGTH_SHORT).show();
            finish();
        }

        //--------------------------------------//
        edtAwb.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Any editor action on the AWB field, such as the keyboard's done key, starts a
            // lookup; getDocumentDetail itself rejects numbers that are not 12 characters long.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                getDocumentDetail((edtAwb.getText().toString()));
                return true;
            }
        });

        //------------------------------------//
        btnAddDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty receiver name and the "SELECT PRODUCT" placeholder are both stored as
                // empty strings, so rowOnClick can map an empty product back to the placeholder.
                String recName = "", product = "";
                if (!edtRecName.getText().toString().equals("")) {
                    recName = edtRecName.getText().toString();
                }
                if (!cmbProduct.getSelectedItem().toString().equals("SELECT PRODUCT")) {
                    product = cmbProduct.getSelectedItem().toString();
                }
                // The values are read before validation but used only when it passes, so a failed
                // check leaves the form untouched for correction.
                if (addDocumentValidation()) {
                    addDocument(edtAwb.getText().toString(), edtFromCenter.getText().toString().trim(), cmbReason.getSelectedItem().toString(), recName
                            , product, edtRemark.getText().toString().trim());
                }
            }
        });

        //------------------------------------//
        btnRemoveDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A row must first be chosen through rowOnClick, which sets editRowId.
                    if (editRowId == 0) {
                        Toast.makeText(getApplicationContext(), "Select Awb No To Delete...", Toast.LENGTH_SHORT).show();
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(DboyHandWrittenDrs.this);
                        View subView = inflater.inflate(R.layout.dialogmessage, null);

                        AlertDialog.Builder alertbox = new AlertDialog.Builder(DboyHandWrittenDrs.this);
                        alertbox.setView(subView);
                        TextView lblQuestion = (TextView) subView.findViewById(R.id.lblConfirmDialog);
                        lblQuestion.setText("Are you Sure to Delete this Document?");
                        lblQuestion.setTextSize(19);

                        // The "No" label sits on the positive button and "Yes" on the negative
                        // one, so the negative listener below carries out the deletion.
                        alertbox.setCancelable(false)
                                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Index 0 is the header, so the search starts at 1 and
                                        // stops at the first row whose id matches editRowId.
                                        for (int i = 1; i < tblDocs.getChildCount(); i++) {
                                            TableRow row = (TableRow) tblDocs.getChildAt(i);
                                            if (row.getId() == editRowId) {
                                                tblDocs.removeViewAt(i);
                                                break;
                                            }
                                        }
                                        // Resetting the selection stops the next add from
                                        // overwriting a row that no longer exists.
                                        editRowId = 0;
                                        clearControls();
                                        Toast.makeText(getApplicationContext(), "Document Removed Successfully...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        AlertDialog alertDialog = alertbox.create();
                        alertDialog.show();

                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);
                        TableRow.LayoutParams params = new TableRow.LayoutParams();
                        params.height = TableRow.LayoutParams.WRAP_CONTENT;
                        params.width = TableRow.LayoutParams.WRAP_CONTENT;
                        params.setMargins(0, 0, 20, 0);

                        // Buttons exist only after show(), so styling has to follow it; the margin
                        // params are applied to the "Yes" button alone.
                        Button negaButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        negaButton.setBackgroundColor(Color.parseColor("#80000000"));
                        negaButton.setPadding(50, 0, 50, 0);
                        negaButton.setLayoutParams(params);
                        negaButton.setTextColor(Color.parseColor("#FFFFFF"));

                        Button posButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        posButton.setBackgroundColor(Color.parseColor("#80000000"));
                        posButton.setPadding(50, 0, 50, 0);
                        posButton.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //------------------------------------//
        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //-------------runtime permission---------------//
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The picture is not taken here; once this request is granted, the
                        // TAKE_PICTURE_PERMISSION case in onRequestPermissionsResult starts the
                        // camera.
                        ActivityCompat.requestPermissions(DboyHandWrittenDrs.this, new String[]{Manifest.permission.CAMERA}, TAKE_PICTURE_PERMISSION);
                    } else {
                        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The temporary file is created only to reserve a path and is deleted at
                        // once, so the camera app writes a new file there, which onActivityResult
                        // reads back through mImageUri.
                        File photo = objAppCommon.createTemporaryFile("picture", ".jpg");
                        photo.delete();
                        mImageUri = Uri.fromFile(photo);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Allow this App To Access Camera...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //------------------------------------//
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Area, document count, row limit and photo are checked on the UI thread
                    // before any file or database work starts.
                    if (saveDrsValidation()) {
                        // The dialog cannot be cancelled and is dismissed in the worker's finally
                        // block, so it stays up until every database write has finished or failed.
                        final ProgressDialog Loading = ProgressDialog.show(DboyHandWrittenDrs.this, "Please wait ...", "Saving Drs ...", true, false);
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The photo is read back from the ImageView, so the grayscale
                                    // bitmap that onActivityResult set is what gets saved.
                                    Bitmap bitmap = ((BitmapDrawable) imgPic.getDrawable()).getBitmap();
                                    Random generator = new Random();

                                    File folder = new File(imgpath);
                                    folder.mkdirs();

                                    //----- if update DRS and change image----//
                                    if (isUpdateDrs && isImageChange) {
                                        /***** delete previous image *****/
                                        File fdelete = new File(strUpdateImageName);
                                        // In update mode with a new photo, the old file is deleted
                                        // before the new one is written, so only one image per DRS
                                        // remains on disk.
                                        if (fdelete.exists()) {
                                            fdelete.delete();
                                        }
                                        // The file name takes a random number from 0 to 999, for
                                        // example image_42.jpg; compressImage then gets the full
                                        // path and returns the path stored as imageName.
                                        String name = "image_" + String.valueOf(generator.nextInt(1000)) + ".jpg";
                                        File file = new File(folder, name);
                                        OutputStream fOutputStream = null;
                                        fOutputStream = new FileOutputStream(file);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                                        fOutputStream.flush();
                                        fOutputStream.close();
                                        imageName = objAppCommon.compressImage(folder.toString() + "/" + name);
                                    } else {
                                        // This branch also runs for a new DRS, where it copies a
                                        // blank or null name; the block below then replaces it
                                        // with the new file's path.
                                        imageName = strUpdateImageName;
                                    }
                                    //---- if add new DRS -----//
                                    if (!isUpdateDrs) {
                                        // A new DRS always writes its photo, because
                                        // saveDrsValidation has already required one.
                                        String name = "image_" + String.valueOf(generator.nextInt(1000)) + ".jpg";
                                        File file = new File(folder, name);
                                        OutputStream fOutputStream = null;
                                        fOutputStream = new FileOutputStream(file);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                                        fOutputStream.flush();
                                        fOutputStream.close();
                                        imageName = objAppCommon.compressImage(folder.toString() + "/" + name);
                                    }

                                    // The count includes the header, so the document count saved
                                    // is tblRowCount - 1; for example, 4 children means 3
                                    // documents.
                                    int tblRowCount = tblDocs.getChildCount();
                                    int drsId;

                                    //------if update DRS-----//
                                    if (isUpdateDrs) {
                                        // An update rewrites the area, image and count on the
                                        // existing record, then deletes its documents so the loop
                                        // below can insert the table's current rows again.
                                        objDbHelper.updateDrs(Integer.parseInt(strUpdateDrsData[0]), cmbArea.getSelectedItem().toString(), imageName, String.valueOf(tblRowCount - 1));
                                        objDbHelper.deleteDRSWiseDocuments(Integer.parseInt(strUpdateDrsData[0]));
                                        drsId = Integer.parseInt(strUpdateDrsData[0]);
                                        strMsg = "DRS updated successfully.";
                                    } else {
                                        //----- get max DRS no -----------//
                                        int drsNo = objDbHelper.getMaxDRSNo();
                                        // Both branches give one more than the current maximum: 0
                                        // becomes 1 and 7 becomes 8.
                                        if (drsNo == 0) {
                                            drsNo = 1;
                                        } else {
                                            drsNo += 1;
                                        }
                                        objDbHelper.insertRecordToDrs(drsNo, cmbArea.getSelectedItem().toString(), imageName, Integer.toString(tblRowCount - 1));
                                        // The new DRS's row id is read right after the insert and
                                        // links every document inserted below to this record.
                                        drsId = objDbHelper.lastInsertDrsId();
                                        strMsg = "DRS added successfully.";
                                    }

                                    // Each row's six cells are read by position: number, center,
                                    // reason, receiver, product, remark, in the order addDocument
                                    // created them.
                                    for (int i = 1; i < tblRowCount; ++i) {
                                        tr = (TableRow) tblDocs.getChildAt(i);
                                        lbl = (TextView) tr.getChildAt(0);
                                        String awbNo = lbl.getText().toString();

                                        lbl = (TextView) tr.getChildAt(1);
                                        String centerName = lbl.getText().toString();

                                        lbl = (TextView) tr.getChildAt(2);
                                        String reason = lbl.getText().toString();

                                        lbl = (TextView) tr.getChildAt(3);
                                        String recName = lbl.getText().toString();

                                        lbl = (TextView) tr.getChildAt(4);
                                        String product = lbl.getText().toString();

                                        lbl = (TextView) tr.getChildAt(5);
                                        String remark = lbl.getText().toString();

                                        // A center typed by hand is added to the center table the
                                        // first time it appears, so the next fillCenterList call
                                        // offers it as a suggestion.
                                        if (!objDbHelper.isCenterExist(centerName)) {
                                            objDbHelper.insertCenter(centerName);
                                        }
                                        // The arguments go in a different order from the table
                                        // columns: receiver and product come before reason.
                                        objDbHelper.insertRecordToDoc(awbNo, drsId, centerName, recName, product, reason, remark);
                                    }
                                    // Views may only be changed on the UI thread, so the form
                                    // reset is posted there after the database work succeeds.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG).show();
                                                imgPic.setImageResource(0);
                                                clearControls();
                                                //-----keep the header row-----//
                                                tblDocs.removeViews(1, tblDocs.getChildCount() - 1);

                                                // Clearing these flags returns the screen to add
                                                // mode, so the next save inserts a new DRS.
                                                strUpdateDrsData = null;
                                                strUpdateImageName = "";
                                                isUpdateDrs = false;
                                                isImageChange = false;
                                                cmbArea.setSelection(adpArea.getPosition("SELECT AREA"));
                                                tableRowNo = 1;
                                                editRowId = 0;
                                                // Reloads the suggestions so centers added during
                                                // this save show up at once.
                                                fillCenterList();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Error While Saving D.R.S...", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } finally {
                                    // Runs on both success and failure, so the database is closed
                                    // and the dialog is dismissed even when saving throws.
                                    objDbHelper.closeDb();
                                    Loading.dismiss();
                                }
                            }
                        });
                        thread.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //----------------------------------------------------METHOD CALLED WHEN PERMISSION DIALOG GIVES RESPONSE------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Permission results only need handling from Android M on, because the requests above are
        // made only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                // Without storage access the activity finishes, because save needs the image
                // folder.
                case REQUEST_STORAGE_PERMISSION:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //--create folder--//
                        File localFile = new File(strImagePath);
                        if (!localFile.exists()) {
                            localFile.mkdirs();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Allow this App To Access Phone Storage...", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                // Continues the barcode scan that scanBarcode deferred until camera access was
                // granted.
                case REQUEST_CAMERA_PERMISSION:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        IntentIntegrator integrator = new IntentIntegrator(this);
                        integrator.initiateScan();
                    } else {
                        Toast.makeText(getApplicationContext(), "Allow this App To Access Camera...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Repeats the photo launch from btnTakePic, now that camera access is granted.
                case TAKE_PICTURE_PERMISSION:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            File photo = objAppCommon.createTemporaryFile("picture", ".jpg");
                            photo.delete();
                            mImageUri = Uri.fromFile(photo);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                            startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error While Starting Camera...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Allow This Application to access Camera...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Request code for the photo camera; it is kept apart from REQUEST_CAMERA_PERMISSION so a
     * grant knows whether to start a photo or a scan.
     */
    private final static int TAKE_PICTURE_PERMISSION = 138;

    //---------------------------------------------------------METHOD CALLED WHEN CAMERA OR SCANNER RETURNS-----------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other result, including a cancelled photo, is passed to the barcode parser below.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            try {
                // Reads the full photo that the camera app wrote to the file behind mImageUri.
                Bitmap photo = MediaStore.Images.Media.getBitmap(
                        this.getContentResolver(), mImageUri);
                //-----convert photo to grayscale-----//
                int imageHeight = photo.getHeight();
                // The grayscale copy gets the same size as the photo, and the photo is drawn at
                // 0,0 so it fills the canvas.
                Bitmap image = Bitmap.createBitmap(photo.getWidth(), imageHeight, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(image);
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                // A saturation of 0 drops all color, so drawing through this filter makes the copy
                // grayscale.
                cm.setSaturation(0);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(f);
                c.drawBitmap(photo, 0, 0, paint);

                //-----If Update image changed--//
                if (isUpdateDrs) {
                    // Marking the change makes save replace the stored image file; without it, an
                    // updated DRS keeps its old image path.
                    isImageChange = true;
                }
                imgPic.setImageBitmap(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Returns null when the result did not come from the barcode scanner, and such results
            // go on to the default handling.
            IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanningResult != null) {
                //we have a result
                if (scanningResult.getContents() == null) {
                    // The scanner reports a cancelled scan as a result with null contents.
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
                } else {
                    // The field is cleared first so the scanned value replaces any earlier text.
                    edtAwb.setText(null);
                    edtAwb.setText(scanningResult.getContents());
                    // Details are fetched only when online; offline, the scanned number stays in
                    // the field for manual entry.
                    if (objAppCommon.isConnected(getApplicationContext())) {
                        getDocumentDetail(edtAwb.getText().toString());
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //-----------------------------------METHOD FOR FILL SPINNER FROM LOCAL DATABASE----------------------------------------------
    private void fillSpinner() {
        // Each list ends with its placeholder entry, which is selected by default; validation
        // later compares the selection against that placeholder text.
        try {
            Cursor cursor;
            //-----------------load Area-------------------//
            cursor = objDbHelper.getAreaList();
            if (cursor.moveToFirst()) {
                do {
                    // Names come from the Area_Name column; the same pattern below reads
                    // Reason_Name and P_Name.
                    lstArea.add(cursor.getString(cursor.getColumnIndex("Area_Name")));
                }
                while (cursor.moveToNext());
                lstArea.add("SELECT AREA");

                adpArea = new ArrayAdapter<>(getApplicationContext(), R.layout.style_spinner_text, lstArea);
                cmbArea.setAdapter(adpArea);
                cmbArea.setSelection(adpArea.getPosition("SELECT AREA"));
                cmbArea.setPrompt("SELECT AREA");
            } else {
                // A DRS cannot be saved without an area, so the screen closes when none are
                // defined.
                Toast.makeText(getApplicationContext(), "Add Area First...", Toast.LENGTH_SHORT).show();
                finish();
            }
            //-----------------load Reason---------------------//
            cursor = objDbHelper.getReasonList();
            // With no reasons or products, those adapters stay unset; later code selects positions
            // through them.
            if (cursor.moveToFirst()) {
                do {
                    lstReason.add(cursor.getString(cursor.getColumnIndex("Reason_Name")));
                }
                while (cursor.moveToNext());
                lstReason.add("SELECT REASON");

                adpReason = new ArrayAdapter<>(getApplicationContext(), R.layout.style_spinner_text, lstReason);
                cmbReason.setAdapter(adpReason);
                cmbReason.setSelection(adpReason.getPosition("SELECT REASON"));
                cmbReason.setPrompt("SELECT REASON");
            }
            //-----------------load Product Type---------------------//
            cursor = objDbHelper.getProductList();
            if (cursor.moveToFirst()) {
                do {
                    lstProduct.add(cursor.getString(cursor.getColumnIndex("P_Name")));
                }
                while (cursor.moveToNext());
                lstProduct.add("SELECT PRODUCT");

                adpProduct = new ArrayAdapter<>(getApplicationContext(), R.layout.style_spinner_text, lstProduct);
                cmbProduct.setAdapter(adpProduct);
                cmbProduct.setSelection(adpProduct.getPosition("SELECT PRODUCT"));
                cmbProduct.setPrompt("SELECT PRODUCT");
            }
            //-----------------load Header Row in Table---------------------//
            tr = new TableRow(getApplicationContext());
            // The header row becomes child 0 of the table, which is why every loop over documents
            // starts at index 1.
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            lbl = new TextView(getApplicationContext());
            lbl.setTextColor(Color.parseColor("#FFFFFF"));
            lbl.setPadding(10, 0, 10, 0);
            lbl.setText("Document No.");
            tr.addView(lbl);

            lbl = new TextView(getApplicationContext());
            lbl.setTextColor(Color.parseColor("#FFFFFF"));
            lbl.setPadding(10, 0, 10, 0);
            lbl.setText("From Center");
            tr.addView(lbl);

            lbl = new TextView(getApplicationContext());
            lbl.setTextColor(Color.parseColor("#FFFFFF"));
            lbl.setPadding(10, 0, 10, 0);
            lbl.setText("Status");
            tr.addView(lbl);

            lbl = new TextView(getApplicationContext());
            lbl.setTextColor(Color.parseColor("#FFFFFF"));
            lbl.setPadding(10, 0, 10, 0);
            lbl.setText("Receiver Name");
            tr.addView(lbl);

            lbl = new TextView(getApplicationContext());
            lbl.setTextColor(Color.parseColor("#FFFFFF"));
            lbl.setPadding(10, 0, 10, 0);
            lbl.setText("Product Type");
            tr.addView(lbl);

            lbl = new TextView(getApplicationContext());
            lbl.setTextColor(Color.parseColor("#FFFFFF"));
            lbl.setPadding(10, 0, 10, 0);
            lbl.setText("Remark");
            tr.addView(lbl);

            // Called once from onCreate; a second call would add a second header row.
            tblDocs.addView(tr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the center field's suggestions from stored centers; any error is swallowed and leaves
     * the earlier suggestions in place.
     */
    private void fillCenterList() {
        try {
            Cursor cursor;
            cursor = objDbHelper.getCenterList();
            if (cursor.moveToFirst()) {
                // The list is cleared only when the query returns rows, so reloading after a save
                // replaces the names instead of adding them twice.
                lstCenter.clear();
                do {
                    lstCenter.add(cursor.getString(cursor.getColumnIndex("CenterName")));
                }
                while (cursor.moveToNext());

                adpCenter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_pickup_center_item, lstCenter);
                edtFromCenter.setAdapter(adpCenter);
                // Suggestions appear after one typed character.
                edtFromCenter.setThreshold(1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Public handler taking a View, in the form a layout onClick attribute calls; without camera
     * access it asks first and the scan resumes in onRequestPermissionsResult.
     */
    public void scanBarcode(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.initiateScan();
        }
    }

    /**
     * Looks up a document number from the SOAP service and fills the form with the result; the
     * length test reads the AWB field, not docNo.
     */
    private void getDocumentDetail(final String docNo) {
        try {
            // Only 12-character numbers are looked up; any other length shows a toast and clears
            // the form.
            if (edtAwb.getText().length() == 12) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any exception here, such as from a missing focused view, reaches the outer catch
                // and shows the "not available" toast.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // When offline nothing is fetched and no message is shown.
                if (objAppCommon.isConnected(getApplicationContext())) {
                    // The reason defaults to DELIVERED before the fetch, so a looked-up document
                    // is marked delivered unless the user changes it.
                    cmbReason.setSelection(adpReason.getPosition("DELIVERED"));
                    final ProgressDialog Loading = ProgressDialog.show(this, "Please Wait...", "Fetching Document Detail...", true, false);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final String[] paramNames = {"paramDocNo"};
                                final String[] paramValues = {docNo};

                                // Calls the RetrieveDocDetail operation with a single paramDocNo
                                // argument; the reply is XML text parsed below.
                                String resp = new CallSoap().callWebService(paramNames, paramValues, "RetrieveDocDetail", "RetrieveDocDetail");
                                BufferedReader bufferReader = new BufferedReader(new StringReader(resp));
                                InputSource inputSource = new InputSource(bufferReader);

                                // XmlParserDboy collects DataModelDboy records into its list while
                                // the SAX reader walks the reply.
                                XmlParserDboy objXmlParser = new XmlParserDboy();
                                SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                                SAXParser parser = saxFactory.newSAXParser();
                                XMLReader xmlReader = parser.getXMLReader();
                                xmlReader.setContentHandler(objXmlParser);
                                xmlReader.parse(inputSource);

                                List<DataModelDboy> dmList = objXmlParser.list;
                                // An earlier document's fields are never reused for this one.
                                arrDocData = null;
                                if (dmList != null) {
                                    for (DataModelDboy record : dmList) {
                                        if (record != null) {
                                            // If several records arrive, the last non-null one
                                            // wins.
                                            arrDocData = record.getRetrieveDocDetailResult().split("[|]");
                                        }
                                    }
                                }
                                // If no non-null record was found, arrDocData is still null, so
                                // this check throws and the catch shows the fetch-error toast. An
                                // empty first field leaves the form as it is.
                                if (!(arrDocData[0].equals(""))) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                edtAwb.setText(arrDocData[0]);
                                                edtFromCenter.setText(arrDocData[1]);
                                                edtRecName.setText(arrDocData[3]);
                                                cmbProduct.setSelection(adpProduct.getPosition(arrDocData[2]));
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // The dialog is dismissed on both the success path and the error
                                // path below.
                                Loading.dismiss();
                            } catch (Exception err) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Error While Fetching Document Detail...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                Loading.dismiss();
                            }
                        }
                    });
                    thread.start();
                }
            } else {
                // The form is cleared so a wrong-length number is not left partly filled.
                Toast.makeText(getApplicationContext(), "Enter Valid Documnent no...", Toast.LENGTH_SHORT).show();
                clearControls();
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Document Detail not available...", Toast.LENGTH_SHORT).show();
        }
    }

    //-----------------Method to add a document row to the table or update the selected one-------------------//
    private void addDocument(String awbNo, String fromCenter, String reason, String recName, String product, String remark) {
        // A new row is appended when no row is selected; otherwise the selected row's six cells
        // are overwritten in place.
        try {
            if (editRowId == 0) {
                tr = new TableRow(getApplicationContext());
                // The row gets its own id, which rowOnClick and findViewById later use to find it;
                // tableRowNo is advanced right after.
                tr.setId(tableRowNo);
                tr.setOnClickListener(rowOnClick);
                // The counter advances only here, so each new row receives a distinct id.
                tableRowNo++;

                lbl = new TextView(getApplicationContext());
                lbl.setText(awbNo);
                lbl.setPaintFlags(lbl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                lbl.setTextColor(Color.parseColor("#E67115"));
                lbl.setPadding(10, 0, 10, 0);
                tr.addView(lbl);

                lbl = new TextView(getApplicationContext());
                lbl.setText(fromCenter);
                lbl.setTextColor(Color.parseColor("#E67115"));
                lbl.setPadding(10, 0, 10, 0);
                tr.addView(lbl);

                lbl = new TextView(getApplicationContext());
                lbl.setText(reason);
                lbl.setTextColor(Color.parseColor("#E67115"));
                lbl.setPadding(10, 0, 10, 0);
                tr.addView(lbl);

                lbl = new TextView(getApplicationContext());
                lbl.setText(recName);
                lbl.setTextColor(Color.parseColor("#E67115"));
                lbl.setPadding(10, 0, 10, 0);
                tr.addView(lbl);

                lbl = new TextView(getApplicationContext());
                lbl.setText(product);
                lbl.setTextColor(Color.parseColor("#E67115"));
                lbl.setPadding(10, 0, 10, 0);
                tr.addView(lbl);

                lbl = new TextView(getApplicationContext());
                lbl.setText(remark);
                lbl.setTextColor(Color.parseColor("#E67115"));
                lbl.setPadding(10, 0, 10, 0);
                tr.addView(lbl);

                tblDocs.addView(tr);
            } else {
                // The selected row is found by its id and keeps its place in the table.
                tr = (TableRow) findViewById(editRowId);

                lbl = (TextView) tr.getChildAt(0);
                lbl.setText(awbNo);

                lbl = (TextView) tr.getChildAt(1);
                lbl.setText(fromCenter);

                lbl = (TextView) tr.getChildAt(2);
                lbl.setText(reason);

                lbl = (TextView) tr.getChildAt(3);
                lbl.setText(recName);

                lbl = (TextView) tr.getChildAt(4);
                lbl.setText(product);

                lbl = (TextView) tr.getChildAt(5);
                lbl.setText(remark);
            }
            // After any add or edit the form is reset, the reason goes back to DELIVERED and the
            // selection is cleared, so the next add creates a new row.
            clearControls();
            // loadDRS also calls this method for every stored document, so each of those calls
            // resets the form in the same way.
            cmbReason.setSelection(adpReason.getPosition("DELIVERED"));
            editRowId = 0;
        } catch (Exception ex) {
        }
    }

    //--------------Method to take action on table row click--------------------//
    private View.OnClickListener rowOnClick = new View.OnClickListener() {
        // Copies a clicked row's cells back into the form and remembers the row, so the next add
        // updates that row and remove deletes it.
        @Override
        public void onClick(View v) {
            try {
                // The clicked view is the row itself, so looking it up by id finds the same
                // TableRow.
                tr = (TableRow) findViewById(v.getId());
                lbl = (TextView) tr.getChildAt(0);
                edtAwb.setText(lbl.getText().toString());
                lbl = (TextView) tr.getChildAt(1);
                edtFromCenter.setText(lbl.getText().toString());
                lbl = (TextView) tr.getChildAt(2);
                cmbReason.setSelection(adpReason.getPosition(lbl.getText().toString()));
                lbl = (TextView) tr.getChildAt(3);
                edtRecName.setText(lbl.getText().toString());
                lbl = (TextView) tr.getChildAt(4);
                //--getting product--//
                String strProduct = lbl.getText().toString();
                // An empty product cell maps back to the placeholder, because the row stores no
                // text when no product was chosen.
                if (strProduct.trim().equals("")) {
                    cmbProduct.setSelection(adpProduct.getPosition("SELECT PRODUCT"));
                } else {
                    cmbProduct.setSelection(adpProduct.getPosition(lbl.getText().toString()));
                }

                lbl = (TextView) tr.getChildAt(5);
                edtRemark.setText(lbl.getText().toString());
                //-----saving clicked row id-------//
                editRowId = ((TableRow) tr).getId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    //------------------------------Method to clear controls---------------------------------------------------
    private void clearControls() {
        // Area and reason are not reset here; only the text fields and the product are cleared.
        edtAwb.setText(null);
        edtFromCenter.setText(null);
        edtRecName.setText(null);
        edtRemark.setText(null);
        // The product spinner goes back to its placeholder, which btnAddDoc stores as an empty
        // product.
        cmbProduct.setSelection(adpProduct.getPosition("SELECT PRODUCT"));
    }

    //--------------------------------Method to check document validation before add to table--------------------------------------
    private Boolean addDocumentValidation() {
        // Checks run in this order and stop at the first failure: 12-character AWB, non-blank
        // center, a chosen reason, then no duplicate AWB.
        if (edtAwb.getText().toString().length() != 12) {
            Toast.makeText(getApplicationContext(), "Enter Valid AWB No...", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (edtFromCenter.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter From Center...", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (cmbReason.getSelectedItem().equals("SELECT REASON")) {
            Toast.makeText(getApplicationContext(), "Select Reason...", Toast.LENGTH_SHORT).show();
            return false;
        }

        // When adding, any existing row with the same AWB blocks the add.
        if (editRowId == 0) {
            TextView lbl;
            //-----Avoid Duplicate On Add-----//
            for (int i = 1; i < tblDocs.getChildCount(); ++i) {
                tr = (TableRow) tblDocs.getChildAt(i);
                lbl = (TextView) tr.getChildAt(0);
                if (lbl.getText().toString().equals(edtAwb.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Duplicate AWB No...", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            //-----Avoid Duplicate On Edit-----//
            TextView lbl, lblAwbNo;
            // When editing, a row whose AWB equals the selected row's current AWB is skipped. For
            // example, editing row "111111111111" and keeping that number passes, while changing
            // it to another row's number fails.
            for (int i = 1; i < tblDocs.getChildCount(); ++i) {
                tr = (TableRow) tblDocs.getChildAt(i);
                lbl = (TextView) tr.getChildAt(0);

                // The selected row is looked up again on every pass, so the comparison always uses
                // its current AWB text.
                tr = (TableRow) findViewById(editRowId);
                lblAwbNo = (TextView) tr.getChildAt(0);

                if (!lbl.getText().toString().equals(lblAwbNo.getText().toString())) {
                    if (lbl.getText().toString().equals(edtAwb.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Duplicate AWB No...", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    //--------------------------------Method to do validation before save DRS--------------------------------------
    private Boolean saveDrsValidation() {
        // Save requires a real area, at least one document row below the header and a photo.
        if (cmbArea.getSelectedItem().toString().equals("SELECT AREA")) {
            Toast.makeText(getApplicationContext(), "Select Area First...", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A count of 1 means only the header is present, so there are no documents.
        if (tblDocs.getChildCount() <= 1) {
            Toast.makeText(getApplicationContext(), "Enter Atleast 1 Document to save D.R.S.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The header and up to 15 documents pass.
        if (tblDocs.getChildCount() > 16) {
            Toast.makeText(getApplicationContext(), "Maximum 15 Documents Add per D.R.S.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Save clears the image after success, so every new DRS needs a fresh photo.
        if (imgPic.getDrawable() == null) {
            Toast.makeText(getApplicationContext(), "Upload Image First.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    //------------------Method to load DRS on update-----------------------//
    private void loadDRS(Integer drsId) {
        // Fills the form from the "drsDetail" parts; an area missing from the list leaves the
        // selection unchanged.
        try {
            cmbArea.setSelection(adpArea.getPosition(strUpdateDrsData[1]));

            strUpdateImageName = strUpdateDrsData[2];
            // decodeFile returns null when the file cannot be read, which leaves the ImageView
            // empty, and save then asks for a photo.
            Bitmap bitmap = BitmapFactory.decodeFile(strUpdateImageName);
            imgPic.setImageBitmap(bitmap);
            // Update mode is set before documents are added, so a photo taken afterwards marks the
            // image as changed.
            isUpdateDrs = true;

            // Each stored document becomes a new row through addDocument; editRowId is 0 here, so
            // each call appends a row instead of editing one.
            Cursor cursor = objDbHelper.getDrsWiseDocuments(drsId);
            if (cursor.moveToFirst()) {
                do {
                    // The stored columns match addDocument's order: number, center, reason,
                    // receiver, product, remark.
                    addDocument(cursor.getString(cursor.getColumnIndex("DocNo")), cursor.getString(cursor.getColumnIndex("FromCenter"))
                            , cursor.getString(cursor.getColumnIndex("Reason")), cursor.getString(cursor.getColumnIndex("RecName"))
                            , cursor.getString(cursor.getColumnIndex("Product")), cursor.getString(cursor.getColumnIndex("Remark")));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
