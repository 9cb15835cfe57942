/*
 * Shows a form for adding or editing a delivery address and posts it to the server. The intent
 * extra "isadd" picks the mode; in edit mode the existing address is fetched first and its region
 * ids are turned into names through the local city table. Network calls run in LogisticTask on a
 * Timer thread. That task stores the parsed beans in fields, then sends message codes to
 * logisticHandler, which shows or hides the progress dialog and fills the form on the main thread.
 * The region is picked in LogisticCitySelectActivity and comes back through onActivityResult with
 * request code 401.
 */
package pts.lianshangpintai.namespace;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.LogisticsAddressAddBean;
import pts.lianshangpintai.data.LogisticsAddressDetailBean;
import pts.lianshangpintai.database.CityDBAdapter;
import pts.lianshangpintai.namespace1031.R;

/**
 * 收货地址添加/编辑界面
 */
public class LoginUpdateAddressActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout relative_title;
	private ImageView image_back;
	private EditText edit_name,edit_tel,edit_address,edit_code;
	private Button btn_sure;
	private TextView tv_area;
	
	/**
	 * Defaults to add mode; only the intent extra "isadd" set to false switches to editing, which
	 * also reads the "id" extra into edit_id.
	 */
	private boolean  isAdd = true;
	private LogisticsAddressDetailBean addressDetailBean;//地址详情
	private LogisticsAddressAddBean addressAddBean;
	private LogisticsAddressAddBean addressEditBean;
	
	private MyHttp getDateFromHttp ;
	private SaveInfoService saveInfoService;
	private CityDBAdapter cityDBAdapter;
	private Timer timer;
	/**
	 * Request bodies are built on the main thread and read by LogisticTask on the timer thread, so
	 * each must be set before its task is scheduled.
	 */
	private String postdata_add;
	private String postdata_detail;
	private String postdata_edit;
	
	/**
	 * The region ids are what the requests send; the matching names in the next fields are only
	 * used to build the text shown in tv_area.
	 */
	private String id_sheng="",id_city="",id_area="";
	private String sheng="",city="",area="";
	private String edit_id ="";

	/**
	 * Message codes for logisticHandler; MSG_ADDDATA_ADDRESS also dismisses the progress dialog
	 * before filling the form from addressDetailBean.
	 */
	private static final int MSG_PROGRESS_SHOW = 1;// 显示加载框
	private static final int MSG_PROGRESS_DISMISS = 2;// 消除加载框
	private static final int MSG_ADDDATA_ADDRESS = 3;//地址详情数据处理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_edit);
		initview();
	}
	
	private void initview(){
		getDateFromHttp = new MyHttp(LoginUpdateAddressActivity.this);
		saveInfoService = new SaveInfoService(LoginUpdateAddressActivity.this);
		// Opens access to the city table that searchCityById uses to map region ids back to
		// display names.
		cityDBAdapter = new CityDBAdapter(LoginUpdateAddressActivity.this, "pts_lscy.db", "pts_city");
		
		relative_title = (RelativeLayout) findViewById(R.id.relative_logistics_edit_title);
        image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_sure = (Button) findViewById(R.id.btn_logistic_edit_sure);
		btn_sure.setOnClickListener(this);
        edit_name = (EditText) findViewById(R.id.edit_logistic_edit_receive);
        edit_tel = (EditText) findViewById(R.id.edit_logistic_edit_tel);
        edit_address = (EditText) findViewById(R.id.edit_logistic_edit_address);
        edit_code = (EditText) findViewById(R.id.edit_logistic_edit_postal);
        tv_area = (TextView) findViewById(R.id.tv_logistic_edit_area);
        tv_area.setOnClickListener(this);
		
		// Must come after the title bar and button are looked up, since themeChange colours both
		// of them.
		themeChange();

		isAdd = getIntent().getBooleanExtra("isadd", true);
		if(!isAdd){
			edit_id = getIntent().getStringExtra("id");
			postdata_detail = "appkey=" + Interfaces.appKey + "&token="
					+ saveInfoService.getData("token") + "&id=" + edit_id;
			// The detail request goes out 380 ms after creation on a Timer thread; postdata_detail
			// is built first because the task reads it.
			timer = new Timer();
			timer.schedule(new LogisticTask(2), 380L);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_logistic_edit_area:
			Intent i = new Intent(LoginUpdateAddressActivity.this,
					LogisticCitySelectActivity.class);
			startActivityForResult(i, 401);
			break;
		case R.id.btn_logistic_edit_sure:
			// Submitting needs a stored token; without one the form is neither checked nor sent.
			String token = saveInfoService.getData("token");
			if(TextUtils.isEmpty(token)){
				ToastUtil.showToast("请先登录帐号！", LoginUpdateAddressActivity.this);
				return;
			}
			String checkResult = checkEdits();
			if(!TextUtils.isEmpty(checkResult)){
				ToastUtil.showToast(checkResult, LoginUpdateAddressActivity.this);
				return;
			}
			timer = new Timer();
			// Add and edit bodies differ only by the trailing id; free-text fields pass through
			// MyHttp.encode, while region ids are appended as they are.
			if(isAdd){
				postdata_add = "appkey=" + Interfaces.appKey + "&token="
						+ token + "&name=" + MyHttp.encode(edit_name.getText().toString())
						+ "&tel=" + MyHttp.encode(edit_tel.getText().toString())
						+ "&sheng=" + id_sheng
						+ "&city=" + id_city
						+ "&quyu=" + id_area
						+ "&address=" + MyHttp.encode(edit_address.getText().toString())
						+ "&code=" + MyHttp.encode(edit_code.getText().toString());
				timer.schedule(new LogisticTask(1), 0L);
			}else{
				postdata_edit = "appkey=" + Interfaces.appKey + "&token="
						+ token + "&name=" + MyHttp.encode(edit_name.getText().toString())
						+ "&tel=" + MyHttp.encode(edit_tel.getText().toString())
						+ "&sheng=" + id_sheng
						+ "&city=" + id_city
						+ "&quyu=" + id_area
						+ "&address=" + MyHttp.encode(edit_address.getText().toString())
						+ "&code=" + MyHttp.encode(edit_code.getText().toString())
						+ "&id=" + edit_id;
				timer.schedule(new LogisticTask(3), 0L);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the adapter and returns the third column of the first row matching id, or an empty
	 * string when the cursor is null or has no rows.
	 */
	public String searchCityById(String id){
		String cityname = "";
		cityDBAdapter.open();
		Cursor cursor = cityDBAdapter.selectById(id);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
            	cityname = cursor.getString(2);
            }
            cursor.close();
        }
		return cityname;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 401:
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK reply from the region picker started with code 401 replaces the
				// stored ids and names, and rewrites tv_area as province, city and area joined
				// without separators.
				if(!TextUtils.isEmpty(data.getStringExtra("sheng") + data.getStringExtra("city")+ data.getStringExtra("area"))){
					sheng = data.getStringExtra("sheng");
					id_sheng = data.getStringExtra("sheng_id");
					city = data.getStringExtra("city");
					id_city = data.getStringExtra("city_id");
					area = data.getStringExtra("area");
					id_area = data.getStringExtra("area_id");
					tv_area.setText(sheng + city + area);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Collects every problem into one message instead of stopping at the first one. Labels of
	 * empty fields are joined with commas and closed by the empty-field suffix, then phone and
	 * postcode format notes are appended. For example, an empty name with tel "123" gives the name
	 * label, the suffix and the eleven-digit note. An empty return means the form may be sent.
	 */
	public String checkEdits(){
		String result = "";
		if(TextUtils.isEmpty(edit_name.getText().toString())){
			result = result + "姓名,";
		}
		if(TextUtils.isEmpty(edit_tel.getText().toString())){
			result = result + "手机号,";
		}
		// The area counts as unset while tv_area still shows its placeholder text, which is
		// replaced once a region is chosen or loaded.
		if(tv_area.getText().toString().equals("点击选择所在地")){
			result = result + "所在地区,";
		}
		if(TextUtils.isEmpty(edit_address.getText().toString())){
			result = result + "详细地址,";
		}
		if(TextUtils.isEmpty(edit_code.getText().toString())){
			result = result + "邮编,";
		}
		if(!TextUtils.isEmpty(result)){
			result = result + "不能为空！";
		}
		// A non-empty phone must have 11 characters; when it does, it must be 1, then a digit from
		// 3 to 9, then nine more digits, so 13812345678 passes and 12812345678 fails.
		if(edit_tel.getText().toString().length()>0 && edit_tel.getText().toString().length()!=11){
			result = result + "手机号必须是11位！";
		}else if(edit_tel.getText().toString().length() == 11){
			Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
			Matcher m = p.matcher(edit_tel.getText().toString());
			if(!m.matches()){
				result = result + "请输入正确格式的号码！";
			}
			
		}
		// Postcodes of one to five characters are rejected outright; six-character ones must be
		// all digits with a non-zero first digit, so 100000 passes and 012345 fails.
		if(edit_code.getText().toString().length()>0 && edit_code.getText().toString().length()<6){
			result = result + "请输入正确格式的邮编！";
		}else if(edit_code.getText().toString().length() == 6){
			Pattern p = Pattern.compile("[1-9]\\d{5}(?!\\d)");
			Matcher m = p.matcher(edit_code.getText().toString());
			if(!m.matches()){
				result = result + "请输入正确格式的邮编！";
			}
			
		}
		return result;
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_sure.setBackgroundColor(Color.parseColor(themeColor));
	}

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views, which LogisticTask cannot do directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler logisticHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;

			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA_ADDRESS:
				dismissProgress();
				if(addressDetailBean != null){
					Log.e("LogisticAddAcitivty", "name----"+addressDetailBean.getName()+"tel-----"+addressDetailBean.getTel()+"---address---"+addressDetailBean.getAddress());
					edit_name.setText(addressDetailBean.getName());
					edit_tel.setText(addressDetailBean.getTel());
					id_sheng = addressDetailBean.getSheng();
					id_city = addressDetailBean.getCity();
					id_area = addressDetailBean.getQuyu();
					// The detail reply carries only region ids, so their names are looked up in
					// the local city table before being shown.
					sheng = searchCityById(id_sheng);
					city = searchCityById(id_city);
					area = searchCityById(id_area);
					tv_area.setText(sheng + city + area);
					edit_address.setText(addressDetailBean.getAddress());
					edit_code.setText(addressDetailBean.getCode());
				}
				break;
			}
		}
	};
	
	/**
	 * Runs one request per instance on the Timer thread: type 1 adds, 2 loads the detail for
	 * edit_id, and 3 sends the edited address. Each path shows the progress dialog first, then
	 * sends a dismiss or fill message on every outcome, including an empty reply or one that fails
	 * to parse.
	 */
	private class LogisticTask extends TimerTask {
		private int type ;
		
		public LogisticTask(int which){
			type = which;
		}
		
		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			switch(type){
			case 1:
				String str_add = getDateFromHttp
				.obtainDataForPost(
						Interfaces.URL_LOGISTIC_ADDRESS_ADD, postdata_add);
				if (!TextUtils.isEmpty(str_add)) {
					
					addressAddBean = ParseData.parseLogisticAddressAdd(str_add);
					if (addressAddBean != null) {
						// A returns value of "0" marks a rejected request and the server's message
						// is shown; any other value counts as success, which closes the screen for
						// an add.
						if (addressAddBean.getReturns().equals("0")) {
							ToastUtil.showToast(addressAddBean.getMessage(), LoginUpdateAddressActivity.this);
						} else {
							finish();
							ToastUtil.showToast("添加地址成功！", LoginUpdateAddressActivity.this);
						}
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			case 2:
				String str = getDateFromHttp
				.obtainDataForPost(
						Interfaces.URL_LOGISTIC_ADDRESS_DETAIL, postdata_detail);
				if (!TextUtils.isEmpty(str)) {
					addressDetailBean = ParseData.parseLogisticAddressDetail(str);
					if (addressDetailBean != null) {
						if (addressDetailBean.getReturns().equals("0")) {
							ToastUtil.showToast(addressDetailBean.getMessage(), LoginUpdateAddressActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						} else {
							// On success the form is filled on the main thread from
							// addressDetailBean, which this task has just set.
							sendHandlerMessage(MSG_ADDDATA_ADDRESS);
						}
					} else {
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
				
			case 3:
				String str_edit = getDateFromHttp
				.obtainDataForPost(
						Interfaces.URL_LOGISTIC_ADDRESS_ADD, postdata_edit);
				if (!TextUtils.isEmpty(str_edit)) {
					addressEditBean = ParseData.parseLogisticAddressAdd(str_edit);
					if (addressEditBean != null) {
						// Unlike adding, a successful edit only shows a toast and leaves the
						// screen open.
						if (addressEditBean.getReturns().equals("0")) {
							ToastUtil.showToast(addressEditBean.getMessage(), LoginUpdateAddressActivity.this);
						} else {
							ToastUtil.showToast("修改地址成功！", LoginUpdateAddressActivity.this);
						}
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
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
	 * 向UIHander发送消息
	 */
	public void sendHandlerMessage(int i) {
		// obtainMessage takes a pooled Message bound to logisticHandler; only what is set, so the
		// handler acts on the code alone.
		Message msg = logisticHandler.obtainMessage();
		msg.what = i;
		logisticHandler.sendMessage(msg);
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops a task not yet started, such as the delayed detail load; the
		// timer only exists once a request has been scheduled.
		if (timer != null) {
			timer.cancel();
		}
		// Releases the city database used by searchCityById.
		if (null != cityDBAdapter)
			cityDBAdapter.close();
	} 
}
