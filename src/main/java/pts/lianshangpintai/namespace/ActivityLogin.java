/*
 * Handles sign-in. Credentials come either from the form or, in onResume, from values stored by
 * SaveInfoService, and LoginTask posts them on a Timer thread. The task parses the reply into a
 * LoginBean and reports back through loginHandler on the main thread. On success the handler
 * stores the name, password and token, then either closes the screen or opens MainActivity,
 * depending on two intent extras. A returns code of "0" means rejection and its message is
 * toasted; any other code counts as success.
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

import pts.lianshangpintai.control.MDCode;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.LoginBean;
import pts.lianshangpintai.namespace1031.R;

public class ActivityLogin extends BaseActivity implements View.OnClickListener {
	private ImageView image_back;
	private Button btn_register;
	private Button btn_login;
	private EditText edit_login_id;
	private EditText edit_login_password;
	private Intent intent;
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_LOGIN_SUCCESS = 3;
	private static final int MSG_LOGIN_FAIL = 4;
	private String postdata;// 请求bing数据，post方式
	private Timer timer;
	private MyHttp getDateFromHttp;
	private LoginBean loginBean;
	private ParseData parseData;
	private SaveInfoService saveInfoService;// 偏好数据
	private RelativeLayout relative_login_title;
	private TextView forget;// 忘记密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subfragment_member_login);

		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setVisibility(View.VISIBLE);
		image_back.setOnClickListener(this);
		getDateFromHttp = new MyHttp(this);
		parseData = new ParseData();
		saveInfoService = new SaveInfoService(this);
		relative_login_title = (RelativeLayout) findViewById(R.id.relative_login_title);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		forget = (TextView) findViewById(R.id.forget);
		forget.setOnClickListener(this);
		edit_login_id = (EditText) findViewById(R.id.edit_member_login_id);
		edit_login_password = (EditText) findViewById(R.id.edit_member_login_password);
		themeChange();


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto-login fires only when name, password and token were all saved earlier, which the
		// success handlers here and in ActivityRegister do.
		String userName = saveInfoService.getData("name");
		String password = saveInfoService.getData("password");
		String token = saveInfoService.getData("token");
		edit_login_id.setText(userName);
		edit_login_password.setText(password);
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)
				&& !TextUtils.isEmpty(token)) {
			// The name goes through MyHttp.encode and the password through MDCode.getMd5Value, the
			// same way the login button builds its request, so both paths send the same form.
			postdata = "appkey=" + Interfaces.appKey + "&name=" + MyHttp.encode(userName)
					+ "&password=" + MDCode.getMd5Value(password);
			timer = new Timer();
			// A delay of 0 still runs the request on the Timer thread, not inside onResume itself.
			timer.schedule(new LoginTask(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_login:
			String checkResult = checkIsNull();
			// checkIsNull returns the label of each empty field followed by a comma, e.g. "账号,密码,"
			// when both are blank, so the toast reads "账号,密码,不能为空！".
			if (checkResult.length() > 0) {
				ToastUtil.showToast(checkResult + "不能为空！", ActivityLogin.this);
			} else {
				postdata = "appkey=" + Interfaces.appKey + "&name="
						+ MyHttp.encode(edit_login_id.getText().toString()) + "&password="
						+ MDCode.getMd5Value(edit_login_password.getText().toString());
				timer = new Timer();
				// Each press makes a new Timer and replaces the field, so onDestroy cancels only
				// the most recent one.
				timer.schedule(new LoginTask(), 0);
			}
			break;
		case R.id.btn_register:
			intent = new Intent(ActivityLogin.this, ActivityRegister.class);
			startActivity(intent);
			break;
		case R.id.forget:// 忘记密码
			intent = new Intent(ActivityLogin.this, FrogetPwd.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_login_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_login.setBackgroundColor(Color.parseColor(themeColor));
		forget.setTextColor(Color.parseColor(themeColor));
	}

	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_LOGIN_SUCCESS:
				dismissProgress();
				// The raw field text is stored rather than the MDCode.getMd5Value result, so
				// onResume can run it through that method again when it rebuilds the request.
				saveInfoService.saveData("name", edit_login_id.getText()
						.toString());
				saveInfoService.saveData("password", edit_login_password
						.getText().toString());
				if (loginBean != null) {
					saveInfoService
							.saveData("token", loginBean.getToken());
				}
				// Both extras default to 1. Only when the caller passed -1 for either one does the
				// app open MainActivity and set the "morehome" flag; otherwise the screen just
				// closes back to the caller. For example, isremeituangou_1 = -1 leads to
				// MainActivity.
				int isremeituangou = getIntent().getIntExtra("isremeituangou", 1);
				int isremeituangou_1 = getIntent().getIntExtra("isremeituangou_1", 1);
				if (isremeituangou != -1 && isremeituangou_1 != -1) {
					finish();
				} else {
					Intent intent = new Intent(ActivityLogin.this, MainActivity.class);
					saveInfoService.saveData("morehome", "morehome");
					startActivity(intent);

				}
				break;

			case MSG_LOGIN_FAIL:
				// A reply that could not be parsed into a LoginBean lands here and only hides the
				// progress indicator.
				dismissProgress();
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = loginHandler.obtainMessage();
		msg.what = what;
		loginHandler.sendMessage(msg);
	}

	/**
	 * 判断是否为空
	 * 
	 */
	public String checkIsNull() {
		// Blank means empty after trim, so a field holding only spaces is reported as empty.
		String checkResult = "";
		if (edit_login_id.getText().toString().trim().length() == 0) {
			checkResult = checkResult + "账号,";
		}
		if (edit_login_password.getText().toString().trim().length() == 0) {
			checkResult = checkResult + "密码,";
		}
		return checkResult;
	}

	private class LoginTask extends TimerTask {
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);

			String content = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_LOGIN, postdata);
			if (!TextUtils.isEmpty(content)) {
				loginBean = parseData.parseLogin(content);
				if (loginBean != null) {
					// A returns value of "0" signals a rejected login: the server message is
					// toasted and progress is dismissed. Every other value, including ones not
					// otherwise checked, is taken as success.
					if (loginBean.getReturns().equals("0")) {
						ToastUtil
								.showToast(loginBean.getMessage(), ActivityLogin.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_LOGIN_SUCCESS);
					}
				} else {
					sendHandlerMessage(MSG_LOGIN_FAIL);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any login task that has not yet run; a request already under way still finishes
		// and posts to loginHandler.
		if (timer != null) {
			timer.cancel();
		}
	}
}
