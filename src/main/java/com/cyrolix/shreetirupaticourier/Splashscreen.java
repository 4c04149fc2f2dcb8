/*
 * Runs the app's launch screen: it makes sure an image folder exists under external storage,
 * asking for write permission at runtime on API 23 and later, and then picks the next screen. When
 * a network connection is present, checkGreetingImage calls the ReturnGreeting SOAP service on a
 * worker thread and parses the XML reply with a SAX handler. It then decodes the Base64 greeting
 * image into Greeting.jpg and opens SplashGreeting. Offline, with no image, or on any error, it
 * opens HomeActivity instead. The img and imgPath fields are the state shared between the worker
 * thread, the UI-thread runnables and the permission callback.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Splashscreen extends Activity {
    /**
     * Holds the Base64 image text; it is written on the worker thread and read in the runnable
     * posted to the UI thread, so only the value left by the last parsed record is used.
     */
    String img = "";
    /**
     * Parent folder for Greeting.jpg, created by whichever permission path runs in onCreate or in
     * onRequestPermissionsResult.
     */
    String imgPath = Environment.getExternalStorageDirectory()
            + "/Android/data/com.cyrolix.shreetirupaticourier";

    DbHelper objDbHelper;

    /**
     * Lets onRequestPermissionsResult recognise the reply to this activity's storage request.
     */
    static final int REQUEST_STORAGE_PERMISSION = 130;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        objDbHelper = new DbHelper(getApplicationContext());

        // From API 23 storage write is a runtime permission; older versions rely on the manifest
        // grant alone, so the folder is made at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(Splashscreen.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request returns immediately and the answer arrives in
                // onRequestPermissionsResult, so the greeting check below starts while the dialog
                // may still be showing.
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_STORAGE_PERMISSION);
            } else {
                File imgDir = new File(imgPath);
                // mkdirs also creates missing parent folders; its result is not checked, so a
                // failure only surfaces when the image file is opened.
                if (!(imgDir.exists()))
                    imgDir.mkdirs();
            }
        } else {
            File imgDir = new File(imgPath);
            if (!(imgDir.exists()))
                imgDir.mkdirs();
        }

        // Only a connected device fetches the greeting, and that fetch then decides the next
        // screen; an offline start goes straight to HomeActivity.
        if (new AppCommon().isConnected(getApplicationContext()))// Check Network
            checkGreetingImage();
        else {
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            // The launch transition is skipped, and finish removes the splash from the back stack
            // so Back does not return to it.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finish();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT >= 23) {
            switch (requestCode) {
                case REQUEST_STORAGE_PERMISSION: {
                    // An empty grantResults array means the dialog was dismissed, and it is
                    // handled like a denial.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        File imgDir = new File(imgPath);
                        if (!(imgDir.exists()))
                            imgDir.mkdirs();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Allow this App To Access Phone Storage...",
                                Toast.LENGTH_SHORT).show();
                        // Denial shows a hint and closes the splash screen.
                        finish();
                    }
                    return;
                }
            }
        }

    }

    /**
     * Check Greeting Update id Activated
     */
    private Boolean checkGreetingImage() {

        // Network access is not allowed on the UI thread, so the call and the parsing run here,
        // and every screen change is posted back through runOnUiThread.
        new Thread(new Runnable() {
            // Non UI Thread
            @Override
            public void run() {

                try {
                    // ReturnGreeting takes no arguments, so both the parameter array and the
                    // property array are empty.
                    String[] Params = new String[]{};
                    String PropertyArray[] = new String[]{};
                    String mainDocument = new CallSoap().callWebService(Params, PropertyArray,
                            "ReturnGreeting", "ReturnGreeting");

                    BufferedReader breader = new BufferedReader(new StringReader(
                            mainDocument));
                    InputSource iSrc = new InputSource(breader);

                    XmlParserHome myXmlHandler = new XmlParserHome();

                    SAXParserFactory spf = SAXParserFactory.newInstance();

                    SAXParser sp = spf.newSAXParser();

                    XMLReader xr = sp.getXMLReader();
                    // With external entities switched off, the parser does not resolve outside
                    // resources named in the service reply.
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    xr.setContentHandler(myXmlHandler);
                    xr.parse(iSrc);

                    // The handler fills its list while parse runs; the entries are DataModelHome
                    // records, cast one by one below.
                    List parsedData = myXmlHandler.list;

                    if (parsedData != null) {
                        Iterator parsedDataIt = parsedData.iterator();
                        // Every record overwrites img, so with several records the last one wins.
                        while (parsedDataIt.hasNext())
                        {
                            DataModelHome objDataModelHome = (DataModelHome) parsedDataIt.next();
                            img = objDataModelHome.getGreetingImg();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A greeting that is still the initial empty string counts as no
                                // greeting and leads to HomeActivity.
                                if (img != "") {
                                    try {
                                        byte[] imageAsBytes = Base64.decode(
                                                img, Base64.DEFAULT);

                                        // Any earlier Greeting.jpg is deleted first, so the new
                                        // image replaces it completely.
                                        File f = new File(imgPath, "Greeting" + ".jpg");
                                        if (f.exists()) {
                                            f.delete();
                                        }
                                        FileOutputStream fos = new FileOutputStream(f);
                                        // Decoding returns null for bytes that are not an image;
                                        // the resulting exception sends the user to HomeActivity
                                        // instead, after the file is closed.
                                        try {
                                            BitmapFactory
                                                    .decodeByteArray(imageAsBytes, 0, imageAsBytes.length)
                                                    .compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        } finally {
                                            fos.close();
                                        }

                                        // SplashGreeting starts only after the stream is closed,
                                        // so the file is fully written by then.
                                        Intent intentSplashscreen = new Intent(getApplicationContext(),
                                                SplashGreeting.class);
                                        startActivity(intentSplashscreen);
                                        finish();

                                    } catch (Exception e) {
                                        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(i);
                                        finish();
                                    }
                                } else {
                                    Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    finish();
                                }
                            } // UI Thread Run
                        });
                    } // ParseDat if end


                } catch (Exception e) {
                    // A failed greeting call goes on to HomeActivity, as a missing greeting does.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            finish();
                        }
                    });
                }


            } // Run End
        }).start();
        // Returns false at once, before the thread has done any work; the result shows up only as
        // the activity that gets started.
        return false;
    }
}
