/*
 * Tests the newer app's shop, reached from the Beauty tab's banner, end to end against the back
 * end served by Server, whose shared JSON state the tests read and change under its lock. Screens
 * are built by hand: next waits for the intent the current screen started, builds that activity
 * with Robolectric and keeps its controller, so backTo can pause and resume a screen the test
 * returns to. Helpers find and tap shown views by text or by an id within a row, wait through
 * Wait, and read orders and addresses as deep copies of the state. Seeded rows changed by a test
 * are restored in finally or changed within a Session.keep scope. PayTask is given a test answer
 * where a payment must succeed, and the answer is cleared after each test.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.model.LoginBean;
import com.mx.torvazo.hb.pay.PayResultActivity;
import com.mx.torvazo.hb.testing.Screen;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.beauty.business.AddAddressActivity;
import com.mx.torvazo.hb.ui.beauty.business.AddressListActivity;
import com.mx.torvazo.hb.ui.beauty.business.BusinessActivity;
import com.mx.torvazo.hb.ui.beauty.business.BusinessSetActivity;
import com.mx.torvazo.hb.ui.beauty.business.MyOrderActivity;
import com.mx.torvazo.hb.ui.beauty.business.OrderEnsureActivity;
import com.mx.torvazo.hb.ui.beauty.business.OrderPaymentActivity;
import com.mx.torvazo.hb.ui.beauty.business.ProductInfoActivity;
import com.mx.torvazo.hb.ui.beauty.business.ProductListActivity;
import com.mx.torvazo.hb.ui.beauty.business.RefundActivity;
import com.mx.torvazo.hb.ui.beauty.business.SendGoodsActivity;
import com.mx.torvazo.hb.ui.beauty.business.fragment.FragmentPayingOrder;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.ui.media.MediaActivity2;
import com.mx.torvazo.hb.ui.web.WebActivity2;
import com.mx.torvazo.hb.zxing.ScanActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop behind the Beauty tab, against the stand-in back end: buying and paying, addresses, refund, shipping. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ShopTest {

    /**
     * Ids of seeded entries in the state's "users" array, which logIn matches against their "id".
     */
    private static final long BUYER = 1001;
    private static final long SELLER = 1002;

    private JsonObject state;
    /**
     * Controllers of the activities this test built with start, keyed by activity; backTo and the
     * lifecycle test drive screens through them, so a screen not built here cannot be used with
     * either.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void setUp() {
        // The server's live state object; every read or write of it in this class happens inside
        // synchronized(state).
        state = Server.get().state();
    }

    @After
    public void tearDown() {
        // Clears the payment answer so a success set by one test does not carry into the next.
        PayTask.setTestAnswer(null);
    }

    /**
     * Copies the seeded user with this id into {"user": …}, converts that with Gson into a
     * LoginBean and stores it as the logged-in user, skipping the log-in screen. With no matching
     * id, the bean is built from an empty object.
     */
    private void logIn(long userId) {
        JsonObject login = new JsonObject();
        synchronized (state) {
            for (JsonElement user : state.getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("id").getAsLong() == userId) {
                    login.add("user", user.deepCopy());
                }
            }
        }
        PreferencesUtils.setUserInfo(new Gson().fromJson(login, LoginBean.class));
    }

    /** Waits for the activity that the screen starts and builds it from that intent. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent[] started = new Intent[1];
        // Polls until a started intent appears; the one-element array carries it out of the
        // lambda. Each call to getNextStartedActivity takes the intent off the queue, so a
        // screen's intent can be read only once.
        Wait.until(type.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails here, on the wrong component, rather than later on a wrong screen.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so it is visible when
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Comes back to a screen that started another one. */
    private void backTo(Activity activity) {
        // Pause then resume gives the screen the calls it gets when a screen it started closes,
        // and settling lets any loading it starts finish. Only screens built through start have a
        // controller here.
        controllers.get(activity).pause().resume();
        Wait.settle();
    }

    /** The shop's own "my" page, opened from the shop home that the Beauty tab's banner opens. */
    private BusinessSetActivity myShopPage() {
        BusinessActivity shop = next(tapTheBeautyBanner(), BusinessActivity.class);
        tap(shop.findViewById(R.id.tv_right));
        return next(shop, BusinessSetActivity.class);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    private static Dialog dialog() {
        // Waits for the latest dialog to be showing, since dialogs open after the tap that asks
        // for them.
        Wait.until("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the item in the list dialog (the picker) now showing. */
    private static void pick(String item) {
        // Waits until the latest dialog is an AlertDialog listing the item, so each successive
        // pick waits for the next level's picker, then clicks that item by its index.
        Wait.until("the choice " + item, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && Arrays.asList(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems()).contains(item));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).clickOnItem(Arrays.asList(shadowOf(picker).getItems()).indexOf(item));
        Wait.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The first shown view under root that matches. */
    private static View find(View root, Predicate<View> match) {
        // isShown is false for any view with a hidden or detached ancestor, so a hidden subtree
        // yields no match even though its children are still visited.
        if (root.isShown() && match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View text(View root, String text) {
        // contentEquals compares any CharSequence, so styled text matches the plain string too.
        return find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** Taps the shown text (or the nearest clickable view around it), waiting for it to appear. */
    private static void tap(View root, String label) {
        View[] found = new View[1];
        Wait.until("\"" + label + "\"", () -> (found[0] = text(root, label)) != null);
        tap(found[0]);
    }

    /** Taps the view with the id in the row (list item, grid cell) that shows the text. */
    private static void tap(View root, String rowText, int id) {
        tap(button(root, rowText, id));
    }

    /** Waits for the row (list item, grid cell) that shows the text, and returns the view with the id in it. */
    private static View button(View root, String rowText, int id) {
        View[] found = new View[1];
        Wait.until("\"" + rowText + "\"", () -> (found[0] = text(root, rowText)) != null);
        // Climbs from the text view one parent at a time and searches each ancestor for the id.
        // The first ancestor holding it is the row, so in a list of orders this finds the button
        // in the row that shows the name, not another row's.
        View row = found[0];
        View target = null;
        while (target == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
            target = find(row, view -> view.getId() == id);
        }
        // Reached when the climb hits the root without finding the id.
        assertNotNull("no view " + id + " by " + rowText, target);
        return target;
    }

    private static void tap(View view) {
        View target = view;
        // Climbs to the first view with a click listener, so tapping a label reaches its clickable
        // row or button.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // performClick returns true only when a listener ran, so a tap that did nothing fails
        // here.
        assertTrue(target.performClick());
        Wait.settle();
    }

    private static void assertToast(String text) {
        // String.valueOf turns a null toast text into "null", so the comparison never throws
        // before a toast appears.
        Wait.until("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The protected buttons refuse a second tap within a second. */
    private static void pause() {
        try {
            // 1100 ms is just over the one second the protected buttons wait between taps.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private JsonObject order(String payNo) {
        synchronized (state) {
            for (JsonElement order : state.getAsJsonArray("shopOrders")) {
                if (payNo.equals(order.getAsJsonObject().get("payNo").getAsString())) {
                    return order.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private JsonObject lastOrder() {
        synchronized (state) {
            // The last order in the array, taken as the one just created; this throws when there
            // are no orders.
            return state.getAsJsonArray("shopOrders").get(state.getAsJsonArray("shopOrders").size() - 1)
                    .getAsJsonObject().deepCopy();
        }
    }

    /** What the payment service does when the payer pays: it tells the shop's server. */
    private static void paymentServiceNotifies(String payNo) throws IOException {
        // Sends the same success callback the payment service would: trade_status TRADE_SUCCESS
        // with out_trade_no set to the pay number; the server must answer 200.
        URL url = new URL(Server.get().url() + "/dangJian/app/jxfh/alipayNotify?trade_status=TRADE_SUCCESS&out_trade_no=" + payNo);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Opens the Beauty tab and taps its banner, which asks the back end whether the shop is open. */
    private static MainActivity tapTheBeautyBanner() {
        // Builds a fresh MainActivity on each call, so the check of started activities only sees
        // what this banner tap starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_beauty);
        tap(root(main), "党建引领乡村振兴 · 特色农产品展销");
        return main;
    }

    @Test
    public void theBannerOpensTheShopOnlyWhenItIsOpenAndForAUser() {
        // With no user stored yet, the banner leads to the log-in screen.
        started(tapTheBeautyBanner(), LoginActivity.class);
        logIn(BUYER);
        synchronized (state) {
            // Closes the shop for this check; the finally block reopens it even if the assertion
            // fails, so later tests find it open.
            state.getAsJsonObject("shop").addProperty("open", false);
        }
        try {
            MainActivity main = tapTheBeautyBanner();
            Wait.settle();
            // A closed shop starts no screen at all.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            synchronized (state) {
                state.getAsJsonObject("shop").addProperty("open", true);
            }
        }
    }

    @Test
    public void buyFromTheBeautyTabAndPay() throws IOException {
        logIn(BUYER);
        MainActivity main = tapTheBeautyBanner();
        BusinessActivity shop = next(main, BusinessActivity.class);
        tap(root(shop), "东关村党支部领办，种植富硒苹果、小米，带动120余户增收。", R.id.ll_more);
        ProductListActivity list = next(shop, ProductListActivity.class);
        tap(root(list), "有机小米", R.id.tv_info);
        ProductInfoActivity goods = next(list, ProductInfoActivity.class);
        Wait.until("the goods", () -> "有机小米".contentEquals(((TextView) goods.findViewById(R.id.tv_title)).getText()));
        tap(goods.findViewById(R.id.tv_buy));
        Dialog quantity = dialog();
        // Raises the quantity once from its starting value before confirming.
        tap(quantity.findViewById(R.id.l_add));
        tap(quantity.findViewById(R.id.tv_ok));
        OrderEnsureActivity ensure = next(goods, OrderEnsureActivity.class);
        Wait.until("the default address", () -> ((TextView) ensure.findViewById(R.id.tv_address)).getText().toString().contains("建设北大街12号"));
        // The confirm button is protected, so the test waits out the second since its earlier
        // taps.
        pause();
        tap(ensure.findViewById(R.id.tv_ok));
        OrderPaymentActivity payment = next(ensure, OrderPaymentActivity.class);
        String payNo = lastOrder().get("payNo").getAsString();
        // Status 1 is an unpaid order; after payment it becomes 2, after shipping 3 and after a
        // refund 4, as the other tests check.
        assertEquals(1, lastOrder().get("status").getAsInt());
        assertEquals("51.60", lastOrder().get("payMoney").getAsString());

        pause();
        // With no test answer set, PayTask reports a failure and the order stays unpaid.
        tap(payment.findViewById(R.id.tv_pay));
        assertToast("支付失败！！");
        assertEquals(1, order(payNo).get("status").getAsInt());

        // A success needs both the SDK's answer 9000 and the server's notification, so both are in
        // place before the second tap.
        PayTask.setTestAnswer(Collections.singletonMap("resultStatus", "9000"));
        paymentServiceNotifies(payNo);
        pause();
        tap(payment.findViewById(R.id.tv_pay));
        PayResultActivity result = next(payment, PayResultActivity.class);
        tap(result.findViewById(R.id.button_pay_done));
        MyOrderActivity orders = next(result, MyOrderActivity.class);
        Wait.until("the paid order", () -> text(root(orders), "待发货") != null);
        assertEquals(2, order(payNo).get("status").getAsInt());
    }

    private JsonObject address(String detail) {
        synchronized (state) {
            for (JsonElement address : state.getAsJsonArray("shopAddresses")) {
                if (detail.equals(address.getAsJsonObject().get("address").getAsString())) {
                    return address.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    @Test
    public void addressesWithTheRegionPickers() {
        logIn(BUYER);
        BusinessSetActivity mine = myShopPage();
        tap(root(mine), "收货地址");
        AddressListActivity list = next(mine, AddressListActivity.class);
        Wait.until("the saved address", () -> text(root(list), "河北省石家庄市长安区建设北大街12号") != null);

        tap(list.findViewById(R.id.tv_ok));
        AddAddressActivity add = next(list, AddAddressActivity.class);
        type(add, R.id.edt_name, "王秀英");
        type(add, R.id.edt_phone, "13912345678");
        type(add, R.id.edt_detail, "裕华路8号");
        tap(add.findViewById(R.id.tv_city));
        // The pickers come one after another, province, then city, then district; the field joins
        // the three with "、".
        pick("河北省");
        pick("保定市");
        pick("莲池区");
        assertEquals("河北省、保定市、莲池区", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());
        tap(add.findViewById(R.id.tv_ok));
        Wait.until("the address saved", add::isFinishing);
        JsonObject added = address("裕华路8号");
        // The server stores the city under "county" and the district under "town", for example 保定市
        // in county.
        assertEquals("保定市", added.get("county").getAsString());
        assertEquals("莲池区", added.get("town").getAsString());
        assertEquals(0, added.get("flag").getAsInt());

        // Returning to the list lets it reload, so the new address is shown.
        backTo(list);
        tap(root(list), "河北省保定市莲池区裕华路8号", R.id.ll_default);
        // Making the new address the default sets its flag to 1 and drops the old default to 0,
        // leaving one default.
        Wait.until("the new default", () -> address("裕华路8号").get("flag").getAsInt() == 1);
        assertEquals(0, address("建设北大街12号").get("flag").getAsInt());

        tap(root(list), "河北省保定市莲池区裕华路8号", R.id.tv_edit);
        AddAddressActivity edit = next(list, AddAddressActivity.class);
        assertEquals("王秀英", ((EditText) edit.findViewById(R.id.edt_name)).getText().toString());
        type(edit, R.id.edt_detail, "裕华路9号");
        tap(edit.findViewById(R.id.tv_ok));
        Wait.until("the address edited", edit::isFinishing);
        // An edit keeps the address's id, so it updates the entry instead of adding another.
        assertEquals(added.get("id"), address("裕华路9号").get("id"));

        backTo(list);
        tap(root(list), "河北省保定市莲池区裕华路9号", R.id.tv_delete);
        tap(root(dialog()), "确定");
        Wait.until("the address deleted", () -> address("裕华路9号") == null);
        Wait.until("the list without it", () -> text(root(list), "河北省保定市莲池区裕华路9号") == null);
    }

    @Test
    public void orderingWithoutAnAddressIsRefused() {
        // This user has no saved address, which is why the confirm screen shows the no-address
        // text.
        logIn(SELLER);
        Intent intent = new Intent().putExtra("id", 11);
        ProductInfoActivity goods = start(ProductInfoActivity.class, intent);
        Wait.until("the goods", () -> "富硒红富士苹果".contentEquals(((TextView) goods.findViewById(R.id.tv_title)).getText()));
        tap(goods.findViewById(R.id.tv_buy));
        tap(dialog().findViewById(R.id.tv_ok));
        OrderEnsureActivity ensure = next(goods, OrderEnsureActivity.class);
        Wait.until("no address", () -> text(root(ensure), "暂无收货地址，点击添加地址") != null);
        // The order count is taken before the tap so the refusal can be shown to create no order.
        int orders;
        synchronized (state) {
            orders = state.getAsJsonArray("shopOrders").size();
        }
        pause();
        tap(ensure.findViewById(R.id.tv_ok));
        assertToast("收货地址不能为空！");
        Wait.settle();
        synchronized (state) {
            assertEquals(orders, state.getAsJsonArray("shopOrders").size());
        }
    }

    @Test
    public void aVideoInTheGoodsBannerOpensThePlayer() throws Exception {
        logIn(BUYER);
        String video = Server.get().url() + "/media/201.mp4";
        // The banner change to goods 11 is made within Session.keep's scope, which
        // try-with-resources closes at the end.
        try (AutoCloseable kept = Session.keep("shopGoods")) {
            synchronized (state) {
                JsonArray banner = new JsonArray();
                banner.add(video);
                state.getAsJsonArray("shopGoods").get(0).getAsJsonObject().add("banner", banner); // goods 11
            }
            ProductInfoActivity goods = start(ProductInfoActivity.class, new Intent().putExtra("id", 11));
            Wait.until("the goods", () -> "富硒红富士苹果".contentEquals(((TextView) goods.findViewById(R.id.tv_title)).getText()));
            tap(find(goods.findViewById(R.id.banner), view -> view.getId() == R.id.iv_banner_img));
            // The player gets the video's URL in the "location" extra.
            assertEquals(video, started(goods, MediaActivity2.class).getStringExtra("location"));
        }
    }

    @Test
    public void aSeededOrderIsPaidThenRefunded() throws IOException {
        logIn(BUYER);
        BusinessSetActivity mine = myShopPage();
        // A buyer's page keeps the seller section hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_seller).getVisibility());
        tap(root(mine), "我的订单");
        MyOrderActivity unpaid = next(mine, MyOrderActivity.class);
        // The seeded order HB00000002 is unpaid at first, so this button pays; PayTask must
        // receive that order's stored orderString.
        tap(root(unpaid), "手工红薯粉条", R.id.tv_backmoney);
        assertToast("支付失败！！");
        assertEquals(order("HB00000002").get("orderString").getAsString(), PayTask.lastOrderInfo());

        paymentServiceNotifies("HB00000002");
        pause();
        tap(root(mine), "我的订单");
        MyOrderActivity orders = next(mine, MyOrderActivity.class);
        // Once the server has marked the order paid, the same button on a freshly opened list
        // leads to the refund screen.
        tap(root(orders), "手工红薯粉条", R.id.tv_backmoney);
        RefundActivity refund = next(orders, RefundActivity.class);
        assertEquals("x1", ((TextView) refund.findViewById(R.id.tv_count)).getText().toString());

        pause();
        tap(refund.findViewById(R.id.tv_ok));
        // A refund without a reason is refused before anything is sent.
        assertToast("请选择退货原因！");

        tap(refund.findViewById(R.id.tv_reason));
        Dialog reasons = dialog();
        tap(root(reasons), "商家未按时发货", R.id.iv_check);
        tap(reasons.findViewById(R.id.tv_ok));
        assertEquals("商家未按时发货", ((TextView) refund.findViewById(R.id.tv_reason)).getText().toString());
        type(refund, R.id.edt_des, "等不及了");
        pause();
        tap(refund.findViewById(R.id.tv_ok));
        Wait.until("the refund", refund::isFinishing);
        JsonObject order = order("HB00000002");
        assertEquals(4, order.get("status").getAsInt());
        assertEquals("商家未按时发货", order.getAsJsonObject("refund").get("reason").getAsString());
        // The refund amount is the order's total: one item at 19.90.
        assertEquals("19.90", order.getAsJsonObject("refund").get("amount").getAsString());
        tap(root(orders), "手工红薯粉条", R.id.tv_status);
        Wait.until("the refunded order", () -> text(root(orders), "已退款") != null);
    }

    @Test
    public void answersThatArriveAfterTheOrdersAreLeftAreDropped() throws Exception {
        logIn(BUYER);
        try (AutoCloseable kept = Session.keep("shopOrders")) {
            synchronized (state) {
                state.getAsJsonArray("shopOrders").get(1).getAsJsonObject().addProperty("status", 1); // 手工红薯粉条, unpaid
            }
            BusinessSetActivity mine = myShopPage();
            tap(root(mine), "我的订单");
            MyOrderActivity orders = next(mine, MyOrderActivity.class);
            ((ViewPager2) orders.findViewById(R.id.vp)).setCurrentItem(1, false); // 待付款
            Wait.settle();
            View pay = null;
            // Finds the unpaid-orders page among the fragments and the pay button in the row of
            // this order.
            for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
                if (page instanceof FragmentPayingOrder) {
                    pay = button(page.getView(), "手工红薯粉条", R.id.tv_backmoney);
                }
            }
            View item = pay;
            // Climbs to the item view that sits directly under the RecyclerView, the view whose
            // click asks for the order's address.
            while (!(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            assertTrue(item.performClick()); // the order's address
            assertTrue(pay.performClick());
            pause(); // the address and the payment answer while the screen is still there
            // Destroys the order screen before the answers are handled; the status must stay 1,
            // showing that late answers start no payment.
            controllers.get(orders).pause().stop().destroy();
            Wait.settle();
            assertEquals(1, order("HB00000002").get("status").getAsInt());
        }
    }

    @Test
    public void anOrderOfThreeShowsItsTotalWithTwoDecimals() throws Exception {
        logIn(BUYER);
        try (AutoCloseable kept = Session.keep("shopOrders")) {
            synchronized (state) {
                state.getAsJsonArray("shopOrders").get(1).getAsJsonObject().addProperty("numbers", 3); // 手工红薯粉条, 19.90
            }
            BusinessSetActivity mine = myShopPage();
            tap(root(mine), "我的订单");
            MyOrderActivity orders = next(mine, MyOrderActivity.class);
            Wait.until("the order", () -> text(root(orders), "手工红薯粉条") != null);
            // 3 × 19.90 = 59.70, shown with two decimals; on failure the message lists every text
            // on the screen.
            assertNotNull(Screen.texts(root(orders)).toString(), text(root(orders), "共1件商品，合计￥59.70"));
        }
    }

    @Test
    public void sellerShipsWithAScannedTrackingNumber() throws IOException {
        // Marks HB00000001 paid first so it appears among the seller's orders waiting to be
        // shipped.
        paymentServiceNotifies("HB00000001");
        logIn(SELLER);
        BusinessSetActivity mine = myShopPage();
        tap(root(mine), "我是卖家");
        MyOrderActivity orders = next(mine, MyOrderActivity.class);
        tap(root(orders), "富硒红富士苹果", R.id.tv_backmoney);
        SendGoodsActivity ship = next(orders, SendGoodsActivity.class);
        Wait.until("the consignee", () -> text(root(ship), "张建国 13800000001") != null);

        tap(ship.findViewById(R.id.tv_ok));
        // Shipping with an empty tracking number is refused.
        assertToast("请输入发货单号！");

        tap(ship.findViewById(R.id.iv_scan));
        ScanActivity scan = next(ship, ScanActivity.class);
        // The scan screen's text field takes the code directly; confirming hands it back into the
        // shipping screen's field.
        type(scan, R.id.edt_code, "SF1234567890");
        tap(scan.findViewById(R.id.tv_ok));
        assertEquals("SF1234567890", ((EditText) ship.findViewById(R.id.edt_content)).getText().toString());
        tap(ship.findViewById(R.id.tv_ok));
        tap(root(dialog()), "确定");
        Wait.until("the shipping", ship::isFinishing);
        JsonObject order = order("HB00000001");
        // Shipping sets status 3 and stores the tracking number under "logistics".
        assertEquals(3, order.get("status").getAsInt());
        assertEquals("SF1234567890", order.get("logistics").getAsString());

        tap(root(orders), "富硒红富士苹果", R.id.tv_wuliu);
        WebActivity2 logistics = next(orders, WebActivity2.class);
        synchronized (state) {
            // The tracking button opens WebActivity2 on the logistics page configured in the
            // server's state.
            assertEquals(state.get("shopLogistics").getAsString(), logistics.getIntent().getStringExtra("location"));
        }
    }
}
