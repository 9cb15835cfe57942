/*
 * Lets a member change the company name and phone on their account, with the fields prefilled from
 * the launching intent's "id", "company" and "tel" extras. A save click validates the input,
 * builds postdata, and schedules a one-shot TimerTask that posts it off the main thread. The task
 * reports back only through editHandler messages, which drive the progress dialog. On success the
 * activity returns RESULT_OK with the new company under the "company" extra and finishes;
 * onDestroy cancels the timer.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.namespace1031.R;

/**
 * 修改会员信息
 */
public class MemberEditActivity extends BaseActivity implements View.OnClickListener {
	private ImageView image_back;
	private RelativeLayout relative_member_edit_title;
	private TextView tv_member_edit_id; // 账号
	private EditText edit_member_edit_company; // 公司
	private EditText edit_member_edit_tel; // 手机
	private Button btn_save;

	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	private Timer timer;
	/**
	 * Built on the main thread in onClick and read by MemberEditTask on the timer thread, so it
	 * has to be set before the task is scheduled.
	 */
	private String postdata;

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_UPDATA_SUCCESS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_edit);
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		relative_member_edit_title = (RelativeLayout) findViewById(R.id.relative_member_edit_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_member_edit_save);
		btn_save.setOnClickListener(this);
		tv_member_edit_id = (TextView) findViewById(R.id.tv_member_edit_id);
		edit_member_edit_company = (EditText) findViewById(R.id.edit_member_edit_company);
		edit_member_edit_tel = (EditText) findViewById(R.id.edit_member_edit_tel);
		tv_member_edit_id.setText(getIntent().getStringExtra("id"));
		edit_member_edit_company.setText(getIntent().getStringExtra("company"));
		edit_member_edit_tel.setText(getIntent().getStringExtra("tel"));
		themeChange();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_member_edit_save:
			String checkResult = checkIsNull();
			if (checkResult.length() > 0) {
				ToastUtil.showToast(checkResult, MemberEditActivity.this);
			} else {
				// Company and phone go through MyHttp.encode, so an & or = typed by the user
				// cannot split the form fields; appkey and token are inserted unencoded.
				postdata = "appkey=" + Interfaces.appKey + "&token="
						+ saveInfoService.getData("token") + "&uname="
						+ MyHttp.encode(edit_member_edit_company.getText().toString()) + "&tel="
						+ MyHttp.encode(edit_member_edit_tel.getText().toString());
				timer = new Timer();
				timer.schedule(new MemberEditTask(), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_member_edit_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_save.setBackgroundColor(Color.parseColor(themeColor));
	}

	/**
	 * 检查输入（同注册界面）
	 */
	private String checkIsNull() {
		// Starts empty and gains "公司," when the company field is blank. FrogetPwd.checkTel then
		// receives this text with the phone number, and onClick treats any non-empty result as an
		// error message to toast instead of posting.
		String checkResult = "";
		if (TextUtils.isEmpty(edit_member_edit_company.getText().toString())) {// 公司
			checkResult = checkResult + "公司,";
		}
		return FrogetPwd.checkTel(checkResult, edit_member_edit_tel.getText().toString());
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * main thread's Looper and its cases may touch views.
	 */
	private Handler editHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_UPDATA_SUCCESS:
				dismissProgress();
				ToastUtil.showToast("修改成功！", MemberEditActivity.this);
				Intent intent = new Intent();
				intent.putExtra("company", edit_member_edit_company.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = editHandler.obtainMessage();
		msg.what = what;
		editHandler.sendMessage(msg);
	}

	private class MemberEditTask extends TimerTask {
		@Override
		public void run() {
			// The failure branch calls ToastUtil from this timer thread, and an Android toast
			// needs a Looper on the calling thread.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_USER_UPDATA, postdata);
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A "returns" of "0" means the server refused the update, so its message is
					// toasted and only the progress is dismissed; any other value counts as
					// success.
					if (jsonObject.getString("returns").equals("0")) {
						ToastUtil.showToast(jsonObject.getString("message"), MemberEditActivity.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_UPDATA_SUCCESS);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// quit is called before loop, so loop returns at once and run ends rather than
			// blocking the timer thread.
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
