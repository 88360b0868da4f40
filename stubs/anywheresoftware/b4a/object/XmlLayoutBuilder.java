// Stand-in for the B4A XmlLayoutBuilder library: looks up the app's own resource ids.
package anywheresoftware.b4a.object;

import anywheresoftware.b4a.BA;

public class XmlLayoutBuilder {
    /** The id of the app's resource name of type type (e.g. "drawable"), 0 when there is none. */
    public int GetResourceId(String type, String name) {
        return BA.applicationContext.getResources().getIdentifier(name, type, BA.applicationContext.getPackageName());
    }
}
