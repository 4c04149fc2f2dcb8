/*
 * Activity that only inflates layout_branch_admin_home on creation and holds no state or behavior
 * of its own.
 */
package com.cyrolix.shreetirupaticourier;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BranchAdminHome extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_branch_admin_home);
    }
}
