// Stands in for FlycoTabLayout's com.flyco.tablayout.SegmentTabLayout: a row of equal text segments, one selected
// (shown by colour); a tap selects a segment.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentTabLayout extends LinearLayout {
    private int currentTab;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            // A tap here only recolours the segments; the library also calls its
            // OnTabSelectListener.
            tab.setOnClickListener(v -> setCurrentTab(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(currentTab, Math.max(titles.length - 1, 0)));
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Colours are fixed here; FlycoTabLayout takes them from its tl_ attributes.
            tab.setBackgroundColor(i == position ? 0xFF3D5AFE : 0xFFF2F3F7);
            tab.setTextColor(i == position ? 0xFFFFFFFF : 0xFF1F2433);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
