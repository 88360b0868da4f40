// Stand-in for the B4A runtime: BALayout, an absolute layout whose children sit at left, top, width, height.
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.AbsoluteLayout;

@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
    /** The screen's density (dip to pixels), set by the first activity. */
    private static float deviceScale = 1f;

    public BALayout(Context context) {
        super(context);
    }

    public static void setDeviceScale(float scale) {
        deviceScale = scale;
    }

    public static float getDeviceScale() {
        return deviceScale;
    }

    public static class LayoutParams extends AbsoluteLayout.LayoutParams {
        public LayoutParams(int left, int top, int width, int height) {
            super(width, height, left, top);
        }
    }
}
