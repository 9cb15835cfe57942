/*
 * Lists the user's logistics addresses from a server and opens the address edit screen to add one
 * or edit a tapped one, or deletes the row the adapter marks. Each request runs as a LogisticTask
 * on a new Timer thread. Type 1 posts the list request on every onResume, so the list reloads
 * after returning from the edit screen. Type 2 posts a delete for the marked row's id. Parsed
 * results are stored in bean fields, and the task reports through logisticHandler, which creates
 * or refreshes the adapter, or drops the deleted row.
 */
package pts.lianshangpintai.namespace;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.adapter.LogisticListAdapter;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.LogisticsAddressBean;
import pts.lianshangpintai.data.LogisticsAddressDelBean;
import pts.lianshangpintai.data.LogisticsAddressListItemBean;
import pts.lianshangpintai.namespace1031.R;

/**
 * 我的物流首页
 *
 */
public class LogisticManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LogisticListAdapter logisticListAdapter;

	private ImageView image_back;

	private RelativeLayout relative_title;
	private ListView listView;
	private Button btn_add;
	private Button btn_delete;
	
	private MyHttp getDateFromHttp;
	/**
	 * Built once in initview, so it always carries the page value 0 it had then.
	 */
	private String postdata_list;
	private String postdata_del_1;
	private String postdata_del;//传递参数是先给postdata_del_1赋值，再根据需要更改
	private SaveInfoService saveInfoService;
	
	/**
	 * Written on a timer thread and read by the handler after the message arrives.
	 */
	private LogisticsAddressBean logisticsAddressBean;
	private LogisticsAddressDelBean logisticsAddressDelBean;
	
	/**
	 * Replaced on every resume and delete, so onDestroy cancels only the latest Timer.
	 */
	private Timer timer;
	
	private static final int MSG_PROGRESS_SHOW = 0x0001;
	private static final int MSG_PROGRESS_DISMISS = 0x0002;
	
	private static final int MSG_ADDDATA_ADDRESSLIST = 0x0003;//物流地址列表
	private static final int MSG_DEL_ADDRESSLIST = 0x0004;//物流删除返回
	
	private int page=0;
	
	private Handler logisticHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case  MSG_ADDDATA_ADDRESSLIST://地址列表返回了
				dismissProgress();
				// The first list result creates and attaches the adapter; later results only
				// replace its items.
				if(logisticListAdapter==null){
					logisticListAdapter = new LogisticListAdapter(LogisticManagerActivity.this, logisticsAddressBean.getList_itemBeans());
					listView.setAdapter(logisticListAdapter);
				}
				else{
					logisticListAdapter.updataList(logisticsAddressBean.getList_itemBeans());
				}
				
				
				break;
			case MSG_DEL_ADDRESSLIST:
				dismissProgress();
				if(logisticListAdapter!=null){
					// No list request follows a delete; the displayed rows are left to the
					// adapter's del().
					logisticListAdapter.del();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_manager);
		initview();
	}

	private void initview() {
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		
		relative_title = (RelativeLayout) findViewById(R.id.relative_logistics_manager_1);
		listView = (ListView) findViewById(R.id.listview_logistics_manager);
		listView.setOnItemClickListener(this);
		btn_add = (Button) findViewById(R.id.btn_logistics_manager_new);
		btn_delete = (Button) findViewById(R.id.btn_logistics_manager_delete);
		btn_add.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		
		themeChange();
		// Example body: appkey=K&token=T&page=0, with the token read once here.
		postdata_list = "appkey=" + Interfaces.appKey + "&token=" + saveInfoService.getData("token")+"&page="+page;
		
		// Base body for deletes; the chosen row's id is appended as &id= in onClick.
		postdata_del_1= "appkey=" + Interfaces.appKey + "&token=" + saveInfoService.getData("token");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		// Runs on each resume, including the first after onCreate, 380 ms later.
		timer.schedule(new LogisticTask(1), 380);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_logistics_manager_new:
			Intent intent  = new Intent(this, LoginUpdateAddressActivity.class);
			// isadd true opens the edit screen in add mode; a row tap passes false plus the row's
			// id.
			intent.putExtra("isadd", true);
			startActivity(intent);
			break;
		case R.id.btn_logistics_manager_delete:
			if(logisticListAdapter!=null){
				// -1 means no row has been chosen for deletion.
				if(logisticListAdapter.getDelPos()!=-1){
					postdata_del = postdata_del_1+"&id="+((LogisticsAddressListItemBean)logisticListAdapter.getItem(logisticListAdapter.getDelPos())).getId();
					timer = new Timer();
					timer.schedule(new LogisticTask(2), 0);
				}
				else{
					ToastUtil.showToast("请选择要删除的地址!", this);
				}
				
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
		btn_add.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		if(logisticListAdapter!=null){
			Intent intent  = new Intent(this, LoginUpdateAddressActivity.class);
			intent.putExtra("isadd", false);
			intent.putExtra("id", ((LogisticsAddressListItemBean)logisticListAdapter.getItem(pos)).getId());
			startActivity(intent);
		}
		
	}
	
	/**
	 * Each task runs on its own new Timer thread. A type other than 1 or 2 shows progress and then
	 * does nothing else.
	 */
	private class LogisticTask extends TimerTask{

		private int type;
		//1为请求地址列表
		public LogisticTask(int which) {
			type = which;
		}
		
		@Override
		public void run() {
			// Gives this timer thread a Looper, which toasts shown from it need; each thread runs
			// one task, so prepare is called once per thread.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			switch (type) {
			case 1:
			
				String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_LOGISTIC_ADDRESS_LIST, postdata_list);
				if (!TextUtils.isEmpty(result)) {
					logisticsAddressBean = ParseData.parseLogisticAddressList(result);
					if (logisticsAddressBean != null) {
						// A returns value of "0" means failure, and the server message is toasted;
						// any other value counts as success.
						if (logisticsAddressBean.getReturns().equals("0")) {
							ToastUtil.showToast(logisticsAddressBean.getMessage(), LogisticManagerActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						} else {
							sendHandlerMessage(MSG_ADDDATA_ADDRESSLIST);
						}

					} else {
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
				
			case 2:
				String result_del = getDateFromHttp.obtainDataForPost(Interfaces.URL_LOGISTIC_ADDRESS_DEL, postdata_del);
				if (!TextUtils.isEmpty(result_del)) {
					logisticsAddressDelBean = ParseData.parseLogisticAddressDel(result_del);
					if (logisticsAddressDelBean != null) {
						if (logisticsAddressDelBean.getReturns().equals("0")) {
							ToastUtil.showToast(logisticsAddressDelBean.getMessage(), LogisticManagerActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						} else {
							ToastUtil.showToast("删除地址成功！", LogisticManagerActivity.this);
							sendHandlerMessage(MSG_DEL_ADDRESSLIST);
						}

					} else {
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			default:
				break;
			}
			// Quitting before loop makes loop return at once, so the timer thread is not left
			// blocked.
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
	
	/**
	 * Public and called from the timer threads; the message is handled on the main thread.
	 */
	public void sendHandlerMessage(int which){
		Message message = logisticHandler.obtainMessage();
		message.what = which;
		logisticHandler.sendMessage(message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
