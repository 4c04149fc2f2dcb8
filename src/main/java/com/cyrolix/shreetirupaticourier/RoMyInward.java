/*
 * Shows one center's inward report for a date. A background thread calls the "RptRoMyInWard" SOAP
 * method with the date and the session's center id, parses the XML reply with a SAX handler, and
 * splits the payload on "~" into records. On the UI thread, fillReportData turns the records into
 * table rows grouped by load number and source center. Each group gets a header row with share and
 * copy buttons, data rows whose AWB text opens full tracking, and a total row followed by a blank
 * separator. The row builders share the current row, the palette and the running group fields, so
 * they must run in table order. A group button walks the table, rebuilds that group as text, and
 * shares it or copies it.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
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

public class RoMyInward extends AppCompatActivity {

    TextView lblParam, lbl;
    TableLayout tbl;
    TableRow tr;
    /**
     * Records from the response, each a "|"-separated row; it stays null when no data arrives, and
     * then no table is drawn.
     */
    String[] arrDetail;
    /**
     * Running state of the group being drawn: ToCenter is non-empty only while a group has no
     * total row yet, and GroupTitle is the "load-center" key each record is compared with.
     */
    String entryDate = "", FromCenter = "", ToCenter = "", LoadNo = "", GroupTitle = "", TMode = "";
    /**
     * Data rows in the open group; the total row prints this count and then resets it.
     */
    int docCnt = 0;
    ImageButton btnShare, btnCopy;
    /**
     * Each group increments both counters, so group k gets share id 100000+k and copy id 200000+k,
     * and its header row is tagged with the share id.
     */
    int ShareId = 100000, copyId = 200000, CenterID = 0;
    /**
     * Opens full tracking for the tapped AWB label's text; only labels with a non-zero row id get
     * this listener.
     */
    public View.OnClickListener txtOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                TextView myTextView = (TextView) findViewById(v.getId());

                Intent i = new Intent(getApplicationContext(), HoDocTrackFull.class);
                i.putExtra("AwbNo", myTextView.getText().toString());
                startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Palette of the group being drawn; every value is replaced before the first row is built.
     */
    String ColorFromRo = "#BD5A0F", ColorToRo = "#E7A777", ColorToRoText = "#FFFFFF", ColorDataText = "#FFFFFF";
    String ColorDataBg = "#FFFFFF";
    int height = 0, width = 0;
    /**
     * Header rows hold two buttons and a title, data rows a two-column AWB link and a route label,
     * and total rows one label across all three columns.
     */
    short colspan = 3;
    private View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageButton btn = null;
            String strData = "";
            try {
                btn = (ImageButton) findViewById(v.getId());

                int nId = 0;
                // Copy ids are share ids plus 100000, so subtracting gives the header row's tag:
                // copy id 200003 maps to 100003.
                if (btn.getContentDescription().equals("WhatsApp"))
                    nId = btn.getId();
                else
                    nId = btn.getId() - 100000;

                Boolean grpData = false, blnBlankRow = true;
                // Rows are walked in order; grpData stays true from the matching header up to its
                // total row, so only that group's rows feed the text.
                int cnt = tbl.getChildCount();

                View child = null;

                for (int j = 0; j < cnt; j++) {
                    child = tbl.getChildAt(j);

                    if (child instanceof TableRow) {
                        TableRow tblRow = (TableRow) child;
                        // The selected group's total row ends collection and appends a dashed line
                        // and the starred total; other groups' totals pass while grpData is false.
                        if (grpData && tblRow.getTag().toString().equals("TOTAL IN")) {
                            grpData = false;
                            TextView tv = (TextView) tblRow.getChildAt(0);
                            strData += ReturnDashedLine() + "\n" + "*" + tv.getText() + "*";
                        } else if (tblRow.getTag().equals(nId)) {
                            int nIndex = 1;
                            // Header rows have three children, two buttons and then the title, so
                            // the title is at index 2; two-child rows use index 1.
                            if (tblRow.getChildCount() == 3)
                                nIndex = 2;

                            grpData = true;
                            // Assigning instead of appending starts the text over at the starred
                            // group title.
                            strData = "*" + ((TextView) tblRow.getChildAt(nIndex)).getText() + "*";
                            if (blnBlankRow) {
                                strData += ReturnDashedLine();
                                blnBlankRow = false;
                            }
                        } else if (grpData) {
                            int nIndex = 1;
                            if (tblRow.getChildCount() == 3)
                                nIndex = 2;

                            TextView tv = (TextView) tblRow.getChildAt(nIndex);
                            // A "Share" row adds its second child as a subheading, "In Date" rows
                            // are skipped, and other rows add "AWB route" with " To " turned into
                            // "-", so "A To B" becomes "A-B".
                            if (tv.getText().toString().equals("Share")) {
                                TextView tvHead = (TextView) tblRow.getChildAt(1);
                                strData += "\n" + "*" + tvHead.getText() + "*" + ReturnDashedLine();
                            } else if (!tv.getText().toString().contains("In Date")) {
                                if (!strData.equals(""))
                                    strData += "\n";

                                tv = (TextView) tblRow.getChildAt(0);
                                strData += tv.getText() + " ";
                                tv = (TextView) tblRow.getChildAt(1);
                                strData += tv.getText().toString().replace(" To ", "-");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
            }

            // Nothing is sent when no text was built, for example when the exception path ran
            // before the header was found.
            if (!strData.equals("")) {
                try {
                    // Both paths lowercase the text: the share button sends it as plain text by
                    // ACTION_SEND to the package set on the intent, and the copy button puts it on
                    // the clipboard under an empty label.
                    if (btn.getContentDescription().equals("WhatsApp")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, strData.toLowerCase());
                        sendIntent.setType("text/plain");
                        sendIntent.setAction(Intent.ACTION_SEND);
                        startActivity(sendIntent);
                    } else {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("", strData.toLowerCase());
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error While Sharing Data...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ro_my_inward);

        lblParam = (TextView) findViewById(R.id.lblRoMyInward);
        tbl = (TableLayout) findViewById(R.id.tblRoMyInward);
        // Column 2 holds route text and header titles, so letting it shrink keeps long text within
        // the screen width.
        tbl.setColumnShrinkable(2, true);

        try {
            AppCommon gv = (AppCommon) getApplicationContext();
            CenterID = gv.getIntCenterId();

            Intent intent = getIntent();
            if (intent != null) {
                // Converts 30 dp to pixels with +0.5 rounding: density 2.0 gives 60.5, truncated
                // to 60.
                height = width = (int) ((getApplicationContext().getResources().getDisplayMetrics().density * 30) + 0.5f);

                entryDate = intent.getStringExtra("entryDate");
                lblParam.setText("InWard Date : " + entryDate);

                // Indeterminate and non-cancelable; the worker's finally block dismisses it after
                // success or failure.
                final ProgressDialog progressDialog = ProgressDialog.show(this, "Please Wait ...", "Fetching Data ...", true, false);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String[] paramName = new String[]{"ParamDate", "ParamCenterID"};
                            String[] paramValue = new String[]{entryDate, String.valueOf(CenterID)};

                            // A blocking network call, so it runs on this worker thread and not
                            // the UI thread.
                            String result = new CallSoap().callWebService(paramName, paramValue, "RptRoMyInWard", "RptRoMyInWard");
                            BufferedReader bufferedReader = new BufferedReader(new StringReader(result));
                            InputSource inputSource = new InputSource(bufferedReader);

                            XmlParserSuperUser xmlParserSuperUser = new XmlParserSuperUser();
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            XMLReader xr = sp.getXMLReader();
                            xr.setContentHandler(xmlParserSuperUser);
                            xr.parse(inputSource);

                            List<DataModelSuperUser> dmSuperList = xmlParserSuperUser.list;
                            if (dmSuperList != null) {
                                // Each entry with non-empty data overwrites arrDetail, so the last
                                // such entry's records are the ones drawn.
                                for (DataModelSuperUser tt : dmSuperList) {
                                    if (!tt.getHoBookANsData().equals(""))
                                        arrDetail = tt.getHoBookANsData().split("[~]");
                                }
                            }

                            // Views are built only on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (arrDetail != null) {
                                        fillReportData();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } finally {
                            progressDialog.dismiss();
                        }
                    }
                });
                thread.start();//Starting Thread
            }
        } catch (Exception e) {
        }
    }

    /**
     * Record fields used are 0 source center, 2 AWB, 3 and 4 route ends, 5 load number and 7 mode.
     * A record with fewer than eight fields throws, and drawing stops with the earlier rows kept.
     */
    public void fillReportData() {
        try {
            String[] rowData = null;
            // 1-based row number, used as the view id of the AWB link
            int rowNo = 0;
            for (String s : arrDetail) {
                rowData = s.split("[|]");
                // A new group starts whenever the key changes from the previous record, as "7-A"
                // after "6-A"; non-adjacent records with the same key form separate groups.
                if (!GroupTitle.equals(rowData[5] + "-" + rowData[0])) {
                    // The previous total must be drawn before the palette and LoadNo change, since
                    // dispRoTotal uses that group's ColorFromRo and LoadNo.
                    if (!ToCenter.equals(""))
                        dispRoTotal();

                    // Palettes alternate by group; the first group gets the "#FFC600" set because
                    // the starting colour differs from it.
                    if (ColorFromRo.equals("#FFC600")) {
                        ColorFromRo = "#E55300";
                        ColorToRo = "#E7996D";
                        ColorToRoText = "#000000";
                        ColorDataBg = "#EDBDA2";
                        ColorDataText = "#000000";
                    } else {
                        ColorFromRo = "#FFC600";
                        ColorToRo = "#F5DD87";
                        ColorToRoText = "#000000";
                        ColorDataBg = "#F8EECA";
                        ColorDataText = "#000000";
                    }

                    FromCenter = rowData[0];//GROUP BY CLAUSE
                    LoadNo = rowData[5];
                    GroupTitle = rowData[5] + "-" + rowData[0];//GROUP BY CLAUSE

                    tr = new TableRow(getApplicationContext());
                    tr.setBackgroundColor(Color.parseColor(ColorFromRo));
                    tr.setPadding(5, 0, 0, 0);
                    // Incrementing before use makes the first group's ids 100001 and 200001; the
                    // buttons enter tr before the title, which makes the title the third child.
                    ShareId++;
                    copyId++;
                    generateCopyBtn(ShareId, copyId, "MAIN OUTWARD");
                    tr.setTag(ShareId);

                    lbl = new TextView(getApplicationContext());
                    // The mode is appended after "--" unless that field is a single space.
                    lbl.setText("IN FOR SUPERFAST FROM : " + rowData[0] + "--LOAD No." + rowData[5] + ((rowData[7].equals(" ")) ? "" : "--" + rowData[7]));
                    lbl.setTextColor(Color.BLACK);
                    lbl.setTypeface(null, Typeface.BOLD);
                    lbl.setTextSize(12);
                    tr.addView(lbl);

                    tbl.addView(tr);
                }

                ToCenter = rowData[0];
                TMode = rowData[7];

                tr = new TableRow(getApplicationContext());
                tr.setBackgroundColor(Color.parseColor(ColorDataBg));
                tr.setTag("Data");
                rowNo++;
                // Only the AWB label gets an id and listener; the route label is passed 0.
                tr.addView(addLabel(rowData[2], "", rowNo, true));
                tr.addView(addLabel(rowData[3] + " To " + rowData[4], "", 0, false));

                tbl.addView(tr);
                docCnt++;
            }

            // Closes the last group once the loop ends.
            if (!ToCenter.equals(""))
                dispRoTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dataSpan is used as the view id and as the click switch, not as a span; links always span
     * colspan - 1 = 2 columns. Both callers pass an empty alignment, so the gravity stays at its
     * default.
     */
    private TextView addLabel(String dataString, String dataAlign, int dataSpan, Boolean blnLink) {
        TextView tv = new TextView(getApplicationContext());
        tv.setText(dataString);

        String clr = ColorDataText;
        tv.setTextColor(Color.parseColor(clr));

        if (blnLink) {
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            lp.span = (short) (colspan - 1);
            tv.setLayoutParams(lp);
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv.setId(dataSpan);
            if (dataSpan != 0)
                tv.setOnClickListener(txtOnClick);
        }

        if (dataAlign.equals("center"))
            tv.setGravity(Gravity.CENTER);
        else if (dataAlign.equals("right"))
            tv.setGravity(Gravity.RIGHT);

        tv.setPadding(5, 4, 5, 4);
        tv.setTextSize(11.5f);
        return tv;
    }

    /**
     * Appends share then copy to the current tr, both tagged with strValue; btnClick tells them
     * apart by content description.
     */
    private void generateCopyBtn(int nShareId, int nCopyId, String strValue) {
        btnShare = new ImageButton(getApplicationContext());
        btnShare.setId(nShareId);
        btnShare.setTag(strValue);
        btnShare.setContentDescription("WhatsApp");
        btnShare.setImageResource(R.drawable.whatsapp);
        btnShare.setOnClickListener(btnClick);
        tr.addView(btnShare);

        btnCopy = new ImageButton(getApplicationContext());
        btnCopy.setId(nCopyId);
        btnCopy.setTag(strValue);
        btnCopy.setContentDescription("CopyData");
        btnCopy.setImageResource(R.drawable.copy);
        btnCopy.setOnClickListener(btnClick);
        tr.addView(btnCopy);
    }

    // -------------------------------------------------------------------------------------------
    // Total InWard from RO
    // -------------------------------------------------------------------------------------------
    private void dispRoTotal() {
        // Uses the group's header colour and its current count and load number, then clears
        // ToCenter and docCnt so no second total is drawn and the next group counts from zero.
        // btnClick watches for the "TOTAL IN" tag to end a group.
        tr = new TableRow(getApplicationContext());
        tr.setBackgroundColor(Color.parseColor(ColorFromRo));
        tr.setTag("TOTAL IN");
        tr.setPadding(5, 0, 0, 0);

        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        lp.span = colspan;

        lbl = new TextView(getApplicationContext());
        lbl.setText("TOTAL IN FROM " + ToCenter + "(" + docCnt + ")" + "--Load No." + LoadNo);
        lbl.setTextColor(Color.BLACK);
        lbl.setTypeface(null, Typeface.BOLD);
        lbl.setTextSize(12);
        lbl.setLayoutParams(lp);

        tr.addView(lbl);

        tbl.addView(tr);

        ToCenter = "";
        docCnt = 0;

        tr = new TableRow(getApplicationContext());
        // Half-transparent black separator; btnClick passes over it because grpData is already
        // false.
        tr.setBackgroundColor(Color.parseColor("#80000000"));
        tr.setTag("BLANK ROW");
        tr.setPadding(5, 0, 0, 0);

        lbl = new TextView(getApplicationContext());
        lbl.setText(" ");
        tr.addView(lbl);

        tbl.addView(tr);
    }

    /**
     * The leading newline puts the dashes on their own line in the shared text.
     */
    private String ReturnDashedLine() {
        return "\n------------------------------------------------------";
    }
}
