package pts.lianshangpintai.namespace;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
 * 产品收藏
 */
public class ProductCollectActivity extends BaseActivity implements View.OnClickListener {
	private ImageView image_back;
	private RelativeLayout relative_title;
	private ListView listView;
	private PdcCollectListAdapter pdcCollectListAdapter;

	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	private PdcCollectListBean pdcCollectListBean;
	private Timer timer;
	private String postdata;

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_COLLECTLIST = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_collect);
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_product_collect_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_product_collect);
		themeChange();
		postdata = "appkey=" + Interfaces.appKey + "&token=" + saveInfoService.getData("token") + "&page=0";
		timer = new Timer();
		timer.schedule(new PdcCollectTask(), 0);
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
				pdcCollectListAdapter = new PdcCollectListAdapter(ProductCollectActivity.this,
						pdcCollectListBean.getList_collectList());
				listView.setAdapter(pdcCollectListAdapter);
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = collectHandler.obtainMessage();
		msg.what = what;
		collectHandler.sendMessage(msg);
	}

	private class PdcCollectTask extends TimerTask {
		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COLLECTLIST, postdata);
			if (!TextUtils.isEmpty(content)) {
				pdcCollectListBean = ParseData.parsePdcCollectList(content);
				if (pdcCollectListBean != null) {
					if (pdcCollectListBean.getReturns().equals("0")) {
						ToastUtil.showToast(pdcCollectListBean.getMessage(), ProductCollectActivity.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_ADDDATA_COLLECTLIST);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			Looper.loop();
		}
	}
}
