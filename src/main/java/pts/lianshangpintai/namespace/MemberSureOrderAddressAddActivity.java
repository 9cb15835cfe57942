/*
 * Adds a new delivery address from the order screen. It collects receiver name, phone, region,
 * street address and postal code, validates them, and posts them to the server from a background
 * timer thread. The region comes from a city-selection screen started with request code 401: its
 * names fill the region text and its ids go into the request body. The worker thread reports
 * progress and outcome to a main-thread Handler through message codes. On success the activity
 * returns RESULT_OK with "addsuccess" set to true and finishes, and onDestroy releases the timer
 * and the city database adapter.
 */
package pts.lianshangpintai.namespace;

import android.content.Intent;
import android.database.Cursor;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.LogisticsAddressAddBean;
import pts.lianshangpintai.database.CityDBAdapter;
import pts.lianshangpintai.namespace1031.R;

/**
 * 功能：订单页面选择收货地址后，选择其他地址，新增地址界面
 */
public class MemberSureOrderAddressAddActivity extends BaseActivity implements View.OnClickListener{

    private ImageView image_back;
    private Button btn_sure;

    private RelativeLayout relative_title;

    //获取访问网络数据对象
    private MyHttp getDateFromHttp;
    //获取保存信息接口对象
    private SaveInfoService saveInfoService;

    private EditText edit_name;
    private EditText edit_tel;
    private EditText edit_address;
    private EditText edit_code;
    private TextView tv_area;

    //增加地址请求后返回的javabean对象
    private LogisticsAddressAddBean addressAddBean;

    //定时器
    private Timer timer;
    /**
     * Built on the UI thread in onClick before the task is scheduled, then read by the timer
     * thread, so it must be assigned before schedule is called.
     */
    private String postdata_add;
    /**
     * 消息常量
     */
    private static final int MSG_PROGRESS_SHOW = 1;
    /**
     * Message codes posted by LogisticTask and dispatched by logisticHandler on the main thread.
     */
    private static final int MSG_PROGRESS_DISMISS = 2;//消息：关闭进度条
    private static final int MSG_ADDADDRESS_SUCCESS = 3;

    private CityDBAdapter cityDBAdapter;
    /**
     * Ids and names stay empty until the region screen returns a result; checkEdits detects a
     * missing region only through the text shown in tv_area.
     */
    private String id_sheng="";
    private String id_city="";
    private String id_area="";
    private String sheng = "";
    private String city = "";
    private String area = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logistics_edit);
        initview();
    }

    /**
     * 函数功能：初始化控件，绑定事件
     */
    private void initview() {
        getDateFromHttp = new MyHttp(this);
        saveInfoService = new SaveInfoService(this);
        // Opened lazily inside searchCityByTid and closed in onDestroy.
        cityDBAdapter = new CityDBAdapter(MemberSureOrderAddressAddActivity.this, "pts_lscy.db", "pts_city");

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

        //主题颜色控制
        themeChange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logistic_edit_sure:
                // An empty token is treated as not logged in, so the click stops before any
                // validation or network work.
                String token = saveInfoService.getData("token");
                if (TextUtils.isEmpty(token)) {
                    ToastUtil.showToast("请先登录帐号！", this);

                    return;
                }
                // An empty result means every check passed; otherwise the whole joined message is
                // shown in one toast.
                String checkResult = checkEdits();
                if (!TextUtils.isEmpty(checkResult)) {
                    ToastUtil.showToast(checkResult, this);

                    return;
                }
                //启动定时器，并开始执行任务
                timer = new Timer();

                // The free-text fields go through MyHttp.encode, while the region ids are inserted
                // exactly as the selection screen returned them.
                postdata_add = "appkey=" + Interfaces.appKey
                        + "&token=" + token
                        + "&name=" + MyHttp.encode(edit_name.getText().toString())
                        + "&tel=" + MyHttp.encode(edit_tel.getText().toString())
                        + "&sheng=" + id_sheng
                        + "&city=" + id_city
                        + "&quyu=" + id_area
                        + "&address=" + MyHttp.encode(edit_address.getText().toString())
                        + "&code=" + MyHttp.encode(edit_code.getText().toString());
                // A delay of 0 runs the task at once on the Timer's own thread, and type 1 selects
                // the add-address request.
                timer.schedule(new LogisticTask(1), 0);

                break;
            case R.id.image_back:
                finish();
                break;

            case R.id.tv_logistic_edit_area:
                //选择所在地区
                Intent intent = new Intent(this, LogisticCitySelectActivity.class);
                // The request code 401 must match the case in onActivityResult, or the chosen
                // region is ignored.
                startActivityForResult(intent, 401);
                break;
        }
    }

    /**
     * Opens the adapter, selects the row for tid and reads column index 2 of the first row,
     * closing the cursor afterwards. It returns an empty string when there is no cursor or no
     * matching row.
     */
    public String searchCityByTid(String tid) {
        String name = "";

        cityDBAdapter.open();
        Cursor cursor = cityDBAdapter.select(tid);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(2);
            }
            cursor.close();
        }

        return name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 401:
                if (resultCode == RESULT_OK) {
                    // The three names are joined before the emptiness test, so the update is
                    // skipped only when all three are empty strings.
                    if (!TextUtils.isEmpty(data.getStringExtra("sheng")
                            + data.getStringExtra("city")
                            + data.getStringExtra("area"))) {
                        sheng = data.getStringExtra("sheng");
                        id_sheng = data.getStringExtra("sheng_id");
                        city = data.getStringExtra("city");
                        id_city = data.getStringExtra("city_id");
                        area = data.getStringExtra("area");
                        id_area = data.getStringExtra("area_id");
                        // The names are shown joined with no separator, which is also the text
                        // checkEdits compares against its placeholder.
                        tv_area.setText(sheng + city + area);
                    }
                }
                break;
        }
    }

    //验证输入
    public String checkEdits(){
        // Missing fields add their label plus a comma, and the "cannot be empty" suffix is added
        // once. Format errors are then appended to the same string. Example: with the name and
        // postal code empty and the phone "123", the result is "姓名,邮编,不能为空！手机号必须是11位！".
        String checkResult = "";
        //姓名
        if (TextUtils.isEmpty(edit_name.getText().toString())) {
            checkResult += "姓名,";
        }
        //手机号
        if (TextUtils.isEmpty(edit_tel.getText().toString())) {
            checkResult += "手机号,";
        }
        //地区
        if (tv_area.getText().toString().equals("点击选择所在地")) {
            checkResult += "所在地区,";
        }
        //详细地址
        if (TextUtils.isEmpty(edit_address.getText().toString())) {
            checkResult += "详细地址,";
        }
        //邮编
        if (TextUtils.isEmpty(edit_code.getText().toString())) {
            checkResult += "邮编,";
        }
        if (!TextUtils.isEmpty(checkResult)) {
            checkResult += "不能为空！";
        }


        //手机号
        if ((edit_tel.getText().toString().length()>0)
                &&(edit_tel.getText().toString().length()!=11)) {
            checkResult += "手机号必须是11位！";
        } else if (edit_tel.getText().toString().length() == 11) {
            Pattern p = Pattern.compile("^1[3-9]\\d{9}$");//1开头，第二位是3到9，后面数字是必须是0-9的数字
            Matcher m = p.matcher(edit_tel.getText().toString());
            if(!m.matches()){
                checkResult += "请输入正确格式的号码！";
            }
        }

        //邮编
        if ((edit_code.getText().toString().length()>0)
                &&(edit_code.getText().toString().length()<6)) {
            checkResult += "请输入正确格式的邮编！";
        } else if (edit_code.getText().toString().length() == 6) {
            Pattern p = Pattern.compile("[1-9]\\d{5}(?!\\d)");
            Matcher m = p.matcher(edit_code.getText().toString());
            if(!m.matches()){
                checkResult += "请输入正确格式的邮编！";
            }
        }


        return checkResult;
    }

    @Override
    public void themeChange() {
        super.themeChange();

        // themeColor comes from BaseActivity, and Color.parseColor throws IllegalArgumentException
        // if the string is not a recognised colour format.
        relative_title.setBackgroundColor(Color.parseColor(themeColor));
        btn_sure.setBackgroundColor(Color.parseColor(themeColor));
    }

    /**
     * 消息处理
     */
    private Handler logisticHandler = new Handler() {
        // Runs on the thread that created the activity, so the dialog and finish() calls happen on
        // the UI thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_SHOW:
                    showProgress();
                    break;
                case MSG_PROGRESS_DISMISS:
                    dismissProgress();
                    break;

                case MSG_ADDADDRESS_SUCCESS:
                    dismissProgress();

                    Intent intent = new Intent();
                    intent.putExtra("addsuccess", true);
                    setResult(RESULT_OK, intent);
                    finish();

                    break;
            }
        }
    };

    /**
     * Safe to call from the timer thread because it only enqueues a pooled Message on
     * logisticHandler.
     */
    public void sendHandlerMessage(int type) {
        Message msg = logisticHandler.obtainMessage();
        msg.what = type;
        logisticHandler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any task still pending on the timer; the adapter is closed because
        // initview created it.
        if (timer != null) {
            timer.cancel();
        }

        if (null != cityDBAdapter) {
            cityDBAdapter.close();
        }
    }

    /**
     * 定时器向服务器发送数据
     */
    private class LogisticTask extends TimerTask {

        /**
         * Response text from the server, kept per task instance.
         */
        String content;
        private int type;//定时器类型

        public LogisticTask(int index) {
            this.type = index;
        }

        @Override
        public void run() {

            // Gives the timer thread its own Looper; prepare may run only once per thread, which
            // holds here because each click creates a new Timer with its own thread.
            Looper.prepare();

            //发送显示进度条消息
            sendHandlerMessage(MSG_PROGRESS_SHOW);

            switch (type) {
                case 1:
                    content = getDateFromHttp.obtainDataForPost(Interfaces.URL_LOGISTIC_ADDRESS_ADD, postdata_add);
                    if (!TextUtils.isEmpty(content)) {
                        addressAddBean = ParseData.parseLogisticAddressAdd(content);
                        if (null != addressAddBean) {
                            // A returns value of "0" means the server rejected the address and its
                            // message is shown. An empty response or an unparsable one only closes
                            // the progress dialog, with no toast.
                            if (addressAddBean.getReturns().equals("0")) {//添加失败
                                ToastUtil.showToast(addressAddBean.getMessage(), MemberSureOrderAddressAddActivity.this);

                                //发送关闭进度条消息
                                sendHandlerMessage(MSG_PROGRESS_DISMISS);

                            } else {//添加成功
                                ToastUtil.showToast("添加地址成功！", MemberSureOrderAddressAddActivity.this);

                                //发送成功添加新地址消息
                                sendHandlerMessage(MSG_ADDADDRESS_SUCCESS);
                            }
                        } else {
                            //发送关闭进度条消息
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        }
                    } else {
                        //发送关闭进度条消息
                        sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    }
                    break;
            }
            // Quitting before loop() makes loop() return immediately, so the timer thread is not
            // blocked after the task ends.
            Looper.myLooper().quit();
            Looper.loop();
        }
    };
}
