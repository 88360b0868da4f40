/*
 * Lays out a key list screen after scaling all views at rate 0.3: a full-width title band on top,
 * three key panels stacked one under another, and two buttons near the bottom.
 */
package ir.PelraNex.MyPelraNex.designerscripts;

public class LS_car_listkay {

public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootView,anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map itemArgs, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("panel_title").vw.setTop((int)(0.0*height));
views.get("panel_title").vw.setHeight((int)(0.1*height - (0.0*height)));
views.get("panel_title").vw.setLeft((int)(0.0*width));
views.get("panel_title").vw.setWidth((int)(1.0*width - (0.0*width)));
// Only the first key panel gets an absolute top; each later one starts at the previous panel's top
// plus its scaled height plus 0.01 of the height, so height 1000 and a 200-pixel first panel put
// the second at 310, and these lines must run in this order.
views.get("panel_key1").vw.setTop((int)(0.1*height));
views.get("panel_key2").vw.setTop((int)(views.get("panel_key1").vw.getTop() + views.get("panel_key1").vw.getHeight()+0.01*height));
views.get("panel_key3").vw.setTop((int)(views.get("panel_key2").vw.getTop() + views.get("panel_key2").vw.getHeight()+0.01*height));
views.get("but_on_off").vw.setLeft((int)(0.1*width));
views.get("but_on_off").vw.setWidth((int)(0.9*width - (0.1*width)));
views.get("but_on_off").vw.setTop((int)(0.77*height));
views.get("but_on_off").vw.setHeight((int)(0.87*height - (0.77*height)));
views.get("but_update_listkay").vw.setLeft((int)(0.1*width));
views.get("but_update_listkay").vw.setWidth((int)(0.9*width - (0.1*width)));
views.get("but_update_listkay").vw.setTop((int)(0.89*height));
views.get("but_update_listkay").vw.setHeight((int)(0.98*height - (0.89*height)));
}
}
