/*
 * The start: plays the phone and its user under Robolectric, the app's host here. It launches
 * Activity_Main as a phone does once the user has picked the device (the extras DEVICE_NAME and
 * DEVICE_ADDRESS, answered by the turntable stand-in), then reads one action a line from standard
 * input until it ends:
 *   <id>               tap the view with that R.id name (a press and a release), menu_disconnect
 *                      among them in the action bar
 *   <id> <text>        type the text into that EditText, in place of what it held
 *   home               the action bar's home arrow
 *   pause, resume      the user leaves the app and comes back
 * After each line it lets the main looper run the app's delayed work and prints what the turntable
 * got, the texts of TV_Rec, TvShow, EtCircles and EtRepeatTimes, the enabled controls, the newest
 * toast and whether the screen has closed.
 */
package minenix.TurnTableB;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Robolectric loads this class again in its sandbox, so the device goes over as properties.
        System.setProperty("turntable.name", args[0]);
        System.setProperty("turntable.address", args[1]);
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches Activity_Main for the device, as the caller that picked it does. */
    public static ActivityController<Activity_Main> open(String name, String address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class)
                .putExtra("DEVICE_NAME", name)
                .putExtra("DEVICE_ADDRESS", address);
        return Robolectric.buildActivity(Activity_Main.class, intent).setup();
    }

    /** Runs the main looper's work for the next 4 s, in 10 ms steps, then lets timers catch up. */
    public static void idle() {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A finger's press and release on the view. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void run() throws Exception {
        Turntable turntable = new Turntable(System.getProperty("turntable.name"),
                System.getProperty("turntable.address"));
        ActivityController<Activity_Main> controller = open(System.getProperty("turntable.name"),
                System.getProperty("turntable.address"));
        Activity_Main activity = controller.get();
        idle();
        int seen = 0;
        report(activity, turntable.commands.subList(seen, seen = turntable.commands.size()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("pause")) {
                controller.pause().stop();
            } else if (words[0].equals("resume")) {
                controller.restart().resume();
            } else if (words[0].equals("home")) {
                shadowOf(activity).clickMenuItem(android.R.id.home);
            } else {
                int id = activity.getResources().getIdentifier(words[0], "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                if (view == null) {
                    System.out.println("no such view: " + words[0]);
                    continue;
                } else if (!view.isEnabled()) {
                    System.out.println(words[0] + " is disabled");
                    continue;
                } else if (words.length > 1) {
                    ((EditText) view).setText(words[1]);
                } else {
                    tap(view);
                }
            }
            idle();
            report(activity, turntable.commands.subList(seen, seen = turntable.commands.size()));
        }
    }

    private static void report(Activity_Main activity, List<String> commands) {
        commands.forEach(command -> System.out.println("turntable got: " + command));
        for (int id : new int[]{R.id.TV_Rec, R.id.TvShow, R.id.EtCircles, R.id.EtRepeatTimes}) {
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) activity.findViewById(id)).getText());
        }
        List<String> enabled = new ArrayList<>();
        collectEnabled(activity.getWindow().getDecorView(), enabled);
        System.out.println("enabled: " + String.join(" ", enabled));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("closed: " + activity.isFinishing());
    }

    // The enabled controls of the app's layout: the views with an id of its own that a user taps or types into.
    private static void collectEnabled(View view, List<String> enabled) {
        if ((view.getId() >>> 24) == 0x7f && view.isEnabled() && view.isClickable()) {
            enabled.add(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEnabled(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }
}
