/*
 * Lays out a launch screen after scaling all views at rate 0.3: an image over the middle of the
 * width and height, and an info label across the full width near the bottom.
 */
package ir.PelraNex.MyPelraNex.designerscripts;

public class LS_main {

public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootView,anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map itemArgs, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// With a 1000 by 800 area the image is 400 by 160 with its corner at (300, 320).
views.get("img_launch").vw.setLeft((int)(0.3*width));
views.get("img_launch").vw.setWidth((int)(0.7*width - (0.3*width)));
views.get("img_launch").vw.setTop((int)(0.4*height));
views.get("img_launch").vw.setHeight((int)(0.6*height - (0.4*height)));
views.get("lb_info").vw.setLeft((int)(0.0*width));
views.get("lb_info").vw.setWidth((int)(1.0*width - (0.0*width)));
views.get("lb_info").vw.setTop((int)(0.8*height));
views.get("lb_info").vw.setHeight((int)(0.97*height - (0.8*height)));
}
}
