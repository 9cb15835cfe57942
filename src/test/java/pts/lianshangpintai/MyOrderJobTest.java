/*
 * Drives the my-orders screen in Robolectric against the backend that CartJobTest.post and
 * JobTest's login reach. One test walks the status tabs, the row action buttons, pull to refresh,
 * paging, delete, refund and receipt. The other checks buttons that do nothing and server replies
 * that refuse a move. open fills token, a and lv, which every other helper reads, so it must run
 * first in each test. tab and ids turn the list into id:status_id strings so a whole list state
 * compares in one assertion, and status asks the server directly whether a change was stored.
 */
package pts.lianshangpintai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static pts.lianshangpintai.CartJobTest.clickForToast;
import static pts.lianshangpintai.CartJobTest.post;
import static pts.lianshangpintai.CartJobTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.MyOrderListItemBean;
import pts.lianshangpintai.namespace.MyOrderActivity;
import pts.lianshangpintai.namespace.OrderDetailActivity;
import pts.lianshangpintai.namespace1031.R;

/** My orders job (MyOrderActivity): status tabs, pull to refresh, paging, delete, refund, receipt, detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyOrderJobTest extends JobTest {

    /**
     * Login token from open, sent with each direct server query in status and in the inline posts.
     */
    private String token;
    private Activity a;
    private ListView lv;

    /** Drags a finger dy pixels over the view, as a pull down (dy > 0) or up (dy < 0). */
    static void drag(View v, int dy) {
        // Sends four events 50 ms apart, all at x 100: down, a move halfway, a move to the end,
        // and up at the end point.
        long t = SystemClock.uptimeMillis();
        // A pull down starts 20 px below the top and a pull up starts 20 px above the bottom. For
        // example, dy -300 on a 1000 px view runs from 980 to 680.
        int y = dy > 0 ? 20 : v.getHeight() - 20;
        // The last point repeats so that UP lands where the final MOVE ended.
        int[] ys = { y, y + dy / 2, y + dy, y + dy };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP };
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            // Returns each event to the pool once it has been dispatched.
            e.recycle();
        }
    }

    /** Opens a status tab; returns its orders as id:status_id. */
    private String tab(int btn) {
        // Keeps the current adapter so the wait can tell when the tab's reload has installed a new
        // one; a row count alone would already pass on the old list.
        ListAdapter old = lv.getAdapter();
        a.findViewById(btn).performClick();
        waitFor(() -> lv.getAdapter() != old && lv.getChildCount() > 0);
        return ids();
    }

    /**
     * Joins every adapter item, not just the visible rows, in adapter order and comma separated;
     * an empty adapter yields an empty string.
     */
    private String ids() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            MyOrderListItemBean o = (MyOrderListItemBean) lv.getAdapter().getItem(i);
            b.append(b.length() > 0 ? "," : "").append(o.getId()).append(':').append(o.getStatus_id());
        }
        return b.toString();
    }

    /**
     * row is a visible child position, not an adapter index, so it depends on the current scroll.
     */
    private String button(int row) {
        return text(lv.getChildAt(row), R.id.btn_item_myorder_do);
    }

    /**
     * Waits until the first page has laid out rows before any helper reads lv.
     */
    private void open() {
        token = login();
        a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        lv = a.findViewById(R.id.list_view);
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
    }

    /**
     * Reads the order back from the server, so the check does not depend on what the list shows.
     */
    private String status(String id) throws Exception {
        return new JSONObject(post(Interfaces.URL_ORDER_MY, "token=" + token + "&id=" + id)).getString("status");
    }

    /**
     * Pops the next start recorded for a; it is null when nothing was started, which the refusal
     * test relies on.
     */
    private Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void myOrdersJob() throws Exception {
        open();
        // The first page holds 10 orders, and the paging section later expects 12 after a pull up.
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("订单号:1012", text(lv.getChildAt(0), R.id.tv_item_myorder_ordernum));
        // The second tab lists only status 0 orders; their button opens the detail screen with
        // type 1.
        assertEquals("1002:0,1001:0", tab(R.id.btn_myorder_2));
        assertEquals("付款", button(0));
        lv.getChildAt(0).findViewById(R.id.btn_item_myorder_do).performClick();
        Intent detail = started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("type", 0));
        assertEquals("1010:1,1004:1,1003:1", tab(R.id.btn_myorder_3));
        assertEquals("1006:4,1005:4", tab(R.id.btn_myorder_4));
        assertEquals("1012:2,1009:2,1008:2,1007:2", tab(R.id.btn_myorder_5));
        assertEquals("评价", button(1));
        lv.getChildAt(1).findViewById(R.id.btn_item_myorder_do).performClick();
        assertEquals("1009", started().getStringExtra("id"));
        // A plain row click also opens the detail screen for that row's order, and so does a click
        // on a gallery image below.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        assertEquals("1008", started().getStringExtra("id"));
        Gallery images = lv.getChildAt(3).findViewById(R.id.scrollview_item_myorder);
        assertEquals(2, images.getAdapter().getCount());
        images.performItemClick(images.getAdapter().getView(1, null, images), 1, 1);
        assertEquals("1007", started().getStringExtra("id"));

        // 下拉刷新、上拉加载下一页直到最后一页
        tab(R.id.btn_myorder_1);
        ListAdapter all = lv.getAdapter();
        // A pull down reloads the list, so the wait is for a new adapter rather than a count
        // change.
        drag(a.findViewById(R.id.refreshview), 300);
        waitFor(() -> lv.getAdapter() != all);
        // Scrolls to the 10th item so that the pull up starts at the end of the list.
        lv.setSelection(9);
        waitFor(() -> lv.getLastVisiblePosition() == 9);
        drag(a.findViewById(R.id.refreshview), -300);
        waitFor(() -> lv.getAdapter().getCount() == 12);

        // 删除勾选的订单
        lv.setSelection(0);
        waitFor(() -> lv.getFirstVisiblePosition() == 0);
        // Ticks the top row; image_class then acts as delete for the checked rows. The count drops
        // from 12 to 11, and the server no longer finds 1012.
        lv.getChildAt(0).findViewById(R.id.chekcbox).performClick();
        assertEquals("删除成功", clickForToast(a.findViewById(R.id.image_class)));
        assertEquals(11, lv.getAdapter().getCount());
        assertEquals("订单不存在！", new JSONObject(post(Interfaces.URL_ORDER_MY, "token=" + token + "&id=1012"))
                .getString("message"));

        // 已加载到第二页时，已付款的订单申请退款：列表从第一页重新加载
        assertEquals("退款", button(1));
        // Row 1 is paid order 1010. The empty reason below is refused with a toast before the
        // second press submits.
        lv.getChildAt(1).findViewById(R.id.btn_item_myorder_do).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("请输入退款理由", clickForToast(d.findViewById(R.id.button_y)));
        ((EditText) d.findViewById(R.id.dialog_message)).setText("不想要了");
        // Keeps the adapter to detect the reload that follows a successful refund.
        ListAdapter loaded = lv.getAdapter();
        assertEquals("退款成功！", clickForToast(d.findViewById(R.id.button_y)));
        waitFor(() -> lv.getAdapter() != loaded);
        // The refund reloads page one only, so 10 of the 11 remaining orders show and 1001 drops
        // out. 1010 now carries status 7, like 1011.
        assertEquals("1011:7,1010:7,1009:2,1008:2,1007:2,1006:4,1005:4,1004:1,1003:1,1002:0", ids());
        assertEquals("7", status("1010"));

        // 已发货的订单确认收货
        tab(R.id.btn_myorder_4);
        assertEquals("确认收货", button(0));
        // Confirming receipt of 1006 removes it from the shipped tab, leaving one row, and the
        // server then reports status 2.
        assertEquals("成功确认收货!", clickForToast(lv.getChildAt(0).findViewById(R.id.btn_item_myorder_do)));
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("2", status("1006"));
    }

    @Test
    public void statusRefusalsAndPagingEnds() throws Exception {
        open();
        // With nothing ticked, delete only shows a prompt.
        assertEquals("请选择订单", clickForToast(a.findViewById(R.id.image_class)));
        // 退款申请中：按钮只显示已申请，点击无反应
        assertEquals("已申请", button(1));
        // The in-refund row's button starts no activity.
        lv.getChildAt(1).findViewById(R.id.btn_item_myorder_do).performClick();
        assertNull(started());

        // the list on screen is stale: the server refuses moves that no longer fit the status
        tab(R.id.btn_myorder_3);
        // Moves 1010 into refund on the server, so the row still shown as paid is refused when the
        // dialog submits.
        post(Interfaces.URL_TUI_KUAN, "token=" + token + "&id=1010&content=x");
        lv.getChildAt(0).findViewById(R.id.btn_item_myorder_do).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_message)).setText("不想要了");
        assertEquals("只有已付款的订单才能申请退款！", clickForToast(d.findViewById(R.id.button_y)));
        tab(R.id.btn_myorder_4);
        // Confirms 1006 on the server first, so the screen's second confirm is refused.
        post(Interfaces.URL_SURE_RECEIVE, "token=" + token + "&id=1006");
        assertEquals("只有已发货的订单才能确认收货！",
                clickForToast(lv.getChildAt(0).findViewById(R.id.btn_item_myorder_do)));

        // one page only: pulling up loads nothing more
        tab(R.id.btn_myorder_5);
        // The latest dialog after the tab load. A page request from the pull up would show a newer
        // dialog, so assertSame shows that none started.
        Dialog loading = ShadowDialog.getLatestDialog();
        drag(a.findViewById(R.id.refreshview), -300);
        // The sleep and the looper idle give any background request time to post back before the
        // check.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertSame(loading, ShadowDialog.getLatestDialog());
    }
}
