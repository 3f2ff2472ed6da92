/*
 * Hosts a ViewPager with a single MaterialListFragment page, created with null filters and zero
 * numeric arguments, plus a search button that opens MaterialTemplateSearchActivity. initData
 * registers with RxBus, then builds the pager and the click listener. onDestroy releases the
 * binding and unregisters, pairing with that registration.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.aiui.activity.main.MaterialTemplateSearchActivity;
import com.velbedor.pptsq.aiui.adapter.PagerAdapter;

import java.util.ArrayList;

import app.binding.MaterialTemplateView;

public class MaterialTemplateFragment extends BaseBindingFragment<MaterialTemplateView> {

    /**
     * setupPager appends to this list, so it must run only once per instance, or the pager gets a
     * duplicate page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private PagerAdapter pagerAdapter;

    private void onSearchClick(View view) {
        openSearchActivity();
    }

    // 打开搜索页面
    private void openSearchActivity() {
        Intent intentSearch = new Intent();
        intentSearch.setClass(requireActivity(), MaterialTemplateSearchActivity.class);
        startActivity(intentSearch);
    }

    private void setupPager() {
        fragments.add(MaterialListFragment.createItem(null, null, null, 0, 0));

        // Using the child fragment manager ties the pages to this fragment's lifecycle. The
        // behaviour flag lets only the visible page reach the resumed state.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.setFragments(fragments);
        getBinding().viewPager.setAdapter(pagerAdapter);
    }

    private void setupListeners() {
        getBinding().searchButton.setOnClickListener(this::onSearchClick);
    }

    @Override
    protected void initData() {
        RxBus.get().register(this);

        setupPager();
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBinding();
        RxBus.get().unregister(this);// 反注册
    }
}
