package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pts.lianshangpintai.namespace.MemberScreensTest.click;
import static pts.lianshangpintai.namespace.MemberScreensTest.list;
import static pts.lianshangpintai.namespace.MemberScreensTest.open;
import static pts.lianshangpintai.namespace.MemberScreensTest.text;
import static pts.lianshangpintai.namespace.MemberScreensTest.waitToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pts.lianshangpintai.JobTest;
import pts.lianshangpintai.data.MyOrderListItemBean;
import pts.lianshangpintai.namespace1031.R;

/** The order detail that my orders opens, with pay and comment. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends JobTest {

    static OrderDetailActivity detail(String id) {
        OrderDetailActivity d = open(OrderDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("type", 1));
        waitFor(() -> text(d, R.id.tv_order_detail_id).length() > 0);
        return d;
    }

    @Test
    public void myOrdersRowOpensTheShownDetail() {
        login();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.list_view);
        list(orders, R.id.list_view);
        click(orders, R.id.btn_myorder_2); // 待付款: 1002, 1001
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ListAdapter rows = list.getAdapter();
        int pos = 0;
        while (!((MyOrderListItemBean) rows.getItem(pos)).getId().equals("1001")) {
            pos++;
        }
        list.performItemClick(rows.getView(pos, null, list), pos, pos);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals("1001", intent.getStringExtra("id"));

        Set<Thread> before = timers();
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        OrderDetailActivity d = c.get();
        waitFor(() -> text(d, R.id.tv_order_detail_id).length() > 0);
        assertEquals("订单号:1001", text(d, R.id.tv_order_detail_id));
        assertEquals("状态:待付款", text(d, R.id.tv_order_detail_status));
        assertEquals("下单时间:2014-06-01 09:00:00", text(d, R.id.tv_order_detail_time));
        assertEquals("总价:￥197.00", text(d, R.id.tv_order_detail_price));
        assertEquals("运费:￥10.00", text(d, R.id.tv_order_detail_post));
        assertEquals("备注:请尽快发货", text(d, R.id.tv_order_detail_remark));
        assertEquals("收货人:张三", text(d, R.id.tv_order_detail_contact));
        assertEquals("电话:13800138000", text(d, R.id.tv_order_detail_tel));
        assertEquals("地址:北京市朝阳区建国路88号", text(d, R.id.tv_order_detail_address));
        assertEquals("邮编:100022", text(d, R.id.tv_order_detail_code));
        ListAdapter pdcs = list(d, R.id.listview_order_detail);
        assertEquals(2, pdcs.getCount());
        View row = pdcs.getView(1, null, null);
        assertEquals("连商山茶油", text(row, R.id.tv_item_order_detail_name));
        assertEquals("1L装", text(row, R.id.tv_item_order_detail_guige));
        assertEquals("￥128.00", text(row, R.id.tv_item_order_detail_price));
        assertEquals("x1", text(row, R.id.tv_item_order_detail_num));
        assertEquals(View.GONE, row.findViewById(R.id.btn_item_order_detail_comment).getVisibility());
        destroyAndAssertTimersEnd(c, before);
    }

    @Test
    public void payOnlyUnpaidAlipayCommentOnlyReceivedUnknownOrderRefused() {
        login();
        for (String id : new String[] {"1002", "1007"}) {
            assertEquals(View.GONE, detail(id).findViewById(R.id.btn_order_detail_pay).getVisibility());
        }

        OrderDetailActivity received = detail("1007");
        ListAdapter pdcs = list(received, R.id.listview_order_detail);
        View button = pdcs.getView(1, null, null).findViewById(R.id.btn_item_order_detail_comment);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent comment = shadowOf(received).getNextStartedActivity();
        assertEquals(CommentWriteActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("2", comment.getStringExtra("id"));
        assertEquals("1007", comment.getStringExtra("orderId"));

        OrderDetailActivity unpaid = detail("1001");
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btn_order_detail_pay).getVisibility());
        click(unpaid, R.id.btn_order_detail_pay);
        waitFor(unpaid::isFinishing);
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());

        open(OrderDetailActivity.class, new Intent().putExtra("id", "9999"));
        waitToast("订单不存在！");
    }
}
