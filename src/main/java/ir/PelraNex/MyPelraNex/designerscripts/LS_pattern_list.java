/*
 * Applies only the common scaling to this list layout: the scale rate is set to 0.3 and every view
 * is scaled, with no explicit placement.
 */
package ir.PelraNex.MyPelraNex.designerscripts;

public class LS_pattern_list {

public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootView,anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map itemArgs, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}
}
