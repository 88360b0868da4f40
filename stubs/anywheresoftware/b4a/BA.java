// Stand-in for the B4A runtime: BA, the context of a process, an activity or a class instance; raises events as sub calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Context applicationContext;
    public static final Locale cul = Locale.US;
    /** The sender of the event being handled (Common.Sender). */
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    /** The activity BA created last: the fallback for dialogs raised from a process or class BA. */
    static WeakReference<BA> lastActivityBA = new WeakReference<BA>(null);

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    /** The process BA of the module; null on a process BA itself. */
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public final String className;
    /** The class instance whose subs this BA raises; null for activity, service and code modules. */
    public final Object eventsTarget;
    /** The BA a class BA was made in. */
    private final BA parentBA;
    public HashMap<String, Method> htSubs;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean isActivityPaused = true;
        Exception lastException;
        final HashMap<String, ArrayList<Waiter>> waiters = new HashMap<String, ArrayList<Waiter>>();
    }

    static class Waiter {
        final BA ba;
        final ResumableSub rsub;
        final Object senderFilter;
        Waiter(BA ba, ResumableSub rsub, Object senderFilter) {
            this.ba = ba; this.rsub = rsub; this.senderFilter = senderFilter;
        }
    }

    /** Process BA (processBA null) or activity BA (context is the activity, vg its layout). */
    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        this.eventsTarget = null;
        this.parentBA = null;
        if (processBA == null) {
            applicationContext = context.getApplicationContext();
            sharedProcessBA = new SharedProcessBA();
            activity = null;
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
            activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null)
                lastActivityBA = new WeakReference<BA>(this);
            applicationContext = context.getApplicationContext();
        }
    }

    /** Class BA: raises the subs of classInstance, in the context of parentBA. */
    public BA(BA parentBA, Object classInstance, HashMap<String, Method> htSubs, String className) {
        this.context = parentBA.context;
        this.activity = parentBA.activity;
        this.vg = parentBA.vg;
        this.processBA = parentBA.processBA != null ? parentBA.processBA : parentBA;
        this.parentBA = parentBA;
        this.sharedProcessBA = new SharedProcessBA();
        this.sharedProcessBA.isActivityPaused = false;
        this.eventsTarget = classInstance;
        this.htSubs = htSubs;
        this.className = className;
    }

    /** Collects the module's subs: methods whose name starts with "_", keyed by the rest lower-cased. */
    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && !m.isSynthetic()) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    /** The BA whose wait list holds this module's resumable subs. */
    private BA owner() {
        return eventsTarget == null && processBA != null ? processBA : this;
    }

    /** The activity BA this BA works for: itself, its module's current one, or the last one created. */
    BA findActivityBA() {
        if (activity != null)
            return this;
        if (parentBA != null)
            return parentBA.findActivityBA();
        BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        if (a == null || a.activity == null || a.activity.isFinishing())
            a = lastActivityBA.get();
        return a;
    }

    /** The activity this BA shows its dialogs on (see findActivityBA). */
    public Activity findActivity() {
        BA a = findActivityBA();
        return a == null ? null : a.activity;
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
    }

    public void setLastException(Exception e) {
        owner().sharedProcessBA.lastException = e;
        if (processBA != null)
            processBA.sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return owner().sharedProcessBA.lastException;
    }

    /** Calls the module's method named "_" + hook (e.g. _onCreateOptionsMenu) when there is one. */
    public boolean runHook(String hook, Object target, Object[] args) {
        if (htSubs == null)
            return false;
        Method m = htSubs.get(hook.toLowerCase(cul));
        if (m == null)
            return false;
        try {
            Object r = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, args == null ? new Object[0] : args);
            return Boolean.TRUE.equals(r);
        } catch (Exception e) {
            throw toRuntime(e);
        }
    }

    /** Receives the result of an activity started by startActivityForResult. */
    public interface IOnActivityResult {
        void ResultArrived(int resultCode, Intent data);
    }

    private static final HashMap<Integer, IOnActivityResult> resultListeners = new HashMap<Integer, IOnActivityResult>();
    private static int lastRequestCode;

    /** Starts intent from this BA's activity; its result goes to listener. */
    public void startActivityForResult(IOnActivityResult listener, Intent intent) {
        int requestCode = lastRequestCode = lastRequestCode % 0xfff0 + 1;
        resultListeners.put(requestCode, listener);
        findActivity().startActivityForResult(intent, requestCode);
    }

    /** Called by the activity with each result: hands it to the listener of its request. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IOnActivityResult listener = resultListeners.remove(requestCode);
        if (listener != null)
            listener.ResultArrived(resultCode, data);
    }

    /** Registers rsub to be resumed by the next event named event (lower case) raised on this module. */
    public void addWaiter(String event, ResumableSub rsub, Object senderFilter) {
        HashMap<String, ArrayList<Waiter>> w = owner().sharedProcessBA.waiters;
        String key = event.toLowerCase(cul);
        ArrayList<Waiter> list = w.get(key);
        if (list == null)
            w.put(key, list = new ArrayList<Waiter>());
        list.add(new Waiter(this, rsub, senderFilter));
    }

    private Waiter takeWaiter(String event, Object sender) {
        ArrayList<Waiter> list = owner().sharedProcessBA.waiters.get(event);
        if (list == null)
            return null;
        for (Iterator<Waiter> it = list.iterator(); it.hasNext(); ) {
            Waiter w = it.next();
            Object f = w.senderFilter;
            if (f instanceof AbsObjectWrapper)
                f = ((AbsObjectWrapper<?>) f).getObjectOrNull();
            if (f == null || f == sender) {
                it.remove();
                return w;
            }
        }
        return null;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Resumes the resumable sub waiting for event, or else calls the sub _event with params, sender
     * available through Common.Sender. Events other than allowDuringPause ones are dropped while the
     * module's activity is paused.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
                              Object... params) {
        String name = event.toLowerCase(cul);
        if (params == null)
            params = new Object[0];
        Waiter w = takeWaiter(name, sender);
        Object oldSender = senderHolder.get();
        try {
            senderHolder.set(sender);
            if (w != null) {
                w.rsub.resume(w.ba, params);
                return null;
            }
            if (!allowDuringPause && eventsTarget == null && processBA == null && sharedProcessBA.isActivityPaused
                    && sharedProcessBA.activityBA != null) {
                LogInfo("ignoring event: " + name);
                return null;
            }
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub(name, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = htSubs == null ? null : htSubs.get(name);
            if (m == null) {
                if (throwErrorIfMissingSub)
                    throw new RuntimeException("Sub " + name + " was not found.");
                return null;
            }
            Object target = null;
            if (!Modifier.isStatic(m.getModifiers()))
                target = eventsTarget != null ? eventsTarget : findActivity();
            return m.invoke(target, params);
        } catch (Exception e) {
            throw toRuntime(e);
        } finally {
            senderHolder.set(oldSender);
        }
    }

    /** Raises the event from a later message of the main thread. */
    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    public Object raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
                                                final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
        return null;
    }

    static RuntimeException toRuntime(Throwable e) {
        while (e instanceof InvocationTargetException && e.getCause() != null)
            e = e.getCause();
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static String NumberToString(int n) {
        return Integer.toString(n);
    }

    public static String NumberToString(long n) {
        return Long.toString(n);
    }

    public static String NumberToString(float n) {
        return NumberToString((double) n);
    }

    /** Whole numbers without a decimal point; others with up to 15 significant digits. */
    public static String NumberToString(double n) {
        if (n == Math.rint(n) && Math.abs(n) < 1e15)
            return Long.toString((long) n);
        if (Double.isNaN(n) || Double.isInfinite(n))
            return Double.toString(n);
        return new BigDecimal(n).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    /** The index of the first value equal to o (numbers by value), or -1. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (o == null ? v == null : o.equals(v))
                return i;
            if (o instanceof Number && v instanceof Number && ((Number) o).doubleValue() == ((Number) v).doubleValue())
                return i;
        }
        return -1;
    }

    /** "[field=value, ...]" over the public fields of a type's instance. */
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    /** A sub that can wait (Sleep, WaitFor): a state machine resumed with the event's arguments. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    /** A class that answers its own sub calls; SubNotFound lets the call go to reflection. */
    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface ShortName { String value(); }

    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface Author { String value(); }

    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface Version { float value(); }

    @Retention(RetentionPolicy.RUNTIME) @Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
    public @interface Hide { }
}
