// Stand-in for the B4A runtime: LayoutValues, the size and scale of the screen a layout is loaded on.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class LayoutValues {
    public int Width;
    public int Height;
    public float Scale;

    static LayoutValues getCurrent() {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = BALayout.getDeviceScale();
        return lv;
    }
}
