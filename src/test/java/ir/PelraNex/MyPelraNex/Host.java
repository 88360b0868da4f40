package ir.PelraNex.MyPelraNex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part under Robolectric: a fresh process, then the services and activities that the app
 * starts. As a rule (@Rule), it stops the started services after each test.
 */
public class Host extends ExternalResource {
    public final ArrayList<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final ArrayList<ServiceController<? extends Service>> services = new ArrayList<>();

    /** Launches the manifest's launcher activity in a fresh process, then runs the app until it is idle. */
    public Activity start() {
        freshProcess();
        activities.add(Robolectric.buildActivity(main.class).setup());
        return settle();
    }

    /** Runs the main looper (with time passing) and creates whatever the app started, until nothing new comes. */
    @SuppressWarnings("unchecked")
    public Activity settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service = app.getNextStartedService();
            Intent activity = app.getNextStartedActivity();
            if (service != null)
                services.add(Robolectric.buildService((Class<? extends Service>) load(service), service).create().startCommand(0, 1));
            if (activity != null && activity.getComponent() != null) {
                top().pause().stop();
                activities.add(Robolectric.buildActivity((Class<? extends Activity>) load(activity), activity).setup());
            }
            if (service == null && activity == null && round > 2)
                break;
        }
        return top().get();
    }

    @Override
    protected void after() {
        for (ServiceController<? extends Service> s : services)
            s.destroy();
    }

    /** The statics that a new process starts with (Robolectric keeps a class's statics from test to test). */
    private static void freshProcess() {
        try {
            for (Class<?> c : new Class<?>[] {main.class, home.class, asanbaz.class, kaycar.class, setting.class}) {
                set(c, "processBA", null);
                set(c, "mostCurrent", null);
                set(c, "isFirst", true);
            }
            set(starter.class, "processBA", null);
            set(main.class, "processGlobalsRun", false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Class<?> c, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public ActivityController<? extends Activity> top() {
        return activities.get(activities.size() - 1);
    }

    /** Lets time pass on the main looper. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Class<?> load(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** What a screen shows: each visible text view's id and text, one a line. */
    public static String describe(Activity a) {
        StringBuilder sb = new StringBuilder();
        describe(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void describe(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && v.getId() != View.NO_ID && v.getId() > 0x7f000000)
            sb.append(v.getResources().getResourceEntryName(v.getId())).append(": ")
                    .append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                describe(((ViewGroup) v).getChildAt(i), sb);
    }
}
