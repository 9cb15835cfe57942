/*
 * Adds only a static reference field, which stays null until other code assigns it.
 */
package pts.lianshangpintai.namespace;

/**
 * 购买（支付完成时由 AliPayHelp、OrderConfirmActivity 关闭）
 */
public class BuyActivity extends BaseActivity {
	public static BuyActivity intence = null;
}
