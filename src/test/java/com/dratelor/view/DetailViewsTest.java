/*
 * Exercises, under Robolectric, the record-detail adapters, the more and check popups, the confirm
 * dialog and the segment toggle against record data fetched from the local shop server. setUp
 * starts that server through Host.startServer and gives each test a fresh activity whose content
 * is a bare FrameLayout used as the popup anchor. details(id) makes a real request and blocks by
 * pumping the main looper with Host.runUntil until the reply arrives. Every popup and dialog
 * reports into the one shared callback, which appends to results, so tests assert on the order and
 * count of callbacks. Each popup is reached through Robolectric's latest-popup shadow right after
 * it is shown.
 */
package com.dratelor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetia.jkvideo_player.R;
import com.dratelor.adapter.CheckListAdapter;
import com.dratelor.adapter.OperateListAdapter;
import com.dratelor.adapter.OrderListAdapter;
import com.dratelor.network.base.BaseObserver;
import com.dratelor.network.base.RetrofitFactory;
import com.dratelor.network.response.InoutDetailResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.Host;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The in-store record's detail lists, its dialog and popups, and the sort toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailViewsTest {
    private Activity activity;
    private View anchor;
    /**
     * Ordered log of every callback result in this test; JUnit builds a new test instance per
     * method, so it starts empty each time.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // startServer only builds a server when cloud.url is unset, so after the first test every
        // later call reuses that server and the port argument is ignored.
        Host.startServer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Making the anchor the content view puts it in the activity's window before any popup is
        // shown against it.
        anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
    }

    /**
     * Records what a popup or the dialog hands back, both having the same two callbacks.
     */
    private class Callback implements CustomPopupWindow.OnPopupWindowCallback, ConfirmDialog.OnDialogCallback {
        @Override
        public void onNegative(String result) {
            // The prefix keeps negative results apart from positive strings in the same list, e.g.
            // cancelling the dialog logs "negative 取消".
            results.add("negative " + result);
        }

        @Override
        public void onPositive(Object result) {
            results.add(result);
        }
    }

    /**
     * One instance serves every popup and the dialog in a test, so their results interleave in one
     * list.
     */
    private final Callback callback = new Callback();

    private InoutDetailResponse details(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        List<InoutDetailResponse> reply = new ArrayList<>();
        // The reply is observed on the main thread, so it only lands when the main looper runs;
        // the list holds it because the anonymous callback can only reach effectively final
        // locals.
        RetrofitFactory.getMainApi().getInoutRecordDetail(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new BaseObserver.OnCallback<InoutDetailResponse>() {
                    @Override
                    public void onCall(InoutDetailResponse data) {
                        reply.add(data);
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                }));
        assertTrue(Host.runUntil(() -> !reply.isEmpty(), 5000));
        return reply.get(0);
    }

    /**
     * The id must name a TextView inside row; any other view type fails the cast.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersShowTheirStatusAndGoodsRows() {
        OrderListAdapter adapter = new OrderListAdapter(activity);
        adapter.setNewData(details(1).getResult().orderDetails);
        View paid = adapter.getView(0, null, null);
        assertEquals("订单号：T202612010001", text(paid, R.id.orderNo));
        assertEquals("[已支付]", text(paid, R.id.orderStatus));
        assertEquals("总额：¥23.5", text(paid, R.id.orderAmount));
        LinearLayout goods = paid.findViewById(R.id.llt_goodsDetail);
        assertEquals(2, goods.getChildCount());
        assertEquals("Green tea", text(goods.getChildAt(0), R.id.goodsName));
        // The count cell shows unit price x quantity and the amount cell their product to two
        // decimals: 4.5 x 3 gives ￥13.50.
        assertEquals("4.5x3", text(goods.getChildAt(0), R.id.goodsCount));
        assertEquals("￥13.50", text(goods.getChildAt(0), R.id.goodsAmount));
        // Passing the paid row back as convertView checks that the goods container is rebuilt: one
        // child, not three appended to the old two.
        View unpaid = adapter.getView(1, paid, null);
        assertEquals("[未支付]", text(unpaid, R.id.orderStatus));
        assertEquals(1, ((ViewGroup) unpaid.findViewById(R.id.llt_goodsDetail)).getChildCount());
    }

    @Test
    public void theMorePopupLocksTheDoorEndsTheRecordAndRefreshes() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", 1);
        CustomPopupUtil.showMorePopupWindow(activity, anchor, params, callback);
        CustomPopupWindow popup = (CustomPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getView(R.id.tv_lockDoor).performClick();
        assertTrue(Host.runUntil(() -> !popup.isShowing(), 5000));
        assertEquals("SUCCESS", results.get(0));
        // The popup writes deviceStatus into the caller's own map, and the next two shows reuse
        // that mutated map.
        assertEquals(1, params.get("deviceStatus"));

        CustomPopupUtil.showMorePopupWindow(activity, anchor, params, callback);
        CustomPopupWindow second = (CustomPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        second.getView(R.id.tv_stopTask).performClick();
        assertTrue(Host.runUntil(() -> !second.isShowing(), 5000));

        // Re-fetching record 1 shows both actions recorded by the server in the order they were
        // performed.
        OperateListAdapter operations = new OperateListAdapter(activity);
        operations.setNewData(details(1).getResult().operationRecords);
        assertEquals("[锁门]", text(operations.getView(0, null, null), R.id.operateName));
        assertEquals("[结束任务]", text(operations.getView(1, null, null), R.id.operateName));

        CustomPopupUtil.showMorePopupWindow(activity, anchor, params, callback);
        CustomPopupWindow third = (CustomPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        third.getView(R.id.tv_refresh).performClick();
        // Refresh closes the popup synchronously, without a request, and its result is the third
        // one after the two SUCCESS entries.
        assertFalse(third.isShowing());
        assertEquals(3, results.size());
    }

    @Test
    public void aFailedPopupRequestShowsItsMessageAndStaysOpen() {
        Map<String, Object> params = new HashMap<>();
        // No record has id 999, so the server answers with an error message.
        params.put("id", 999);
        CustomPopupUtil.showMorePopupWindow(activity, anchor, params, callback);
        CustomPopupWindow popup = (CustomPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getView(R.id.tv_stopTask).performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("记录不存在"), 5000));
        assertTrue(popup.isShowing());
        // On failure the callback is never called and the popup stays up for another try.
        assertTrue(results.isEmpty());
    }

    @Test
    public void theCheckPopupSendsTheReasonAndTheCheckRowShowsIt() {
        CheckListAdapter adapter = new CheckListAdapter(activity);
        // Record 1 has not been checked, so this adapter holds rows with no check data.
        adapter.setNewData(details(1).getResult().inOutRecord);
        Map<String, Object> params = new HashMap<>();
        params.put("id", 2);
        params.put("operatorId", 12);
        CustomPopupUtil.showCheckPopupWindow(activity, anchor, params, callback);
        CustomPopupWindow popup = (CustomPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getView(R.id.btn_check).performClick();
        assertTrue(ShadowToast.showedToast("请输入核查内容"));
        // An empty reason is rejected before any request, and the map is left without a reason
        // key.
        assertFalse(params.containsKey("reason"));
        ((EditText) popup.getView(R.id.edt_check)).setText("货架空");
        // The counter shows typed length over the limit: the three characters of 货架空 give 3/200.
        assertEquals("3/200", ((TextView) popup.getView(R.id.tv_checkCount)).getText().toString());
        popup.getView(R.id.btn_check).performClick();
        assertTrue(Host.runUntil(() -> !popup.isShowing(), 5000));
        assertEquals("SUCCESS", results.get(0));

        CheckListAdapter checked = new CheckListAdapter(activity);
        // Record 2 now carries the reason and operator id that the popup just sent.
        checked.setNewData(details(2).getResult().inOutRecord);
        View row = checked.getView(0, null, null);
        assertEquals("货架空", text(row, R.id.remark));
        assertEquals("操作人：12", text(row, R.id.checkOperate));
        // Rebinding the checked row from the unchecked adapter checks that both fields are reset
        // rather than keeping stale text.
        adapter.getView(0, row, null);
        assertEquals("暂无核查记录", text(row, R.id.remark));
        assertEquals("", text(row, R.id.checkOperate));
    }

    @Test
    public void theConfirmDialogHandsItsTextToTheCallback() {
        // The second and third arguments fill the title and prefill the editable content.
        ConfirmDialog dialog = new ConfirmDialog(activity, "备注", "原因", callback);
        dialog.show();
        assertEquals("备注", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        EditText content = dialog.findViewById(R.id.content);
        assertEquals("原因", content.getText().toString());
        content.setText("原因已查明");
        // Confirm passes the edited text, not the prefilled one, as the positive result and
        // dismisses the dialog.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("原因已查明", results.get(0));
        assertFalse(dialog.isShowing());
        // Re-showing the same dialog checks that cancel reports the cancel label as a negative
        // result.
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("negative 取消", results.get(1));
    }

    @Test
    public void theSegmentsReportDescendingOnTheLeftAndAscendingOnTheRight() {
        SegmentView segments = new SegmentView(activity);
        segments.setOnSegmentViewClickListener((view, sort) -> results.add(sort));
        // Right is clicked first, then left, so results hold false then true.
        segments.getChildAt(1).performClick();
        segments.getChildAt(0).performClick();
        assertEquals(false, results.get(0));
        assertEquals(true, results.get(1));
        // Only the last clicked segment is selected and takes the primary colour; the other turns
        // grey.
        assertTrue(segments.getChildAt(0).isSelected());
        assertEquals(activity.getColor(R.color.colorPrimary), ((TextView) segments.getChildAt(0)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.colorGray), ((TextView) segments.getChildAt(1)).getCurrentTextColor());
    }
}
