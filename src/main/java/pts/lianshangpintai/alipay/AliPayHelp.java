/*
 * Runs an Alipay payment for one Order as soon as it is constructed. It builds the quoted
 * key-value order string, signs it with the order's private key, and appends the URL-encoded
 * signature and the sign type. It then hands the result to the SDK's PayTask on a background
 * thread. The SDK result is posted back to mHandler, which shows the result memo as a toast and
 * finishes this activity along with any open activities of the order flow. pay_check follows the
 * same thread-to-handler path, but its message is ignored.
 */
package pts.lianshangpintai.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.namespace.BuyActivity;
import pts.lianshangpintai.namespace.MyOrderActivity;
import pts.lianshangpintai.namespace.OrderConfirmActivity;
import pts.lianshangpintai.namespace.OrderDetailActivity;
import pts.lianshangpintai.namespace.ProdetailDetailActivity;
import pts.lianshangpintai.utils.StringUtils;

/**
 * 支付宝支付
 */
public class AliPayHelp {
	private static final int PAY_RESULT = 1;
	private static final int PAY_CHECK = 2;
	private Activity activity;
	private Order order;
	
	/**
	 * Field initializers run before this body, so mHandler exists before pay_start posts to it.
	 * The handler binds to the constructing thread's Looper, so construct this on a thread that
	 * has one.
	 */
	public AliPayHelp(Activity activity,Order order) {
		this.activity = activity;
		this.order = order;
		pay_start();
	}
	
	/**
	 * PAY_RESULT closes the order-flow activities through their static intence references however
	 * the payment ended, because the outcome is only displayed, never branched on.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_RESULT: {
				// Result parses the raw SDK string; only its memo field is used here.
				Result resultObj = new Result((String) msg.obj);
				String resultMsg = resultObj.memo;
				ToastUtil.showToast(resultMsg, activity);
				
				if (MyOrderActivity.intence != null) {
					MyOrderActivity.intence.finish();
				}
				if (OrderConfirmActivity.intence != null) {
					OrderConfirmActivity.intence.finish();
				}
				if (BuyActivity.intence != null) {
					BuyActivity.intence.finish();
				}
				if (ProdetailDetailActivity.intence != null) {
				    ProdetailDetailActivity.intence.finish();
                }
				if (OrderDetailActivity.intence != null) {
				    OrderDetailActivity.intence.finish();
				}
				activity.finish();
				break;
			}
			case PAY_CHECK: {
				break;
			}

			default:
				break;
			}
		}
	};
	
	public void pay_check(){
		Thread checkThread = new Thread() {
			public void run() {
				// The boolean answer is sent as PAY_CHECK, which handleMessage ignores.
				PayTask payTask = new PayTask(activity);
				boolean isExist = payTask.checkAccountIfExist();
				Message msg = new Message();
				msg.what = PAY_CHECK;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};
		checkThread.start();
	}
	
	public void pay_start() {
		try {
			String orderInfo = createOrderInfo(order);
			Log.i("orderInfo", orderInfo);
			// 对订单做RSA 签名
			String sign = sign(orderInfo);
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
			// Final layout: orderInfo&sign="<encoded signature>"&sign_type="RSA". The signature
			// covers orderInfo alone, computed before sign and sign_type are appended.
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
			Log.i("payInfo", payInfo);
			// The SDK call runs on its own thread and posts its result string to mHandler, which
			// handles it on the handler's thread.
			Thread payThread = new Thread() {
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(activity);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);
					Message msg = new Message();
					msg.what = PAY_RESULT;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			payThread.start();
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, no thread starts and handleMessage never runs.
			Log.e("pay_error", "" + e);
			e.printStackTrace();
		}
	}
	
	public String createOrderInfo(Order info) {
		String orderInfo = "partner=" + "\"" + info.getPartner_zfb() + "\"";
		orderInfo += "&seller_id=" + "\"" + info.getSeller_id_zfb() + "\"";
		// An empty order id is replaced by a number generated by getOutTradeNo.
		orderInfo += "&out_trade_no=" + "\"" + (!StringUtils.isEmpty(info.getOrderId()) ? info.getOrderId() : getOutTradeNo()) + "\"";
		orderInfo += "&subject=" + "\"" + info.getSubject() + "\"";
		orderInfo += "&body=" + "\"" + info.getBody() + "\"";
		orderInfo += "&total_fee=" + "\"" + info.getPrice() + "\"";
		orderInfo += "&notify_url=" + "\"" + info.getNotify_url_zfb() + "\"";
		// Fixed parameters follow, added to every order string.
		orderInfo += "&service=\"mobile.securitypay.pay\""; // 固定值
		orderInfo += "&payment_type=\"1\""; // 固定值
		orderInfo += "&_input_charset=\"utf-8\""; // 固定值
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}
	/**
	 * 获取外部订单号
	 */
	public String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		// The key is 10 characters of month, day, hour, minute and second followed by a random
		// int, which may carry a minus sign. The cut keeps 15 characters, so with random 123456789
		// the result is those 10 characters plus "12345".
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content 待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the order's Alipay private key; the public key is never read in this class.
		return SignUtils.sign(content, order.getPrivate_key_zfb());
	}
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
