/*
 * Loads an order summary from the server for the inventory id passed in the Intent, lets the user
 * choose a delivery address and courier, then submits the order and either hands payment to Alipay
 * or closes the purchase flow. Network calls run as TimerTasks on a background Timer thread and
 * report back only through sureOrderHandler messages, which run on the main thread and touch the
 * views. DownLoadOrder fills sureOrderBean, which addDataSureOrder and totalPriceChange render.
 * CommitOrderTask fills addOrderBean, which the success message turns into an Alipay Order.
 */
package pts.lianshangpintai.namespace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.adapter.SureOrderListAdapter;
import pts.lianshangpintai.alipay.AliPayHelp;
import pts.lianshangpintai.alipay.Order;
import pts.lianshangpintai.control.MDCode;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.AddOrderBean;
import pts.lianshangpintai.data.Bean;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.PostListItemBean;
import pts.lianshangpintai.data.SureOrderBean;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;
import pts.lianshangpintai.widget.MyListDiaLog;
import pts.lianshangpintai.widget.MyListDiaLog.ClickListenerInterface;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class OrderConfirmActivity extends BaseActivity implements
		OnClickListener {
	// Static handle to the live instance, so that other screens can reach it; onDestroy clears it
	// only while it still points at this object, so a newer instance keeps its handle.
	public static OrderConfirmActivity intence = null;

	// Message codes handled by sureOrderHandler; the timer tasks send them because they cannot
	// touch views from their own thread.
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_LIST = 3;
	private static final int MSG_ADDORDER_SUCCESS = 4;
	private static final int MSG_UEL_O = 5;
	private static final int MSG_UPDATE_TUGOU = 6;
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = RQF_PAY + 1;
	private ListView listView;
	private EditText edit_feedback;
	private Button btn_submit;
	private RelativeLayout relative_address, relative_title;
	private TextView tv_nametel, total_icon, tv_total, tv_price_total,
			tv_post_total;
	private ImageView image_back;
	private Button btn_post_list;

	private SaveInfoService saveInfoService;
	private MyHttp getDateFromHttp;
	
	private SureOrderBean sureOrderBean;
	private SureOrderListAdapter sureOrderListAdapter;
	private AddOrderBean addOrderBean;

	// Courier picked in the dialog, or the first courier preselected by addDataSureOrder; its id
	// is appended as post_id when the order is submitted.
	private Bean selected_PostBean;

	private Timer timer;
	// Form-encoded bodies for the order-check request and the order-add request; each is built on
	// the UI thread before the task that posts it is scheduled.
	private String postdata_sureorder;
	private String postdata_xiadan;
	// Price override from the Intent; when non-null, DownLoadOrder writes it over the server's
	// order price and the first item's price.
	private String hprice = "";
	private String rsa_key = "";
	private String tuangouStateURL;
	// Server message set by a timer task just before it sends MSG_UEL_O, which shows it as a
	// toast.
	private String toastStr = "";

	private Order order;
	private String type = null;
	private String jid = null;
	private String id = null;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sureorder);
		intence = this;
		order = new Order();

		initview();
	}

	// Binds views and request state, then starts the first order-check download. themeChange must
	// run after relative_title and btn_submit are found, because it colours both.
	private void initview() {
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_sureorder_1);
		listView = (ListView) findViewById(R.id.listview_member_sureorder);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_sureorder_submit);
		btn_submit.setOnClickListener(this);
		tv_nametel = (TextView) findViewById(R.id.tv_sureorder_nametel);
		relative_address = (RelativeLayout) findViewById(R.id.relative_sureorder_3);
		relative_address.setOnClickListener(this);
		btn_post_list = (Button) findViewById(R.id.btn_post_list);
		btn_post_list.setOnClickListener(this);
		edit_feedback = (EditText) findViewById(R.id.edit_sureorder_1);
		total_icon = (TextView) findViewById(R.id.total_icon);
		tv_total = (TextView) findViewById(R.id.tv_sureorder_total);
		tv_price_total = (TextView) findViewById(R.id.tv_sureorder_proprice);
		tv_post_total = (TextView) findViewById(R.id.tv_sureorder_freight);
		themeChange();
		type = getIntent().getStringExtra("type");
		jid = getIntent().getStringExtra("jid");
		id = getIntent().getStringExtra("id");
		// Group-status URL for this jid; UpDateTugou requests it after an order is added
		// successfully.
		tuangouStateURL = Interfaces.HOST + "newmallapp/hotview/group_status.php?appkey="
				+ Interfaces.appKey + "&jid=" + jid;
		// The token is read once here, so the order check uses whatever token was saved when the
		// screen opened.
		postdata_sureorder = "appkey=" + Interfaces.appKey + "&token="
				+ saveInfoService.getData("token") + "&inventory=" + id;
		hprice = getIntent().getStringExtra("hprice");
		sendHandlerMessage(MSG_PROGRESS_SHOW);
		timer = new Timer();
		// A zero delay still runs the download on the Timer's background thread, keeping the
		// network call off the main thread.
		timer.schedule(new DownLoadOrder(), 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_post_list:
			// The courier dialog opens only after the order check has returned at least one
			// courier; before that the button does nothing.
			if (sureOrderBean != null && sureOrderBean.getList_post() != null
					&& sureOrderBean.getList_post().size() > 0) {
				createPostListDialog(sureOrderBean.getList_post());
			}
			break;
		case R.id.btn_sureorder_submit:
			// Submitting needs a saved token; without one a toast asks the user to log in. With a
			// token but no loaded sureOrderBean, the tap is ignored.
			if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
				if (sureOrderBean != null) {
					if (TextUtils.isEmpty(edit_feedback.getText().toString())) {
						if (!StringUtils.isEmpty(type)
								&& type.equals("type")) {
							postdata_xiadan = "appkey=" + Interfaces.appKey
									+ "&token="
									+ saveInfoService.getData("token")
									+ "&address=" + sureOrderBean.getAddress_id()
									+ "&inventory=" + id
									+"&jid="+jid;
						} else {
							postdata_xiadan = "appkey=" + Interfaces.appKey
									+ "&token="
									+ saveInfoService.getData("token")
									+ "&address=" + sureOrderBean.getAddress_id()
									+ "&inventory=" + id
									+ "&jid="+jid;
						}
					} else {
						// A non-empty remark is URL-encoded before it is added, so characters such
						// as & or = in the text cannot split the form body.
						postdata_xiadan = "appkey=" + Interfaces.appKey
								+ "&token="
								+ saveInfoService.getData("token")
								+ "&address=" + sureOrderBean.getAddress_id()
								+ "&inventory=" + id
								+ "&remark="
								+ MyHttp.encode(edit_feedback.getText().toString())
								+"&jid="+jid;
					}
					// post_id is added last and only when a courier is selected; with no courier
					// list the body has no post_id.
					if (selected_PostBean != null) {
						postdata_xiadan = postdata_xiadan + "&post_id="
								+ selected_PostBean.getId();
					}
					sendHandlerMessage(MSG_PROGRESS_SHOW);
					timer = new Timer();
					timer.schedule(new CommitOrderTask(), 0);
				}
			} else {
				ToastUtil.showToast("请用户先登录！", this);
			}
			break;
		case R.id.image_back:
			finish();
			break;
		case R.id.relative_sureorder_3:
			// The placeholder text set by addDataSureOrder marks a missing address, so the tap
			// opens the add-address screen (501) instead of the select-address screen (502).
			if (tv_nametel.getText().toString().trim()
					.equals("请添加收货地址")) {
				Intent intent = new Intent(this,
						MemberSureOrderAddressAddActivity.class);
				startActivityForResult(intent, 501);
			} else {
				Intent intent = new Intent(this,
						MemberSureOrderAddressSelectActivity.class);
				startActivityForResult(intent, 502);
			}
			break;
		default:
			break;
		}

	}

	// Converts the server's courier items into Bean rows (id, name, empty third field, price, max
	// price) for the dialog; a null or empty list opens an empty dialog.
	public void createPostListDialog(List<PostListItemBean> list) {
		List<Bean> lists = new ArrayList<Bean>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String id = list.get(i).getId();
				String title = list.get(i).getName();
				String price = list.get(i).getPrice();
				String price_max = list.get(i).getPrice_max();
				lists.add(new Bean(id, title, "", price, price_max));
			}
		}
		myDiaLog(lists);
	}

	// On a click the chosen row becomes selected_PostBean, the totals are recomputed from it and
	// the dialog closes; a null row leaves the dialog open and the selection unchanged.
	public void myDiaLog(final List<Bean> list) {
		final MyListDiaLog mDialog = new MyListDiaLog(this, list, "快递选择", 1);
		mDialog.show();
		mDialog.setClicklistener(new ClickListenerInterface() {
			@Override
			public void doClck(int ClickPositon) {
				if (list.get(ClickPositon) != null) {
					selected_PostBean = list.get(ClickPositon);
					String title = list.get(ClickPositon).getTitle();
					String price = list.get(ClickPositon).getPrice();
					String price_max = list.get(ClickPositon).getPrice_max();
					totalPriceChange(title, price, price_max);
					mDialog.dismiss();
				}

			}
		});

	}

	// Recomputes the total from the goods price, the order's fixed freight and the chosen courier
	// price, in four cases by which of the first two are empty. Example: goods 100, no fixed
	// freight, courier price 10 gives getPrice("110.0"). Freight 5 with an empty goods price shows
	// the courier price if there is one, else 5. When goods and freight are both present, the
	// courier price is not added.
	private void totalPriceChange(String title, String price, String price_max) {
		String shangpingjia = StringUtils.getPrice(sureOrderBean.getPrice());
		String yunfei = StringUtils.getPrice(sureOrderBean.getPost());
		if (StringUtils.isEmpty(shangpingjia)
				&& StringUtils.isEmpty(yunfei)) {
			// With neither goods price nor freight, the total is the courier price alone, or the
			// negotiable-price text with the currency icon hidden.
			if (StringUtils.isEmpty(price)) {
				total_icon.setVisibility(View.GONE);
				tv_total.setText("价格面议");
			} else {
				total_icon.setVisibility(View.VISIBLE);
				tv_total.setText(price);
			}
		} else if (!StringUtils.isEmpty(shangpingjia)
				&& StringUtils.isEmpty(yunfei)) {
			total_icon.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(price)) {
				// Both strings go through Double.parseDouble, so a price that is not numeric
				// throws NumberFormatException here on the main thread.
				tv_total.setText(StringUtils.getPrice(""
						+ (Double.parseDouble(shangpingjia) + Double
								.parseDouble(price))));
			} else {
				tv_total.setText(shangpingjia);
			}
		} else if (StringUtils.isEmpty(shangpingjia)
				&& !StringUtils.isEmpty(yunfei)) {
			total_icon.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(price)) {
				tv_total.setText(price);
			} else {
				tv_total.setText(yunfei);
			}
		} else {
			total_icon.setVisibility(View.VISIBLE);
			tv_total.setText(StringUtils.getPrice(""
					+ (Double.parseDouble(shangpingjia) + Double
							.parseDouble(yunfei))));
		}
		if (!StringUtils.isEmpty(shangpingjia)) {
			tv_price_total.setText("商品总额:￥" + shangpingjia);
		} else {
			tv_price_total.setText("商品总额:价格面议");
		}
		// The courier price appears as freight, and on the courier button, only when the order
		// itself has no fixed freight.
		if (!StringUtils.isEmpty(yunfei)) {
			tv_post_total.setText("运费:￥" + yunfei);
		} else {
			if (!StringUtils.isEmpty(price)) {
				btn_post_list.setText(title + price);
				tv_post_total.setText("运费:￥" + price);
			} else {
				tv_post_total.setText("运费:免邮费");
			}
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		// themeColor comes from BaseActivity; Color.parseColor throws IllegalArgumentException if
		// it is not a valid colour string.
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_submit.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// After a new address is added, the whole order check is fetched again so the server
		// returns the new address id. The 380 ms delay only postpones the request.
		case 501:
			if (resultCode == Activity.RESULT_OK) {
				postdata_sureorder = "appkey=" + Interfaces.appKey + "&token="
						+ saveInfoService.getData("token") + "&inventory="
						+ getIntent().getStringExtra("id");
				sendHandlerMessage(MSG_PROGRESS_SHOW);
				timer = new Timer();
				timer.schedule(new DownLoadOrder(), 380);
			}
			break;
		// After an address is selected, only the address fields of the loaded bean are patched and
		// shown, with no new request; the new address_id is sent on the next submit.
		case 502:
			if (resultCode == Activity.RESULT_OK) {
				if (sureOrderBean != null) {
					sureOrderBean.setAddress_address(data
							.getStringExtra("address_address"));
					sureOrderBean.setAddress_id(data
							.getStringExtra("address_id"));
					sureOrderBean.setAddress_name(data
							.getStringExtra("address_name"));
					sureOrderBean.setAddress_tel(data
							.getStringExtra("address_tel"));
					tv_nametel.setText(sureOrderBean.getAddress_name() + ","
							+ sureOrderBean.getAddress_tel()
							+ "\n" + sureOrderBean.getAddress_address());
				}
			}
			break;
		default:
			break;
		}
	}

	// The partner key arrives with a Base64 marker (md5(order_id + price) + "partner_rsa")
	// mixed in; strip the marker and Base64-decode the remainder.
	private void parsePrivateRSA(final AddOrderBean bean) {
		if (bean != null) {
			// The marker is derived from this bean's order id and price, so it matches only the
			// key sent with that same order.
			String info = MDCode.getMd5Value(bean.getOrder_id()
					+ bean.getPrice()) + "partner_rsa";
			if (!TextUtils.isEmpty(bean.getPartner_rsa())) {
				String key = bean.getPartner_rsa();
				String marker = Base64.encodeToString(info.getBytes(),
						Base64.DEFAULT);
				// trim() removes the trailing newline that Base64.DEFAULT adds when encoding the
				// marker. If partner_rsa is empty, rsa_key keeps its previous value.
				String key_1 = key.replace(marker.trim(), "");
				rsa_key = new String(Base64.decode(key_1.trim(), Base64.DEFAULT));
			}
		}

	}

	// Renders sureOrderBean on the main thread: it creates the list adapter on first load and
	// refreshes it on later loads, then shows the address line and the goods total. It preselects
	// the first courier, or free shipping if there are none, and finishes through
	// totalPriceChange.
	public void addDataSureOrder() {
		if (sureOrderBean != null) {
			if (sureOrderListAdapter == null) {
				sureOrderListAdapter = new SureOrderListAdapter(this,
						sureOrderBean.getList());
				listView.setAdapter(sureOrderListAdapter);
			} else {
				sureOrderListAdapter.updata(sureOrderBean.getList());
			}
			if (!TextUtils.isEmpty(sureOrderBean.getAddress_id())) {

				tv_nametel.setText(sureOrderBean.getAddress_name() + ","
						+ sureOrderBean.getAddress_tel()
						+ "\n" + sureOrderBean.getAddress_address());

			} else {
				tv_nametel.setText("请添加收货地址");
			}
			String shangpingjia = StringUtils.getPrice(sureOrderBean.getPrice());
			if (StringUtils.isEmpty(shangpingjia)) {
				tv_price_total.setText("商品总额:￥" + shangpingjia);
			} else {
				tv_price_total.setText("商品总额:价格面议");
			}
			if (sureOrderBean.getList_post() != null
					&& sureOrderBean.getList_post().size() > 0) {
				String title = sureOrderBean.getList_post().get(0).getName();
				String price1 = sureOrderBean.getList_post().get(0).getPrice();
				String id = sureOrderBean.getList_post().get(0).getId();
				String price_max = sureOrderBean.getList_post().get(0).getPrice_max();
				selected_PostBean = new Bean(id, title, "", price1,price_max);

				totalPriceChange(title, price1, price_max);
			} else {
				tv_post_total.setText("运费:免邮费");
				totalPriceChange("", "", "");
			}
		}
	}

	// Messages are queued in send order, so a dismiss followed by a toast or data message is
	// always handled in that order.
	private void sendHandlerMessage(int what) {
		Message msg = sureOrderHandler.obtainMessage();
		msg.what = what;
		sureOrderHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler sureOrderHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA_LIST:
				dismissProgress();
				addDataSureOrder();
				break;
			case MSG_ADDORDER_SUCCESS:
				dismissProgress();
				if (addOrderBean != null) {
					// Only an "alipay" order type goes to payment; any other type is treated as
					// submitted and waits for the merchant.
					if (addOrderBean.getType().equals("alipay")) {
						parsePrivateRSA(addOrderBean);
						order.setSubject(addOrderBean.getPartner());
						order.setBody(addOrderBean.getBody());
						order.setOrderId(addOrderBean.getOrder_id());
						// The amount check reads the displayed total, so it depends on
						// totalPriceChange having run for the current bean and courier.
						String orderPrice = tv_total.getText().toString()
								.trim();
						String shangpingjia = StringUtils
								.getPrice(sureOrderBean.getPrice());
						if (StringUtils.isEmpty(orderPrice)
								|| orderPrice.equals("价格面议")
								|| StringUtils.isEmpty(shangpingjia)) {
							ToastUtil.showToast(
									"价格面议的产品不支持支付宝支付\n订单已提交，请等待商家与您联系！",
									OrderConfirmActivity.this);
							// Each open screen of the buying flow is closed through its static
							// instance handle before this screen finishes.
							if (MyOrderActivity.intence != null) {
								MyOrderActivity.intence.finish();
							}
							if (BuyActivity.intence != null) {
								BuyActivity.intence.finish();
							}
							if (MemberShoppingCartActivity.intence != null) {
								MemberShoppingCartActivity.intence.finish();
							}
							if (ProdetailDetailActivity.intence != null) {
								ProdetailDetailActivity.intence.finish();
							}
							OrderConfirmActivity.this.finish();
						} else {
							// For payment, the amount comes from the server's order price rather
							// than the displayed total, and rsa_key was just set by
							// parsePrivateRSA above.
							order.setPrice(addOrderBean.getPrice());
							order.setNotify_url_zfb(addOrderBean.getHttp_return());
							order.setSeller_id_zfb(addOrderBean.getAlipay_pid());
							order.setPartner_zfb(addOrderBean.getAlipay_pid());
							order.setPrivate_key_zfb(rsa_key);
							order.setPublic_key_zfb("");
							new AliPayHelp(OrderConfirmActivity.this, order);
						}
					} else {
						ToastUtil.showToast("订单已提交，请等待商家与您联系！",
								OrderConfirmActivity.this);
						if (MyOrderActivity.intence != null) {
							MyOrderActivity.intence.finish();
						}
						if (BuyActivity.intence != null) {
							BuyActivity.intence.finish();
						}
						if (MemberShoppingCartActivity.intence != null) {
							MemberShoppingCartActivity.intence.finish();
						}
						if (ProdetailDetailActivity.intence != null) {
							ProdetailDetailActivity.intence.finish();
						}
						OrderConfirmActivity.this.finish();
					}

				}
				break;
			case MSG_UEL_O:
				ToastUtil.showToast(toastStr, OrderConfirmActivity.this);
				break;
			case MSG_UPDATE_TUGOU:
				// Sent right after the success message, so the group-status request is still
				// scheduled even when that message has already finished the screen.
				timer = new Timer();
				timer.schedule(new UpDateTugou(), 1);
				break;
			default:
				break;
			}
		}
	};

	// Posts the order body on the Timer thread. A "0" return code means rejection: its message is
	// toasted. Any other code sends success and then the group-status update. An empty or
	// unparsable reply only hides the progress.
	private class CommitOrderTask extends TimerTask {
		@Override
		public void run() {
			String content = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_ORDER_ADD, postdata_xiadan);
			if (!TextUtils.isEmpty(content)) {
				addOrderBean = ParseData.parseAddOrder(content);
				if (addOrderBean != null) {
					if (addOrderBean.getReturns().equals("0")) {
						toastStr = addOrderBean.getMessage();
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
						sendHandlerMessage(MSG_UEL_O);
					} else {
						sendHandlerMessage(MSG_ADDORDER_SUCCESS);
						sendHandlerMessage(MSG_UPDATE_TUGOU);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
		}
	}

	// Posts the order check and stores the parsed bean for addDataSureOrder. A "0" return code
	// shows the server's message instead of rendering.
	private class DownLoadOrder extends TimerTask {

		@Override
		public void run() {
			String content = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_ORDER_CHECK, postdata_sureorder);
			if (!TextUtils.isEmpty(content)) {
				sureOrderBean = ParseData.parseSureOrderList(content);
				if (sureOrderBean != null) {
					if (sureOrderBean.getReturns().equals("0")) {
						toastStr = sureOrderBean.getMessage();
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
						sendHandlerMessage(MSG_UEL_O);
					} else {
						// The override writes to item 0, so it assumes the returned item list is
						// non-empty.
						if (hprice != null) {
							sureOrderBean.setPrice(hprice);
							sureOrderBean.getList().get(0)
									.setPrice(hprice);
						}
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
						sendHandlerMessage(MSG_ADDDATA_LIST);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
		}
	}

	// Requests the group-status URL and discards the reply; it is skipped if the http helper or
	// the URL is missing.
	private class UpDateTugou extends TimerTask {

		@Override
		public void run() {
			if (getDateFromHttp != null
					&& !StringUtils.isEmpty(tuangouStateURL)) {
				getDateFromHttp.obtainData(tuangouStateURL);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (intence == this) {
			intence = null;
		}
		// The adapter is released only if the order list was ever rendered, since it is created
		// lazily in addDataSureOrder.
		if (sureOrderListAdapter != null) {
			sureOrderListAdapter.release();
		}
	}
}
