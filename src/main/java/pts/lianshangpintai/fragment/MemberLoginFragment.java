/*
 * Drives the login screen inside the member container. It pre-fills the saved account and
 * password, and skips straight to the content screen when a token is already stored; otherwise it
 * checks the input and posts the credentials. LoginTask makes the post on a Timer thread and
 * reports back by sending message codes to loginHandler. The handler shows or hides the progress
 * and, on success, saves name, password and token through SaveInfoService before swapping the
 * content fragment into the container. postdata and loginBean are shared fields, written before or
 * on the worker thread and read later by the handler.
 */
package pts.lianshangpintai.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import pts.lianshangpintai.namespace.FrogetPwd;
import pts.lianshangpintai.namespace1031.R;

/**
 * 登陆界面
 */
public class MemberLoginFragment extends BaseFragment implements
        View.OnClickListener {
    private EditText edit_login_id; // 账号
    private EditText edit_login_password; // 密码
    private Button btn_register; // 注册
    private Button btn_login; // 登陆
    private RelativeLayout relative_login_title; // 标题
    private SaveInfoService saveInfoService;

    private LoginBean loginBean;
    private Timer timer;
    private MyHttp getDateFromHttp;
    private String postdata;
    private Intent intent;
    private TextView forget; // 忘记密码

    private MemberRegisterFragment memberRegisterFragment;
    private MemberContentFragment memberContentFragment;
    /**
     * Message codes passed from LoginTask to loginHandler; they only need to be distinct within
     * this class.
     */
    private static final int MSG_PROGRESS_SHOW = 1; // 显示登陆浮窗
    private static final int MSG_PROGRESS_DISMISS = 2; // 隐藏登陆浮窗
    private static final int MSG_LOGIN_SUCCESS = 3; // 登陆成功
    private static final int MSG_LOGIN_FAIL = 4; // 登陆失败
    private ParseData parseData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_member_login, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDateFromHttp = new MyHttp(getActivity());
        parseData = new ParseData();
        saveInfoService = new SaveInfoService(getActivity());
        relative_login_title = (RelativeLayout) getView().findViewById(
                R.id.relative_login_title);
        btn_login = (Button) getView().findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_register = (Button) getView().findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        forget = (TextView) getView().findViewById(R.id.forget);
        forget.setOnClickListener(this);

        edit_login_id = (EditText) getView().findViewById(
                R.id.edit_member_login_id);
        edit_login_password = (EditText) getView().findViewById(
                R.id.edit_member_login_password);
        edit_login_id.setText(saveInfoService.getData("name"));
        edit_login_password.setText(saveInfoService.getData("password"));
        // Must run after the title, button and forget views are looked up, because themeChange
        // colours them.
        themeChange();
        if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {// token非空时
            memberContentFragment = new MemberContentFragment();
            // getFragmentManager returns the manager that owns this fragment, so the content
            // fragment goes into the same framelayout_member container; adding to the back stack
            // lets Back return to this screen.
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.hide(MemberLoginFragment.this);
            transaction.replace(R.id.framelayout_member, memberContentFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String checkResult = checkIsNull();
                // Example: with both fields blank the result is "账号,密码," and the toast reads
                // "账号,密码,不能为空！". Any non-empty result blocks the request.
                if (checkResult.length() > 0) {
                    checkResult = checkResult + "不能为空！";
                    ToastUtil.showToast(checkResult, getActivity());
                } else {
                    // The account passes through MyHttp.encode and the password through
                    // MDCode.getMd5Value before they are joined into the form body. postdata is
                    // kept in a field because LoginTask reads it later on the timer thread.
                    postdata = "appkey=" + Interfaces.appKey + "&name="
                            + MyHttp.encode(edit_login_id.getText().toString()) + "&password="
                            + MDCode.getMd5Value(edit_login_password.getText().toString());
                    timer = new Timer();
                    // Zero delay: the request starts at once but off the UI thread, so the network
                    // call does not block the screen.
                    timer.schedule(new LoginTask(), 0);
                }
                break;
            case R.id.btn_register:
                memberRegisterFragment = new MemberRegisterFragment();
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                transaction.hide(MemberLoginFragment.this);
                transaction.replace(R.id.framelayout_member,
                        memberRegisterFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.forget:
                // Password recovery is a separate activity, so this screen stays in place
                // underneath it.
                intent = new Intent(getActivity(), FrogetPwd.class);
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

    /**
     * Built with the no-argument constructor while the fragment is constructed, so it is tied to
     * that thread's looper and carries LoginTask's results back to the UI thread.
     */
    private Handler loginHandler = new Handler() {
        @Override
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
                    // The typed name and password are saved for the pre-fill in onActivityCreated.
                    // The token saved next is the value MemberFragment compares on resume.
                    saveInfoService.saveData("name", edit_login_id.getText()
                            .toString());
                    saveInfoService.saveData("password", edit_login_password
                            .getText().toString());
                    if (loginBean != null) {
                        saveInfoService.saveData("token", loginBean.getToken());
                    }
                    memberContentFragment = new MemberContentFragment();
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    transaction.hide(MemberLoginFragment.this);
                    transaction.replace(R.id.framelayout_member,
                            memberContentFragment);
                    transaction.addToBackStack(null);
                    // Allowing state loss lets the swap go through even if the message arrives
                    // after the activity has saved its state, where a plain commit would throw.
                    transaction.commitAllowingStateLoss();
                    break;
                case MSG_LOGIN_FAIL:
                    dismissProgress();
                    break;
                default:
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
     * 检查账号，密码不能为空
     *
     * @return
     */
    public String checkIsNull() {
        String checkResult = "";
        // Trimmed, so input made only of spaces counts as empty.
        if (edit_login_id.getText().toString().trim().length() == 0) {
            checkResult = "账号,";
        }
        if (edit_login_password.getText().toString().trim().length() == 0) {
            checkResult = checkResult + "密码,";
        }
        return checkResult;
    }

    private class LoginTask extends TimerTask {
        @Override
        public void run() {
            // Prepares a looper for this timer thread, since ToastUtil is called from here when
            // the server refuses.
            Looper.prepare();
            sendHandlerMessage(MSG_PROGRESS_SHOW);
            String response = getDateFromHttp.obtainDataForPost(
                    Interfaces.URL_LOGIN, postdata);
            if (!TextUtils.isEmpty(response)) {
                loginBean = ParseData.parseLogin(response);
                if (loginBean != null) {
                    // A returns value of "0" means the server refused: its message is shown and
                    // only the progress is hidden. Any other value counts as success. A null bean
                    // and an empty response both just hide the progress.
                    if (loginBean.getReturns().equals("0")) {
                        ToastUtil.showToast(loginBean.getMessage(),
                                getActivity());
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
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any task not yet started; Timer.cancel does not interrupt a request
        // that is already running.
        if (timer != null) {
            timer.cancel();
        }
    }
}
