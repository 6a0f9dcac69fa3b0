/*
 * Drives the whole app inside Robolectric from a script. run launches the manifest's launcher
 * activity, then for each line act performs one user or system action, settle runs the phone until
 * the screen text holds still, and show prints that screen and saves a PNG. tick advances the main
 * looper and clock in 50 ms steps and calls follow, which plays the system's part: started
 * activities become entries on a private back stack, started services get a controller, finishing
 * activities are closed and SurfaceViews get their surfaces. The stack, the window-to-activity
 * owner map, queued answers for outside screens and collected toast texts are shared by these
 * methods, and windows, find and screen see only the top entry's windows.
 */
package com.calbedor.autoclub.host;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app in Robolectric as a phone would, from the application and launcher
 * activity the manifest names, and plays a user's actions from the file -Dactions names, one a line:
 * tap ID|TEXT, type ID TEXT, back, wait MS, swipe ID left|right, start ACTIVITY [extras],
 * broadcast ACTION [extras], notification ID|TEXT (opens it), alarm (the next one goes off), film FILE (the camera's video), # comment. Extras are key=value (a String) or key:int=, key:long=,
 * key:bool=, key:bytes=, key:json=Class:{json} (a Serializable); "quotes" keep spaces, \" is a quote. After each step it prints the screen and writes
 * target/screens/NN-step.png. Run: mvn -B test -Dtest=AppHost -Dactions=FILE
 * Conscrypt stays off: installed as the first security provider it breaks the JDK's TLS that the
 * server replacement and the app's HTTPS calls use in this JVM.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppHost.Camcorder.class)
public class AppHost {

    /**
     * Length in ms of one tick, both on the phone's clock and as a real sleep; settle's 8 quiet
     * ticks make 400 ms and its 300 ticks make 15 s.
     */
    private static final int TICK = 50;
    /**
     * Threads alive once the stub server has started; busy ignores them, so only threads started
     * later count as work.
     */
    private static Set<Thread> baseline;

    /**
     * One activity on the back stack: its controller, the activity, the activity waiting for its
     * result (null when none), the intent it was started with, and whether it has been moved to
     * stopped.
     */
    private static class Entry {
        ActivityController<? extends Activity> c;
        Activity a;
        Activity caller;
        Intent intent;
        boolean stopped;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    private final String pkg = app.getPackageName();
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Each window's root view, by identity, mapped to the activity on top when follow first saw
     * it; windows uses this so only the top activity's windows count as shown.
     */
    private final Map<View, Activity> owner = new IdentityHashMap<>();
    /**
     * Service controllers by class name, so another start of a live service sends it a further
     * start command instead of building a new one.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Toast texts seen since the last show; they are printed with the next screen and then
     * cleared.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Replies for activities outside the app, taken oldest first by launch; each reply's first
     * token decides ok or cancelled, the rest become result extras.
     */
    private final List<List<String>> answers = new ArrayList<>();
    /**
     * SurfaceViews already told their surface exists, so created and destroyed are each signalled
     * once per showing.
     */
    private final Set<SurfaceView> surfaces = new HashSet<>();
    /**
     * step numbers the screen dumps, toasts is the toast count already collected, and starts is
     * the last start id given to a service, shared by all services.
     */
    private int step, toasts, starts;
    /**
     * The screen bitmap, made once at display size and redrawn for each frame.
     */
    private Bitmap frame;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
        // Taken after the server starts, so the server's own threads never count as work in busy.
        baseline = new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("actions");
        // -Dactions names the script; when it is unset or empty, only the launch screen is shown.
        List<String> lines = file == null || file.isEmpty() ? Collections.<String>emptyList()
                : Files.readAllLines(Paths.get(file), UTF_8);
        // The phone's shared storage is there, as on a phone with its card in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Screens from an earlier run are deleted, so the numbered PNGs all belong to this run.
        File dir = new File("target/screens");
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        // The phone's shared storage is mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // View animations run in the frames drawn, as on a phone: the frame that finds one ended
        // also lets go of a view removed while it animated (Robolectric's own runner leaves it drawn).
        ShadowView.setUseRealViewAnimations(true);
        // The launch goes through startActivity like any other start; follow picks it up on the
        // first tick and builds the activity with no caller.
        app.startActivity(pm.getLaunchIntentForPackage(pkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        show("launch");
        // Each line is acted, then settled, then shown, so every dump shows the state after the
        // action's effects have run their course.
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            act(line);
            settle();
            show(line);
        }
    }

    private void act(String line) throws Exception {
        // Splits into at most three words, so in 'type ID TEXT' the text keeps its spaces; arg is
        // everything after the action word, e.g. 'tap Save draft' gives arg 'Save draft'.
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? line.substring(w[0].length()).trim() : "";
        switch (w[0]) {
            case "tap": touch(find(arg)); break;
            case "type": {
                // type needs a TextView; with no text given the field is cleared, and an
                // EditText's caret goes to the end, as after real typing.
                TextView t = (TextView) find(w[1]);
                t.requestFocus();
                t.setText(w.length > 2 ? w[2] : "");
                if (t instanceof EditText) ((EditText) t).setSelection(t.length());
                break;
            }
            // drag takes a direction and an optional distance in px after the view, e.g. 'drag
            // list up 300'.
            case "drag": drag(find(w[1]), w[2].split("\\s+")); break;
            case "press": press(find(arg)); break;
            // Queues a reply for the next launch that leaves the app, e.g. 'answer ok data=URI
            // file=PATH'; any first token other than ok gives a cancelled result.
            case "answer": answers.add(tokens(arg)); break;
            // The camera shadow copies this file into the recorder's output when the app stops
            // recording.
            case "film": Camcorder.film = arg; break;
            case "back": key(KeyEvent.KEYCODE_BACK); break;
            case "pictures": {
                MediaStoreStandIn.dir = new File(arg);
                break;
            }
            // Runs 50 ms ticks until the time is used up, so 'wait 120' runs 3 ticks, 150 ms.
            case "wait": for (long ms = Long.parseLong(arg); ms > 0; ms -= TICK) tick(); break;
            case "swipe": {
                View v = find(w[1]);
                // Pages through reflection on getCurrentItem and setCurrentItem(int, boolean), so
                // any view with those methods works; left goes to the next item and right to the
                // previous one without smooth scrolling, e.g. item 2 swiped left becomes 3.
                int at = (Integer) v.getClass().getMethod("getCurrentItem").invoke(v);
                int to = at + ("left".equals(w[2]) ? 1 : -1);
                v.getClass().getMethod("setCurrentItem", int.class, boolean.class).invoke(v, to, false);
                break;
            }
            case "start": {
                List<String> t = tokens(arg);
                // The first token is the activity, as a full name or the part after a dot; the
                // other tokens become extras.
                Intent i = extras(new Intent().setClassName(pkg, activityName(t.get(0))), t);
                app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case "broadcast": {
                List<String> t = tokens(arg);
                // The first token is the broadcast's action; the other tokens become extras.
                app.sendBroadcast(extras(new Intent(t.get(0)), t));
                break;
            }
            case "web": web(arg); break;
            case "alarm": {
                // The next alarm the app set goes off now, as the system would at its time.
                AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                // The alarm is cancelled before its PendingIntent is sent, so it is not picked
                // again as the next alarm.
                ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
                if (next == null) throw new IllegalStateException("no alarm set");
                alarms.cancel(next.operation);
                next.operation.send();
                break;
            }
            case "notification": {
                // The user opens a notification in the shade: its content intent is sent as the system would.
                StatusBarNotification n = notification(arg);
                n.getNotification().contentIntent.send();
                // Auto-cancel notifications are removed as the shade would after the tap; others
                // stay shown.
                if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(n.getTag(), n.getId());
                }
                break;
            }
            // An unknown action word throws and ends the run.
            default: throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    /** Runs the phone for TICK ms: main looper and clock, the activities and services started, real time. */
    private void tick() throws Exception {
        // Each main-looper task takes a millisecond of the phone's clock, as a frame would, so a
        // runnable that posts itself again (a scroller, an animation) comes to its end.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // end is the clock time this tick runs to; every task due by then runs in order.
        long end = SystemClock.uptimeMillis() + TICK;
        // getNextScheduledTaskTime is zero when nothing is queued, which ends the loop. A task due
        // later first moves the clock to its time, and each task run moves it 1 ms more, so a task
        // reposting itself with no delay still reaches end after at most 50 runs.
        for (Duration next = looper.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= end;
                next = looper.getNextScheduledTaskTime()) {
            if (next.toMillis() > SystemClock.uptimeMillis()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(next.toMillis() - SystemClock.uptimeMillis()));
            }
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        // The clock ends at exactly end, whether or not tasks filled the span.
        if (end > SystemClock.uptimeMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
        // While a view animation runs the phone draws frames.
        for (View w : windows()) {
            // At most one frame is drawn per tick, and only while some window of the top activity
            // has an animating view.
            if (animating(w)) {
                frame();
                break;
            }
        }
        // follow runs after the looper, so starts and finishes the tasks just made are handled in
        // this same tick.
        follow();
        // Comparing counts adds at most one text per tick, the latest toast's; a toast with no
        // text set is read from the texts in its view.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            shown.add(text != null ? text : texts(ShadowToast.getLatestToast().getView()));
        }
        // The real sleep gives the app's background threads wall time to progress between ticks.
        Thread.sleep(TICK);
    }

    /** Lets the phone run until the screen has stood still for 400 ms with no other thread at work (15 s at most). */
    private void settle() throws Exception {
        // quiet counts back-to-back ticks with an unchanged screen text while busy finds no work;
        // 8 of them end the loop, and 300 ticks cap it. E.g. a change on tick 5 resets quiet to 0,
        // so ticks 6 to 13 must all match.
        String last = null;
        for (int i = 0, quiet = 0; i < 300 && quiet < 8; i++) {
            tick();
            String now = screen();
            // A thread asleep counts as work for the first 3 s only (a 30 s autosave loop would hold every step).
            quiet = now.equals(last) && !busy(i * TICK < 3000) ? quiet + 1 : 0;
            last = now;
        }
    }

    /**
     * True when a thread started after the baseline is at work: one that is RUNNABLE or, when
     * sleepers is set, a non-daemon thread in TIMED_WAITING whose top frame is a sleep method. The
     * calling thread and threads with an empty stack are skipped.
     */
    private static boolean busy(boolean sleepers) {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] s = e.getValue();
            if (baseline.contains(t) || t == Thread.currentThread() || s.length == 0) continue;
            if (t.getState() == Thread.State.RUNNABLE) return true;
            boolean sleeping = t.getState() == Thread.State.TIMED_WAITING && s[0].getMethodName().startsWith("sleep");
            if (sleeping && !t.isDaemon() && sleepers) return true;
        }
        return false;
    }

    /** What the system does with the activities and services the app started and the activities it finished. */
    private void follow() throws Exception {
        Entry top = top();
        // The focused view is the activity's current focus, as on a phone (Robolectric keeps its own).
        if (top != null && top.a.getWindow() != null) shadowOf(top.a).setCurrentFocus(top.a.getWindow().getDecorView().findFocus());
        // A window first seen is credited to the activity on top at that moment, so a dialog stays
        // with the activity that showed it after another activity covers it.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (top != null && !owner.containsKey(v)) owner.put(v, top.a);
        }
        ShadowApplication sa = shadowOf(app);
        List<IntentForResult> started = new ArrayList<>();
        // Each start taken is put at the front of the list, reversing the order
        // getNextStartedActivityForResult hands them out.
        for (IntentForResult r; (r = sa.getNextStartedActivityForResult()) != null; ) started.add(0, r);
        sa.clearNextStartedActivities();
        // A request code of 0 or more marks a start for a result, so the top activity is made the
        // caller; a plain startActivity uses -1 and gets no caller.
        for (IntentForResult r : started) launch(r.intent, r.requestCode >= 0 && top != null ? top.a : null);
        for (Intent i; (i = sa.getNextStartedService()) != null; ) {
            // A service intent with no component is skipped. A service that stopped itself is
            // destroyed and rebuilt on its next start; a live one gets the new intent on its
            // existing controller.
            if (i.getComponent() == null) continue;
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c != null && shadowOf(c.get()).isStoppedBySelf()) c.destroy();
            if (c == null || shadowOf(c.get()).isStoppedBySelf()) {
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create();
                services.put(name, c);
            }
            c.withIntent(i).startCommand(0, ++starts);
        }
        // From the top down, each finishing activity is closed, so the one below it comes back in
        // turn.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).a.isFinishing()) close(stack.get(i));
        }
        // A shown SurfaceView gets its surface (its holder's callbacks hear of it) and loses it when it no longer shows.
        List<View> all = new ArrayList<>();
        // all holds every visible view in the top activity's windows, for the surface checks
        // below.
        for (View w : windows()) visible(w, all);
        // Surfaces of views no longer visible are destroyed first; the callbacks are copied so a
        // callback may remove itself while being called.
        for (SurfaceView v : new ArrayList<>(surfaces)) {
            if (all.contains(v)) continue;
            surfaces.remove(v);
            for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) c.surfaceDestroyed(v.getHolder());
        }
        // surfaces.add is false for a view already known, so only a newly visible SurfaceView
        // hears created and then changed, as OPAQUE at its current size.
        for (View v : all) {
            if (!(v instanceof SurfaceView) || !surfaces.add((SurfaceView) v)) continue;
            for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                c.surfaceCreated(((SurfaceView) v).getHolder());
                c.surfaceChanged(((SurfaceView) v).getHolder(), PixelFormat.OPAQUE, v.getWidth(), v.getHeight());
            }
        }
    }

    /**
     * Starts the activity for intent as the system would; caller, when not null, gets the result.
     * Screens outside the app answer at once from answers, while the app's own activities follow
     * launch mode and flags on the private stack.
     */
    private void launch(Intent intent, Activity caller) throws Exception {
        ComponentName cn = intent.getComponent();
        // An implicit intent is resolved through the package manager; when nothing answers it, cn
        // stays null and the start is treated as leaving the app.
        if (cn == null) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (cn == null || !pkg.equals(cn.getPackageName())) {
            // The oldest queued answer is used; with none queued, the outside screen returns
            // cancelled.
            List<String> a = answers.isEmpty() ? null : answers.remove(0);
            boolean ok = a != null && "ok".equals(a.get(0));
            Intent data = null;
            if (ok) {
                data = extras(new Intent(), a);
                if (data.hasExtra("data")) data.setData(android.net.Uri.parse(data.getStringExtra("data")));
                android.net.Uri out = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                if (data.hasExtra("file") && out != null) {
                    String to = MediaStoreStandIn.paths.containsKey(out.toString()) ? MediaStoreStandIn.paths.get(out.toString()) : out.getPath();
                    Files.copy(Paths.get(data.getStringExtra("file")), Paths.get(to),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } else if (data.hasExtra("file") && data.getData() != null) {
                    MediaStoreStandIn.paths.put(data.getData().toString(), data.getStringExtra("file"));
                }
            }
            System.out.println("  (outside the app, comes back at once" + (ok ? " with " + data : "") + ": " + intent + ")");
            // The screen outside covers the caller: it pauses, gets the result, then resumes.
            Entry t = top();
            // Pause and resume happen only when the caller is the top activity; a caller lower
            // down gets its result without them.
            boolean covers = t != null && t.a == caller;
            if (covers) t.c.pause();
            if (caller != null) shadowOf(caller).receiveResult(intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            if (covers) t.c.resume();
            return;
        }
        // mode stays 0, the standard mode, for an activity missing from the manifest, which is
        // still built.
        int mode = 0;
        try {
            mode = pm.getActivityInfo(cn, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("  (not in the manifest: " + cn.getClassName() + ")");
        }
        int flags = intent.getFlags();
        // clearTask needs both CLEAR_TASK and NEW_TASK. clearTop holds for the singleTask and
        // singleInstance modes, whose values are above singleTop's, or with the CLEAR_TOP flag.
        int newTask = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        boolean clearTask = (flags & newTask) == newTask;
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = mode >= ActivityInfo.LAUNCH_SINGLE_TASK || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        Entry old = null;
        // The last match in the stack, which is the highest one, is kept; with only singleTop, a
        // match counts only if it is the top entry.
        for (Entry e : stack) {
            if (e.a.getClass().getName().equals(cn.getClassName()) && (clearTop || singleTop && e == top())) old = e;
        }
        // Everything above old is finished and closed; under clearTask with no match, old is null
        // and the whole stack goes.
        if (clearTask || old != null) {
            while (top() != old) {
                top().a.finish();
                close(top());
            }
        }
        Entry t = top();
        // A matching entry is reused: restarted if stopped, otherwise paused, then handed the
        // intent through onNewIntent and resumed.
        if (old != null) {
            if (old.stopped) old.c.restart(); else old.c.pause();
            old.stopped = false;
            old.c.newIntent(intent).resume();
            return;
        }
        // Android's order for a new activity: the one below pauses, the new one is created,
        // started and resumed, and only then does the one below stop.
        if (t != null) t.c.pause();
        Entry e = new Entry();
        e.intent = intent;
        e.caller = caller;
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        // The controller gets a copy of the intent carrying the resolved component, so the
        // activity sees an explicit intent.
        e.c = Robolectric.buildActivity(cls, new Intent(intent).setComponent(cn));
        e.a = e.c.get();
        // The entry joins the stack before setup, so it is already top() while the activity is
        // being built.
        stack.add(e);
        e.c.setup();
        if (t != null) {
            t.c.stop();
            t.stopped = true;
        }
    }

    /** Ends a finishing activity; the one below comes back with its result. */
    private void close(Entry x) {
        // The finishing top pauses, the one below restarts if it was stopped, the caller gets the
        // result, the one below resumes, and only then is the finished activity stopped and
        // destroyed.
        boolean wasTop = x == top();
        if (wasTop) x.c.pause();
        stack.remove(x);
        Entry t = top();
        if (wasTop && t != null && t.stopped) {
            t.c.restart();
            t.stopped = false;
        }
        // The result goes only to a caller that is not yet destroyed, with the code and data the
        // finished activity set.
        if (x.caller != null && !x.caller.isDestroyed()) {
            shadowOf(x.caller).receiveResult(x.intent, shadowOf(x.a).getResultCode(), shadowOf(x.a).getResultIntent());
        }
        if (wasTop && t != null) t.c.resume();
        // An entry already stopped because it was covered skips stop and is only destroyed.
        if (!x.stopped) x.c.stop();
        x.c.destroy();
    }

    /**
     * The last entry on the stack, or null when no activity is open.
     */
    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The windows on the screen: the top activity's and the dialogs and popups it shows, bottom first. */
    private List<View> windows() {
        List<View> list = new ArrayList<>();
        Entry t = top();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only visible root views owned by the top activity count, so windows of covered
            // activities are left out.
            if (t != null && owner.get(v) == t.a && v.getVisibility() == View.VISIBLE) list.add(v);
        }
        return list;
    }

    /**
     * Looks for a visible view by id name, then by text, then by hint, and last by simple class
     * name. Later windows are searched first, so a dialog's views come before the activity's
     * behind it; an AssertionError ends the run when nothing matches.
     */
    private View find(String what) {
        // A \n written in the script stands for a line break, which text matching compares as a
        // space.
        what = what.replace("\\n", " ");
        List<View> all = new ArrayList<>();
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) visible(ws.get(i), all);
        // "name#N" picks the N-th match (1 is the first).
        Matcher m = Pattern.compile("(.+)#(\\d+)").matcher(what);
        // e.g. 'OK#2' skips one match and returns the second. skip applies again to each of the
        // id, text and hint passes, but the class-name pass always takes the first match.
        int skip = m.matches() ? Integer.parseInt(m.group(2)) - 1 : 0;
        what = m.matches() ? m.group(1) : what;
        int n = skip;
        // n-- == 0 counts the skips down and returns the match found once none are left.
        for (View v : all) if (what.equals(idName(v)) && n-- == 0) return v;
        n = skip;
        for (View v : all) {
            // A line break in a text matches a space.
            if (v instanceof TextView && what.equals(((TextView) v).getText().toString().replace('\n', ' ').trim()) && n-- == 0) return v;
        }
        n = skip;
        for (View v : all) {
            if (v instanceof TextView && what.equals(String.valueOf(((TextView) v).getHint())) && n-- == 0) return v;
        }
        for (View v : all) if (what.equals(v.getClass().getSimpleName())) return v;
        throw new AssertionError("no view '" + what + "' on the screen");
    }

    private void visible(View v, List<View> out) {
        // Collects v and its visible descendants depth first; a view with no visible rect is
        // skipped along with its children, except a WebView, which is kept anyway.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect()) && !(v instanceof WebView)) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visible(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The web page on the screen: with no URL its page finished loading, with one a tap on that link. */
    private void web(String url) {
        List<View> all = new ArrayList<>();
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) visible(ws.get(i), all);
        // The first WebView found, top window first, is used; a link its client doesn't take over
        // is loaded into the view.
        for (View v : all) {
            if (!(v instanceof WebView)) continue;
            WebView view = (WebView) v;
            android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
            if (url.isEmpty()) {
                client.onPageFinished(view, view.getUrl());
            } else if (!client.shouldOverrideUrlLoading(view, url)) {
                view.loadUrl(url);
            }
            return;
        }
        throw new AssertionError("no web page on the screen");
    }

    /** A finger's tap in the middle of the view. */
    private void touch(View v) {
        // Down and up land on the view's centre and go through the root, so the touch follows
        // normal dispatch; the up is stamped 50 ms after the down, but the clock is not advanced
        // between them.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger held on the middle of the view for a long press. */
    private void press(View v) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 14 ticks hold the finger down for 700 ms of phone clock with the looper running, so a
        // long-press callback posted on the down can run before the up.
        for (int i = 0; i < 14; i++) tick();
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's drag from the middle of the view, up, down, left or right (600 px unless given), in 20 moves. */
    private void drag(View v, String[] how) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // d is one move's step: the distance over 20, negative for up or left; e.g. 'up' with no
        // distance moves -30 px each time, -600 px in all.
        float d = (how.length > 1 ? Float.parseFloat(how[1]) : 600) * ("up".equals(how[0]) || "left".equals(how[0]) ? -1 : 1) / 20;
        boolean across = "left".equals(how[0]) || "right".equals(how[0]);
        float dx = across ? d : 0, dy = across ? 0 : d;
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A tick before each move runs the looper and clock, so scrolling and velocity see time
        // pass between moves.
        for (int i = 1; i <= 20; i++) {
            tick();
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x + dx * 20, y + dy * 20, 0));
    }

    /**
     * Down and up go to the topmost window of the top activity, so a shown dialog gets back before
     * the activity does; with no window the key is dropped.
     */
    private void key(int code) {
        List<View> ws = windows();
        if (ws.isEmpty()) return;
        View w = ws.get(ws.size() - 1);
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * Returns the first manifest activity whose full name matches or ends in a dot followed by
     * name, e.g. Foo matches a.b.Foo; when none match, name is returned as given.
     */
    private String activityName(String name) throws Exception {
        for (ActivityInfo a : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            if (a.name.equals(name) || a.name.endsWith("." + name)) return a.name;
        }
        return name;
    }

    /**
     * Splits on whitespace outside double quotes, and a backslash escapes the next character;
     * unescaped quotes are then dropped and \" becomes a quote. E.g. 'X title="a b"' gives X and
     * title=a b.
     */
    private static List<String> tokens(String s) {
        List<String> t = new ArrayList<>();
        Matcher m = Pattern.compile("(?:[^\\s\"\\\\]|\\\\.|\"[^\"]*\")+").matcher(s);
        while (m.find()) t.add(m.group().replaceAll("(?<!\\\\)\"", "").replace("\\\"", "\""));
        return t;
    }

    /**
     * Every token after the first becomes an extra, and the key's suffix picks the type:
     * count:int=3 puts the int 3 under count, tags:list=a,b a String ArrayList of a and b.
     * key:json=Class:{...} parses the JSON with Gson into that class, any other suffix is read as
     * a class name for a JSON value, and no suffix stores the String.
     */
    private static Intent extras(Intent i, List<String> t) throws ClassNotFoundException {
        for (String kv : t.subList(1, t.size())) {
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (k.endsWith(":int")) i.putExtra(k.substring(0, k.length() - 4), Integer.parseInt(v));
            else if (k.endsWith(":long")) i.putExtra(k.substring(0, k.length() - 5), Long.parseLong(v));
            else if (k.endsWith(":bool")) i.putExtra(k.substring(0, k.length() - 5), Boolean.parseBoolean(v));
            else if (k.endsWith(":bytes")) i.putExtra(k.substring(0, k.length() - 6), v.getBytes(UTF_8));
            else if (k.endsWith(":list")) i.putStringArrayListExtra(k.substring(0, k.length() - 5), new ArrayList<>(Arrays.asList(v.split(","))));
            else if (k.endsWith(":json")) i.putExtra(k.substring(0, k.length() - 5), (java.io.Serializable) new com.google.gson.Gson()
                    .fromJson(v.substring(v.indexOf(':') + 1), Class.forName(v.substring(0, v.indexOf(':')))));
            else if (k.contains(":")) i.putExtra(k.substring(0, k.indexOf(':')), (java.io.Serializable)
                    new com.google.gson.Gson().fromJson(v, classNamed(k.substring(k.indexOf(':') + 1))));
            else i.putExtra(k, v);
        }
        return i;
    }

    /** The shown notification with this id, or whose title or text holds this text. */
    private StatusBarNotification notification(String what) {
        for (StatusBarNotification n : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getActiveNotifications()) {
            // An id must match exactly and a text only needs to be contained; the first active
            // notification that fits is returned.
            if (String.valueOf(n.getId()).equals(what) || notificationText(n).contains(what)) return n;
        }
        throw new IllegalArgumentException("no notification " + what);
    }

    /**
     * Gives 'title: text', with a missing part read as empty; a notification with no title but a
     * custom content view is read from that view, built against the app.
     */
    private String notificationText(StatusBarNotification n) {
        Bundle x = n.getNotification().extras;
        if (!x.containsKey(Notification.EXTRA_TITLE) && n.getNotification().contentView != null) {
            return texts(n.getNotification().contentView.apply(app, null));
        }
        return x.getCharSequence(Notification.EXTRA_TITLE, "") + ": " + x.getCharSequence(Notification.EXTRA_TEXT, "");
    }

    /**
     * Class.forName with its checked exception rethrown unchecked, for use inside extras.
     */
    private static Class<?> classNamed(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The phone's media store: the picture files of the folder the "pictures" action names, newest last. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        /**
         * The folder listed for picture queries; while it is null, queries outside paths return no
         * rows.
         */
        public static File dir;
        /**
         * Content Uri text mapped to a file path, filled by scans and by answered picks; static,
         * so the host and the provider share it.
         */
        static final Map<String, String> paths = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        // A scan (arg: the file's path) hands back a content Uri for it, as the system does.
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            if (!"scan_file".equals(method) || arg == null) return null;
            // Scanned Uris are numbered from 1000 up by the map's size, e.g. the first scan into
            // an empty map gets .../media/1000.
            android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/" + (1000 + paths.size()));
            paths.put(uri.toString(), arg);
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }
        @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String w, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String w, String[] a) { return 0; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String where, String[] args, String order) {
            // A Uri found in paths answers one row with the file's path in _data and null in every
            // other requested column.
            String path = paths.get(uri.toString());
            if (path != null) {
                String[] cols = projection == null ? new String[] {"_data"} : projection;
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(cols);
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) row[i] = "_data".equals(cols[i]) ? path : null;
                cursor.addRow(row);
                return cursor;
            }
            String[] cols = {"_id", "title", "_data", "_display_name", "mime_type", "_size", "image_id"};
            android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
            // Thumbnail queries and an unset folder get an empty cursor with the columns.
            File[] files = dir == null || uri.getPath().contains("thumbnails") ? null : dir.listFiles();
            if (files == null) return c;
            // Files are sorted by path and numbered from 1, and rows go highest number first. A
            // Uri ending in a number n returns only the file numbered n, e.g. .../media/2 gives
            // the second file.
            java.util.Arrays.sort(files);
            String only = uri.getLastPathSegment();
            for (int n = files.length; n >= 1; n--) {
                File f = files[n - 1];
                if (!only.matches("\\d+") || Integer.parseInt(only) == n) {
                    String name = f.getName();
                    // title drops the extension; mime_type is image/png for .png names and
                    // image/jpeg for all others.
                    c.addRow(new Object[] {n, name.replaceAll("\\.\\w+$", ""), f.getAbsolutePath(), name,
                            name.endsWith(".png") ? "image/png" : "image/jpeg", f.length(), n});
                }
            }
            return c;
        }
    }

    /** The phone's camera recording: when the app stops it, its output file holds the video that "film" named. */
    @Implements(MediaRecorder.class)
    public static class Camcorder extends ShadowMediaRecorder {
        public static String film;

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                if (film != null) Files.copy(Paths.get(film), Paths.get(getOutputPath()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private String idName(View v) {
        // Ids whose top byte, the package part, is zero, such as generated view ids, have no
        // resource name and give null; a failed lookup also gives null.
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The screen as text: the activity, then each window's visible views with an id of the app or a text. */
    private String screen() {
        Entry t = top();
        if (t == null) return "(no activity: the app is closed)\n";
        StringBuilder sb = new StringBuilder("activity " + t.a.getClass().getName() + "\n");
        for (View w : windows()) {
            // Windows other than the activity's own decor view get a header line naming them.
            if (w != t.a.getWindow().getDecorView()) sb.append(" ").append(windowName(w)).append('\n');
            List<View> all = new ArrayList<>();
            visible(w, all);
            for (View v : all) {
                String id = idName(v);
                boolean own = id != null && v.getResources().getResourcePackageName(v.getId()).equals(pkg);
                String text = v instanceof TextView ? ((TextView) v).getText().toString().replace("\n", "\\n") : null;
                // Views are left out when they have no id from the app's own package, no non-empty
                // text and are not a WebView, so bare layouts don't clutter the dump.
                if (!own && (text == null || text.isEmpty()) && !(v instanceof WebView)) continue;
                sb.append("  ").append(v.getClass().getSimpleName());
                if (id != null) sb.append(" #").append(id);
                // Texts longer than 100 characters are cut to 100 and end with an ellipsis.
                if (text != null && text.length() > 100) text = text.substring(0, 100) + "…";
                if (text != null) sb.append(" \"").append(text).append('"');
                // The hint shows only for an empty EditText; text is never null there because an
                // EditText is a TextView.
                CharSequence hint = v instanceof EditText && text.isEmpty() ? ((EditText) v).getHint() : null;
                if (hint != null) sb.append(" hint \"").append(hint).append('"');
                if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
                if (!v.isEnabled()) sb.append(" (disabled)");
                if (v instanceof WebView) sb.append(" url ").append(((WebView) v).getUrl());
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Joins the texts of every TextView under v in child order with spaces; a view with none gives
     * the empty string.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Names the window by the shown dialog whose decor view it is, otherwise by the root view's
     * class.
     */
    private static String windowName(View w) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == w) return "dialog " + d.getClass().getName();
        }
        return "window " + w.getClass().getSimpleName();
    }

    /** Prints the screen and writes it as a PNG. */
    private void show(String what) throws Exception {
        // The name is the two-digit step and the action with runs of other characters turned to _,
        // cut to 60 characters, e.g. step 3 'tap Save' gives 03-tap_Save.
        String name = String.format("%02d-%s", step++, what.replaceAll("[^\\p{L}0-9_.-]+", "_"));
        if (name.length() > 60) name = name.substring(0, 60);
        StringBuilder sb = new StringBuilder("---- ").append(name).append('\n').append(screen());
        for (String toast : shown) sb.append(" toast \"").append(toast).append("\"\n");
        shown.clear();
        for (StatusBarNotification n : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getActiveNotifications()) {
            sb.append(" notification ").append(n.getId()).append(" \"").append(notificationText(n)).append("\"\n");
        }
        // A fresh frame is drawn for the PNG at the current clock time.
        Bitmap bitmap = frame();
        File png = new File("target/screens/" + name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(sb.append(" png ").append(png.getPath()).append('\n'));
    }

    /**
     * A view has a view animation that a frame has yet to run or let go of (its view is drawn meanwhile,
     * even hidden), or a shown group still draws a view removed while it animated.
     */
    private static boolean animating(View v) {
        Animation a = v.getAnimation();
        // An animation counts until it has ended with fill-after; one ended without fill-after
        // still counts while the view holds it.
        if (a != null && !(a.hasEnded() && a.getFillAfter())) return true;
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) return false;
        // Reads ViewGroup's private list of removed children that are still drawn while they
        // animate out.
        List<View> removed = ReflectionHelpers.getField(v, "mDisappearingChildren");
        if (removed != null && !removed.isEmpty()) return true;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (animating(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** Draws the screen's windows at the phone's current time, as a frame. */
    private Bitmap frame() {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // The bitmap is made once at display size and reused by every frame.
        if (frame == null) frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        for (View w : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            // A dim-behind window darkens everything drawn beneath it by its dimAmount, e.g. 0.6
            // gives alpha 153.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect r = new Rect();
            // Gravity places the window within the display, with lp.x and lp.y as offsets; e.g. a
            // 200 px tall window with bottom gravity on a 1280 px tall display is drawn from y
            // 1080.
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, width, height), lp.x, lp.y, r);
            canvas.save();
            canvas.translate(r.left, r.top);
            // View animations are drawn at the window's drawing time, as its frame would: now.
            Object attachInfo = ReflectionHelpers.getField(w, "mAttachInfo");
            if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            w.draw(canvas);
            canvas.restore();
        }
        return frame;
    }

    /**
     * The phone's media store: an answered album uri's file under MediaStore's DATA column ("_data"); a file given
     * to the camera is scanned to a content uri of its own, as the system does for files on external storage.
     */
}
