/*
 * An Android screen that shows up to three tag codes stored in a local SQLite file, CarKey.db, and
 * talks to a paired Bluetooth device in short text frames. Android lifecycle callbacks hand
 * control to the underscore-prefixed static handlers through processBA by event name; view and
 * state access goes through the static mostCurrent instance. Button handlers ask for a 4-character
 * id in _pass_id, then write frames through home._t_writ. The 100 ms Timer1 tick reads the
 * device's replies from home._t_read and updates the AllTag table. A refresh is a loop:
 * _list_update sends a request for slot _i_list, the tick stores the reply, increments _i_list and
 * calls _list_update again until the index passes 3.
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
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import de.amberhome.objects.appcompat.ACButtonWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class kaycar extends Activity implements B4AActivity{
	/**
	 * The instance the static handlers work through; set in onCreate and onResume, cleared in
	 * onPause unless dontPause is set, so static code run while paused must not rely on it.
	 */
	public static kaycar mostCurrent;
	/**
	 * Makes WaitForLayout run afterFirstLayout at most once per onCreate; onCreate resets it to
	 * false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process, and that value is
	 * passed as the firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * One BA per process, built on the first onCreate and reused by later instances; every event
	 * in this class is raised through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so the next onCreate can finish
     * it and leave one live screen.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Set when the on/off button starts a manual device pick; _serial_blue_connected then asks for
     * the id, saves it with the address into the BT row, and clears the flag.
     */
    public static boolean _but_on_fucos;
/**
 * Set when the on/off button connects with the stored address; _serial_blue_connected then sends
 * the stored BT_Pass and clears the flag.
 */
public static boolean _autoconnct;
/**
 * Last line read from the device by _timer1_tick; the mid slices taken from it decide which reply
 * branch runs.
 */
public static String _read_date = "";
/**
 * Set only by _pass_id, and only to a 4-character uppercased input; every outgoing frame puts it
 * right after "<1", and reply prefixes expect it after "<0".
 */
public static String _id_connect = "";
public static String _mac_address_bt = "";
/**
 * Slot index for the refresh exchange: 0..3 while requests are sent, and any value above 3 ends
 * the loop in _list_update.
 */
public static byte _i_list;
/**
 * Set to "Delete" by the delete buttons; the tick removes a row on a delete reply only while it
 * holds that value.
 */
public static String _status_delete = "";

public Common __c = null;
public PanelWrapper _panel_key1 = null;
public PanelWrapper _panel_key2 = null;
public PanelWrapper _panel_key3 = null;
public LabelWrapper _lb_connect = null;
public ButtonWrapper _but_delete_key1 = null;
public ButtonWrapper _but_delete_key2 = null;
public ButtonWrapper _but_delete_key3 = null;
public ACButtonWrapper _but_on_off = null;
public ACButtonWrapper _but_update_listkay = null;
/**
 * Process-wide database handle; each handler opens it on first use if it is not yet open.
 */
public static SQL _sql;
/**
 * Shared cursor that several methods replace, so later reads see whichever query ran last; the
 * auto-connect path in _serial_blue_connected reads BT_Pass from it and so relies on
 * _but_on_off_click's BT query still being the current one.
 */
public static SQL.CursorWrapper _cursor;
public RuntimePermissions _rp = null;
/**
 * Polling timer set up in activity_create to raise Timer1 every 100 ms.
 */
public static Timer _t1;
public stringfunctions _sf = null;
public ir.PelraNex.MyPelraNex.main _main = null;
public ir.PelraNex.MyPelraNex.home _home = null;
public ir.PelraNex.MyPelraNex.asanbaz _asanbaz = null;
public ir.PelraNex.MyPelraNex.setting _setting = null;
public ir.PelraNex.MyPelraNex.starter _starter = null;
public ir.PelraNex.MyPelraNex.bluetooth_connect _bluetooth_connect = null;
public ir.PelraNex.MyPelraNex.launch _launch = null;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mostCurrent = this;
    // Only the first instance in a process builds processBA and loads its handlers; a later
    // instance instead finishes a stale paused one.
    if (processBA == null) {
        processBA = new BA(this.getApplicationContext(), null, null, "ir.PelraNex.MyPelraNex", "ir.PelraNex.MyPelraNex.kaycar");
        processBA.loadHtSubs(this.getClass());
        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
    }
    else if (previousOne != null) {
        Activity previous = previousOne.get();
        if (previous != null && previous != this) {
            BA.LogInfo("Killing previous instance (kaycar).");
            previous.finish();
        }
    }
    // Events stay marked paused until afterFirstLayout has raised create and resume.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // The shared activityBA is cleared until afterFirstLayout installs the new one, so nothing
    // reaches views of a layout that is not yet measured.
    processBA.sharedProcessBA.activityBA = null;
    layout = new BALayout(this);
    setContentView(layout);
    afterFirstLayout = false;
    WaitForLayout waitForLayout = new WaitForLayout();
    // waitForLayout goes to the starter helper; when the helper returns true, the first size poll
    // is scheduled here after 5 ms.
    if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
        BA.handler.postDelayed(waitForLayout, 5);
}
/**
 * Builds the activity-level BA and wrapper, initializes globals, then raises activity_create
 * followed by activity_resume; WaitForLayout calls it once the layout is measured.
 */
private void afterFirstLayout() {
    // A newer instance may have become current while the layout poll was pending; the stale one
    // does nothing.
    if (this != mostCurrent)
        return;
    activityBA = new BA(this, layout, processBA, "ir.PelraNex.MyPelraNex", "ir.PelraNex.MyPelraNex.kaycar");
    processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
    // View ids are counted again from 0 for the views the layout will load.
    ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    Msgbox.isDismissing = false;
    // Extra SHELL and CREATE events are raised only in shell mode, and SHELL only on the first
    // creation.
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst)
            processBA.raiseEvent2(null, true, "SHELL", false);
        processBA.raiseEvent2(null, true, "CREATE", true, "ir.PelraNex.MyPelraNex.kaycar", processBA, activityBA, _activity, Common.Density, mostCurrent);
        _activity.reinitializeForShell(activityBA, "activity");
    }
    // These run before activity_create, which initializes _t1 and opens the database through
    // _db_group.
    initializeProcessGlobals();
    initializeGlobals();

    BA.LogInfo("** Activity (kaycar) Create " + (isFirst ? "(first time)" : "") + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
    isFirst = false;
    // The create handler may have caused another instance to become current; if so, this one skips
    // its resume.
    if (this != mostCurrent)
        return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (kaycar) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // invalidateOptionsMenu is called by reflection and only from API 11 on, so the menu is
    // rebuilt with items added during create.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        try {
            Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
/**
 * Loads the Car_ListKay layout, starts the 100 ms poll, records "KeyCar" in the starter's
 * _page_load and fills the key panels from the database.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Car_ListKay",mostCurrent.activityBA);
// Timer1 ticks call _timer1_tick every 100 ms while enabled; nothing shown here disables it again.
_t1.Initialize(processBA,"Timer1",100);
_t1.setEnabled(Common.True);
mostCurrent._sf.startup(processBA);
mostCurrent._starter._page_load /*String*/  = "KeyCar";
_db_group();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Sets the label from the starter's _bt_status; only "Disconnect" and "Connect" change it, and any
 * other status leaves the text as it was.
 */
public static String  _activity_resume() throws Exception{
if ((mostCurrent._starter._bt_status /*String*/ ).equals("Disconnect")) { 
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769))));
 };
if ((mostCurrent._starter._bt_status /*String*/ ).equals("Connect")) { 
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0645\u062a\u0635\u0644"+BA.ObjectToString(Common.Chr(57768))));
 };
return "";
}
/**
 * Starts the resumable auto-connect, which runs until its first Sleep or to its end before
 * returning here.
 */
public static void  _auto_connect() throws Exception{
ResumableSub_Auto_Connect rsub = new ResumableSub_Auto_Connect(null);
rsub.resume(processBA, null);
}
/**
 * Connects to _mac_address_bt, turning the adapter on and waiting 2 s first if needed. parent is
 * passed as null, but every member read through it is static, so Java resolves those reads without
 * using the reference.
 */
public static class ResumableSub_Auto_Connect extends BA.ResumableSub {
public ResumableSub_Auto_Connect(ir.PelraNex.MyPelraNex.kaycar parent) {
this.parent = parent;
}
ir.PelraNex.MyPelraNex.kaycar parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    // Each case sets the next state and breaks back into the switch; the method returns only at
    // state -1 or after scheduling a Sleep that later calls resume again with the saved state.
    while (true) {
        try {

        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
if (true) break;

case 1:
// The whole body runs under catch state 18, so an exception outside the inner try shows the
// permission toast and logs it.
this.state = 19;
this.catchState = 18;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 18;
// Both controls stay disabled for the duration of the attempt; state 16 turns them back on.
parent.mostCurrent._but_update_listkay.setEnabled(Common.False);
parent.mostCurrent._lb_connect.setEnabled(Common.False);
 if (true) break;

case 4:
this.state = 11;
// The adapter check and turn-on run only when home._s1 reports it is not enabled; otherwise
// control goes straight to the connect step.
if (!parent.mostCurrent._home._s1 .IsEnabled()) { 
this.state = 6;
;}
 if (true) break;

case 6:
this.state = 7;

case 7:
this.state = 10;
if (!parent.mostCurrent._home._bluetooth.getBluetooth()) { 
this.state = 9;
;}
 if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._home._bluetooth.TurnBluetoothOn();
// After TurnBluetoothOn the routine sleeps 2000 ms and resumes at state 20, giving the adapter
// time before Connect.
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627\u064b \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f"),Common.True);
Common.Sleep(mostCurrent.activityBA,this,2000);
this.state = 20;
return;
case 20:
this.state = 10;
;
 if (true) break;

case 10:
this.state = 11;
;
 if (true) break;

case 11:
this.state = 16;
// Inner try region: an exception from Connect goes to state 15 instead of the outer handler.
this.catchState = 15;
this.state = 13;
if (true) break;

case 13:
this.state = 16;
this.catchState = 15;
// Uses the address stored in _mac_address_bt by _but_on_off_click from the BT row.
parent.mostCurrent._home._s1 .Connect(processBA,parent._mac_address_bt);
 if (true) break;

// Connect failed: shows the error toast, sets the label to the disconnected text, then falls
// through to state 16 to re-enable the controls.
case 15:
this.state = 16;
this.catchState = 18;
Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u062a\u0635\u0627\u0644"),Common.True);
parent.mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769))));
 if (true) break;

case 16:
this.state = 19;
this.catchState = 18;
parent.mostCurrent._but_update_listkay.setEnabled(Common.True);
parent.mostCurrent._lb_connect.setEnabled(Common.True);
 if (true) break;

// Outer catch path: goes straight to the end state, so the controls disabled in state 3 are not
// re-enabled here.
case 18:
this.state = 19;
this.catchState = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0644\u0648\u062a\u0648\u062b \u0648 \u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc \u062f\u0627\u0631\u062f"),Common.False);
Common.LogImpl("24980758",BA.ObjectToString(Common.LastException(parent.mostCurrent.activityBA)),0);
 if (true) break;

case 19:
this.state = -1;
this.catchState = 0;
;
if (true) break;
        }
    } 
       catch (Exception e) {
			// catchState 0 means no handler is active and the exception propagates; otherwise the
			// machine jumps to the handler state and stores the exception so LastException can log
			// it.
			if (this.catchState == 0) throw e;
			this.state = this.catchState;
			processBA.setLastException(e);
		} 
    }
}
}
public static void  _bt_connect() throws Exception{
ResumableSub_BT_Connect rsub = new ResumableSub_BT_Connect(null);
rsub.resume(processBA, null);
}
/**
 * Lets the user pick a paired device by name, then connects to it and keeps its address in
 * _mac_address_bt; the flow mirrors the auto-connect routine, with a 3 s wait and a progress
 * dialog.
 */
public static class ResumableSub_BT_Connect extends BA.ResumableSub {
public ResumableSub_BT_Connect(ir.PelraNex.MyPelraNex.kaycar parent) {
this.parent = parent;
}
ir.PelraNex.MyPelraNex.kaycar parent;
Map _map1 = null;
List _list_blue = null;
int _i = 0;
int _index = 0;
/**
 * Loop step and upper bound for the paired-device copy loop, kept as fields so they survive
 * between resume calls.
 */
int step8;
int limit8;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {

        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 31;
this.catchState = 30;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 30;
parent.mostCurrent._but_update_listkay.setEnabled(Common.False);
parent.mostCurrent._lb_connect.setEnabled(Common.False);
 if (true) break;

case 4:
this.state = 11;
if (!parent.mostCurrent._home._s1 .IsEnabled()) { 
this.state = 6;
;}
 if (true) break;

case 6:
this.state = 7;

case 7:
this.state = 10;
if (!parent.mostCurrent._home._bluetooth.getBluetooth()) { 
this.state = 9;
;}
 if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._home._bluetooth.TurnBluetoothOn();
// A progress dialog and searching text are shown for the 3000 ms sleep; state 32 hides the dialog
// afterwards.
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627\u064b \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f"));
parent.mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(57770))+"\u062f\u0631 \u062d\u0627\u0644 \u062c\u0633\u062a\u062c\u0648 "));
Common.Sleep(mostCurrent.activityBA,this,3000);
this.state = 32;
return;
case 32:
this.state = 10;
;
Common.ProgressDialogHide();
 if (true) break;

case 10:
this.state = 11;
;
 if (true) break;

case 11:
this.state = 12;
_map1 = new Map();
_list_blue = new List();
_map1.Initialize();
_list_blue.Initialize();
 if (true) break;

case 12:
this.state = 28;
// If the adapter is still off after the wait, the device list is skipped and state 28 only
// re-enables the controls.
if (parent.mostCurrent._home._bluetooth.getBluetooth()) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
// The map's keys are shown to the user, and the value stored under the chosen key is what goes to
// Connect and into _mac_address_bt.
_map1 = parent.mostCurrent._home._s1 .GetPairedDevices();
 if (true) break;

case 15:
this.state = 18;
step8 = 1;
// limit8 is size minus 1, so an empty map gives -1, the loop body never runs and the picker opens
// with an empty list.
limit8 = (int) (_map1.getSize()-1);
_i = 0 ;
this.state = 33;
if (true) break;

case 17:
this.state = 34;
_list_blue.Add(_map1.GetKeyAt(_i));
 if (true) break;
case 34:
this.state = 33;
_i = _i + step8 ;
 if (true) break;

case 33:
this.state = 18;
// Loop test for the copy of map keys into _list_blue; with step 1 and 3 devices it visits i = 0,
// 1, 2, then state 18.
if ((step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8)) this.state = 17;
if (true) break;

case 18:
this.state = 27;
this.catchState = 26;
this.state = 20;
if (true) break;

case 20:
this.state = 21;
this.catchState = 26;
// Opens the picker and suspends; the inputlist_result event resumes at state 35 with the chosen
// index in result[0].
Common.InputListAsync(_list_blue,BA.ObjectToCharSequence("\u0627\u0646\u062a\u062e\u0627\u0628 \u062f\u0633\u062a\u06af\u0627\u0647"),-1,processBA,Common.True);
Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 35;
return;
case 35:
this.state = 21;
_index = (Integer) result[0];
;
if (true) break;

case 21:
this.state = 24;
// A cancelled picker skips the connect; any other index is read back from _list_blue and looked up
// in _map1.
if (_index!=Common.DialogResponse.CANCEL) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
Common.LogImpl("24915228","Selected: "+BA.ObjectToString(_list_blue.Get(_index)),0);
parent.mostCurrent._home._s1 .Connect(processBA,BA.ObjectToString(_map1.Get(_list_blue.Get(_index))));
parent.mostCurrent._mac_address_bt = BA.ObjectToString(_map1.Get(_list_blue.Get(_index)));
 if (true) break;

case 24:
this.state = 27;
if (true) break;

// An exception from the pick or the connect shows the error toast and sets the disconnected label,
// then continues to re-enable the controls.
case 26:
this.state = 27;
this.catchState = 30;
Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u062a\u0635\u0627\u0644"),Common.True);
parent.mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769))));
 if (true) break;

case 27:
this.state = 28;
this.catchState = 30;
;
 if (true) break;

case 28:
this.state = 31;
parent.mostCurrent._but_update_listkay.setEnabled(Common.True);
parent.mostCurrent._lb_connect.setEnabled(Common.True);
 if (true) break;

// Outer catch path reached on errors outside the inner region; the controls disabled in state 3
// stay disabled here too.
case 30:
this.state = 31;
this.catchState = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0644\u0648\u062a\u0648\u062b \u0648 \u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc \u062f\u0627\u0631\u062f"),Common.False);
Common.LogImpl("24915241",BA.ObjectToString(Common.LastException(parent.mostCurrent.activityBA)),0);
 if (true) break;

case 31:
this.state = -1;
this.catchState = 0;
;
if (true) break;
        }
    } 
       catch (Exception e) {
			if (this.catchState == 0) throw e;
			this.state = this.catchState;
			processBA.setLastException(e);
		} 
    }
}
}
public static String  _bt_dsconnect() throws Exception{
// Disconnect and adapter shutdown happen only while the adapter reports on; otherwise nothing
// changes, the label included.
if (mostCurrent._home._bluetooth.getBluetooth()==Common.True) { 
mostCurrent._home._s1 .Disconnect();
mostCurrent._home._bluetooth.TurnBluetoothOff();
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769))));
 };
return "";
}
public static void  _but_delete_key1_click() throws Exception{
ResumableSub_But_Delete_Key1_Click rsub = new ResumableSub_But_Delete_Key1_Click(null);
rsub.resume(processBA, null);
}
/**
 * Deletes the tag shown in the first panel: asks for confirmation, and if the starter reports
 * "Connect", asks for the id and sends a delete frame for AllTag row 0; otherwise offers to start
 * a device pick.
 */
public static class ResumableSub_But_Delete_Key1_Click extends BA.ResumableSub {
public ResumableSub_But_Delete_Key1_Click(ir.PelraNex.MyPelraNex.kaycar parent) {
this.parent = parent;
}
ir.PelraNex.MyPelraNex.kaycar parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {

        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
// Confirmation dialog; the msgbox_result event resumes at state 15 with the pressed button in
// result[0].
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u06a9\u0627\u0631\u062a \u0627\u0648\u0644 \u0647\u0633\u062a\u06cc\u062f\u061f"),BA.ObjectToCharSequence("\u062d\u0630\u0641 \u06a9\u0631\u062f\u0646 \u06a9\u0627\u0631\u062a"),"\u0628\u0644\u0647","","\u062e\u06cc\u0631",Common.LoadBitmap(Common.File.getDirAssets(),"question.png"),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 14;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
// Only a starter status of exactly "Connect" sends the frame; any other status leads to the
// not-connected dialog.
if ((parent.mostCurrent._starter._bt_status /*String*/ ).equals("Connect")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
// _pass_id must come first because the frame below embeds the _id_connect it sets.
_pass_id();
Common.LogImpl("24325382","Start Delete",0);
parent.mostCurrent._status_delete = "Delete";
// Row order is that of the same unordered AllTag query _db_group uses, so position 0 is the row
// that enabled the first panel.
_cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from AllTag"));
_cursor.setPosition(0);
// With id 1234 and tag code 0012345678 the frame is <1123400000111 0012345678> without the space,
// then CR LF; the tick matches the reply prefix <0 + id + 00000111 and deletes that code.
parent.mostCurrent._home._t_writ .Write("<1"+_id_connect+"00000111"+_cursor.GetString("Tag_Code")+">"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
parent.mostCurrent._home._t_writ .Flush();
 if (true) break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u062e\u0648\u062f\u0631\u0648 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f","\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645","",Common.LoadBitmap(Common.File.getDirAssets(),"Error.png"),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 9;
_result = (Integer) result[0];
;
if (true) break;

case 9:
this.state = 12;
// A positive answer on the not-connected dialog starts the device pick; any other answer just ends
// the routine.
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_bt_connect();
 if (true) break;

case 12:
this.state = 13;
;
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;
        }
    } 
       catch (Exception e) {
			if (this.catchState == 0) throw e;
			this.state = this.catchState;
			processBA.setLastException(e);
		} 
    }
}
}
public static void  _but_delete_key2_click() throws Exception{
ResumableSub_But_Delete_Key2_Click rsub = new ResumableSub_But_Delete_Key2_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same flow as the first delete button, but for the second panel, so the cursor is moved to row 1.
 */
public static class ResumableSub_But_Delete_Key2_Click extends BA.ResumableSub {
public ResumableSub_But_Delete_Key2_Click(ir.PelraNex.MyPelraNex.kaycar parent) {
this.parent = parent;
}
ir.PelraNex.MyPelraNex.kaycar parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {

        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u06a9\u0627\u0631\u062a \u062f\u0648\u0645 \u0647\u0633\u062a\u06cc\u062f\u061f"),BA.ObjectToCharSequence("\u062d\u0630\u0641 \u06a9\u0631\u062f\u0646 \u06a9\u0627\u0631\u062a"),"\u0628\u0644\u0647","","\u062e\u06cc\u0631",Common.LoadBitmap(Common.File.getDirAssets(),"question.png"),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 14;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
if ((parent.mostCurrent._starter._bt_status /*String*/ ).equals("Connect")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
_pass_id();
Common.LogImpl("24390918","Start Delete",0);
parent.mostCurrent._status_delete = "Delete";
_cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from AllTag"));
// Row index 1 matches the second row of _db_group's loop, the one that enables the second panel.
_cursor.setPosition(1);
parent.mostCurrent._home._t_writ .Write("<1"+_id_connect+"00000111"+_cursor.GetString("Tag_Code")+">"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
parent.mostCurrent._home._t_writ .Flush();
 if (true) break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u062e\u0648\u062f\u0631\u0648 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f","\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645","",Common.LoadBitmap(Common.File.getDirAssets(),"Error.png"),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 9;
_result = (Integer) result[0];
;
if (true) break;

case 9:
this.state = 12;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_bt_connect();
 if (true) break;

case 12:
this.state = 13;
;
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;
        }
    } 
       catch (Exception e) {
			if (this.catchState == 0) throw e;
			this.state = this.catchState;
			processBA.setLastException(e);
		} 
    }
}
}
public static void  _but_delete_key3_click() throws Exception{
ResumableSub_But_Delete_Key3_Click rsub = new ResumableSub_But_Delete_Key3_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same flow as the first delete button, but for the third panel, so the cursor is moved to row 2.
 */
public static class ResumableSub_But_Delete_Key3_Click extends BA.ResumableSub {
public ResumableSub_But_Delete_Key3_Click(ir.PelraNex.MyPelraNex.kaycar parent) {
this.parent = parent;
}
ir.PelraNex.MyPelraNex.kaycar parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {

        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u06a9\u0627\u0631\u062a \u0633\u0648\u0645 \u0647\u0633\u062a\u06cc\u062f\u061f"),BA.ObjectToCharSequence("\u062d\u0630\u0641 \u06a9\u0631\u062f\u0646 \u06a9\u0627\u0631\u062a"),"\u0628\u0644\u0647","","\u062e\u06cc\u0631",Common.LoadBitmap(Common.File.getDirAssets(),"question.png"),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 14;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
if ((parent.mostCurrent._starter._bt_status /*String*/ ).equals("Connect")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
_pass_id();
Common.LogImpl("24456454","Start Delete",0);
parent.mostCurrent._status_delete = "Delete";
_cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from AllTag"));
// Row index 2 matches the third row of _db_group's loop, the one that enables the third panel.
_cursor.setPosition(2);
parent.mostCurrent._home._t_writ .Write("<1"+_id_connect+"00000111"+_cursor.GetString("Tag_Code")+">"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
parent.mostCurrent._home._t_writ .Flush();
 if (true) break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u062e\u0648\u062f\u0631\u0648 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f","\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645","",Common.LoadBitmap(Common.File.getDirAssets(),"Error.png"),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 9;
_result = (Integer) result[0];
;
if (true) break;

case 9:
this.state = 12;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_bt_connect();
 if (true) break;

case 12:
this.state = 13;
;
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;
        }
    } 
       catch (Exception e) {
			if (this.catchState == 0) throw e;
			this.state = this.catchState;
			processBA.setLastException(e);
		} 
    }
}
}
/**
 * Chooses between the stored credentials in the BT table and a fresh pick, then either connects or
 * sends the 000010020000000000 command frame, depending on the starter's connection status.
 */
public static String  _but_on_off_click() throws Exception{
if (_sql.IsInitialized()==Common.False) { 
_sql.Initialize(mostCurrent._rp.GetSafeDirDefaultExternal("")+"/Database","CarKey.db",Common.True);
 };
// Takes the first row of BT, and this cursor is left current for _serial_blue_connected to read
// BT_Pass from on the auto-connect path.
_cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from BT"));
_cursor.setPosition(0);
// Stored credentials count only when BT_MAC is longer than 3 and BT_Pass longer than 2 characters;
// otherwise the manual branch runs.
if (_cursor.GetString("BT_MAC").length()>3 && _cursor.GetString("BT_Pass").length()>2) { 
// switchObjectToInt gives 0 for "Disconnect", 1 for "Connect" and -1 for anything else, and -1
// matches no case, so other statuses do nothing.
switch (BA.switchObjectToInt(mostCurrent._starter._bt_status /*String*/ ,"Disconnect","Connect")) {
case 0:
_mac_address_bt = _cursor.GetString("BT_MAC");
_auto_connect();
_autoconnct = Common.True;
 break;
case 1:
// With stored pass 1234 this writes <11234000010020000000000> followed by CR LF.
mostCurrent._home._t_writ .Write("<1"+_cursor.GetString("BT_Pass")+"000010020000000000>"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
mostCurrent._home._t_writ .Flush();
 break;
}
;
 }else {
// No usable stored credentials: a disconnected state starts the manual pick, while a connected one
// asks for the id, saves it, and sends it.
switch (BA.switchObjectToInt(mostCurrent._starter._bt_status /*String*/ ,"Disconnect","Connect")) {
case 0:
_bt_connect();
// Set after the pick has started so that the connected handler asks for the id and saves it with
// the picked address.
_but_on_fucos = Common.True;
 break;
case 1:
_pass_id();
Common.LogImpl("24522005",_mac_address_bt,0);
// Only updates the row with BT_ID 1; if that row is missing, nothing is stored.
_sql.ExecNonQuery2("UPDATE BT Set BT_MAC=?,BT_Pass=? WHERE BT_ID=1",Common.ArrayToList(new Object[] {_mac_address_bt,_id_connect}));
mostCurrent._home._t_writ .Write("<1"+_id_connect+"000010020000000000>"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
mostCurrent._home._t_writ .Flush();
 break;
}
;
 };
return "";
}
public static void  _but_update_listkay_click() throws Exception{
ResumableSub_But_Update_ListKay_Click rsub = new ResumableSub_But_Update_ListKay_Click(null);
rsub.resume(processBA, null);
}
/**
 * Asks for confirmation and, when connected, asks for the id, shows an info dialog, and once that
 * is dismissed resets _i_list to 0 and sends the first slot request.
 */
public static class ResumableSub_But_Update_ListKay_Click extends BA.ResumableSub {
public ResumableSub_But_Update_ListKay_Click(ir.PelraNex.MyPelraNex.kaycar parent) {
this.parent = parent;
}
ir.PelraNex.MyPelraNex.kaycar parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {

        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0628\u0631\u0627\u06cc \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u062a\u0648\u0633\u0637 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u062e\u0648\u062f\u0631\u0648 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f"),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc"),"\u0628\u0644\u0647","","\u062e\u06cc\u0631",Common.LoadBitmap(Common.File.getDirAssets(),"question.png"),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 14;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
if ((parent.mostCurrent._starter._bt_status /*String*/ ).equals("Connect")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
// The id is requested before the exchange because every request and reply prefix contains it.
_pass_id();
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0622\u063a\u0627\u0632 \u0634\u062f\u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0627 \u067e\u0627\u06cc\u0627\u0646 \u067e\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f."),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc"),"\u0628\u0627\u0634\u0647","","",Common.LoadBitmap(Common.File.getDirAssets(),"question.png"),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 13;
_result = (Integer) result[0];
;
Common.LogImpl("24587529","Start Update",0);
// Restarting at slot 0 makes _list_update send the first request; the tick then drives slots 1, 2
// and 3.
_i_list = 0;
_list_update();
 if (true) break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f","\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645","",Common.LoadBitmap(Common.File.getDirAssets(),"Error.png"),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 17;
return;
case 17:
this.state = 9;
_result = (Integer) result[0];
;
if (true) break;

case 9:
this.state = 12;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_bt_connect();
 if (true) break;

case 12:
this.state = 13;
;
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;
        }
    } 
       catch (Exception e) {
			if (this.catchState == 0) throw e;
			this.state = this.catchState;
			processBA.setLastException(e);
		} 
    }
}
}
/**
 * Resets all three panels and delete buttons to gray and disabled, opens the database if needed,
 * then enables one panel per stored AllTag row, up to three.
 */
public static String  _db_group() throws Exception{
mostCurrent._panel_key1.setEnabled(Common.False);
mostCurrent._panel_key2.setEnabled(Common.False);
mostCurrent._panel_key3.setEnabled(Common.False);
mostCurrent._but_delete_key1.setEnabled(Common.False);
mostCurrent._but_delete_key2.setEnabled(Common.False);
mostCurrent._but_delete_key3.setEnabled(Common.False);
mostCurrent._panel_key1.setColor(Common.Colors.Gray);
mostCurrent._panel_key2.setColor(Common.Colors.Gray);
mostCurrent._panel_key3.setColor(Common.Colors.Gray);
mostCurrent._but_delete_key1.setColor(Common.Colors.Gray);
mostCurrent._but_delete_key2.setColor(Common.Colors.Gray);
mostCurrent._but_delete_key3.setColor(Common.Colors.Gray);
if (_sql.IsInitialized()==Common.False) { 
_sql.Initialize(mostCurrent._rp.GetSafeDirDefaultExternal("")+"/Database","CarKey.db",Common.True);
 };
// The previous shared cursor is closed before it is replaced, whatever query it held.
if (_cursor.IsInitialized()) { 
_cursor.Close();};
_cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from AllTag"));
// With 2 rows the loop runs for i = 0 and 1, enabling panels 1 and 2 while panel 3 stays gray;
// rows beyond the third match no case.
if (_cursor.getRowCount()>0) { 
{
final int step14 = 1;
final int limit14 = (int) (_cursor.getRowCount()-1);
for (int i = 0 ; (step14 > 0 && i <= limit14) || (step14 < 0 && i >= limit14) ; i = ((int)(0 + i + step14))) {
_cursor.setPosition(i);
// Only the first three stored tags have a panel of their own
switch (i) {
case 0:
mostCurrent._panel_key1.setEnabled(Common.True);
mostCurrent._panel_key1.setColor(Common.Colors.RGB(255,211,37));
mostCurrent._but_delete_key1.setEnabled(Common.True);
mostCurrent._but_delete_key1.setColor(Common.Colors.Red);
 break;
case 1:
mostCurrent._panel_key2.setEnabled(Common.True);
mostCurrent._panel_key2.setColor(Common.Colors.RGB(255,211,37));
mostCurrent._but_delete_key2.setEnabled(Common.True);
mostCurrent._but_delete_key2.setColor(Common.Colors.Red);
 break;
case 2:
mostCurrent._panel_key3.setEnabled(Common.True);
mostCurrent._panel_key3.setColor(Common.Colors.RGB(255,211,37));
mostCurrent._but_delete_key3.setEnabled(Common.True);
mostCurrent._but_delete_key3.setColor(Common.Colors.Red);
 break;
}
;
 }
};
 }else {
// With no stored tags all panels stay disabled and a toast is shown instead.
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0686\u06cc\u0632\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a!\n\u0644\u0637\u0641\u0627\u064b \u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u06a9\u0627\u0631\u062a \u0647\u0627 \u0631\u0627 \u0627\u0646\u062c\u0627\u0645 \u062f\u0647\u06cc\u062f "),Common.True);
 };
return "";
}
/**
 * Raised as the globals event on each activity creation; it rebuilds the view wrappers and resets
 * the per-screen state, while _sql, _cursor and _t1 are left to _process_globals.
 */
public static String  _globals() throws Exception{
mostCurrent._panel_key1 = new PanelWrapper();
mostCurrent._panel_key2 = new PanelWrapper();
mostCurrent._panel_key3 = new PanelWrapper();
mostCurrent._lb_connect = new LabelWrapper();
mostCurrent._but_delete_key1 = new ButtonWrapper();
mostCurrent._but_delete_key2 = new ButtonWrapper();
mostCurrent._but_delete_key3 = new ButtonWrapper();
mostCurrent._but_on_off = new ACButtonWrapper();
mostCurrent._but_update_listkay = new ACButtonWrapper();
mostCurrent._rp = new RuntimePermissions();
_but_on_fucos = Common.False;
_autoconnct = Common.False;
mostCurrent._read_date = "";
mostCurrent._sf = new stringfunctions();
mostCurrent._id_connect = "";
mostCurrent._mac_address_bt = "";
_i_list = 0;
mostCurrent._status_delete = "";
return "";
}
public static void  _inputlist_result(int _index) throws Exception{
}
/**
 * Acts only when the label holds exactly one of the two texts set elsewhere: the disconnected text
 * starts a pick and the connected text disconnects; the searching text matches neither.
 */
public static String  _lb_connect_click() throws Exception{
if (mostCurrent._lb_connect.getText().equals(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769)))) { 
_bt_connect();
 };
if (mostCurrent._lb_connect.getText().equals(" \u0645\u062a\u0635\u0644"+BA.ObjectToString(Common.Chr(57768)))) { 
_bt_dsconnect();
 };
return "";
}
/**
 * Lets other code set the connection label text directly.
 */
public static String  _lb_connect_text(String _txt) throws Exception{
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(_txt));
return "";
}
/**
 * Ends the refresh once _i_list is above 3; otherwise it sends the request for slot _i_list and
 * leaves the reply to _timer1_tick.
 */
public static String  _list_update() throws Exception{
// _i_list reaches 4 either after the slot-3 reply or when the tick sees an end marker, so at most
// four slots, 0 to 3, are requested.
if (_i_list>3) { 
mostCurrent._but_update_listkay.setEnabled(Common.True);
_db_group();
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(Common.File.getDirAssets(),"Check Mark.png"),processBA,Common.False);
 }else {
// For id 1234 and slot 2 this writes <11234000201200000000000> plus CR LF; the log line below
// replaces the id with ****.
mostCurrent._home._t_writ .Write("<1"+_id_connect+"000"+BA.NumberToString(_i_list)+"01200000000000>"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
mostCurrent._home._t_writ .Flush();
Common.LogImpl("24718600","<1****000"+BA.NumberToString(_i_list)+"01200000000000>"+"\n",0);
 };
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Shows a modal numeric password dialog and stores the input in _id_connect only when it is
 * exactly 4 characters; other lengths show a toast and ask again through a nested call.
 */
public static String  _pass_id() throws Exception{
InputDialog dialog = new InputDialog();
dialog.setPasswordMode(true);
dialog.setInputType(InputDialog.INPUT_TYPE_NUMBERS);
dialog.setHint("\u06cc\u06a9 \u0639\u062f\u062f 4 \u0631\u0642\u0645\u06cc");
int result = dialog.Show("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f","\u0631\u0645\u0632 \u0639\u0628\u0648\u0631","\u062a\u0627\u06cc\u06cc\u062f","","",mostCurrent.activityBA,(Bitmap) Common.Null);
// Any answer other than positive leaves _id_connect unchanged, so the caller goes on with the
// previous id, possibly empty.
if (result == Common.DialogResponse.POSITIVE) {
// Lengths 0..3 and 5..20 are rejected, and a longer one counts as 20; only 4 is taken as the id
switch (BA.switchObjectToInt(Math.min(dialog.getInput().length(),20),0,1,2,3,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20)) {
case 0:
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u06a9\u0631\u062f\u06cc\u062f!"),Common.True);
_pass_id();
 break;
case 1: case 2: case 3:
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u06a9\u0645\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"),Common.True);
_pass_id();
 break;
case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19:
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"),Common.True);
_pass_id();
 break;
default:
_id_connect = dialog.getInput().toUpperCase();
 break;
}
;
// Runs after each dialog level returns, including the nested retries.
Phone.HideKeyboard(mostCurrent._activity);
 };
return "";
}
/**
 * Creates the process-wide database handle, shared cursor and timer objects; they are initialized
 * later, on first use.
 */
public static String  _process_globals() throws Exception{
_sql = new SQL();
_cursor = new SQL.CursorWrapper();
_t1 = new Timer();
return "";
}
/**
 * On success it binds home._t_writ and home._t_read to the output and input streams of home._s1,
 * then follows up for whichever connect path set its flag; on failure it only shows the error and
 * the disconnected label.
 */
public static String  _serial_blue_connected(boolean _success) throws Exception{
if (_success==Common.True) { 
mostCurrent._home._t_writ .Initialize(mostCurrent._home._s1 .getOutputStream());
mostCurrent._home._t_read .Initialize(mostCurrent._home._s1 .getInputStream());
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0634\u062f"),Common.True);
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0645\u062a\u0635\u0644"+BA.ObjectToString(Common.Chr(57768))));
// Manual path: the newly picked address and the id entered here are saved to the BT row and sent
// at once.
if (_but_on_fucos) { 
_pass_id();
_sql.ExecNonQuery2("UPDATE BT Set BT_MAC=?,BT_Pass=? WHERE BT_ID=1",Common.ArrayToList(new Object[] {_mac_address_bt,_id_connect}));
mostCurrent._home._t_writ .Write("<1"+_id_connect+"000010020000000000>"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
mostCurrent._home._t_writ .Flush();
_but_on_fucos = Common.False;
 };
if (_autoconnct==Common.True) { 
// Auto path: the pass comes from the shared cursor, which must still be on the BT row read in
// _but_on_off_click.
mostCurrent._home._t_writ .Write("<1"+_cursor.GetString("BT_Pass")+"000010020000000000>"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
mostCurrent._home._t_writ .Flush();
_autoconnct = Common.False;
 };
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u062a\u0635\u0627\u0644"),Common.True);
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769))));
 };
return "";
}
/**
 * Runs every 100 ms while the starter status is "Connect", reading at most one line per tick and
 * acting on three reply kinds: an end marker, a slot reply and a delete reply.
 */
public static String  _timer1_tick() throws Exception{
if ((mostCurrent._starter._bt_status /*String*/ ).equals("Connect")) { 
try { 
if (mostCurrent._home._t_read .Ready()==Common.True) { 
mostCurrent._read_date = mostCurrent._home._t_read .ReadLine();
// Either end marker forces _i_list to 4 so _list_update finishes the refresh; the slot check below
// then no longer matches, because the slot digit in its prefix has changed.
if (mostCurrent._sf.mid(mostCurrent._read_date,7,4).equals("3000") || mostCurrent._sf.mid(mostCurrent._read_date,15,10).equals("0016777215")) { 
_i_list = 4;
_list_update();
Common.LogImpl("24784137","End Tag",0);
 };
// The 14-character prefix is <0, the 4-character id, 000, the slot digit and 0120; for id 1234 and
// slot 2 it is <0123400020120, and the tag code is the mid slice of 10 characters starting at 15.
if (mostCurrent._sf.length2(mostCurrent._read_date)>14L && mostCurrent._sf.mid(mostCurrent._read_date,1,14).equals("<0"+_id_connect+"000"+BA.NumberToString(_i_list)+"0120")) { 
_cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery2("SELECT * from AllTag WHERE Tag_Code=?",new String[] {mostCurrent._sf.mid(mostCurrent._read_date,15,10)}));
if (_cursor.getRowCount()==0) { 
// Inserts the code only if it is not stored yet; the first value is the literal 000 followed by
// the slot number, so slot 2 is written as the number 0002.
_sql.ExecNonQuery2("INSERT INTO AllTag VALUES(000"+BA.NumberToString(_i_list)+",?,'\u0646\u0627\u0645\u0634\u062e\u0635','\u0646\u0627\u0645\u0634\u062e\u0635',"+BA.NumberToString(0)+",'\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646')",Common.ArrayToList(new Object[] {mostCurrent._sf.mid(mostCurrent._read_date,15,10)}));
 };
Common.LogImpl("24784145","Tag Save: "+mostCurrent._sf.mid(mostCurrent._read_date,15,10),0);
// Moves to the next slot and sends its request right away, which keeps the exchange going one
// reply at a time.
_i_list = (byte) (_i_list+1);
_list_update();
 };
// Delete reply prefix: <0, the id and 00000111, 14 characters in all, followed by the tag code to
// remove.
if (mostCurrent._sf.length2(mostCurrent._read_date)>14L && mostCurrent._sf.mid(mostCurrent._read_date,1,14).equals("<0"+_id_connect+"00000111")) { 
switch (BA.switchObjectToInt(_status_delete,"Delete")) {
case 0:
_sql.ExecNonQuery2("Delete from AllTag WHERE Tag_Code=?",Common.ArrayToList(new Object[] {mostCurrent._sf.mid(mostCurrent._read_date,15,10)}));
 break;
}
;
Common.LogImpl("24784155","Tag Delete: "+mostCurrent._sf.mid(mostCurrent._read_date,15,10),0);
// Redraws the panels after any delete reply, even when _status_delete blocked the SQL delete.
_db_group();
 };
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("24784161",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
 };
return "";
}

@Override
public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
// Raises one activity_permissionresult event per permission, pairing its name with whether it was
// granted.
for (int i = 0;i < permissions.length;i++) {
Object[] o = new Object[] {permissions[i],grantResults[i] == PackageManager.PERMISSION_GRANTED};
processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
}
}

@Override
public void addMenuItem(B4AMenuItem item) {
if (menuItems == null)
	menuItems = new ArrayList<B4AMenuItem>();
menuItems.add(item);
}
@Override
 public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
    try {
        // The action bar home button is enabled by reflection only when an
        // activity_actionbarhomeclick handler exists.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                getClass().getMethod("getActionBar").invoke(this), true);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    // A hook that handles the menu itself skips the default item building.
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
                if (bmi.addToBar) {
				MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each item raises its lowercased event name plus _click when tapped.
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
	
	return true;
}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick; other items fall through to the Android
    // default.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
/**
 * Forwards a tap on a menu item to the handler named in eventName, passing the item title as the
 * sender.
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
  return kaycar.class;
 }
/**
 * Cached after the first key event so the handler lookup by name happens once per instance.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
@Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
		return true;
	if (onKeySubExist == null)
		onKeySubExist = processBA.subExists("activity_keypress");
	if (onKeySubExist) {
		// On API 18 and later, Back is handled in a posted runnable after onKeyDown returns and is
		// always consumed here; other keys run the handler at once.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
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
 * Calls activity_keypress with the key code; a null or true answer consumes the key, while false
 * on Back finishes the activity.
 */
private class HandleKeyDelayed implements Runnable {
    int kc;
    @Override
    public void run() {
        runDirectly(kc);
    }
    public boolean runDirectly(int keyCode) {
        Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
        // A null result, such as a handler with no return value, is treated as consuming the key.
        if (res == null || res == true) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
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
		// An activity_keyup handler that answers null or true consumes the key; false passes it to
		// the Android default.
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null || res == true)
            return true;
        }
    return super.onKeyUp(keyCode, event);
}
@Override
public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
	// The new intent replaces the current one, so later getIntent calls see it.
	this.setIntent(intent);
    processBA.runHook("onnewintent", this, new Object[] {intent});
}
@Override 
public void onPause() {
	super.onPause();
    // Before afterFirstLayout has run, or when another instance is current, nothing is raised.
    if (_activity == null)
        return;
    if (this != mostCurrent)
        return;
    Msgbox.dismiss(true);
    if (!dontPause)
        BA.LogInfo("** Activity (kaycar) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
    else
        BA.LogInfo("** Activity (kaycar) Pause event (activity is not paused). **");
    // activity_pause gets true as UserClosed when the activity is finishing.
    if (mostCurrent != null)
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
    // With dontPause set, the pause event is raised but the process stays marked active and this
    // remains the current instance.
    if (!dontPause) {
		processBA.setActivityPaused(true);
        mostCurrent = null;
    }
    // A pause without finishing is remembered so that a later onCreate can finish this instance.
    if (!activityBA.activity.isFinishing())
        previousOne = new WeakReference<Activity>(this);
    Msgbox.isDismissing = false;
    processBA.runHook("onpause", this, null);
}
@Override
	public void onDestroy() {
    super.onDestroy();
	previousOne = null;
    processBA.runHook("ondestroy", this, null);
}
@Override 
public void onResume() {
	super.onResume();
    mostCurrent = this;
    Msgbox.isDismissing = false;
    // The first resume comes from afterFirstLayout, so a posted resume is used only once
    // activityBA exists.
    if (activityBA != null) { //null until the first layout has been done
        ResumeMessage rm = new ResumeMessage(mostCurrent);
		BA.handler.post(rm);
    }
    processBA.runHook("onresume", this, null);
}
/**
 * Posted from onResume; it raises activity_resume only if the activity it was made for is still
 * current when it runs.
 */
private static class ResumeMessage implements Runnable {
	private final WeakReference<Activity> activity;
	public ResumeMessage(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
	@Override
	public void run() {
        kaycar mc = mostCurrent;
		if (mc == null || mc != activity.get())
			return;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (kaycar) Resume **");
        if (mc != mostCurrent)
            return;
		processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
	}
}
/**
 * Polls every 5 ms until the layout has a nonzero width, pins the layout params to the measured
 * size, then runs afterFirstLayout once.
 */
static class WaitForLayout implements Runnable {
	@Override
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
		// A width of 0 means the layout has not been measured yet, so the check is posted again.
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

private static void initializeGlobals() {
    // Raises the globals event, which runs _globals.
    processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}
	public static void initializeProcessGlobals() {
			try {
		        // Process globals are set up through the application's main class, found by
		        // reflection; any failure aborts with a RuntimeException.
		        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
	}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result is passed to processBA first, then to the onactivityresult hook with the request
    // and result codes only.
    processBA.onActivityResult(requestCode, resultCode, data);
    processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
}
}
