package scratchui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.adapter.HomeIndicatorAdapter;
import com.velbedor.pptsq.aiui.adapter.PagerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchUiTest {
    public static class Page extends Fragment {
        static List<String> log = new ArrayList<>();
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle s) {
            TextView tv = new TextView(getContext());
            tv.setText(getArguments().getString("t"));
            log.add("view " + getArguments().getString("t"));
            return tv;
        }
        @Override public void onResume() { log.add("resume " + getArguments().getString("t")); }
        @Override public void onPause() { log.add("pause " + getArguments().getString("t")); }
        static Page of(String t) { Page p = new Page(); Bundle b = new Bundle(); b.putString("t", t); p.setArguments(b); return p; }
    }

    public static class Host extends FragmentActivity {
        ViewPager pager;
        @Override protected void onCreate(Bundle b) {
            super.onCreate(b);
            setContentView(R.layout.activity_main);
            pager = findViewById(R.id.m_view_pager);
            PagerAdapter a = new PagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            a.setFragments(new ArrayList<>(Arrays.asList(Page.of("A"), Page.of("B"), Page.of("C"))));
            pager.setAdapter(a);
            CommonNavigator nav = new CommonNavigator(this);
            nav.setAdapter(new HomeIndicatorAdapter(Arrays.asList("tA", "tB", "tC"), pager));
            MagicIndicator mi = findViewById(R.id.magic_indicator);
            mi.setNavigator(nav);
            ViewPagerHelper.bind(mi, pager);
        }
    }

    static class Item extends BaseViewHolder { TextView tv; public Item(View v) { super(v); tv = (TextView) v.findViewById(R.id.home_indicator_text); } }
    static class Ad extends BaseQuickAdapter<String, Item> {
        int binds;
        Ad() { super(R.layout.layout_home_indicator); }
        @Override protected void convert(Item h, String s) { binds++; h.tv.setText(s); }
    }

    static List<String> got = new ArrayList<>();
    public static class Sub { @Subscribe(tags = {@Tag("refresh")}) public void on(String s) { got.add(s); } }

    @Test
    public void pagerTabs() {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(Page.log);
        assertEquals(2, h.pager.getChildCount());
        MagicIndicator mi = h.findViewById(R.id.magic_indicator);
        List<TextView> titles = new ArrayList<>();
        collect(mi, titles);
        System.out.println(titles.size() + " " + titles.get(0).getText() + " " + titles.get(0).getCurrentTextColor() + " " + titles.get(1).getCurrentTextColor());
        ((View) titles.get(2).getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(h.pager.getCurrentItem() + " " + titles.get(0).getCurrentTextColor() + " " + titles.get(2).getCurrentTextColor() + " " + Page.log);
        for (int i = 0; i < h.pager.getChildCount(); i++) System.out.println(((TextView) h.pager.getChildAt(i)).getText() + " vis " + h.pager.getChildAt(i).getVisibility() + " w " + h.pager.getChildAt(i).getWidth());

        RecyclerView rv = new RecyclerView(h);
        Ad ad = new Ad();
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 50; i++) data.add("item" + i);
        ad.setData(data);
        int[] clicked = {-1};
        ad.setOnItemClickListener((a, v, p) -> clicked[0] = p);
        rv.setLayoutManager(new GridLayoutManager(h, 2));
        rv.setAdapter(ad);
        FrameLayout root = new FrameLayout(h);
        root.addView(rv, new FrameLayout.LayoutParams(300, 400));
        h.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("rv children " + rv.getChildCount() + " binds " + ad.binds + " h " + rv.getHeight());
        rv.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after scroll children " + rv.getChildCount() + " binds " + ad.binds + " first " + ((TextView) rv.getChildAt(0).findViewById(R.id.home_indicator_text)).getText());
        rv.findViewHolderForAdapterPosition(21).itemView.performClick();
        assertEquals(21, clicked[0]);

        Sub s = new Sub();
        RxBus.get().register(s);
        RxBus.get().post("refresh", "x");
        RxBus.get().post("other", "y");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("x"), got);
        RxBus.get().unregister(s);
    }

    static void collect(View v, List<TextView> out) {
        if (v instanceof TextView && v.getId() == R.id.home_indicator_text) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
