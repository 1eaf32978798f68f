package com.weldaro.lum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.weldaro.lum.utils.SPUtils;

import stubserver.StubServer;

/**
 * Drives the app as a user would, for the start and the tests: starts the backend stand-in and the
 * manifest's launcher activity, grants the permissions the app asks for, runs the main looper while
 * the network answers, and follows each activity the app starts.
 */
public class AppDriver {

    public final StubServer server;
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private ShadowActivity.PermissionsRequest lastAnswered;

    /**
     * The latest driver, so that the next constructor can close its screens before the new test
     * starts.
     */
    private static AppDriver previous;

    /**
     * Starts (or resets) the stand-in. The screens of the previous driver in this sandbox are
     * given the answers still on their way, then closed and EventBus's default bus is renewed, so that nothing of an earlier test hears this
     * test's events.
     */
    public AppDriver() throws Exception {
        if (previous != null) {
            previous.drain(); // answers still on their way reach the screens that asked
            for (ActivityController<? extends Activity> c : previous.screens) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // a screen the app had closed already
                }
            }
            previous.drain(); // and what closing them sent off ends before this test
        }
        previous = this;
        // Clearing the static instance makes EventBus.getDefault() build a new bus, so subscribers
        // that earlier screens registered never hear this test's posts.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = StubServer.start();
    }

    /** Lets the latest driver's requests end (see AppTest). */
    public static void settle() {
        if (previous != null) previous.drain();
    }

    /** Runs the app until no request is on its way, then a little longer; what fails meanwhile is dropped. */
    private void drain() {
        try {
            // OkGo's base Request keeps its OkHttpClient in a private static CLIENT; its
            // dispatcher counts the running and queued calls.
            Field client = com.lzy.okgo.request.base.Request.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            until(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            // The call may end before its callback runs on the main looper; the extra 500 ms lets
            // that callback run.
            run(500);
        } catch (Exception ignored) {
            // a late answer that a closed screen could not take
        }
    }

    /** The text of the app's latest toast (T's custom view, or a plain one), or "". */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        View v = ShadowToast.getLatestToast().getView();
        // T's custom layout carries its text in a TextView with the id tv; a plain toast has no
        // such view.
        TextView tv = v == null ? null : v.findViewById(R.id.tv);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores a session as an earlier login leaves it (the jwt the stand-in issues for the user, and
     * last_login_type "1" student or "2" teacher), so that launch() opens that user's home.
     */
    public void signedIn(String lastLoginType, String uid) {
        SPUtils.put(app(), "jwt", server.issueToken(uid, lastLoginType));
        SPUtils.put(app(), "last_login_type", lastLoginType);
    }

    /** Builds and shows the activity that the manifest names as MAIN/LAUNCHER. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; this throws if the manifest declares no launcher activity.
        main.setClassName(app(), found.get(0).activityInfo.name);
        return open(main);
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The newest screen. */
    public Activity current() {
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Runs the app for about the given time: the main looper, answers to permission requests
     * (granted), and each activity started meanwhile, which becomes the current screen.
     */
    public void run(long millis) throws Exception {
        // Counted in wall time. Each step moves the looper 50 ms but takes at least 10 ms of wall
        // time, so run(500) can move the looper by up to about 2500 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs the app until the condition holds, for at most 15 s; answers the condition. */
    public boolean until(BooleanSupplier condition) throws Exception {
        // At most 15000 ms of wall time. The condition is checked after each step, never before
        // the first one.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** Runs the app until a screen of the given class is the current one. */
    public <A extends Activity> A until(Class<A> cls) throws Exception {
        if (!until(() -> cls.isInstance(current()))) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is " + current().getClass().getSimpleName());
        }
        return cls.cast(current());
    }

    private void step() throws Exception {
        // Moves the paused looper's clock 50 ms and runs what fell due; the sleep gives the
        // network threads time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
        if (!screens.isEmpty()) {
            Activity a = current();
            ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
            // Compared by identity: the same request stays the last one requested until a new one
            // comes, so each request is answered only once.
            if (req != null && req != lastAnswered) {
                lastAnswered = req;
                // Granted on the application's shadow as well, so later permission checks see the
                // grant and do not ask again.
                shadowOf(app()).grantPermissions(req.requestedPermissions);
                int[] granted = new int[req.requestedPermissions.length];
                for (int i = 0; i < granted.length; i++) granted[i] = PackageManager.PERMISSION_GRANTED;
                answer(a, req, granted);
            }
        }
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Implicit intents are only opened when they resolve to one of the app's own activities.
        // Any other intent is taken off the queue and dropped.
        if (next != null && next.getComponent() == null) {
            // an implicit intent opens the app's activity that declares it, as the system resolves it
            ResolveInfo found = app().getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
            if (found != null && app().getPackageName().equals(found.activityInfo.packageName)) next.setClassName(app(), found.activityInfo.name);
        }
        if (next != null && next.getComponent() != null) {
            // The started activity goes on top; the one that started it stays in screens beneath
            // it.
            open(next);
        }
    }

    /** Clicks the view with the id on the current screen, as a tap would. */
    public void click(int id) throws Exception {
        View v = current().findViewById(id);
        if (v == null) throw new AssertionError("no view " + id + " on " + current().getClass().getSimpleName());
        v.performClick();
        // One step, so that an activity or permission request the click caused is handled at once.
        step();
    }

    /** The first shown TextView under root whose text is the given one, in layout order, or null. */
    public static View find(View root, String text) {
        // A view that is not shown hides its whole subtree.
        if (root == null || !root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View f = find(((ViewGroup) root).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The texts of the current screen's shown TextViews, in layout order. */
    public List<String> texts() {
        return textsOf(current());
    }

    /** The texts of a screen's shown TextViews, in layout order. */
    public static List<String> textsOf(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // An empty text falls back to the hint in brackets, so an empty field whose hint is 搜索
            // reads "[搜索]".
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (h != null && h.length() > 0) out.add("[" + h + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * Ends the screens that called finish() as the system does (pause, stop, destroy: their onDestroy
     * runs), so the screen beneath becomes the current one again and comes back (its onResume runs).
     */
    public void closeFinished() throws Exception {
        int before = screens.size();
        // Walks from the end, so a removal never shifts the indices still to be visited.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) screens.remove(i).pause().stop().destroy();
        }
        // Only when something was closed: pausing and resuming the new top makes its onResume run
        // again.
        if (screens.size() < before && !screens.isEmpty()) screens.get(screens.size() - 1).pause().resume();
        step();
    }

    /** Draws the current screen into target/screens/NAME.png. */
    public File screenshot(String name) throws Exception {
        return screenshotOf(current(), name);
    }

    /** Draws a screen into target/screens/NAME.png. */
    public File screenshotOf(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        // Before layout the decor view is 0 by 0, and createBitmap throws on a zero size, so at
        // least 1 by 1 is drawn.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // Relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the current screen's newest permission request as a user who refuses it. */
    public void denyPermissions() {
        Activity a = current();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Marked as answered, so the next step does not grant it after all. This fails if the
        // screen has made no request.
        lastAnswered = req;
        int[] denied = new int[req.requestedPermissions.length];
        for (int i = 0; i < denied.length; i++) denied[i] = PackageManager.PERMISSION_DENIED;
        answer(a, req, denied);
    }

    /** Hands a permission answer to the activity as the system does, so that it may ask again later. */
    private static void answer(Activity a, ShadowActivity.PermissionsRequest req, int[] results) {
        // The extras the platform uses for a permission answer. The "@android:requestPermissions:"
        // who routes the result to onRequestPermissionsResult instead of onActivityResult.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, Activity.RESULT_OK, data);
    }

    /**
     * Hands the result of the current screen, which has finished, to the screen below it that
     * started it for a result (as the system does); that screen becomes the current one again.
     */
    public void returnResult() throws Exception {
        deliverResult();
        step();
    }

    /** Like returnResult, but runs nothing of the app afterwards (its pending work stays pending). */
    public void deliverResult() {
        // The top screen is removed without being destroyed. Its starting intent lets the screen
        // below match the result to its startActivityForResult request code.
        Activity done = screens.remove(screens.size() - 1).get();
        shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }
}
