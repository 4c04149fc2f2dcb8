/*
 * Shows the outward report for one date as a table of grouped rows, each group of which can be
 * shared or copied as text. onCreate fetches the report through a SOAP call on a worker thread,
 * parses the XML with SAX and keeps the "~"-separated records in arrDetail. fillReportData then
 * runs on the UI thread and walks the records, using the mutable fields as a running group state
 * that dispToRoWiseData and dispFromRoWiseTotal flush into rows. Every header, data and last-in
 * row is tagged with its block's share id, which btnClick later uses to find the rows under a
 * pressed button and rebuild them as text.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class RoAllOutward extends AppCompatActivity {

    TextView lblParam,lbl;
    ImageButton btnShare,btnCopy;
    TableLayout tbl;
    /**
     * Row currently being built; generateCopyBtn adds its buttons to whatever row this holds, so
     * it must be assigned before that call.
     */
    TableRow tr;

    /**
     * Running state of fillReportData. GroupTitle is the current load-and-source key, and ToCenter
     * and TMode describe the current destination block. strArr collects that block's records
     * joined by "~", each as six "|" fields, until dispToRoWiseData draws them and clears these
     * block fields.
     */
    String entryDate = "", FromCenter = "", ToCenter = "", strArr = "", LoadNo = "", GroupTitle = "",TMode="";
    /**
     * ShareId and copyId rise together by one per header row, so a copy id is always its share id
     * plus 100000 (first header: 100001 and 200001). MainCnt numbers data rows from 1 across the
     * whole table and becomes the id of each clickable number.
     */
    int ToRoCnt = 0, FromRoCnt = 0, MainCnt = 0, ShareId = 100000,copyId=200000;
    /**
     * Current palette. The starting ColorFromRo matches neither branch of the swap in
     * fillReportData, so the first group gets the "#FFC600" palette.
     */
    String ColorFromRo = "#BD5A0F", ColorToRo = "#E7A777", ColorToRoText = "#FFFFFF", ColorDataText = "#FFFFFF", ColorDataBg = "#FFFFFF";
    String[] arrDetail;
    int height = 0, width = 0;
    /**
     * Column span of the total row; clickable labels use one column less.
     */
    short colspan=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ro_all_outward);

        lblParam = (TextView) findViewById(R.id.lblRoAllOutward);
        tbl = (TableLayout) findViewById(R.id.tblRoAllOutward);
        // Column 2 holds header labels and the destination text of data rows, which may shrink to
        // fit the screen.
        tbl.setColumnShrinkable(2, true);

        // 20 dp converted to pixels and rounded to the nearest whole pixel.
        height = width = (int) (20 * getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                entryDate = intent.getStringExtra("entryDate");
                lblParam.setText("OutWard Date : " + entryDate);

                // Non-cancelable indeterminate dialog; the worker's finally block dismisses it
                // whether the fetch succeeds or fails.
                final ProgressDialog Loading = ProgressDialog.show(RoAllOutward.this,
                        "Please Wait ...", "Fetching Data ...",
                        true, false);
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            String[] strParam = {"ParamDate"};
                            String[] strValue = {entryDate};
                            CallSoap objCall = new CallSoap();
                            // This network call blocks, which is why it runs on the worker thread;
                            // the date goes to the service as ParamDate.
                            String resultData = objCall.callWebService(strParam, strValue, "RptRoAllOutWard", "RptRoAllOutWard");

                            BufferedReader br = new BufferedReader(
                                    new StringReader(resultData));
                            InputSource is = new InputSource(br);
                            //parse the retrieved xml using the SAX handler
                            XmlParserSuperUser parser = new XmlParserSuperUser();
                            SAXParserFactory factory = SAXParserFactory.newInstance();
                            SAXParser sp = factory.newSAXParser();
                            XMLReader reader = sp.getXMLReader();
                            // Turns off external general and parameter entities, so entity
                            // references in the response are not resolved by the parser.
                            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            reader.setContentHandler(parser);
                            reader.parse(is);
                            List<DataModelSuperUser> dataList = parser.list;
                            if (dataList != null) {
                                for (DataModelSuperUser hoBookData : dataList) {
                                    // Each item with non-empty data replaces arrDetail, so only
                                    // the last such item is shown. If no item qualifies, arrDetail
                                    // stays null and no rows are drawn.
                                    if (!(hoBookData.getHoBookANsData()).equals("")) {
                                        arrDetail = (hoBookData.getHoBookANsData()).split("[~]");
                                    }
                                }
                            }
                            // Views may only be changed on the UI thread, so the table is built
                            // there.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (arrDetail != null) {
                                        fillReportData();
                                    }
                                }
                            });

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // The toast is shown from the UI thread for the same reason.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), R.string.errorFetchData, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } finally {
                            Loading.dismiss();
                        }
                    }
                });
                t.start();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Builds rows as records change. For example, records from A to X, A to X, A to Y and B to Y
     * on one load produce: header for A, block X(2), block Y(1), total A(3), then header for B,
     * block Y(1), total B(1). Assumes arrDetail is set.
     */
    public void fillReportData() {
        try {
            int len = arrDetail.length;
            for (int i = 0; i < len; i++) {
                String[] dataArr = arrDetail[i].split("[|]");

                // A group is a load number plus source centre, so the same source on another load
                // starts a new group.
                if (!GroupTitle.equals(dataArr[7] + "-" + dataArr[0])) {
                    // The pending destination block is drawn before the group total, so its rows
                    // land above that total.
                    if (!ToCenter.equals("")) {
                        dispToRoWiseData();
                    }

                    if (!GroupTitle.equals("")) {
                        dispFromRoWiseTotal();
                        FromRoCnt = 0;
                    }

                    // Switches between two palettes on each new group, so neighbouring groups
                    // differ in colour.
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
                    FromCenter = dataArr[0];
                    LoadNo = dataArr[7];
                    GroupTitle =  dataArr[7] + "-" + dataArr[0];

                    tr = new TableRow(getApplicationContext());
                    tr.setBackgroundColor(Color.parseColor(ColorFromRo));
                    tr.setPadding(5, 0, 0, 0);
                    ShareId = ShareId + 1;
                    copyId=copyId+1;
                    // The buttons go in before the label, so the label becomes child 2; btnClick
                    // relies on that index.
                    generateCopyBtn(ShareId,copyId,"MAIN OUTWARD");
                    // The tag is an autoboxed Integer, matched later against the button id with
                    // equals.
                    tr.setTag(ShareId);

                    lbl = new TextView(getApplicationContext());
                    lbl.setText("OUT FOR SUPERFAST FROM : " + dataArr[0] + "--LOAD No." + dataArr[7]);
                    lbl.setTextColor(Color.BLACK);
                    lbl.setTypeface(null, Typeface.BOLD);
                    lbl.setTextSize(12.5f);
                    tr.addView(lbl);
                    tbl.addView(tr);
                }

                // After a group change ToCenter is "", so the first record of each group always
                // opens a new block here.
                if (!ToCenter.equals(dataArr[1])) {
                    if (!ToCenter.equals("")) {
                        dispToRoWiseData();
                    }
                    ToCenter = dataArr[1];
                    TMode=dataArr[9];
                }
                if (!strArr.equals("")) {
                    strArr = strArr + "~";
                }
                // Fields 2 to 7 are stored in order and read back by position in dispToRoWiseData.
                strArr = strArr + dataArr[2] + "|" + dataArr[3] + "|" + dataArr[4] + "|" + dataArr[5] + "|" + dataArr[6] + "|" + dataArr[7];
                ToRoCnt++;
                FromRoCnt++;
            }

            // Flushes the last block and total, which the loop only draws when a following record
            // changes the key.
            if (!ToCenter.equals("")) {
                dispToRoWiseData();
            }
            if (!FromCenter.equals("")) {
                dispFromRoWiseTotal();
            }

        } catch (Exception ex) {
            // A record with too few "|" fields throws here, and the rows built so far stay on
            // screen.
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error While Fetching Data...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a data cell in the current palette text colour. A clickable cell is underlined and
     * takes txtId as its view id. An align value of "" keeps the default left gravity.
     */
    private TextView addLabel(String labelName, String labelAlign, int txtId, Boolean isClickAble) {
        TextView labelView = new TextView(getApplicationContext());
        labelView.setText(labelName);
        labelView.setTextColor(Color.parseColor(ColorDataText));
        if (isClickAble) {
            TableRow.LayoutParams par = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spans 2 columns when colspan is 3.
            par.span = colspan - 1;
            labelView.setLayoutParams(par);
            labelView.setPaintFlags(labelView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            labelView.setId(txtId);
            // An id of 0 gets no click listener.
            if (txtId != 0) {
                labelView.setOnClickListener(txtOnClick);
            }
        }
        if (labelAlign.equals("center")) {
            labelView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else if (labelAlign.equals("right")) {
            labelView.setGravity(Gravity.RIGHT);
        }
        labelView.setPadding(5, 4, 5, 4);
        labelView.setTextSize(11.5f);
        return labelView;
    }

    /**
     * Draws the pending destination block from strArr: a sub-header with its own share and copy
     * buttons, then one row per record. Each record can add a "Last In Center" row. All these rows
     * share the sub-header's tag.
     */
    private void dispToRoWiseData() {

        tr = new TableRow(getApplicationContext());
        tr.setBackgroundColor(Color.parseColor(ColorToRo));
        tr.setPadding(5, 0, 0, 0);
        ShareId = ShareId + 1;
        copyId=copyId+1;
        // The "|" lets btnClick split out the "Out FROM" text for the shared heading.
        generateCopyBtn(ShareId,copyId,"CHILD OUTWARD|Out FROM : "+FromCenter);
        tr.setTag(ShareId);

        lbl = new TextView(getApplicationContext());
        lbl.setTextColor(Color.parseColor(ColorToRoText));
        // A mode of a single space is shown as no mode; otherwise it is appended after "--".
        lbl.setText("Out To " + ToCenter + "(" + ToRoCnt + ")" +(TMode.equals(" ")?"":"--"+TMode));
        lbl.setTypeface(null, Typeface.BOLD);
        lbl.setTextSize(12.5f);
        tr.addView(lbl);

        tbl.addView(tr);

        String[] dataArr = strArr.split("[~]");
        int arrLen = dataArr.length;
        for (int i = 0; i < arrLen; i++) {
            //Fill Main Data
            MainCnt++;

            String[] subArr = dataArr[i].split("[|]");

            tr = new TableRow(getApplicationContext());
            tr.setBackgroundColor(Color.parseColor(ColorDataBg));
            tr.setTag(ShareId);
            // First cell is the tappable number that txtOnClick opens.
            tr.addView(addLabel(subArr[0], "", MainCnt, true));
            tr.addView(addLabel(subArr[1] + " To " + subArr[2], "", 0, false));
            tbl.addView(tr);

            // The last-in row is added only when the last centre or the in-date is non-blank.
            if(!subArr[3].trim().equals("") || !subArr[4].trim().equals("")) {
                //Add Last Center Name
                tr = new TableRow(getApplicationContext());
                tr.setBackgroundColor(Color.parseColor(ColorDataBg));
                tr.setTag(ShareId);

                lbl = new TextView(getApplicationContext());
                lbl.setPadding(5, 0, 0, 0);
                TableRow.LayoutParams par = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Spans the same 2 columns as the clickable number above it.
                par.span = 2;
                lbl.setText("Last In Center :");
                lbl.setTextSize(11.5f);
                lbl.setTextColor(Color.parseColor(ColorDataText));
                lbl.setLayoutParams(par);
                lbl.setTypeface(null, Typeface.BOLD);
                tr.addView(lbl);

                lbl = new TextView(getApplicationContext());
                lbl.setText(subArr[3] + " - In Date : " + subArr[4]);
                lbl.setTextSize(11.0f);
                lbl.setTextColor(Color.parseColor(ColorDataText));
                tr.addView(lbl);
                tbl.addView(tr);
            }
        }
        // Clears the block state so the next destination starts with an empty list and a count of
        // 0.
        strArr = "";
        ToCenter = "";
        TMode="";
        ToRoCnt = 0;
    }

    /**
     * Adds the group total row and a dark separator row below it.
     */
    private void dispFromRoWiseTotal() {
        tr = new TableRow(getApplicationContext());
        tr.setBackgroundColor(Color.parseColor(ColorFromRo));
        // A String tag never equals an Integer share id, so btnClick's tag match skips this row;
        // the main share stops here.
        tr.setTag("TOTAL OUT");
        tr.setPadding(5, 0, 0, 0);

        TableRow.LayoutParams par = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        par.span = colspan;

        lbl = new TextView(getApplicationContext());

        lbl.setText("TOTAL OUT FROM " + FromCenter + "(" + FromRoCnt + ")--Load No." + LoadNo);
        lbl.setTextColor(Color.BLACK);
        lbl.setTypeface(null, Typeface.BOLD);
        lbl.setTextSize(12.5f);
        lbl.setLayoutParams(par);

        tr.addView(lbl);
        tbl.addView(tr);

        tr = new TableRow(getApplicationContext());
        // Semi-transparent black separator between groups.
        tr.setBackgroundColor(Color.parseColor("#80000000"));
        tr.setTag("BLANK ROW");
        tr.setPadding(5, 0, 0, 0);

        lbl = new TextView(getApplicationContext());
        lbl.setText(" ");
        tr.addView(lbl);
        tbl.addView(tr);

    }

    /**
     * Adds a share button and a copy button to the current row. Both carry the same DataTag and
     * differ only by id and content description, which btnClick reads to tell them apart.
     */
    private void generateCopyBtn(int shareBtnId,int copyId,String DataTag){
        btnShare = new ImageButton(getApplicationContext());
        btnShare.setId(shareBtnId);

        btnShare.setTag(DataTag);
        btnShare.setContentDescription("WhatsApp");

        btnShare.setImageResource(R.drawable.whatsapp);
        btnShare.setOnClickListener(btnClick);
        tr.addView(btnShare);

        btnCopy = new ImageButton(getApplicationContext());
        btnCopy.setId(copyId);
        btnCopy.setTag(DataTag);
        btnCopy.setContentDescription("CopyData");

        btnCopy.setImageResource(R.drawable.copy);
        btnCopy.setOnClickListener(btnClick);
        tr.addView(btnCopy);
    }

    /**
     * Looks up the tapped number by its id and opens HoDocTrackFull with that number as AwbNo.
     */
    public View.OnClickListener txtOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                TextView lbl = (TextView) findViewById(v.getId());
                Intent intent = new Intent(getApplicationContext(), HoDocTrackFull.class);
                intent.putExtra("AwbNo", lbl.getText().toString());
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds one block as text and then sends it to the share app or puts it on the clipboard. A
     * child button collects rows tagged with its id. A main button collects every row from its
     * header down to the next total row.
     */
    private View.OnClickListener btnClick = new View.OnClickListener() {
        public void onClick(View v) {
            int num;
            int totalChildCount = 0;
            String shareData = "";
            ImageButton imgBtn = null;
            try {
                imgBtn = (ImageButton) findViewById(v.getId());
                boolean canAdd = false;

                // copy buttons are numbered 100000 above their share button, whose id is the row tag
                if (imgBtn.getContentDescription().equals("WhatsApp")) {
                    num = imgBtn.getId();
                } else {
                    num = imgBtn.getId() - 100000;
                }
                // Child button: only rows whose tag equals num belong to this destination block.
                if(imgBtn.getTag().toString().contains("CHILD OUTWARD")) {
                    totalChildCount = tbl.getChildCount();
                    for (int i = 0; i < totalChildCount; i++) {
                        View child = tbl.getChildAt(i);
                        if (child instanceof TableRow) {
                            TableRow tr = (TableRow) child;
                            // Integer.equals is false for the String tags on total and blank rows.
                            if (tr.getTag().equals(num)) {
                                // Header rows have two buttons before the label, so the label is
                                // at index 2; data rows have it at index 1.
                                TextView MainTotal = (TextView) tr.getChildAt(tr.getChildCount() == 3 ? 2 : 1);
                                if (MainTotal.getText().toString().contains("Out To")) {
                                    // Heading is the "Out FROM : X" part of the button tag, then
                                    // the sub-header text, each followed by a dashed line. It is
                                    // assigned, not appended, so it starts the text.
                                    shareData = "*" + imgBtn.getTag().toString().split("[|]")[1] + "*" + ReturnDashedLine();
                                    shareData = shareData + "\n *" + ((TextView) tr.getChildAt(2)).getText() + "*" + ReturnDashedLine();
                                } else if (!MainTotal.getText().toString().contains("In Date")) {
                                    if (!shareData.equals("")) {
                                        shareData = shareData + "\n";
                                    }
                                    shareData = shareData + ((TextView) tr.getChildAt(0)).getText() + " ";
                                    // Turns "a To b" into "a-b" after the number, one record per
                                    // line.
                                    shareData = shareData + ((TextView) tr.getChildAt(1)).getText().toString().replace(" To ", "-");

                                }
                            }
                        }
                    }
                }else{
                    for (int i = 0, l = tbl.getChildCount(); i < l; i++) {
                        View child = tbl.getChildAt(i);
                        if (child instanceof TableRow) {
                            TableRow tr = (TableRow) child;
                            // The total check comes first, so the first total row after the header
                            // ends collection and appends the group total.
                            if (canAdd && tr.getTag().toString().equals("TOTAL OUT")) {
                                canAdd = false;
                                TextView MainTotal = (TextView) tr.getChildAt(0);
                                shareData = shareData + ReturnDashedLine() + "\n *" + MainTotal.getText() + "*";
                            } else if (tr.getTag().equals(num)) {
                                canAdd = true;
                                TextView MainTotal = (TextView) tr.getChildAt(tr.getChildCount() == 3 ? 2 : 1);
                                shareData = "*" + MainTotal.getText() + "*";
                            } else if (canAdd) {
                                TextView MainTotal = (TextView) tr.getChildAt(tr.getChildCount() == 3 ? 2 : 1);
                                if (MainTotal.getText().toString().contains("Out To")) {
                                    TextView childToRo = (TextView) tr.getChildAt(2);
                                    shareData = shareData + ReturnDashedLine() + "\n *" + childToRo.getText() + "*" + ReturnDashedLine();
                                } else if (!MainTotal.getText().toString().contains("In Date")) {
                                    if (!shareData.equals("")) {
                                        shareData = shareData + "\n";
                                    }
                                    shareData = shareData + ((TextView) tr.getChildAt(0)).getText() + " ";
                                    shareData = shareData + ((TextView) tr.getChildAt(1)).getText().toString().replace(" To ", "-");

                                }
                            }
                        }
                    }
                }
            }catch(Exception ex){
                // A failure part way through keeps whatever text was built, and that text is still
                // sent below if it is non-empty.
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            if(!shareData.equals("")) {
                try {
                    // Text is lower-cased before it is sent; the "WhatsApp" description chooses a
                    // send intent, and any other description chooses the clipboard.
                    if (imgBtn.getContentDescription().equals("WhatsApp")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareData.toLowerCase());
                        sendIntent.setType("text/plain");
                        sendIntent.setAction(Intent.ACTION_SEND);
                        startActivity(sendIntent);
                    }else {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("", shareData.toLowerCase());
                        clipboardManager.setPrimaryClip(clipData);
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error While Sharing Data...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Separator line placed between sections of shared text.
     */
    private String ReturnDashedLine() {
        return "\n------------------------------------------------------";
    }
}
