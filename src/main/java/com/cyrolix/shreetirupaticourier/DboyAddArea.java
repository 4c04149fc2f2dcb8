/*
 * Screen for adding, editing and deleting areas, each with a code and a name. The two text boxes
 * feed validateData and then callFunction, which inserts or updates through DbHelper and then
 * rebuilds the table through fillAreaList. The field areaId holds the editing state. It is 0 while
 * adding a new area. A tap on a name cell sets it through txtOnClick. clearControls sets it back
 * to 0. Save and Delete both read it to decide what to do.
 */
package com.cyrolix.shreetirupaticourier;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Views are looked up once in onCreate. The fields lbl and tr are reused as scratch references
 * while header and data rows are built, so they only point at the last cell or row created.
 */
public class DboyAddArea extends AppCompatActivity {

    // Text View objects
    TextView lbl;
    // Text Box objects
    EditText edtCode, edtName;
    // Button objects
    Button btnSave, btnReset, btnDelete;
    // Table Layout
    TableLayout tblData;
    //Table Row
   TableRow tr;
    //Object to DbHelper
    DbHelper objDb;
    // variable to hold the Area Id
    int areaId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dboy_add_area);
        edtCode = (EditText) findViewById(R.id.edtAreaCode);
        edtName = (EditText) findViewById(R.id.edtAreaName);
        btnSave = (Button) findViewById(R.id.btnAreaSave);
        btnReset = (Button) findViewById(R.id.btnAreaReset);
        btnDelete = (Button) findViewById(R.id.btnAreaDelete);
        tblData = (TableLayout) findViewById(R.id.tblAreaList);
        // to resize the 2nd column of the Table
        tblData.setColumnShrinkable(1, true);
        // object to DbHelper
        objDb = new DbHelper(getApplicationContext());
        // The table is filled before any listener is attached, so stored areas appear as soon as
        // the screen opens.
        try {
            fillAreaList();
        } catch (Exception ex) {
        }
        // The keyboard action key on the name box runs the same validate-then-save path as the
        // Save button. Returning true marks the action as handled even when validation fails, so
        // no default editor action follows.
        edtName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // validate the entered data before saving
                if (validateData()) {
                    callFunction();
                }
                return true;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate the entered data before saving
                if (validateData()) {
                    callFunction();
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearControls();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // areaId is still 0 until a name cell in the list has been tapped, so Delete needs
                // a selected row before the confirmation dialog is shown.
                if (areaId == 0) {
                    Toast.makeText(getApplicationContext(), "Select Area first to Delete...", Toast.LENGTH_SHORT).show();
                } else {
                    showInputDialog();
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast: empty code, then empty
     * name, then duplicate code. Input made only of spaces counts as empty because of trim.
     */
    private Boolean validateData() {
        if (edtCode.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter Area Code...", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtName.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter Area Name...", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            //to check the duplication of the Area code entered.
            if (areaId == 0) {
                if (objDb.isAreaCodeExist(edtCode.getText().toString(), "ADD", 0)) {
                    Toast.makeText(getApplicationContext(), "Duplicate Area Code Found...", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                if (objDb.isAreaCodeExist(edtCode.getText().toString(), "edit", areaId)) {
                    Toast.makeText(getApplicationContext(), "Duplicate Area Code Found...", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Both values are trimmed and upper-cased before storing, so a code typed as " n1 " is saved
     * as "N1". An areaId of 0 picks insertArea, and any other value updates that row.
     */
    private void callFunction() {
        try {
            if (areaId == 0) {
                objDb.insertArea(edtCode.getText().toString().trim().toUpperCase(),
                        edtName.getText().toString().trim().toUpperCase());
            } else {
                objDb.updateArea(areaId, edtCode.getText().toString().trim().toUpperCase(),
                        edtName.getText().toString().trim().toUpperCase());
            }
            // After the write the database is closed and the table rebuilt. clearControls then
            // sets areaId back to 0, so the next save inserts a new area rather than updating the
            // last one.
            objDb.closeDb();
            fillAreaList();
            clearControls();
            Toast.makeText(getApplicationContext(), "Area Saved Successfully...", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
        }
    }


    /**
     * Rebuilds the whole table from getAreaList. Removing every view first stops repeated calls
     * from stacking duplicate rows. The header is added only when the cursor has at least one row,
     * so an empty result leaves the table blank.
     */
    private void fillAreaList() {
        try {
            tblData.removeAllViews();
            Cursor cur = objDb.getAreaList();
            if (cur.moveToFirst()) {
                addTableHeader();
                do {
                    tr = new TableRow(getApplicationContext());
                    lbl = new TextView(getApplicationContext());
                    lbl.setText(cur.getString(cur.getColumnIndex("Area_Code")).toString());
                    lbl.setTextColor(Color.parseColor("#E67115"));
                    // The code cell's view id is Area_Id * 100 and the name cell's id is Area_Id
                    // itself, which txtOnClick takes as the area to edit. For example, Area_Id 7
                    // gives ids 700 and 7.
                    lbl.setId(cur.getInt(cur.getColumnIndex("Area_Id")) * 100);
                    lbl.setPadding(15, 0, 5, 20);
                    tr.addView(lbl);
                    lbl = new TextView(getApplicationContext());
                    lbl.setText(cur.getString(cur.getColumnIndex("Area_Name")).toString());
                    // Only the name cell gets a click listener and underline. It is the cell that
                    // carries the plain Area_Id that txtOnClick reads.
                    lbl.setId(cur.getInt(cur.getColumnIndex("Area_Id")));
                    lbl.setPaintFlags(lbl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    lbl.setTextColor(Color.parseColor("#E67115"));
                    lbl.setOnClickListener(txtOnClick);
                    lbl.setPadding(15, 0, 5, 0);
                    tr.addView(lbl);
                    tblData.addView(tr);
                } while (cur.moveToNext());
            }
            // The cursor and the database are closed only after every row is added. An exception
            // thrown inside the loop skips both and goes to the catch.
            cur.close();
            objDb.closeDb();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Adds one header row with white labels on the report header colour. fillAreaList calls it
     * right after clearing the table, so it is always the first row.
     */
    private void addTableHeader() {
        try {
            tr = new TableRow(getApplicationContext());
            tr.setBackgroundColor(getResources().getColor(R.color.reportHeaderRowColor));
            // First Table Header Column
            lbl = new TextView(getApplicationContext());
            lbl.setText("Area Code");
            lbl.setTextColor(Color.parseColor("#FFFFFF"));
            lbl.setPadding(15, 0, 5, 0);
            tr.addView(lbl);
            // Second Table Header Column
            lbl = new TextView(getApplicationContext());
            lbl.setTextColor(Color.parseColor("#FFFFFF"));
            lbl.setPadding(15, 0, 5, 0);
            lbl.setText("Area Name");
            tr.addView(lbl);
            tblData.addView(tr);
        } catch (Exception ex) {
        }
    }

    /**
     * Loads a tapped row into the form. Copying the cell's id into areaId switches Save to update
     * mode and gives Delete its target until clearControls runs.
     */
    public View.OnClickListener txtOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                TextView lbl = (TextView) v;
                // The code cell is the first cell of the clicked name's row. Looking it up by id
                // * 100 could find another row's cell, for example for ids 3 and 300.
                TextView lblArea = (TextView) ((TableRow) v.getParent()).getChildAt(0);
                // The clicked view is the name cell, so its id is the plain Area_Id, not the code
                // cell's id multiplied by 100.
                areaId = lbl.getId();
                edtCode.setText(lblArea.getText());
                edtName.setText(lbl.getText());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Setting the boxes to null empties them. Resetting areaId to 0 returns the form to add mode,
     * and the code box takes focus for the next entry.
     */
    private void clearControls() {
        edtCode.setText(null);
        edtName.setText(null);
        edtCode.requestFocus();
        areaId = 0;
    }

    /**
     * Shows a confirmation built from the dialogmessage layout. setCancelable(false) means only
     * the two buttons close it. The positive button is labelled "No" and just cancels. The
     * negative button is labelled "Yes" and performs the delete.
     */
    protected void showInputDialog() {
        // Create layout inflater object to inflate dialogmessage.xml file
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Inflate dialogmessage.xml for the dialog layout
        View promptView = layoutInflater.inflate(R.layout.dialogmessage, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Set dialogmessage.xml to alert dialog builder
        alertDialogBuilder.setView(promptView);

        TextView lblMessage = (TextView)promptView.findViewById(R.id.lblConfirmDialog);
        lblMessage.setText("Are you Sure to Delete this Area?");
        lblMessage.setTextSize(19);
        // Set Dialog Message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })

                .setNegativeButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The delete reads areaId before clearControls resets it to 0. The
                                // list is then rebuilt so the removed row disappears.
                                objDb.deleteArea(areaId);
                                clearControls();
                                fillAreaList();
                                Toast.makeText(getApplicationContext(), "Area Deleted Successfully...", Toast.LENGTH_SHORT).show();
                            }
                        });

        // Create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        // The dialog's buttons are styled only after show(), because getButton is read from the
        // dialog once it is showing.
        alert.show();

        alert.getWindow().setBackgroundDrawableResource(R.color.colorAccent);
        TableRow.LayoutParams btnParams = new TableRow.LayoutParams();
        btnParams.height = TableRow.LayoutParams.WRAP_CONTENT;
        btnParams.width = TableRow.LayoutParams.WRAP_CONTENT;
        // The 20-pixel right margin spaces "Yes" from "No". Only the "Yes" button receives these
        // layout params.
        btnParams.setMargins(0, 0, 20, 0);

        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setBackgroundColor(Color.parseColor("#80000000"));
        nbutton.setPadding(50, 0, 50, 0);
        nbutton.setLayoutParams(btnParams);
        nbutton.setTextColor(Color.parseColor("#FFFFFF"));


        // The "No" button gets the same background, padding and text colour as "Yes" but keeps its
        // default layout params.
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setBackgroundColor(Color.parseColor("#80000000"));
        pbutton.setPadding(50, 0, 50, 0);
        pbutton.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
