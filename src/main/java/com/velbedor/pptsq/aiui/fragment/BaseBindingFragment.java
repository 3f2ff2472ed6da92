/*
 * Inflates the fragment's view binding through BaseVBActivity.inflateBinding in onCreateView, then
 * calls the subclass's initData once the view exists. It also gives subclasses toast helpers that
 * do nothing while detached, loading helpers that forward to a BaseVBActivity host, and a
 * main-thread runner.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.aiui.activity.BaseVBActivity;

/**
 * Base of the app's fragments: the view is the ViewBinding named by the type argument; initData() runs once
 * the view is created.
 */
public abstract class BaseBindingFragment<VB extends ViewBinding> extends ImmersionBarFragment {
    private VB binding;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is set before onViewCreated runs, so initData can already use getBinding.
        binding = BaseVBActivity.inflateBinding(getClass(), inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract void initData();

    public VB getBinding() {
        return binding;
    }

    /**
     * After this, getBinding returns null until the view is created again.
     */
    protected void releaseBinding() {
        binding = null;
    }

    /**
     * getContext is null while the fragment is not attached, and the toast is skipped then.
     */
    public void showToast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        if (getContext() != null) {
            showToast(getString(resId));
        }
    }

    /** The host screen's loading dialog. */
    public void showLoading(String msg) {
        // A host that is not a BaseVBActivity gets no loading dialog and raises no error.
        if (getActivity() instanceof BaseVBActivity) {
            ((BaseVBActivity<?>) getActivity()).showLoading(msg);
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseVBActivity) {
            ((BaseVBActivity<?>) getActivity()).dismissLoading();
        }
    }

    /** Runs on the main thread: at once when called there, else posted. */
    public void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            // Posting to the main looper keeps actions from background threads in the order they
            // were posted.
            uiHandler.post(action);
        }
    }
}
