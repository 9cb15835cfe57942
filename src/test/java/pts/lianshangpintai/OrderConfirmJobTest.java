/*
 * Exercises the order confirmation screen in Robolectric. start builds the screen with the id list
 * and optional hprice extras, open waits until the address line fills, and refused waits for a
 * server refusal toast instead. totals joins the goods total, freight and total texts so one
 * assertion covers all three. The tests cover line items, delivery choice, address pick and add,
 * submit outcomes for Alipay, merchant-contact and price-on-request shops, and a local HttpServer
 * that answers in place of the backend once Interfaces.HOST is rewritten. Alipay submissions are
 * checked by parsing the payInfo log line and verifying its RSA signature against the key the
 * server stores with the order.
 */
package pts.lianshangpintai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pts.lianshangpintai.CartJobTest.clickForToast;
import static pts.lianshangpintai.CartJobTest.post;
import static pts.lianshangpintai.CartJobTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.namespace.MemberShoppingCartActivity;
import pts.lianshangpintai.namespace.MemberSureOrderAddressAddActivity;
import pts.lianshangpintai.namespace.MemberSureOrderAddressSelectActivity;
import pts.lianshangpintai.namespace.OrderConfirmActivity;
import pts.lianshangpintai.namespace1031.R;

/** Order confirm job (OrderConfirmActivity): lines, address, delivery, totals, submit and its payment branches. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmJobTest extends JobTest {

    /**
     * Set by login in each test; addressMissingAndRefusals first runs as a guest, before logging
     * in.
     */
    private String token;

    /** Starts the screen as the cart starts it; a product screen also hands on its group price (hprice). */
    private static Activity start(String ids, String hprice) {
        // When hprice is null the extra is still put, with a null value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("id", ids)
                .putExtra("hprice", hprice);
        return Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
    }

    private static Activity open(String ids) {
        return open(ids, null);
    }

    private static Activity open(String ids, String hprice) {
        Activity a = start(ids, hprice);
        // The name and phone line also holds the add-address prompt when no address exists, so
        // this wait ends in both cases.
        waitFor(() -> !text(a, R.id.tv_sureorder_nametel).isEmpty());
        return a;
    }

    /** Starts the screen and idles until the server's refusal shows. */
    private static Activity refused(String ids, String message) {
        // Clears earlier toasts so a stale one cannot end the wait.
        ShadowToast.reset();
        Activity a = start(ids, null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        return a;
    }

    private static String totals(Activity a) {
        return text(a, R.id.tv_sureorder_proprice) + " " + text(a, R.id.tv_sureorder_freight) + " "
                + text(a, R.id.tv_sureorder_total);
    }

    @Test
    public void orderConfirmJob() throws Exception {
        token = login();
        Activity a = open("1,2");
        ListView lv = a.findViewById(R.id.listview_member_sureorder);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("连商山茶油", text(lv.getAdapter().getView(1, null, lv), R.id.tv_item_sureorder_name));
        assertEquals("张三,13800138000\n北京市朝阳区建国路88号", text(a, R.id.tv_sureorder_nametel));
        // Goods 246.00 plus the default freight of 10.00 gives 256.00.
        assertEquals("商品总额:￥246.00 运费:￥10.00 256.00", totals(a));

        a.findViewById(R.id.btn_post_list).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView posts = d.findViewById(R.id.listview_dialog_mylist);
        // Picking delivery option 1 raises freight to 20.00, so the total becomes 266.00.
        posts.performItemClick(posts.getAdapter().getView(1, null, posts), 1, 1);
        assertEquals("商品总额:￥246.00 运费:￥20.00 266.00", totals(a));

        a.findViewById(R.id.relative_sureorder_3).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MemberSureOrderAddressSelectActivity.class.getName(),
                pick.intent.getComponent().getClassName());
        // Plays back the picker's result; the screen reads the name, phone and address from these
        // extras.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address_id", "2")
                .putExtra("address_name", "李四").putExtra("address_tel", "13912345678")
                .putExtra("address_address", "北京市朝阳区光华路9号"));
        assertEquals("李四,13912345678\n北京市朝阳区光华路9号", text(a, R.id.tv_sureorder_nametel));

        ((EditText) a.findViewById(R.id.edit_sureorder_1)).setText("周末送货");
        // 支付宝店铺：签名后的订单交给 PayTask，未支付的结果提示后关闭页面
        assertEquals("用户取消支付", clickForToast(a.findViewById(R.id.btn_sureorder_submit)));
        waitFor(a::isFinishing);

        // Splits the logged payment string at &sign=" into the signed part and the URL-encoded
        // signature; the 7 skipped characters are that marker itself.
        String payInfo = ShadowLog.getLogsForTag("payInfo").get(0).msg;
        int at = payInfo.indexOf("&sign=\"");
        String orderInfo = payInfo.substring(0, at);
        String sign = URLDecoder.decode(payInfo.substring(at + 7, payInfo.indexOf('"', at + 7)), "UTF-8");
        // out_trade_no carries the server's order id, which is used to fetch the stored order.
        String id = orderInfo.replaceAll(".*out_trade_no=\"(\\d+)\".*", "$1");
        assertTrue(orderInfo.contains("partner=\"2088000000000001\""));
        assertTrue(orderInfo.contains("total_fee=\"266.00\""));

        // The stored order must hold the remark, the picked address, the chosen 20.00 freight and
        // status 0.
        JSONObject order = new JSONObject(post(Interfaces.URL_ORDER_MY, "token=" + token + "&id=" + id));
        assertEquals("周末送货", order.getString("remark"));
        assertEquals("北京市朝阳区光华路9号", order.getString("address"));
        assertEquals("20.00", order.getString("post"));
        assertEquals("0", order.getString("status"));
        // The rsa field is a Base64 X.509 public key. SHA1withRSA over the exact orderInfo bytes
        // must verify against the decoded signature.
        Signature verify = Signature.getInstance("SHA1withRSA");
        verify.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(order.getString("rsa")))));
        verify.update(orderInfo.getBytes("UTF-8"));
        // The MIME decoder tolerates line breaks inside the Base64 signature.
        assertTrue(verify.verify(Base64.getMimeDecoder().decode(sign)));
    }

    @Test
    public void merchantContactAndPriceOnRequest() {
        token = login();
        // 非支付宝店铺：免邮费，提交后等待商家联系，购物车页面一并关闭
        Activity cart = Robolectric.buildActivity(MemberShoppingCartActivity.class).setup().get();
        Activity a = open("4");
        // No freight is charged here, so the total equals the goods total of 108.00.
        assertEquals("商品总额:￥108.00 运费:免邮费 108.00", totals(a));
        assertEquals("订单已提交，请等待商家与您联系！", clickForToast(a.findViewById(R.id.btn_sureorder_submit)));
        assertTrue(a.isFinishing() && cart.isFinishing());

        // 价格为0：价格面议，不走支付宝
        a = open("3");
        // A price of 0 shows price on request, and the total is the freight alone.
        assertEquals("商品总额:价格面议 运费:￥10.00 10.00", totals(a));
        assertEquals("价格面议的产品不支持支付宝支付\n订单已提交，请等待商家与您联系！",
                clickForToast(a.findViewById(R.id.btn_sureorder_submit)));
        assertTrue(a.isFinishing());
        // Neither submission so far went through Alipay, so nothing has been logged under payInfo.
        assertTrue(ShadowLog.getLogsForTag("payInfo").isEmpty());

        // 团购价只改显示的总额；支付宝收的是服务器订单的价格（2 x 59.00 + 10.00）
        a = open("1", "50");
        assertEquals("商品总额:￥50.00 运费:￥10.00 60.00", totals(a));
        assertEquals("用户取消支付", clickForToast(a.findViewById(R.id.btn_sureorder_submit)));
        // This is the only payInfo entry in this test, since the two earlier submissions skipped
        // Alipay.
        assertTrue(ShadowLog.getLogsForTag("payInfo").get(0).msg.contains("total_fee=\"128.00\""));
    }

    /** A shop answering with both a goods price and a fixed freight: the total adds the two. */
    @Test
    public void goodsPriceAndFixedFreightAddUp() throws Exception {
        // The reply uses single-quoted JSON, which org.json accepts.
        byte[] answer = ("{'returns':'1','count':'1','price':'118','post':'12','post_list':[],'array':[{'id':'1',"
                + "'num':'2','name':'连商有机大米','price':'59'}],'address':{'id':'1','name':'张三','tel':'13800138000',"
                + "'address':'北京市朝阳区建国路88号'}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port.
        HttpServer shop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same body, so whichever endpoint the screen calls receives it.
        shop.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        shop.start();
        // updata rebuilds the endpoint URLs from HOST; without it, the screen would keep calling
        // the old host.
        Interfaces.HOST = "http://127.0.0.1:" + shop.getAddress().getPort() + "/";
        Interfaces.updata();
        try {
            // The screen adds the reply's price and post fields: 118 + 12 = 130.
            assertEquals("商品总额:￥118.00 运费:￥12.00 130.00", totals(open("1")));
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            shop.stop(0);
        }
    }

    @Test
    public void addressMissingAndRefusals() {
        // Before login the server refuses to load the order, and submit then asks the user to log
        // in.
        Activity guest = refused("1", "请先登录！");
        assertEquals("请用户先登录！", clickForToast(guest.findViewById(R.id.btn_sureorder_submit)));

        token = login();
        // Deletes addresses 1 and 2 so the user has none left.
        post(Interfaces.URL_LOGISTIC_ADDRESS_DEL, "token=" + token + "&id=1");
        post(Interfaces.URL_LOGISTIC_ADDRESS_DEL, "token=" + token + "&id=2");
        Activity a = open("1");
        assertEquals("请添加收货地址", text(a, R.id.tv_sureorder_nametel));
        assertEquals("请添加收货地址！", clickForToast(a.findViewById(R.id.btn_sureorder_submit)));
        // With no address, tapping the address row starts the add screen instead of the picker.
        a.findViewById(R.id.relative_sureorder_3).performClick();
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MemberSureOrderAddressAddActivity.class.getName(), add.intent.getComponent().getClassName());
        // Adds the address on the server, because the empty result intent below carries no address
        // and the screen must reload it.
        post(Interfaces.URL_LOGISTIC_ADDRESS_ADD, "token=" + token
                + "&name=赵六&tel=13700137000&sheng=1&city=2&quyu=3&address=北京市东城区王府井1号&code=100006");
        shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(a, R.id.tv_sureorder_nametel).startsWith("赵六,13700137000"));

        // 不同店铺的商品不能一起结算
        refused("1,4", "请分店铺结算，一次只能提交同一店铺的商品！");
    }
}
