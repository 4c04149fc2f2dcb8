/*
 * Reads the document number, DRS id and proof type from the launching intent, then fetches the
 * proof from the SOAP service on a worker thread. The XML reply is parsed by a SAX handler into
 * user-detail records, and the last record's Base64 image and status are kept in fields. Those
 * fields are then shown on the UI thread. A non-cancelable progress dialog covers the screen from
 * the request until the worker finishes, on success or failure.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Shows the proof of delivery of one document: its digital signature ("sign") or the scanned DRS
 * of one delivery ("drs"), from the docNo, drsId and type extras.
 */
public class DeliveryProof extends AppCompatActivity {

    TextView lblStatus;
    ImageView imgProof;
    String docNo, drsId, type;
    String strImage = "", strStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_delivery_proof);

        lblStatus = (TextView) findViewById(R.id.lblDelProofStatus);
        imgProof = (ImageView) findViewById(R.id.imgDelProof);
        docNo = getIntent().getStringExtra("docNo");
        drsId = getIntent().getStringExtra("drsId");
        type = getIntent().getStringExtra("type");
        lblStatus.setText("AWB No. : " + docNo);

        // Without a connection no request is made, and the screen stays open showing only the AWB
        // number.
        if (!new AppCommon().isConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
            return;
        }

        // The last argument makes the dialog non-cancelable, so it closes only through the finally
        // block of the worker thread.
        final ProgressDialog Loading = ProgressDialog.show(DeliveryProof.this, "Please wait ...", "Retrieve Delivery Proof ...", true, false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // If the type extra is missing, type.equals throws inside the try, and the
                    // catch shows the fetch-error toast instead of a proof.
                    String response;
                    // A signature belongs to the document; a DRS scan to one delivery of it.
                    if (type.equals("sign")) {
                        response = new CallSoap().callWebService(new String[]{"paramDocNo"}, new String[]{docNo}, "RetrieveDelProofAll", "RetrieveDelProofAll");
                    } else {
                        // Any type other than "sign" takes this per-delivery call, which sends
                        // both docNo and drsId.
                        response = new CallSoap().callWebService(new String[]{"paramDocNo", "paramDrsId"}, new String[]{docNo, drsId}, "RetrieveDelProof", "RetrieveDelProof");
                    }

                    BufferedReader bufferReader = new BufferedReader(new StringReader(response));
                    InputSource inputSource = new InputSource(bufferReader);
                    XmlParserUpload xmlParserUpload = new XmlParserUpload();
                    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                    SAXParser saxParser = saxParserFactory.newSAXParser();
                    XMLReader xmlReader = saxParser.getXMLReader();
                    // External general and parameter entities are turned off before parsing, so
                    // entity declarations in the reply are not resolved against outside resources.
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    xmlReader.setContentHandler(xmlParserUpload);
                    xmlReader.parse(inputSource);
                    List<DataModelUserDetail> list = xmlParserUpload.list;
                    // Each record overwrites the previous one, so only the last record's image and
                    // status are shown. An empty list leaves both fields as "".
                    for (DataModelUserDetail proof : list) {
                        strImage = proof.getStrImage();
                        strStatus = proof.getStrStatus();
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            lblStatus.setText("AWB No. : " + docNo + "\n" + strStatus);
                            // When the decoded bytes do not form an image, including the zero
                            // bytes from an empty string, decodeByteArray returns null and the
                            // no-proof toast appears instead.
                            byte[] imageAsBytes = Base64.decode(strImage, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                            if (bitmap != null) {
                                imgProof.setImageBitmap(bitmap);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Delivery Proof Found...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // Reached on both paths once the UI runnable has been posted. Dialog.dismiss
                    // may be called from this worker thread because it hands the work to the UI
                    // thread itself.
                    Loading.dismiss();
                }
            }
        }).start();
    }
}
