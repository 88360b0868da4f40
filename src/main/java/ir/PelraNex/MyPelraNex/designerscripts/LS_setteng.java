/*
 * Positions the views of a settings layout as fractions of the screen's Width and Height: a title
 * bar across the top tenth, then two stacked panels that each hold a label followed by three rows
 * of paired buttons. Each row's top is computed from the bottom of the row above it. Each panel's
 * height, and then the next panel's top, are computed from its last row, so the statements must
 * run in the order given. Views are looked up by name, and a missing key makes .vw throw a
 * NullPointerException.
 */
package ir.PelraNex.MyPelraNex.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

/**
 * Holds only the static layout routine; no state is kept between calls.
 */
public class LS_setteng
{

/**
 * Receives the current Width and Height in pixels and the views keyed by name; ba, view, LV, Props
 * and Scale are not read here.
 */
public static void LS_general(BA ba, View view, LayoutValues LV, Map Props,Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception
{
// Auto-scales every view with rate 0.3 first, so the explicit bounds below override it, while
// properties not set here, such as lb_home's top, keep the scaled values.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
// The title bar fills the full width and the top tenth of the screen; with Height 1000 it spans 0
// to 100.
views.get("panel_title").vw.setTop((int)((Height * (0.0))));
views.get("panel_title").vw.setHeight((int)((Height * (0.1)) - (Height * (0.0))));
views.get("panel_title").vw.setLeft((int)((Width * (0.0))));
views.get("panel_title").vw.setWidth((int)((Width * (1.0)) - (Width * (0.0))));
// The panel spans 0.01 to 0.99 of Width, leaving a 1% margin on each side; with Width 500 that is
// left 5, width 490.
views.get("panel_home").vw.setLeft((int)((Width * (0.01))));
views.get("panel_home").vw.setWidth((int)((Width * (0.99)) - (Width * (0.01))));
// The panel is placed 1% of Height below the title's bottom, so the title lines must run first;
// Height 1000 gives top 100 + 10 = 110.
views.get("panel_home").vw.setTop((int)((views.get("panel_title").vw.getTop() + (views.get("panel_title").vw.getHeight())) + Height * 0.01));
// Only the label's height and horizontal extent are set; its top is whatever scaleAll produced,
// and every row below is measured from it.
views.get("lb_home").vw.setHeight((int)((Height * (0.07))));
views.get("lb_home").vw.setLeft((int)((Width * (0.05))));
views.get("lb_home").vw.setWidth((int)((Width * (0.95)) - (Width * (0.05))));
// The first row's top is the label's bottom plus a 1% gap; with label top 0 and height 70 (Height
// 1000) the row starts at 80.
views.get("but_change_id_home").vw.setTop((int)((views.get("lb_home").vw.getTop() + (views.get("lb_home").vw.getHeight())) + Height * 0.01));
// The height is (bottom + 8%) minus (bottom + 1%), which reduces to 7% of Height: 70 for Height
// 1000, truncated by the int cast.
views.get("but_change_id_home").vw.setHeight((int)((views.get("lb_home").vw.getTop() + (views.get("lb_home").vw.getHeight())+ Height * 0.08) - ((views.get("lb_home").vw.getTop() + (views.get("lb_home").vw.getHeight())) + Height * 0.01)));
views.get("but_change_id_home").vw.setLeft((int)((Width * (0.05))));
views.get("but_change_id_home").vw.setWidth((int)((Width * (0.48)) - (Width * (0.05))));
views.get("but_reset_home").vw.setTop((int)((views.get("lb_home").vw.getTop() + (views.get("lb_home").vw.getHeight())) + Height * 0.01));
views.get("but_reset_home").vw.setHeight((int)((views.get("lb_home").vw.getTop() + (views.get("lb_home").vw.getHeight())+ Height * 0.08) - ((views.get("lb_home").vw.getTop() + (views.get("lb_home").vw.getHeight())) + Height * 0.01)));
// The left column spans 0.05 to 0.48 of Width and the right column 0.52 to 0.95, leaving a 4% gap
// between the two buttons of a row.
views.get("but_reset_home").vw.setLeft((int)((Width * (0.52))));
views.get("but_reset_home").vw.setWidth((int)((Width * (0.95)) - (Width * (0.52))));
// The second row is measured from but_reset_home, so that button must be placed first; in the
// running example it starts at 80 + 70 + 10 = 160.
views.get("but_reactivate_home").vw.setTop((int)((views.get("but_reset_home").vw.getTop() + (views.get("but_reset_home").vw.getHeight())) + Height * 0.01));
views.get("but_reactivate_home").vw.setHeight((int)((views.get("but_reset_home").vw.getTop() + (views.get("but_reset_home").vw.getHeight())+ Height * 0.08) - ((views.get("but_reset_home").vw.getTop() + (views.get("but_reset_home").vw.getHeight())) + Height * 0.01)));
views.get("but_reactivate_home").vw.setLeft((int)((Width * (0.52))));
views.get("but_reactivate_home").vw.setWidth((int)((Width * (0.95)) - (Width * (0.52))));
// The left button of the second row uses the same reference as its right-hand partner, so both
// share top and height.
views.get("but_activate_month_home").vw.setTop((int)((views.get("but_reset_home").vw.getTop() + (views.get("but_reset_home").vw.getHeight())) + Height * 0.01));
views.get("but_activate_month_home").vw.setHeight((int)((views.get("but_reset_home").vw.getTop() + (views.get("but_reset_home").vw.getHeight())+ Height * 0.08) - ((views.get("but_reset_home").vw.getTop() + (views.get("but_reset_home").vw.getHeight())) + Height * 0.01)));
views.get("but_activate_month_home").vw.setLeft((int)((Width * (0.05))));
views.get("but_activate_month_home").vw.setWidth((int)((Width * (0.48)) - (Width * (0.05))));
// The third row is measured from but_activate_month_home and starts at 160 + 70 + 10 = 240 in the
// example.
views.get("but_activate_year_home").vw.setTop((int)((views.get("but_activate_month_home").vw.getTop() + (views.get("but_activate_month_home").vw.getHeight())) + Height * 0.01));
views.get("but_activate_year_home").vw.setHeight((int)((views.get("but_activate_month_home").vw.getTop() + (views.get("but_activate_month_home").vw.getHeight())+ Height * 0.08) - ((views.get("but_activate_month_home").vw.getTop() + (views.get("but_activate_month_home").vw.getHeight())) + Height * 0.01)));
views.get("but_activate_year_home").vw.setLeft((int)((Width * (0.52))));
views.get("but_activate_year_home").vw.setWidth((int)((Width * (0.95)) - (Width * (0.52))));
views.get("but_activate_unlimited_home").vw.setTop((int)((views.get("but_activate_month_home").vw.getTop() + (views.get("but_activate_month_home").vw.getHeight())) + Height * 0.01));
views.get("but_activate_unlimited_home").vw.setHeight((int)((views.get("but_activate_month_home").vw.getTop() + (views.get("but_activate_month_home").vw.getHeight())+ Height * 0.08) - ((views.get("but_activate_month_home").vw.getTop() + (views.get("but_activate_month_home").vw.getHeight())) + Height * 0.01)));
views.get("but_activate_unlimited_home").vw.setLeft((int)((Width * (0.05))));
views.get("but_activate_unlimited_home").vw.setWidth((int)((Width * (0.48)) - (Width * (0.05))));
// The panel's height is set only after all its rows are placed: the bottom of the last left-column
// button plus 1% of Height, which is 240 + 70 + 10 = 320 in the example.
views.get("panel_home").vw.setHeight((int)((views.get("but_activate_unlimited_home").vw.getTop() + (views.get("but_activate_unlimited_home").vw.getHeight())) + Height * 0.01));
views.get("panel_car").vw.setLeft((int)((Width * (0.01))));
views.get("panel_car").vw.setWidth((int)((Width * (0.99)) - (Width * (0.01))));
// This panel is stacked under panel_home, so it needs the height set on the line above; in the
// example its top is 110 + 320 + 10 = 440.
views.get("panel_car").vw.setTop((int)((views.get("panel_home").vw.getTop() + (views.get("panel_home").vw.getHeight())) + Height * 0.01));
// The car section repeats the home section with the same fractions: a label, then three rows of
// paired buttons measured from the label's bottom.
views.get("lb_car").vw.setHeight((int)((Height * (0.07))));
views.get("lb_car").vw.setLeft((int)((Width * (0.05))));
views.get("lb_car").vw.setWidth((int)((Width * (0.95)) - (Width * (0.05))));
views.get("but_change_id_car").vw.setTop((int)((views.get("lb_car").vw.getTop() + (views.get("lb_car").vw.getHeight())) + Height * 0.01));
views.get("but_change_id_car").vw.setHeight((int)((views.get("lb_car").vw.getTop() + (views.get("lb_car").vw.getHeight())+ Height * 0.08) - ((views.get("lb_car").vw.getTop() + (views.get("lb_car").vw.getHeight())) + Height * 0.01)));
views.get("but_change_id_car").vw.setLeft((int)((Width * (0.05))));
views.get("but_change_id_car").vw.setWidth((int)((Width * (0.48)) - (Width * (0.05))));
views.get("but_reset_car").vw.setTop((int)((views.get("lb_car").vw.getTop() + (views.get("lb_car").vw.getHeight())) + Height * 0.01));
views.get("but_reset_car").vw.setHeight((int)((views.get("lb_car").vw.getTop() + (views.get("lb_car").vw.getHeight())+ Height * 0.08) - ((views.get("lb_car").vw.getTop() + (views.get("lb_car").vw.getHeight())) + Height * 0.01)));
views.get("but_reset_car").vw.setLeft((int)((Width * (0.52))));
views.get("but_reset_car").vw.setWidth((int)((Width * (0.95)) - (Width * (0.52))));
// As in the home section, the second row hangs from but_reset_car and the third from
// but_activate_month_car.
views.get("but_reactivate_car").vw.setTop((int)((views.get("but_reset_car").vw.getTop() + (views.get("but_reset_car").vw.getHeight())) + Height * 0.01));
views.get("but_reactivate_car").vw.setHeight((int)((views.get("but_reset_car").vw.getTop() + (views.get("but_reset_car").vw.getHeight())+ Height * 0.08) - ((views.get("but_reset_car").vw.getTop() + (views.get("but_reset_car").vw.getHeight())) + Height * 0.01)));
views.get("but_reactivate_car").vw.setLeft((int)((Width * (0.52))));
views.get("but_reactivate_car").vw.setWidth((int)((Width * (0.95)) - (Width * (0.52))));
views.get("but_activate_month_car").vw.setTop((int)((views.get("but_reset_car").vw.getTop() + (views.get("but_reset_car").vw.getHeight())) + Height * 0.01));
views.get("but_activate_month_car").vw.setHeight((int)((views.get("but_reset_car").vw.getTop() + (views.get("but_reset_car").vw.getHeight())+ Height * 0.08) - ((views.get("but_reset_car").vw.getTop() + (views.get("but_reset_car").vw.getHeight())) + Height * 0.01)));
views.get("but_activate_month_car").vw.setLeft((int)((Width * (0.05))));
views.get("but_activate_month_car").vw.setWidth((int)((Width * (0.48)) - (Width * (0.05))));
views.get("but_activate_year_car").vw.setTop((int)((views.get("but_activate_month_car").vw.getTop() + (views.get("but_activate_month_car").vw.getHeight())) + Height * 0.01));
views.get("but_activate_year_car").vw.setHeight((int)((views.get("but_activate_month_car").vw.getTop() + (views.get("but_activate_month_car").vw.getHeight())+ Height * 0.08) - ((views.get("but_activate_month_car").vw.getTop() + (views.get("but_activate_month_car").vw.getHeight())) + Height * 0.01)));
views.get("but_activate_year_car").vw.setLeft((int)((Width * (0.52))));
views.get("but_activate_year_car").vw.setWidth((int)((Width * (0.95)) - (Width * (0.52))));
views.get("but_activate_unlimited_car").vw.setTop((int)((views.get("but_activate_month_car").vw.getTop() + (views.get("but_activate_month_car").vw.getHeight())) + Height * 0.01));
views.get("but_activate_unlimited_car").vw.setHeight((int)((views.get("but_activate_month_car").vw.getTop() + (views.get("but_activate_month_car").vw.getHeight())+ Height * 0.08) - ((views.get("but_activate_month_car").vw.getTop() + (views.get("but_activate_month_car").vw.getHeight())) + Height * 0.01)));
views.get("but_activate_unlimited_car").vw.setLeft((int)((Width * (0.05))));
views.get("but_activate_unlimited_car").vw.setWidth((int)((Width * (0.48)) - (Width * (0.05))));
// The car panel is closed with the same rule as panel_home: the last row's bottom plus a 1%
// margin.
views.get("panel_car").vw.setHeight((int)((views.get("but_activate_unlimited_car").vw.getTop() + (views.get("but_activate_unlimited_car").vw.getHeight())) + Height * 0.01));
}
}
