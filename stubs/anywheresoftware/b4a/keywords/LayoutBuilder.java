// Stand-in for the B4A runtime: LayoutBuilder, loads a layout (res/layout XML), binds its views and runs its designer script.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
    private static double scaleRate;

    /** A view of the layout, as the designer script sees it. */
    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<View> vw;

        ViewWrapperAndAnchor(View view) {
            vw = new ViewWrapper<View>();
            vw.setObject(view);
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * Scales the bounds (and text sizes) of every view by 1 + rate * (d / d0 - 1), d being the
     * screen's diagonal in dip and d0 that of the 320 x 480 designer screen.
     */
    public static void scaleAll(java.util.Map<String, ViewWrapperAndAnchor> views) {
        LayoutValues lv = LayoutValues.getCurrent();
        double diag = Math.hypot(lv.Width / lv.Scale, lv.Height / lv.Scale);
        double factor = 1 + scaleRate * (diag / Math.hypot(320, 480) - 1);
        if (Math.abs(factor - 1) < 1e-6)
            return;
        for (ViewWrapperAndAnchor v : views.values()) {
            View view = v.vw.getObject();
            if (view.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
                p.x = (int) (p.x * factor);
                p.y = (int) (p.y * factor);
                if (p.width > 0)
                    p.width = (int) (p.width * factor);
                if (p.height > 0)
                    p.height = (int) (p.height * factor);
                view.setLayoutParams(p);
            }
            if (view instanceof TextView) {
                TextView t = (TextView) view;
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * factor));
            }
        }
    }

    /** The size of a view: its layout params when set, else its laid out size, else its parent's. */
    static int[] sizeOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int w = lp != null && lp.width >= 0 ? lp.width : v.getWidth();
        int h = lp != null && lp.height >= 0 ? lp.height : v.getHeight();
        if ((w <= 0 || h <= 0) && v.getParent() instanceof View) {
            int[] p = sizeOf((View) v.getParent());
            if (w <= 0) w = p[0];
            if (h <= 0) h = p[1];
        }
        if (w <= 0 || h <= 0) {
            LayoutValues lv = LayoutValues.getCurrent();
            if (w <= 0) w = lv.Width;
            if (h <= 0) h = lv.Height;
        }
        return new int[] {w, h};
    }

    /**
     * Loads res/layout/(name lowercased).xml into target: its root's children are moved into
     * target with their bounds; each view with an id x is bound to the module's field _x (a
     * wrapper set on the view, or a B4A class created on it) and raises x_click / x_longclick;
     * then designerscripts.LS_(name lowercased) lays the views out.
     */
    @SuppressWarnings("unchecked")
    public static void loadLayout(String name, BA ba, ViewGroup target) throws Exception {
        String lname = name.toLowerCase(BA.cul);
        Context ctx = target.getContext();
        Resources res = ctx.getResources();
        // The layout is looked up as an Android layout resource, whereas B4A loads the designer's
        // .bal layout files from the assets.
        int id = res.getIdentifier(lname, "layout", BA.applicationContext.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        ViewGroup root = (ViewGroup) LayoutInflater.from(ctx).inflate(id, target, false);
        if (root.getBackground() != null)
            target.setBackground(root.getBackground());
        ArrayList<View> children = new ArrayList<View>();
        for (int i = 0; i < root.getChildCount(); i++)
            children.add(root.getChildAt(i));
        root.removeAllViews();
        for (View c : children)
            target.addView(c, c.getLayoutParams());

        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        LinkedHashMap<String, View> named = new LinkedHashMap<String, View>();
        for (View c : children)
            collect(c, res, views, named);

        Object module = ba.eventsTarget != null ? ba.eventsTarget : ba.findActivity();
        ArrayList<Object[]> classViews = new ArrayList<Object[]>();
        for (java.util.Map.Entry<String, View> e : named.entrySet()) {
            String vname = e.getKey();
            View view = e.getValue();
            Field f = module == null ? null : findField(module.getClass(), "_" + vname);
            if (f != null && AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
                AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) f.get(module);
                if (w == null) {
                    w = (AbsObjectWrapper<Object>) f.getType().getDeclaredConstructor().newInstance();
                    f.set(module, w);
                }
                w.setObject(view);
                if (w instanceof ViewWrapper)
                    ((ViewWrapper<?>) w).innerInitialize(ba, vname, true);
                continue;
            }
            if (f != null && B4AClass.ImplB4AClass.class.isAssignableFrom(f.getType()))
                classViews.add(new Object[] {f, vname, view});
            ViewWrapper<View> w = new ViewWrapper<View>();
            w.setObject(view);
            w.innerInitialize(ba, vname, true);
        }

        int[] size = sizeOf(target);
        try {
            Class<?> script = Class.forName(BA.applicationContext.getPackageName() + ".designerscripts.LS_" + lname);
            Method m = script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, java.util.Map.class,
                    java.util.Map.class, int.class, int.class, float.class);
            m.invoke(null, ba, target, LayoutValues.getCurrent(), new HashMap<Object, Object>(), views, size[0], size[1],
                    BALayout.getDeviceScale());
        } catch (ClassNotFoundException e) {
            BA.LogInfo("No designer script for layout " + name);
        }

        for (Object[] cv : classViews) {
            Field f = (Field) cv[0];
            String vname = (String) cv[1];
            Object instance = f.get(module);
            if (instance == null) {
                instance = f.getType().getDeclaredConstructor().newInstance();
                f.set(module, instance);
            }
            Class<?> cls = instance.getClass();
            cls.getMethod("_initialize", BA.class, Object.class, String.class).invoke(instance, ba, module, vname);
            PanelWrapper base = new PanelWrapper();
            base.setObject((ViewGroup) cv[2]);
            LabelWrapper lbl = new LabelWrapper();
            lbl.setObject(new TextView(ctx));
            // Props stays empty and the label is a blank new TextView here, whereas B4A passes the
            // custom properties, text and font set in the designer.
            anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
            props.Initialize();
            cls.getMethod("_designercreateview", Object.class, LabelWrapper.class,
                    anywheresoftware.b4a.objects.collections.Map.class).invoke(instance, base, lbl, props);
        }
        target.requestLayout();
    }

    private static void collect(View v, Resources res, java.util.Map<String, ViewWrapperAndAnchor> views,
                                java.util.Map<String, View> named) {
        if (v.getId() != View.NO_ID) {
            String n = res.getResourceEntryName(v.getId()).toLowerCase(BA.cul);
            views.put(n, new ViewWrapperAndAnchor(v));
            named.put(n, v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                collect(g.getChildAt(i), res, views, named);
        }
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class && c != Activity.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // next superclass
            }
        }
        return null;
    }
}
