/*
 * Runs the registration screen: it collects account, password, phone, company and a member type,
 * checks them locally, and posts them to the register endpoint. As on the login screen,
 * RegisterTask makes the request on a Timer thread and signals registerHandler with message codes.
 * On success the handler stores name, password and token through SaveInfoService and swaps this
 * fragment for the content fragment in framelayout_member. The type field is set only by the
 * selection dialog and is read when the form body is built; it defaults to 0.
 */
package pts.lianshangpintai.fragment;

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
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.widget.MyListDiaLog;

/**
 * 注册界面
 */
public class MemberRegisterFragment extends BaseFragment implements
        View.OnClickListener {
    private ImageView image_back; // 返回
    private EditText edit_register_id; // 账号
    private EditText edit_register_password; // 密码
    private EditText edit_register_company; // 公司
    private EditText edit_register_tel; // 手机
    private TextView tv_type; // 会员类型
    /**
     * Member type sent as the type parameter: 0 for 普通会员 and 1 for 商家, set by the dialog in
     * myDiaLog.
     */
    private int type = 0;
    private RelativeLayout relative_register_title;
    private Button btn_register;
    private MyHttp getDateFromHttp;
    private Timer timer;
    private String postdata;
    private RegisterBean registerBean;
    private MemberContentFragment memberContentFragment;
    private ParseData parseData;
    private static final int MSG_PROGRESS_SHOW = 1; // 显示浮窗
    private static final int MSG_PROGRESS_DISMISS = 2; // 隐藏浮窗
    private static final int MSG_REGISTER_SUCCESS = 3; // 注册成功
    private static final int MSG_REGISTER_FAIL = 4; // 注册失败
    private SaveInfoService saveInfoService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.subfragment_member_register, null);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDateFromHttp = new MyHttp(getActivity());
        parseData = new ParseData();
        saveInfoService = new SaveInfoService(getActivity());
        relative_register_title = (RelativeLayout) getView().findViewById(
                R.id.relative_register_title);
        image_back = (ImageView) getView().findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        btn_register = (Button) getView().findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        edit_register_id = (EditText) getView().findViewById(
                R.id.edit_member_register_id);
        edit_register_company = (EditText) getView().findViewById(
                R.id.edit_member_register_company);
        edit_register_password = (EditText) getView().findViewById(
                R.id.edit_member_register_password);
        edit_register_tel = (EditText) getView().findViewById(
                R.id.edit_member_register_tel);
        tv_type = (TextView) getView().findViewById(R.id.tv_member_register_type);
        tv_type.setOnClickListener(this);
        // Runs last because it colours the title bar and the button found above.
        themeChange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                // Pops the last back-stack entry of the shared container. When this screen was
                // opened from login, that undoes the login screen's hide-and-replace and shows
                // login again.
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_register:
                String checkResult = checkIsNull();
                if (checkResult.length() > 0) {
                    // The message already carries its own suffixes from checkIsNull, so it is
                    // shown as it is.
                    ToastUtil.showToast(checkResult, getActivity());
                } else {
                    // Each text field passes through MyHttp.encode; type is appended as the plain
                    // integer 0 or 1.
                    postdata = "appkey=" + Interfaces.appKey + "&name="
                            + MyHttp.encode(edit_register_id.getText().toString())
                            + "&password="
                            + MyHttp.encode(edit_register_password.getText().toString())
                            + "&tel=" + MyHttp.encode(edit_register_tel.getText().toString())
                            + "&uname=" + MyHttp.encode(edit_register_company.getText().toString())
                            + "&type=" + type;
                    // Zero-delay timer, so the request runs at once off the UI thread;
                    // RegisterTask reads postdata from the field there.
                    timer = new Timer();
                    timer.schedule(new RegisterTask(), 0);
                }
                break;
            case R.id.tv_member_register_type:
                List<Bean> list = new ArrayList<>();
                // Both entries carry the same first argument; the chosen list position, not the
                // bean, decides the type.
                list.add(new Bean("1", "普通会员", "", ""));
                list.add(new Bean("1", "商家", "", ""));
                myDiaLog(list);
                break;
            default:
                break;
        }
    }

    /**
     * 选择会员类型
     */
    public void myDiaLog(final List<Bean> list) {
        final MyListDiaLog mDialog = new MyListDiaLog(getActivity(), list,
                "选择类型", 1);
        mDialog.show();
        mDialog.setClicklistener(new MyListDiaLog.ClickListenerInterface() {
            @Override
            public void doClck(int ClickPositon) {
                // Position 0 sets type 0 with the label 普通会员, and position 1 sets type 1 with 商家.
                // The dialog closes once a non-null entry is picked.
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

    @Override
    public void themeChange() {
        super.themeChange();
        relative_register_title.setBackgroundColor(Color
                .parseColor(themeColor));
        btn_register.setBackgroundColor(Color
                .parseColor(themeColor));
    }

    private class RegisterTask extends TimerTask {
        @Override
        public void run() {
            // A looper is prepared for this thread because ToastUtil is called from it when the
            // server refuses.
            Looper.prepare();
            sendHandlerMessage(MSG_PROGRESS_SHOW);
            String response = getDateFromHttp.obtainDataForPost(
                    Interfaces.URL_REGISTER, postdata);
            if (!TextUtils.isEmpty(response)) {
                registerBean = ParseData.parseRegister(response);
                if (registerBean != null) {
                    // "0" from the server means refused: its message is shown as a toast and the
                    // progress is hidden. Any other value counts as success. A reply that parses
                    // to null, or an empty reply, only hides the progress.
                    if (registerBean.getReturns().equals("0")) {
                        ToastUtil.showToast(registerBean.getMessage(),
                                getActivity());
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

    /**
     * Bound to the looper of the thread that constructs the fragment, so messages from
     * RegisterTask are handled on the UI thread and may touch views.
     */
    private Handler registerHandler = new Handler() {
        @Override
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
                    // Saved so the login screen can pre-fill them later. The token is the value
                    // MemberFragment compares when it decides whether to rebuild.
                    saveInfoService.saveData("name", edit_register_id.getText()
                            .toString());
                    saveInfoService.saveData("password",
                            edit_register_password.getText().toString());
                    if (registerBean != null) {
                        saveInfoService
                                .saveData("token", registerBean.getToken());
                    }
                    memberContentFragment = new MemberContentFragment();
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    // This fragment is removed and the content fragment added in one transaction,
                    // with no back-stack entry for the swap. commitAllowingStateLoss keeps it from
                    // throwing if the activity has already saved its state.
                    transaction.remove(MemberRegisterFragment.this);
                    transaction.add(R.id.framelayout_member,
                            memberContentFragment);
                    transaction.commitAllowingStateLoss();
                    break;
                case MSG_REGISTER_FAIL:
                    dismissProgress();
                    break;
                default:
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
     * 检查输入
     *
     * @return
     */
    private String checkIsNull() {
        // Builds one combined message. Example: account "abc", empty password, phone "12345678901"
        // and a filled company give "密码,不能为空！". Then comes "账号不能少于6位！", since 3 characters is
        // under 6. Last comes "请输入正确格式的号码！", because the phone has 11 digits but its second digit,
        // 2, is outside 3-9. All of it ends up in one string.
        String checkResult = "";
        // Unlike the login check, nothing is trimmed here, so spaces count as input.
        if (TextUtils.isEmpty(edit_register_id.getText().toString())) {// 账号
            checkResult = checkResult + "账号,";
        }
        if (TextUtils.isEmpty(edit_register_password.getText().toString())) {// 密码
            checkResult = checkResult + "密码,";
        }
        if (TextUtils.isEmpty(edit_register_tel.getText().toString())) {// 手机
            checkResult = checkResult + "手机,";
        }
        if (TextUtils.isEmpty(edit_register_company.getText().toString())) {// 公司
            checkResult = checkResult + "公司,";
        }
        if (checkResult.length() > 0) {
            checkResult = checkResult + "不能为空！";
        }
        // Length rules apply only to non-empty fields, so an empty field gets one complaint, not
        // two.
        if (edit_register_id.getText().toString().length() > 0
                && edit_register_id.getText().toString().length() < 6) {
            checkResult = checkResult + "账号不能少于6位！";
        }
        if (edit_register_password.getText().toString().length() > 0
                && edit_register_password.getText().toString().length() < 6) {
            checkResult = checkResult + "密码不能少于6位！";
        }
        // The phone must be exactly 11 characters. Only at that length is the pattern checked: a
        // leading 1, a second digit from 3 to 9, then nine more digits.
        if (edit_register_tel.getText().toString().length() > 0
                && edit_register_tel.getText().toString().length() != 11) {
            checkResult = checkResult + "手机号必须是11位！";
        } else if (edit_register_tel.getText().toString().length() == 11) {
            Pattern p = Pattern
                    .compile("^1[3-9]\\d{9}$"); // 验证手机号
            Matcher m = p.matcher(edit_register_tel.getText().toString());
            boolean b = m.matches();
            if (!b) {
                checkResult = checkResult + "请输入正确格式的号码！";
            }
        }
        return checkResult;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels runs that have not started; a request already in progress finishes on its own.
        if (timer != null) {
            timer.cancel();
        }
    }
}
