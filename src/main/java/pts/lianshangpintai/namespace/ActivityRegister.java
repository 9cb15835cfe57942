/*
 * Registers a new account. The form collects name, password, phone, company and a member type
 * picked from a two-entry dialog; checkIsNull validates it locally, and RegisterTask posts it on a
 * Timer thread. The parsed RegisterBean is reported to registerHandler on the main thread. On
 * success the name, password and token are stored through SaveInfoService under the same keys
 * ActivityLogin.onResume reads, and the screen closes. A returns code of "0" means rejection and
 * its message is toasted.
 */
package pts.lianshangpintai.namespace;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Bean;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.RegisterBean;
import pts.lianshangpintai.fragment.MemberContentFragment;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.widget.MyListDiaLog;

public class ActivityRegister extends BaseActivity implements View.OnClickListener {

	private ImageView image_back;
	private RelativeLayout relative_register_title;

	private Button btn_register;
	private EditText edit_register_id;
	private EditText edit_register_password;
	private EditText edit_register_tel;
	private EditText edit_register_company;
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_REGISTER_SUCCESS = 3;
	private static final int MSG_REGISTER_FAIL = 4;
	private String postdata;
	private Timer timer;
	private MyHttp getDateFromHttp;
	private RegisterBean registerBean;
	private ParseData parseData;
	private SaveInfoService saveInfoService;
	private MemberContentFragment memberContentFragment;
	/**
	 * type is sent as the form's type value: 0 for the first dialog entry, 1 for the second. It
	 * stays 0 until the user picks.
	 */
	private int type = 0;// 默认注册为普通会员
	private TextView tv_type;// 注册类型：0.普通会员 1.商家

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subfragment_member_register);
		getDateFromHttp = new MyHttp(this);
		parseData = new ParseData();
		saveInfoService = new SaveInfoService(this);
		relative_register_title = (RelativeLayout) findViewById(R.id.relative_register_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		edit_register_id = (EditText) findViewById(R.id.edit_member_register_id);
		edit_register_company = (EditText) findViewById(R.id.edit_member_register_company);
		edit_register_password = (EditText) findViewById(R.id.edit_member_register_password);
		edit_register_tel = (EditText) findViewById(R.id.edit_member_register_tel);
		tv_type = (TextView) findViewById(R.id.tv_member_register_type);
		tv_type.setOnClickListener(this);
		themeChange();


		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_member_register_type:
			// The list order fixes what the click position means in myDiaLog: index 0 is the first
			// label, index 1 the second.
			List<Bean> list = new ArrayList<Bean>();
			Bean bean = new Bean("1", "普通会员", "", "");
			list.add(bean);
			Bean bean1 = new Bean("1", "商家", "", "");
			list.add(bean1);
			myDiaLog(list);
			break;
		case R.id.btn_register:
			String checkResult = checkIsNull();
			if (checkResult.length() > 0) {
				// The message from checkIsNull already carries its own suffixes, so it is shown as
				// is, unlike the login screen, which appends the empty-field suffix itself.
				ToastUtil.showToast(checkResult, ActivityRegister.this);
			} else {
				// Every text field, the password included, is passed through MyHttp.encode; type
				// is appended as a bare integer.
				postdata = "appkey=" + Interfaces.appKey
						+ "&name="
						+ MyHttp.encode(edit_register_id.getText().toString())
						+ "&password="
						+ MyHttp.encode(edit_register_password.getText().toString())
						+ "&tel="
						+ MyHttp.encode(edit_register_tel.getText().toString())
						+ "&uname="
						+ MyHttp.encode(edit_register_company.getText().toString())
						+ "&type=" + type;
				timer = new Timer();
				timer.schedule(new RegisterTask(), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_register_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_register.setBackgroundColor(Color.parseColor(themeColor));
	}

	// 选择注册类型的对话框
	public void myDiaLog(final List<Bean> list) {
		final MyListDiaLog mDialog = new MyListDiaLog(this, list, "选择类型", 1);
		mDialog.show();
		mDialog.setClicklistener(new MyListDiaLog.ClickListenerInterface() {
			@Override
			public void doClck(int ClickPositon) {
				// Only positions 0 and 1 change the type, while the dialog is dismissed for any
				// position whose entry is not null.
				if (list.get(ClickPositon) != null) {
					if (ClickPositon == 0) {
						type = 0;
						tv_type.setText("普通会员");
					} else if (ClickPositon == 1) {
						type = 1;
						tv_type.setText("商家");
					}
					mDialog.dismiss();
				}
			}
		});
	}

	private Handler registerHandler = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_REGISTER_SUCCESS:
				dismissProgress();
				saveInfoService
						.saveData("name", edit_register_id.getText().toString());
				saveInfoService.saveData("password", edit_register_password
						.getText().toString());
				if (registerBean != null) {
					saveInfoService.saveData("token",
							registerBean.getToken());
				}
				// Closing returns to the previous screen. When that screen is ActivityLogin, its
				// onResume finds the saved name, password and token and, if all are non-empty,
				// logs in with them.
				finish();
				break;
			case MSG_REGISTER_FAIL:
				dismissProgress();
				break;

			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = registerHandler.obtainMessage();
		msg.what = what;
		registerHandler.sendMessage(msg);
	}

	/**
	 * 判断是否为空
	 * 
	 */
	private String checkIsNull() {
		String checkResult = "";
		if (TextUtils.isEmpty(edit_register_id.getText().toString())) {
			checkResult += "账号,";
		}
		if (TextUtils.isEmpty(edit_register_password.getText().toString())) {
			checkResult += "密码,";
		}
		if (TextUtils.isEmpty(edit_register_tel.getText().toString())) {
			checkResult += "手机,";
		}
		String company = edit_register_company.getText().toString();
		if (TextUtils.isEmpty(company)) {
			checkResult += "公司,";
		}
		// The "不能为空！" suffix is added once, after all the empty labels, e.g. "账号,公司,不能为空！".
		if (checkResult.length() > 0)
			checkResult += "不能为空！";
		String regist_id = edit_register_id.getText().toString();
		// Length rules apply only to non-empty fields, so a blank field gets just the empty
		// message and not a second one.
		if (regist_id.length() > 0 && regist_id.length() < 6) {
			checkResult += "账号不能少于6位！";
		}
		String pwd = edit_register_password.getText().toString();
		if (pwd.length() > 0 && pwd.length() < 6) {
			checkResult += "密码不能少于6位！";
		}
		String phone = edit_register_tel.getText().toString();
		// A non-empty phone must have exactly 11 characters, and an 11-character one must also
		// match 1, then a digit 3 to 9, then nine more digits. For example, "12345678901" has
		// length 11, but its second digit is 2, so the format message is added.
		if (phone.length() > 0 && phone.length() != 11) {
			checkResult += "手机号必须是11位！";
		} else if (phone.length() == 11) {
			Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
			Matcher matcher = p.matcher(phone);
			if (!matcher.matches()) {
				checkResult += "请输入正确格式的号码！";
			}
		}
		// Messages are concatenated. For example, id "abc", a blank password, phone "1234" and a
		// filled company give "密码,不能为空！账号不能少于6位！手机号必须是11位！".
		return checkResult;
	}

	private class RegisterTask extends TimerTask {
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_REGISTER, postdata);
			if (!TextUtils.isEmpty(content)) {
				registerBean = parseData.parseRegister(content);
				if (registerBean != null) {
					// A returns value of "0" toasts the server message and dismisses progress. A
					// null bean goes to MSG_REGISTER_FAIL, and an empty reply only hides progress.
					if (registerBean.getReturns().equals("0")) {
						ToastUtil.showToast(registerBean.getMessage(),
								ActivityRegister.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_REGISTER_SUCCESS);
					}
				} else {
					sendHandlerMessage(MSG_REGISTER_FAIL);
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
		if (timer != null) {
			// Cancels a pending task; one already running still posts its result to
			// registerHandler.
			timer.cancel();
		}
	}
}
