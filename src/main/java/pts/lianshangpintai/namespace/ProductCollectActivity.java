/*
 * Fetches the first page of the member's collected products and shows it in a list. onCreate
 * schedules CollectTask at once. The task posts to listUrl() off the main thread, turns the reply
 * into an adapter through parseList, and signals collectHandler, which attaches the adapter on the
 * main thread. layout(), listUrl() and parseList() are protected hooks, so a subclass can reuse
 * the whole flow with a different layout, address and list.
 */
package pts.lianshangpintai.namespace;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.adapter.PdcCollectListAdapter;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.PdcCollectListBean;
import pts.lianshangpintai.namespace1031.R;

/**
 * 产品收藏（店铺收藏 ShopCollectActivity 换掉版面、地址和列表）
 */
public class ProductCollectActivity extends BaseActivity implements View.OnClickListener {
	private ImageView image_back;
	private RelativeLayout relative_title;
	private ListView listView;
	/**
	 * Written by CollectTask on the timer thread and read by the handler after the message is
	 * sent. It stays null when the reply is empty or parseList returns null.
	 */
	private BaseAdapter collectListAdapter;

	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	private Timer timer;
	private String postdata;

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_COLLECTLIST = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass's layout must still contain relative_collect_title, image_back and
		// listview_collect, because onCreate looks them up after this call.
		setContentView(layout());
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_collect_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_collect);
		themeChange();
		// Only page 0 is requested; no later page is fetched anywhere in this class.
		postdata = "appkey=" + Interfaces.appKey + "&token=" + saveInfoService.getData("token") + "&page=0";
		timer = new Timer();
		timer.schedule(new CollectTask(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	private Handler collectHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA_COLLECTLIST:
				dismissProgress();
				listView.setAdapter(collectListAdapter);
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = collectHandler.obtainMessage();
		msg.what = what;
		collectHandler.sendMessage(msg);
	}

	private class CollectTask extends TimerTask {
		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(listUrl(), postdata);
			if (!TextUtils.isEmpty(content)) {
				collectListAdapter = parseList(content);
			}
			// A non-null adapter means success. Otherwise only the progress dialog is dismissed,
			// since parseList has already toasted any server message.
			sendHandlerMessage(collectListAdapter != null ? MSG_ADDDATA_COLLECTLIST : MSG_PROGRESS_DISMISS);
			// quit before loop lets loop return at once, so the task finishes.
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	protected int layout() {
		return R.layout.activity_product_collect;
	}

	protected String listUrl() {
		return Interfaces.URL_PDC_COLLECTLIST;
	}

	/** 成功时返回列表的适配器；失败时提示服务器的消息，返回 null */
	protected BaseAdapter parseList(String content) {
		PdcCollectListBean bean = ParseData.parsePdcCollectList(content);
		if (bean == null) {
			return null;
		}
		// A "returns" of "0" marks a refusal. The toast is shown from the calling timer thread,
		// which has a Looper after Looper.prepare.
		if (bean.getReturns().equals("0")) {
			ToastUtil.showToast(bean.getMessage(), this);
			return null;
		}
		return new PdcCollectListAdapter(this, bean.getList_collectList());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
