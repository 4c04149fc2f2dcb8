package com.cyrolix.shreetirupaticourier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableRow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a phone, for the tests and the app's start: starts the launcher activity,
 * follows the activities the app starts and finishes, lets the app's threads and the main looper
 * finish, answers permission requests as a user tapping Allow, and finds, types into and taps
 * views by id name or text.
 */
public class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack, top last. Only the top controller is resumed; the ones below have been
     * paused and stopped.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Every activity started, in order. */
    public final List<Class<?>> history = new ArrayList<>();
    /** The last intent the app sent to another app (camera, scanner, share), which the host answers. */
    public Intent foreign;
    /**
     * Keyed by identity, so each controller maps to the intent that started it even if two
     * controllers compare equal. settle() uses it to send a finished screen's result back.
     */
    final java.util.Map<Object, Intent> requests = new java.util.IdentityHashMap<>();
    /** Activities the app started while a permission dialog was being answered. */
    final List<Intent> pending = new ArrayList<>();
    /** Every intent the app sent to another app, in order. */
    final List<Intent> sent = new ArrayList<>();
    /** How much of history, toasts and sent intents screen() has shown, and whether the clipboard changed since. */
    int shownStarts, shownToasts, shownSent;
    boolean clipChanged;

    public Phone() {
        // Registered under MediaStore's own authority, so the app's MediaStore calls reach it.
        Robolectric.setupContentProvider(androidhost.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        clipboard().addPrimaryClipChangedListener(() -> clipChanged = true);
    }

    android.content.ClipboardManager clipboard() {
        return (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    }

    /** Starts the manifest's launcher activity. */
    public Phone launch() throws Exception {
        // Null when the manifest declares no launcher activity, and start then fails on it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Starts an activity the way the app itself would, then settles. */
    @SuppressWarnings("unchecked")
    public Phone start(Intent intent) throws Exception {
        // Only explicit intents can be started; an intent without a component fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        boolean cleared = false;
        // With CLEAR_TOP and an earlier instance at index i, everything from i up is destroyed,
        // and that instance too. A new instance is then built rather than the old one reused. The
        // top is paused and stopped first, since it is the only one still resumed.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size() && !cleared; i++) {
                if (stack.get(i).get().getClass() == type) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                    while (stack.size() > i) stack.remove(stack.size() - 1).destroy();
                    cleared = true;
                }
            }
        }
        // The screen underneath is only stopped, not destroyed, so back returns to it.
        if (!stack.isEmpty() && !cleared) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        requests.put(controller, intent);
        history.add(type);
        controller.create();
        // Answered between create and start, so a request made in onCreate gets its answer before
        // onStart and onResume, and other activities started in onCreate are queued rather than
        // lost.
        answerPermissions();
        controller.start().postCreate(null).resume().visible();
        return settle();
    }

    public Activity activity() {
        return stack.get(stack.size() - 1).get();
    }

    /** Answers the permission dialogs the app has opened, keeping the other activities it started. */
    void answerPermissions() throws Exception {
        // Drains every activity the app started. Permission requests are answered now, and the
        // rest wait in pending for settle().
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) allow(next);
            else pending.add(next);
        }
    }

    /** The permission controller's dialog, answered as a user tapping Allow. */
    void allow(Intent request) throws Exception {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        for (var asked = shadowOf(activity()).getNextStartedActivityForResult(); asked != null;
                asked = shadowOf(activity()).getNextStartedActivityForResult()) {
            // Matched by identity or by filterEquals, which ignores extras. If no request of the
            // top activity matches, nothing is answered.
            if (asked.intent == request || asked.intent.filterEquals(request)) {
                shadowOf(app).grantPermissions(names);
                // Every permission asked for is granted.
                int[] granted = new int[names.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted);
                // The activity's own dispatch, which also ends its pending request.
                java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
                dispatch.setAccessible(true);
                // Goes to the current top activity with the request code it used.
                dispatch.invoke(activity(), asked.requestCode, answer);
                return;
            }
        }
    }

    /** Lets the app's worker threads and the main looper finish, following started and finished activities. */
    public Phone settle() throws Exception {
        // At most 20 seconds; after that it returns as it stands, with no error.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Whether the app was quiet is read before looking for what it did, so that a worker
            // that starts an activity and ends in between is not missed.
            boolean quiet = !workersAlive() && shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            answerPermissions();
            // One started activity per pass. An in-app one returns through start(), which settles
            // again, so a chain of screens is followed.
            Intent next = pending.isEmpty() ? null : pending.remove(0);
            // In-app means the class lies in the app's package; everything else counts as sent to
            // another app.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().startsWith(app.getPackageName() + ".")) {
                return start(next);
            } else if (next != null) {
                foreign = next;
                sent.add(next);
            }
            boolean closed = false;
            // Top-down, so removing one does not shift the indexes still to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    ActivityController<? extends Activity> c = stack.remove(i);
                    // Only the top was resumed, so only it needs pausing and stopping; the others
                    // are already stopped.
                    if (top) c.pause().stop();
                    c.destroy();
                    Activity done = c.get();
                    if (top && !stack.isEmpty()) {
                        // The result goes back to the screen that asked for it, if it did.
                        try {
                            // Removing the entry also drops the finished screen's intent.
                            // receiveResult throws when the screen below did not start it for a
                            // result, which is then ignored.
                            shadowOf(activity()).receiveResult(requests.remove(c), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                        } catch (RuntimeException notForResult) {
                        }
                    }
                    // The screen revealed comes back to the foreground.
                    if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    closed = true;
                }
            }
            // Another pass, since a revealed screen may start more work.
            if (closed) continue;
            // Stops only if the app was quiet before this pass and nothing is left to start.
            if (quiet && pending.isEmpty()) {
                focus();
                break;
            }
            Thread.sleep(20);
        }
        return this;
    }

    /** A phone's window gives the first focusable view the focus, and reports the focused view. */
    void focus() {
        if (stack.isEmpty()) return;
        View decor = activity().getWindow().getDecorView();
        // Only when nothing has focus yet, so focus a test has moved stays where it is.
        if (decor.findFocus() == null) decor.requestFocus(View.FOCUS_DOWN);
        shadowOf(activity()).setCurrentFocus(decor.findFocus());
    }

    /** The app's own threads, and AsyncTask workers that are busy rather than waiting for work. */
    static boolean workersAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Any live thread with a default "Thread-" name counts as busy, not only the app's
            // own. An AsyncTask worker that is waiting or sleeping does not count.
            if (t.isAlive() && t.getName().startsWith("Thread-")) return true;
            if (t.getName().startsWith("AsyncTask #") && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) return true;
        }
        return false;
    }

    /** The view whose id name or text is given, in the open dialog first, then in the screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so its views win over the screen's.
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), key) : null;
        if (found == null) found = find(activity().getWindow().getDecorView(), key);
        if (found == null) throw new AssertionError("no view " + key + " on " + activity().getClass().getSimpleName());
        return (T) found;
    }

    View find(View v, String key) {
        // Invisible views are skipped with all their children.
        if (v.getVisibility() != View.VISIBLE) return null;
        // A key of 1 to 9 digits also matches the numeric id; for example "1234" finds the view
        // with id 1234. Nine digits always fit an int.
        if (key.equals(idName(v)) || key.matches("\\d{1,9}") && v.getId() == Integer.parseInt(key)) return v;
        // Compared after normalising whitespace, so "View On\n Map:" matches "View On Map:". The
        // search is depth first and the first match wins.
        if (v instanceof TextView && normal(((TextView) v).getText()).equals(normal(key))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String normal(CharSequence s) {
        // Each run of whitespace becomes one space and the ends are trimmed: " A\n  B " gives "A
        // B".
        return s.toString().replaceAll("\\s+", " ").trim();
    }

    String idName(View v) {
        // A view without an id, or with an id that has no resource name, gives null.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    public Phone type(String key, String text) throws Exception {
        TextView v = view(key);
        // Focus first, so the field's focus listeners run as they would on a phone.
        v.requestFocus();
        // Typing on a phone clears the field's error, as its key events do.
        v.setError(null);
        v.setText(text);
        return settle();
    }

    public Phone tap(String key) throws Exception {
        // A notification whose title equals the key is tapped instead of any view with that text.
        for (android.service.notification.StatusBarNotification shown : notificationManager().getActiveNotifications()) {
            android.app.Notification n = shown.getNotification();
            if (key.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))) {
                // Auto-cancel removes the notification, as a real tap does.
                if ((n.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) notificationManager().cancel(shown.getTag(), shown.getId());
                n.contentIntent.send();
                return settle();
            }
        }
        View v = view(key);
        // A caption that is not clickable itself stands for the control beside it.
        if (!v.isClickable() && v.getParent() instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) v.getParent();
            int i = row.indexOfChild(v);
            if (i + 1 < row.getChildCount() && row.getChildAt(i + 1).isClickable()) v = row.getChildAt(i + 1);
        }
        v.performClick();
        return settle();
    }

    /** Chooses an item of a spinner or an autocomplete box by its text. */
    public Phone pick(String key, String item) throws Exception {
        View v = view(key);
        if (v instanceof AutoCompleteTextView) {
            AutoCompleteTextView box = (AutoCompleteTextView) v;
            box.setText(item);
            for (int i = 0; i < box.getAdapter().getCount(); i++) {
                // A match on a later item completes again; with no match, only the text is set.
                if (String.valueOf(box.getAdapter().getItem(i)).equals(item)) box.performCompletion();
            }
        } else {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The last matching item stays selected; with no match, the selection is
                // unchanged.
                if (String.valueOf(list.getAdapter().getItem(i)).equals(item)) list.setSelection(i);
            }
        }
        return settle();
    }

    /**
     * What the messaging service of a phone does with a push message: hands it to each service of
     * the app registered for com.google.firebase.MESSAGING_EVENT. Without a title and text the
     * message carries data only.
     */
    public Phone push(String title, String text) throws Exception {
        android.os.Bundle message = new android.os.Bundle();
        message.putString("from", "host");
        if (title != null) {
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.title", title);
            message.putString("gcm.n.body", text);
        } else {
            message.putString("msg", "data only");
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Each service registered for the action gets its own new instance, which is created but
        // never destroyed.
        for (android.content.pm.ResolveInfo service : app.getPackageManager().queryIntentServices(event, 0)) {
            Class<? extends android.app.Service> type = Class.forName(service.serviceInfo.name).asSubclass(android.app.Service.class);
            com.google.firebase.messaging.FirebaseMessagingService receiver =
                    (com.google.firebase.messaging.FirebaseMessagingService) Robolectric.buildService(type).create().get();
            receiver.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(message));
        }
        return settle();
    }

    android.app.NotificationManager notificationManager() {
        return (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    public List<android.app.Notification> notifications() {
        List<android.app.Notification> shown = new ArrayList<>();
        for (android.service.notification.StatusBarNotification n : notificationManager().getActiveNotifications()) shown.add(n.getNotification());
        return shown;
    }

    /** Answers the camera request with a picture file written where the app asked for it. */
    public Phone photo() throws Exception {
        // A 400 by 300 picture in one colour, written as a JPEG at quality 90.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.rgb(230, 113, 21));
        // foreign must be the camera intent. The URI's path is used as a file path, so it has to
        // be a file URI.
        android.net.Uri out = foreign.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // No data intent, as a camera returns when it was given an output file.
        shadowOf(activity()).receiveResult(foreign, Activity.RESULT_OK, null);
        return settle();
    }

    /** Answers the barcode scanner with a code, as zxing's scanner returns it. */
    public Phone scan(String code) throws Exception {
        shadowOf(activity()).receiveResult(foreign, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        return settle();
    }

    /** Answers the open date picker with a date given as YYYY-MM-DD. */
    public Phone date(String isoDate) throws Exception {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] p = isoDate.split("-");
        DatePicker dp = picker.getDatePicker();
        // DatePicker months count from 0, so month 1 is passed as 0.
        dp.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        return settle();
    }

    /** Taps a button of the open dialog by its text. */
    public Phone dialog(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button b = (Button) find(dialog.getWindow().getDecorView(), text);
        if (b == null) throw new AssertionError("no dialog button " + text);
        b.performClick();
        return settle();
    }

    public Phone back() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back closes an open dialog before it reaches the activity.
        if (dialog != null && dialog.isShowing()) dialog.cancel();
        else activity().onBackPressed();
        return settle();
    }

    public void shot(String file) throws Exception {
        View root = activity().getWindow().getDecorView();
        // At least 1 by 1, since a bitmap cannot have a zero side and a screen that has not been
        // laid out measures 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The activities started, the intents sent to other apps, the toast and the clipboard's text,
     * each the first time it is shown; then the foreground activity, its visible views with id name
     * and text, the notifications and any open dialog.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        List<String> started = new ArrayList<>();
        // Only the screens started since the last call; the counters below advance the same way
        // for intents and toasts.
        for (Class<?> type : history.subList(shownStarts, history.size())) started.add(type.getSimpleName());
        if (!started.isEmpty()) out.append("started: ").append(String.join(" > ", started)).append('\n');
        shownStarts = history.size();
        for (Intent i : sent.subList(shownSent, sent.size())) {
            out.append("sent to another app: ").append(i.getAction());
            if (i.getPackage() != null) out.append(", package ").append(i.getPackage());
            if (i.getData() != null) out.append(", data ").append(i.getData());
            if (i.getStringExtra(Intent.EXTRA_TEXT) != null) out.append(", text: ").append(i.getStringExtra(Intent.EXTRA_TEXT));
            out.append('\n');
        }
        shownSent = sent.size();
        if (ShadowToast.shownToastCount() > shownToasts) out.append("toast: ").append(toast()).append('\n');
        shownToasts = ShadowToast.shownToastCount();
        // Only when the clipboard changed since the last call.
        if (clipChanged) out.append("clipboard: ").append(clipboard().getPrimaryClip().getItemAt(0).getText()).append('\n');
        clipChanged = false;
        out.append("activity: ").append(activity().getClass().getSimpleName()).append('\n');
        dump(activity().getWindow().getDecorView(), out);
        for (android.app.Notification n : notifications()) {
            out.append("notification: ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(" | ")
                    .append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            dump(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    void dump(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A table row prints as one line. Text cells give their text, other cells with a content
        // description give "[description #id]", and cells with neither are left out. The row's
        // children are not visited further.
        if (v instanceof TableRow) {
            List<String> cells = new ArrayList<>();
            for (int i = 0; i < ((TableRow) v).getChildCount(); i++) {
                View c = ((TableRow) v).getChildAt(i);
                if (c instanceof TextView) cells.add(normal(((TextView) c).getText()));
                else if (c.getContentDescription() != null) cells.add("[" + c.getContentDescription() + " #" + c.getId() + "]");
            }
            if (!cells.isEmpty()) out.append("  row: ").append(String.join(" | ", cells)).append('\n');
            return;
        }
        String id = idName(v);
        if (v instanceof TextView) {
            out.append("  ").append(id == null ? "" : id + ": ");
            if (v instanceof android.widget.CompoundButton) out.append(((android.widget.CompoundButton) v).isChecked() ? "[x] " : "[ ] ");
            out.append(normal(((TextView) v).getText()));
            if (((TextView) v).getError() != null) out.append(" (error: ").append(((TextView) v).getError()).append(')');
            out.append('\n');
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getSelectedItem() != null) {
            out.append("  ").append(id).append(": ").append(((AdapterView<?>) v).getSelectedItem()).append('\n');
        } else if (id != null && !(v instanceof ViewGroup)) {
            out.append("  ").append(id).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
