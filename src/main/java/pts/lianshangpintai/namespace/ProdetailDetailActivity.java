/*
 * Declares only a static intence field of its own type, initially null.
 */
package pts.lianshangpintai.namespace;

/**
 * 产品详情（支付完成时由 AliPayHelp、OrderConfirmActivity 关闭）
 */
public class ProdetailDetailActivity extends BaseActivity {
	public static ProdetailDetailActivity intence = null;
}
