/*
 * Drives the app's login screen through Phone and checks which home activity each account reaches
 * and which menu captions it offers. Every Phone call settles the app's worker threads and main
 * looper before it returns, so each assertion sees the finished screen. The menu helper turns a
 * table of button rows into their captions in row order. Other tests read state back through SQL
 * on the service and through a DbHelper opened on the app.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTestBase {

    /**
     * Taps the "Login" caption first, so it only works from a screen that shows it, such as
     * HomeActivity after a logout or back.
     */
    Phone login(String user, String password) throws Exception {
        return phone.tap("Login").type("edtLoginUserName", user).type("edtLoginPassword", password).tap("btnLogin");
    }

    /**
     * Every child of the table must be a TableRow and every cell a Button, or the casts throw.
     * Captions pass through Phone.normal, so a caption broken over two lines compares equal to the
     * same words with one space.
     */
    List<String> menu(String table) {
        List<String> captions = new ArrayList<>();
        TableLayout t = phone.view(table);
        for (int i = 0; i < t.getChildCount(); i++) {
            TableRow r = (TableRow) t.getChildAt(i);
            for (int j = 0; j < r.getChildCount(); j++) captions.add(Phone.normal(((Button) r.getChildAt(j)).getText()));
        }
        return captions;
    }

    @Test
    public void eachDesignationLandsOnItsHome() throws Exception {
        phone.launch();
        login("hoadmin", "admin123");
        assertEquals(SuperUserHome.class, phone.activity().getClass());
        // Counts buttons across all rows, not rows.
        assertEquals(13, menu("SuperUserHomeTableMenu").size());
        phone.tap("Logout");
        assertEquals(UserLogin.class, phone.activity().getClass());

        // Logout already left UserLogin on top, so the fields are typed directly. login() would
        // first look for a "Login" caption.
        phone.type("edtLoginUserName", "houser").type("edtLoginPassword", "ho123").tap("btnLogin");
        // pattern 1111000011011: no DRS scan, Docs-MFAX, weight audit, booking register or OTP entries
        assertEquals(List.of("Booking Summary", "Booking Summary [ALL]", "Booking Analysis", "Booking Analysis [ALL]",
                "Change Center Status", "Branch Wise Lock", "Password Change", "Logout"), menu("SuperUserHomeTableMenu"));
        phone.tap("Logout").type("edtLoginUserName", "romgr").type("edtLoginPassword", "ro123").tap("btnLogin");
        assertEquals(RoMgrHome.class, phone.activity().getClass());
        assertEquals(5, menu("RoMgrHomeTableMenu").size());
        phone.tap("Logout").type("edtLoginUserName", "bradmin").type("edtLoginPassword", "br123").tap("btnLogin");
        assertEquals(BranchAdminHome.class, phone.activity().getClass());

        // Back from BranchAdminHome lands on HomeActivity, which still shows "Login", so login()
        // works again.
        phone.back();
        assertEquals(HomeActivity.class, phone.activity().getClass());
        // A customer stays on HomeActivity, and only its menu changes.
        login("shah", "cust123");
        assertEquals(HomeActivity.class, phone.activity().getClass());
        assertEquals(List.of("Pickup Request", "Document Register", "Bill Register", "Account Ledger", "Password Change", "Logout"),
                menu("HomeTableMenu"));
        assertEquals(Integer.valueOf(101), ((AppCommon) phone.app).getIntReference());
        phone.type("HomeAWBNo", "100000000001").tap("HomeBtnTracking");
        assertEquals(DocTrackFull.class, phone.activity().getClass());
        // After logout the same table shrinks to two entries.
        phone.back().tap("Logout");
        assertEquals(List.of("Pickup Request", "Login"), menu("HomeTableMenu"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        phone.launch();
        login("shah", "wrong");
        assertEquals(UserLogin.class, phone.activity().getClass());
        assertEquals("Invalid User Name or Password...", phone.toast());
        // Phone.type clears the field's error before typing, so the error read after the tap comes
        // from this empty password alone.
        phone.type("edtLoginPassword", "").tap("btnLogin");
        assertEquals("Enter Password", ((EditText) phone.view("edtLoginPassword")).getError().toString());
    }

    @Test
    public void otpUserMustGiveTheSentOtp() throws Exception {
        phone.launch();
        login("surat", "otp123");
        assertEquals(UserLogin.class, phone.activity().getClass());
        phone.type("edtLoginOtp", "000000x").tap("btnLoginVerifyOtp");
        assertEquals("Invalid OTP", ((EditText) phone.view("edtLoginOtp")).getError().toString());
        phone.tap("btnLoginResendOtp");
        // The OTP is read from the app_user row after the resend, so the test uses whatever value
        // the resend stored.
        String otp = (String) service.value("SELECT otp FROM app_user WHERE login = 'surat'");
        phone.type("edtLoginOtp", otp).tap("btnLoginVerifyOtp");
        assertEquals(RoMgrHome.class, phone.activity().getClass());
    }

    @Test
    public void oldAppVersionCannotLogin() throws Exception {
        // The setting changes before launch, so the app reads the raised minimum when it starts.
        service.update("UPDATE setting SET val = '1.1' WHERE name = 'min_app_version'");
        phone.launch().tap("Login");
        assertTrue(phone.screen().contains("Update the app to Login"));
        phone.dialog("OK");
        assertFalse(phone.view("btnLogin").isEnabled());
    }

    @Test
    public void changedPasswordIsTheNextLogin() throws Exception {
        phone.launch();
        login("patel", "cust456").tap("Password Change");
        // Confirmation and new password differ by one character, so the change is refused and the
        // screen stays on PasswordChange.
        phone.type("edtOldPassword", "cust456").type("edtNewPassword", "new789").type("edtConfirmPassword", "new788").tap("btnChangePassword");
        assertEquals(PasswordChange.class, phone.activity().getClass());
        phone.type("edtConfirmPassword", "new789").tap("btnChangePassword");
        assertEquals("Password Changed Successfully...", phone.toast());
        assertEquals(HomeActivity.class, phone.activity().getClass());
        phone.tap("Logout");
        // The old password must now fail, and the new one is typed over it on the same UserLogin
        // screen.
        login("patel", "cust456");
        assertEquals("Invalid User Name or Password...", phone.toast());
        phone.type("edtLoginPassword", "new789").tap("btnLogin");
        assertEquals("CUSTOMER", ((AppCommon) phone.app).getStrDesignation());
    }

    @Test
    public void deliveryBoyLoginFillsTheLocalLists() throws Exception {
        phone.launch();
        login("dboy1", "dboy123");
        assertEquals(List.of("Pickup Request", "Area Master", "Hand Written DRS", "Upload Pending", "Password Change", "Logout"),
                menu("HomeTableMenu"));
        // Opens the app's local database to check the lists the login filled.
        DbHelper db = new DbHelper(phone.app);
        assertEquals(List.of("DELIVERED", "DOOR LOCKED", "ADDRESS NOT FOUND", "REFUSED"), column(db.getReasonList()));
        assertEquals(List.of("DOCUMENT", "PARCEL", "SUPERFAST"), column(db.getProductList()));
        assertEquals(6, column(db.getCenterList()).size());
        assertEquals(2, column(db.getAreaList()).size());
        Cursor user = db.getUserDetail();
        assertTrue(user.moveToFirst());
        assertEquals("dboy1", user.getString(2));
    }

    /**
     * Collects the last column of each row, starting from the cursor's current position, so a
     * cursor that was already moved yields fewer values. An empty cursor gives an empty list.
     */
    static List<String> column(Cursor c) {
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(c.getColumnCount() - 1));
        return values;
    }
}
