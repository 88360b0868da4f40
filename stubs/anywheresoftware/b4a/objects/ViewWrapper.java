// Stand-in for the B4A runtime: ViewWrapper, the base wrapper of views; bounds, colour, state and click events.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Reset by each activity before its layouts load (kept for the activities' shells). */
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /**
     * Stores ba and the lower-cased event name and wires click / long click to raise
     * event_click / event_longclick with the view as Sender, when the module has those subs.
     */
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        final T view = getObject();
        final String ev = this.eventName;
        if (ev.length() == 0)
            return;
        if (ba.subExists(ev + "_click")) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(view, ev + "_click");
                }
            });
        }
        if (ba.subExists(ev + "_longclick")) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    ba.raiseEvent(view, ev + "_longclick");
                    return true;
                }
            });
        }
    }

    /** The view's bounds in its parent: absolute layout params, created when the view has none. */
    private AbsoluteLayout.LayoutParams bounds() {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof AbsoluteLayout.LayoutParams)
            return (AbsoluteLayout.LayoutParams) lp;
        AbsoluteLayout.LayoutParams p = new BALayout.LayoutParams(v.getLeft(), v.getTop(),
                lp == null ? v.getWidth() : lp.width, lp == null ? v.getHeight() : lp.height);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            p.x = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
            p.y = ((ViewGroup.MarginLayoutParams) lp).topMargin;
        }
        return p;
    }

    /** Writes the bounds back: absolute params as they are, margins for other parents. */
    private void apply(AbsoluteLayout.LayoutParams p) {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null || lp instanceof AbsoluteLayout.LayoutParams) {
            v.setLayoutParams(p);
            return;
        }
        lp.width = p.width;
        lp.height = p.height;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = p.x;
            ((ViewGroup.MarginLayoutParams) lp).topMargin = p.y;
        }
        v.setLayoutParams(lp);
    }

    public int getTop() { return bounds().y; }

    public int getWidth() {
        int w = bounds().width;
        return w >= 0 ? w : getObject().getWidth();
    }

    public int getHeight() {
        int h = bounds().height;
        return h >= 0 ? h : getObject().getHeight();
    }

    public void setLeft(int left) { AbsoluteLayout.LayoutParams p = bounds(); p.x = left; apply(p); }
    public void setTop(int top) { AbsoluteLayout.LayoutParams p = bounds(); p.y = top; apply(p); }
    public void setWidth(int width) { AbsoluteLayout.LayoutParams p = bounds(); p.width = width; apply(p); }
    public void setHeight(int height) { AbsoluteLayout.LayoutParams p = bounds(); p.height = height; apply(p); }

    public void SetLayout(int left, int top, int width, int height) {
        apply(new BALayout.LayoutParams(left, top, width, height));
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public boolean RequestFocus() {
        View v = getObject();
        v.setFocusableInTouchMode(true);
        return v.requestFocus();
    }
}
