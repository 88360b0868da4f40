// Stand-in for the B4ASmoothBar library: a bottom tab bar (icon and title per tab).
package com.example.B4ASmoothBar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Wraps the FrameLayout placeholder of the layout and fills it with a row of tabs. The selected
 * tab has the selector colour behind it and shows its title; the others show their icon only.
 * After setListener, a tap on a tab selects it and raises eventName_tabselected(position).
 */
public class B4ASmoothBar extends ViewWrapper<ViewGroup> {
    private final ArrayList<LinearLayout> tabs = new ArrayList<LinearLayout>();
    private LinearLayout row;
    private boolean listening;
    private int selectorColor = Color.TRANSPARENT;
    private int textColor = Color.WHITE;
    private int selected;

    public void setListener() {
        listening = true;
    }

    public void setSelectorColor(int color) {
        selectorColor = color;
        refresh();
    }

    public void setbackgroundColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        textColor = color;
        refresh();
    }

    /** Adds one tab per item: a map holding "icon" (a drawable resource id) and "title". */
    public void addTab(List items) {
        if (row == null) {
            row = new LinearLayout(getObject().getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            getObject().addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < items.getSize(); i++) {
            java.util.Map<?, ?> item = (java.util.Map<?, ?>) items.Get(i);
            LinearLayout tab = new LinearLayout(row.getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(row.getContext());
            Object res = item.get("icon");
            if (res instanceof Number && ((Number) res).intValue() != 0)
                icon.setImageResource(((Number) res).intValue());
            tab.addView(icon);
            TextView title = new TextView(row.getContext());
            title.setText(String.valueOf(item.get("title")));
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            final int position = tabs.size();
            tab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    tapped(position);
                }
            });
            row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        refresh();
    }

    private void tapped(int position) {
        selected = position;
        refresh();
        if (listening)
            ba.raiseEvent(getObject(), eventName + "_tabselected", position);
    }

    /** The number of tabs (the argument is not used). */
    public int getTotalTab(int position) {
        return tabs.size();
    }

    public void setIndexTab(int position) {
        selected = position;
        refresh();
    }

    public void setDeIndexTab(int position) {
        if (selected == position)
            selected = -1;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = tabs.get(i);
            boolean on = i == selected;
            tab.setBackgroundColor(on ? selectorColor : Color.TRANSPARENT);
            tab.setSelected(on);
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(textColor);
            title.setVisibility(on ? View.VISIBLE : View.GONE);
        }
    }
}
