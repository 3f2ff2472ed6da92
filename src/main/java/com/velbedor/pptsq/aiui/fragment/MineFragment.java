/*
 * Drives the profile tab: it fills a four-column grid of account entries and a three-column grid
 * of content shortcuts, then fills the header with the user's name, ID, avatar, membership text
 * and ban tip from UserManager, CommonSetting and IllegalTextCache. refreshUserView is the one
 * place that turns that state into views, and it also adds or removes the trial-count and report
 * entries in the shared menuItems list before it notifies the grid adapter. RxBus "refresh" events
 * are turned into Handler messages sent one second later, which show or dismiss a login dialog and
 * then refresh the view. initData sets everything up in a fixed order, and onDestroy undoes the
 * bus registration, pending messages and countdown.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.thread.EventThread;
import com.mingyang.common.AppContext;
import com.velbedor.baseutils.glide.GlideRequestBuilder;
import com.velbedor.baseutils.utils.DateFormatUtils;
import com.velbedor.baseutils.utils.ToastUtils;
import com.velbedor.pptsq.AppConstants;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.MyCollectActivity;
import com.velbedor.pptsq.aiui.activity.main.MyWorkActivity;
import com.velbedor.pptsq.aiui.activity.mine.AboutActivity;
import com.velbedor.pptsq.aiui.activity.mine.BillsActivity;
import com.velbedor.pptsq.aiui.activity.mine.ContactCustomerServiceActivity;
import com.velbedor.pptsq.aiui.activity.mine.HelpActivity;
import com.velbedor.pptsq.aiui.activity.mine.ReportActivity;
import com.velbedor.pptsq.aiui.activity.mine.SetActivity;
import com.velbedor.pptsq.aiui.activity.mine.UserInfoActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.adapter.rv.MineMainMenuAdapter;
import com.velbedor.pptsq.aiui.adapter.rv.MineMenuAdapter;
import com.velbedor.pptsq.aiui.dialog.LoadingDialog;
import com.velbedor.pptsq.aiui.dialog.RedeemCodeDialog;
import com.velbedor.pptsq.manager.CoinDialogManager;
import com.velbedor.pptsq.manager.ContentRepository;
import com.velbedor.pptsq.manager.CustomerServiceManager;
import com.velbedor.pptsq.manager.IllegalTextCache;
import com.velbedor.pptsq.manager.TrialCountManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.manager.bean.BanInfo;
import com.velbedor.pptsq.network.UserBanApi;
import com.velbedor.pptsq.network.bean.BanBean;
import com.velbedor.pptsq.network.bean.TextBean;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.CommonSetting;
import com.velbedor.pptsq.utils.CountdownTimerWrapper;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.SPUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;
import com.snowplowanalytics.snowplow.Snowplow;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import callback.ResponseCallback;
import app.binding.FragmentMineBinding;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import logging.Logger;

/**
 * Acts as a Mi SDK login listener so that refreshUserView can pass itself to miLogin and get the
 * result back in finishLoginProcess.
 */
public class MineFragment extends BaseBindingFragment<FragmentMineBinding> implements OnLoginProcessListener {

    /**
     * The what-codes for the Handler below. They only need to differ from each other, since each
     * one picks a case in handleMessage.
     */
    private static final int MSG_HIDE_LOGIN_DIALOG = 6;
    private static final int MSG_SHOW_LOGIN_DIALOG = 4;
    private static final int MSG_REFRESH_USER = 2;
    private static final int MSG_LOGIN_COMPLETE = 5;
    private MineMenuAdapter menuAdapter;
    private MineMainMenuAdapter functionAdapter;

    /**
     * Backing list for the account grid. loadMenuItems fills it once, and refreshUserView later
     * inserts or removes vipItem at the front and appends reportItem at the end.
     */
    private List<TextBean> menuItems = new ArrayList<>();
    /**
     * Kept as a field even while it is absent from menuItems, so the same object can be put back
     * at index 0 and found again through contains and remove.
     */
    private TextBean vipItem;
    private TextBean reportItem;
    private boolean loginDialogShowing = false;
    /**
     * Created on demand by the show message and set back to null after every dismiss, so the next
     * show builds a fresh dialog.
     */
    LoadingDialog loadingDialog;
    /**
     * Created on the first refresh click and reused for later clicks. onDestroy cancels it.
     */
    private CountdownTimerWrapper countdownTimer;

    /**
     * Cached copy of the membership status that the last refreshUserView read from CommonSetting.
     */
    private String vipStatus;

    /**
     * The click handler switches on the item's id, not its position, because vipItem may be
     * missing from the front of the list. For a member, position 0 holds the bills entry, and its
     * id of 1 still routes it correctly.
     */
    private void initMenuList() {
        menuAdapter = new MineMenuAdapter();
        menuAdapter.setData(menuItems);
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                TextBean textBean = menuAdapter.getItem(position);
                Intent it = new Intent();
                switch (textBean.id) {
                    case 0:
                        it.setClass(requireActivity(), VipCenterActivity.class);
                        startActivity(it);
                        break;
                    case 1:
                        it.setClass(getActivity(), BillsActivity.class);
                        startActivity(it);
                        break;
                    case 2:
                        // When customer service is enabled it opens through Utils.goService
                        // without a login check. Otherwise the in-app contact screen needs a
                        // login, and a logged-out user is sent to login.
                        boolean isShowCustomService = CustomerServiceManager.getInstance().isEnabled();
                        if (isShowCustomService) {
                            Utils.goService(0, requireActivity());
                        } else {
                            if (UserManager.getInstance().isLogin()) {
                                startActivity(new Intent(requireActivity(), ContactCustomerServiceActivity.class));
                            } else {
                                Utils.goLogin(requireActivity());
                            }

                        }
                        break;
                    case 3:
                        RedeemCodeDialog redeemCodeDialog = new RedeemCodeDialog(requireActivity());
                        redeemCodeDialog.show();
                        break;
                    case 4:
                        it.setClass(requireActivity(), SetActivity.class);
                        startActivity(it);
                        break;
                    case 5:
                        it.setClass(requireActivity(), AboutActivity.class);
                        startActivity(it);
                        break;
                    case 6:
                        // The title is the app name followed by the privacy-policy label. The page
                        // loads from the URL that Utils supplies.
                        HelpActivity.start(requireActivity(), getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPrivacyUrl());
                        break;
                    case 7:
                        HelpActivity.start(requireActivity(), getString(R.string.用户服务条款), Utils.getUserStatementUrl());
                        break;
                    case 8:
                        //我要举报
                        if (!UserManager.getInstance().isLogin()) {
                            ToastUtils.show(requireActivity(), "请先登录");
                            return;
                        }
                        it.setClass(requireActivity(), ReportActivity.class);
                        startActivity(it);
                        break;

                }
            }
        });
        // Four columns, so the nine possible entries take up three rows.
        getBinding().functionRecycler.setAdapter(menuAdapter);
        getBinding().functionRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));

    }

    private void onAvatarClick(View v) {
        openUserInfo();
    }

    /**
     * The profile screen needs a login, so a logged-out user is sent to the login flow.
     */
    private void openUserInfo() {

        Intent intent = new Intent();
        if (UserManager.getInstance().isLogin()) {
            intent.setClass(requireActivity(), UserInfoActivity.class);
            startActivity(intent);
        } else {
            Utils.goLogin(requireActivity());
        }
    }

    /**
     * Unlike the account grid, clicks here switch on the position. The order of
     * ContentRepository's menu items must therefore stay subscription, collection, works. A
     * position past 2 does nothing.
     */
    private void initFunctionList() {

        functionAdapter = new MineMainMenuAdapter();
        functionAdapter.setData(ContentRepository.getInstance().getMenuItems());
        functionAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                Intent it = new Intent();
                switch (position) {
                    case 0:
                        //我的订阅
                        it.setClass(requireActivity(), VipCenterActivity.class);
                        startActivity(it);
                        break;
                    case 1:
                        //我的收藏
                        if (!UserManager.getInstance().isLogin()) {
                            Utils.goLogin(requireActivity());
                            return;
                        }
                        it.setClass(requireActivity(), MyCollectActivity.class);
                        startActivity(it);
                        break;
                    case 2:
                        //我的作品
                        if (!UserManager.getInstance().isLogin()) {
                            Utils.goLogin(requireActivity());
                            return;
                        }
                        it.setClass(requireActivity(), MyWorkActivity.class);
                        startActivity(it);
                        break;
                }
            }
        });
        getBinding().menuRecycler.setAdapter(functionAdapter);
        getBinding().menuRecycler.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
    }


    /**
     * Appends to menuItems without clearing it first, so every call adds another full set of
     * entries. initData calls it before refreshUserView, which relies on vipItem and reportItem
     * already existing.
     */
    private void loadMenuItems() {

        // The trial count is shown as a string. For example, 3 remaining trials becomes "3".
        // refreshUserView rewrites this text each time it runs.
        vipItem = new TextBean(getString(R.string.免费次数), TrialCountManager.getInstance().getRemainingCount() + "", 0, R.mipmap.icon_mine_menu_01);
        if (!VipManager.getInstance().isVip()) {
            menuItems.add(vipItem);
        }
        menuItems.add(new TextBean(1, getString(R.string.消费记录), null, R.mipmap.icon_mine_menu_02));
        menuItems.add(new TextBean(2, getString(R.string.联系客服), null, R.mipmap.icon_mine_menu_03));
        menuItems.add(new TextBean(3, getString(R.string.兑换码), null, R.mipmap.icon_mine_menu_04));
        menuItems.add(new TextBean(4, getString(R.string.账户设置), null, R.mipmap.icon_mine_menu_05));
        menuItems.add(new TextBean(5, getString(R.string.关于我们), null, R.mipmap.icon_mine_menu_06));
        menuItems.add(new TextBean(6, getString(R.string.隐私政策), null, R.mipmap.icon_mine_menu_07));
        menuItems.add(new TextBean(7, getString(R.string.用户协议), null, R.mipmap.icon_mine_menu_08));
        reportItem = new TextBean(8, getString(R.string.我要举报), null, R.mipmap.icon_mine_menu_09);

        // The stored flag is set by refreshUserView when the status is "1". After that, the report
        // entry also appears on later launches for a user who is no longer a member.
        boolean showReport = (boolean) SPUtils.get("ShowComplaintsAndReports", false);
        if (VipManager.getInstance().isVip() || showReport) {
            menuItems.add(reportItem);
        }
    }

    /**
     * Does nothing when the ban check is turned off. The request runs asynchronously and only
     * updates IllegalTextCache. The tip view changes on the next refreshUserView, which reads
     * getBanInfo.
     */
    private void checkUserBanStatus() {
        boolean banCheckEnabled = IllegalTextCache.getInstance().isEnabled();
        if (banCheckEnabled) {
            new UserBanApi().getBanStatus(new ResponseCallback() {
                @Override
                public void onSuccess(String body) {
                    BanBean banBean = GsonUtils.jsonToBean(body, BanBean.class);
                    // A body that cannot be parsed, or that has no users, leaves the cache as it
                    // is.
                    if (banBean == null || banBean.getUsers() == null || banBean.getUsers().isEmpty()) {
                        return;
                    }
                    // Only the first user in the response is looked at. A status of "0" records
                    // the current user as banned.
                    String state = banBean.getUsers().get(0).getStatus();
                    if ("0".equals(state)) {
                        IllegalTextCache.getInstance().setBanned(UserManager.userId);
                    }

                }
            });
        }
    }

    private void onCoinClick(View view) {

        // Taps while logged out are ignored. The coin view is hidden in that state anyway.
        if (UserManager.getInstance().isLogin()) {
            CoinDialogManager.getInstance().showCoinDialog(getContext(), UserManager.getInstance().userId);
        }
    }

    private void bindClickListeners() {
        getBinding().vipBanner.setOnClickListener(this::onVipClick);
        getBinding().userInfoLayout.setOnClickListener(this::onAvatarClick);
        getBinding().refreshVipView.setOnClickListener(this::onRefreshVipClick);
        getBinding().coinView.setOnClickListener(this::onCoinClick);
    }


    /**
     * Runs at startup and from each refresh message. It pushes the user ID and session into the
     * analytics config, then takes the logged-in or logged-out branch to set visibility, text and
     * menu entries.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void refreshUserView() {

        // Any failure while updating the analytics config or the tracker is only logged, so the
        // view update below still runs.
        try {
            AppContext.getInstance().getConfig().setUserid(UserManager.getInstance().userId);
            AppContext.getInstance().getConfig().setSid(UserManager.getInstance().sessionId);
            if (Snowplow.getTracker("appTracker") != null) {
                // The whole app config, serialized to JSON, is stored as the tracker's app ID.
                String value = GsonUtils.beanToJson(AppContext.getInstance().getConfig());
                Snowplow.getTracker("appTracker").setAppId(value);
            } else {
                Logger.logError("Snowplow.getTracker(AppConfig.APP_TRACKER) is null");
            }
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }

        if (UserManager.getInstance().isLogin()) {
            getBinding().refreshVipView.setVisibility(View.VISIBLE);
            // vipItem is null only if loadMenuItems has not run yet.
            if (vipItem != null) {
                vipItem.text = TrialCountManager.getInstance().getRemainingCount() + "";
            } else {
                Logger.logError("mRemainingTrialCount is null");
            }

            // Position 0 is correct because vipItem is only ever added first in loadMenuItems or
            // inserted at index 0 below.
            if (menuItems.contains(vipItem)) {
                // During the first call from initData, menuAdapter is still null. The null check
                // skips the notify, and initMenuList later binds the updated list.
                if (isAdded() && !isDetached()) {
                    if (menuAdapter != null) {
                        menuAdapter.notifyItemChanged(0);
                    }
                }
            }

            // On this channel, if the SDK has no login info yet, the SDK login starts with the
            // app's user ID. The result arrives in finishLoginProcess.
            if ("xiaomi2".equals(AppConstants.channel)) {
                // 检查当前登录状态
                if (MiCommplatform.getInstance().getLoginInfo() == null) {
                    try {
                        String userId = UserManager.getInstance().userId;
                        // 开始登陆
                        MiCommplatform.getInstance().miLogin(getActivity(), this, 0, "app", userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // The name falls back from nickname to account to userName. A literal "null" nickname
            // counts as missing. If all three are empty, the previous text stays.
            if (StringUtil.isNotEmpty(UserManager.getInstance().nickname) && !UserManager.getInstance().nickname.equals("null")) {
                getBinding().nameText.setText(UserManager.getInstance().nickname);
            } else {
                if (StringUtil.isNotEmpty(UserManager.getInstance().account)) {
                    getBinding().nameText.setText(UserManager.getInstance().account);
                } else if (StringUtil.isNotEmpty(UserManager.getInstance().userName)) {
                    getBinding().nameText.setText(UserManager.getInstance().userName);
                }
            }
            getBinding().idText.setVisibility(View.VISIBLE);
            getBinding().coinView.setVisibility(View.VISIBLE);
            getBinding().idText.setText(String.format("ID：%s", UserManager.getInstance().userId));
            boolean banCheckEnabled = IllegalTextCache.getInstance().isEnabled();
            if (banCheckEnabled) {
                BanInfo banInfo = IllegalTextCache.getInstance().getBanInfo(UserManager.getInstance().userId);
                if (banInfo != null) {
                    // A ban state of "1" raises AppConstants.banTipShown and shows the ban tip.
                    // Any other state, or no entry for this user, clears both.
                    if (banInfo.state.equals("1")) {
                        AppConstants.banTipShown=true;
                        getBinding().banTipView.setVisibility(View.VISIBLE);
                    } else {
                        AppConstants.banTipShown=false;
                        getBinding().banTipView.setVisibility(View.GONE);
                    }
                } else {
                    AppConstants.banTipShown=false;
                    getBinding().banTipView.setVisibility(View.GONE);
                }
            }

            getBinding().vipDateText.setVisibility(View.VISIBLE);
            String url = UserManager.getInstance().avatarUrl;
            // The avatar is loaded only when the URL holds real text. With no URL, whatever image
            // was there before stays, because the gray placeholder is set only in the logged-out
            // branch.
            if (url != null && !url.isEmpty() && !url.equals("null")) {
                GlideRequestBuilder.with(getActivity()).asBitmap().load(url).into(getBinding().avatarView);
            }

            // An empty status and any value other than "1" are handled the same way: the promotion
            // text is shown and vipItem is put back at the top if it is missing. Only "1" counts
            // as an active membership.
            vipStatus = CommonSetting.instance().getVipStatus();
            if (StringUtil.isEmpty(vipStatus)) {
                getBinding().vipDateText.setText(getString(R.string.开通会员尊享高级特权));
                if (!menuItems.contains(vipItem)) {
                    menuItems.add(0, vipItem);
                    if (isAdded() && !isDetached()) {
                        if (menuAdapter != null) {
                            menuAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // 有效
                if (vipStatus.equals("1")) {
                    String vipEndTime = CommonSetting.instance().getVipEndTime();
                    // Longer than 9 characters is required because the code reads the year from
                    // the first 4 characters and shows the first 10. If the end time is shorter,
                    // no date text is set and vipItem stays in the list.
                    if (!StringUtil.isEmpty(vipEndTime) && vipEndTime.length() > 9) {
                        // 到期年份比当前年份晚30年以上则显示为终身会员
                        int vipYear = Integer.parseInt(vipEndTime.substring(0, 4));
                        // The current year comes from formatting the epoch seconds with the "yyyy"
                        // pattern.
                        int currentYear = Integer.parseInt(DateFormatUtils.formatDate("" + System.currentTimeMillis() / 1000, "yyyy"));
                        // For example, a gap of 31 years shows lifetime membership, while a gap of
                        // 30 shows the end date.
                        if (vipYear - currentYear > 30) {
                            getBinding().vipDateText.setText(getString(R.string.终身会员));

                        } else {
                            getBinding().vipDateText.setText(getString(R.string.会员到期时间) + vipEndTime.substring(0, 10));

                        }
                        if (menuItems.contains(vipItem)) {
                            menuItems.remove(vipItem);
                            if (isAdded() && !isDetached()) {
                                if (menuAdapter != null) {
                                    menuAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    // Appended at the end, so the trial entry at index 0 keeps its place. The
                    // stored flag keeps the entry in place on later launches through
                    // loadMenuItems.
                    if (!menuItems.contains(reportItem)) {
                        menuItems.add(reportItem);
                        if (isAdded() && !isDetached()) {
                            if (menuAdapter != null) {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    SPUtils.put("ShowComplaintsAndReports", true);
                } else {

                    getBinding().vipDateText.setText(getString(R.string.开通会员尊享高级特权));
                    if (!menuItems.contains(vipItem)) {
                        menuItems.add(0, vipItem);
                        if (isAdded() && !isDetached()) {
                            if (menuAdapter != null) {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        } else {
            // Logging out removes the trial entry but leaves reportItem in the list, and it resets
            // the header to the "please log in" state.
            if (menuItems.contains(vipItem)) {
                menuItems.remove(vipItem);
                if (isAdded() && !isDetached()) {
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                }
            }
            getBinding().nameText.setText(getString(R.string.请登录));
            getBinding().idText.setVisibility(View.GONE);
            getBinding().coinView.setVisibility(View.GONE);
            getBinding().vipDateText.setVisibility(View.GONE);
            getBinding().banTipView.setVisibility(View.GONE);
            getBinding().refreshVipView.setVisibility(View.GONE);

            getBinding().avatarView.setImageResource(R.mipmap.icon_head_gray);
        }
    }

    private void onVipClick(View view) {
        Intent intent = new Intent(requireActivity(), VipCenterActivity.class);
        startActivity(intent);
    }


    private void onRefreshVipClick(View view) {
        startVipCountdown();
    }

    /**
     * Disables the button for a 10-second countdown with 1-second ticks, and only re-enables it
     * when the countdown ends. The ban check and VIP info request then start right away, without
     * waiting for the timer.
     */
    private void startVipCountdown() {
        getBinding().refreshVipView.setClickable(false);
        // 创建计时器包装实例
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimerWrapper(10000, 1000);
        }

        countdownTimer.startTimer(new CountdownTimerWrapper.CountdownListener() {
            @Override
            public void onProgress(long millisUntilFinished) {
                // Integer division truncates. With 7400 ms left, the label shows 7 followed by
                // "s)".
                getBinding().refreshVipView.setText(getString(R.string.已刷新)+ millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onCountdownEnd() {

                getBinding().refreshVipView.setText(getString(R.string.刷新会员));
                getBinding().refreshVipView.setClickable(true);
            }
        }, "refresh_vip");

        checkUserBanStatus();
        VipManager.getInstance().requestVipInfo("",null);
        Logger.i("coins = " + UserManager.getInstance().getCoins());
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_USER:
                    // A user refresh also makes sure the app directory exists before the view is
                    // redrawn.
                    Utils.createDirectory();
                    refreshUserView();
                    break;
                case MSG_LOGIN_COMPLETE:
                    // Dismisses only a dialog that is actually showing, then redraws the view
                    // whether or not a dialog was open.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loginDialogShowing = false;
                        loadingDialog = null;
                    }
                    refreshUserView();
                    break;
                case MSG_SHOW_LOGIN_DIALOG:
                    loginDialogShowing = true;
                    // Reuses a dialog that has not been dismissed yet, so a repeated show does not
                    // stack a second dialog.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(getActivity(), getString(R.string.登录中));
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    loadingDialog.showDialog();
                    break;
                case MSG_HIDE_LOGIN_DIALOG:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loginDialogShowing = false;
                        loadingDialog = null;
                    }
                    break;
            }
        }
    };

    @Override
    public void finishLoginProcess(int returnCode, @Nullable MiAccountInfo miAccountInfo) {
        // Only -3007 has an effect: it stores the SDK uid, unless the host activity is finishing.
        // The other codes are just logged.
        if (returnCode == -4002) {
            Logger.i("参数错误");
        } else if (returnCode == -3007) {
            if (!getActivity().isFinishing()) {
                SPUtils.put("xiaomi_uid", miAccountInfo.getUid());
            }
        } else {
            Logger.i("返回码:" + returnCode);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        // Dropping pending delayed messages and the refresh countdown keeps them from touching the
        // binding after the fragment is destroyed. RxBus is unregistered here to match the register
        // call in initData.
        handler.removeCallbacksAndMessages(null);
        // The timer exists only if the refresh button was tapped at least once.
        if (countdownTimer != null) {
            countdownTimer.cancelTimer();
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("refresh")
            }
    )
    public void onRefresh(RefreshEvent refreshEvent) {
        String type = refreshEvent.type;
        if (type.equals("userinfo")) {
            // Both messages share the same delay and run in the order they were queued. The dialog
            // is dismissed first, and the view is then redrawn twice, once by each message.
            handler.sendEmptyMessageDelayed(MSG_LOGIN_COMPLETE, 1000);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_USER, 1000);

        } else if (type.equals("logining")) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN_DIALOG, 1000);

        } else if (type.equals("login_complete")) {
            handler.sendEmptyMessageDelayed(MSG_LOGIN_COMPLETE, 1000);

        } else if (type.equals("hide_logining")) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_LOGIN_DIALOG, 1000);
        }

    }


    /**
     * Members skip this request. The response is not applied here, so the view only changes on a
     * later refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!VipManager.getInstance().isVip()) {
            VipManager.getInstance().requestVipInfo("",null);
        }
    }

    @Override
    protected void initData() {
        //RxBus 注册
        RxBus.get().register(this);
        //加载菜单数据
        loadMenuItems();
        refreshUserView();
        //初始化导航菜单数据和界面
        initFunctionList();
        //初始化菜单数据和界面
        initMenuList();

        // Starts the asynchronous ban check at startup. Its result is shown on a later
        // refreshUserView.
        checkUserBanStatus();
        bindClickListeners();

    }


}
