package com.cyrolix.shreetirupaticourier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import courierservice.CourierService;

/** Each test gets its own stand-in service with fresh seed data, and a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected CourierService service;
    protected Phone phone;

    @Before
    public void startService() throws Exception {
        // A new service per test lets tests change its data without affecting each other.
        service = CourierService.start();
        phone = new Phone();
    }

    @After
    public void stopService() throws Exception {
        // Runs after every test, including a failed one, so the next test can start its own
        // service.
        service.stop();
    }

    /** From the launcher to the home of the given user. */
    protected Phone loginFromStart(String user, String password) throws Exception {
        // Returns the phone so that a test can chain further steps.
        return phone.launch().tap("Login").type("edtLoginUserName", user).type("edtLoginPassword", password).tap("btnLogin");
    }

    /**
     * The view must be a TextView; its text is passed through Phone.normal before comparing.
     */
    protected String text(String id) {
        return Phone.normal(((android.widget.TextView) phone.view(id)).getText());
    }
}
