/*
 * Tests the shopping cart screen against the test server. This covers row contents, the
 * selected-row totals, the quantity dialog, delete and pay, and the refusals for no login or no
 * selection. The h1200dp qualifier makes the window tall enough for all five rows to be laid out
 * as ListView children, so rows are reached with getChildAt. open builds the screen and fills the
 * controller, cart and lv fields, so it must run before select or totals. The static helpers text,
 * clickForToast and post are reused by the comment tests.
 */
package pts.lianshangpintai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.namespace.MemberShoppingCartActivity;
import pts.lianshangpintai.namespace.OrderConfirmActivity;
import pts.lianshangpintai.namespace1031.R;

/** Cart job (MemberShoppingCartActivity) and its totals rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CartJobTest extends JobTest {

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks and idles until a toast shows; returns its text. */
    static String clickForToast(View v) {
        ShadowToast.reset();
        v.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String post(String url, String data) {
        // Every call gets appkey=611 in front of the data, so callers pass only the fields that
        // come after it.
        return new MyHttp(RuntimeEnvironment.getApplication()).obtainDataForPost(url, "appkey=611&" + data);
    }

    /**
     * These fields are set by open and shared by select and totals.
     */
    private ActivityController<MemberShoppingCartActivity> controller;
    private Activity cart;
    private ListView lv;

    private void open() {
        controller = Robolectric.buildActivity(MemberShoppingCartActivity.class).setup();
        cart = controller.get();
        lv = cart.findViewById(R.id.listview_member_shopping_cart);
        // The test waits for laid-out child rows, not just the adapter count, because select
        // clicks real child views.
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == 5);
    }

    private void select(int row) {
        lv.getChildAt(row).findViewById(R.id.checkbox_item_shopping_cart).performClick();
    }

    private String totals() {
        // The result joins the total and the goods total with a space, for example ￥246.00
        // 商品总额:￥246.00.
        return text(cart, R.id.tv_shopping_cart_total) + " " + text(cart, R.id.tv_shopping_cart_proprice);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void cartJob() {
        String token = login();
        Set<Thread> before = timers();
        open();
        View row = lv.getChildAt(0);
        assertEquals("连商旗舰店", text(row, R.id.tv_item_shopping_cart_partner));
        assertEquals("连商有机大米", text(row, R.id.tv_item_shopping_cart_name));
        assertEquals("5kg装 东北", text(row, R.id.tv_item_shopping_cart_guige));
        assertEquals("￥59.00", text(row, R.id.tv_item_shopping_cart_price));
        assertEquals("数量:2", text(row, R.id.tv_item_shopping_cart_number));
        select(0);
        select(1);
        // Row 0 is 2 × ￥59 = ￥118, so row 1 adds ￥128 for ￥246.
        assertEquals("￥246.00 商品总额:￥246.00", totals());

        // Tapping the quantity opens a dialog that starts at the row's current count.
        row.findViewById(R.id.tv_item_shopping_cart_number).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView num = d.findViewById(R.id.tv_modify_number_num);
        assertEquals("2", num.getText().toString());
        d.findViewById(R.id.btn_modify_number_add).performClick();
        assertEquals("修改数量成功！", clickForToast(d.findViewById(R.id.btn_modify_number_sure)));
        waitFor(() -> !d.isShowing());
        assertEquals("数量:3", text(lv.getChildAt(0), R.id.tv_item_shopping_cart_number));
        // Three of row 0 is 3 × ￥59 = ￥177, plus ￥128 gives ￥305.
        assertEquals("￥305.00 商品总额:￥305.00", totals());
        // The new count is read back from the server's cart list to confirm it was saved, not just
        // shown.
        assertEquals("3", ParseData.parseShoppingCartList(post(Interfaces.URL_SHOPPINGCART_LIST, "token=" + token))
                .getList().get(0).getNum());

        assertEquals("删除成功！", clickForToast(cart.findViewById(R.id.btn_shopping_cart_delete)));
        waitFor(() -> lv.getChildCount() == 3);
        // After a delete the selection is cleared, so the totals go back to ￥0.
        assertEquals("￥0 商品总额:￥0", totals());
        assertEquals("定制礼品套装", text(lv.getChildAt(0), R.id.tv_item_shopping_cart_name));

        select(1);
        select(2);
        cart.findViewById(R.id.btn_shopping_cart_pay).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // After the delete, rows 1 and 2 hold cart ids 4 and 5, which are passed on joined by a
        // comma.
        assertEquals("4,5", next.getStringExtra("id"));
        destroyAndAssertTimersEnd(controller, before);
    }

    @Test
    public void totalsAndRefusals() {
        Robolectric.buildActivity(MemberShoppingCartActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Without a login the screen shows a toast as it loads, before any click.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        login();
        open();
        assertEquals("￥0 商品总额:￥0", totals());
        // Delete and pay both refuse while nothing is selected.
        assertEquals("请选择产品！", clickForToast(cart.findViewById(R.id.btn_shopping_cart_delete)));
        assertEquals("请选择产品！", clickForToast(cart.findViewById(R.id.btn_shopping_cart_pay)));

        // 价格面议 (price 0) counts nothing
        assertEquals("价格面议", text(lv.getChildAt(2), R.id.tv_item_shopping_cart_price));
        select(2);
        assertEquals("￥0 商品总额:￥0", totals());
        select(3);
        select(4);
        // Rows 3 and 4 together come to ￥133.
        assertEquals("￥133.00 商品总额:￥133.00", totals());
        select(3);
        // Unselecting row 3 leaves ￥25, so row 3 counted for ￥108 and row 4 for ￥25.
        assertEquals("￥25.00 商品总额:￥25.00", totals());

        // the count never goes under 1
        lv.getChildAt(1).findViewById(R.id.tv_item_shopping_cart_number).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_modify_number_reduce).performClick();
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_modify_number_num)).getText().toString());
        // Cancel closes the dialog.
        d.findViewById(R.id.btn_modify_number_cancle).performClick();
        assertTrue(!d.isShowing());
    }
}
