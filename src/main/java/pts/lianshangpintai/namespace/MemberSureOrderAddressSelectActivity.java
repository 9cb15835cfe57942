/*
 * Shows the user's saved delivery addresses and returns the tapped one to the order screen. Each
 * onResume schedules a task on a new Timer that posts the prebuilt list request after 380 ms, so
 * the list also refreshes after returning from the add screen. The worker thread stores the parsed
 * result in logisticsAddressBean and signals the main-thread Handler. The Handler creates the
 * adapter on the first load and updates it afterwards. Tapping a row finishes with RESULT_OK and
 * the row's id, name, tel and address.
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

import pts.lianshangpintai.adapter.SureOrderAddressSelectListAdapter;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.LogisticsAddressBean;
import pts.lianshangpintai.data.LogisticsAddressListItemBean;
import pts.lianshangpintai.namespace1031.R;

/**
 * 功能：订单页面选择收货地址界面
 */
public class MemberSureOrderAddressSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView image_back;

    //页面组件对象
    private Button btn_delete, btn_add;
    private ListView listView;

    //标题栏布局
    private RelativeLayout relative_title;

    //获取访问网络数据对象
    private MyHttp getDateFromHttp;
    //获取保存信息接口对象
    private SaveInfoService saveInfoService;

    //地址列表javabean对象
    private LogisticsAddressBean logisticsAddressBean;

    //地址列表适配器
    private SureOrderAddressSelectListAdapter addressSelectListAdapter;

    //定时器
    private Timer timer;
    /**
     * Built once in initview, so it carries the token present at creation and the page value at
     * that time.
     */
    private String postdata_list;
    /**
     * Stays 0 here, so only the first page of addresses is requested.
     */
    private int page = 0;
    /**
     * 消息常量
     */
    private static final int MSG_PROGRESS_SHOW = 1;
    private static final int MSG_PROGRESS_DISMISS = 2;//消息：关闭进度条
    private static final int MSG_ADDDATA_ADDRESSLIST = 3;//消息：加载地址列表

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
        // Hidden because this screen only selects an address, never deletes one.
        btn_delete.setVisibility(View.GONE);

        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);

        //change theme color
        themeChange();

        //获取list数据
        postdata_list = "appkey=" + Interfaces.appKey
                + "&token=" + saveInfoService.getData("token")
                + "&page=" + page;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //启动定时器，并开始执行任务（新增地址返回后也重新获取）
        timer = new Timer();
        // Runs on every resume, including the first, after a 380 ms delay; type 1 selects the list
        // request.
        timer.schedule(new LogisticTask(1), 380);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logistics_manager_new:

                Intent intent = new Intent(this, LoginUpdateAddressActivity.class);
                intent.putExtra("isadd", true);
                // Started without a result, so the list picks up a newly added address only
                // through the reload in onResume.
                startActivity(intent);


                break;

            case R.id.image_back:
                finish();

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter stays null until the first successful load, so taps before then do nothing.
        if (null != addressSelectListAdapter) {

            Intent intent = new Intent();
            // Assumes the adapter's items are LogisticsAddressListItemBean instances; the four
            // fields become the result extras read by the caller.
            LogisticsAddressListItemBean itemBean =  (LogisticsAddressListItemBean) addressSelectListAdapter.getItem(position);
            intent.putExtra("address_id",itemBean.getId());
            intent.putExtra("address_name",itemBean.getName());
            intent.putExtra("address_tel",itemBean.getTel());
            intent.putExtra("address_address",itemBean.getAddress());

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 消息处理
     */
    private Handler logisticHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_SHOW:
                    showProgress();
                    break;
                case MSG_PROGRESS_DISMISS:
                    dismissProgress();
                    break;

                case MSG_ADDDATA_ADDRESSLIST:
                    dismissProgress();

                    // logisticsAddressBean is assigned on the timer thread before this message is
                    // sent, so the Handler reads the parsed list.
                    if (null == addressSelectListAdapter) {
                        addressSelectListAdapter = new SureOrderAddressSelectListAdapter(
                                MemberSureOrderAddressSelectActivity.this, logisticsAddressBean.getList_itemBeans());
                        listView.setAdapter(addressSelectListAdapter);
                    } else {
                        addressSelectListAdapter.updataList(logisticsAddressBean.getList_itemBeans());
                    }
                    break;
            }
        }
    };

    /**
     * Callable from the timer thread; it only enqueues a pooled Message for the main-thread
     * Handler.
     */
    public void sendHandlerMessage(int type) {
        Message msg = logisticHandler.obtainMessage();
        msg.what = type;
        logisticHandler.sendMessage(msg);
    }

    /**
     * 定时器向服务器发送数据
     */
    private class LogisticTask extends TimerTask {

        String content;
        private int type;//定时器类型

        public LogisticTask(int index) {
            this.type = index;
        }

        @Override
        public void run() {

            // A fresh Looper for this Timer's thread; each resume creates a new Timer, so prepare
            // runs once per thread.
            Looper.prepare();

            //发送显示进度条消息
            sendHandlerMessage(MSG_PROGRESS_SHOW);

            switch (type) {
                case 1:
                    content = getDateFromHttp.obtainDataForPost(Interfaces.URL_LOGISTIC_ADDRESS_LIST, postdata_list);
                    if (!TextUtils.isEmpty(content)) {
                        logisticsAddressBean = ParseData.parseLogisticAddressList(content);
                        if (null != logisticsAddressBean) {
                            // A returns value of "0" shows the server message, and any other value
                            // loads the list. An empty response or a parse failure only closes the
                            // progress dialog.
                            if (logisticsAddressBean.getReturns().equals("0")) {//获取失败
                                ToastUtil.showToast(logisticsAddressBean.getMessage(), MemberSureOrderAddressSelectActivity.this);

                                //发送关闭进度条消息
                                sendHandlerMessage(MSG_PROGRESS_DISMISS);

                            } else {//获取成功
                                sendHandlerMessage(MSG_ADDDATA_ADDRESSLIST);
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
            // Quitting first lets loop() return at once, so the thread finishes after the task.
            Looper.myLooper().quit();
            Looper.loop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending work on the most recently created timer.
        if (timer != null) {
            timer.cancel();
        }
    }
}
