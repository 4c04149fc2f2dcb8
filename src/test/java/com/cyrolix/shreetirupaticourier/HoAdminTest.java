/*
 * Covers three head-office admin settings: center status, branch lock and OTP status. Each test
 * fetches a record, changes it through the form, and checks the toast and the service's table. It
 * then fetches again to see the stored value come back.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;

public class HoAdminTest extends AppTestBase {

    boolean checked(String id) {
        return ((CheckBox) phone.view(id)).isChecked();
    }

    @Test
    public void centerStatusIsChangedAndReadBack() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Change Center Status");
        phone.type("edtHoCenterStatus", "VASTRAPUR").tap("btnHoCenterStatusGet");
        // The label joins id and name, and the update below lands on center 21, the id shown here.
        assertEquals("21/VASTRAPUR", text("lblCenterStatusName"));
        assertEquals("NAVRANGPURA", text("lblCenterStatusParentCenter"));
        assertTrue(checked("chkCenterStatusIsSp"));
        assertEquals("ACTIVE", ((Spinner) phone.view("cmbCenterStatus")).getSelectedItem());

        // SLEEP reaches the service table and is selected again after a fresh Get.
        phone.pick("cmbCenterStatus", "SLEEP").tap("btnHoCenterStatusUpdate");
        assertEquals("Branch Status Updated Successfully...", phone.toast());
        assertEquals("SLEEP", service.value("SELECT status FROM center WHERE id = 21"));
        phone.type("edtHoCenterStatus", "VASTRAPUR").tap("btnHoCenterStatusGet");
        assertEquals("SLEEP", ((Spinner) phone.view("cmbCenterStatus")).getSelectedItem());
    }

    @Test
    public void branchLockIsAppliedAndReadBack() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Branch Wise Lock");
        phone.type("edtLockBranchName", "ADAJAN").tap("btnHoLockGet");
        assertEquals("3", text("edtLockBackDateDaysEntry"));
        assertFalse(checked("chkLockp2"));
        // Each tap toggles a box; the stored value begins with the 5 typed, and fetching again
        // restores both the days and the boxes.
        phone.type("edtLockBackDateDaysEntry", "5").tap("chkLockp2").tap("chkLockf13").tap("btnHoLockApply");
        assertEquals("Lock Applied Successfully...", phone.toast());
        assertEquals("5|2|2", service.value("SELECT lock_days FROM center WHERE id = 13"));

        phone.type("edtLockBranchName", "ADAJAN").tap("btnHoLockGet");
        assertEquals("5", text("edtLockBackDateDaysEntry"));
        assertTrue(checked("chkLockp2") && checked("chkLockf13"));
        // An untouched box stays clear, so only the tapped boxes were set.
        assertFalse(checked("chkLockp1"));

        // another name typed after Get is not applied under the fetched branch
        phone.type("edtLockBranchName", "VASTRAPUR").tap("btnHoLockApply");
        assertEquals("Enter Branch Name...", phone.toast());
    }

    @Test
    public void otpTurnedOnIsAskedAtTheNextLogin() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Change OTP Status");
        phone.pick("cmbOtpUserType", "ROUSER").pick("cmbOtpUserList", "romgr");
        assertFalse(checked("chkOTP"));
        phone.tap("chkOTP").tap("btnOTPApply");
        assertEquals("OTP Status Updated Successfully...", phone.toast());
        assertEquals(true, service.value("SELECT otp_on FROM app_user WHERE login = 'romgr'"));

        // Logout here lands on a screen that already shows the login fields, so no Login tap is
        // needed; with OTP on, the login stays on UserLogin and shows the OTP section.
        phone.back().tap("Logout").type("edtLoginUserName", "romgr").type("edtLoginPassword", "ro123").tap("btnLogin");
        assertEquals(UserLogin.class, phone.activity().getClass());
        assertEquals(View.VISIBLE, phone.view("linearLoginOtp").getVisibility());
    }

    @Test
    public void otpStatusOfAnEmptyTypeOrARemovedUser() throws Exception {
        // Moving every HOUSER to another designation leaves that type empty, yet its user list
        // still holds one entry.
        service.update("UPDATE app_user SET designation = 'BRADMIN' WHERE designation = 'HOUSER'");
        loginFromStart("hoadmin", "admin123").tap("Change OTP Status");
        phone.pick("cmbOtpUserType", "HOUSER");
        assertEquals(1, ((Spinner) phone.view("cmbOtpUserList")).getCount());

        phone.pick("cmbOtpUserType", "ROUSER").pick("cmbOtpUserList", "romgr");
        // The user is removed on the server after being picked, so applying fails with the error
        // toast.
        service.update("DELETE FROM app_user WHERE login = 'romgr'");
        phone.tap("chkOTP").tap("btnOTPApply");
        assertEquals("Error while Updating OTP Status.Please try again.", phone.toast());
    }
}
