/*
 * Builds the home screen from six tab fragments in a ViewPager, with a MagicIndicator title bar
 * bound to it. addTab fills two parallel lists, titles and fragments, so the same index refers to
 * a tab's title and to its page. The indicator adapter gets the titles and the pager adapter gets
 * the fragments. Token auto-refresh is started before any tab is created.
 */
package com.velbedor.pptsq.aiui.activity.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.adapter.HomeIndicatorAdapter;
import com.velbedor.pptsq.aiui.adapter.PagerAdapter;
import com.velbedor.pptsq.aiui.fragment.MaterialTemplateFragment;
import com.velbedor.pptsq.aiui.fragment.MineFragment;
import com.velbedor.pptsq.aiui.fragment.OutlineInputFragment;
import com.velbedor.pptsq.aiui.fragment.PptCreateFragment;
import com.velbedor.pptsq.aiui.fragment.PromptFragment;
import com.velbedor.pptsq.aiui.fragment.WritingToolsFragment;
import com.velbedor.pptsq.manager.TokenManager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

/** Home: the tab titles (HomeIndicatorAdapter) over a ViewPager of the tab fragments. */
public class MainActivity extends FragmentActivity {
    /**
     * Index-aligned with titles; both lists are filled only through addTab.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TokenManager.getInstance().startAutoRefresh();
        // one line per tab: its title and its fragment
        addTab(R.string.创作, new PptCreateFragment());
        addTab(R.string.输入主题一键生成PPT, new PromptFragment());
        addTab(R.string.PPT大纲, new OutlineInputFragment());
        addTab(R.string.写作, new WritingToolsFragment());
        addTab(R.string.模板, new MaterialTemplateFragment());
        addTab(R.string.我的, new MineFragment());

        ViewPager viewPager = findViewById(R.id.m_view_pager);
        // With this behaviour only the visible fragment is moved to the resumed state; the other
        // pages stay started.
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.setFragments(fragments);
        // A limit equal to the tab count keeps every page's fragment alive, instead of destroying
        // those far from the current page.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new HomeIndicatorAdapter(titles, viewPager));
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setNavigator(navigator);
        // Binding keeps the indicator's selection and scroll in step with the pager's page
        // changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Adding title and fragment together keeps the two lists the same length and order, so tab
     * order here is page order.
     */
    private void addTab(int titleId, Fragment fragment) {
        titles.add(getString(titleId));
        fragments.add(fragment);
    }
}
