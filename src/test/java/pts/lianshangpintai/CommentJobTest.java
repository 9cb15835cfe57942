/*
 * Tests writing a product comment and paging the comment list against the test server. write
 * builds CommentWriteActivity with a product id and an order id. send sets the rating and text,
 * clicks send and returns the toast. comments reads the product's comments straight from the
 * server, so a count can be checked without a screen. commentListJob pages the list by dragging
 * the refresh view, checks the empty-list state, and then checks that the list appears once a
 * comment exists.
 */
package pts.lianshangpintai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pts.lianshangpintai.CartJobTest.clickForToast;
import static pts.lianshangpintai.CartJobTest.post;
import static pts.lianshangpintai.CartJobTest.text;
import static pts.lianshangpintai.MyOrderJobTest.drag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.PdcCommentListBean;
import pts.lianshangpintai.namespace.CommentListActivity;
import pts.lianshangpintai.namespace.CommentWriteActivity;
import pts.lianshangpintai.namespace1031.R;

/** Write a comment (CommentWriteActivity) and the comment list (CommentListActivity). */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest extends JobTest {

    private static ActivityController<CommentWriteActivity> write(String product, String order) {
        // The screen reads the product from the id extra and the order from the orderId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentWriteActivity.class)
                .putExtra("id", product).putExtra("orderId", order);
        return Robolectric.buildActivity(CommentWriteActivity.class, intent).setup();
    }

    private static String send(Activity a, float stars, String text) {
        ((RatingBar) a.findViewById(R.id.comit_ratingBar)).setRating(stars);
        ((EditText) a.findViewById(R.id.edit_comment)).setText(text);
        // The rating and text are set directly, so a rating of 0 or an empty text reaches the
        // screen's own checks.
        return clickForToast(a.findViewById(R.id.btn_comment_send));
    }

    private static PdcCommentListBean comments(String product) {
        return ParseData.parsePdcCommentList(post(Interfaces.URL_PDC_COMMENTLIST, "id=" + product + "&page=0"));
    }

    @Test
    public void writeCommentJob() {
        login();
        Set<Thread> before = timers();
        ActivityController<CommentWriteActivity> c = write("1", "1007");
        // The text holds & and =, and it comes back unchanged below, which shows it is sent as one
        // field.
        assertEquals("评论成功！", send(c.get(), 4, "大米很好吃&num=10"));
        assertTrue(c.get().isFinishing());
        PdcCommentListBean list = comments("1");
        // Product 1 has 7 comments before this, so a stored comment makes the count 8.
        assertEquals("8", list.getCount());
        assertEquals("大米很好吃&num=10", list.getList().get(0).getPinglun());
        // A rating of 4 stars comes back as num 8.0.
        assertEquals("8.0", list.getList().get(0).getNum());
        destroyAndAssertTimersEnd(c, before);
    }

    @Test
    public void writeCommentRefusals() {
        // Before login, sending is refused first, ahead of the star and text checks.
        assertEquals("请用户先登录！", send(write("1", "1007").get(), 4, "好"));
        login();
        Activity a = write("1", "1008").get();
        assertEquals("请评价星级！", send(a, 0, "好"));
        assertEquals("评论内容不能为空！", send(a, 3, ""));
        // Order 1008 does not contain product 1, so the server refuses even valid input.
        assertEquals("该订单中没有这个产品！", send(a, 3, "好"));
        assertFalse(a.isFinishing());
        // None of the refused sends changed the stored count.
        assertEquals("7", comments("1").getCount());
    }

    private static ActivityController<CommentListActivity> list(String product) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("id", product);
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup();
    }

    @Test
    public void commentListJob() {
        // The snapshot is taken before both list screens, so the final check covers the threads of
        // each.
        Set<Thread> timers = timers();
        ActivityController<CommentListActivity> c = list("1");
        Activity a = c.get();
        ListView lv = a.findViewById(R.id.listview_comment);
        waitFor(() -> lv.getChildCount() > 0);
        // The first page holds 5 comments.
        assertEquals(5, lv.getAdapter().getCount());
        View row = lv.getChildAt(0);
        assertEquals("demo02", text(row, R.id.tv_item_comment_name));
        assertEquals("10分", text(row, R.id.tv_item_comment_num));
        assertEquals("家里人都说好吃。", text(row, R.id.tv_item_comment_pinglun));
        assertEquals("2014-05-07 10:00:00", text(row, R.id.tv_item_comment_time));
        // 刷新视图分页：上拉加载第二页，下拉回到第一页
        View pager = a.findViewById(R.id.refreshview);
        lv.setSelection(4);
        // The drag loads more only when the last row is in view, so the test waits for that first.
        waitFor(() -> lv.getLastVisiblePosition() == 4);
        drag(pager, -300);
        // Dragging up appends the second page, which takes the list from 5 to 7.
        waitFor(() -> lv.getAdapter().getCount() == 7);
        lv.setSelection(0);
        waitFor(() -> lv.getChildAt(0).getTop() == 0);
        drag(pager, 300);
        // Dragging down from the top reloads page 0, so the list goes back to 5 rather than
        // growing.
        waitFor(() -> lv.getAdapter().getCount() == 5);

        // 暂无评价：刷新视图显示，上拉、下拉都没有更多评价
        ActivityController<CommentListActivity> ce = list("2");
        Activity empty = ce.get();
        View refresh = empty.findViewById(R.id.refreshview);
        waitFor(() -> text(empty, R.id.empty).equals("暂无评价"));
        // With no comments, the refresh view stays visible so that it can still be dragged.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        for (int dy : new int[] { -300, 300 }) {
            Dialog before = ShadowDialog.getLatestDialog();
            drag(refresh, dy);
            // the next page (up) or page 0 (down) is asked for while 数据加载中... shows
            waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
            // The refresh view springs back to a scroll of 0 after each drag.
            assertEquals(0, refresh.getScrollY());
        }
        assertEquals(View.GONE, empty.findViewById(R.id.listview_comment).getVisibility());
        assertEquals("暂无评价", text(empty, R.id.empty));

        // 有了第一条评价：下拉刷新后列表出现
        post(Interfaces.URL_PDC_COMMENT, "token=" + login() + "&id=2&orderId=1007&num=8&pinglun=好");
        drag(refresh, 300);
        ListView first = empty.findViewById(R.id.listview_comment);
        waitFor(() -> first.getVisibility() == View.VISIBLE && first.getChildCount() == 1);
        // The first list screen is destroyed plainly, because the next call waits on every Timer
        // thread started since the first snapshot, including its threads.
        c.destroy();
        destroyAndAssertTimersEnd(ce, timers);
    }
}
