/*
 * Places orders through the app's Retrofit API for the signed-in user and moves them to paid or
 * complete on the test server. It checks how OrderActivity shows each status, how its row buttons
 * repay, cancel and open OrderDetailActivity, and that the detail screen saves a picture to the
 * gallery. placeOrder relies on the server listing the newest order first, and the row tests read
 * rows in that order. Other tests swap the stored token to show orders belong to one user, and
 * check that each guest bind dialog closes only itself.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilia.signature.ui.OrderActivity;
import com.ralrilia.signature.ui.OrderDetailActivity;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.bean.OrderModel;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.base.model.ApiService;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Job 7: OrderActivity rows, cancel, repay, OrderDetailActivity download; orders per user. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestSupport {
    /** Places a master order through the app's API for the signed-in user; returns its id. */
    static String placeOrder(String seriesId, String fontIds) {
        // Font ids are a comma-terminated list such as "101,103,"; the pay type is "ali".
        BaseModel<?> r = RetrofitHelper.getInstance().payOrder("master", seriesId, fontIds, "", "张三", "",
                "13800138000", "ali").blockingFirst();
        // A failed placement fails the test with the server's message.
        assertTrue(r.getMsg(), r.isSuccess());
        // The list comes newest first, so entry 0 is the order just placed.
        return RetrofitHelper.getInstance().getOrderList().blockingFirst().getData().get(0).getOrder_id();
    }

    private static List<String> ids(BaseModel<List<OrderModel>> list) {
        List<String> ids = new ArrayList<>();
        for (OrderModel o : list.getData()) {
            ids.add(o.getOrder_id());
        }
        return ids;
    }

    private static OrderActivity openOrders(int rows) {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Waits for the rows to be laid out as well as loaded, because row reads view holders that
        // exist only for laid-out rows.
        assertTrue(AppTestSupport.await(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows));
        return activity;
    }

    private static View row(OrderActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Returns null for a position that has no laid-out row, so this throws; that is why two
        // tests ask for a taller screen.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for three rows
    public void rowsFollowOrderStatus() {
        signIn();
        placeOrder("11", "101,");
        // Three orders: the first stays unpaid, the second becomes paid and shows as being made,
        // and the third is completed.
        String making = placeOrder("11", "102,");
        String done = placeOrder("12", "101,103,");
        AppTestSupport.server.markPaid(making);
        AppTestSupport.server.complete(done);
        OrderActivity activity = openOrders(3);

        View doneRow = row(activity, 0); // newest first
        assertEquals("已完成", text(doneRow, R.id.tv_order_status));
        assertEquals("下载签名", text(doneRow, R.id.bt_order_0));
        assertEquals(View.GONE, doneRow.findViewById(R.id.bt_order_1).getVisibility());
        // The completed order names both of its fonts, 101 and 103, joined in one description.
        assertEquals("艺术签、连笔签", text(doneRow, R.id.tv_goods_desc));

        View makingRow = row(activity, 1);
        assertEquals("制作中", text(makingRow, R.id.tv_order_status));
        assertEquals(View.GONE, makingRow.findViewById(R.id.bt_order_0).getVisibility());
        assertEquals(View.VISIBLE, makingRow.findViewById(R.id.tv_finish_time).getVisibility());

        View unpaidRow = row(activity, 2);
        assertEquals("待支付", text(unpaidRow, R.id.tv_order_status));
        assertEquals("取消订单", text(unpaidRow, R.id.bt_order_0));
        assertEquals("确认支付", text(unpaidRow, R.id.bt_order_1));
        // An unpaid order shows 29.90 for one master font in series 11.
        assertEquals("￥29.90", text(unpaidRow, R.id.tv_goods_price));
    }

    @Test
    public void unpaidOrderRepaysUnpaidAndCancelRemovesIt() {
        signIn();
        String id = placeOrder("11", "101,");
        OrderActivity activity = openOrders(1);

        row(activity, 0).findViewById(R.id.bt_order_1).performClick();
        // getRootView climbs from the radio group to the whole pay dialog, so its price and
        // confirm button can be reached.
        View pay = ShadowDialog.getLatestDialog().findViewById(R.id.rg_pay_type).getRootView();
        assertEquals("需支付：￥29.90", ((TextView) pay.findViewById(R.id.tv_show_price)).getText().toString());
        pay.findViewById(R.id.bt_confirm).performClick();
        // Payment cannot finish under Robolectric and ends in the cancel toast, leaving the order
        // at status 1, unpaid.
        assertTrue(AppTestSupport.await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, AppTestSupport.server.order(id).order_status);

        row(activity, 0).findViewById(R.id.bt_order_0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the cancel dialog deletes the order on the server.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server deletion and the empty-list view are awaited, since the list refresh is
        // async.
        assertTrue(AppTestSupport.await(() -> AppTestSupport.server.order(id) == null
                && activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
    }

    @Test
    public void completedOrderDownloadsItsMedia() throws Exception {
        signIn();
        String id = placeOrder("11", "104,");
        AppTestSupport.server.complete(id);
        OrderActivity activity = openOrders(1);
        row(activity, 0).findViewById(R.id.bt_order_0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("order_id"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        RecyclerView pics = detail.findViewById(R.id.rv_pics);
        // Order 104 yields three pictures, and the first must be laid out before its download
        // button is clicked.
        assertTrue(AppTestSupport.await(() -> pics.getAdapter().getItemCount() == 3 && pics.getChildCount() > 0));
        assertEquals("订单编号：" + AppTestSupport.server.order(id).trade_no,
                ((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString());

        // Permissions for both newer and older storage APIs are granted, so the save works at any
        // SDK level.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/sign.png");
        // Deleted first, so a file left by an earlier run cannot make the comparison pass.
        saved.delete();
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_download).performClick();
        assertTrue(AppTestSupport.await(() -> "下载完成，文件已保存至您的相册。".equals(ShadowToast.getTextOfLatestToast())));
        // The saved bytes must equal the file the test server serves, read by a path relative to
        // the working directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/files/media/sign.png").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void ordersArePerUserAndNeedAToken() {
        UserModel a = signIn();
        String orderA = placeOrder("11", "101,");
        // A second signIn stores a new user's token, and the calls below run as that user.
        signIn();
        String orderB = placeOrder("11", "102,");
        ApiService api = RetrofitHelper.getInstance();
        List<String> listB = ids(api.getOrderList().blockingFirst());
        assertTrue(listB.contains(orderB));
        assertFalse(listB.contains(orderA));
        // Another user's order is answered with 404, and deleting or repaying it fails.
        assertEquals(404, api.getOrderInfo(orderA).blockingFirst().getCode());
        assertFalse(api.orderDel(orderA).blockingFirst().isSuccess());
        assertFalse(api.repayOrder(orderA, "ali").blockingFirst().isSuccess());
        // The refused delete left the first user's order on the server.
        assertNotNull(AppTestSupport.server.order(orderA));

        // Storing the first user's token again makes the same API return only that user's orders.
        PreferenceConfig.setKeyValue(Constant.TOKEN_OF_LOGIN, a.getToken());
        List<String> listA = ids(api.getOrderList().blockingFirst());
        assertTrue(listA.contains(orderA));
        assertFalse(listA.contains(orderB));

        PreferenceConfig.setKeyValue(Constant.TOKEN_OF_LOGIN, "");
        BaseModel<List<OrderModel>> none = api.getOrderList().blockingFirst();
        // An empty token gets 401 and no data, not an empty list.
        assertEquals(401, none.getCode());
        assertNull(none.getData());
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for two rows
    public void reboundRowShowsOnlyItsOwnStatus() {
        signIn();
        AppTestSupport.server.markPaid(placeOrder("11", "101,"));
        OrderActivity activity = openOrders(1);
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.tv_finish_time).getVisibility());

        placeOrder("11", "102,");
        // refreshOrder reloads the list, so the row at position 0 now shows the new unpaid order.
        activity.refreshOrder();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.await(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2));
        View unpaidRow = row(activity, 0); // the row that showed the paid order
        assertEquals("待支付", text(unpaidRow, R.id.tv_order_status));
        // Both buttons are visible again, so the row does not keep the hidden state it had for the
        // paid order.
        assertEquals(View.VISIBLE, unpaidRow.findViewById(R.id.bt_order_0).getVisibility());
        assertEquals(View.VISIBLE, unpaidRow.findViewById(R.id.bt_order_1).getVisibility());
    }

    @Test
    public void eachBindDialogClosesItself() {
        Robolectric.buildActivity(OrderActivity.class).setup(); // a guest: the bind dialog shows
        Dialog first = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(OrderActivity.class).setup();
        Dialog second = ShadowDialog.getLatestDialog();
        // Cancelling the first dialog closes only that one; the second, from another activity,
        // stays open.
        first.findViewById(R.id.tv_cancel).performClick();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }
}
