// Stand-in for the B4A runtime: ServiceHelper.StarterHelper, starts the app's starter service before the activities go on.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /** The application whose starter service has been created. */
        private static WeakReference<Context> createdFor = new WeakReference<Context>(null);
        private static WeakReference<Context> startedFor = new WeakReference<Context>(null);
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        /**
         * True when the app's starter service is already created (the caller then posts waitForLayout
         * itself). Otherwise keeps waitForLayout, starts the starter service and returns false.
         */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean dontWait) {
            Context app = activity.getApplicationContext();
            BA.applicationContext = app;
            if (createdFor.get() == app)
                return true;
            waiting.add(waitForLayout);
            startedFor = new WeakReference<Context>(app);
            Intent intent = new Intent();
            intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".starter");
            activity.startService(intent);
            return false;
        }

        /** Called at the end of the starter's onCreate: marks it created and posts the kept runnables. */
        public static void runWaitForLayouts() {
            createdFor = new WeakReference<Context>(startedFor.get() != null ? startedFor.get() : BA.applicationContext);
            for (Runnable r : waiting)
                BA.handler.post(r);
            waiting.clear();
        }
    }
}
