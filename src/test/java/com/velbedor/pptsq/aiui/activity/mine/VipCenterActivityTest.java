/*
 * Drives VipCenterActivity under Robolectric against StandInServer: the product list and its
 * order, the pay flow through the agreement, channel and tip dialogs, the order check that grants
 * VIP, and the coupon shown when a non-VIP user backs out. Every screen comes from open(), which
 * records its controller so close() can destroy it and then waits until the product adapter holds
 * items, because products load asynchronously. The user id, the channel, VipCommands.PRODUCTS and
 * the server's orders are static and shared between tests, so loggedOut() resets the user and
 * channel before each test and tests call signIn where they need a user.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import static com.velbedor.pptsq.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.binding.ActivityVipCenterBinding;

import com.velbedor.pptsq.AppConstants;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.MainActivity;
import com.velbedor.pptsq.aiui.adapter.rv.ChargeProductAdapter;
import com.velbedor.pptsq.aiui.dialog.PayChannelDialog;
import com.velbedor.pptsq.aiui.dialog.UseCouponDialog;
import com.velbedor.pptsq.aiui.dialog.VipAgreementDialog;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.manager.bean.ChargeInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import server.VipCommands;

@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the first test, so the server is up before any activity in this class
        // makes a request.
        StandInServer.ensureStarted();
    }

    /**
     * Controllers of every screen a test opened, including a second one in the same test; close()
     * destroys them all so no screen outlives its test.
     */
    private final List<ActivityController<VipCenterActivity>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<VipCenterActivity> c : opened) {
            c.destroy();
        }
    }

    @Before
    public void loggedOut() {
        // An empty user id means a test that never calls signIn sees a logged-out user, which
        // loggedOutUserTappingPayIsSentToLogin relies on.
        UserManager.userId = "";
        AppConstants.channel = "";
    }

    /** Opens the screen and waits for its product cards. */
    private VipCenterActivity open() throws Exception {
        return open(null);
    }

    private VipCenterActivity open(Intent intent) throws Exception {
        // setup() takes the screen through create, start and resume, so the binding can be read at
        // once; a null intent makes Robolectric build a default launch intent.
        ActivityController<VipCenterActivity> c = Robolectric.buildActivity(VipCenterActivity.class, intent).setup();
        opened.add(c);
        ActivityVipCenterBinding b = c.get().getBinding();
        // Without this wait, productIds and the pay label would be read before the products
        // arrive.
        waitFor(() -> b.rvProducts.getAdapter() != null && b.rvProducts.getAdapter().getItemCount() > 0);
        return c.get();
    }

    private static List<String> productIds(VipCenterActivity a) {
        List<String> ids = new ArrayList<>();
        // Ids are collected in adapter order, so the assertions on the list check the sort order
        // as well as the contents.
        for (ChargeInfo info : ((ChargeProductAdapter) a.getBinding().rvProducts.getAdapter()).getData()) {
            ids.add(info.getProductId());
        }
        return ids;
    }

    /** Picks channel 1 in PayChannelDialog and goes on past the pay tip. */
    private static void payWithFirstChannel() {
        // The latest dialog must be the channel chooser; clicking its m_alipay_ll row opens an
        // AlertDialog tip, and its positive button carries on with the payment.
        Dialog channels = ShadowDialog.getLatestDialog();
        assertTrue(channels instanceof PayChannelDialog);
        channels.findViewById(R.id.m_alipay_ll).performClick();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loggedOutUserTappingPayIsSentToLogin() throws Exception {
        VipCenterActivity a = open();
        a.getBinding().tvPay.performClick();
        // With no user id, pay starts LoginActivity instead of opening any dialog.
        assertEquals("com.velbedor.pptsq.aiui.activity.mine.LoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productsSortedAgreementFirstThenTheChosenPayerAnswersUnpaid() throws Exception {
        signIn(false);
        // Reaches the screen as a user would, through the Mine tab's VIP entry, so the intent
        // carries whatever MainActivity puts in it; main is destroyed once that intent is
        // captured.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        mineTab(main.get()).findViewById(R.id.m_vip_fl).performClick();
        VipCenterActivity a = open(shadowOf(main.get()).getNextStartedActivity());
        main.destroy();
        ActivityVipCenterBinding b = a.getBinding();
        // The server's products arrive as year, quarter, month, the first card is selected, and
        // the pay label ends in "128".
        assertEquals(List.of("vip_year", "vip_quarter", "vip_month"), productIds(a));
        assertEquals(0, ((ChargeProductAdapter) b.rvProducts.getAdapter()).getSelectedPosition());
        assertEquals(a.getString(R.string.确认协议并支付_) + "128", b.tvPay.getText().toString());
        assertTrue(b.rvEquity.getAdapter().getItemCount() > 0);

        // The agreement checkbox is still unticked, so pay first shows VipAgreementDialog, and
        // confirming it leads on to the channel chooser.
        b.tvPay.performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof VipAgreementDialog);
        agreement.findViewById(R.id.m_sure_tv).performClick();
        payWithFirstChannel();

        // No payment app answers under Robolectric, so the flow ends in the cancel toast, leaving
        // the server order in WAIT_BUYER_PAY and the user not VIP.
        waitFor(() -> a.getString(R.string.支付取消).equals(ShadowToast.getTextOfLatestToast()));
        List<VipCommands.Order> orders = VipCommands.ordersOf(UserManager.userId);
        assertEquals("vip_year", orders.get(0).product.productId);
        assertEquals("WAIT_BUYER_PAY", orders.get(0).status);
        assertFalse(VipManager.getInstance().isVip());
    }

    @Test
    public void shippedProductsWhenTheServerHasNone() throws Exception {
        // Empties the server's product list so the screen must show its shipped products instead;
        // the finally block restores the list so later tests still see it.
        List<VipCommands.Product> onSale = new ArrayList<>(VipCommands.PRODUCTS);
        VipCommands.PRODUCTS.clear();
        try {
            VipCenterActivity a = open();
            assertEquals(List.of("vip_year", "vip_quarter", "vip_month"), productIds(a));
            // The shipped products have the same ids and order, but the pay label ends in "98".
            assertEquals(a.getString(R.string.确认协议并支付_) + "98", a.getBinding().tvPay.getText().toString());
        } finally {
            VipCommands.PRODUCTS.addAll(onSale);
        }
    }

    @Test
    public void orderMarkedPaidTurnsTheUserVipAfter1128() throws Exception {
        signIn(false);
        VipCenterActivity a = open();
        // The agreement checkbox is ticked first, so pay goes straight to the channel chooser with
        // no agreement dialog.
        a.getBinding().ivCheck.performClick();
        a.getBinding().tvPay.performClick();
        payWithFirstChannel();
        waitFor(() -> a.getString(R.string.支付取消).equals(ShadowToast.getTextOfLatestToast()));

        String order = VipCommands.ordersOf(UserManager.userId).get(0).outTradeNo;
        // finishPayProcess(-4006, null) makes the screen ask the server about the order; one
        // second of looper time, a 300 ms sleep for the reply and a final idle let that check
        // finish while the order is still unpaid, so the user stays non-VIP.
        a.finishPayProcess(-4006, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VipManager.getInstance().isVip());

        // Once markPaid has set the order paid on the server, the same call makes the user VIP and
        // ends in the success toast.
        VipCommands.markPaid(order);
        a.finishPayProcess(-4006, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> VipManager.getInstance().isVip());
        assertEquals(a.getString(R.string.支付成功), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAsNonVipShowsTheCouponDialogOnce() throws Exception {
        signIn(false);
        VipCenterActivity a = open();
        // The private coupon field is set by an asynchronous load, so it is read by reflection
        // until it appears before back is pressed.
        waitFor(() -> ReflectionHelpers.getField(a, "coupon") != null);
        // The first back by a non-VIP user does not finish the screen; it shows UseCouponDialog
        // and the coupon strip with amount "10" and a countdown of days then HH:MM:SS.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UseCouponDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.getBinding().layoutCoupon.getVisibility());
        assertEquals("10", a.getBinding().tvCouponPrice.getText().toString());
        String left = a.getBinding().countdownView.getText().toString();
        assertTrue(left, left.matches("\\d+天\\d\\d:\\d\\d:\\d\\d"));
        // Two seconds of looper time must change the countdown text, which shows that it ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(left.equals(a.getBinding().countdownView.getText().toString()));
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog has been shown, back finishes the screen, and a new screen also
        // finishes on its first back, so the dialog appears once and not once per screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        VipCenterActivity again = open();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
