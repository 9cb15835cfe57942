/*
 * Shows the signed-in member's shopping cart and lets the user delete selected items, change an
 * item's quantity, or go on to order confirmation with the selected items. Each network action
 * runs on a Timer thread as a ShoppingCartListTask, which reads a request body prepared earlier in
 * a shared field, posts to the server and reports the outcome as a message to cartHandler.
 * cartHandler runs on the thread that built the activity, where it updates the list adapter and
 * the progress indicator. onResume must run before any task because it builds the request bodies
 * from the saved token. The adapter calls back into alterHappen to recompute the totals.
 */
package pts.lianshangpintai.namespace;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pts.lianshangpintai.adapter.ShoppingCartListAdapter;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.ShoppingCartListBean;
import pts.lianshangpintai.data.ShoppingCartListItemBean;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;
import pts.lianshangpintai.widget.NumberAlterWindow;

public class MemberShoppingCartActivity extends BaseActivity implements
		View.OnClickListener, ShoppingCartListAdapter.OnAlterHappenListener {

	/**
	 * Message codes for cartHandler: every task first posts MSG_PROGRESS_SHOW, then exactly one of
	 * the other four, and each of those four dismisses the progress indicator.
	 */
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_LIST = 3;
	private static final int MSG_UPDATA_LIST = 4;
	private static final int MSG_DELETE_SUCCESS = 5;

	private RelativeLayout relative_title;
	private ListView listView;
	private ImageView image_back, btn_alter_num_reduce, btn_alter_num_add;
	private Button btn_pay, btn_del, btn_alter_num_sure, btn_alter_num_cancle;
	private TextView tv_totle, tv_price_totle, tv_post_totle, tv_alter_num;
	/**
	 * Replaced by a new Timer for every request, so onDestroy cancels only the most recent one.
	 */
	private Timer timer;
	private MyHttp getDateFromHttp;
	/**
	 * Written on the timer thread by task type 1, then read on the handler's thread when
	 * MSG_ADDDATA_LIST arrives.
	 */
	private ShoppingCartListBean shoppingCartListBean;
	private ShoppingCartListAdapter shoppingCartListAdapter;
	private SaveInfoService saveInfoService;

	/**
	 * Static reference to the live instance, cleared in onDestroy.
	 */
	public static MemberShoppingCartActivity intence = null;

	/**
	 * Quantity dialog; it holds the id and list position of the item being edited between the item
	 * tap and the confirm.
	 */
	private NumberAlterWindow numberAlterWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_shopping_cart);
		intence = this;
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_shopping_cart_1);
		listView = (ListView) findViewById(R.id.listview_member_shopping_cart);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_pay = (Button) findViewById(R.id.btn_shopping_cart_pay);
		btn_pay.setOnClickListener(this);
		tv_totle = (TextView) findViewById(R.id.tv_shopping_cart_total);
		tv_price_totle = (TextView) findViewById(R.id.tv_shopping_cart_proprice);
		tv_post_totle = (TextView) findViewById(R.id.tv_shopping_cart_freight);
		btn_del = (Button) findViewById(R.id.btn_shopping_cart_delete);
		btn_del.setOnClickListener(this);

		numberAlterWindow = new NumberAlterWindow(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, R.style.MyDialogStyle);
		// Cancelling, whether by its cancel button or after a successful update, clears the
		// remembered position and id so a later confirm cannot reuse them.
		numberAlterWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (numberAlterWindow != null) {
					numberAlterWindow.setPos(0);
					numberAlterWindow.setId_alter("");
				}
			}
		});
		tv_alter_num = (TextView) numberAlterWindow
				.findViewById(R.id.tv_modify_number_num);
		btn_alter_num_add = (ImageView) numberAlterWindow
				.findViewById(R.id.btn_modify_number_add);
		btn_alter_num_reduce = (ImageView) numberAlterWindow
				.findViewById(R.id.btn_modify_number_reduce);
		btn_alter_num_sure = (Button) numberAlterWindow
				.findViewById(R.id.btn_modify_number_sure);
		btn_alter_num_cancle = (Button) numberAlterWindow
				.findViewById(R.id.btn_modify_number_cancle);
		btn_alter_num_cancle.setOnClickListener(this);
		btn_alter_num_add.setOnClickListener(this);
		btn_alter_num_reduce.setOnClickListener(this);
		btn_alter_num_sure.setOnClickListener(this);

		btn_alter_num_add.setBackgroundColor(Color.parseColor(themeColor));
		btn_alter_num_reduce.setBackgroundColor(Color.parseColor(themeColor));
		btn_alter_num_sure.setBackgroundColor(Color.parseColor(themeColor));
		btn_alter_num_cancle.setBackgroundColor(Color.parseColor(themeColor));

		themeChange();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Totals are reset here because they are recomputed only through alterHappen once the
		// adapter reports selections.
		tv_totle.setText("￥0");
		tv_price_totle.setText("商品总额:￥0");
		tv_post_totle.setText("运费:￥0");
		String token = saveInfoService.getData("token");
		// The three base bodies share appkey and token; the update and delete bodies get id (and
		// num) appended at click time.
		postdata = "appkey=" + Interfaces.appKey + "&token=" + token;
		postdata_alternum_1 = "appkey=" + Interfaces.appKey + "&token=" + token;
		postdata_del_1 = "appkey=" + Interfaces.appKey + "&token=" + token
				+ "&type=del";
		timer = new Timer();
		// Reloads the cart after a 380 ms delay each time the screen is resumed.
		timer.schedule(new ShoppingCartListTask(1), 380);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_shopping_cart_delete:
			if (shoppingCartListAdapter != null
					&& shoppingCartListAdapter.getCount() > 0) {
				// An empty id list means nothing is selected, which shows a toast instead of
				// sending a request.
				String ids_del = getIDFromSelectedItem();
				if (!TextUtils.isEmpty(ids_del)) {
					postdata_del = postdata_del_1 + "&id=" + ids_del;
					timer = new Timer();
					timer.schedule(new ShoppingCartListTask(3), 0);
				} else {
					ToastUtil.showToast("请选择产品！", MemberShoppingCartActivity.this);
				}
			}
			break;
		case R.id.btn_shopping_cart_pay:
			if (shoppingCartListAdapter != null
					&& shoppingCartListAdapter.getCount() > 0) {
				String ids_pay = getIDFromSelectedItem();
				if (!TextUtils.isEmpty(ids_pay)) {
					Intent intent = new Intent(this, OrderConfirmActivity.class);
					// The comma-separated ids are passed on, and the caller's "from" extra is
					// forwarded unchanged.
					intent.putExtra("id", ids_pay);
					intent.putExtra("from",
							getIntent().getStringExtra("from"));
					startActivity(intent);
				} else {
					ToastUtil.showToast("请选择产品！", MemberShoppingCartActivity.this);
				}
			}
			break;
		case R.id.tv_item_shopping_cart_number:
			if (numberAlterWindow != null) {
				if (numberAlterWindow.isShowing()) {
					numberAlterWindow.dismiss();
				} else {
					numberAlterWindow.show();
					numberAlterWindow.setId_alter(String.valueOf(v.getTag(R.string.tag_id)));
					// Drops the first three characters of the item's label and keeps the rest as
					// the starting count, so the label must start with a three-character prefix
					// before the number.
					tv_alter_num.setText(((TextView) v).getText().toString().substring(3));
					// The position and id come from tags that the item view carries.
					numberAlterWindow.setPos((Integer) v.getTag(R.integer.tag_pos));
				}
			}
			break;
		case R.id.btn_modify_number_cancle:
			if (numberAlterWindow != null && numberAlterWindow.isShowing()) {
				numberAlterWindow.cancel();
			}
			break;
		case R.id.btn_modify_number_add:
			if (numberAlterWindow != null) {
				// The dialog text must be a plain integer, otherwise Integer.valueOf throws
				// NumberFormatException.
				int count = Integer.valueOf(tv_alter_num.getText().toString());
				tv_alter_num.setText(count + 1 + "");
			}
			break;
		case R.id.btn_modify_number_reduce:
			if (numberAlterWindow != null) {
				int count = Integer.valueOf(tv_alter_num.getText().toString());
				// Keeps the quantity at least 1: 2 becomes 1, and 1 stays 1.
				if (count > 1) {
					tv_alter_num.setText(count - 1 + "");
				}
			}
			break;
		case R.id.btn_modify_number_sure:
			if (numberAlterWindow != null && numberAlterWindow.isShowing()) {
				// The new quantity is the text currently in the dialog; the list entry is changed
				// only after the server accepts it (MSG_UPDATA_LIST).
				postdata_alternum = postdata_alternum_1 + "&id="
						+ numberAlterWindow.getId_alter() + "&num="
						+ tv_alter_num.getText().toString();
				timer = new Timer();
				timer.schedule(new ShoppingCartListTask(2), 0);
			}
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_pay.setBackgroundColor(Color.parseColor(themeColor));
	}

	/**
	 * Request bodies shared between click handlers and timer tasks; the "_1" fields hold the base
	 * part built in onResume.
	 */
	private String postdata, postdata_alternum, postdata_alternum_1,
			postdata_del, postdata_del_1;

	/**
	 * 从选中的priductList中，找出id，用","分隔
	 */
	public String getIDFromSelectedItem() {
		// Joins ids of selected items in list order, for example selected ids 5 and 9 give "5,9";
		// if none is selected, or there is no adapter, the result is "".
		String result = "";
		int count = 0;
		if (shoppingCartListAdapter != null
				&& shoppingCartListAdapter.getCount() > 0) {
			for (int i = 0; i < shoppingCartListAdapter.getCount(); i++) {
				ShoppingCartListItemBean itemBean = shoppingCartListAdapter
						.getListContent().get(i);
				if (itemBean.isSelect()) {
					if (count == 0) {
						result += itemBean.getId();
					} else if (count > 0) {
						result += "," + itemBean.getId();
					}
					count++;
				}
			}
		}
		return result;
	}

	/**
	 * 用来获取购物车接口数据的线程
	 * 
	 */
	private class ShoppingCartListTask extends TimerTask {
		/**
		 * 1 loads the cart list, 2 updates one item's quantity, 3 deletes the selected items.
		 */
		private int type;

		public ShoppingCartListTask(int which) {
			type = which;
		}

		@Override
		public void run() {
			// Gives the timer thread a Looper, because the toast helper is called from this
			// thread.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			switch (type) {
			case 1:
				String content = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_SHOPPINGCART_LIST, postdata);
				if (!TextUtils.isEmpty(content)) {
					shoppingCartListBean = ParseData
							.parseShoppingCartList(content);
					if (shoppingCartListBean != null) {
						// A "returns" value of "0" is treated as failure and shows the server's
						// message; any other value counts as success.
						if (shoppingCartListBean.getReturns().equals("0")) {
							ToastUtil.showToast(
									shoppingCartListBean.getMessage(),
									MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						} else {
							sendHandlerMessage(MSG_ADDDATA_LIST);
						}
					} else {
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			case 2:

				String result = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_SHOPPINGCART_UPDATA_COUNT,
						postdata_alternum);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A reply that is not valid JSON, or has no "returns" or "message" key,
						// lands in the JSONException branch and only dismisses progress.
						if (jsonObject.getString("returns").equals("0")) {
							ToastUtil.showToast(jsonObject.getString("message"),
									MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						} else {
							ToastUtil.showToast("修改数量成功！",
									MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_UPDATA_LIST);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			case 3:
				String result_del = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_SHOPPINGCART_UPDATA_DEL, postdata_del);
				if (!TextUtils.isEmpty(result_del)) {
					try {
						JSONObject jsonObject = new JSONObject(result_del);
						if (jsonObject.getString("returns").equals("0")) {
							ToastUtil.showToast(jsonObject.getString("message"),
									MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						} else {
							ToastUtil.showToast("删除成功！",
									MemberShoppingCartActivity.this);
							sendHandlerMessage(MSG_DELETE_SUCCESS);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			}
			Looper.myLooper().quit();
			Looper.loop();

		}

	}

	/**
	 * 页面处理线程
	 * 
	 */
	private Handler cartHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs on the thread that created the activity, so all view updates happen here rather
			// than on the timer thread.
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA_LIST:
				dismissProgress();
				// The first successful load creates and attaches the adapter; later loads hand the
				// new list to the same adapter.
				if (shoppingCartListAdapter == null) {
					shoppingCartListAdapter = new ShoppingCartListAdapter(
							MemberShoppingCartActivity.this,
							shoppingCartListBean.getList(),
							MemberShoppingCartActivity.this);
					listView.setAdapter(shoppingCartListAdapter);
				} else {
					/* 更新数据 */
					shoppingCartListAdapter.updata(shoppingCartListBean
							.getList());
				}
				break;
			case MSG_UPDATA_LIST:
				// 数量修改成功后更新对应项
				dismissProgress();
				if (shoppingCartListAdapter != null) {
					// The position is read before cancel() because the cancel listener resets it
					// to 0.
					shoppingCartListAdapter.alter(numberAlterWindow.getPos(),
							tv_alter_num.getText().toString());
					if (numberAlterWindow != null
							&& numberAlterWindow.isShowing()) {

						numberAlterWindow.cancel();
					}
				}
				break;
			case MSG_DELETE_SUCCESS:
				/* 删除成功后更新数据 */
				tv_totle.setText("￥0");
				tv_price_totle.setText("商品总额:￥0");
				tv_post_totle.setText("运费:￥0");
				dismissProgress();
				timer = new Timer();
				timer.schedule(new ShoppingCartListTask(1), 380);
				break;
			}
		};
	};

	/**
	 * 向主线程发送消息
	 */
	private void sendHandlerMessage(int what) {
		// obtainMessage reuses a pooled Message bound to cartHandler, and sending it is how the
		// timer thread hands results back.
		Message msg = cartHandler.obtainMessage();
		msg.what = what;
		cartHandler.sendMessage(msg);
	}

	/**
	 * 总额 = 商品总额 + 运费；商品总额为选中商品(价格*数量)的和
	 */
	@Override
	public void alterHappen(List<ShoppingCartListItemBean> list) {
		// Worked example: selected items priced "12.5" x "2" and "3" x "1" give prices 28.0, and
		// with posts at 0 the total is also 28.0.
		double prices = 0;
		double posts = 0;
		for (int i = 0; i < list.size(); i++) {
			ShoppingCartListItemBean itemBean = list.get(i);
			if (itemBean.isSelect()) {
				// An item whose quantity or price is the literal string "null" adds nothing
				// instead of failing in Double.valueOf.
				if (itemBean.getNum().equals("null")
						|| itemBean.getPrice().equals("null")) {
					prices += 0;
					continue;
				}
				prices += (Double.valueOf(itemBean.getPrice()) * Double
						.valueOf(itemBean.getNum()));
			}
		}
		// posts is never added to in this loop, so the total equals the goods amount.
		double totle = prices + posts;// 总价=商品价格+运费
		String zongjia = StringUtils.getPrice(totle + "");
		if (!StringUtils.isEmpty(zongjia)) {
			tv_totle.setText("￥" + zongjia);
		} else {
			tv_totle.setText("￥0");
		}
		String shangpingjia = StringUtils.getPrice(prices + "");
		if (!StringUtils.isEmpty(shangpingjia)) {
			tv_price_totle.setText("商品总额:￥" + shangpingjia);
		} else {
			tv_price_totle.setText("商品总额:￥0");
		}
		// posts is a double, so this shows "运费:￥0.0" rather than being formatted by
		// StringUtils.getPrice.
		tv_post_totle.setText("运费:￥" + posts);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this instance, so a newer
		// instance that has already replaced it keeps its reference.
		if (intence == this) {
			intence = null;
		}
		if (timer != null) {
			timer.cancel();
		}
	}
}
