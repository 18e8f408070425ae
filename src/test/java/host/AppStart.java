/*
 * Launches the app in Robolectric and reports the screen it settles on, with the stub server
 * already running. main must set the PNG path and graphics-mode system properties before JUnitCore
 * runs the class, because Robolectric and the start test read them back later. launch, settle and
 * top share one stack of activity controllers. launch pushes onto it after pausing and stopping
 * the entry below, settle turns the main looper while launching what the app starts and dropping
 * what finishes, and top reads the last entry. texts, popup and save only read what is showing.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The start: the host's part of launching the app. Starts the stub server, launches the manifest's
 * launcher activity under its Application, turns the main looper, opens each activity the app
 * starts, and prints what the screen on top shows (saving a PNG where native graphics can draw).
 * Run by main (README "Start"); not a test surefire picks up. The tests use its host steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Launched activities, oldest first, with the last entry being top(). The list is empty until
     * the first launch, so calling top() before then throws IndexOutOfBoundsException.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        // The first argument is the port (default 8080) and the second is the PNG path (default
        // target/start.png). A port that is not a number throws NumberFormatException before
        // anything starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.setProperty("start.png", args.length > 1 ? args[1] : "target/start.png");
        // This is set as a system property before JUnitCore runs the class, so Robolectric sees it
        // when it builds the test environment. start then checks it to decide whether to save a
        // PNG.
        if (nativeGraphics()) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        StubServer server = StubServer.start(port);
        System.out.println("Stub server on " + server.baseUrl());
        // Failures are printed as traces rather than thrown, and the process exits with 1 if any
        // test failed.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's native graphics ship for Linux x86_64, macOS and Windows x86_64. */
    private static boolean nativeGraphics() {
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        // For example, Linux on amd64 gives true and Linux on aarch64 gives false, while macOS
        // gives true on any architecture.
        boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
        return os.contains("mac") || (x86 && (os.contains("linux") || os.contains("windows")));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest. If the package declares none, the intent is
        // null and launch throws NullPointerException.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        Activity top = top();
        System.out.println("Screen on top: " + top.getClass().getName());
        for (String text : texts(top.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        PopupWindow popup = popup();
        if (popup != null) {
            System.out.println("Popup window: " + popup.getClass().getName());
            for (String text : texts(popup.getContentView())) {
                System.out.println("  " + text);
            }
        }
        if (System.getProperty("robolectric.graphicsMode") != null) {
            File png = new File(System.getProperty("start.png"));
            save(top, popup, png);
            System.out.println("Screen saved to " + png.getAbsolutePath());
        } else {
            System.out.println("No PNG: Robolectric's native graphics don't run on this platform");
        }
    }

    /** Opens an activity as the system would for an intent. */
    public Activity launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            // The intent must name a component. An unknown class becomes an AssertionError that
            // fails the test, and a class that is not an Activity throws ClassCastException.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The old top is paused and stopped before the new one is set up, as in a real activity
        // switch. It stays in screens so settle can restart it once the new one finishes.
        if (!screens.isEmpty()) {
            ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
            below.pause().stop();
        }
        screens.add(Robolectric.buildActivity(type, intent).setup());
        return top();
    }

    /**
     * Turns the main looper, its clock about as fast as real time, for up to 20 s, opening what the app starts and closing
     * what finishes, until nothing has opened for 2 s (network answers come from other threads).
     */
    public void settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20_000;
        // The loop ends after 20 s in all, or after 2 s with nothing opened. For example, an
        // activity started at 1.5 s resets the quiet clock, so the loop runs until at least 3.5 s.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 2_000) {
            // Advances the looper clock by 25 ms and runs what falls due. Together with the 25 ms
            // sleep below, looper time keeps roughly level with wall time, so posted delays fire
            // near when they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // Only one started intent is taken per turn, so several started at once are launched
            // over successive turns.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
                quietSince = System.currentTimeMillis();
            }
            // Walks down from the entry below the top, so a removal does not shift indices still
            // to visit. The top itself is handled after the loop.
            for (int i = screens.size() - 2; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    screens.remove(i).destroy();
                }
            }
            Thread.sleep(25);
        }
        // A finishing top is torn down only once, after the loop, and the entry below is restarted
        // and resumed. If that entry is also finishing, it stays on top. With a single screen the
        // finishing top is kept, so top() still returns an activity.
        if (top().isFinishing() && screens.size() > 1) {
            screens.remove(screens.size() - 1).pause().stop().destroy();
            screens.get(screens.size() - 1).restart().resume();
        }
    }

    public Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** The popup window showing over the app, if any. */
    public static PopupWindow popup() {
        // Only the latest popup is checked, and it counts only while it is still showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The texts a user sees in a view tree (shown and on screen), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown, or lies wholly off screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Continuation lines are indented by four more spaces, so a multi-line text stays
            // under its entry when printed.
            texts.add(((TextView) view).getText().toString().trim().replace("\n", "\n    "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(Activity top, PopupWindow popup, File png) throws Exception {
        View decor = top.getWindow().getDecorView();
        // The bitmap has the decor's laid-out size. A decor with width or height 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (popup != null) {
            // The popup's root is drawn over the screen at the canvas origin, not at its offset on
            // screen.
            popup.getContentView().getRootView().draw(canvas);
        }
        // Using the absolute file gives even a bare file name a parent folder to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
