package com.cyrolix.shreetirupaticourier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Public home screen: AWB tracking box and a menu built from the entries this user may see; shows
 * the title and message of a tapped notification.
 */
public class HomeActivity extends AppCompatActivity {

    EditText edtNo;
    Button btnNo;

    /**
     * The menu text doubles as a key for the click handler, as in the other homes. Order must
     * match menuIcon.
     */
    String[] menuItem = {};
    int[] menuIcon = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);

        edtNo = (EditText) findViewById(R.id.HomeAWBNo);
        btnNo = (Button) findViewById(R.id.HomeBtnTracking);

        edtNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (new AppCommon().isConnected(getApplicationContext())) {
                    return callFunction();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (new AppCommon().isConnected(getApplicationContext())) {
                    callFunction();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nwErrorName, Toast.LENGTH_LONG).show();
                }
            }
        });

        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                Button b = (Button) v1;
            }
        };
        new AppCommon().generateMenu(menuPattern(), menuItem, menuIcon, ocl, (TableLayout) findViewById(R.id.HomeTableMenu), getApplicationContext());

        // A tapped notification opens this screen with its title and message.
        String title = getIntent().getStringExtra("title");
        String msg = getIntent().getStringExtra("msg");
        if (title != null || msg != null) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("OK", null).show();
        }
    }

    /**
     * One flag per menu entry: the entries of the logged-in user's designation.
     */
    String menuPattern() {
        return "";
    }

    /**
     * Checks the AWB number and opens the tracking screen; returns true only when that screen was
     * started.
     */
    public Boolean callFunction() {
        try {
            if (edtNo.getText().toString().trim().length() < 12) {
                edtNo.setError("Enter Valid AWB No.");
                return false;
            } else {
                edtNo.setError(null);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtNo.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                Intent i1 = new Intent(getApplicationContext(), DispTrackingData.class);
                i1.putExtra("AwbNo", edtNo.getText().toString());
                startActivity(i1);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
