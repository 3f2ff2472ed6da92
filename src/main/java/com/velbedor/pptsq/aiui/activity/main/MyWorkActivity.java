/*
 * Hosts the user's works list by placing a MyWorkFragment into content_fl under the tag
 * MyWorkFragment after setting up the title bar.
 */
package com.velbedor.pptsq.aiui.activity.main;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.fragment.MyWorkFragment;

import app.binding.MyWorkBinding;

/**
 * 我的作品页面
 */
public class MyWorkActivity extends BaseVBActivity<MyWorkBinding> {

    @Override
    protected void initView() {
        setupTitleBar(getBinding().commonCl.commonEmpty);
        setToolbarTitle("我的作品");
        // 初始化Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looked up by tag first, so a fragment the manager already holds, such as after the
        // activity is recreated, is reused instead of adding a second instance.
        MyWorkFragment myWorkFragment = (MyWorkFragment) fragmentManager.findFragmentByTag("MyWorkFragment");
        
        if (myWorkFragment == null) {
            myWorkFragment = MyWorkFragment.newInstance();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_fl, myWorkFragment, "MyWorkFragment");
        transaction.commit();
    }
}
