/*
 * Auto-scales the layout's views with rate 0.3, then stretches the single tab_strip view to cover
 * the whole Width by Height area.
 */
package ir.PelraNex.MyPelraNex.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_tabstrip
{

public static void LS_general(BA ba, View view, LayoutValues LV, Map Props,Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception
{
// Scaling runs first, so the explicit bounds set below replace the scaled ones.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
views.get("tab_strip").vw.setTop((int)((Height * (0.0))));
views.get("tab_strip").vw.setHeight((int)((Height * (1.0)) - (Height * (0.0))));
views.get("tab_strip").vw.setLeft((int)((Width * (0.0))));
views.get("tab_strip").vw.setWidth((int)((Width * (1.0)) - (Width * (0.0))));
}
}
