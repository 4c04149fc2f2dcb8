/*
 * Tests the launch path. Splash leads to the greeting screen only when the service has a greeting
 * for today, and that greeting image is saved to the app's folder on external storage. With no
 * greeting for today, or when the greeting call fails, splash goes straight to home.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class StartTest extends AppTestBase {

    @Test
    public void greetingOfTodayIsSavedAndShownBeforeHome() throws Exception {
        File greeting = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.cyrolix.shreetirupaticourier/Greeting.jpg");
        phone.launch();
        assertTrue(greeting.length() > 0);
        assertEquals(Arrays.asList(Splashscreen.class, SplashGreeting.class, HomeActivity.class), phone.history);
    }

    @Test
    public void withoutGreetingOfTodaySplashGoesStraightHome() throws Exception {
        // Removing only the greetings whose date range covers today leaves none to show.
        service.update("DELETE FROM greeting WHERE CURRENT_DATE BETWEEN start_date AND end_date");
        phone.launch();
        assertEquals(Arrays.asList(Splashscreen.class, HomeActivity.class), phone.history);
    }

    @Test
    public void failedGreetingCallStillReachesHome() throws Exception {
        // Dropping the table makes the greeting call fail, and the launch must still end on home.
        service.update("DROP TABLE greeting");
        phone.launch();
        assertEquals(Arrays.asList(Splashscreen.class, HomeActivity.class), phone.history);
    }
}
