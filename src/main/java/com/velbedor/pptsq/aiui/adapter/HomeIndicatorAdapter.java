/*
 * Supplies tab titles for a MagicIndicator CommonNavigator bound to a ViewPager. Each title is
 * inflated from a layout holding a text view and an image, and clicking it moves the pager to that
 * title's position. The navigator's selection callbacks restyle the title: the selected one shows
 * its image and bold text in one colour, while the others hide the image and use plain text in a
 * second colour. No separate indicator view is supplied, so the per-title image is the only
 * selection marker.
 */
package com.velbedor.pptsq.aiui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.velbedor.pptsq.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.List;

public class HomeIndicatorAdapter extends CommonNavigatorAdapter {
    /**
     * One tab per entry; the list's size is the tab count and its order is the tab order.
     */
    private final List<String> titles;
    private final ViewPager viewPager;

    public HomeIndicatorAdapter(List<String> titles, ViewPager viewPager) {
        this.titles = titles;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
        pagerTitleView.setContentView(R.layout.layout_home_indicator);

        // Both views are captured as finals so the listener and later callbacks restyle this same
        // title instance.
        final TextView titleText = pagerTitleView.findViewById(R.id.home_indicator_text);
        final ImageView indicatorImage = pagerTitleView.findViewById(R.id.home_indicator_ima);

        pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                indicatorImage.setVisibility(View.VISIBLE);

                titleText.setTextColor(ContextCompat.getColor(context, R.color.title_color));
                // setTextSize(float) is in sp, and both states use 20, so only colour, weight and
                // image visibility change on selection.
                titleText.setTextSize(20);
                //加粗
                SpannableString ss = new SpannableString(titleText.getText().toString());
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                ss.setSpan(span, 0, ss.length(), 0);
                titleText.setText(ss);

            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // GONE, not INVISIBLE, so the hidden image takes no space in the title layout.
                indicatorImage.setVisibility(View.GONE);
                titleText.setTextColor(ContextCompat.getColor(context, R.color.ff7786a0));
                titleText.setTextSize(20);

                SpannableString ss = new SpannableString(titleText.getText().toString());
                StyleSpan span = new StyleSpan(Typeface.NORMAL);
                ss.setSpan(span, 0, ss.length(), 0);
                titleText.setText(ss);

            }

            // Left empty: styling switches at once on select and deselect, with no blending while
            // the page scrolls.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        pagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The captured position is the same index used for the title text, so a click
                // selects the page matching the label.
                viewPager.setCurrentItem(position);
            }
        });
        // Set after the listener is attached; the select and deselect callbacks later read this
        // text back to restyle it.
        titleText.setText(titles.get(position));
        return pagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null means the navigator draws no line or bar under the titles.
        return null;
    }
}
