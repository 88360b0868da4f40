/*
 * Lays out the home screen as a toolbar across the top tenth followed by six buttons stacked down
 * the screen, each spanning 0.01 to 0.99 of the width, after scaling all views at rate 0.3. The
 * first four buttons are each 0.16 of the height tall and the last two about 0.1 and 0.09, with
 * 0.01 gaps between them.
 */
package ir.PelraNex.MyPelraNex.designerscripts;

public class LS_home {

public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootView,anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map itemArgs, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("panel_tollbar").vw.setTop((int)(0.0*height));
views.get("panel_tollbar").vw.setHeight((int)(0.1*height - (0.0*height)));
views.get("panel_tollbar").vw.setLeft((int)(0.0*width));
views.get("panel_tollbar").vw.setWidth((int)(1.0*width - (0.0*width)));
// With width 720 a button gets left 7 and width (int)(712.8 - 7.2) = 705, computed in double
// before one truncation.
views.get("btn_asanbaz").vw.setLeft((int)(0.01*width));
views.get("btn_asanbaz").vw.setWidth((int)(0.99*width - (0.01*width)));
views.get("btn_asanbaz").vw.setTop((int)(0.11*height));
views.get("btn_asanbaz").vw.setHeight((int)(0.27*height - (0.11*height)));
views.get("btn_asancold").vw.setLeft((int)(0.01*width));
views.get("btn_asancold").vw.setWidth((int)(0.99*width - (0.01*width)));
views.get("btn_asancold").vw.setTop((int)(0.28*height));
views.get("btn_asancold").vw.setHeight((int)(0.44*height - (0.28*height)));
views.get("btn_asannor").vw.setLeft((int)(0.01*width));
views.get("btn_asannor").vw.setWidth((int)(0.99*width - (0.01*width)));
views.get("btn_asannor").vw.setTop((int)(0.45*height));
views.get("btn_asannor").vw.setHeight((int)(0.61*height - (0.45*height)));
views.get("btn_car").vw.setLeft((int)(0.01*width));
views.get("btn_car").vw.setWidth((int)(0.99*width - (0.01*width)));
views.get("btn_car").vw.setTop((int)(0.62*height));
views.get("btn_car").vw.setHeight((int)(0.78*height - (0.62*height)));
// The last button ends at 0.99, leaving 0.01 of the height free at the bottom.
views.get("but_site").vw.setLeft((int)(0.01*width));
views.get("but_site").vw.setWidth((int)(0.99*width - (0.01*width)));
views.get("but_site").vw.setTop((int)(0.79*height));
views.get("but_site").vw.setHeight((int)(0.89*height - (0.79*height)));
views.get("but_call").vw.setLeft((int)(0.01*width));
views.get("but_call").vw.setWidth((int)(0.99*width - (0.01*width)));
views.get("but_call").vw.setTop((int)(0.9*height));
views.get("but_call").vw.setHeight((int)(0.99*height - (0.9*height)));
}
}
