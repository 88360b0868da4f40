/*
 * B4A class that declares the record type _group with two text fields and has no subs of its own.
 * _initialize runs innerInitialize, which builds the BA once and fills the shared sub table on the
 * first instance. It then runs the class globals, directly by reflection in shell mode or
 * otherwise through the class_globals event. callSub stores the sender and reports every sub as
 * not found.
 */
package ir.PelraNex.MyPelraNex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class db_asanbaz extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.PelraNex.MyPelraNex.db_asanbaz");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
             
            }
        if (BA.isShellModeRuntimeCheck(ba)) 
            this.getClass().getMethod("_class_globals", ir.PelraNex.MyPelraNex.db_asanbaz.class).invoke(this, (Object) null);
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public static class _group{
public boolean IsInitialized;
public String group_Family;
public String group_Number;
/**
 * Must be called before use: it marks the record initialized and sets both fields to empty text
 * rather than null.
 */
public void Initialize() {
IsInitialized = true;
group_Family = "";
group_Number = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public home _home = null;
public asanbaz _asanbaz = null;
public kaycar _kaycar = null;
public setting _setting = null;
public starter _starter = null;
public bluetooth_connect _bluetooth_connect = null;
public launch _launch = null;
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String  _class_globals() throws Exception{
return "";
}
}
