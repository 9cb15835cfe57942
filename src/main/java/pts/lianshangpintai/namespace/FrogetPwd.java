/*
 * Runs a two-step password reset screen: the user requests an SMS code for a phone number, then
 * submits the phone, the code and a new password. Each click first validates input on the main
 * thread and writes a form body into postdata_sms or postdata_commit. It then schedules a
 * ForgetTask on a fresh Timer, which posts that body through MyHttp on the Timer's background
 * thread. The task reports back through forgetHandler messages and ToastUtil, because views may
 * only be touched on the main thread.
 */
package pts.lianshangpintai.namespace;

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

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pts.lianshangpintai.control.MDCode;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.namespace1031.R;

/**
 * 忘记密码
 */
public class FrogetPwd extends BaseActivity implements View.OnClickListener {
	private ImageView image_back;
	private RelativeLayout relative_forget_title;
	private EditText edit_forget_tel; // 手机
	private EditText edit_forget_code; // 验证码
	private EditText edit_forget_password; // 新密码
	private Button btn_forget_code; // 获取验证码
	private Button btn_forget_commit; // 提交

	private MyHttp getDateFromHttp;
	private Timer timer;
	private String postdata_sms;
	private String postdata_commit;

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_COMMIT_SUCCESS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_froget_pwd);
		getDateFromHttp = new MyHttp(this);
		relative_forget_title = (RelativeLayout) findViewById(R.id.relative_forget_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		edit_forget_tel = (EditText) findViewById(R.id.edit_forget_tel);
		edit_forget_code = (EditText) findViewById(R.id.edit_forget_code);
		edit_forget_password = (EditText) findViewById(R.id.edit_forget_password);
		btn_forget_code = (Button) findViewById(R.id.btn_forget_code);
		btn_forget_code.setOnClickListener(this);
		btn_forget_commit = (Button) findViewById(R.id.btn_forget_commit);
		btn_forget_commit.setOnClickListener(this);
		// This call must come after every findViewById above, because themeChange dereferences the
		// title and both buttons.
		themeChange();
	}

	@Override
	public void onClick(View v) {
		String checkResult;
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_forget_code:
			checkResult = checkTel("", edit_forget_tel.getText().toString());
			if (checkResult.length() > 0) {
				ToastUtil.showToast(checkResult, FrogetPwd.this);
			} else {
				postdata_sms = "appkey=" + Interfaces.appKey + "&tel="
						+ MyHttp.encode(edit_forget_tel.getText().toString());
				timer = new Timer();
				// A delay of 0 runs the request at once on the Timer's own thread, which keeps
				// network work off the main thread.
				timer.schedule(new ForgetTask(1), 0);
			}
			break;
		case R.id.btn_forget_commit:
			checkResult = checkIsNull();
			if (checkResult.length() > 0) {
				ToastUtil.showToast(checkResult, FrogetPwd.this);
			} else {
				// Only the password skips MyHttp.encode; it is sent as whatever MDCode.getMd5Value
				// returns.
				postdata_commit = "appkey=" + Interfaces.appKey + "&tel="
						+ MyHttp.encode(edit_forget_tel.getText().toString()) + "&code="
						+ MyHttp.encode(edit_forget_code.getText().toString()) + "&password="
						+ MDCode.getMd5Value(edit_forget_password.getText().toString());
				timer = new Timer();
				timer.schedule(new ForgetTask(2), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		// Color.parseColor throws IllegalArgumentException for text it cannot read as a color, so
		// themeColor must hold a valid color string.
		relative_forget_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_forget_code.setBackgroundColor(Color.parseColor(themeColor));
		btn_forget_commit.setBackgroundColor(Color.parseColor(themeColor));
	}

	/**
	 * 检查手机号（同注册界面），修改会员信息也用
	 */
	static String checkTel(String checkResult, String tel) {
		if (TextUtils.isEmpty(tel)) {// 手机
			checkResult = checkResult + "手机,";
		}
		// The empty-field suffix is appended once, after all the names gathered so far, so callers
		// must add their own empty-field names before calling. For example, with code and password
		// empty the result is both names followed by the suffix.
		if (checkResult.length() > 0) {
			checkResult = checkResult + "不能为空！";
		}
		// Length is checked before the pattern. "123" gets only the length message, while the
		// 11-digit "12345678901" reaches the pattern and fails on its second digit.
		if (tel.length() > 0 && tel.length() != 11) {
			checkResult = checkResult + "手机号必须是11位！";
		} else if (tel.length() == 11) {
			Pattern p = Pattern.compile("^1[3-9]\\d{9}$"); // 验证手机号
			Matcher m = p.matcher(tel);
			if (!m.matches()) {
				checkResult = checkResult + "请输入正确格式的号码！";
			}
		}
		return checkResult;
	}

	/**
	 * 检查输入
	 */
	private String checkIsNull() {
		String checkResult = "";
		String pwd = edit_forget_password.getText().toString();
		if (TextUtils.isEmpty(edit_forget_code.getText().toString())) {// 验证码
			checkResult = checkResult + "验证码,";
		}
		if (TextUtils.isEmpty(pwd)) {// 密码
			checkResult = checkResult + "密码,";
		}
		// This call comes after both empty checks, so the suffix covers them. It comes before the
		// password-length check, so that message is not followed by the suffix.
		checkResult = checkTel(checkResult, edit_forget_tel.getText().toString());
		// A password that is non-empty but short, such as 5 characters, adds this message even
		// when every other field is fine.
		if (pwd.length() > 0 && pwd.length() < 6) {
			checkResult = checkResult + "密码不能少于6位！";
		}
		return checkResult;
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so it delivers
	 * messages there, where the progress dialog and finish() are called.
	 */
	private Handler forgetHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_COMMIT_SUCCESS:
				dismissProgress();
				ToastUtil.showToast("密码修改成功！", FrogetPwd.this);
				finish();
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = forgetHandler.obtainMessage();
		msg.what = what;
		forgetHandler.sendMessage(msg);
	}

	private class ForgetTask extends TimerTask {
		private int type;

		// 1为发送验证码，2为提交新密码
		public ForgetTask(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			// Looper.prepare throws if the thread already has a Looper, so a Timer must never run
			// two ForgetTasks; each click makes a new Timer.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content;
			if (type == 1) {
				content = getDateFromHttp.obtainDataForPost(Interfaces.URL_SEND_SMS, postdata_sms);
			} else {
				content = getDateFromHttp.obtainDataForPost(Interfaces.URL_COMMIT, postdata_commit);
			}
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Any returns value other than "0" counts as success. A reply missing a key
					// read here throws JSONException and takes the failure branch.
					if (jsonObject.getString("returns").equals("0")) {
						ToastUtil.showToast(jsonObject.getString("message"), FrogetPwd.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else if (type == 1) {
						ToastUtil.showToast("验证码已发送！", FrogetPwd.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_COMMIT_SUCCESS);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(type == 1 ? "验证码发送失败！" : "密码修改失败！", FrogetPwd.this);
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				// An empty or null reply only hides the progress dialog and shows no toast.
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// Calling quit() before loop() makes loop() return at once instead of blocking the
			// Timer thread. Nothing queued on this thread's Looper is ever handled, so UI work
			// goes through forgetHandler or ToastUtil.
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer holds only the Timer from the latest click. cancel stops it from running further
		// tasks but does not interrupt one already running.
		if (timer != null) {
			timer.cancel();
		}
	}
}
