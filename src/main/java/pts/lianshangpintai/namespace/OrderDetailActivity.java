/*
 * Loads one order, chosen by the intent's "id" extra, and shows its fields and product list.
 * onCreate builds postdata and schedules OrderDetailTask at once. The task posts the request off
 * the main thread, parses the reply into orderDetailBean and signals detailHandler, which fills
 * the views on the main thread. A pay click turns the loaded bean into an Order carrying a decoded
 * private key and passes it to AliPayHelp. The static intence holds the current instance until it
 * is destroyed.
 */
package pts.lianshangpintai.namespace;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.adapter.OrderDetailPdcListAdapter;
import pts.lianshangpintai.alipay.AliPayHelp;
import pts.lianshangpintai.alipay.Order;
import pts.lianshangpintai.control.MDCode;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.OrderDetailBean;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
	 * destroying an older screen leaves a newer one's reference alone.
	 */
	public static OrderDetailActivity intence = null;

	private ImageView image_back;
	private RelativeLayout relative_title;
	private TextView tv_id, tv_status, tv_time, tv_price, tv_post, tv_remark,
			tv_contact, tv_tel, tv_address, tv_code;
	private ListView listView;
	private Button btn_pay;

	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	private OrderDetailBean orderDetailBean;
	private Timer timer;
	private String postdata;
	/**
	 * Stays "" until parsePrivateRSA finds a non-empty partner_rsa; the Order receives whatever it
	 * holds at click time.
	 */
	private String rsa_key = "";

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_DETAIL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		intence = this;
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_order_detail_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		tv_id = (TextView) findViewById(R.id.tv_order_detail_id);
		tv_status = (TextView) findViewById(R.id.tv_order_detail_status);
		tv_time = (TextView) findViewById(R.id.tv_order_detail_time);
		tv_price = (TextView) findViewById(R.id.tv_order_detail_price);
		tv_post = (TextView) findViewById(R.id.tv_order_detail_post);
		tv_remark = (TextView) findViewById(R.id.tv_order_detail_remark);
		tv_contact = (TextView) findViewById(R.id.tv_order_detail_contact);
		tv_tel = (TextView) findViewById(R.id.tv_order_detail_tel);
		tv_address = (TextView) findViewById(R.id.tv_order_detail_address);
		tv_code = (TextView) findViewById(R.id.tv_order_detail_code);
		listView = (ListView) findViewById(R.id.listview_order_detail);
		btn_pay = (Button) findViewById(R.id.btn_order_detail_pay);
		btn_pay.setOnClickListener(this);
		themeChange();
		postdata = "appkey=" + Interfaces.appKey + "&token=" + saveInfoService.getData("token")
				+ "&id=" + getIntent().getStringExtra("id");
		timer = new Timer();
		timer.schedule(new OrderDetailTask(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_order_detail_pay:
			// orderDetailBean stays null until a reply has been parsed, so a click before then
			// does nothing.
			if (orderDetailBean != null) {
				// Has to run before the Order is built, because setPrivate_key_zfb reads the
				// rsa_key this call fills.
				parsePrivateRSA(orderDetailBean);
				Order order = new Order();
				order.setSubject(orderDetailBean.getPartner());
				order.setBody(orderDetailBean.getBody());
				order.setOrderId(orderDetailBean.getId());
				order.setPrice(orderDetailBean.getPrice());
				order.setNotify_url_zfb(orderDetailBean.getHttp_return());
				order.setSeller_id_zfb(orderDetailBean.getAlipay_pid());
				// Seller id and partner both take the same alipay_pid value, and the public key is
				// left empty.
				order.setPartner_zfb(orderDetailBean.getAlipay_pid());
				order.setPrivate_key_zfb(rsa_key);
				order.setPublic_key_zfb("");
				new AliPayHelp(OrderDetailActivity.this, order);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_pay.setBackgroundColor(Color.parseColor(themeColor));
	}

	// 私钥中混有 Base64(md5(订单号 + 价格) + "partner_rsa")，去掉后再 Base64 解码（同 OrderConfirmActivity）
	private void parsePrivateRSA(OrderDetailBean bean) {
		// The marker is the MD5 of the order id concatenated with the price, followed by
		// "partner_rsa". It is Base64-encoded below and cut out of the stored key.
		String info = MDCode.getMd5Value(bean.getId() + bean.getPrice()) + "partner_rsa";
		if (!TextUtils.isEmpty(bean.getPartner_rsa())) {
			String marker = Base64.encodeToString(info.getBytes(), Base64.DEFAULT);
			// Base64.DEFAULT ends the encoded marker with a line break, so the marker is trimmed
			// before matching. Every occurrence is removed, and the rest is trimmed and decoded
			// into rsa_key.
			String key_1 = bean.getPartner_rsa().replace(marker.trim(), "");
			rsa_key = new String(Base64.decode(key_1.trim(), Base64.DEFAULT));
		}
	}

	private String getStatusName(String status) {
		// Integer.valueOf throws NumberFormatException on a non-numeric status. Codes without a
		// label, such as "3" or "5", fall to default and are shown as the raw string.
		switch (Integer.valueOf(status)) {
		case 0:
			return "待付款";
		case 1:
			return "待发货";
		case 2:
			return "已收货";
		case 4:
			return "已发货";
		case 6:
			return "已评价";
		case 7:
			return "退款申请中";
		default:
			return status;
		}
	}

	private void addDataDetail() {
		tv_id.setText("订单号:" + orderDetailBean.getId());
		tv_status.setText("状态:" + getStatusName(orderDetailBean.getStatus()));
		tv_time.setText("下单时间:" + orderDetailBean.getTime());
		// When StringUtils.getPrice returns empty text, the price reads "价格面议", and the same rule
		// shows "免邮费" for postage.
		String price = StringUtils.getPrice(orderDetailBean.getPrice());
		if (!StringUtils.isEmpty(price)) {
			tv_price.setText("总价:￥" + price);
		} else {
			tv_price.setText("总价:价格面议");
		}
		String post = StringUtils.getPrice(orderDetailBean.getPost());
		if (!StringUtils.isEmpty(post)) {
			tv_post.setText("运费:￥" + post);
		} else {
			tv_post.setText("运费:免邮费");
		}
		tv_remark.setText("备注:" + orderDetailBean.getRemark());
		tv_contact.setText("收货人:" + orderDetailBean.getContact());
		tv_tel.setText("电话:" + orderDetailBean.getTel());
		tv_address.setText("地址:" + orderDetailBean.getAddress());
		tv_code.setText("邮编:" + orderDetailBean.getCode());
		String status = orderDetailBean.getStatus();
		// The pay button is made visible only for an unpaid order (status "0") whose type is
		// "alipay"; nothing here hides it again.
		if (status.equals("0") && orderDetailBean.getType().equals("alipay")) {
			btn_pay.setVisibility(View.VISIBLE);
		}
		// The adapter's last argument is true only for status "2" or "6", which getStatusName
		// labels 已收货 and 已评价.
		listView.setAdapter(new OrderDetailPdcListAdapter(this, orderDetailBean.getList(),
				orderDetailBean.getId(), status.equals("2") || status.equals("6")));
	}

	private Handler detailHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA_DETAIL:
				dismissProgress();
				addDataDetail();
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = detailHandler.obtainMessage();
		msg.what = what;
		detailHandler.sendMessage(msg);
	}

	private class OrderDetailTask extends TimerTask {
		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_ODER_MY_DETAIL, postdata);
			if (!TextUtils.isEmpty(content)) {
				orderDetailBean = ParseData.parseOrderDetail(content);
				if (orderDetailBean != null) {
					// A "returns" of "0" is a refusal, and its message is toasted from this timer
					// thread, which Looper.prepare above allows.
					if (orderDetailBean.getReturns().equals("0")) {
						ToastUtil.showToast(orderDetailBean.getMessage(), OrderDetailActivity.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_ADDDATA_DETAIL);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// quit before loop makes loop return straight away, so the task ends after its single
			// request.
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (intence == this) {
			intence = null;
		}
		if (timer != null) {
			timer.cancel();
		}
	}
}
