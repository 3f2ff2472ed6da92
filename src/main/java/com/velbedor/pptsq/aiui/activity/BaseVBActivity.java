/*
 * onCreate reflects on the subclass's type argument to inflate its binding, sets it as the
 * content, then calls the title, view and data hooks in that order, so every hook can use
 * getBinding and findViewById. The loading dialog and the main-thread handler belong to the
 * activity and are released in onDestroy.
 */
package com.velbedor.pptsq.aiui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.dialog.LoadingDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's screens: the content is the ViewBinding named by the type argument (its static
 * inflate(LayoutInflater, ViewGroup, boolean)); then onSetupTitle(), initView() and onInitData() run.
 * A title bar uses the ids m_back_iv (back) and m_title_tv (title text).
 */
public abstract class BaseVBActivity<VB extends ViewBinding> extends FragmentActivity {
    private VB binding;
    private LoadingDialog loadingDialog;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView. A subclass whose type argument lacks the expected
        // inflate method fails here with IllegalStateException.
        binding = inflateBinding(getClass(), getLayoutInflater(), null);
        setContentView(binding.getRoot());
        // Runs after setContentView because the default title setup finds m_back_iv in the
        // content.
        onSetupTitle();
        initView();
        onInitData();
    }

    /** Creates the binding of the first ViewBinding type argument found up the class chain. */
    @SuppressWarnings("unchecked")
    public static <B extends ViewBinding> B inflateBinding(Class<?> owner, LayoutInflater inflater, ViewGroup parent) {
        // Walks up from the concrete class. For example, for class A extends
        // BaseVBActivity<LoginBinding>, A's generic superclass yields LoginBinding, and
        // LoginBinding.inflate(inflater, parent, false) is called.
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Type variables such as VB are not Class instances and are skipped, so the
                    // search moves on to the next superclass.
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            // Needs a public static method with exactly these three parameter
                            // types. attachToParent is always false, so the caller adds the root
                            // itself.
                            return (B) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                                    .invoke(null, inflater, parent, false);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("Cannot inflate " + arg, e);
                        }
                    }
                }
            }
        }
        throw new IllegalStateException(owner + " names no ViewBinding type");
    }

    public VB getBinding() {
        return binding;
    }

    protected abstract void initView();

    protected void onInitData() {
    }

    /** Default title bar: the back view (m_back_iv) goes back. */
    protected void onSetupTitle() {
        View back = findViewById(R.id.m_back_iv);
        if (back != null) {
            // Routes through the back dispatcher, so registered back callbacks get the event
            // first.
            back.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        }
    }

    /** Keeps the title view below the transparent status bar, dark status-bar icons. */
    protected void setupTitleBar(View titleBar) {
        ImmersionBar.with(this).titleBar(titleBar).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
    }

    protected void setToolbarTitle(String title) {
        TextView titleView = findViewById(R.id.m_title_tv);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /** Shows the loading dialog (dialog_loading) with msg, in place of one already showing. */
    public void showLoading(String msg) {
        dismissLoading();
        // Creates a new dialog on each call; the old one was dismissed above, so at most one shows
        // at a time.
        loadingDialog = new LoadingDialog(this, msg);
        loadingDialog.setCancelable(false);
        // The field is set even when the activity is finishing, so a later dismissLoading still
        // clears it.
        if (!isFinishing()) {
            loadingDialog.showDialog();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    protected void postToUi(Runnable action) {
        uiHandler.post(action);
    }

    protected void postDelayedToUi(Runnable action, int delayMillis) {
        uiHandler.postDelayed(action, delayMillis);
    }

    /** Drops what postToUi / postDelayedToUi posted and has not run yet. */
    protected void removeUiCallbacks() {
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Drops pending posts before teardown so none runs against a destroyed activity, then
        // closes any dialog so its window is not leaked.
        uiHandler.removeCallbacksAndMessages(null);
        dismissLoading();
        super.onDestroy();
    }
}
