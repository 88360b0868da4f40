/*
 * B4A code module whose only sub, _bt_connect, does nothing and returns an empty string. Its
 * references to the app's other modules are all null here, and getObject always throws, since a
 * code module has no instance to hand out.
 */
package ir.PelraNex.MyPelraNex;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class bluetooth_connect {
private static bluetooth_connect mostCurrent = new bluetooth_connect();
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public home _home = null;
public asanbaz _asanbaz = null;
public kaycar _kaycar = null;
public setting _setting = null;
public starter _starter = null;
public launch _launch = null;
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
public static String _bt_connect(anywheresoftware.b4a.BA _ba) throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
