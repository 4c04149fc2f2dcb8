/*
 * Builds an outward report for one date and the user's center. A worker thread calls the
 * RptRoMyOutWard SOAP method, SAX-parses the reply and splits its data on "~" into records, and
 * the UI thread then turns those records into table rows. fillReportData groups records by load
 * number plus from-center, and within that by consecutive to-center, flushing each group through
 * dispToRoWiseData and dispFromRoWiseTotal; these methods share group keys, counters, colours and
 * the row being built through fields. Heading rows get share and copy buttons whose ids match row
 * tags, so btnClick can walk the table by tag and rebuild a group as text.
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

public class RoMyoutward extends  AppCompatActivity {
    TextView lbl,lblParam;
    TableLayout tbl;
    /**
     * The row currently being built; generateCopyBtn adds its buttons to whatever tr holds, so
     * each caller assigns a fresh row first.
     */
    TableRow tr;
    String entryDate = "";
    /**
     * Grouping state: FromCenter and LoadNo name the open from-group and ToCenter the open
     * to-group, while strArr buffers that to-group's records as "|"-joined fields separated by "~"
     * until dispToRoWiseData renders and clears them.
     */
    String FromCenter = "",ToCenter = "",strArr= "",LoadNo = "";
    String GroupTitle = "",TMode = "";
    /**
     * ShareId and copyId advance together from 100000 and 200000, so a copy button's id is always
     * its share button's id plus 100000, which btnClick relies on; the first heading gets 100001
     * and 200001. MainCnt numbers the clickable labels 1, 2, 3 and so on across all groups.
     */
    int ToRoCnt = 0,FromRoCnt = 0,MainCnt = 0,ShareId = 100000,copyId = 200000,CenterID = 0;
    String[] arrDetail;
    /**
     * fillReportData replaces all five colours at each new from-group; the starting ColorFromRo
     * only decides that the first group gets the #FFC600 palette.
     */
    String ColorFromRo = "#BD5A0F";
    String ColorToRo = "#E7A777";
    String ColorToRoText = "#FFFFFF";
    String ColorDataText = "#FFFFFF";
    String ColorDataBg = "#FFFFFF";
    int height = 0, width = 0;
    /**
     * Table width in columns: clickable labels span colspan - 1 = 2 columns and the from-total
     * label spans all 3.
     */
    short colspan = 3;
    ImageButton btnShare,btnCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ro_myoutward);

        lblParam=(TextView)findViewById(R.id.lblRoMyOutward);
        tbl = (TableLayout)findViewById(R.id.tblRoMyOutward);
        // Column 2 holds the heading label after the two buttons and the last-in value, so letting
        // it shrink wraps long text instead of widening the table.
        tbl.setColumnShrinkable(2, true);
        try {
            CenterID = ((AppCommon)getApplicationContext()).getIntCenterId();
            Intent intent=getIntent();
            if (intent!=null){
                // 30 dp in pixels, rounded by adding 0.5 before truncation; at density 2.0 this
                // gives 60.5, so 60.
                height = (int) (30 * getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
                width = height;
                this.entryDate=intent.getStringExtra("entryDate");
                lblParam.setText("OutWard Date : "  + entryDate);

                // Non-cancelable spinner; the worker's finally block dismisses it whether the
                // fetch succeeds or fails.
                final ProgressDialog Loading = ProgressDialog.show(RoMyoutward.this, "Please Wait ...", "Fetching Data ...", true,false);
                // Network and parsing run off the UI thread, and every view change goes back
                // through runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String soapResponse = "";
                            String methodName = "RptRoMyOutWard",nsSpace = "RptRoMyOutWard";
                            String[] paramName = {"ParamDate","ParamCenterID"};
                            String[] paramValue = {entryDate,String.valueOf(CenterID)};
                            CallSoap callSoap = new CallSoap();
                            soapResponse = callSoap.callWebService(paramName,paramValue, methodName,nsSpace);

                            StringReader strReader=new StringReader(soapResponse);
                            BufferedReader buffReader=new BufferedReader(strReader);
                            InputSource isSource=new InputSource(buffReader);

                            XmlParserSuperUser parser = new XmlParserSuperUser();
                            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                            SAXParser saxParser=saxParserFactory.newSAXParser();
                            XMLReader xmlReader=saxParser.getXMLReader();
                            xmlReader.setContentHandler(parser);
                            xmlReader.parse(isSource);
                            List<DataModelSuperUser> dispList=parser.list;
                            if (dispList!=null){
                                for (DataModelSuperUser list : dispList ){
                                    // Each item with non-empty data replaces arrDetail, so when
                                    // several items carry data, only the last one's records are
                                    // shown.
                                    if (!list.getHoBookANsData().equals("")){
                                        arrDetail=list.getHoBookANsData().split("[~]");
                                    }
                                }
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // If no item carried data, arrDetail stays null and only the
                                    // date label is shown.
                                    if (arrDetail!=null){
                                        fillReportData();
                                    }
                                }
                            });
                        }  catch (Exception ex){
                            ex.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(),R.string.errorFetchData,Toast.LENGTH_SHORT).show();
                                }
                            });
                        } finally {
                            Loading.dismiss();
                        }
                    }
                }).start();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks arrDetail once and splits each record on "|": field 0 is the from-center, 1 the
     * to-center, 7 the load number and 9 the mode. A new load-and-from key first flushes the open
     * to-group and the previous from-total, then adds a heading. A new to-center flushes the open
     * to-group. For example, records (X,P,5), (X,Q,5), (Y,P,6) give heading 5-X, "Out To P(1)",
     * "Out To Q(1)", total X(2), heading 6-Y, then, after the loop, "Out To P(1)" and total Y(1).
     */
    public void fillReportData(){
        try {
            int length = arrDetail.length;
            for (int idx=0;idx<length;idx++){
                String[] arrRowData = arrDetail[idx].split("[|]");
                /*Group on FromCenter and Load No*/
                if (!GroupTitle.equals(arrRowData[7] + "-" + arrRowData[0])){
                    if (!ToCenter.equals("")){
                        /*To info per From centerwise*/
                        dispToRoWiseData();
                    }
                    if (!GroupTitle.equals("")){
                        /*From total per center and per LoadNo*/
                        dispFromRoWiseTotal();
                        // FromRoCnt is reset only here, after its total row is drawn; ToRoCnt is
                        // reset inside dispToRoWiseData.
                        FromRoCnt = 0;
                    }
                    // The palette flips only after the previous group's rows and total are drawn,
                    // so those rows keep the old colours; groups then alternate between the
                    // #FFC600 and #E55300 sets.
                    if (ColorFromRo.equals("#FFC600")){
                        ColorFromRo= "#E55300";
                        ColorToRo = "#E7996D";
                        ColorToRoText = "#000000";
                        ColorDataBg = "#EDBDA2";
                        ColorDataText = "#000000";
                    } else {
                        ColorFromRo= "#FFC600";
                        ColorToRo = "#F5DD87";
                        ColorToRoText = "#000000";
                        ColorDataBg = "#F8EECA";
                        ColorDataText = "#000000";
                    }
                    FromCenter = arrRowData[0];
                    LoadNo = arrRowData[7];
                    GroupTitle = arrRowData[7] + "-" + arrRowData[0];

                    /*Heading of From Center and Load No*/
                    tr = new TableRow(getApplicationContext());
                    tr.setBackgroundColor(Color.parseColor(ColorFromRo));
                    tr.setPadding(5, 0, 0, 0);
                    ShareId = ShareId + 1;
                    copyId = copyId + 1;
                    // The buttons are added before the label, so they are children 0 and 1 and the
                    // label is child 2, which is the layout btnClick reads for three-child rows;
                    // the row tag equals the share button id.
                    generateCopyBtn(ShareId,copyId,"MAIN OUTWARD");
                    tr.setTag(ShareId);
                    lbl = new TextView(getApplicationContext());
                    lbl.setText("OUT FOR SUPERFAST FROM : "  +  arrRowData[0] + "--LOAD No." + arrRowData[7]);
                    lbl.setTextColor(Color.BLACK);
                    lbl.setTypeface(null,Typeface.BOLD);
                    lbl.setTextSize(12.5F);
                    tr.addView(lbl);
                    tbl.addView(tr);
                }
                /*Group ToRoCnt On ToCenter Name*/
                if (!ToCenter.equals(arrRowData[1])){
                    if (!ToCenter.equals("")){
                        /*To info per From center wise*/
                        dispToRoWiseData();
                    }
                    ToCenter = arrRowData[1];
                    TMode = arrRowData[9];
                }
                /*Separate rows by ~ per ToCenter wise*/
                if (!strArr.equals("")){
                    strArr = strArr + "~";
                }
                // Keeps fields 2 to 7 in order, which dispToRoWiseData reads back as indices 0 to
                // 5: the number sent as AwbNo, the two sides joined by " To ", the last in-center
                // and the in-date.
                strArr = strArr + arrRowData[2] + "|" + arrRowData[3] + "|" + arrRowData[4] +  "|" + arrRowData[5] + "|"+ arrRowData[6] + "|" + arrRowData[7];
                ToRoCnt = ToRoCnt + 1;
                FromRoCnt = FromRoCnt + 1;
            }
            // Flushes the groups still open after the last record; FromCenter is non-empty only if
            // at least one record was processed.
            if (!ToCenter.equals("")){
                /*To info per From center wise*/
                dispToRoWiseData();
            }
            if (!FromCenter.equals("")){
                /*From total per center and per LoadNo*/
                dispFromRoWiseTotal();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs for labels that addLabel gave a non-zero id; it passes the label text as the AwbNo
     * extra to HoDocTrackFull.
     */
    public View.OnClickListener txtOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                final TextView textView = (TextView) findViewById(v.getId());
                Intent intent = new Intent(getApplicationContext(), HoDocTrackFull.class);
                intent.putExtra("AwbNo", textView.getText().toString());
                startActivity(intent);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Builds a data-cell label in the current data colour. Clickable labels are underlined, span
     * two columns and take the given id, and only a non-zero id attaches txtOnClick. An align of
     * "" keeps the default gravity.
     */
    private TextView addLabel(String title,String align,int id,Boolean isClickable){
        final TextView lbl = new TextView(getApplicationContext());
        lbl.setText(title);
        lbl.setTextColor(Color.parseColor(ColorDataText));
        if (isClickable) {
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            params.span =  colspan - 1;
            lbl.setLayoutParams(params);
            lbl.setPaintFlags(lbl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            lbl.setId(id);
            if (id!=0){
                lbl.setOnClickListener(txtOnClick);
            }
        }
        if (align.equals("center")){
            lbl.setGravity(Gravity.CENTER);
        } else if (align.equals("right")){
            lbl.setGravity(Gravity.RIGHT);
        }
        lbl.setPadding(5, 4, 5, 4);
        lbl.setTextSize(11.5F);
        return lbl;
    }

    /**
     * Renders the buffered to-group: a heading with its own share and copy buttons, then one row
     * per record plus an optional last-in row, all tagged with the heading's ShareId so btnClick's
     * child branch can select them. It reads ToCenter, TMode, ToRoCnt and strArr, so it must run
     * before fillReportData changes them.
     */
    private void dispToRoWiseData(){
        tr = new TableRow(getApplicationContext());
        tr.setBackgroundColor(Color.parseColor(ColorToRo));
        tr.setPadding(5, 0, 0, 0);
        ShareId = ShareId + 1;
        copyId = copyId + 1;
        // After "|" the tag carries the from-center text, which btnClick splits off and uses as
        // the shared message header.
        generateCopyBtn(ShareId,copyId,"CHILD OUTWARD" + "|Out FROM : " + FromCenter);
        tr.setTag(ShareId);
        lbl = new TextView(getApplicationContext());
        lbl.setTextColor(Color.parseColor(ColorToRoText));
        // Shows the to-center with its record count, such as "Out To P(3)", plus "--" and the mode
        // unless the mode is a single space.
        lbl.setText("Out To " + ToCenter + "(" + ToRoCnt + ")" + (TMode.equals(" ") ? "":"--" +  TMode));
        lbl.setTypeface(null, Typeface.BOLD);
        lbl.setTextSize(12.5F);
        tr.addView(lbl);

        tbl.addView(tr);
        //Filling Consignor lbl
        String[] arrFillConsignor = strArr.split("[~]");
        for (int idx=0;idx<arrFillConsignor.length;idx++){
            // MainCnt keeps counting across groups, so each clickable label gets a distinct id for
            // txtOnClick to look up.
            MainCnt = MainCnt + 1;
            String[] arrRowData = arrFillConsignor[idx].split("[|]");
            /*Filling Consignor lbl*/
            tr = new TableRow(getApplicationContext());
            tr.setBackgroundColor(Color.parseColor(ColorDataBg));
            tr.setTag(ShareId);
            tr.addView(addLabel(arrRowData[0],"",MainCnt,true));
            tr.addView(addLabel(arrRowData[1] + " To " + arrRowData[2],"",0,false));
            tbl.addView(tr);
            // The last-in row appears when either field is non-blank; btnClick leaves it out of
            // shared text because its second cell contains "In Date".
            if (!arrRowData[3].trim().equals("") || !arrRowData[4].trim().equals("")){
                //Filling Last In Center and In Date
                tr = new TableRow(getApplicationContext());
                tr.setBackgroundColor(Color.parseColor(ColorDataBg));
                tr.setTag(ShareId);
                lbl = new TextView(getApplicationContext());
                lbl.setPadding(5, 0, 0, 0);
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                params.span =  2;
                lbl.setText("Last In Center :");
                lbl.setTextSize(11.5F);
                lbl.setTextColor(Color.parseColor(ColorDataText));
                lbl.setLayoutParams(params);
                lbl.setTypeface(null, Typeface.BOLD);
                tr.addView(lbl);

                lbl = new TextView(getApplicationContext());
                lbl.setText(arrRowData[3] + " - In Date : " + arrRowData[4]);
                lbl.setTextSize(11);
                lbl.setTextColor(Color.parseColor(ColorDataText));
                tr.addView(lbl);
                tbl.addView(tr);
            }
        }
        /*Reset the ToCenter group*/
        strArr = "";ToCenter = "";TMode = "";ToRoCnt = 0;
    }
    /**
     * Adds the from-group total row, tagged "TOTAL OUT" so btnClick's whole-group branch stops
     * there, followed by a separator row in half-transparent black. The label reads FromCenter,
     * FromRoCnt and LoadNo, so this must run before fillReportData replaces them.
     */
    private void dispFromRoWiseTotal(){
        tr = new TableRow(getApplicationContext());
        tr.setBackgroundColor(Color.parseColor(ColorFromRo));
        tr.setTag("TOTAL OUT");
        tr.setPadding(5, 0, 0, 0);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.span =  colspan;
        lbl = new TextView(getApplicationContext());
        lbl.setText("TOTAL OUT FROM " + FromCenter + "(" +  FromRoCnt + ")--Load No." + LoadNo);
        lbl.setTextColor(Color.BLACK);
        lbl.setTypeface(null, Typeface.BOLD);
        lbl.setTextSize(12.5F);
        lbl.setLayoutParams(params);
        tr.addView(lbl);
        tbl.addView(tr);

        /*Filling Blank Row*/
        tr = new TableRow(getApplicationContext());
        tr.setBackgroundColor(Color.parseColor("#80000000"));
        tr.setTag("BLANK ROW");
        tr.setPadding(5, 0, 0, 0);
        lbl = new TextView(getApplicationContext());
        lbl.setText(" ");
        tr.addView(lbl);
        tbl.addView(tr);
    }
    /**
     * Adds a share button and a copy button to the current tr, both tagged with the group type;
     * btnClick tells them apart by content description.
     */
    private void generateCopyBtn(int shareBtnId,int copyBtnId,String type){
        /*WhatsApp Button*/
        btnShare = new ImageButton(getApplicationContext());
        btnShare.setId(shareBtnId);
        btnShare.setTag(type);
        btnShare.setContentDescription("WhatsApp");
        btnShare.setImageResource(R.drawable.whatsapp);
        btnShare.setOnClickListener(btnClick);
        tr.addView(btnShare);
        //Copy Button
        btnCopy = new ImageButton(getApplicationContext());
        btnCopy.setId(copyBtnId);
        btnCopy.setTag(type);
        btnCopy.setContentDescription("CopyData");
        btnCopy.setImageResource(R.drawable.copy);
        btnCopy.setOnClickListener(btnClick);
        tr.addView(btnCopy);
    }
    /**
     * Rebuilds a group as plain text from the table rows, then sends it, lowercased, to the share
     * intent or to the clipboard, depending on which button was pressed.
     */
    private View.OnClickListener btnClick = new View.OnClickListener(){
        public void onClick(View v) {
            String dataShare = "";
            ImageButton ib = null;
            try {
                ib = (ImageButton) findViewById(v.getId());
                final String ibCDesc = ib.getContentDescription().toString();
                Boolean isDisplayData = false;
                int buttonId;
                TableLayout tblChild = tbl;
                if (ibCDesc.equals("WhatsApp")){
                    // Both buttons resolve to the share id, which is the tag of their rows; copy
                    // 200003 maps to 100003.
                    buttonId = ib.getId();
                } else {
                    buttonId = ib.getId() - 100000;
                }
                // Child buttons collect only the to-group rows carrying the same tag; the heading
                // row starts the text with the from-center line and the to-center line.
                if (ib.getTag().toString().contains("CHILD OUTWARD")){
                    /*Only the rows of this ToCenter group*/
                    for (int i = 0; i < tblChild.getChildCount(); i++) {
                        View nextChild = tblChild.getChildAt(i);
                        if (nextChild instanceof TableRow) {
                            TableRow dataRow = (TableRow) nextChild;
                            if (dataRow.getTag().equals(buttonId)) {
                                // Heading rows have three children (two buttons and the label) and
                                // data rows have two, so the last text cell is picked by child
                                // count.
                                TextView d = (TextView) dataRow.getChildAt(dataRow.getChildCount() == 3 ? 2 : 1);
                                if (d.getText().toString().contains("Out To")) {
                                    String[] tagVal = ib.getTag().toString().split("[|]");
                                    dataShare = "*" + tagVal[1] + "*" + ReturnDashedLine();
                                    TextView toCenter = (TextView) dataRow.getChildAt(2);
                                    dataShare = dataShare + "\n *" + toCenter.getText() + "*" + ReturnDashedLine();
                                } else {
                                    if (d.getText().toString().contains("In Date")) {
                                        continue;
                                    }
                                    if (!dataShare.equals("")) {
                                        dataShare = dataShare + "\n";
                                    }
                                    TextView lblAwbNo = (TextView) dataRow.getChildAt(0);
                                    // Each record becomes one line such as "number from-to", with
                                    // " To " shortened to "-".
                                    dataShare = dataShare + lblAwbNo.getText() + " ";

                                    TextView lblAwbComp = (TextView) dataRow.getChildAt(1);
                                    dataShare = dataShare + lblAwbComp.getText().toString().replace(" To ", "-");
                                }
                            }
                        }
                    }
                } else {
                    /*Whole From Center group up to its total row*/
                    for (int i = 0; i < tblChild.getChildCount(); i++) {
                        View nextChild = tblChild.getChildAt(i);
                        if (nextChild instanceof TableRow) {
                            TableRow dataRow = (TableRow) nextChild;
                            if (isDisplayData && dataRow.getTag().toString().equals("TOTAL OUT")) {
                                //Last node data
                                isDisplayData = false;
                                TextView tvTotal = (TextView) dataRow.getChildAt(0);
                                dataShare = dataShare + ReturnDashedLine() + "\n *" + tvTotal.getText() + "*";
                            } else if (dataRow.getTag().equals(buttonId)) {
                                isDisplayData = true;
                                TextView d = (TextView) dataRow.getChildAt(dataRow.getChildCount() == 3 ? 2 : 1);
                                dataShare = "*" + d.getText() + "*";
                            } else if (isDisplayData) {
                                TextView d = (TextView) dataRow.getChildAt(dataRow.getChildCount() == 3 ? 2 : 1);
                                if (d.getText().toString().contains("Out To")) {
                                    TextView toCenter = (TextView) dataRow.getChildAt(2);
                                    dataShare = dataShare + ReturnDashedLine() + "\n *" + toCenter.getText() + "*" + ReturnDashedLine();
                                } else {
                                    if (d.getText().toString().contains("In Date")) {
                                        continue;
                                    }
                                    if (!dataShare.equals("")) {
                                        dataShare = dataShare + "\n";
                                    }
                                    TextView lblAwbNo = (TextView) dataRow.getChildAt(0);
                                    dataShare = dataShare + lblAwbNo.getText() + " ";

                                    TextView lblAwbComp = (TextView) dataRow.getChildAt(1);
                                    dataShare = dataShare + lblAwbComp.getText().toString().replace(" To ", "-");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On an exception the message is toasted, and whatever text was built before it is
                // still sent below.
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            if (!dataShare.equals("")) {
                try {
                    String ibCDesc = ib.getContentDescription().toString();
                    if (ibCDesc.equals("WhatsApp")) {
                        Intent sendIntent = new Intent();
                        // Restricting the intent to the com.whatsapp package makes startActivity
                        // throw when that app is absent; the catch turns this into a toast.
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, dataShare.toLowerCase());
                        sendIntent.setType("text/plain");
                        sendIntent.setAction(Intent.ACTION_SEND);
                        startActivity(sendIntent);
                    } else {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("", dataShare.toLowerCase());
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error While Sharing Data...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private String ReturnDashedLine(){
        return "\n------------------------------------------------------";
    }
}
