/*
 * Checks how the app handles incoming push messages. A message with a title and text posts a
 * notification, and tapping it opens the home screen with that message in a dialog. A message with
 * neither title nor text posts nothing.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import org.junit.Test;

public class PushTest extends AppTestBase {

    @Test
    public void notificationOpensHomeWithTheMessage() throws Exception {
        phone.launch().push("Rates", "New rates from April").push("Holiday", "Offices closed on Monday");
        // Two pushes leave a single notification that carries the second text, so a later push
        // replaces the earlier one instead of adding another.
        assertEquals(1, phone.notifications().size());
        Notification n = phone.notifications().get(0);
        assertEquals("Offices closed on Monday", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        phone.tap("Holiday");
        assertEquals(HomeActivity.class, phone.activity().getClass());
        String screen = phone.screen();
        // The dialog holds only the tapped message, so the first push's April text must be absent.
        assertTrue(screen.contains("dialog:\n") && screen.contains("Offices closed on Monday") && !screen.contains("April"));
        assertEquals(0, phone.notifications().size());
    }

    @Test
    public void dataOnlyMessagePostsNothing() throws Exception {
        phone.launch().push(null, null);
        assertEquals(0, phone.notifications().size());
    }
}
