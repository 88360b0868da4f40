// Stand-in for the B4A runtime: RuntimePermissions, the app's own folder on the external storage.
package anywheresoftware.b4a.objects;

import java.io.File;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** The app's external files folder (the internal one when there is none), with sub when given; created. */
    public String GetSafeDirDefaultExternal(String sub) {
        File dir = BA.applicationContext.getExternalFilesDir(null);
        if (dir == null)
            dir = BA.applicationContext.getFilesDir();
        if (sub.length() > 0)
            dir = new File(dir, sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
