/*
 * Lays out an edit screen by first scaling every view at rate 0.3 and then overwriting the
 * position and size of each named view with fractions of the given width and height. A search
 * panel covers the upper band, with a search button and field, a two-column grid of labels and
 * fields, and a full-width save button placed inside it, and two more full-width buttons sit below
 * it. The explicit placements must come after scaleAll, or scaling would change them.
 */
package ir.PelraNex.MyPelraNex.designerscripts;

public class LS_asabbaz_edit {

/**
 * Each name read below must be in the map, since get would return null and the .vw access would
 * throw.
 */
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootView,anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map itemArgs, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// Sizes are far edge minus near edge, computed in double and truncated once; with width 1000 and
// height 800 the panel gets left 10, width 980, top 8 and height 552.
views.get("panel_search").vw.setLeft((int)(0.01*width));
views.get("panel_search").vw.setWidth((int)(0.99*width - (0.01*width)));
views.get("panel_search").vw.setTop((int)(0.01*height));
views.get("panel_search").vw.setHeight((int)(0.7*height - (0.01*height)));
views.get("txt_search").vw.setLeft((int)(0.3*width));
views.get("txt_search").vw.setWidth((int)(0.95*width - (0.3*width)));
views.get("txt_search").vw.setTop((int)(0.03*height));
views.get("txt_search").vw.setHeight((int)(0.13*height - (0.03*height)));
views.get("but_search").vw.setLeft((int)(0.03*width));
views.get("but_search").vw.setWidth((int)(0.25*width - (0.03*width)));
views.get("but_search").vw.setTop((int)(0.03*height));
views.get("but_search").vw.setHeight((int)(0.13*height - (0.03*height)));
// The left column runs from 0.03 to 0.47 of the width and the right from 0.52 to 0.95; each label
// row (0.15–0.22, 0.34–0.41) has its field directly beneath.
views.get("lal_name").vw.setLeft((int)(0.03*width));
views.get("lal_name").vw.setWidth((int)(0.47*width - (0.03*width)));
views.get("lal_name").vw.setTop((int)(0.15*height));
views.get("lal_name").vw.setHeight((int)(0.22*height - (0.15*height)));
views.get("lbl_family").vw.setLeft((int)(0.52*width));
views.get("lbl_family").vw.setWidth((int)(0.95*width - (0.52*width)));
views.get("lbl_family").vw.setTop((int)(0.15*height));
views.get("lbl_family").vw.setHeight((int)(0.22*height - (0.15*height)));
views.get("txt_name").vw.setLeft((int)(0.03*width));
views.get("txt_name").vw.setWidth((int)(0.47*width - (0.03*width)));
views.get("txt_name").vw.setTop((int)(0.22*height));
views.get("txt_name").vw.setHeight((int)(0.31*height - (0.22*height)));
views.get("txt_family").vw.setLeft((int)(0.52*width));
views.get("txt_family").vw.setWidth((int)(0.95*width - (0.52*width)));
views.get("txt_family").vw.setTop((int)(0.22*height));
views.get("txt_family").vw.setHeight((int)(0.31*height - (0.22*height)));
views.get("lbl_group").vw.setLeft((int)(0.03*width));
views.get("lbl_group").vw.setWidth((int)(0.47*width - (0.03*width)));
views.get("lbl_group").vw.setTop((int)(0.34*height));
views.get("lbl_group").vw.setHeight((int)(0.41*height - (0.34*height)));
views.get("lal_status").vw.setLeft((int)(0.52*width));
views.get("lal_status").vw.setWidth((int)(0.95*width - (0.52*width)));
views.get("lal_status").vw.setTop((int)(0.34*height));
views.get("lal_status").vw.setHeight((int)(0.41*height - (0.34*height)));
views.get("txt_group").vw.setLeft((int)(0.03*width));
views.get("txt_group").vw.setWidth((int)(0.47*width - (0.03*width)));
views.get("txt_group").vw.setTop((int)(0.41*height));
views.get("txt_group").vw.setHeight((int)(0.5*height - (0.41*height)));
views.get("txt_status").vw.setLeft((int)(0.52*width));
views.get("txt_status").vw.setWidth((int)(0.95*width - (0.52*width)));
views.get("txt_status").vw.setTop((int)(0.41*height));
views.get("txt_status").vw.setHeight((int)(0.5*height - (0.41*height)));
// The save button spans both columns and ends at 0.65, within the panel's 0.7 bottom.
views.get("but_save").vw.setLeft((int)(0.03*width));
views.get("but_save").vw.setWidth((int)(0.95*width - (0.03*width)));
views.get("but_save").vw.setTop((int)(0.55*height));
views.get("but_save").vw.setHeight((int)(0.65*height - (0.55*height)));
// These two buttons start below the panel, at 0.74 and 0.85, and are inset to 0.05 on the left.
views.get("but_insert_tag").vw.setLeft((int)(0.05*width));
views.get("but_insert_tag").vw.setWidth((int)(0.95*width - (0.05*width)));
views.get("but_insert_tag").vw.setTop((int)(0.74*height));
views.get("but_insert_tag").vw.setHeight((int)(0.84*height - (0.74*height)));
views.get("but_update_list").vw.setLeft((int)(0.05*width));
views.get("but_update_list").vw.setWidth((int)(0.95*width - (0.05*width)));
views.get("but_update_list").vw.setTop((int)(0.85*height));
views.get("but_update_list").vw.setHeight((int)(0.95*height - (0.85*height)));
}
}
