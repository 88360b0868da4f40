/*
 * Runs a screen that keeps tag cards in a local SQLite table named AllTag and exchanges text
 * commands with a paired Bluetooth device. The lifecycle methods set up the runtime contexts and
 * raise the underscore-named static event handlers. Those handlers share state through static
 * fields: the database, one shared cursor _c1, a four-digit download counter, the device password
 * _id_connect and the block or delete bookkeeping. Button handlers write one command line through
 * _home._t_writ. A 100 ms timer reads each reply line, updates the table and sends the next
 * command, so multi-row operations advance one reply at a time. The family list is rebuilt from
 * the table whenever an operation finishes.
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
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import com.example.B4ASmoothBar.B4ASmoothBar;

import de.amberhome.objects.appcompat.ACButtonWrapper;
import de.amberhome.objects.appcompat.ACMenuWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class asanbaz extends Activity implements B4AActivity{
	/**
	 * Instance now on screen. onCreate and onResume set it, and onPause clears it unless dontPause
	 * is set. Every static handler reaches its views through it, so those handlers need a live
	 * instance when they run.
	 */
	public static asanbaz mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime context, created once on the first onCreate and reused by later
	 * instances. Handlers pass it to dialogs, timers and WaitFor so that results come back to this
	 * module.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing. The next onCreate finishes that
     * instance so only one copy stays alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * Database handle shared by all handlers. _db_group and _but_insert_tag_click open it on first
 * use, so code that runs before either of them must not query it.
 */
public static SQL _sql = null;
/**
 * Single cursor shared by every handler, and most of them replace it with a new query. Any method
 * that reads rows after calling another handler must query again first, as _group_block_delete and
 * _insert_group do.
 */
public static SQL.CursorWrapper _c1 = null;
/**
 * Last line read from _home._t_read by the timer. It is kept between ticks, and every reply check
 * in _timer1_tick reads it.
 */
public static String _read_date = "";
/**
 * The four download counters are the decimal digits of the record index that _list_update
 * requests, with _i_list_1 as the highest digit. For example, digits 0,0,1,2 form the request and
 * table id "0012".
 */
public static byte _i_list_1 = 0;
public static byte _i_list_2 = 0;
public static byte _i_list_3 = 0;
public static byte _i_list_4 = 0;
/**
 * Four-digit device password from _pass_id, uppercased. Every command written to the device embeds
 * it after "<1", and replies are matched against "<0" followed by it.
 */
public static String _id_connect = "";
public static String _name_family = "";
/**
 * Either "Delete" or "Block". It tells _group_block_delete and the reply handler for command
 * 00000111 whether a device acknowledgement removes the row or changes its status.
 */
public static String _status_delete = "";
/**
 * Rows of the current family still waiting for a device acknowledgement. It also picks the row to
 * send next, since position _status_block-1 is used, so rows go from last to first.
 */
public static byte _status_block = 0;
/**
 * Id for the next card added by hand. It is one more than the Tag_ID of the last row the table
 * returns, or 0 when the table is empty.
 */
public static int _endnamberrow = 0;
/**
 * Admin mode flag. It is set only by the long-click passphrase flow and reset on create and on
 * every resume. In admin mode, card reads and member lists show raw tag codes instead of names.
 */
public static boolean _admin = false;
public static Timer _t1 = null;
/**
 * Ten-digit card code typed in _input_code_tag. It stays empty when that dialog is cancelled, and
 * the insert relies on that.
 */
public static String _codetag = "";
public Common __c = null;
public RuntimePermissions _rp = null;
public TabStripViewPager _tab_strip = null;
public PanelWrapper _mainpanel = null;
public B4ASmoothBar _smoothbar = null;
public LabelWrapper _lal_tollbar1 = null;
public customlistview _clv_asanbaz = null;
public LabelWrapper _lbl_group = null;
public ButtonWrapper _but_delete = null;
public ButtonWrapper _but_block = null;
public ButtonWrapper _but_edit = null;
public ACButtonWrapper _but_save = null;
public ACButtonWrapper _but_search = null;
public ACButtonWrapper _but_insert_tag = null;
public ACButtonWrapper _but_update_list = null;
public EditTextWrapper _txt_family = null;
public EditTextWrapper _txt_group = null;
public EditTextWrapper _txt_name = null;
public EditTextWrapper _txt_search = null;
public LabelWrapper _txt_status = null;
public LabelWrapper _lb_connect = null;
public LabelWrapper _lb_title = null;
public XmlLayoutBuilder _xml = null;
public stringfunctions _sf = null;
public main _main = null;
public home _home = null;
public kaycar _kaycar = null;
public setting _setting = null;
public starter _starter = null;
public bluetooth_connect _bluetooth_connect = null;
public launch _launch = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Claim the current slot before anything else, because WaitForLayout and afterFirstLayout
        // return early when mostCurrent is another instance.
        mostCurrent = this;
        // The process context is built only once. A later onCreate instead finishes any earlier
        // instance still held in previousOne.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "ir.PelraNex.MyPelraNex", "ir.PelraNex.MyPelraNex.asanbaz");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (asanbaz).");
                previous.finish();
            }
        }
        // Stay paused until afterFirstLayout raises create and resume, so events from the runtime
        // are not delivered to a screen that has no views yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drop the link to the old activity context. afterFirstLayout stores a new one once the
        // layout has a size.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // WaitForLayout runs the deferred create. It is posted after 5 ms only when the starter
        // helper returns true. Otherwise the helper keeps wl and runs it after the starter has
        // finished.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

/**
 * Builds the screen. The activity layout must load before the panel layout, and the panel layout
 * before the two tab pages, because each load binds the views that the next line uses. It then
 * fills the list, starts the 100 ms timer and records this page in the starter.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
List _list_buttons = null;
mostCurrent._activity.LoadLayout("Main_Tab",mostCurrent.activityBA);
mostCurrent._mainpanel.LoadLayout("TabStrip",mostCurrent.activityBA);
// Page 0 holds the family list. Page 1 holds the search and edit form, and _db_group scrolls to it
// when the table is empty.
mostCurrent._tab_strip.LoadLayout("asanbaz_group",BA.ObjectToCharSequence("Form1"));
mostCurrent._tab_strip.LoadLayout("asabbaz_edit",BA.ObjectToCharSequence("Form2"));
mostCurrent._lal_tollbar1.setText(BA.ObjectToCharSequence("\u0645\u062f\u06cc\u0631\u06cc\u062a \u062f\u0631\u0628 \u0628\u0627\u0632 \u06a9\u0646 \u0647\u0627\u06cc \u06a9\u0627\u0631\u062a\u06cc"));
mostCurrent._txt_search.setColor(Common.Colors.White);
mostCurrent._txt_name.setColor(Common.Colors.White);
mostCurrent._txt_family.setColor(Common.Colors.White);
mostCurrent._txt_group.setColor(Common.Colors.White);
mostCurrent._txt_status.setColor(Common.Colors.White);
mostCurrent._but_save.setColor(Colors.RGB(156,22,198));
mostCurrent._but_search.setColor(Colors.RGB(156,22,198));
mostCurrent._but_insert_tag.setColor(Colors.RGB(156,22,198));
mostCurrent._but_update_list.setColor(Colors.RGB(156,22,198));
// Admin mode never survives a rebuild of the screen, so a new create always starts in normal mode.
_admin = false;
mostCurrent._smoothbar.setListener();
_color_smoothbar();
_list_buttons = new List();
_list_buttons.Initialize();
// Each tab entry is a map with an icon resource id and a title, in the form that addTab takes. The
// first entry matches page 0 and the second matches page 1.
_list_buttons.Add(Common.createMap(new Object[]{"icon",mostCurrent._xml.GetResourceId("drawable","ic_home_white_24dp"),"title","\u0645\u062f\u06cc\u0631\u06cc\u062a \u0648\u0627\u062d\u062f\u0647\u0627"}).getObject());
_list_buttons.Add(Common.createMap(new Object[]{"icon",mostCurrent._xml.GetResourceId("drawable","ic_search_white_24dp"),"title","\u062c\u0633\u062a\u062c\u0648"}).getObject());
mostCurrent._smoothbar.addTab(_list_buttons);
_db_group();
// Ticks every 100 ms and raises _timer1_tick. That tick is the only place where device replies are
// read.
_t1.Initialize(processBA,"Timer1",100L);
_t1.setEnabled(true);
mostCurrent._sf.startup(processBA);
// Tells the starter which page is showing, presumably so shared Bluetooth code can route events to
// this screen.
mostCurrent._starter._page_load = "AsanBaz";
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Admin mode is dropped on each resume, so leaving the screen, even briefly, requires the
// passphrase again.
_admin = false;
// The label text is rebuilt from the starter's connection status. _lb_connect_click later compares
// against these exact strings, so both places must build them the same way.
if ((mostCurrent._starter._bt_status).equals("Disconnect")) { 
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769))));
 };
if ((mostCurrent._starter._bt_status).equals("Connect")) { 
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0645\u062a\u0635\u0644"+BA.ObjectToString(Common.Chr(57768))));
 };
return "";
}
public static void  _bt_connect() throws Exception{
// parent is null. Every member reached through parent in the resumable classes is static, so Java
// resolves it without dereferencing the null reference.
ResumableSub_BT_Connect rsub = new ResumableSub_BT_Connect(null);
rsub.resume(processBA, null);
}
/**
 * Resumable pairing flow written as a state machine. Each resume call continues from the stored
 * state, and a return after Sleep or WaitFor suspends until the runtime calls resume again with
 * the result. catchState names the state to jump to when an exception is thrown.
 */
public static class ResumableSub_BT_Connect extends BA.ResumableSub {
public ResumableSub_BT_Connect(asanbaz parent) {
this.parent = parent;
}
asanbaz parent;
int limit4;
int step4;
Map _map1 = null;
List _list_blue = null;
int _i = 0;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
try {
switch (state) {
case -1:
return;

case 0:
state = 1;
break;

case 1:
// Two nested handlers are set up. State 30 catches errors outside the device picker, and state 26,
// set later, catches errors from the picker and the connect call.
state = 31;
this.catchState = 30;
state = 3;
break;

case 3:
state = 4;
this.catchState = 30;
// Both controls stay disabled for the whole flow and are enabled again in state 28. The outer
// error state 30 goes straight to the end and skips that step.
parent.mostCurrent._but_update_list.setEnabled(false);
parent.mostCurrent._lb_connect.setEnabled(false);
break;

case 4:
state = 11;
// The adapter checks run only when _home._s1.IsEnabled() is false. When it is true the flow goes
// directly to listing paired devices.
if (!parent.mostCurrent._home._s1.IsEnabled()) { 
this.state = 6;
}
break;

case 6:
state = 7;
break;

case 7:
state = 10;
if (!parent.mostCurrent._home._bluetooth.getBluetooth()) { 
this.state = 9;
}
break;

case 9:
state = 10;
// After switching the adapter on, the flow shows a progress dialog and waits 3000 ms before
// resuming in state 32, which hides the dialog. If the adapter is still off after that wait, state
// 12 skips the picker.
parent.mostCurrent._home._bluetooth.TurnBluetoothOn();
Common.ProgressDialogShow(parent.mostCurrent.activityBA,BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627\u064b \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f"));
parent.mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(57770))+"\u062f\u0631 \u062d\u0627\u0644 \u062c\u0633\u062a\u062c\u0648 "));
Common.Sleep(parent.mostCurrent.activityBA,this,3000);
this.state = 32;
return;

case 10:
state = 11;
break;

case 11:
state = 12;
// Both collections are created fresh on every run, so a second connect attempt never shows stale
// entries.
_map1 = new Map();
_list_blue = new List();
_map1.Initialize();
_list_blue.Initialize();
break;

case 12:
state = 28;
if (parent.mostCurrent._home._bluetooth.getBluetooth()) { 
this.state = 14;
}
break;

case 14:
state = 15;
// Keys of the returned map are shown to the user, and the value stored under the chosen key is
// what Connect receives.
_map1 = parent.mostCurrent._home._s1.GetPairedDevices();
break;

case 15:
state = 18;
step4 = 1;
// Loop over every map key. With 3 paired devices the limit is 2, and states 33, 17 and 34 add keys
// 0, 1 and 2 to the list before leaving for state 18.
limit4 = _map1.getSize()-1;
_i = 0;
this.state = 33;
break;

case 17:
state = 34;
_list_blue.Add(_map1.GetKeyAt(_i));
break;

case 18:
state = 27;
this.catchState = 26;
this.state = 20;
break;

case 20:
state = 21;
this.catchState = 26;
// Shows the key list as a choice dialog with no item preselected (-1) and suspends until
// inputlist_result delivers the chosen index in state 35.
Common.InputListAsync(_list_blue,BA.ObjectToCharSequence("\u0627\u0646\u062a\u062e\u0627\u0628 \u062f\u0633\u062a\u06af\u0627\u0647"),-1,processBA,true);
Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 35;
return;

case 21:
state = 24;
// Cancelling the picker skips Connect and falls through to re-enabling the controls.
if ((_index!=Common.DialogResponse.CANCEL)) { 
this.state = 23;
}
break;

case 23:
state = 24;
Common.LogImpl("23735580","Selected: "+BA.ObjectToString(_list_blue.Get(_index)),0);
// Looks up the map value for the chosen key and passes it to Connect.
parent.mostCurrent._home._s1.Connect(processBA,BA.ObjectToString(_map1.Get(_list_blue.Get(_index))));
break;

case 24:
state = 27;
break;

// Errors from the picker or Connect end here. The flow shows a toast, resets the label to the
// disconnected text, logs the exception, then re-enables the controls through states 27 and 28.
case 26:
state = 27;
this.catchState = 30;
Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u062a\u0635\u0627\u0644"),true);
parent.mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769))));
Common.LogImpl("23735587",BA.ObjectToString(Common.LastException(parent.mostCurrent.activityBA)),0);
break;

case 27:
state = 28;
this.catchState = 30;
break;

case 28:
state = 31;
parent.mostCurrent._but_update_list.setEnabled(true);
parent.mostCurrent._lb_connect.setEnabled(true);
break;

// Errors from the adapter checks end the flow here. Unlike state 26, this path does not re-enable
// the two controls.
case 30:
state = 31;
this.catchState = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0644\u0648\u062a\u0648\u062b \u0648 \u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc \u062f\u0627\u0631\u062f"),false);
Common.LogImpl("23735594",BA.ObjectToString(Common.LastException(parent.mostCurrent.activityBA)),0);
break;

case 31:
state = -1;
this.catchState = 0;
break;

case 32:
state = 10;
Common.ProgressDialogHide();
break;

case 33:
state = 18;
if ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)) {
this.state = 17;
}
break;

case 34:
state = 33;
_i = 0 + _i + step4;
break;

case 35:
this.state = 21;
// WaitFor delivers the event parameters in result, and the first one is the chosen index, or the
// cancel value.
_index = (Integer) result[0];
break;
}
} 
       catch (Exception e) {
            // With catchState 0 no handler is active and the exception propagates. Otherwise the
            // loop continues at the handler state, and the exception is stored for LastException.
            if (catchState == 0) throw e;
            state = catchState;
			processBA.setLastException(e);
       }
}
}
}

/**
 * Runs only when the adapter reports on. It disconnects, switches the adapter off and resets the
 * label. When the adapter is already off, nothing changes, including the label.
 */
public static String  _bt_dsconnect() throws Exception{
if (mostCurrent._home._bluetooth.getBluetooth()) { 
mostCurrent._home._s1.Disconnect();
mostCurrent._home._bluetooth.TurnBluetoothOff();
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769))));
 };
return "";
}
/**
 * Blocks or unblocks every card of the family on the pressed list row, one device command per row,
 * after a confirmation and the device password.
 */
public static void  _but_block_click() throws Exception{
ResumableSub_But_Block_Click rsub = new ResumableSub_But_Block_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_But_Block_Click extends BA.ResumableSub {
public ResumableSub_But_Block_Click(asanbaz parent) {
this.parent = parent;
}
asanbaz parent;
int _index = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
switch (state) {
case -1:
return;

case 0:
state = 1;
_index = 0;
_result = 0;
// Sender is the button inside a list item. _getitemfromview maps it back to the item index, and
// the stored value is the family name given in _db_group.
_index = parent.mostCurrent._clv_asanbaz._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(parent.mostCurrent.activityBA)));
parent._name_family = BA.ObjectToString(parent.mostCurrent._clv_asanbaz._getvalue(_index));
// The family's rows are loaded before the confirmation dialog. The positive branch later reads
// their count and first status from this same cursor.
parent._c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent._sql.ExecQuery2("SELECT * from AllTag WHERE Tag_Family=?",new String[]{parent._name_family}));
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646 \u062e\u0627\u0646\u0648\u0627\u062f\u0647 "+parent._name_family+" \u0647\u0633\u062a\u06cc\u062f\u061f"),BA.ObjectToCharSequence("\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646 \u062e\u0627\u0646\u0648\u0627\u062f\u0647"),"\u0628\u0644\u0647","","\u062e\u06cc\u0631",Common.LoadBitmap(File.getDirAssets(),"question.png"),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 20;
if ((_result==Common.DialogResponse.POSITIVE)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 19;
// Needs an open link. Without one the user is offered a reconnect through _bt_connect instead.
if ((parent.mostCurrent._starter._bt_status).equals("Connect")) { 
this.state = 6;
}else {
this.state = 14;
}
break;

case 6:
this.state = 7;
// Blocks in a modal password dialog until _id_connect holds the four-digit password. A cancelled
// dialog leaves the previous value in place.
_pass_id();
parent._status_delete = "Block";
// Every row of the family is pending. For 3 rows the commands go to positions 2, 1 and 0, one per
// acknowledgement.
parent._status_block = (byte) (parent._c1.getRowCount());
parent._c1.setPosition(0);
break;

case 7:
this.state = 12;
// Only the first row's status decides the direction. The default status that new rows receive
// starts a block, and any other status starts an unblock. The whole family then switches together.
if ((parent._c1.GetString("Tag_Status").equals("\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646"))) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
Common.LogImpl("22424846","Start Block",0);
// Sends the block command for the last row. _timer1_tick sends the rest after each
// acknowledgement.
_group_block_delete();
break;

case 11:
this.state = 12;
Common.LogImpl("22424849","Start UnBlock",0);
// Sends the unblock command 00000110 for the last row. The timer's 00000110 reply handler
// continues with the remaining rows.
_insert_group();
break;

case 12:
this.state = 19;
break;

case 14:
this.state = 15;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f","\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645","",Common.LoadBitmap(File.getDirAssets(),"Error.png"),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 22;
return;
case 22:
this.state = 15;
_result = (Integer) result[0];
break;

case 15:
this.state = 18;
if ((_result==Common.DialogResponse.POSITIVE)) { 
this.state = 17;
}
break;

case 17:
this.state = 18;
// Starts the pairing flow without waiting for it. The block is not retried after a connection is
// made.
_bt_connect();
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 20;
break;

case 20:
this.state = -1;
break;
}
}
}
}

public static void  _but_delete_click() throws Exception{
ResumableSub_But_Delete_Click rsub = new ResumableSub_But_Delete_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_But_Delete_Click extends BA.ResumableSub {
public ResumableSub_But_Delete_Click(asanbaz parent) {
this.parent = parent;
}
asanbaz parent;
int _index = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
switch (state) {
case -1:
return;

case 0:
state = 1;
_index = 0;
_result = 0;
// Same item lookup as the block flow. _name_family is kept for _group_block_delete and for the
// final success message.
_index = parent.mostCurrent._clv_asanbaz._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(parent.mostCurrent.activityBA)));
parent._name_family = BA.ObjectToString(parent.mostCurrent._clv_asanbaz._getvalue(_index));
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u062e\u0627\u0646\u0648\u0627\u062f\u0647 "+parent._name_family+" \u0647\u0633\u062a\u06cc\u062f\u061f"),BA.ObjectToCharSequence("\u062d\u0630\u0641 \u06a9\u0631\u062f\u0646 \u062e\u0627\u0646\u0648\u0627\u062f\u0647"),"\u0628\u0644\u0647","","\u062e\u06cc\u0631",Common.LoadBitmap(File.getDirAssets(),"question.png"),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 14;
if ((_result==Common.DialogResponse.POSITIVE)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 13;
if ((parent.mostCurrent._starter._bt_status).equals("Connect")) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 13;
// The password must be set before the command, because _group_block_delete embeds _id_connect in
// the line it writes.
_pass_id();
Common.LogImpl("22359305","Start Delete",0);
parent._status_delete = "Delete";
// Fixed at 1 and never decremented in Delete mode. The loop ends instead when the family query
// returns no rows, as _group_block_delete shows.
parent._status_block = 1;
// Sends the delete command for the family's first row. Each acknowledgement removes that code from
// the table and sends the next remaining row.
_group_block_delete();
break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f","\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645","",Common.LoadBitmap(File.getDirAssets(),"Error.png"),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 9;
_result = (Integer) result[0];
break;

case 9:
this.state = 12;
if ((_result==Common.DialogResponse.POSITIVE)) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
_bt_connect();
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 14;
break;

case 14:
this.state = -1;
break;
}
}
}
}

/**
 * Shows the family's members in one message box: name and id normally, card code and id in admin
 * mode. It reads the table only and sends nothing to the device.
 */
public static String  _but_edit_click() throws Exception{
int _index = 0;
String _message = "";
int _i = 0;
_index = mostCurrent._clv_asanbaz._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA)));
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery2("SELECT * from AllTag WHERE Tag_Family=?",new String[]{BA.ObjectToString(mostCurrent._clv_asanbaz._getvalue(_index))}));
{
final int step10 = 1;
final int limit10 = _c1.getRowCount()-1;
_i = 0;
for (;(step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10) ;_i = 0 + _i + step10) {
_c1.setPosition(_i);
// Each row adds one line ending in a newline. For example, 2 members give a two-line message in
// table order.
if (!_admin) { 
_message = _message+_c1.GetString("Tag_Name")+" \u0628\u0627 \u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc "+BA.NumberToString(_c1.GetInt("Tag_ID"))+"\n";
 }else {
_message = _message+"\u06a9\u0627\u0631\u062a "+_c1.GetString("Tag_Code")+" \u0628\u0627 \u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc "+BA.NumberToString(_c1.GetInt("Tag_ID"))+"\n";
 };
 }
};
Common.MsgboxAsync(BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence("\u0627\u0639\u0636\u0627\u0621 \u062e\u0627\u0646\u0648\u0627\u062f\u0647 "+BA.ObjectToString(mostCurrent._clv_asanbaz._getvalue(_index))),processBA);
return "";
}
/**
 * Adds one card by hand. It asks for a ten-digit code and stores it with the next free id, default
 * placeholder texts, group 0 and the default status.
 */
public static String  _but_insert_tag_click() throws Exception{
if (_sql.IsInitialized()==false) { 
_sql.Initialize(mostCurrent._rp.GetSafeDirDefaultExternal("")+"/Database","AsanBaz.db",true);
 };
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from AllTag"));
// Only the last row returned is used, so the new id is one more than that row's Tag_ID. For
// example, a last row with id 41 gives 42, and an empty table gives 0.
if ((_c1.getRowCount()==0)) { 
_endnamberrow = 0;
 }else {
_c1.setPosition(_c1.getRowCount()-1);
_endnamberrow = _c1.GetInt("Tag_ID")+1;
 };
_codetag = "";
// Runs modally and sets _codetag only on a confirmed ten-digit entry. The blank reset before it
// lets a cancel be detected.
_input_code_tag();
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery2("SELECT * from AllTag WHERE Tag_Code=?",new String[]{_codetag}));
// A cancelled dialog leaves _codetag empty and inserts nothing. A code that is already stored is
// not inserted a second time.
if ((_c1.getRowCount()==0) && (_codetag).equals("") == false) { 
// Values are positional, so their order must match the AllTag column order. The code is bound as a
// parameter, and the id is joined into the SQL text.
_sql.ExecNonQuery2("INSERT INTO AllTag VALUES("+BA.NumberToString(_endnamberrow)+",?,'\u0646\u0627\u0645\u0634\u062e\u0635','\u0646\u0627\u0645\u0634\u062e\u0635',"+BA.NumberToString(0)+",'\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646')",Common.ArrayToList(new Object[]{_codetag}));
 };
return "";
}
/**
 * Saves the edited name, family and group for the id in the search box after a confirmation, then
 * clears and locks the form.
 */
public static void  _but_save_click() throws Exception{
ResumableSub_But_Save_Click rsub = new ResumableSub_But_Save_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_But_Save_Click extends BA.ResumableSub {
public ResumableSub_But_Save_Click(asanbaz parent) {
this.parent = parent;
}
asanbaz parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
try {
switch (state) {
case -1:
return;

case 0:
state = 1;
_result = 0;
break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 9;
// The confirmation runs inside the handled region, so any failure after it, such as a non-numeric
// id, shows the error dialog in state 9.
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0628\u0631\u0627\u06cc \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f"),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0627\u0637\u0644\u0627\u0639\u0627\u062a"),"\u0628\u0644\u0647","","\u062e\u06cc\u0631",Common.LoadBitmap(File.getDirAssets(),"question.png"),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 4;
_result = (Integer) result[0];
break;

case 4:
this.state = 7;
if ((_result==Common.DialogResponse.POSITIVE)) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// The row is picked by the search box text parsed as a long. The box must still hold the id that
// _but_search_click loaded.
parent._sql.ExecNonQuery2("UPDATE AllTag Set Tag_Name=?, Tag_Family=?, Tag_Group=? WHERE Tag_ID=?",Common.ArrayToList(new Object[]{parent.mostCurrent._txt_name.getText(),parent.mostCurrent._txt_family.getText(),parent.mostCurrent._txt_group.getText(),Long.parseLong(parent.mostCurrent._txt_search.getText())}));
parent.mostCurrent._txt_name.setEnabled(false);
parent.mostCurrent._txt_family.setEnabled(false);
parent.mostCurrent._txt_group.setEnabled(false);
parent.mostCurrent._but_save.setEnabled(false);
// The form is cleared and locked only after a successful update, so another search is needed
// before the next save.
parent.mostCurrent._txt_search.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._txt_name.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._txt_family.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._txt_group.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._txt_status.setText(BA.ObjectToCharSequence(""));
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0627\u0637\u0644\u0627\u0639\u0627\u062a"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Check Mark.png"),processBA,false);
break;

case 7:
this.state = 10;
break;

case 9:
this.state = 10;
this.catchState = 0;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f!\n\u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627 \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f."),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Error.png"),processBA,false);
break;

case 10:
state = -1;
this.catchState = 0;
break;
}
} 
       catch (Exception e) {
            if (catchState == 0) throw e;
            state = catchState;
			processBA.setLastException(e);
       }
}
}
}

/**
 * Looks up one card by the numeric id in the search box and fills the edit form. Any failure
 * clears and locks the form.
 */
public static String  _but_search_click() throws Exception{
// An empty box shows a prompt, but execution continues. Parsing the empty text then throws, so the
// catch branch shows its own dialog and resets the form as well.
if ((mostCurrent._txt_search.getText().equals(""))) { 
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627\u064b \u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f"),BA.ObjectToCharSequence("\u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Error.png"),processBA,false);
mostCurrent._txt_search.RequestFocus();
 };
try {
// An unknown id returns no rows. setPosition(0) then leaves no current row, the reads below throw,
// and the catch branch handles it like a bad id.
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from AllTag WHERE Tag_ID="+Long.parseLong(mostCurrent._txt_search.getText())));
_c1.setPosition(0);
mostCurrent._txt_name.setText(BA.ObjectToCharSequence(_c1.GetString("Tag_Name")));
mostCurrent._txt_family.setText(BA.ObjectToCharSequence(_c1.GetString("Tag_Family")));
// Tag_Group is read as an integer and shown as text, so a non-numeric stored group ends in the
// catch branch.
mostCurrent._txt_group.setText(BA.ObjectToCharSequence(_c1.GetInt("Tag_Group")));
// The status label only tells the default status apart from every other status. Any non-default
// value gets the second text.
if ((_c1.GetString("Tag_Status").equals("\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646"))) { 
mostCurrent._txt_status.setText(BA.ObjectToCharSequence("\u0642\u0627\u0628\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647"));
 }else {
mostCurrent._txt_status.setText(BA.ObjectToCharSequence("\u0645\u0633\u062f\u0648\u062f \u0634\u062f\u0647"));
 };
mostCurrent._txt_name.setEnabled(true);
mostCurrent._txt_family.setEnabled(true);
mostCurrent._txt_group.setEnabled(true);
mostCurrent._but_save.setEnabled(true);
 } 
       catch (Exception e18) {
			processBA.setLastException(e18);
Common.Msgbox2Async(BA.ObjectToCharSequence("\u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a!"),BA.ObjectToCharSequence("\u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Error.png"),processBA,false);
mostCurrent._txt_name.setEnabled(false);
mostCurrent._txt_family.setEnabled(false);
mostCurrent._txt_group.setEnabled(false);
mostCurrent._but_save.setEnabled(false);
mostCurrent._txt_name.setText(BA.ObjectToCharSequence(""));
mostCurrent._txt_family.setText(BA.ObjectToCharSequence(""));
mostCurrent._txt_group.setText(BA.ObjectToCharSequence(""));
mostCurrent._txt_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._txt_search.setText(BA.ObjectToCharSequence(""));
mostCurrent._txt_search.RequestFocus();
 };
return "";
}
/**
 * Reloads the whole card table from the device. After confirmation and the password, the counters
 * start at 0000 and each reply requests the next index until _list_update sees completion.
 */
public static void  _but_update_list_click() throws Exception{
ResumableSub_But_Update_List_Click rsub = new ResumableSub_But_Update_List_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_But_Update_List_Click extends BA.ResumableSub {
public ResumableSub_But_Update_List_Click(asanbaz parent) {
this.parent = parent;
}
asanbaz parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
switch (state) {
case -1:
return;

case 0:
state = 1;
_result = 0;
// Checks the connection only after the user confirms, so declining never prompts to reconnect.
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0628\u0631\u0627\u06cc \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u062a\u0648\u0633\u0637 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f"),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc"),"\u0628\u0644\u0647","","\u062e\u06cc\u0631",Common.LoadBitmap(File.getDirAssets(),"question.png"),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 14;
if ((_result==Common.DialogResponse.POSITIVE)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 13;
if ((parent.mostCurrent._starter._bt_status).equals("Connect")) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 13;
_pass_id();
// Any button on this notice continues the download, because the result read in state 16 is never
// tested.
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0622\u063a\u0627\u0632 \u0634\u062f\u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0627 \u067e\u0627\u06cc\u0627\u0646 \u067e\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f."),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc"),"\u0628\u0627\u0634\u0647","","",Common.LoadBitmap(File.getDirAssets(),"question.png"),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 13;
_result = (Integer) result[0];
Common.LogImpl("22621449","Start Update",0);
// Resetting the counters before _list_update makes the first request use index 0000.
parent._i_list_1 = 0;
parent._i_list_2 = 0;
parent._i_list_3 = 0;
parent._i_list_4 = 0;
_list_update();
break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"),BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637"),"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631 \u0642\u0631\u0627\u0631 \u0634\u0648\u062f","\u0645\u0646\u0635\u0631\u0641 \u0634\u062f\u0645","",Common.LoadBitmap(File.getDirAssets(),"Error.png"),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 17;
return;
case 17:
this.state = 9;
_result = (Integer) result[0];
break;

case 9:
this.state = 12;
if ((_result==Common.DialogResponse.POSITIVE)) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
_bt_connect();
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 14;
break;

case 14:
this.state = -1;
break;
}
}
}
}

public static String  _color_smoothbar() throws Exception{
mostCurrent._smoothbar.setSelectorColor(Colors.RGB(156,22,198));
mostCurrent._smoothbar.setbackgroundColor(Colors.RGB(156,22,198));
mostCurrent._smoothbar.setTextColor(Common.Colors.White);
return "";
}
/**
 * Builds one list row. Loading the pattern layout binds _lbl_group and _but_block to the views of
 * this new row, so the texts must be set right after loading and before the next row replaces
 * those fields.
 */
public static PanelWrapper  _createlistitem(String _group,String _status,int _panelwidth,int _panelheight) throws Exception{
PanelWrapper _p = null;
_p = new PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.SetLayout(0,0,_panelwidth,_panelheight);
// The panel gets its size before the layout loads, so anchored views in the pattern can use the
// final width and height.
_p.LoadLayout("Pattern_List",mostCurrent.activityBA);
mostCurrent._lbl_group.setText(BA.ObjectToCharSequence(_group));
mostCurrent._but_block.setText(BA.ObjectToCharSequence(_status));
return _p;
}
/**
 * Fills the family list with one row per distinct Tag_Family. It appends to the list, so every
 * caller except activity_create clears the list first.
 */
public static String  _db_group() throws Exception{
int _i = 0;
if (_sql.IsInitialized()==false) { 
_sql.Initialize(mostCurrent._rp.GetSafeDirDefaultExternal("")+"/Database","AsanBaz.db",true);
 };
// Grouping by family returns one row each. Group and status come from a row that SQLite picks
// inside the group, so they show one member's values.
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT Tag_Family ,(SELECT Tag_Group) as Tag_Group ,(SELECT Tag_Status) as Tag_Status from AllTag GROUP BY Tag_Family"));
{
final int step4 = 1;
final int limit4 = _c1.getRowCount()-1;
_i = 0;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = 0 + _i + step4) {
_c1.setPosition(_i);
// The row text joins the family and group, the block button shows the status, and the item value
// is the plain family name that the click handlers read back.
mostCurrent._clv_asanbaz._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _createlistitem("\u062e\u0627\u0646\u0648\u0627\u062f\u0647 "+_c1.GetString("Tag_Family")+" \u0648\u0627\u062d\u062f "+_c1.GetString("Tag_Group"),_c1.GetString("Tag_Status"),mostCurrent._clv_asanbaz._asview().getWidth(),Common.DipToCurrent(110)).getObject()),_c1.GetString("Tag_Family"));
 }
};
// The empty-table check runs after the loop. With no rows the pager switches to page 1 and a toast
// asks the user to update the cards.
if ((_c1.getRowCount()==0)) { 
mostCurrent._tab_strip.ScrollTo(1,true);
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0686\u06cc\u0632\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a!\n\u0644\u0637\u0641\u0627\u064b \u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u06a9\u0627\u0631\u062a \u0647\u0627 \u0631\u0627 \u0627\u0646\u062c\u0627\u0645 \u062f\u0647\u06cc\u062f "),true);
 };
return "";
}
/**
 * Replaces every view field with a new wrapper and resets the per-screen state. afterFirstLayout
 * runs it on each create, before the layouts bind real views to these fields.
 */
public static String  _globals() throws Exception{
mostCurrent._rp = new RuntimePermissions();
mostCurrent._tab_strip = new TabStripViewPager();
mostCurrent._mainpanel = new PanelWrapper();
mostCurrent._smoothbar = new B4ASmoothBar();
mostCurrent._lal_tollbar1 = new LabelWrapper();
mostCurrent._clv_asanbaz = new customlistview();
mostCurrent._lbl_group = new LabelWrapper();
mostCurrent._but_delete = new ButtonWrapper();
mostCurrent._but_block = new ButtonWrapper();
mostCurrent._but_edit = new ButtonWrapper();
mostCurrent._but_save = new ACButtonWrapper();
mostCurrent._but_search = new ACButtonWrapper();
mostCurrent._but_insert_tag = new ACButtonWrapper();
mostCurrent._but_update_list = new ACButtonWrapper();
mostCurrent._txt_family = new EditTextWrapper();
mostCurrent._txt_group = new EditTextWrapper();
mostCurrent._txt_name = new EditTextWrapper();
mostCurrent._txt_search = new EditTextWrapper();
mostCurrent._txt_status = new LabelWrapper();
mostCurrent._lb_connect = new LabelWrapper();
mostCurrent._lb_title = new LabelWrapper();
mostCurrent._xml = new XmlLayoutBuilder();
mostCurrent._sf = new stringfunctions();
_read_date = "";
_i_list_1 = 0;
_i_list_2 = 0;
_i_list_3 = 0;
_i_list_4 = 0;
_id_connect = "";
_name_family = "";
_status_delete = "";
_status_block = 0;
_codetag = "";
_endnamberrow = 0;
_admin = false;
return "";
}
/**
 * Sends the command 00000111 for one row of the current family. _timer1_tick calls it again after
 * each acknowledgement until the family is finished.
 */
public static String  _group_block_delete() throws Exception{
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery2("SELECT * from AllTag WHERE Tag_Family=?",new String[]{_name_family}));
// Any _status_delete value other than the two strings matches neither case, and nothing is sent.
switch (BA.switchObjectToInt(_status_delete,"Delete","Block")) {
case 0:
// In Delete mode the family is queried again each time, so the row just deleted is gone and
// position 0 is always the next remaining row.
if ((_c1.getRowCount()>0)) { 
_c1.setPosition(0);
// Line format: "<1", the password, the eight-digit command, the card code, ">", then CR LF. Flush
// makes the device receive it now.
mostCurrent._home._t_writ.Write("<1"+_id_connect+"00000111"+_c1.GetString("Tag_Code")+">"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
mostCurrent._home._t_writ.Flush();
// the device password is masked in the log
Common.LogImpl("23342344","<1"+"****"+"00000111"+_c1.GetString("Tag_Code")+">\n",0);
 }else {
// The family has no rows left, so the delete is complete. The list is rebuilt and the success
// dialog shows.
mostCurrent._clv_asanbaz._clear();
_db_group();
Common.Msgbox2Async(BA.ObjectToCharSequence("\u062d\u0630\u0641 \u062e\u0627\u0646\u0648\u0627\u062f\u0647 "+_name_family+" \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),BA.ObjectToCharSequence("\u062d\u0630\u0641 \u062e\u0627\u0646\u0648\u0627\u062f\u0647"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Check Mark.png"),processBA,false);
 };
 break;
case 1:
// Block mode uses the remaining count as a position from the end. For example, 2 remaining selects
// position 1.
_c1.setPosition(_status_block-1);
mostCurrent._home._t_writ.Write("<1"+_id_connect+"00000111"+_c1.GetString("Tag_Code")+">"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
mostCurrent._home._t_writ.Flush();
Common.LogImpl("23342355","<1"+"****"+"00000111"+_c1.GetString("Tag_Code")+">\n",0);
 break;
}
;
return "";
}
/**
 * Adds one to the four-digit request index with decimal carries, then requests that index. For
 * example, 0,0,0,9 becomes 0,0,1,0.
 */
public static String  _i_list() throws Exception{
// The byte casts are enough because each digit stays between 0 and 10 before it is reset.
_i_list_4 = (byte) (_i_list_4+1);
if ((_i_list_4==10)) { 
_i_list_4 = 0;
_i_list_3 = (byte) (_i_list_3+1);
 };
if ((_i_list_3==10)) { 
_i_list_3 = 0;
_i_list_2 = (byte) (_i_list_2+1);
 };
// After 0999 the carries give 1000, since the top digit is set rather than incremented. The next
// step gives 1001, which _list_update treats as done, so at most indices 0000 to 1000 are
// requested.
if ((_i_list_2==10)) { 
_i_list_2 = 0;
_i_list_1 = 1;
 };
// Sends the next request, or finishes when the index has reached 1001.
_list_update();
return "";
}
/**
 * Modal prompt for a card code. On confirm it accepts exactly 10 characters and stores them
 * uppercased in _codetag. Any other length shows a toast and asks again recursively. Cancel leaves
 * _codetag unchanged.
 */
public static String  _input_code_tag() throws Exception{
int _result = 0;
Phone _p = null;
InputDialog _i = null;
_p = new Phone();
_i = new InputDialog();
// numeric input
_i.setInputType(InputDialog.INPUT_TYPE_NUMBERS);
_i.setHint("\u06cc\u06a9 \u0639\u062f\u062f 10 \u0631\u0642\u0645\u06cc");
_result = _i.Show("\u0644\u0637\u0641\u0627 \u06a9\u062f 10 \u0631\u0642\u0645\u06cc \u0631\u0648\u06cc \u06a9\u0627\u0631\u062a \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f","\u0627\u0636\u0627\u0641\u0647 \u06a9\u0631\u062f\u0646 \u06a9\u0627\u0631\u062a","\u062a\u0627\u06cc\u06cc\u062f","","",mostCurrent.activityBA,(Bitmap)(Common.Null));
if ((_result==Common.DialogResponse.POSITIVE)) { 
if ((_i.getInput().length()==10)) { 
_p.HideKeyboard(mostCurrent._activity);
_codetag = _i.getInput().toUpperCase();
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a"),true);
// Each wrong entry adds one nested call. The outer call then returns without touching _codetag, so
// only the innermost accepted entry counts.
_input_code_tag();
 };
 };
return "";
}
/**
 * Sends the unblock command 00000110 for the row at position _status_block-1 of the current
 * family, starting from the last row. The 00000110 reply handler in _timer1_tick decrements the
 * count and calls this again.
 */
public static String  _insert_group() throws Exception{
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery2("SELECT * from AllTag WHERE Tag_Family=?",new String[]{_name_family}));
// The family is queried again because the timer handler has replaced _c1 before each repeat call.
_c1.setPosition(_status_block-1);
mostCurrent._home._t_writ.Write("<1"+_id_connect+"00000110"+_c1.GetString("Tag_Code")+">"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
mostCurrent._home._t_writ.Flush();
Common.LogImpl("23407877","<1"+"****"+"00000110"+_c1.GetString("Tag_Code")+">\n",0);
return "";
}
/**
 * Toggles the link from the label's current text. The texts are the exact strings set in
 * activity_resume and _serial_blue_connected, so any other text does nothing.
 */
public static String  _lb_connect_click() throws Exception{
if ((mostCurrent._lb_connect.getText().equals((" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769)))))) { 
_bt_connect();
 };
if ((mostCurrent._lb_connect.getText().equals((" \u0645\u062a\u0635\u0644"+BA.ObjectToString(Common.Chr(57768)))))) { 
_bt_dsconnect();
 };
return "";
}
/**
 * Lets other modules set the connection label text on this screen.
 */
public static String  _lb_connect_text(String _text) throws Exception{
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(_text));
return "";
}
/**
 * Long press on the title turns on admin mode after a fixed passphrase and a confirmation. It does
 * anything only while connected.
 */
public static void  _lb_title_longclick() throws Exception{
ResumableSub_Lb_Title_LongClick rsub = new ResumableSub_Lb_Title_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Lb_Title_LongClick extends BA.ResumableSub {
public ResumableSub_Lb_Title_LongClick(asanbaz parent) {
this.parent = parent;
}
asanbaz parent;
Phone _p = null;
InputDialog _id = null;
int _ret = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
switch (state) {
case -1:
return;

case 0:
state = 1;
break;

case 1:
this.state = 18;
if ((parent.mostCurrent._starter._bt_status).equals("Connect")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_p = new Phone();
_id = new InputDialog();
_id.setPasswordMode(true);
_id.setInputType(InputDialog.INPUT_TYPE_TEXT);
_ret = 0;
// InputDialog.Show returns only after the dialog closes, so no WaitFor is needed before reading
// _ret.
_ret = _id.Show("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f","\u0631\u0645\u0632 \u0639\u0628\u0648\u0631","\u062a\u0627\u06cc\u06cc\u062f","","",parent.mostCurrent.activityBA,(Bitmap)(Common.Null));
break;

case 4:
this.state = 17;
if ((_ret==Common.DialogResponse.POSITIVE)) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_p.HideKeyboard(parent.mostCurrent._activity);
break;

case 7:
this.state = 16;
// The input is uppercased before the comparison, so letter case typed by the user does not matter.
if ((_id.getInput().toUpperCase().equals("ADMIN_PASSPHRASE"))) { 
this.state = 9;
}else {
this.state = 15;
}
break;

case 9:
this.state = 10;
_result = 0;
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u062d\u0627\u0644\u062a \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u062f\u06cc\u0631\u06cc\u062a \u062f\u0627\u0631\u06cc\u062f\u061f"),BA.ObjectToCharSequence("\u062d\u0627\u0644\u062a \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u062f\u06cc\u0631\u06cc\u062a"),"\u0628\u0644\u0647","\u062e\u06cc\u0631","",Common.LoadBitmap(File.getDirAssets(),"Information.png"),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 19;
return;
case 19:
this.state = 10;
_result = (Integer) result[0];
break;

case 10:
this.state = 13;
if ((_result==Common.DialogResponse.POSITIVE)) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
// Admin mode only changes what the timer and the member list show. The flag resets on the next
// resume.
parent._admin = true;
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0628\u0647 \u062d\u0627\u0644\u062a \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u062f\u06cc\u0631\u06cc\u062a \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f"),true);
break;

case 13:
this.state = 16;
break;

case 15:
this.state = 16;
// A wrong passphrase clears admin mode. Cancelling either dialog leaves the flag as it was.
parent._admin = false;
break;

case 16:
this.state = 17;
break;

case 17:
this.state = 18;
break;

case 18:
this.state = -1;
break;
}
}
}
}

/**
 * Requests the record at the current four-digit index, or finishes the download when the index is
 * 1001.
 */
public static String  _list_update() throws Exception{
// Digit values 1 and 1 with the middle digits 0 are reached only after index 1000 or from the
// end-marker branch in _timer1_tick. Both lead here: the button is enabled, a success dialog shows
// and page 0 comes back.
if ((_i_list_1==1 && _i_list_4==1)) { 
mostCurrent._but_update_list.setEnabled(true);
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),BA.ObjectToCharSequence("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627\u0646\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Check Mark.png"),processBA,false);
mostCurrent._tab_strip.ScrollTo(0,true);
 }else {
// Request format: "<1", the password, the four index digits, then the fixed tail 01200000000000
// and CR LF. For example, index 0012 with password P gives "<1P001201200000000000>".
mostCurrent._home._t_writ.Write("<1"+_id_connect+BA.NumberToString(_i_list_1)+BA.NumberToString(_i_list_2)+BA.NumberToString(_i_list_3)+BA.NumberToString(_i_list_4)+"01200000000000>"+BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
mostCurrent._home._t_writ.Flush();
Common.LogImpl("23276808","<1"+"****"+BA.NumberToString(_i_list_1)+BA.NumberToString(_i_list_2)+BA.NumberToString(_i_list_3)+BA.NumberToString(_i_list_4)+"01200000000000>\n",0);
 };
return "";
}
/**
 * Empty targets for WaitFor. The runtime looks up a handler with this name, and the waiting
 * resumable receives the parameters.
 */
public static void  _inputlist_result(int _index) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Modal prompt for the device password. It keeps only a four-character entry, uppercased, in
 * _id_connect, and asks again with a toast for any other length. Cancel keeps the previous
 * password.
 */
public static String  _pass_id() throws Exception{
int _result = 0;
Phone _p = null;
InputDialog _i = null;
_p = new Phone();
_i = new InputDialog();
// Password mode hides the typed digits.
_i.setPasswordMode(true);
// numeric input
_i.setInputType(InputDialog.INPUT_TYPE_NUMBERS);
_i.setHint("\u06cc\u06a9 \u0639\u062f\u062f 4 \u0631\u0642\u0645\u06cc");
_result = _i.Show("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f","\u0631\u0645\u0632 \u0639\u0628\u0648\u0631","\u062a\u0627\u06cc\u06cc\u062f","","",mostCurrent.activityBA,(Bitmap)(Common.Null));
if ((_result==Common.DialogResponse.POSITIVE)) { 
// switchObjectToInt returns the position of the length in this list, not the length itself.
// Position 0 is length 0, positions 1–3 are lengths 1–3, and positions 4–19 are lengths 5–20.
// Length 4 is not listed, so it reaches default and is stored. Lengths above 20 count as 20. Each
// rejected length prompts again recursively.
switch (BA.switchObjectToInt(Math.min(_i.getInput().length(),20),0,1,2,3,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20)) {
case 0:
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u06a9\u0631\u062f\u06cc\u062f!"),true);
_pass_id();
 break;
case 1:
case 2:
case 3:
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u06a9\u0645\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"),true);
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
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"),true);
_pass_id();
 break;
default:
// Only reached for length 4, because every other length up to 20 is listed in the switch.
_id_connect = _i.getInput().toUpperCase();
 break;
}
;
// The keyboard is hidden after each confirmed dialog, including every nested retry as it returns.
_p.HideKeyboard(mostCurrent._activity);
 };
return "";
}
/**
 * Creates the process-wide objects once per process. The database still has to be opened, and the
 * timer still has to be initialized in activity_create.
 */
public static String  _process_globals() throws Exception{
_sql = new SQL();
_c1 = new SQL.CursorWrapper();
_t1 = new Timer();
return "";
}
/**
 * Result of a connection attempt. On success the text reader and writer are attached to the
 * streams of _home._s1, and the writes in the block, delete and update flows depend on them.
 */
public static String  _serial_blue_connected(boolean _success) throws Exception{
if (_success) { 
mostCurrent._home._t_writ.Initialize(mostCurrent._home._s1.getOutputStream());
mostCurrent._home._t_read.Initialize(mostCurrent._home._s1.getInputStream());
Common.ToastMessageShow(BA.ObjectToCharSequence("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0634\u062f"),true);
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0645\u062a\u0635\u0644"+BA.ObjectToString(Common.Chr(57768))));
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u062a\u0635\u0627\u0644"),true);
mostCurrent._lb_connect.setText(BA.ObjectToCharSequence(" \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769))));
 };
return "";
}
/**
 * Tab bar selection moves the pager. _tab_strip_pageselected then updates the tab highlight and
 * the list.
 */
public static String  _smoothbar_tabselected(int _position) throws Exception{
mostCurrent._tab_strip.ScrollTo(_position,true);
return "";
}
/**
 * Keeps the tab bar highlight in step with the pager and reloads the list whenever page 0 is
 * shown.
 */
public static String  _tab_strip_pageselected(int _position) throws Exception{
int _i = 0;
{
final int step2 = 1;
// The loop covers every tab index up to the total that the smooth bar reports. The selected index
// is highlighted and all others are cleared.
final int limit2 = mostCurrent._smoothbar.getTotalTab(_position)-1;
_i = 0;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = 0 + _i + step2) {
if ((_position!=_i)) { 
mostCurrent._smoothbar.setDeIndexTab(_i);
 }else {
mostCurrent._smoothbar.setIndexTab(_position);
 };
 }
};
// The list is cleared on every page change but refilled only for page 0, so it stays empty while
// page 1 is showing.
mostCurrent._clv_asanbaz._clear();
if ((_position==0)) { 
_db_group();
 };
return "";
}
/**
 * Polls for one device line per tick while connected and sends it through each reply check in
 * turn. Several steps of an operation can run from one tick, because a handled reply may write the
 * next command straight away.
 */
public static String  _timer1_tick() throws Exception{
if ((mostCurrent._starter._bt_status).equals("Connect")) { 
try {
// Nothing is read or handled on a tick without a ready line, so each line is handled once.
if (mostCurrent._home._t_read.Ready()) { 
_read_date = mostCurrent._home._t_read.ReadLine();
// A bare ten-character line counts as a card read. In normal mode it is looked up by code and
// shown with its name and id when exactly one row matches. Any other count gives the unknown-card
// message.
if ((_read_date.length()==10 && !_admin)) { 
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery2("SELECT * from AllTag WHERE Tag_Code=?",new String[]{_read_date}));
if ((_c1.getRowCount()==1)) { 
_c1.setPosition(0);
Common.Msgbox2Async(BA.ObjectToCharSequence(_c1.GetString("Tag_Name")+" \u0628\u0627 \u06a9\u062f\u06a9\u0627\u0631\u0628\u0631\u06cc "+BA.NumberToString(_c1.GetInt("Tag_ID"))+" \u06a9\u0627\u0631\u062a \u062e\u0648\u062f \u0631\u0627 \u0646\u0632\u062f\u06cc\u06a9 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u06a9\u0631\u062f"),BA.ObjectToCharSequence("\u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Information.png"),processBA,false);
 }else {
Common.Msgbox2Async(BA.ObjectToCharSequence("\u06cc\u06a9 \u0641\u0631\u062f \u0646\u0627\u0634\u0646\u0627\u0633 \u06a9\u0627\u0631\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0647 \u06cc\u0627\u0631 \u06a9\u0644\u06cc\u062f \u0646\u0632\u062f\u06cc\u06a9 \u06a9\u0631\u062f"),BA.ObjectToCharSequence("\u062a\u0644\u0627\u0634 \u0628\u0631\u0627\u06cc \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u062f\u0631\u0628"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Error.png"),processBA,false);
 };
 };
// In admin mode a card read shows the raw code and skips the table lookup.
if ((mostCurrent._sf.length2(_read_date)==10L && _admin)) { 
Common.Msgbox2Async(BA.ObjectToCharSequence("\u06cc\u06a9 \u06a9\u0627\u0631\u062a \u0628\u0627 \u06a9\u062f "+_read_date+" \u0628\u0647 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0646\u0632\u062f\u06cc\u06a9 \u0634\u062f"),BA.ObjectToCharSequence("\u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Information.png"),processBA,false);
 };
// End-of-list markers: the four characters after the password equal 3000, or the code field equals
// a fixed value. Either one jumps the counter to 1001 so that _list_update finishes the download.
if ((mostCurrent._sf.mid(_read_date,7,4).equals("3000") || mostCurrent._sf.mid(_read_date,15,10).equals("0016777215"))) { 
_i_list_1 = 1;
_i_list_2 = 0;
_i_list_3 = 0;
_i_list_4 = 1;
Common.LogImpl("23211288","End Tag",0);
_list_update();
 };
// A reply to the current download request begins with "<0", the password, the same four index
// digits and 0120, which makes 14 characters. Replies for any other index are ignored, so they
// cannot shift the counter.
if ((mostCurrent._sf.length2(_read_date)>14L && mostCurrent._sf.mid(_read_date,1,14).equals("<0"+_id_connect+BA.NumberToString(_i_list_1)+BA.NumberToString(_i_list_2)+BA.NumberToString(_i_list_3)+BA.NumberToString(_i_list_4)+"0120"))) { 
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery2("SELECT * from AllTag WHERE Tag_Code=?",new String[]{mostCurrent._sf.mid(_read_date,15,10)}));
// A code already in the table is not stored again, but the counter still advances below.
if ((_c1.getRowCount()==0)) { 
// Any row already holding this index as its id is removed first, so the insert cannot collide. For
// example, index 0,0,1,2 replaces the row with id 12.
_c1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql.ExecQuery("SELECT * from AllTag WHERE Tag_ID="+BA.NumberToString(_i_list_1)+BA.NumberToString(_i_list_2)+BA.NumberToString(_i_list_3)+BA.NumberToString(_i_list_4)));
if ((_c1.getRowCount()>0)) { 
_sql.ExecNonQuery("Delete from AllTag WHERE Tag_ID='"+BA.NumberToString(_i_list_1)+BA.NumberToString(_i_list_2)+BA.NumberToString(_i_list_3)+BA.NumberToString(_i_list_4)+"'");
 };
// The new row uses the download index as its id, the received ten-character code, placeholder name
// and family, group 0 and the default status.
_sql.ExecNonQuery2("INSERT INTO AllTag VALUES("+BA.NumberToString(_i_list_1)+BA.NumberToString(_i_list_2)+BA.NumberToString(_i_list_3)+BA.NumberToString(_i_list_4)+",?,'\u0646\u0627\u0645\u0634\u062e\u0635','\u0646\u0627\u0645\u0634\u062e\u0635',"+BA.NumberToString(0)+",'\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646')",Common.ArrayToList(new Object[]{mostCurrent._sf.mid(_read_date,15,10)}));
 };
Common.LogImpl("23211305","Tag Save: "+mostCurrent._sf.mid(_read_date,15,10),0);
// Advances the index and requests the next record, so the download moves one reply at a time.
_i_list();
 };
// Acknowledgement of command 00000111. The characters after the fourteenth hold the ten-character
// card code, and _status_delete decides whether that code is deleted or marked with the blocked
// status.
if ((mostCurrent._sf.length2(_read_date)>14L && mostCurrent._sf.mid(_read_date,1,14).equals("<0"+_id_connect+"00000111"))) { 
switch (BA.switchObjectToInt(_status_delete,"Delete","Block")) {
case 0:
// Delete mode removes every row with this code and leaves _status_block at 1, so the next call to
// _group_block_delete either sends the next remaining row or finishes the family.
_sql.ExecNonQuery2("Delete from AllTag WHERE Tag_Code=?",Common.ArrayToList(new Object[]{mostCurrent._sf.mid(_read_date,15,10)}));
 break;
case 1:
// Block mode counts down. For example, with 3 rows the acknowledgements leave 2, 1 and then 0, and
// the last one ends the loop below.
_status_block = (byte) (_status_block-1);
_sql.ExecNonQuery2("UPDATE AllTag Set Tag_Status='\u0631\u0641\u0639 \u0645\u0633\u062f\u0648\u062f\u06cc\u062a'WHERE Tag_Code=?",Common.ArrayToList(new Object[]{mostCurrent._sf.mid(_read_date,15,10)}));
 break;
}
;
Common.LogImpl("23211317","Tag Delete: "+mostCurrent._sf.mid(_read_date,15,10),0);
// While rows remain, the next command is sent at once. Otherwise the list is rebuilt and the
// completion dialog shows.
if ((_status_block>0)) { 
_group_block_delete();
 }else {
mostCurrent._clv_asanbaz._clear();
_db_group();
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646 \u062e\u0627\u0646\u0648\u0627\u062f\u0647 "+_name_family+" \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),BA.ObjectToCharSequence("\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646 \u062e\u0627\u0646\u0648\u0627\u062f\u0647"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Check Mark.png"),processBA,false);
 };
 };
// Acknowledgement of the unblock command 00000110. The row goes back to the default status, and
// the countdown continues through _insert_group.
if ((mostCurrent._sf.length2(_read_date)>14L && mostCurrent._sf.mid(_read_date,1,14).equals("<0"+_id_connect+"00000110"))) { 
_status_block = (byte) (_status_block-1);
_sql.ExecNonQuery2("UPDATE AllTag Set Tag_Status='\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646'WHERE Tag_Code=?",Common.ArrayToList(new Object[]{mostCurrent._sf.mid(_read_date,15,10)}));
Common.LogImpl("23211330","Tag Add: "+mostCurrent._sf.mid(_read_date,15,10),0);
if ((_status_block>0)) { 
_insert_group();
 }else {
mostCurrent._clv_asanbaz._clear();
_db_group();
Common.Msgbox2Async(BA.ObjectToCharSequence("\u0631\u0641\u0639 \u0645\u0633\u062f\u0648\u062f\u06cc\u062a \u062e\u0627\u0646\u0648\u0627\u062f\u0647 "+_name_family+" \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f"),BA.ObjectToCharSequence("\u0631\u0641\u0639 \u0645\u0633\u062f\u0648\u062f\u06cc\u062a \u062e\u0627\u0646\u0648\u0627\u062f\u0647"),"\u062a\u0627\u06cc\u06cc\u062f","","",Common.LoadBitmap(File.getDirAssets(),"Check Mark.png"),processBA,false);
 };
 };
 };
} 
       catch (Exception e40) {
			processBA.setLastException(e40);
Common.LogImpl("23211342",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
 };
return "";
}

/**
 * Lets a script-side activity_createmenu handler build the menu through an app-compat wrapper, and
 * reports whether one exists.
 */
public boolean _onCreateOptionsMenu(Menu menu)
 {
        if (processBA.subExists("activity_createmenu")) {
            processBA.raiseEvent2(null, true, "activity_createmenu", false, new ACMenuWrapper(menu));
            return true;
        }
        else {
            return false; 
        }
    }
    /**
     * Polls every 5 ms until the root layout has a width. It then pins the layout parameters to
     * the measured size and runs the deferred create once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            
            // A width of 0 means the first layout pass has not finished, so views created now
            // would have no size.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The measured height and width are written into the layout parameters.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
    /**
     * Deferred part of creation. It builds the activity context, runs the global initializers,
     * raises activity_create and then activity_resume, in that order.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		
        // A new activity context is made for every instance. The process context keeps only a weak
        // link, so it does not keep a finished activity alive.
        activityBA = new BA(this, layout, processBA, "ir.PelraNex.MyPelraNex", "ir.PelraNex.MyPelraNex.asanbaz");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ir.PelraNex.MyPelraNex.asanbaz", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals from main run before this module's globals, and both run before
        // activity_create uses the fields they create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (asanbaz) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is true only for the first create in this process, and activity_create receives
        // it as its flag.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity. In that case this instance is no longer
		// current and must not resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (asanbaz) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection, so the code also loads on platform
        // versions without it. The rebuilt menu includes items added during create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stores menu items added during create. onCreateOptionsMenu turns them into real menu
     * entries.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
    /**
     * Builds the options menu from the stored items unless a hook handles it. It enables the home
     * button when a handler for it exists.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true takes over menu creation completely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		// Each stored item becomes a menu entry with its title and optional icon, shown in the
		// action bar if it asks for that and there is room.
		for (B4AMenuItem bi : menuItems) {
			MenuItem mi = menu.add(bi.title);
			if (bi.drawable != null)
				mi.setIcon(bi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Click events are raised under the lowercased event name plus "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // 16908332 is the platform id of the action bar home item (android.R.id.home). It raises
    // activity_actionbarhomeclick and consumes the selection.
    if (item.getItemId() == 16908332) {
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
     * Sends a menu click to the script side as an event, with the item title as sender.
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
		return asanbaz.class;
	}
    /**
     * Routes key presses to activity_keypress when that handler exists. The lookup result is
     * cached in onKeySubExist after the first key.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On platform version 18 (JELLY_BEAN_MR2) and later, Back is posted and handled on the
			// next loop pass. It is always reported as consumed, and the event handler decides
			// whether the activity finishes.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && 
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
		return false;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * Raises activity_keypress. A true or missing result consumes the key. A false result on
		 * Back finishes the activity, and on any other key lets the default handling run.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeyDownHandler(keyCode, event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Pause before the deferred create has run, or on an instance that is not current, skips
        // the pause event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        // dontPause keeps the activity logically active. The pause event is still raised, but
        // mostCurrent and the paused flag stay as they are.
        if (!dontPause)
            BA.LogInfo("** Activity (asanbaz) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (asanbaz) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered, so the next onCreate can finish it.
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
        // The resume event is posted rather than raised here, so it runs after the platform's own
        // resume has finished.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
		processBA.runHook("onresume", this, null);
	}
    /**
     * Deferred resume. It raises activity_resume only if the instance it was made for is still
     * current when it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            asanbaz current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (asanbaz) Resume **");
            // The value is checked again after logging, because mostCurrent can change while this
            // runs.
            if (current != mostCurrent)
                return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
		processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which the runtime maps to the _globals method above.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

@Override
public void onRequestPermissionsResult(int requestCode,
    String[] permissions, int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
    	Object[] o;
    	// One activity_permissionresult event is raised per permission.
    	if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
    		o = new Object[] {permissions[i], true};
    	else
    		o = new Object[] {permissions[i], false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        
    }
    
      
}

/**
 * Runs the process-global initializer of the main module through reflection by package name. Any
 * failure there stops creation with a RuntimeException.
 */
public static void initializeProcessGlobals() {
	 try {
		Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
}
}
