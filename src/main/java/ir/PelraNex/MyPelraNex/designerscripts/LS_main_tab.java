/*
 * Splits the screen into three full-width horizontal bands after scaling all views at rate 0.3: a
 * toolbar on the top tenth, a main panel from 0.1 to 0.9 of the height, and a bar starting at 0.9.
 */
package ir.PelraNex.MyPelraNex.designerscripts;

public class LS_main_tab {

public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootView,anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map itemArgs, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("panel_tollbar").vw.setLeft((int)(0.0*width));
views.get("panel_tollbar").vw.setWidth((int)(1.0*width - (0.0*width)));
views.get("panel_tollbar").vw.setTop((int)(0.0*height));
views.get("panel_tollbar").vw.setHeight((int)(0.1*height - (0.0*height)));
// With height 800 the main panel starts at 80 and is 640 tall, so it ends exactly where the bottom
// bar begins at 720.
views.get("mainpanel").vw.setTop((int)(0.1*height));
views.get("mainpanel").vw.setHeight((int)(0.9*height - (0.1*height)));
views.get("mainpanel").vw.setLeft((int)(0.0*width));
views.get("mainpanel").vw.setWidth((int)(1.0*width - (0.0*width)));
views.get("smoothbar").vw.setTop((int)(0.9*height));
views.get("smoothbar").vw.setHeight((int)(1.01*height - (0.9*height)));
views.get("smoothbar").vw.setLeft((int)(0.0*width));
views.get("smoothbar").vw.setWidth((int)(1.0*width - (0.0*width)));
}
}
