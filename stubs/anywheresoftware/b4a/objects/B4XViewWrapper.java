// Stand-in for the B4A runtime: B4XViewWrapper, a view of any kind.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private ViewWrapper<View> view() {
        ViewWrapper<View> w = new ViewWrapper<View>();
        w.setObject((View) getObject());
        return w;
    }

    public int getWidth() {
        return view().getWidth();
    }

    public int getHeight() {
        return view().getHeight();
    }
}
