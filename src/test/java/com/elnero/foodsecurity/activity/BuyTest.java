/*
 * Runs the purchase screens against a backend server: the plan list, order details, the family
 * pack, the points exchange, the paged order history, and the advert and paywall links. Each test
 * starts from a reset session and a fresh server. Most of them call TestSupport.givePeriod before
 * logging in and then expect its end date on screen. Orders are placed through the real submit
 * buttons and checked in the OrderInfos table, which holds seven rows before a test adds any. Each
 * screen is built from the intent the previous one started, and waitFor polls for anything the
 * screens load asynchronously.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.elnero.foodsecurity.advertise.AdvShowActivityNew;
import com.elnero.foodsecurity.advertise.ui.AdvDialog;
import com.elnero.foodsecurity.bean.Product;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSession();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void planIsOrderedAndItsPaymentAnswersUnpaid() throws Exception {
        // givePeriod returns the end date it set, which is the text the screens must show as the
        // period's end.
        final String end = TestSupport.givePeriod(server, 30);
        TestSupport.logIn();
        final BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        TestSupport.waitFor("the period and points", () -> end.equals(text(buy, R.id.tv_time_username))
                && "0".equals(text(buy, R.id.tv_scores)) && MyApplication.instance.getPayOnlineConfigure_wx() != null);
        final ListView plans = list(buy, 0);
        // list() returns the plain ListView, whose count includes the header and footer rows: 4
        // means two plans, and position 2 is the second plan.
        TestSupport.waitFor("the plans", () -> plans.getCount() == 4);
        shadowOf(plans).performItemClick(2);
        Intent details = TestSupport.takeScreen(buy);
        assertEquals(BuyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("一年服务", ((Product) details.getSerializableExtra("product")).getName());

        final BuyDetailsActivity order = Robolectric.buildActivity(BuyDetailsActivity.class, details).setup().get();
        TestSupport.waitFor("the period", () -> end.equals(text(order, R.id.tv_endtime)));
        order.findViewById(R.id.ll_submit).performClick();
        TestSupport.waitFor("the pay screen", () -> TestSupport.nextScreen(order) != null);
        Intent pay = TestSupport.takeScreen(order);
        // Index 7 is the first row after the seven existing orders, so it is the row this submit
        // created.
        JsonObject created = server.table("OrderInfos").get(7).getAsJsonObject();
        assertEquals(created.get("Number").getAsString(), pay.getStringExtra("Number"));
        // The total travels as a double extra; 0 is the fallback and the last argument is an
        // exact-match delta.
        assertEquals(300.0, pay.getDoubleExtra("total", 0), 0);

        PayActivity payment = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals(2, ((RadioGroup) payment.findViewById(R.id.rg_pay_type)).getChildCount());
        payment.findViewById(R.id.btn_pay).performClick();
        // Payment reports that the service is unavailable, and the server row keeps PayStatus 1,
        // which is its unpaid state here.
        assertEquals("支付服务暂不可用，订单未支付", text(payment, R.id.tv_pay_result));
        assertEquals(1, created.get("PayStatus").getAsInt());
    }

    @Test
    public void schoolOutOfServiceAndUnapprovedParentAreRefused() throws Exception {
        // Approval is withdrawn before login and the school's status changed after it. The first
        // submit is refused because of the school; once Status is back to 1, the second is refused
        // because the parent is not approved.
        server.table("ParentUsers").get(0).getAsJsonObject().addProperty("Accredit", 1);
        final String end = TestSupport.givePeriod(server, 30);
        TestSupport.logIn();
        server.table("Kindergartens").get(0).getAsJsonObject().addProperty("Status", 2);
        final BuyDetailsActivity order = Robolectric.buildActivity(BuyDetailsActivity.class, productIntent(0)).setup().get();
        TestSupport.waitFor("the period", () -> end.equals(text(order, R.id.tv_endtime)));
        order.findViewById(R.id.ll_submit).performClick();
        assertEquals("学校状态异常,暂时无法下单,请联系管理员...?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        server.table("Kindergartens").get(0).getAsJsonObject().addProperty("Status", 1);
        final BuyDetailsActivity again = Robolectric.buildActivity(BuyDetailsActivity.class, productIntent(0)).setup().get();
        TestSupport.waitFor("the period", () -> end.equals(text(again, R.id.tv_endtime)));
        again.findViewById(R.id.ll_submit).performClick();
        assertEquals("请与园长联系,审核通过后,进行充值！", ShadowToast.getTextOfLatestToast());
        // Neither refusal creates an order: the table still holds only its seven existing rows.
        assertEquals(7, server.table("OrderInfos").size());
    }

    @Test
    public void parentWithoutAPeriodCanStillOrder() throws Exception {
        TestSupport.logIn();
        // Loads the pay configuration up front, as the wait below expects it. With no givePeriod
        // call, the end-date field shows the fixed text checked below instead of a date.
        MyApplication.getPayConfig(RuntimeEnvironment.getApplication(), false);
        final BuyDetailsActivity order = Robolectric.buildActivity(BuyDetailsActivity.class, productIntent(0)).setup().get();
        TestSupport.waitFor("the period", () -> "预计在西元前".equals(text(order, R.id.tv_endtime))
                && MyApplication.instance.getPayOnlineConfigure_wx() != null);
        order.findViewById(R.id.ll_submit).performClick();
        TestSupport.waitFor("the pay screen", () -> TestSupport.nextScreen(order) != null);
        // Eight rows: one order was created even though the parent has no period.
        assertEquals(8, server.table("OrderInfos").size());
    }

    @Test
    public void familyPackRegistersANewMemberThenOrdersForAKnownOne() throws Exception {
        final String end = TestSupport.givePeriod(server, 30);
        TestSupport.logIn();
        MyApplication.getPayConfig(RuntimeEnvironment.getApplication(), false);
        // Records the buyer's login name, name and relation now; registering a family member must
        // not replace the logged-in session, which the comparison after registration checks.
        String buyer = MyApplication.instance.getParentUser().getUserName() + " " + MyApplication.instance.getParentUser().getParentInfo().getName()
                + " " + MyApplication.instance.getParentUser().getParentInfo().getRelation();
        final BuyFamily family = Robolectric.buildActivity(BuyFamily.class, productIntent(2)).setup().get();
        ((EditText) family.findViewById(R.id.et_buyphone)).setText("13900000003");
        family.findViewById(R.id.ll_submit).performClick();
        // An unregistered number raises an alert with this title; its negative button leads to
        // registration.
        TestSupport.waitFor("the register offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "手机号码未注册".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent registration = TestSupport.takeScreen(family);
        // The flags must equal BuyFamily.BUYFAMILYFLAG exactly, not merely include it.
        assertEquals(BuyFamily.BUYFAMILYFLAG, registration.getFlags());

        final Regist3Activity member = Robolectric.buildActivity(Regist3Activity.class, registration).setup().get();
        assertEquals("13900000003", ((EditText) member.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) member.findViewById(R.id.et_name)).setText("王奶奶");
        member.findViewById(R.id.ll_relationselect).performClick();
        ((android.view.ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.id_flowlayout)).getChildAt(3).performClick();
        member.findViewById(R.id.btn_securitycode).performClick();
        TestSupport.waitFor("the SMS code", () -> server.table("SmsCodes").size() == 1);
        ((EditText) member.findViewById(R.id.et_securitycode)).setText("0");
        member.findViewById(R.id.btn_next).performClick();
        TestSupport.waitFor("the wrong code refused", () -> member.findViewById(R.id.btn_next).getVisibility() == android.view.View.VISIBLE);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) member.findViewById(R.id.et_securitycode)).setText(server.table("SmsCodes").get(0).getAsJsonObject().get("Code").getAsString());
        member.findViewById(R.id.btn_next).performClick();
        TestSupport.waitFor("the result screen", () -> TestSupport.nextScreen(member) != null);
        // The new member becomes the second ParentUsers row and the newest IMUsers row.
        assertEquals("13900000003", server.table("ParentUsers").get(1).getAsJsonObject().get("UserName").getAsString());
        assertEquals("13900000003", server.table("IMUsers").get(server.table("IMUsers").size() - 1).getAsJsonObject().get("UserName").getAsString());
        assertEquals(buyer, MyApplication.instance.getParentUser().getUserName() + " " + MyApplication.instance.getParentUser().getParentInfo().getName()
                + " " + MyApplication.instance.getParentUser().getParentInfo().getRelation());

        Regist4Activity done = Robolectric.buildActivity(Regist4Activity.class, TestSupport.takeScreen(member)).setup().get();
        done.findViewById(R.id.btn_regist_next).performClick();
        Intent back = TestSupport.takeScreen(done);
        // Finishing registration returns to BuyFamily with the new number as username, so the
        // second pass finds a known member.
        assertEquals(BuyFamily.class.getName(), back.getComponent().getClassName());
        assertEquals("13900000003", back.getStringExtra("username"));

        final BuyFamily known = Robolectric.buildActivity(BuyFamily.class, back).setup().get();
        TestSupport.waitFor("the period", () -> end.equals(text(known, R.id.tv_endtime))
                && MyApplication.instance.getPayOnlineConfigure_wx() != null);
        known.findViewById(R.id.ll_submit).performClick();
        TestSupport.waitFor("the pay screen", () -> TestSupport.nextScreen(known) != null);
        Intent pay = TestSupport.takeScreen(known);
        assertEquals("13900000003", pay.getStringExtra("familyname"));
        JsonObject created = server.table("OrderInfos").get(7).getAsJsonObject();
        // The new order's HomeUserId points at the member's ParentUsers row, not at the buyer's.
        assertEquals(server.table("ParentUsers").get(1).getAsJsonObject().get("Id").getAsLong(), created.get("HomeUserId").getAsLong());
    }

    @Test
    public void pointsBuyDaysOnlyWhenThereAreEnough() throws Exception {
        String end = TestSupport.givePeriod(server, 30);
        // With 150 points, the grade at position 2 costs more and is refused, while position 1
        // costs 100 and adds 30 days, leaving 50.
        server.table("ParentUsers").get(0).getAsJsonObject().addProperty("Points", 150);
        TestSupport.logIn();
        final BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        TestSupport.waitFor("the points", () -> "150".equals(text(buy, R.id.tv_scores)));
        ((ViewPager) buy.findViewById(R.id.viewpager)).setCurrentItem(3);
        final ListView grades = list(buy, 3);
        TestSupport.waitFor("the grades", () -> grades.getAdapter() != null && grades.getCount() == 4);

        shadowOf(grades).performItemClick(2);
        assertEquals("积分不足，无法兑换！", ShadowToast.getTextOfLatestToast());
        shadowOf(grades).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the exchange", () -> "兑换成功!".equals(ShadowToast.getTextOfLatestToast())
                && "50".equals(text(buy, R.id.tv_scores)));
        // The new end is the old end plus 30 days, shown at midnight: an end 30 days ahead moves
        // to 60 days ahead with 00:00:00.
        assertEquals(java.time.LocalDate.parse(end).plusDays(30) + " 00:00:00", text(buy, R.id.tv_time_username));
    }

    @Test
    public void ordersArePagedOpenedAndPaidOnlyOnTheirDay() throws Exception {
        TestSupport.logIn();
        // Five copies of order 0 join the seven existing rows, making twelve; ids 8 to 12 keep
        // them distinct.
        for (int i = 0; i < 5; i++) {
            JsonObject order = server.table("OrderInfos").get(0).getAsJsonObject().deepCopy();
            order.addProperty("Id", 8 + i);
            // Today's time keeps these copies inside their payment day, while the last row checked
            // below is refused as late.
            order.addProperty("Time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            server.table("OrderInfos").add(order);
        }
        MyApplication.getPayConfig(RuntimeEnvironment.getApplication(), false);
        final OrderReviewActivity orders = Robolectric.buildActivity(OrderReviewActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.lv_orders);
        // The first page shows 12 rows: ten orders plus the header and footer.
        TestSupport.waitFor("the first page", () -> list.getRefreshableView().getCount() == 12
                && MyApplication.instance.getPayOnlineConfigure_wx() != null);
        // Clicking the footer loading layout asks for the next page, which brings the remaining
        // two orders: 12 orders plus header and footer make 14.
        list.getLoadingLayoutProxy(false, true).getLayouts().get(0).performClick();
        TestSupport.waitFor("the second page", () -> list.getRefreshableView().getCount() == 14);

        ListView rows = list.getRefreshableView();
        // The list's adapter includes the header at position 0, so position 1 is the first order
        // and position 12 the last.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_number).performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderReviewDetailsActivity.class.getName(), details.getComponent().getClassName());
        OrderReviewDetailsActivity opened = Robolectric.buildActivity(OrderReviewDetailsActivity.class, details).setup().get();
        assertEquals("等待付款", text(opened, R.id.tv_orderpaystatus));

        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_pay).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        rows.getAdapter().getView(12, null, rows).findViewById(R.id.ll_pay).performClick();
        AlertDialog late = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前订单超过支付时间,请重新下单...", shadowOf(late).getMessage().toString());

        // Stopping the server makes the refresh fail; the wait checks that the list still leaves
        // its refreshing state.
        server.stop();
        list.setRefreshing();
        TestSupport.waitFor("the failed refresh to end", () -> TestSupport.refreshEnded(list));
    }

    @Test
    public void saleAdvertAndThePaywallLeadOn() throws Exception {
        TestSupport.logIn();
        // Points the advert requests at the local backend, so the advert request is recorded in
        // the server's request log.
        AppConfig.ADVSERVER = AppConfig.SERVER;
        final BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        ((ViewPager) buy.findViewById(R.id.viewpager)).setCurrentItem(2);
        TestSupport.waitFor("the sale tab", () -> page(buy, 2) != null);
        page(buy, 2).findViewById(R.id.adv_image).performClick();
        AdvShowActivityNew advert = Robolectric.buildActivity(AdvShowActivityNew.class, shadowOf(buy).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("the advert", () -> ShadowDialog.getLatestDialog() instanceof AdvDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests().contains("getpopadv"));

        NoWatchPhotoActivity paywall = Robolectric.buildActivity(NoWatchPhotoActivity.class).setup().get();
        paywall.findViewById(R.id.btn_buy_service).performClick();
        // The paywall's buy button opens BuyActivity and finishes itself.
        assertEquals(BuyActivity.class.getName(), TestSupport.takeNextScreen(paywall));
        assertTrue(paywall.isFinishing());
    }

    /**
     * Builds the product extra from the server's Products row, in the same form the plan list
     * passes it on.
     */
    private Intent productIntent(int index) {
        Product product = new com.google.gson.Gson().fromJson(server.table("Products").get(index), Product.class);
        return new Intent().putExtra("product", product);
    }

    /**
     * Returns null until the pager has created the tab's fragment and its view.
     */
    private static android.view.View page(BuyActivity buy, int tab) {
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) ((ViewPager) buy.findViewById(R.id.viewpager)).getAdapter();
        return adapter.getPage(tab) == null ? null : adapter.getPage(tab).getView();
    }

    /**
     * Waits for the tab's page, then unwraps the plain ListView from its pull-to-refresh wrapper,
     * so item counts and positions include the header and footer rows.
     */
    private static ListView list(BuyActivity buy, int tab) throws Exception {
        TestSupport.waitFor("tab " + tab, () -> page(buy, tab) != null);
        return ((PullToRefreshListView) page(buy, tab).findViewById(R.id.lv_buy)).getRefreshableView();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
