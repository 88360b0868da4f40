package ir.PelraNex.MyPelraNex;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.sql.SQL;

/**
 * The starter service. Every activity starts it before its first layout, and waits for its
 * onCreate: the process globals and service_create (the database folder and schema, the Bluetooth
 * link watcher) come before any activity_create.
 */
public class starter extends Service{
	public static starter mostCurrent;
	public static BA processBA;
public static String _bt_status = "Disconnect";
public static String _page_load = "";
public static RuntimePermissions _rp = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public home _home = null;
public asanbaz _asanbaz = null;
public kaycar _kaycar = null;
public setting _setting = null;
public bluetooth_connect _bluetooth_connect = null;
public launch _launch = null;

    public static Class<?> getObject() {
		return starter.class;
	}
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "ir.PelraNex.MyPelraNex", "ir.PelraNex.MyPelraNex.starter");
            processBA.loadHtSubs(this.getClass());
        }
        // Process globals first, because service_create uses _rp.
        main.initializeProcessGlobals();
        BA.LogInfo("** Service (starter) Create **");
        processBA.raiseEvent2(null, true, "service_create", false);
        // The activities that started this service go on to their layouts now.
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (starter) Start **");
        return Service.START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
        processBA.raiseEvent2(null, true, "service_destroy", false);
        mostCurrent = null;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
/**
 * A Bluetooth link came up or went down. The screen named by _page_load follows it with the same
 * label texts it sets itself, when it is the current screen.
 */
public static String  _acl_changed(boolean _connected) throws Exception{
String _text = "";
if (_connected) { 
_bt_status = "Connect";
_text = " \u0645\u062a\u0635\u0644"+BA.ObjectToString(Common.Chr(57768));
 }else {
_bt_status = "Disconnect";
_text = " \u0642\u0637\u0639"+BA.ObjectToString(Common.Chr(57769));
 };
try {
switch (BA.switchObjectToInt(_page_load,"AsanBaz","KeyCar")) {
case 0:
if (asanbaz.mostCurrent != null) { 
asanbaz._lb_connect_text(_text);
 };
 break;
case 1:
if (kaycar.mostCurrent != null) { 
kaycar._lb_connect_text(_text);
 };
 break;
}
;
 } 
       catch (Exception e15) {
			processBA.setLastException(e15);
Common.LogImpl("0",BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
}
public static String  _process_globals() throws Exception{
_bt_status = "Disconnect";
_page_load = "";
_rp = new RuntimePermissions();
return "";
}
public static String  _service_create() throws Exception{
String _dir = "";
SQL _sql = null;
// The screens open AsanBaz.db and CarKey.db in this folder and expect their tables. The column
// order is the one of the screens' INSERT INTO ... VALUES.
Common.File.MakeDir(_rp.GetSafeDirDefaultExternal(""),"Database");
_dir = _rp.GetSafeDirDefaultExternal("")+"/Database";
_sql = new SQL();
_sql.Initialize(_dir,"AsanBaz.db",true);
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS AllTag (Tag_ID INTEGER, Tag_Code TEXT, Tag_Name TEXT, Tag_Family TEXT, Tag_Group INTEGER, Tag_Status TEXT)");
_sql.Close();
_sql.Initialize(_dir,"CarKey.db",true);
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS AllTag (Tag_ID INTEGER, Tag_Code TEXT, Tag_Name TEXT, Tag_Family TEXT, Tag_Group INTEGER, Tag_Status TEXT)");
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS BT (BT_ID INTEGER PRIMARY KEY, BT_MAC TEXT, BT_Pass TEXT)");
// kaycar reads and updates the row BT_ID=1, and reads its MAC and code as text.
_sql.ExecNonQuery2("INSERT OR IGNORE INTO BT VALUES(?,?,?)",Common.ArrayToList(new Object[]{1,"",""}));
_sql.Close();
registerAclReceiver();
return "";
}
public static String  _service_destroy() throws Exception{
unregisterAclReceiver();
return "";
}

// Inline Java: Android's ACL broadcasts tell when a Bluetooth link comes up or goes down.
private static BroadcastReceiver aclReceiver;
public static void registerAclReceiver() {
    if (aclReceiver != null)
        return;
    aclReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processBA.raiseEvent2(null, true, "acl_changed", false,
                    BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction()));
        }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    if (Build.VERSION.SDK_INT >= 33)
        BA.applicationContext.registerReceiver(aclReceiver, filter, Context.RECEIVER_EXPORTED);
    else
        BA.applicationContext.registerReceiver(aclReceiver, filter);
}
public static void unregisterAclReceiver() {
    if (aclReceiver == null)
        return;
    BA.applicationContext.unregisterReceiver(aclReceiver);
    aclReceiver = null;
}
}
