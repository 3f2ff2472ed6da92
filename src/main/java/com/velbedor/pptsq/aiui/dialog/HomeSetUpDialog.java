/*
 * Shows a centered, non-cancelable settings dialog where the user picks a page-count option and a
 * language from two dropdown popups, types a reporter name and toggles an input-mode switch. Each
 * pick goes through selectSheep or selectLanguage, which update the working index, the one
 * selected item and the label. Sure copies the working indices to the confirmed ones, saves the
 * reporter and switch state through SPUtils and passes the chosen items to the OnSubmitListener;
 * cancel reapplies the confirmed indices. Views exist only after onCreate, so restoreSettings must
 * run after the dialog is first shown.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.adapter.rv.ThemeLanguageAdapter;
import com.velbedor.pptsq.aiui.adapter.rv.ThemeSheepInfoAdapter;
import com.velbedor.pptsq.network.bean.ThemeLanguageInfo;
import com.velbedor.pptsq.network.bean.ThemeSheepInfo;
import com.velbedor.pptsq.utils.SPUtils;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class HomeSetUpDialog extends Dialog {

    private Context context;

    private LinearLayout sheepLayout;
    private TextView sheepText;
    private RecyclerView sheepRecycler;
    private ThemeSheepInfoAdapter sheepAdapter;
    private List<ThemeSheepInfo> sheepList;
    /**
     * selectedSheep follows every tap in the popup, while confirmedSheep changes only on sure. The
     * start value 1 must match the second entry, the one created with a true flag, or the label,
     * highlight and submitted item would disagree.
     */
    private int confirmedSheep = 1, selectedSheep = 1;

    private LinearLayout languageLayout;
    private TextView languageText;
    private RecyclerView languageRecycler;
    private ThemeLanguageAdapter languageAdapter;
    /**
     * Same pair for the language list; index 0 lines up with the first entry, the only one created
     * with a true flag.
     */
    private int confirmedLanguage = 0, selectedLanguage = 0;

    private EditText reporterEdit;
    private SwitchButton inputWaySwitch;
    private OnSubmitListener resultListener;

    /**
     * Holds the switch state; the change listener writes element 0 through this field, so it also
     * updates the new array that restoreSettings installs.
     */
    boolean[] inputAll = { false };

    public HomeSetUpDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        // With both off, back presses and outside taps are ignored, and the user can close the
        // dialog only with the sure or cancel buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_set_up);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.DialogStyle);
            window.setGravity(Gravity.CENTER);
        }

        sheepLayout = findViewById(R.id.m_sheep_ll);
        sheepText = findViewById(R.id.m_sheep_tv);
        // Each popup view is inflated without a parent and hosted in its own PopupWindow, so its
        // list is not part of the dialog's own layout.
        View popupSheepView = LayoutInflater.from(context).inflate(R.layout.popup_home_set_sheep, null);
        sheepRecycler = popupSheepView.findViewById(R.id.m_sheep_rv);
        sheepList = new ArrayList<>();
        sheepList.add(new ThemeSheepInfo("常规页数10-15页", "standard"));
        sheepList.add(new ThemeSheepInfo("中长页数15-20页", "lengthy", true));
        sheepList.add(new ThemeSheepInfo("超长页数20-25页", "superLengthy"));
        sheepAdapter = new ThemeSheepInfoAdapter();
        sheepAdapter.setOnItemClickListener(sheepClickListener);
        sheepAdapter.setData(sheepList);
        sheepRecycler.setAdapter(sheepAdapter);
        // A one-column grid lays the options out as a vertical list.
        sheepRecycler.setLayoutManager(new GridLayoutManager(context, 1));
        PopupWindow sheepPopupWindow = new PopupWindow(popupSheepView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheepPopupWindow.setOutsideTouchable(true);
        sheepLayout.setOnClickListener(view -> showSheepPopup(sheepPopupWindow, view));

        languageLayout = findViewById(R.id.m_language_ll);
        languageText = findViewById(R.id.m_language_tv);
        View popupLanguageView = LayoutInflater.from(context).inflate(R.layout.popup_home_set_language, null);
        languageRecycler = popupLanguageView.findViewById(R.id.m_language_rv);
        List<ThemeLanguageInfo> languageList = new ArrayList<>();
        languageList.add(new ThemeLanguageInfo("中文", "zh_hans", true));
        languageList.add(new ThemeLanguageInfo("英文", "en"));
        languageAdapter = new ThemeLanguageAdapter();
        languageAdapter.setOnItemClickListener(languageClickListener);
        languageAdapter.setData(languageList);
        languageRecycler.setAdapter(languageAdapter);
        languageRecycler.setLayoutManager(new GridLayoutManager(context, 1));
        PopupWindow languagePopupWindow = new PopupWindow(popupLanguageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        languagePopupWindow.setOutsideTouchable(true);
        languageLayout.setOnClickListener(view -> showLanguagePopup(languagePopupWindow, view));

        reporterEdit = findViewById(R.id.m_reporter_et);
        // Stores the default reporter name until sure saves another, which restoreSettings then
        // shows.
        SPUtils.put("REPORTER", SPUtils.get("REPORTER", "AiPPT神器"));
        inputWaySwitch = findViewById(R.id.m_input_way_btn);
        inputWaySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                inputAll[0] = isChecked;
            }
        });

        TextView sureTv = findViewById(R.id.m_sure_tv);
        sureTv.setOnClickListener(this::onSureClick);
        TextView cancelTv = findViewById(R.id.m_cancel_tv);
        cancelTv.setOnClickListener(this::onCancelClick);
    }

    public void setResultListener(OnSubmitListener listener) {
        resultListener = listener;
    }

    /**
     * Reloads the stored reporter name and switch state into the views and puts the cursor at the
     * end of the name. It reads reporterEdit and inputWaySwitch, which are null until onCreate has
     * run.
     */
    public void restoreSettings() {
        String reporterName = (String) SPUtils.get("REPORTER", "AiPPT神器");
        reporterEdit.setText(reporterName);
        reporterEdit.setSelection(reporterName.length());
        boolean inputState = (boolean) SPUtils.get("INPUT_ALL", false);
        inputAll = new boolean[]{ inputState };
        inputWaySwitch.setChecked(inputState);
    }

    ///////////////////////////////////////////////////////////////////////////
    // private method
    ///////////////////////////////////////////////////////////////////////////

    @SuppressLint("NotifyDataSetChanged")
    private void selectSheep(int position) {
        // Selecting is exclusive: the tapped item is marked, every other item is cleared and the
        // whole list is redrawn, so one item shows as selected. For example, picking position 2
        // sets selectedSheep to 2, shows that item's text in the label and unmarks items 0 and 1.
        selectedSheep = position;
        ThemeSheepInfo sheepInfo = sheepAdapter.getItem(position);
        sheepInfo.setSelect(true);
        sheepText.setText(sheepInfo.getText());
        for (int i = 0; i < sheepAdapter.getData().size(); i++) {
            if (i != position) sheepAdapter.getItem(i).setSelect(false);
        }
        sheepAdapter.notifyDataSetChanged();
    }

    OnItemClickListener sheepClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
            selectSheep(position);
        }
    };

    private void showSheepPopup(PopupWindow sheepPopupWindow, View view) {
        // The popup drops down beneath the sheep label, and each tap in it only calls selectSheep;
        // the popup is not closed here.
        sheepPopupWindow.showAsDropDown(sheepText);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectLanguage(int position) {
        // Works the same way as selectSheep, on the language list and label.
        selectedLanguage = position;
        ThemeLanguageInfo languageInfo = languageAdapter.getItem(position);
        languageInfo.setSelect(true);
        languageText.setText(languageInfo.getText());
        for (int i = 0; i < languageAdapter.getData().size(); i++) {
            if (i != position) languageAdapter.getItem(i).setSelect(false);
        }
        languageAdapter.notifyDataSetChanged();
    }

    OnItemClickListener languageClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
            selectLanguage(position);
        }
    };

    private void showLanguagePopup(PopupWindow languagePopupWindow, View view) {
        languagePopupWindow.showAsDropDown(languageText);
    }

    private void onSureClick(View view) {
        // Commits the working picks, so a later cancel falls back to them rather than to the start
        // values.
        if (selectedSheep != confirmedSheep) confirmedSheep = selectedSheep;
        if (selectedLanguage != confirmedLanguage) confirmedLanguage = selectedLanguage;
        // A blank or whitespace-only name is replaced by the default. Any other text is stored
        // untrimmed, so " x " keeps its spaces.
        SPUtils.put("REPORTER", reporterEdit.getText().toString().trim().equals("") ? "AiPPT神器" : reporterEdit.getText().toString());
        SPUtils.put("INPUT_ALL", inputAll[0]);
        // The listener receives the items at the working indices and the reporter read back from
        // SPUtils, which is the value stored just above.
        if (resultListener != null) resultListener.onSubmit(sheepAdapter.getItem(selectedSheep), languageAdapter.getItem(selectedLanguage), (String) SPUtils.get("REPORTER", "AiPPT神器"), inputAll[0]);
        dismiss();
    }

    // Cancel reverts the selections to the last confirmed ones.
    private void onCancelClick(View view) {
        // Going through selectSheep and selectLanguage also resets the highlights and labels, so
        // the next opening shows the confirmed choices. The reporter field and switch keep their
        // edits until restoreSettings reloads them.
        selectSheep(confirmedSheep);
        selectLanguage(confirmedLanguage);
        dismiss();
    }

    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////

    public interface OnSubmitListener {

        /**
         * Called on each sure tap when a listener is set, before the dialog is dismissed, with the
         * chosen page-count and language items, the stored reporter name and the switch state.
         */
        void onSubmit(ThemeSheepInfo sheepInfo, ThemeLanguageInfo languageInfo, String reporter, boolean inputAll);

    }
}
