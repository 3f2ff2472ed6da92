/*
 * Shows the user's collected items: sets up the title bar and toolbar title, then places a new
 * CollectFragment into the fl_container view.
 */
package com.velbedor.pptsq.aiui.activity.main;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.fragment.CollectFragment;

import app.binding.MyCollectBinding;

/**
 * @Description 我的收藏
 */
public class MyCollectActivity extends BaseVBActivity<MyCollectBinding> {

    @Override
    protected void initView() {
        setupTitleBar(getBinding().commonCl.commonEmpty);
        setToolbarTitle("我的收藏");
        CollectFragment collectTemplateFragment = CollectFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, collectTemplateFragment).commit();
    }
}
