/*
 * Runs a settings screen of an Android app on the B4A runtime. The Activity lifecycle methods
 * forward to one shared process BA, which raises the lower-case subs below: activity_create,
 * button clicks, timer ticks and billing events. The screen talks to a key device over a Bluetooth
 * serial link held by the home module. It writes text frames made of "<1", the four-digit device
 * password, a body, ">" and CR LF, and a 100 ms timer reads the "<0" replies that drive the
 * multi-step flows forward. Those flows (password change, memory reset, tag reading and deleting,
 * admin card) share static state such as _id_connect, the tag index digits and _flagred, so each
 * step depends on earlier steps having set it. Activation and reactivation go through the _cyretra
 * billing client, whose answers return as cyretra_* events.
 */
package ir.PelraNex.MyPelraNex;

import ADR.stringdemo.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import com.cyretra.core.Cyretra;
import com.cyretra.core.PurchaseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static subs reach views only through mostCurrent, so they dereference whichever instance is
 * current and fail if it is null, as it is before the first onCreate or after a real pause.
 */
public class setting extends Activity implements B4AActivity {
    /**
     * Set in onCreate and onResume, and cleared in onPause unless dontPause is set; WaitForLayout
     * and ResumeMessage compare against it to find out whether their instance is still the live
     * one.
     */
    public static setting mostCurrent;
    /**
     * Reset to false by every onCreate so each new instance waits for its own measured layout;
     * WaitForLayout sets it once and then ignores later posts.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has been raised; afterFirstLayout passes
     * it as the FirstTime argument, which is what gates the one-time billing setup.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun;
    BALayout layout;
    /**
     * Built by the first onCreate in the process and kept across instances; every lifecycle hook,
     * event and resumable sub in this class goes through it.
     */
    public static BA processBA;
    /**
     * Per instance and null until afterFirstLayout runs; onResume uses that null to tell a first
     * show, which afterFirstLayout resumes itself, from a later one.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one instance of this screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process BA as paused.
     */
    public static boolean dontPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first creation in the process builds processBA, loads the sub table and sets
        // the device scale; later creations instead finish a leftover instance remembered in
        // previousOne, as long as it is not this one.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "ir.PelraNex.MyPelraNex", "ir.PelraNex.MyPelraNex.setting");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (setting).");
                p.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout completes, and the old activityBA
        // reference is dropped so no event targets the views of a previous instance.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // WaitForLayout is posted only when the starter helper returns true; its first check then
        // runs after 5 ms and repeats every 5 ms until the layout has a width.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Runs once per instance after the layout has a size. Order matters: activityBA and _activity
     * must exist before globals and activity_create, because those subs create and fill view
     * wrappers tied to them, and resume is raised right after create so the first show needs no
     * ResumeMessage.
     */
    private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for its layout; the stale
        // one then does nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "ir.PelraNex.MyPelraNex", "ir.PelraNex.MyPelraNex.setting");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode SHELL is raised only on the first creation, and CREATE hands the BA
        // objects and density to the shell before _activity is reinitialised for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ir.PelraNex.MyPelraNex.setting", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up before the activity globals, and both before activity_create,
        // which sets text on the wrappers that _globals creates.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (setting) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If activity_create led to a different current instance, this one skips the resume step
        // and leaves it to that instance.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (setting) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The options menu is rebuilt so that items added during activity_create appear; the
        // method is called by reflection and only on API 11 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Items are only collected here; onCreateOptionsMenu turns them into real menu entries when
     * Android builds the menu.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    /**
     * The action-bar home button is enabled only when an activity_actionbarhomeclick sub exists. A
     * hook that returns true replaces the default building, and with no items collected the method
     * returns false, so no menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", Boolean.TYPE)
                    .invoke(this.getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    // Only items flagged addToBar ask for room on the action bar.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", Integer.TYPE).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with BA.cul so that the raised "<name>_click" matches
            // the lower-case sub names in the loaded sub table.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is the only item handled here; it raises activity_actionbarhomeclick and
        // consumes the click, and every other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only the hook runs here; returning true keeps the menu displayable.
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus event is raised only when such a sub exists, which avoids a raise for every
        // focus change on screens without a handler.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * One listener per menu item, holding the already lower-cased event name; the item title is
     * passed as the event sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return setting.class;
    }

    /**
     * Cached lookups: null until the first key event, then whether the matching sub exists, so
     * subExists runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * A hook can consume the key first. With an activity_keypress sub, Back on API 18 and later is
     * handled on a later turn of the message loop and reported as consumed at once; other keys are
     * handled now and fall through to super only when the sub returns False.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyCodes.KEYCODE_BACK &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Result rule: a null or True answer from activity_keypress consumes the key, while False
     * closes the activity for Back through finish() and lets other keys fall through. Example: the
     * sub returns False for Back, so finish() runs and true is returned.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // The same rule as keypress, without the Back special case: a False answer passes the
            // key up to the default handling.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so later getIntent calls from subs see it rather than the one
        // that created the activity.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Does nothing for an instance that never got through afterFirstLayout (_activity null) or
     * that is no longer current. UserClosed is taken from isFinishing, so Back or finish() report
     * true and moving to another screen reports false.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Open message boxes are dismissed before the pause event so none outlives the paused
        // screen.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (setting) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        } else {
            BA.LogInfo("** Activity (setting) Pause event (activity is not paused). **");
            if (mostCurrent != null)
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // Only a real pause clears mostCurrent, so static subs running after it find no current
        // instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference here means a later onCreate will not try to finish an instance
        // that is already gone.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * mostCurrent is set here as well as in onCreate. On the first show activityBA is still null
     * and afterFirstLayout raises resume itself; on later shows ResumeMessage raises it once the
     * current message has been handled.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the activity weakly so a queued message does not keep a destroyed screen alive; it
     * does nothing if a pause cleared mostCurrent or another instance became current before it
     * ran.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (setting) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // processBA dispatches the result to whatever started the activity for result; the hook
        // receives only the two codes, not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals sub, which creates this instance's view wrappers and resets the
        // per-flow state.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per requested permission.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o;
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            // Each result is raised through the different-thread path with the permission name and
            // a granted flag. Example: one permission denied gives the arguments (name, false).
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Calls, by reflection, initializeProcessGlobals on the main class of this package; any
     * failure, including a missing class or method, is rethrown unchecked and propagates out of
     * afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reposts itself every 5 ms until the current layout has a width, then fixes the layout params
     * to the measured size and calls afterFirstLayout once. It stops without reposting when no
     * instance is current or the flag is already set.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    public Common __c = null;
    public RuntimePermissions _rp = null;
    public ButtonWrapper _but_reset_home = null;
    /**
     * True while waiting for an admin card: the long-click flow sets it after the passphrase is
     * accepted, and _settagadmin, a wrong passphrase, _globals or activity_create clear it. While
     * it is true the timer takes the next 10-character line as the card.
     */
    public static boolean _admin = false;
    public LabelWrapper _lb_connect = null;
    /**
     * One SQL object serves both reset flows; each flow re-initialises it on its own database file
     * (CarKey.db or AsanBaz.db) before querying.
     */
    public static SQL _sql = null;
    /**
     * Cursor over AllTag. Each reset flow closes the previous one before replacing it, and its row
     * count decides whether the DELETE runs.
     */
    public static SQL.CursorWrapper _cursor = null;
    public ButtonWrapper _but_activate_month_car = null;
    public ButtonWrapper _but_activate_month_home = null;
    public ButtonWrapper _but_activate_unlimited_car = null;
    public ButtonWrapper _but_activate_unlimited_home = null;
    public ButtonWrapper _but_activate_year_car = null;
    public ButtonWrapper _but_activate_year_home = null;
    public ButtonWrapper _but_reactivate_car = null;
    public ButtonWrapper _but_reactivate_home = null;
    public ButtonWrapper _but_reset_car = null;
    public LabelWrapper _lb_title = null;
    /**
     * Runs as Timer1 every 100 ms and drives _timer1_tick, which reads and acts on the device
     * replies.
     */
    public static Timer _timer = null;
    public ButtonWrapper _but_change_id_home = null;
    public ButtonWrapper _but_change_id_car = null;
    /**
     * Device password, set only by _pass_id when the user confirms exactly four characters. It is
     * spliced into every command and every expected reply, so a canceled dialog keeps the earlier
     * value, which is empty at start.
     */
    public static String _id_connect = "";
    public stringfunctions _sf = null;
    /**
     * The last line read from the device; _timer1_tick compares it against each reply it expects.
     */
    public static String _read_date = "";
    /**
     * The 10-character card line captured during an admin wait; it is sent by _settagadmin and
     * matched again in the confirmation reply.
     */
    public static String _tag_admin = "";
    /**
     * New password and its repeat, upper-cased by the dialogs; the change command is sent only
     * when they are equal, and it carries _passadmin2, which the timer also matches in the reply.
     */
    public static String _passadmin1 = "";
    public static String _passadmin2 = "";
    /**
     * Button result of the last new-password dialog; both _pass_id_admin and _pass_id_admin_repeat
     * overwrite it.
     */
    public static int _retadmin = 0;
    /**
     * Decimal digits of the tag index, thousands in _i_list_1 and ones in _i_list_4. Each carry
     * resets a digit at 10, and together they form the four characters sent by _redtag, for
     * example 0, 1, 2, 7 gives "0127".
     */
    public static byte _i_list_1 = 0;
    public static byte _i_list_2 = 0;
    public static byte _i_list_3 = 0;
    public static byte _i_list_4 = 0;
    /**
     * Position in _listtag of the next tag to delete; the timer increments it after each delete
     * reply and _deltag reads it.
     */
    public static int _numberdelete = 0;
    /**
     * Tags gathered during the read pass of the home reset, in the order their replies arrived.
     */
    public List _listtag = null;
    /**
     * True during the read pass of the home reset and false during the delete pass; the timer uses
     * it to decide which kind of reply it is waiting for.
     */
    public static boolean _flagred = false;
    /**
     * The store's billing client. Its events arrive on processBA as the _cyretra_* subs below.
     */
    public static Cyretra _cyretra = null;
    /**
     * The store's RSA public key for this app, from its developer panel. Empty until the app is
     * registered there.
     */
    public static String _store_public_key = "";
    /**
     * Device ("home" or "car") whose plans the running reactivate query looks for.
     */
    public static String _reactivate_device = "";
    /**
     * False while the reactivate query waits for the purchased products, true while it waits for
     * the subscribed ones. Both answers arrive as cyretra_querysucceed.
     */
    public static boolean _reactivate_subscribed = false;
    /**
     * Owned products of _reactivate_device found so far, one per line.
     */
    public static String _reactivate_owned = "";
    public main _main = null;
    public home _home = null;
    public asanbaz _asanbaz = null;
    public kaycar _kaycar = null;
    public starter _starter = null;
    public bluetooth_connect _bluetooth_connect = null;
    public launch _launch = null;

    /**
     * Loads the "Setteng" layout, starts the reply timer at 100 ms and sets each button caption
     * from a fixed string ending in an icon glyph. The timer is set up again on every creation,
     * and the billing client only on the first.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("Setteng", mostCurrent.activityBA);
        _timer.Initialize(processBA, "Timer1", 100);
        _timer.setEnabled(true);
        // Every new screen starts with no admin-card wait, whatever the previous instance left
        // behind.
        _admin = false;
        // Starts the string helper whose mid and length2 calls the timer uses to split replies.
        mostCurrent._sf.startup(processBA);
        // The list object was created in _globals and needs Initialize before AddAll or Clear can
        // be used on it.
        mostCurrent._listtag.Initialize();
        mostCurrent._but_change_id_home.setText(BA.ObjectToCharSequence("\u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u062f\u0633\u062a\u06af\u0627\u0647 \udb80\udf07"));
        mostCurrent._but_reset_home.setText(BA.ObjectToCharSequence("\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \udb82\udd9b"));
        mostCurrent._but_reactivate_home.setText(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0645\u062c\u062f\u062f \udb81\udf73"));
        mostCurrent._but_activate_month_home.setText(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u06cc\u06a9 \u0645\u0627\u0647 \udb85\udeaf"));
        mostCurrent._but_activate_year_home.setText(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u06cc\u06a9 \u0633\u0627\u0644\u0647 \udb85\udeaf"));
        mostCurrent._but_activate_unlimited_home.setText(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0646\u0627\u0645\u062d\u062f\u0648\u062f \udb85\udeaf"));
        mostCurrent._but_change_id_car.setText(BA.ObjectToCharSequence("\u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u062f\u0633\u062a\u06af\u0627\u0647 \udb80\udf07"));
        mostCurrent._but_reset_car.setText(BA.ObjectToCharSequence("\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \udb82\udd9b"));
        mostCurrent._but_reactivate_car.setText(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0645\u062c\u062f\u062f \udb81\udf73"));
        mostCurrent._but_activate_month_car.setText(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u06cc\u06a9 \u0645\u0627\u0647 \udb85\udeaf"));
        mostCurrent._but_activate_year_car.setText(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u06cc\u06a9 \u0633\u0627\u0644\u0647 \udb85\udeaf"));
        mostCurrent._but_activate_unlimited_car.setText(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0646\u0627\u0645\u062d\u062f\u0648\u062f \udb85\udeaf"));
        // The billing client is a process global: it is set up and connected once per process,
        // and its events are raised on processBA.
        if (_firsttime) {
            _cyretra.init(processBA, "cyretra", _store_public_key);
            _cyretra.connect();
        }
        return "";
    }

    /**
     * No work on pause: the timer, the Bluetooth link and the billing client are process-wide and
     * keep running.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    /**
     * Refreshes the connect label from starter._bt_status. Only the exact values "Disconnect" and
     * "Connect" change it, and any other status leaves the label as it was; the two texts set here
     * are the ones _lb_connect_click compares against.
     */
    public static String _activity_resume() throws Exception {
        if (starter._bt_status.equals("Disconnect")) {
            mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639" + BA.ObjectToString(Common.Chr(57769))));
        }
        if (starter._bt_status.equals("Connect")) {
            mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0645\u062a\u0635\u0644" + BA.ObjectToString(Common.Chr(57768))));
        }
        return "";
    }

    /**
     * Starts the connect flow. The resume call runs it synchronously up to its first wait (the
     * sleep or the device list), then returns while the rest continues from later events.
     */
    public static void _bt_connect() throws Exception {
        ResumableSub_BT_Connect rsub = new ResumableSub_BT_Connect(null);
        rsub.resume(processBA, null);
    }

    /**
     * Each case number is a resumable state: continue moves on to the next one, and return after
     * WaitFor or Sleep suspends until the runtime calls resume again with the result. catchState
     * names the state to jump to when an exception escapes, and 0 means the exception is rethrown.
     */
    public static class ResumableSub_BT_Connect extends BA.ResumableSub {
        public ResumableSub_BT_Connect(setting parent) {
            this.parent = parent;
        }

        setting parent;
        /**
         * Bounds of the loop over paired devices: _i runs from 0 to size minus 1 in steps of 1.
         */
        int limit18;
        int step18;
        /**
         * Paired devices from home._s1: the keys are shown in the list dialog and the value of the
         * chosen key is passed to Connect.
         */
        Map _map1 = null;
        List _list_blue = null;
        int _i = 0;
        /**
         * Position chosen in the list dialog, or DialogResponse.CANCEL when the dialog is
         * dismissed.
         */
        int _index = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                this.state = 1;
                                continue;
                            case 1:
                                // States 3 to 28 form the outer try block with handler state 30;
                                // state 31 ends the flow.
                                this.state = 31;
                                this.catchState = 30;
                                this.state = 3;
                                continue;
                            case 3:
                                this.state = 4;
                                this.catchState = 30;
                                // The label stays disabled while the flow runs, so repeated taps
                                // cannot start a second connect.
                                mostCurrent._lb_connect.setEnabled(false);
                                continue;
                            case 4:
                                this.state = 11;
                                // The adapter state is checked and switched on only when home._s1
                                // reports that it is not enabled; otherwise the flow goes straight
                                // to listing devices.
                                if (!home._s1.IsEnabled()) {
                                    this.state = 6;
                                }
                                continue;
                            case 6:
                                this.state = 7;
                                continue;
                            case 7:
                                this.state = 10;
                                if (!home._bluetooth.getBluetooth()) {
                                    this.state = 9;
                                }
                                continue;
                            case 9:
                                this.state = 10;
                                home._bluetooth.TurnBluetoothOn();
                                Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627\u064b \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f"));
                                mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(57770)) + "\u062f\u0631 \u062d\u0627\u0644 \u062c\u0633\u062a\u062c\u0648 "));
                                // Give the adapter time to switch on before querying paired devices
                                Common.Sleep(mostCurrent.activityBA, this, 3000);
                                // After the 3000 ms sleep, resume lands in state 32, which hides
                                // the progress dialog and then continues at state 10.
                                this.state = 32;
                                return;
                            case 10:
                                this.state = 11;
                                continue;
                            case 11:
                                this.state = 12;
                                // A fresh map and list on each run mean the dialog never shows
                                // devices left over from an earlier run.
                                _map1 = new Map();
                                _list_blue = new List();
                                _map1.Initialize();
                                _list_blue.Initialize();
                                continue;
                            case 12:
                                this.state = 28;
                                // If the adapter is still off after the wait, no list is shown and
                                // state 28 only re-enables the label.
                                if (home._bluetooth.getBluetooth()) {
                                    this.state = 14;
                                }
                                continue;
                            case 14:
                                this.state = 15;
                                _map1 = home._s1.GetPairedDevices();
                                continue;
                            case 15:
                                this.state = 18;
                                this.step18 = 1;
                                // Example: three paired devices give limit18 = 2, so states 33, 17
                                // and 34 add keys at _i = 0, 1 and 2; with none, limit18 is -1,
                                // the body never runs and the list stays empty.
                                this.limit18 = _map1.getSize() - 1;
                                _i = 0;
                                this.state = 33;
                                continue;
                            case 17:
                                this.state = 34;
                                _list_blue.Add(_map1.GetKeyAt(_i));
                                continue;
                            case 18:
                                this.state = 27;
                                // States 20 to 24 form the inner try block: a failure while
                                // listing or connecting goes to state 26 instead of the outer
                                // handler.
                                this.catchState = 26;
                                this.state = 20;
                                continue;
                            case 20:
                                this.state = 21;
                                this.catchState = 26;
                                // The list dialog is asynchronous; its answer arrives as
                                // inputlist_result, and state 35 copies the chosen index out of
                                // result[0].
                                Common.InputListAsync(_list_blue, BA.ObjectToCharSequence("\u0627\u0646\u062a\u062e\u0627\u0628 \u062f\u0633\u062a\u06af\u0627\u0647"), -1, processBA, true);
                                Common.WaitFor("inputlist_result", processBA, this, null);
                                this.state = 35;
                                return;
                            case 21:
                                this.state = 24;
                                // A cancel leaves the link untouched and goes straight to the end
                                // of the inner block.
                                if (_index != DialogResponse.CANCEL) {
                                    this.state = 23;
                                }
                                continue;
                            case 23:
                                this.state = 24;
                                Common.LogImpl("27077914", "Selected: " + BA.ObjectToString(_list_blue.Get(_index)), 0);
                                // The list holds the map's keys, so the chosen key is used to look
                                // up its value in _map1, and that value is what Connect receives.
                                // The flow does not wait for the result of the connect.
                                home._s1.Connect(processBA, BA.ObjectToString(_map1.Get(_list_blue.Get(_index))));
                                continue;
                            case 24:
                                this.state = 27;
                                continue;
                            case 26:
                                // An inner failure shows a toast and puts the label back to its
                                // disconnected text, then continues through states 27 and 28,
                                // which re-enable the label.
                                this.state = 27;
                                this.catchState = 30;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u062a\u0635\u0627\u0644"), true);
                                mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639" + BA.ObjectToString(Common.Chr(57769))));
                                continue;
                            case 27:
                                this.state = 28;
                                this.catchState = 30;
                                continue;
                            case 28:
                                this.state = 31;
                                mostCurrent._lb_connect.setEnabled(true);
                                continue;
                            case 30:
                                // Outer handler: catchState is cleared first so a failure inside
                                // the handler is rethrown, then a toast is shown and the last
                                // exception is logged before the flow ends at state 31.
                                this.state = 31;
                                this.catchState = 0;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("\u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0644\u0648\u062a\u0648\u062b \u0648 \u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc \u062f\u0627\u0631\u062f"), false);
                                Common.LogImpl("27077925", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                continue;
                            case 31:
                                this.state = -1;
                                this.catchState = 0;
                                continue;
                            case 32:
                                this.state = 10;
                                Common.ProgressDialogHide();
                                continue;
                            case 33:
                                this.state = 18;
                                // A general loop test that handles either step direction; here the
                                // step is 1, so it reduces to _i <= limit18.
                                if (this.step18 > 0 && _i <= this.limit18 || this.step18 < 0 && _i >= this.limit18) {
                                    this.state = 17;
                                }
                                continue;
                            case 34:
                                this.state = 33;
                                _i = _i + 0 + this.step18;
                                continue;
                            case 35:
                                this.state = 21;
                                _index = (Integer) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Acts only when the adapter is on: it closes the serial link, turns the adapter off and shows
     * the disconnected label text. With the adapter already off, nothing changes, the label
     * included.
     */
    public static String _bt_dsconnect() throws Exception {
        if (home._bluetooth.getBluetooth()) {
            home._s1.Disconnect();
            home._bluetooth.TurnBluetoothOff();
            mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639" + BA.ObjectToString(Common.Chr(57769))));
        }
        return "";
    }

    public static void _but_change_id_car_click() throws Exception {
        ResumableSub_But_Change_ID_Car_Click rsub = new ResumableSub_But_Change_ID_Car_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Password change for the car device. When connected, it asks for confirmation, reads the
     * current password, the new one and its repeat through three blocking dialogs, and sends the
     * change frame only if new and repeat match; when not connected, it offers to start
     * _bt_connect instead.
     */
    public static class ResumableSub_But_Change_ID_Car_Click extends BA.ResumableSub {
        public ResumableSub_But_Change_ID_Car_Click(setting parent) {
            this.parent = parent;
        }

        setting parent;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                this.state = 1;
                                continue;
                            case 1:
                                this.state = 26;
                                // Exact comparison with "Connect": any other status, including an
                                // empty one, takes the not-connected branch.
                                if (starter._bt_status.equals("Connect")) {
                                    this.state = 3;
                                } else {
                                    this.state = 21;
                                }
                                continue;
                            case 3:
                                this.state = 4;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u062e\u0648\u062f\u0631\u0648 \u0647\u0633\u062a\u06cc\u062f\u061f"),
                                        BA.ObjectToCharSequence("\u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632"), "\u0628\u0644\u0647", "\u062e\u06cc\u0631", "",
                                        Common.LoadBitmap(File.getDirAssets(), "question.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 27;
                                return;
                            case 27:
                                this.state = 4;
                                _result = (Integer) result[0];
                                continue;
                            case 4:
                                this.state = 19;
                                // Any answer other than the positive button ends the flow without
                                // asking for passwords.
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 6;
                                }
                                continue;
                            case 6:
                                this.state = 7;
                                continue;
                            case 7:
                                this.state = 18;
                                this.catchState = 17;
                                this.state = 9;
                                continue;
                            case 9:
                                this.state = 10;
                                this.catchState = 17;
                                // The three dialogs block until closed and fill _id_connect,
                                // _passadmin1 and _passadmin2 in that order; each one asks again
                                // on a wrong length, so a confirmed value has exactly four
                                // characters.
                                _pass_id();
                                _pass_id_admin();
                                _pass_id_admin_repeat();
                                continue;
                            case 10:
                                this.state = 15;
                                // Both values were upper-cased by the dialogs before this
                                // comparison. Example: new 1234 with repeat 1243 differ, so the
                                // mismatch box is shown and nothing is sent.
                                if (_passadmin1.equals(_passadmin2)) {
                                    this.state = 12;
                                } else {
                                    this.state = 14;
                                }
                                continue;
                            case 12:
                                this.state = 15;
                                // Frame example with current password 1111 and new password 2222:
                                // "<11111000010180000002222>" followed by CR LF. The timer
                                // confirms the change when the same text comes back with "<0" in
                                // place of "<1".
                                home._t_writ.Write("<1" + _id_connect + "00001018000000" + _passadmin2 + ">" + BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10)));
                                // Flush sends the frame at once rather than leaving it in the
                                // writer buffer.
                                home._t_writ.Flush();
                                Common.LogImpl("26094860", "\u062f\u0633\u062a\u0648\u0631 \u062a\u0639\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f\n", 0);
                                continue;
                            case 14:
                                this.state = 15;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062a\u06a9\u0631\u0627\u0631 \u0631\u0645\u0632 \u062c\u062f\u06cc\u062f \u0631\u0627 \u0627\u0634\u062a\u0628\u0627\u0647 \u0648\u0627\u0631\u062f \u0646\u0645\u0648\u062f\u0647 \u0627\u06cc\u062f!"),
                                        BA.ObjectToCharSequence("\u0627\u0634\u062a\u0628\u0627\u0647 \u062f\u0631 \u062a\u06a9\u0631\u0627\u0631 \u0631\u0645\u0632 \u062c\u062f\u06cc\u062f"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                continue;
                            case 15:
                                this.state = 18;
                                continue;
                            case 17:
                                this.state = 18;
                                this.catchState = 0;
                                // A failure in the dialogs or the write shows an error box that is
                                // not waited on, and the flow ends.
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u062e\u0648\u062f\u0631\u0648\u060c \u0644\u0637\u0641\u0627\u064b \u0628\u0639\u062f \u0627\u0632 \u0628\u0631\u0631\u0633\u06cc \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f"),
                                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                continue;
                            case 18:
                                this.state = 19;
                                this.catchState = 0;
                                continue;
                            case 19:
                                this.state = 26;
                                continue;
                            case 21:
                                this.state = 22;
                                // Not connected: the positive button of this box starts the
                                // connect flow, and any other answer ends the sub.
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),
                                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),
                                        "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f", "\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 28;
                                return;
                            case 28:
                                this.state = 22;
                                _result = (Integer) result[0];
                                continue;
                            case 22:
                                this.state = 25;
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 24;
                                }
                                continue;
                            case 24:
                                this.state = 25;
                                _bt_connect();
                                continue;
                            case 25:
                                this.state = 26;
                                continue;
                            case 26:
                                this.state = -1;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static void _but_change_id_home_click() throws Exception {
        ResumableSub_But_Change_ID_Home_Click rsub = new ResumableSub_But_Change_ID_Home_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * The same flow as ResumableSub_But_Change_ID_Car_Click, with its own question and error texts
     * and log id; it writes the same frame through the same home._t_writ link.
     */
    public static class ResumableSub_But_Change_ID_Home_Click extends BA.ResumableSub {
        public ResumableSub_But_Change_ID_Home_Click(setting parent) {
            this.parent = parent;
        }

        setting parent;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                this.state = 1;
                                continue;
                            case 1:
                                this.state = 26;
                                if (starter._bt_status.equals("Connect")) {
                                    this.state = 3;
                                } else {
                                    this.state = 21;
                                }
                                continue;
                            case 3:
                                this.state = 4;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0622\u067e\u0627\u0631\u062a\u0645\u0627\u0646\u06cc \u0647\u0633\u062a\u06cc\u062f\u061f"),
                                        BA.ObjectToCharSequence("\u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632"), "\u0628\u0644\u0647", "\u062e\u06cc\u0631", "",
                                        Common.LoadBitmap(File.getDirAssets(), "question.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 27;
                                return;
                            case 27:
                                this.state = 4;
                                _result = (Integer) result[0];
                                continue;
                            case 4:
                                this.state = 19;
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 6;
                                }
                                continue;
                            case 6:
                                this.state = 7;
                                continue;
                            case 7:
                                this.state = 18;
                                this.catchState = 17;
                                this.state = 9;
                                continue;
                            case 9:
                                this.state = 10;
                                this.catchState = 17;
                                _pass_id();
                                _pass_id_admin();
                                _pass_id_admin_repeat();
                                continue;
                            case 10:
                                this.state = 15;
                                if (_passadmin1.equals(_passadmin2)) {
                                    this.state = 12;
                                } else {
                                    this.state = 14;
                                }
                                continue;
                            case 12:
                                this.state = 15;
                                // The frame is identical to the car flow, so _timer1_tick
                                // recognises the reply with the same comparison.
                                home._t_writ.Write("<1" + _id_connect + "00001018000000" + _passadmin2 + ">" + BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10)));
                                home._t_writ.Flush();
                                Common.LogImpl("25701644", "\u062f\u0633\u062a\u0648\u0631 \u062a\u0639\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f\n", 0);
                                continue;
                            case 14:
                                this.state = 15;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062a\u06a9\u0631\u0627\u0631 \u0631\u0645\u0632 \u062c\u062f\u06cc\u062f \u0631\u0627 \u0627\u0634\u062a\u0628\u0627\u0647 \u0648\u0627\u0631\u062f \u0646\u0645\u0648\u062f\u0647 \u0627\u06cc\u062f!"),
                                        BA.ObjectToCharSequence("\u0627\u0634\u062a\u0628\u0627\u0647 \u062f\u0631 \u062a\u06a9\u0631\u0627\u0631 \u0631\u0645\u0632 \u062c\u062f\u06cc\u062f"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                continue;
                            case 15:
                                this.state = 18;
                                continue;
                            case 17:
                                this.state = 18;
                                this.catchState = 0;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0622\u067e\u0627\u0631\u062a\u0645\u0627\u0646\u06cc\u060c \u0644\u0637\u0641\u0627\u064b \u0628\u0639\u062f \u0627\u0632 \u0628\u0631\u0631\u0633\u06cc \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f"),
                                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                continue;
                            case 18:
                                this.state = 19;
                                this.catchState = 0;
                                continue;
                            case 19:
                                this.state = 26;
                                continue;
                            case 21:
                                this.state = 22;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),
                                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),
                                        "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f", "\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 28;
                                return;
                            case 28:
                                this.state = 22;
                                _result = (Integer) result[0];
                                continue;
                            case 22:
                                this.state = 25;
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 24;
                                }
                                continue;
                            case 24:
                                this.state = 25;
                                _bt_connect();
                                continue;
                            case 25:
                                this.state = 26;
                                continue;
                            case 26:
                                this.state = -1;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static void _but_reset_car_click() throws Exception {
        ResumableSub_But_Reset_Car_Click rsub = new ResumableSub_But_Reset_Car_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Two-part reset for the car device: first the local AllTag table in CarKey.db, then, after a
     * second question, the device memory through one clear frame. The cursor is opened before the
     * first question, and its row count decides between DELETE and the empty-memory toast.
     */
    public static class ResumableSub_But_Reset_Car_Click extends BA.ResumableSub {
        public ResumableSub_But_Reset_Car_Click(setting parent) {
            this.parent = parent;
        }

        setting parent;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                this.state = 1;
                                // The database lives in the app's external folder under /Database
                                // and is created if it is missing, so the AllTag query runs
                                // against that file.
                                _sql.Initialize(mostCurrent._rp.GetSafeDirDefaultExternal("") + "/Database", "CarKey.db", true);
                                // The earlier cursor is closed first; at process start _cursor is
                                // uninitialised, and the check skips Close.
                                if (_cursor.IsInitialized())
                                    _cursor.Close();
                                _cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from AllTag"));
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0648\u062c\u0648\u062f \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0633\u062a\u06cc\u062f\u061f"),
                                        BA.ObjectToCharSequence("\u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u062e\u0648\u062f\u0631\u0648"), "\u0628\u0644\u0647", "\u062e\u06cc\u0631", "",
                                        Common.LoadBitmap(File.getDirAssets(), "question.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 39;
                                return;
                            case 39:
                                this.state = 1;
                                _result = (Integer) result[0];
                                continue;
                            case 1:
                                this.state = 40;
                                // A declined first question jumps to state 40, which goes straight
                                // to the device question.
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 3;
                                }
                                continue;
                            case 3:
                                this.state = 4;
                                continue;
                            case 4:
                                this.state = 17;
                                this.catchState = 16;
                                this.state = 6;
                                continue;
                            case 6:
                                this.state = 7;
                                this.catchState = 16;
                                continue;
                            case 7:
                                this.state = 14;
                                // Example: 5 rows make DELETE FROM AllTag remove them all; 0 rows
                                // show only the empty-memory toast, and both paths then show the
                                // success box.
                                if (_cursor.getRowCount() > 0) {
                                    this.state = 9;
                                } else {
                                    this.state = 11;
                                }
                                continue;
                            case 9:
                                this.state = 14;
                                _sql.ExecNonQuery("DELETE FROM AllTag");
                                continue;
                            case 11:
                                this.state = 14;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("\u062d\u0627\u0641\u0638\u0647 \u0628\u0631\u0646\u0627\u0645\u0647 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a"), true);
                                continue;
                            case 14:
                                this.state = 17;
                                continue;
                            case 16:
                                this.state = 17;
                                this.catchState = 0;
                                // A failed delete shows an error box, waits for it, and then moves
                                // on to the device question.
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u060c \u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f"),
                                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 40;
                                return;
                            case 17:
                                this.state = 18;
                                this.catchState = 0;
                                continue;
                            case 18:
                                // Reached after the delete or the empty-table toast. A declined
                                // question or a failed delete goes to state 40 without this box.
                                // The question about the device, in state 40, is always asked next.
                                this.state = 19;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0648\u062c\u0648\u062f \u062f\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),
                                        BA.ObjectToCharSequence("\u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Check Mark.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 40;
                                return;
                            case 40:
                                this.state = 19;
                                // result[0] here is the answer of whichever box led to state 40;
                                // it is overwritten in state 41 before anything tests it.
                                _result = (Integer) result[0];
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u06a9\u0627\u0631\u062a \u0647\u0627\u06cc \u0645\u0648\u062c\u0648\u062f \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u062e\u0648\u062f\u0631\u0648 \u0647\u0633\u062a\u06cc\u062f\u061f"),
                                        BA.ObjectToCharSequence("\u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f"), "\u0628\u0644\u0647", "\u062e\u06cc\u0631", "",
                                        Common.LoadBitmap(File.getDirAssets(), "question.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 41;
                                return;
                            case 41:
                                this.state = 19;
                                _result = (Integer) result[0];
                                continue;
                            case 19:
                                this.state = 38;
                                // Only a positive answer to the device question goes on to the
                                // device part; any other answer ends the flow.
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 21;
                                }
                                continue;
                            case 21:
                                this.state = 22;
                                continue;
                            case 22:
                                this.state = 37;
                                if (starter._bt_status.equals("Connect")) {
                                    this.state = 24;
                                } else {
                                    this.state = 32;
                                }
                                continue;
                            case 24:
                                this.state = 25;
                                continue;
                            case 25:
                                this.state = 30;
                                this.catchState = 29;
                                this.state = 27;
                                continue;
                            case 27:
                                this.state = 30;
                                this.catchState = 29;
                                // The device password is asked first because the clear frame
                                // carries it; the timer reports success when the same frame comes
                                // back with "<0".
                                _pass_id();
                                // Example with password 1234: "<11234000010120000000000>" followed
                                // by CR LF. _deltag sends this same frame at the end of the home
                                // reset.
                                home._t_writ.Write("<1" + _id_connect + "000010120000000000>" + BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10)));
                                home._t_writ.Flush();
                                Common.LogImpl("26160408", "\u062f\u0633\u062a\u0648\u0631 \u062d\u0630\u0641 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f\n", 0);
                                continue;
                            case 29:
                                this.state = 30;
                                this.catchState = 0;
                                // A failed write shows an error box that is not waited on, and the
                                // flow ends.
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f\u060c \u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f"),
                                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                continue;
                            case 30:
                                this.state = 37;
                                this.catchState = 0;
                                continue;
                            case 32:
                                this.state = 33;
                                // Not connected: the positive button starts the connect flow
                                // without retrying the clear afterwards.
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),
                                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),
                                        "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f", "\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 42;
                                return;
                            case 42:
                                this.state = 33;
                                _result = (Integer) result[0];
                                continue;
                            case 33:
                                this.state = 36;
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 35;
                                }
                                continue;
                            case 35:
                                this.state = 36;
                                _bt_connect();
                                continue;
                            case 36:
                                this.state = 37;
                                continue;
                            case 37:
                                this.state = 38;
                                continue;
                            case 38:
                                this.state = -1;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static void _but_reset_home_click() throws Exception {
        ResumableSub_But_Reset_Home_Click rsub = new ResumableSub_But_Reset_Home_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Like the car reset, but on AsanBaz.db, and the device part differs: it starts a read pass
     * over the device's tag slots, and the replies are handled by _timer1_tick, _i_list and
     * _deltag, which collect the tags, delete them one by one and finally send the clear frame.
     */
    public static class ResumableSub_But_Reset_Home_Click extends BA.ResumableSub {
        public ResumableSub_But_Reset_Home_Click(setting parent) {
            this.parent = parent;
        }

        setting parent;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                this.state = 1;
                                // Same path rule as the car reset, but on the home database file.
                                _sql.Initialize(mostCurrent._rp.GetSafeDirDefaultExternal("") + "/Database", "AsanBaz.db", true);
                                if (_cursor.IsInitialized())
                                    _cursor.Close();
                                _cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from AllTag"));
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0648\u062c\u0648\u062f \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0633\u062a\u06cc\u062f\u061f"),
                                        BA.ObjectToCharSequence("\u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0622\u067e\u0627\u0631\u062a\u0645\u0627\u0646\u06cc"), "\u0628\u0644\u0647", "\u062e\u06cc\u0631", "",
                                        Common.LoadBitmap(File.getDirAssets(), "question.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 33;
                                return;
                            case 33:
                                this.state = 1;
                                _result = (Integer) result[0];
                                continue;
                            case 1:
                                this.state = 34;
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 3;
                                }
                                continue;
                            case 3:
                                this.state = 4;
                                continue;
                            case 4:
                                this.state = 17;
                                this.catchState = 16;
                                this.state = 6;
                                continue;
                            case 6:
                                this.state = 7;
                                this.catchState = 16;
                                continue;
                            case 7:
                                this.state = 14;
                                if (_cursor.getRowCount() > 0) {
                                    this.state = 9;
                                } else {
                                    this.state = 11;
                                }
                                continue;
                            case 9:
                                this.state = 14;
                                _sql.ExecNonQuery("DELETE FROM AllTag");
                                continue;
                            case 11:
                                this.state = 14;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("\u062d\u0627\u0641\u0638\u0647 \u0628\u0631\u0646\u0627\u0645\u0647 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a"), true);
                                continue;
                            case 14:
                                this.state = 17;
                                continue;
                            case 16:
                                this.state = 17;
                                this.catchState = 0;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u060c \u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f"),
                                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 34;
                                return;
                            case 17:
                                this.state = 18;
                                this.catchState = 0;
                                continue;
                            case 18:
                                this.state = 19;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0648\u062c\u0648\u062f \u062f\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),
                                        BA.ObjectToCharSequence("\u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Check Mark.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 34;
                                return;
                            case 34:
                                this.state = 19;
                                _result = (Integer) result[0];
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u06a9\u0627\u0631\u062a \u0647\u0627\u06cc \u0645\u0648\u062c\u0648\u062f \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0622\u067e\u0627\u0631\u062a\u0645\u0627\u0646\u06cc \u0647\u0633\u062a\u06cc\u062f\u061f"),
                                        BA.ObjectToCharSequence("\u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f"), "\u0628\u0644\u0647", "\u062e\u06cc\u0631", "",
                                        Common.LoadBitmap(File.getDirAssets(), "question.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 35;
                                return;
                            case 35:
                                this.state = 19;
                                _result = (Integer) result[0];
                                continue;
                            case 19:
                                this.state = 32;
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 21;
                                }
                                continue;
                            case 21:
                                this.state = 22;
                                continue;
                            case 22:
                                this.state = 31;
                                if (starter._bt_status.equals("Connect")) {
                                    this.state = 24;
                                } else {
                                    this.state = 26;
                                }
                                continue;
                            case 24:
                                this.state = 31;
                                // Start reading the stored tags from index 0000; deletion follows in _deltag
                                _i_list_1 = 0;
                                _i_list_2 = 0;
                                _i_list_3 = 0;
                                _i_list_4 = 0;
                                // Tags from an earlier pass are dropped so _deltag only deletes
                                // the tags read in this pass.
                                mostCurrent._listtag.Clear();
                                // _redtag embeds _id_connect, so the password must be asked before
                                // the first request.
                                _pass_id();
                                // _flagred must be true before the first request goes out, or the
                                // timer would treat the read replies as delete replies.
                                _flagred = true;
                                // Only the request for index 0000 is sent here; each later request
                                // is sent from the timer through _i_list after a matching reply.
                                _redtag();
                                continue;
                            case 26:
                                this.state = 27;
                                Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),
                                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),
                                        "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f", "\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645", "",
                                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                this.state = 36;
                                return;
                            case 36:
                                this.state = 27;
                                _result = (Integer) result[0];
                                continue;
                            case 27:
                                this.state = 30;
                                if (_result == DialogResponse.POSITIVE) {
                                    this.state = 29;
                                }
                                continue;
                            case 29:
                                this.state = 30;
                                _bt_connect();
                                continue;
                            case 30:
                                this.state = 31;
                                continue;
                            case 31:
                                this.state = 32;
                                continue;
                            case 32:
                                this.state = -1;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Each step of the delete pass is driven by the timer, where every delete reply moves
     * _numberdelete on and calls this again. Once the index reaches the list size, which happens
     * at once for an empty list, the car reset's clear frame is sent instead. Example: two tags
     * give deletes for tags 0 and 1, then the clear frame on the third call.
     */
    public static String _deltag() throws Exception {
        if (_numberdelete < mostCurrent._listtag.getSize()) {
            // Delete the next collected tag from the device
            home._t_writ.Write("<1" + _id_connect + "00000111" + BA.ObjectToString(mostCurrent._listtag.Get(_numberdelete)) + ">" + BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10)));
            home._t_writ.Flush();
        } else {
            // Only the clear frame is guarded here; a failure writing a per-tag delete propagates
            // to the caller, and the timer's catch logs it there.
            try {
                home._t_writ.Write("<1" + _id_connect + "000010120000000000>" + BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10)));
                home._t_writ.Flush();
                Common.LogImpl("26553609", "\u062f\u0633\u062a\u0648\u0631 \u062d\u0630\u0641 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f\n", 0);
            } catch (Exception e13) {
                processBA.setLastException(e13);
                Common.Msgbox2Async(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f\u060c \u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f"),
                        BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
            }
        }
        return "";
    }

    /**
     * Creates this instance's view wrappers and string helper and resets the per-flow state. It
     * runs before activity_create on each new instance, so every screen starts with no admin wait,
     * empty passwords, a zeroed tag index and an empty tag list.
     */
    public static String _globals() throws Exception {
        mostCurrent._rp = new RuntimePermissions();
        mostCurrent._but_reset_home = new ButtonWrapper();
        mostCurrent._lb_connect = new LabelWrapper();
        mostCurrent._but_activate_month_car = new ButtonWrapper();
        mostCurrent._but_activate_month_home = new ButtonWrapper();
        mostCurrent._but_activate_unlimited_car = new ButtonWrapper();
        mostCurrent._but_activate_unlimited_home = new ButtonWrapper();
        mostCurrent._but_activate_year_car = new ButtonWrapper();
        mostCurrent._but_activate_year_home = new ButtonWrapper();
        mostCurrent._but_reactivate_car = new ButtonWrapper();
        mostCurrent._but_reactivate_home = new ButtonWrapper();
        mostCurrent._but_reset_car = new ButtonWrapper();
        mostCurrent._lb_title = new LabelWrapper();
        mostCurrent._but_change_id_home = new ButtonWrapper();
        mostCurrent._but_change_id_car = new ButtonWrapper();
        mostCurrent._sf = new stringfunctions();
        _id_connect = "";
        _read_date = "";
        _admin = false;
        _tag_admin = "";
        _passadmin1 = "";
        _passadmin2 = "";
        _retadmin = 0;
        _i_list_1 = 0;
        _i_list_2 = 0;
        _i_list_3 = 0;
        _i_list_4 = 0;
        _numberdelete = 0;
        mostCurrent._listtag = new List();
        _flagred = false;
        return "";
    }

    /**
     * Advances the index after each read reply, carrying like an odometer: 0,0,0,9 becomes 0,0,1,0
     * and 0,0,9,9 becomes 0,1,0,0. When it reaches 0200 the read pass ends: the digits and
     * _numberdelete are zeroed, _flagred turns false and _deltag sends the first delete. From 0000
     * this requests 0000 to 0199, 200 slots in all.
     */
    public static String _i_list() throws Exception {
        // Advance the four-digit tag index (ones in _i_list_4)
        _i_list_4 = (byte) (_i_list_4 + 1);
        if (_i_list_4 == 10) {
            _i_list_4 = 0;
            _i_list_3 = (byte) (_i_list_3 + 1);
        }
        if (_i_list_3 == 10) {
            _i_list_3 = 0;
            _i_list_2 = (byte) (_i_list_2 + 1);
        }
        if (_i_list_2 == 10) {
            _i_list_2 = 0;
            _i_list_1 = 1;
        }
        // The end test runs after the carries, so slot 0199 is still requested and the pass stops
        // as soon as the index would become 0200.
        if (_i_list_1 == 0 && _i_list_2 == 2 && _i_list_3 == 0 && _i_list_4 == 0) {
            _i_list_1 = 0;
            _i_list_2 = 0;
            _i_list_3 = 0;
            _i_list_4 = 0;
            _numberdelete = 0;
            _flagred = false;
            _deltag();
        } else {
            _redtag();
        }
        return "";
    }

    /**
     * The waiting resumable subs receive the dialog result through Common.WaitFor on this event
     * name; the body itself does nothing with it.
     */
    public static void _inputlist_result(int _ret) throws Exception {
    }

    /**
     * The same as inputlist_result: the flows get the message box answer through
     * Common.WaitFor("msgbox_result").
     */
    public static void _msgbox_result(int _ret) throws Exception {
    }

    /**
     * Acts as a toggle by comparing the label with the two exact state texts. A tap while the
     * label shows any other text, such as the search text set during connect, does nothing.
     */
    public static String _lb_connect_click() throws Exception {
        if (mostCurrent._lb_connect.getText().equals(" \u0642\u0637\u0639" + BA.ObjectToString(Common.Chr(57769)))) {
            _bt_connect();
        }
        if (mostCurrent._lb_connect.getText().equals(" \u0645\u062a\u0635\u0644" + BA.ObjectToString(Common.Chr(57768)))) {
            _bt_dsconnect();
        }
        return "";
    }

    /**
     * Sets the label to whatever text is given; _lb_connect_click reacts to it only if it matches
     * one of the two state texts exactly.
     */
    public static String _lb_connect_text(String _text) throws Exception {
        mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(_text));
        return "";
    }

    public static void _lb_title_longclick() throws Exception {
        ResumableSub_Lb_Title_LongClick rsub = new ResumableSub_Lb_Title_LongClick(null);
        rsub.resume(processBA, null);
    }

    /**
     * Admin-card enrolment. When connected, it asks for a passphrase in a blocking password
     * dialog; a match leads to a confirmation box whose positive answer sets _admin, and a wrong
     * entry clears _admin. When not connected, nothing happens.
     */
    public static class ResumableSub_Lb_Title_LongClick extends BA.ResumableSub {
        public ResumableSub_Lb_Title_LongClick(setting parent) {
            this.parent = parent;
        }

        setting parent;
        Phone _p = null;
        InputDialog _id = null;
        int _ret = 0;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 18;
                        if (starter._bt_status.equals("Connect")) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        _p = new Phone();
                        _id = new InputDialog();
                        _id.setPasswordMode(true);
                        _id.setInputType(_id.INPUT_TYPE_TEXT);
                        _ret = 0;
                        // InputDialog.Show blocks and returns the pressed button, so _ret can be
                        // tested in the next state without a WaitFor.
                        _ret = _id.Show("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
                                "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631", "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                                mostCurrent.activityBA, (Bitmap) Common.Null);
                        continue;
                    case 4:
                        this.state = 17;
                        // A cancelled dialog ends the flow and leaves _admin as it was.
                        if (_ret == DialogResponse.POSITIVE) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 7;
                        _p.HideKeyboard(mostCurrent._activity);
                        continue;
                    case 7:
                        this.state = 16;
                        // The entry is compared after toUpperCase, so an entry of the same letters
                        // in any case is accepted.
                        if (_id.getInput().toUpperCase().equals("ADMIN_PASSPHRASE")) {
                            this.state = 9;
                        } else {
                            this.state = 15;
                        }
                        continue;
                    case 9:
                        this.state = 10;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627\u064b \u0628\u0639\u062f \u0627\u0632 \u062a\u0627\u06cc\u06cc\u062f \u0627\u06cc\u0646 \u067e\u06cc\u0627\u0645 \u06a9\u0627\u0631\u062a \u0645\u062f\u06cc\u0631\u06cc\u062a \u062c\u062f\u06cc\u062f \u0631\u0627 \u0646\u0632\u062f\u06cc\u06a9 \u062f\u0633\u062a\u06af\u0627\u0647 \u06a9\u0646\u06cc\u062f"),
                                BA.ObjectToCharSequence("\u0630\u062e\u06cc\u0631\u0647 \u06a9\u0627\u0631\u062a \u0645\u062f\u06cc\u0631\u06cc\u062a"), "\u0628\u0627\u0634\u0647",
                                "\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645", "",
                                Common.LoadBitmap(File.getDirAssets(), "Information.png"), processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 19;
                        return;
                    case 19:
                        this.state = 10;
                        _result = (Integer) result[0];
                        continue;
                    case 10:
                        this.state = 13;
                        // Only the positive button starts the wait for a card; declining leaves
                        // _admin unchanged.
                        if (_result == DialogResponse.POSITIVE) {
                            this.state = 12;
                        }
                        continue;
                    case 12:
                        this.state = 13;
                        // The next 10-character line read by the timer is stored as the admin card
                        _admin = true;
                        continue;
                    case 13:
                        this.state = 16;
                        continue;
                    case 15:
                        this.state = 16;
                        // A wrong passphrase also ends any earlier admin wait.
                        _admin = false;
                        continue;
                    case 16:
                        this.state = 17;
                        continue;
                    case 17:
                        this.state = 18;
                        continue;
                    case 18:
                        this.state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Asks for the device password in a blocking numeric password dialog and stores it upper-cased
     * in _id_connect. An entry of the wrong length shows a toast and asks again by calling itself,
     * so the call returns only after a four-character entry or a non-positive button, and in the
     * second case _id_connect keeps its earlier value.
     */
    public static String _pass_id() throws Exception {
        Phone _p = new Phone();
        InputDialog _id = new InputDialog();
        _id.setPasswordMode(true);
        _id.setInputType(_id.INPUT_TYPE_NUMBERS);
        _id.setHint("\u06cc\u06a9 \u0639\u062f\u062f 4 \u0631\u0642\u0645\u06cc");
        int _ret = _id.Show("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
                "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631", "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                mostCurrent.activityBA, (Bitmap) Common.Null);
        if (_ret == DialogResponse.POSITIVE) {
            // Indexes map to the listed input lengths; any other length (4 digits) is accepted
            switch (BA.switchObjectToInt(Math.min(_id.getInput().length(), 20), 0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                    16, 17, 18, 19, 20)) {
                // Index 0 is length 0, indexes 1 to 3 are lengths 1 to 3, and indexes 4 to 19 are
                // lengths 5 to 20. Lengths above 20 count as 20.
                case 0:
                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u06a9\u0631\u062f\u06cc\u062f!"), true);
                    _pass_id();
                    break;
                case 1:
                case 2:
                case 3:
                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u06a9\u0645\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"), true);
                    _pass_id();
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"), true);
                    _pass_id();
                    break;
                default:
                    // The keyboard is hidden only on an accepted entry; each retry opens a new
                    // dialog of its own.
                    _p.HideKeyboard(mostCurrent._activity);
                    _id_connect = _id.getInput().toUpperCase();
                    break;
            }
        }
        return "";
    }

    /**
     * The same dialog and length rule as _pass_id, but a confirmed value goes to _passadmin1 and
     * the button result is kept in _retadmin. Example: "12" has length 2, index 2, so the toast
     * for lengths 1 to 3 shows and the dialog opens again.
     */
    public static String _pass_id_admin() throws Exception {
        Phone _p = new Phone();
        InputDialog _id = new InputDialog();
        _id.setPasswordMode(true);
        _id.setInputType(_id.INPUT_TYPE_NUMBERS);
        _id.setHint("\u06cc\u06a9 \u0639\u062f\u062f 4 \u0631\u0642\u0645\u06cc");
        _retadmin = _id.Show("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
                "\u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631", "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                mostCurrent.activityBA, (Bitmap) Common.Null);
        if (_retadmin == DialogResponse.POSITIVE) {
            switch (BA.switchObjectToInt(Math.min(_id.getInput().length(), 20), 0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                    16, 17, 18, 19, 20)) {
                case 0:
                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u06a9\u0631\u062f\u06cc\u062f!"), true);
                    // Each retry is a nested call, so a canceled retry returns through the earlier
                    // calls without setting _passadmin1.
                    _pass_id_admin();
                    break;
                case 1:
                case 2:
                case 3:
                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u06a9\u0645\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"), true);
                    _pass_id_admin();
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"), true);
                    _pass_id_admin();
                    break;
                default:
                    _p.HideKeyboard(mostCurrent._activity);
                    _passadmin1 = _id.getInput().toUpperCase();
                    break;
            }
        }
        return "";
    }

    /**
     * A third copy of the same dialog and length rule, storing into _passadmin2; it overwrites
     * _retadmin with its own button result.
     */
    public static String _pass_id_admin_repeat() throws Exception {
        Phone _p = new Phone();
        InputDialog _id = new InputDialog();
        _id.setPasswordMode(true);
        _id.setInputType(_id.INPUT_TYPE_NUMBERS);
        _id.setHint("\u06cc\u06a9 \u0639\u062f\u062f 4 \u0631\u0642\u0645\u06cc");
        _retadmin = _id.Show("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u0631\u0627 \u0645\u062c\u062f\u062f\u0627\u064b \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
                "\u062a\u0627\u06cc\u06cc\u062f \u0631\u0645\u0632 \u062c\u062f\u06cc\u062f", "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                mostCurrent.activityBA, (Bitmap) Common.Null);
        if (_retadmin == DialogResponse.POSITIVE) {
            switch (BA.switchObjectToInt(Math.min(_id.getInput().length(), 20), 0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                    16, 17, 18, 19, 20)) {
                case 0:
                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u06a9\u0631\u062f\u06cc\u062f!"), true);
                    _pass_id_admin_repeat();
                    break;
                case 1:
                case 2:
                case 3:
                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u06a9\u0645\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"), true);
                    _pass_id_admin_repeat();
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"), true);
                    _pass_id_admin_repeat();
                    break;
                default:
                    _p.HideKeyboard(mostCurrent._activity);
                    _passadmin2 = _id.getInput().toUpperCase();
                    break;
            }
        }
        return "";
    }

    /**
     * Creates the process-wide objects shared by every instance: the SQL object, the cursor, the
     * timer and the billing client, and clears the reactivate state. The cursor starts
     * uninitialised, which the reset flows check before closing it.
     */
    public static String _process_globals() throws Exception {
        _sql = new SQL();
        _cursor = new SQL.CursorWrapper();
        _timer = new Timer();
        _cyretra = new Cyretra();
        _store_public_key = "";
        _reactivate_device = "";
        _reactivate_subscribed = false;
        _reactivate_owned = "";
        return "";
    }

    /**
     * Frame example with password 1234 at index 0127: "<11234012701200000000000>" followed by CR
     * LF. The timer expects a reply whose first 14 characters are "<0123401270120".
     */
    public static String _redtag() throws Exception {
        // Request the tag stored at the current four-digit index
        home._t_writ.Write("<1" + _id_connect + BA.NumberToString(_i_list_1) + BA.NumberToString(_i_list_2) + BA.NumberToString(_i_list_3) + BA.NumberToString(_i_list_4) + "01200000000000>" + BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10)));
        home._t_writ.Flush();
        return "";
    }

    /**
     * On success, home._t_writ and home._t_read wrap home._s1's output and input streams; every
     * command here writes through the first, and the timer reads through the second. On either
     * outcome the label ends in one of the two texts _lb_connect_click understands.
     */
    public static String _serial_blue_connected(boolean _success) throws Exception {
        if (_success) {
            home._t_writ.Initialize(home._s1.getOutputStream());
            home._t_read.Initialize(home._s1.getInputStream());
            Common.ToastMessageShow(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0634\u062f"), true);
            mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0645\u062a\u0635\u0644" + BA.ObjectToString(Common.Chr(57768))));
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u062a\u0635\u0627\u0644"), true);
            mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639" + BA.ObjectToString(Common.Chr(57769))));
        }
        return "";
    }

    /**
     * Called from the timer once a card line has been read: it asks for the device password, sends
     * the store-card frame with the 10-character card and ends the admin wait. Example with
     * password 1234 and card 0012345678: "<11234000001040012345678>" followed by CR LF, confirmed
     * when the "<0" form comes back.
     */
    public static String _settagadmin() throws Exception {
        try {
            _pass_id();
            home._t_writ.Write("<1" + _id_connect + "00000104" + _tag_admin + ">" + BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10)));
            home._t_writ.Flush();
            // _admin is cleared only after the write succeeds; when the write fails, the catch
            // leaves it set, so a later 10-character line starts another attempt.
            _admin = false;
            Common.LogImpl("26881286", "\u062f\u0633\u062a\u0648\u0631 \u06a9\u0627\u0631\u062a \u0645\u062f\u06cc\u0631\u06cc\u062a \u062c\u062f\u06cc\u062f \u0627\u0631\u0633\u0627\u0644 \u0634\u062f\n", 0);
        } catch (Exception e6) {
            processBA.setLastException(e6);
            Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0648 \u0627\u0631\u0633\u0627\u0644 \u062f\u0633\u062a\u0648\u0631 \u0628\u0647 \u062f\u0633\u062a\u06af\u0627\u0647"), true);
        }
        return "";
    }

    /**
     * Reads at most one line per tick and checks it against every expected reply in turn, so each
     * flow only needs its own comparison. Replies echo the sent frame with "<0" in place of "<1".
     * Any exception is recorded and logged, and the next tick tries again.
     */
    public static String _timer1_tick() throws Exception {
        try {
            if (home._t_read.Ready()) {
                _read_date = home._t_read.ReadLine();
                // Echo of the clear frame, sent by the car reset or at the end of the home delete
                // pass.
                if (_read_date.equals("<0" + _id_connect + "000010120000000000>")) {
                    Common.Msgbox2Async(BA.ObjectToCharSequence("\u062d\u0630\u0641 \u062d\u0627\u0641\u0638\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),
                            BA.ObjectToCharSequence("\u062d\u0630\u0641 \u062d\u0627\u0641\u0638\u0647"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                            Common.LoadBitmap(File.getDirAssets(), "Check Mark.png"), processBA, false);
                }
                // Echo of the store-card frame; it matches only while _tag_admin still holds the
                // card that was sent.
                if (_read_date.equals("<0" + _id_connect + "00000104" + _tag_admin + ">")) {
                    Common.Msgbox2Async(BA.ObjectToCharSequence("\u06a9\u0627\u0631\u062a \u0645\u062f\u06cc\u0631\u06cc\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f"),
                            BA.ObjectToCharSequence("\u06a9\u0627\u0631\u062a \u0645\u062f\u06cc\u0631\u06cc\u062a"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                            Common.LoadBitmap(File.getDirAssets(), "Check Mark.png"), processBA, false);
                }
                // Echo of the password-change frame; it matches only while _passadmin2 still holds
                // the new password that was sent.
                if (_read_date.equals("<0" + _id_connect + "00001018000000" + _passadmin2 + ">")) {
                    Common.Msgbox2Async(BA.ObjectToCharSequence("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f"),
                            BA.ObjectToCharSequence("\u062a\u0627\u06cc\u06cc\u062f \u0631\u0645\u0632 \u062c\u062f\u06cc\u062f"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                            Common.LoadBitmap(File.getDirAssets(), "Check Mark.png"), processBA, false);
                }
                // Reply to a tag read request: collect the tag and ask for the next index
                if (mostCurrent._sf.length2(_read_date) > 14L && _flagred
                        && mostCurrent._sf.mid(_read_date, 1, 14).equals("<0" + _id_connect + BA.NumberToString(_i_list_1) + BA.NumberToString(_i_list_2) + BA.NumberToString(_i_list_3) + BA.NumberToString(_i_list_4) + "0120")
                        || mostCurrent._sf.length2(_read_date) > 14L && _flagred
                        && mostCurrent._sf.mid(_read_date, 1, 14).equals("<0" + _id_connect + "30000120")) {
                    // The 10 characters after the header are logged for both accepted header
                    // forms.
                    Common.LogImpl("26946834", mostCurrent._sf.mid(_read_date, 15, 10), 0);
                    // Only a header for the current index stores a tag. Example with password 1234
                    // at index 0005: characters 1 to 14 must be "<0123400050120", and characters
                    // 15 to 24 are added to _listtag; the "30000120" form moves on without storing
                    // anything.
                    if (mostCurrent._sf.mid(_read_date, 1, 14).equals("<0" + _id_connect + BA.NumberToString(_i_list_1) + BA.NumberToString(_i_list_2) + BA.NumberToString(_i_list_3) + BA.NumberToString(_i_list_4) + "0120")) {
                        mostCurrent._listtag.AddAll(Common.ArrayToList(new String[]{mostCurrent._sf.mid(_read_date, 15, 10)}));
                    }
                    // Sends the request for the next slot or, on reaching 0200, switches to the
                    // delete pass.
                    _i_list();
                }
                // Reply to a tag delete request: delete the next one
                if (mostCurrent._sf.length2(_read_date) > 14L && !_flagred
                        && mostCurrent._sf.mid(_read_date, 1, 14).equals("<0" + _id_connect + "00000111")
                        || mostCurrent._sf.length2(_read_date) > 14L && !_flagred
                        && mostCurrent._sf.mid(_read_date, 15, 10).equals("0016777215")) {
                    // Delete branch; it needs _flagred false. Either the "00000111" header or
                    // mid(_read_date, 15, 10) equal to "0016777215" advances to the next tag.
                    _numberdelete = _numberdelete + 1;
                    // _deltag either deletes the tag at the new position or, once every tag has
                    // been handled, sends the clear frame.
                    _deltag();
                }
                // Checked last and apart from the other checks: while _admin is set, any
                // 10-character line is taken as the card.
                if (_read_date.length() == 10 && _admin) {
                    _tag_admin = _read_date;
                    _settagadmin();
                }
            }
        } catch (Exception e26) {
            processBA.setLastException(e26);
            Common.LogImpl("26946850", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    /**
     * Activation buttons. Product ids name the plan and the device: month_home, year_car,
     * unlimited_home and so on. Month and year are subscriptions, unlimited is a one-time purchase;
     * the store's answer comes back as a cyretra event and is shown there.
     */
    public static String _but_activate_month_car_click() throws Exception {
        _cyretra.subscribeProduct("month_car", "");
        return "";
    }

    public static String _but_activate_month_home_click() throws Exception {
        _cyretra.subscribeProduct("month_home", "");
        return "";
    }

    public static String _but_activate_unlimited_car_click() throws Exception {
        _cyretra.purchaseProduct("unlimited_car", "");
        return "";
    }

    public static String _but_activate_unlimited_home_click() throws Exception {
        _cyretra.purchaseProduct("unlimited_home", "");
        return "";
    }

    public static String _but_activate_year_car_click() throws Exception {
        _cyretra.subscribeProduct("year_car", "");
        return "";
    }

    public static String _but_activate_year_home_click() throws Exception {
        _cyretra.subscribeProduct("year_home", "");
        return "";
    }

    public static String _but_reactivate_car_click() throws Exception {
        // The device string becomes the product-id suffix that _cyretra_querysucceed filters on,
        // here "_car".
        _reactivate("car");
        return "";
    }

    public static String _but_reactivate_home_click() throws Exception {
        // The same as the car button, with the suffix "_home".
        _reactivate("home");
        return "";
    }

    /**
     * Asks the store what the user already owns for the device: the purchased products first,
     * then, from _cyretra_querysucceed, the subscribed ones.
     */
    public static String _reactivate(String _device) throws Exception {
        // The device, the phase flag and the collected list are reset, so each press starts from
        // an empty answer and with the purchased query.
        _reactivate_device = _device;
        _reactivate_subscribed = false;
        _reactivate_owned = "";
        // Only the purchased query starts here; _cyretra_querysucceed starts the subscription
        // query when the first answer arrives.
        _cyretra.queryPurchasedProducts();
        return "";
    }

    /**
     * Logs the store's message and shows an error box; _cyretra_failedtobeginflow also ends up
     * here.
     */
    public static String _cyretra_connectionfailed(String _message) throws Exception {
        Common.LogImpl("28126465", _message, 0);
        Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0628\u0627\u0632\u0627\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f"),
                BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
        return "";
    }

    /**
     * The store's page could not be opened: the same answer as a failed connection.
     */
    public static String _cyretra_failedtobeginflow(String _message) throws Exception {
        return _cyretra_connectionfailed(_message);
    }

    public static String _cyretra_purchasesucceed(PurchaseInfo _info) throws Exception {
        // The product id is only logged: every successful purchase or subscription shows the same
        // box, whatever the plan.
        Common.LogImpl("28257537", _info.productId, 0);
        Common.Msgbox2Async(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),
                BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                Common.LoadBitmap(File.getDirAssets(), "Check Mark.png"), processBA, false);
        return "";
    }

    /**
     * The user left the store's page without paying.
     */
    public static String _cyretra_purchasecanceled() throws Exception {
        // Only a box is shown; nothing else changes, so the user can press an activation button
        // again.
        Common.Msgbox2Async(BA.ObjectToCharSequence("\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f"),
                BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
        return "";
    }

    public static String _cyretra_purchasefailed(String _message) throws Exception {
        // Logs the store's message and shows an error box; no retry is started.
        Common.LogImpl("28388609", _message, 0);
        Common.Msgbox2Async(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u062e\u062a\u060c \u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f"),
                BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
        return "";
    }

    /**
     * Answer of a reactivate query, first with the purchased products and then with the
     * subscribed ones. Products of the other device are left out.
     */
    public static String _cyretra_querysucceed(List _purchases) throws Exception {
        PurchaseInfo _p = null;
        for (int _i = 0; _i < _purchases.getSize(); _i++) {
            _p = (PurchaseInfo) _purchases.Get(_i);
            // Suffix match on "_" plus the device: for "car", the ids "year_car" and
            // "unlimited_car" are kept and "month_home" is dropped.
            if (_p.productId.endsWith("_" + _reactivate_device)) {
                _reactivate_owned = _reactivate_owned + _p.productId + "\n";
            }
        }
        // The first answer holds the purchased products; it starts the subscription query and
        // returns without showing anything, and only the second answer reaches the box below.
        if (!_reactivate_subscribed) {
            _reactivate_subscribed = true;
            _cyretra.querySubscribedProducts();
            return "";
        }
        // Example: purchased [unlimited_car] and subscribed [year_car] give the box with
        // "unlimited_car" and "year_car", one per line; with no match in either answer, the
        // not-found box is shown.
        if (_reactivate_owned.equals("")) {
            Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0627\u0644\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f"),
                    BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0645\u062c\u062f\u062f"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "Information.png"), processBA, false);
        } else {
            Common.Msgbox2Async(BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0645\u062c\u062f\u062f \u0627\u0646\u062c\u0627\u0645 \u0634\u062f:\n" + _reactivate_owned),
                    BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0645\u062c\u062f\u062f"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "Check Mark.png"), processBA, false);
        }
        return "";
    }

    /**
     * A failure of either query ends the run with an error box; the phase flag keeps its value
     * until the next press resets it in _reactivate.
     */
    public static String _cyretra_queryfailed(String _message) throws Exception {
        Common.LogImpl("28519681", _message, 0);
        Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0628\u0627\u0632\u0627\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f"),
                BA.ObjectToCharSequence("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0645\u062c\u062f\u062f"), "\u062a\u0627\u06cc\u06cc\u062f", "", "",
                Common.LoadBitmap(File.getDirAssets(), "Error.png"), processBA, false);
        return "";
    }
}
