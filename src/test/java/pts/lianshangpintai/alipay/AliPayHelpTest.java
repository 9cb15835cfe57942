/*
 * Signs an Alipay order string with a freshly made 1024-bit RSA key and verifies the signature
 * with the public half. It also checks the exact field order and quoting of the order string, and
 * the trade number generated when an order has no id. Building AliPayHelp already starts a payment
 * on the activity, so the test ends by waiting for that activity to finish with the unpaid toast.
 */
package pts.lianshangpintai.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pts.lianshangpintai.JobTest;

@RunWith(RobolectricTestRunner.class)
public class AliPayHelpTest {

    @Test
    public void orderStringIsSignedWithTheMerchantKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        Order order = new Order();
        order.setPartner_zfb("2088000000000001");
        order.setSeller_id_zfb("pay@example.com");
        order.setOrderId("201512100001");
        order.setSubject("连商品台订单");
        order.setBody("T恤 x2");
        order.setPrice("0.01");
        order.setNotify_url_zfb("http://127.0.0.1:8090/notify.php");
        // The private key goes in as Base64 of the key's default PKCS#8 encoding.
        order.setPrivate_key_zfb(Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliPayHelp help = new AliPayHelp(activity, order);

        String info = help.createOrderInfo(order);
        // Fields appear in a fixed order with quoted values, followed by the constant service,
        // payment, charset, timeout and return fields.
        assertEquals("partner=\"2088000000000001\"&seller_id=\"pay@example.com\"&out_trade_no=\"201512100001\""
                + "&subject=\"连商品台订单\"&body=\"T恤 x2\"&total_fee=\"0.01\""
                + "&notify_url=\"http://127.0.0.1:8090/notify.php\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"", info);
        Signature verify = Signature.getInstance("SHA1withRSA");
        verify.initVerify(keys.getPublic());
        verify.update(info.getBytes("UTF-8"));
        // sign returns Base64, which is decoded before verification.
        assertTrue(verify.verify(Base64.decode(help.sign(info), Base64.DEFAULT)));

        // without an order id the string carries a generated one: MMddHHmmss and a random tail, 15 long
        String no = help.getOutTradeNo();
        // The length check fixes the total at 15 characters whichever way the optional dash
        // matches.
        assertTrue(no, no.matches("\\d{10}-?\\d{4,5}") && no.length() == 15);
        // An empty id makes createOrderInfo use a generated trade number instead.
        order.setOrderId("");
        assertTrue(help.createOrderInfo(order).matches(".*&out_trade_no=\"\\d{10}-?\\d{4,5}\"&subject=.*"));

        // the payment started on construction answers the stand-in's unpaid result and closes the screen
        JobTest.waitFor(activity::isFinishing);
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
    }
}
