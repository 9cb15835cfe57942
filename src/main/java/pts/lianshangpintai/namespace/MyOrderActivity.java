/*
 * Shows the signed-in user's orders in a pull-to-refresh list filtered by five tab buttons, and
 * lets the user delete checked orders, confirm receipt, ask for a refund or open an order's detail
 * screen. Every server call builds a form string from the app key and saved token, runs inside a
 * TimerTask on a timer thread, and reports back by sending a message code to typeHandler, which
 * does all view work on the main thread. The fields order_type, page, postdata and postdata_1
 * together describe the current list query and must be rebuilt by setOrderListType,
 * onHeaderRefresh or onFooterRefresh before a MyOrderTask runs. Results reach the handler through
 * the shared fields myOrderBean and toastMsg, which a task writes just before it sends the
 * matching message.
 */
package pts.lianshangpintai.namespace;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pts.lianshangpintai.adapter.MyOrderImgAdapter;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.MyOrderBean;
import pts.lianshangpintai.data.MyOrderListItemBean;
import pts.lianshangpintai.fragment.BaseFragment;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;
import pts.lianshangpintai.utils.SystemUtils;
import pts.lianshangpintai.widget.PullToRefreshView;
import pts.lianshangpintai.widget.PullToRefreshView.OnFooterRefreshListener;
import pts.lianshangpintai.widget.PullToRefreshView.OnHeaderRefreshListener;

/**
 * The activity is its own listener for tab and toolbar clicks, for the refresh view's header and
 * footer pulls, and for row taps.
 */
public class MyOrderActivity extends BaseFragmentActivity implements
        OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
        OnItemClickListener {
    /**
     * The five filter tabs: the selected tab gets the theme background and white text, and
     * setDefault gives all the others the reverse. image_class is the button that deletes the
     * checked orders.
     */
    private Button btn_myorder_1, btn_myorder_2, btn_myorder_3, btn_myorder_4,
            btn_myorder_5, image_class;
    private ImageView image_back;
    private RelativeLayout relative_myorder_title;
    private LinearLayout linear_myorder_btns;
    private PullToRefreshView refreshview;
    private ListView list_view;
    /**
     * Zero-based page index sent as the page parameter. Every fresh load resets it to 0, each
     * footer pull raises it by one, and MyOrderTask lowers it again when a next-page load fails.
     */
    private int page = 0;
    /**
     * Holds only the Timer created most recently. Each request creates a new Timer, and onDestroy
     * cancels whichever one is stored here.
     */
    private Timer timer;
    /**
     * Full form body for the list request: postdata_1 plus the status and page parameters. It is
     * written on the main thread before a MyOrderTask is scheduled and read by that task on the
     * timer thread.
     */
    private String postdata;
    /**
     * Base form body with the app key and token. onResume rebuilds it so the token from
     * SaveInfoService is current, and the list and receipt-confirmation requests start from it.
     */
    private String postdata_1;
    private DisplayMetrics displayMetrics;
    /**
     * Message codes for typeHandler. Background tasks never touch views; they send one of these
     * codes and the handler does the UI work.
     */
    private final static int MSG_PROGRESS_SHOW = 1;
    private final static int MSG_PROGRESS_DISMISS = 2;
    private final static int MSG_ADDDATA = 3;
    private final static int MSG_ADDMORE = 4;
    private final static int MSG_SURE_RECEIVE = 5;
    private final static int MSG_DELETE_SUCC = 6;
    private final static int MSG_REFRESH_LIST = 7;
    /**
     * Shows toastMsg. Every request type sends it for a server-reported failure or a JSON parse
     * error, not only receipt confirmation.
     */
    private final static int MSG_SURE_O = 8;
    private final static int MSG_TUIKUAN_SUCC = 9;
    /**
     * Index of the selected tab, 0 to 4. It maps to the status parameter as 0 to empty (all
     * orders), 1 to 0, 2 to 1, 3 to 4 and 4 to 2. The same mapping is repeated in
     * setOrderListType, onFooterRefresh, onHeaderRefresh and two handler cases, so a change must
     * be made in all five places.
     */
    private int order_type = 0;
    private MyHttp getDateFromHttp;
    /**
     * Form bodies for the receipt-confirmation and delete requests, each set just before its task
     * is scheduled.
     */
    private String post_sure_receive;
    private String delete;
    /**
     * The last parsed list response, replaced on every MyOrderTask run. Its getRows value bounds
     * footer paging, and its list feeds the adapter.
     */
    private MyOrderBean myOrderBean;
    /**
     * After MSG_ADDDATA this is the same list object the adapter shows, so addmore appends to it.
     */
    private List<MyOrderListItemBean> list = null;
    private MyOrderAdapter adapter;
    private LayoutInflater inflater;
    private int dpwidth;
    /**
     * Checked order ids, with the id as both key and value, so checking the same id twice stores
     * it once. It is cleared by setOrderListType, by MSG_REFRESH_LIST and after a successful
     * delete.
     */
    private Map<String, String> map;
    /**
     * A background task writes this just before sending MSG_SURE_O or MSG_TUIKUAN_SUCC, and the
     * handler then displays it.
     */
    private String toastMsg = "";
    /**
     * Static handle to the live instance. onCreate sets it, and onDestroy clears it only while it
     * still points at that instance.
     */
    public static MyOrderActivity intence = null;
    /**
     * Form body for the refund request, built in the refund dialog's confirm handler.
     */
    private String tuikuan;

    /**
     * Caches the inflater and display metrics before initview, because getView inflates rows with
     * that inflater. The list itself is loaded in onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        intence = this;
        inflater = LayoutInflater.from(this);

        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // The value stays in pixels: a width of 1080 gives 1060.
        dpwidth = displayMetrics.widthPixels - 20;
        initview();
    }

    /**
     * Looks up every view and wires its listeners. map must exist before any row binds its
     * checkbox, and themeChange runs last because it colours the views found here.
     */
    private void initview() {
        // obtainDataForPost returns the response body directly, so it is called only inside
        // TimerTask run methods, off the main thread.
        getDateFromHttp = new MyHttp(this);
        saveInfoService = new SaveInfoService(this);
        relative_myorder_title = (RelativeLayout) findViewById(R.id.relative_myorder_title);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        image_class = (Button) findViewById(R.id.image_class);
        image_class.setOnClickListener(this);

        linear_myorder_btns = (LinearLayout) findViewById(R.id.linear_myorder_btns);

        btn_myorder_1 = (Button) findViewById(R.id.btn_myorder_1);
        btn_myorder_1.setOnClickListener(this);
        btn_myorder_2 = (Button) findViewById(R.id.btn_myorder_2);
        btn_myorder_2.setOnClickListener(this);
        btn_myorder_3 = (Button) findViewById(R.id.btn_myorder_3);
        btn_myorder_3.setOnClickListener(this);
        btn_myorder_4 = (Button) findViewById(R.id.btn_myorder_4);
        btn_myorder_4.setOnClickListener(this);
        btn_myorder_5 = (Button) findViewById(R.id.btn_myorder_5);
        btn_myorder_5.setOnClickListener(this);

        refreshview = (PullToRefreshView) findViewById(R.id.refreshview);
        refreshview.setOnFooterRefreshListener(this);
        refreshview.setOnHeaderRefreshListener(this);

        map = new HashMap<String, String>();
        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(this);
        themeChange();
    }

    /**
     * Rebuilding postdata_1 and reloading here means that coming back from the detail screen shows
     * fresh statuses. Checked rows are dropped, because setOrderListType clears map.
     */
    @Override
    protected void onResume() {
        super.onResume();
        postdata_1 = "appkey=" + Interfaces.appKey + "&token="
                + saveInfoService.getData("token");
        setOrderListType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab first resets all tabs with setDefault, then highlights itself, sets
            // order_type and reloads from page 0.
            case R.id.btn_myorder_1:
                setDefault();
                btn_myorder_1.setBackgroundColor(Color.parseColor(themeColor));
                btn_myorder_1.setTextColor(Color.WHITE);
                order_type = 0;
                setOrderListType();
                break;
            case R.id.btn_myorder_2:
                setDefault();
                btn_myorder_2.setBackgroundColor(Color.parseColor(themeColor));
                btn_myorder_2.setTextColor(Color.WHITE);
                order_type = 1;
                setOrderListType();
                break;
            case R.id.btn_myorder_3:
                setDefault();
                btn_myorder_3.setBackgroundColor(Color.parseColor(themeColor));
                btn_myorder_3.setTextColor(Color.WHITE);
                order_type = 2;
                setOrderListType();
                break;
            case R.id.btn_myorder_4:
                setDefault();
                btn_myorder_4.setBackgroundColor(Color.parseColor(themeColor));
                btn_myorder_4.setTextColor(Color.WHITE);
                order_type = 3;
                setOrderListType();
                break;
            case R.id.btn_myorder_5:
                setDefault();
                btn_myorder_5.setBackgroundColor(Color.parseColor(themeColor));
                btn_myorder_5.setTextColor(Color.WHITE);
                order_type = 4;
                setOrderListType();
                break;
            case R.id.image_back:
                MyOrderActivity.this.finish();
                break;
            // Joins the checked ids with commas: ids 12 and 30 give ",12,30", and cutting the
            // leading comma leaves "12,30". The order follows HashMap iteration, not the order of
            // the list.
            case R.id.image_class:
                String id = "";
                Iterator<Entry<String, String>> iterator = map.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> entry = iterator.next();
                    id += "," + entry.getValue();
                }
                if (id.startsWith(",")) {
                    id = id.substring(1, id.length());
                }
                // With nothing checked, id stays empty, so a toast asks for a selection and no
                // request is sent.
                if (StringUtils.isEmpty(id)) {
                    ToastUtil.showToast("请选择订单", MyOrderActivity.this);
                    return;
                }

                // The joined ids are appended to the form body as they are; DeleteOrder sends this
                // string.
                delete = "appkey=" + Interfaces.appKey + "&token="
                        + saveInfoService.getData("token") + "&id=" + id;
                timer = new Timer();
                timer.schedule(new DeleteOrder(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * The order id comes from the tag that getView stores on the row's action button, so it
     * matches the row even after views are recycled. The detail screen gets type 1.
     */
    @Override
    public void onItemClick(AdapterView<?> view, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("id",
                String.valueOf(((Button) (arg1
                        .findViewById(R.id.btn_item_myorder_do)))
                        .getTag(R.string.tag_id)));
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Starts a fresh load: it clears selections, resets page and builds postdata for the current
     * tab. For example, order_type 2 gives postdata_1 + "&status=1&page=0". A MyOrderTask of type
     * 1 starts after 200 ms and replaces the adapter on success.
     */
    public void setOrderListType() {
        map.clear();
        page = 0;
        switch (order_type) {
            case 0:
                postdata = postdata_1 + "&status=&page=" + page;
                break;
            case 1:
                postdata = postdata_1 + "&status=0&page=" + page;
                break;
            case 2:
                postdata = postdata_1 + "&status=1&page=" + page;
                break;
            case 3:
                postdata = postdata_1 + "&status=4&page=" + page;
                break;
            case 4:
                postdata = postdata_1 + "&status=2&page=" + page;
                break;
        }
        timer = new Timer();
        timer.schedule(new MyOrderTask(1), 200);
    }

    /**
     * Puts every tab into the unselected look, and the caller then highlights one tab.
     * Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
     * accepts.
     */
    public void setDefault() {
        linear_myorder_btns.setBackgroundColor(Color.parseColor(themeColor));

        btn_myorder_1.setBackgroundColor(Color.WHITE);
        btn_myorder_1.setTextColor(Color.parseColor(themeColor));
        btn_myorder_2.setBackgroundColor(Color.WHITE);
        btn_myorder_2.setTextColor(Color.parseColor(themeColor));
        btn_myorder_3.setBackgroundColor(Color.WHITE);
        btn_myorder_3.setTextColor(Color.parseColor(themeColor));
        btn_myorder_4.setBackgroundColor(Color.WHITE);
        btn_myorder_4.setTextColor(Color.parseColor(themeColor));
        btn_myorder_5.setBackgroundColor(Color.WHITE);
        btn_myorder_5.setTextColor(Color.parseColor(themeColor));
    }

    /**
     * Recolours the title bar and tabs and always highlights the first tab, but leaves order_type
     * unchanged.
     */
    @Override
    public void themeChange() {
        super.themeChange();
        setDefault();
        relative_myorder_title.setBackgroundColor(Color.parseColor(themeColor));
        btn_myorder_1.setBackgroundColor(Color.parseColor(themeColor));
        btn_myorder_1.setTextColor(Color.WHITE);
    }

    /**
     * Loads the next page only when an earlier response exists and carries a non-empty rows value.
     * rows is used as the page count: with rows "3" the valid pages are 0 to 2, so at page 2 the
     * increment gives 3, which exceeds 2 and is undone.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (myOrderBean != null) {
            if (!TextUtils.isEmpty(myOrderBean.getRows())) {
                page += 1;
                // Integer.valueOf throws NumberFormatException if rows is not numeric.
                if (page > Integer.valueOf(myOrderBean.getRows()) - 1) {
                    refreshview.onFooterRefreshComplete();
                    page -= 1;
                    return;
                } else {
                    switch (order_type) {
                        case 0:
                            postdata = postdata_1 + "&status=&page=" + page;
                            break;
                        case 1:
                            postdata = postdata_1 + "&status=0&page=" + page;
                            break;
                        case 2:
                            postdata = postdata_1 + "&status=1&page=" + page;
                            break;
                        case 3:
                            postdata = postdata_1 + "&status=4&page=" + page;
                            break;
                        case 4:
                            postdata = postdata_1 + "&status=2&page=" + page;
                            break;
                    }
                    timer = new Timer();
                    // Type 2 appends its results through addmore. If the load fails, the task
                    // lowers page so the next pull retries the same page.
                    timer.schedule(new MyOrderTask(2), 0);
                    // The footer animation stops as soon as the task is scheduled, not when data
                    // arrives; the progress indicator covers the wait.
                    refreshview.onFooterRefreshComplete();
                    return;
                }
            } else {
                refreshview.onFooterRefreshComplete();
                return;
            }
        } else {
            refreshview.onFooterRefreshComplete();
        }
    }

    /**
     * Reloads page 0 for the current tab like setOrderListType, but starts at once and leaves map
     * as it is. MSG_PROGRESS_DISMISS or MSG_ADDDATA later ends the header animation.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        switch (order_type) {
            case 0:
                postdata = postdata_1 + "&status=&page=" + page;
                break;
            case 1:
                postdata = postdata_1 + "&status=0&page=" + page;
                break;
            case 2:
                postdata = postdata_1 + "&status=1&page=" + page;
                break;
            case 3:
                postdata = postdata_1 + "&status=4&page=" + page;
                break;
            case 4:
                postdata = postdata_1 + "&status=2&page=" + page;
                break;
        }
        timer = new Timer();
        timer.schedule(new MyOrderTask(1), 0);
    }

    private SaveInfoService saveInfoService;

    /**
     * Binds each order row and handles its actions. lists is the data on screen, and delete
     * replaces it with a filtered copy.
     */
    class MyOrderAdapter extends BaseAdapter {
        private List<MyOrderListItemBean> lists;

        public MyOrderAdapter(List<MyOrderListItemBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // A null list shows as empty instead of failing.
            return lists != null ? lists.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return lists.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_scrollview_myorder, null);
                viewHolder.tv_ordernum = (TextView) view
                        .findViewById(R.id.tv_item_myorder_ordernum);
                viewHolder.tv_statu = (TextView) view
                        .findViewById(R.id.tv_item_myorder_state);
                viewHolder.tv_price = (TextView) view
                        .findViewById(R.id.tv_item_myorder_price);
                viewHolder.btn_dowhat = (Button) view
                        .findViewById(R.id.btn_item_myorder_do);
                viewHolder.scrollView = (Gallery) view
                        .findViewById(R.id.scrollview_item_myorder);
                viewHolder.tv_num = (TextView) view
                        .findViewById(R.id.tv_item_myorder_number);
                viewHolder.chekcbox = (CheckBox) view
                        .findViewById(R.id.chekcbox);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            MyOrderListItemBean item = lists.get(position);
            viewHolder.tv_ordernum.setText("订单号:" + item.getId());
            // When StringUtils.getPrice yields an empty string, the negotiable-price text is shown
            // instead of an amount.
            String price = StringUtils.getPrice(item.getPrice());
            if (!StringUtils.isEmpty(price)) {
                viewHolder.tv_price.setText("￥" + price);
            } else {
                viewHolder.tv_price.setText("价格面议");
            }
            viewHolder.tv_num.setText("共" + item.getNum() + "件商品");
            viewHolder.tv_statu.setText(item.getStatus());
            viewHolder.btn_dowhat
                    .setBackgroundColor(Color.parseColor(BaseFragment.themeColor));
            // onItemClick reads the id tag back from the row's button.
            viewHolder.btn_dowhat.setTag(R.string.tag_id, item.getId());
            viewHolder.btn_dowhat.setTag(R.string.tag_status,
                    item.getStatus_id());
            // status_id must be a numeric string, or Integer.valueOf throws. Statuses 0, 1, 2, 4,
            // 6 and 7 show the button with a label, and any other status hides it.
            switch (Integer.valueOf(item.getStatus_id())) {
                case 0:
                    viewHolder.btn_dowhat.setVisibility(View.VISIBLE);
                    viewHolder.btn_dowhat.setText("付款");
                    break;
                case 1:
                    viewHolder.btn_dowhat.setVisibility(View.VISIBLE);
                    viewHolder.btn_dowhat.setText("退款");
                    break;
                case 2:
                    viewHolder.btn_dowhat.setVisibility(View.VISIBLE);
                    viewHolder.btn_dowhat.setText("评价");
                    break;
                case 4:
                    viewHolder.btn_dowhat.setVisibility(View.VISIBLE);
                    viewHolder.btn_dowhat.setText("确认收货");
                    break;
                case 6:
                    viewHolder.btn_dowhat.setVisibility(View.VISIBLE);
                    viewHolder.btn_dowhat.setText("评价");
                    break;
                case 7:
                    viewHolder.btn_dowhat.setVisibility(View.VISIBLE);
                    viewHolder.btn_dowhat.setText("已申请");
                    break;
                default:
                    viewHolder.btn_dowhat.setVisibility(View.GONE);
                    break;
            }

            viewHolder.btn_dowhat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String del = lists.get(position).getDel();
                    String status = lists.get(position).getStatus_id();
                    String orderId = lists.get(position).getId();
                    // Status 7 does nothing, 1 opens the refund dialog and 4 posts a receipt
                    // confirmation. Cases 0 and 6 have no break and fall into the cases below, so
                    // the del "1" check runs up to three times before the detail screen opens.
                    // Only 0 and 6 add type 1. A status with no case here does nothing.
                    switch (Integer.valueOf(status)) {
                        case 7:
                            break;
                        case 1:
                            MyDiaLog(orderId);
                            break;
                        case 4:
                            // Reuses postdata_1, so the confirmation carries the same app key and
                            // token as the list request.
                            post_sure_receive = postdata_1 + "&id=" + orderId;
                            timer = new Timer();
                            timer.schedule(new Confirm(), 0);
                            break;
                        case 0:
                            if (!StringUtils.isEmpty(del) && del.equals("1")) {
                                ToastUtil.showToast("该产品已下架", MyOrderActivity.this);
                                return;
                            }
                        case 6:
                            if (!StringUtils.isEmpty(del) && del.equals("1")) {
                                ToastUtil.showToast("该产品已下架", MyOrderActivity.this);
                                return;
                            }
                        case 2:
                            if (!StringUtils.isEmpty(del) && del.equals("1")) {
                                ToastUtil.showToast("该产品已下架", MyOrderActivity.this);
                                return;
                            }
                            Intent intent = new Intent(MyOrderActivity.this,
                                    OrderDetailActivity.class);
                            intent.putExtra("id", String.valueOf(orderId));
                            if (Integer.valueOf(status) == 0
                                    || Integer.valueOf(status) == 6)
                                intent.putExtra("type", 1);
                            startActivity(intent);
                            break;
                    }
                }
            });
            // Each bind gives the image strip a new adapter. Tapping any image opens the order
            // detail with type 1, unless the item's del flag is "1".
            String[] img = item.getImg();
            viewHolder.scrollView.setAdapter(new MyOrderImgAdapter(MyOrderActivity.this, img));
            viewHolder.scrollView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            String del = lists.get(position).getDel();
                            if (!StringUtils.isEmpty(del) && del.equals("1")) {
                                ToastUtil.showToast("该产品已下架", MyOrderActivity.this);
                                return;
                            }
                            Intent intent = new Intent(MyOrderActivity.this,
                                    OrderDetailActivity.class);
                            intent.putExtra("id", lists.get(position).getId());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    });

            // The listener is attached before setChecked below. On a recycled row, any change
            // event that setChecked fires then updates the item at the current position, which
            // keeps isCheck and map in step.
            viewHolder.chekcbox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton v,
                                                     boolean isCheck) {
                            // Items with an empty id are never recorded, so they cannot be part of
                            // a delete request.
                            if (!StringUtils.isEmpty(lists.get(position).getId())) {
                                if (isCheck) {
                                    lists.get(position).setCheck(true);
                                    map.put(lists.get(position).getId(), lists
                                            .get(position).getId());
                                } else {
                                    lists.get(position).setCheck(false);
                                    map.remove(lists.get(position).getId());
                                }
                            }
                        }
                    });
            if (lists.get(position).isCheck()) {
                viewHolder.chekcbox.setChecked(true);
            } else {
                viewHolder.chekcbox.setChecked(false);
            }
            return view;
        }

        /**
         * Appends in place to lists. A null or empty page leaves both the list and the view
         * unchanged.
         */
        public void addmore(List<MyOrderListItemBean> list_more) {
            if (list_more != null && list_more.size() > 0) {
                for (int i = 0; i < list_more.size(); i++) {
                    lists.add(list_more.get(i));
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Keeps only the unchecked items, which are the ones the server was not asked to delete.
         * It redraws through the outer adapter field, which holds this adapter once MSG_ADDDATA
         * has set it, and then clears map.
         */
        public void delete() {
            if (lists != null) {
                List<MyOrderListItemBean> list_item = new ArrayList<MyOrderListItemBean>();
                for (MyOrderListItemBean item : lists) {
                    if (!item.isCheck()) {
                        list_item.add(item);
                    }
                }
                lists = list_item;
                adapter.notifyDataSetChanged();
                map.clear();
            }
        }
    }

    /**
     * Posts the receipt confirmation on the timer thread. A "returns" value of "0" shows the
     * server message, and any other value reloads the list from page 0 through MSG_SURE_RECEIVE.
     * An empty response only sends the dismiss.
     */
    private class Confirm extends TimerTask {

        @Override
        public void run() {
            String content = getDateFromHttp.obtainDataForPost(
                    Interfaces.URL_SURE_RECEIVE, post_sure_receive);
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getString throws JSONException if "returns" or "message" is missing, which
                    // leads to the catch branch.
                    if (jsonObject.getString("returns").equals("0")) {
                        toastMsg = jsonObject.getString("message");
                        sendHandlerMessage(MSG_SURE_O);
                    } else {
                        sendHandlerMessage(MSG_SURE_RECEIVE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastMsg = "确认收货失败！";
                    sendHandlerMessage(MSG_SURE_O);
                    sendHandlerMessage(MSG_PROGRESS_DISMISS);
                }
            }
            // Sent on every path, so the progress indicator and the header refresh animation are
            // always ended.
            sendHandlerMessage(MSG_PROGRESS_DISMISS);
        }

    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it is bound to
     * the main looper and every case may touch views.
     */
    private Handler typeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_SHOW:
                    showProgress();
                    break;
                case MSG_PROGRESS_DISMISS:
                    dismissProgress();
                    // Dismissing also ends the header pull, which is why each task sends this code
                    // on its failure paths.
                    refreshview.onHeaderRefreshComplete();
                    break;
                case MSG_SURE_O:
                    ToastUtil.showToast(toastMsg, MyOrderActivity.this);
                    break;
                case MSG_TUIKUAN_SUCC:
                    ToastUtil.showToast(toastMsg, MyOrderActivity.this);
                    // After a successful refund, the current tab reloads from page 0 so the order
                    // shows its new status.
                    page = 0;
                    switch (order_type) {
                        case 0:
                            postdata = postdata_1 + "&status=&page=" + page;
                            break;
                        case 1:
                            postdata = postdata_1 + "&status=0&page=" + page;
                            break;
                        case 2:
                            postdata = postdata_1 + "&status=1&page=" + page;
                            break;
                        case 3:
                            postdata = postdata_1 + "&status=4&page=" + page;
                            break;
                        case 4:
                            postdata = postdata_1 + "&status=2&page=" + page;
                            break;
                    }
                    timer = new Timer();
                    timer.schedule(new MyOrderTask(1), 0);
                    break;
                case MSG_REFRESH_LIST:
                    adapter.notifyDataSetChanged();
                    map.clear();
                    break;
                case MSG_DELETE_SUCC:
                    dismissProgress();
                    ToastUtil.showToast("删除成功", MyOrderActivity.this);
                    // Removes the checked rows locally instead of reloading, so page and the
                    // paging state stay as they were.
                    adapter.delete();
                    break;
                case MSG_SURE_RECEIVE:
                    ToastUtil.showToast("成功确认收货!", MyOrderActivity.this);
                    page = 0;
                    switch (order_type) {
                        case 0:
                            postdata = postdata_1 + "&status=&page=" + page;
                            break;
                        case 1:
                            postdata = postdata_1 + "&status=0&page=" + page;
                            break;
                        case 2:
                            postdata = postdata_1 + "&status=1&page=" + page;
                            break;
                        case 3:
                            postdata = postdata_1 + "&status=4&page=" + page;
                            break;
                        case 4:
                            postdata = postdata_1 + "&status=2&page=" + page;
                            break;
                    }
                    timer = new Timer();
                    timer.schedule(new MyOrderTask(1), 0);
                    break;
                case MSG_ADDMORE:
                    dismissProgress();
                    // myOrderBean here is the response just parsed by the type 2 task.
                    adapter.addmore(myOrderBean.getList());
                    break;
                case MSG_ADDDATA:
                    dismissProgress();
                    refreshview.onHeaderRefreshComplete();
                    // Clears the old list, then gives the list view a new adapter over the freshly
                    // parsed list. The case has no break and falls into default, which does
                    // nothing.
                    if (list != null)
                        list.clear();
                    list = myOrderBean.getList();
                    adapter = new MyOrderAdapter(list);
                    list_view.setAdapter(adapter);
                default:
                    break;
            }
        }
    };

    /**
     * Callable from any thread. obtainMessage takes a Message from the pool, and the handler
     * processes messages in the order they are sent.
     */
    private void sendHandlerMessage(int what) {
        Message msg = typeHandler.obtainMessage();
        msg.what = what;
        typeHandler.sendMessage(msg);
    }

    /**
     * Loads one page of orders on the timer thread, using whatever postdata holds when run starts.
     * Type 1 replaces the list through MSG_ADDDATA, and type 2 appends through MSG_ADDMORE.
     */
    private class MyOrderTask extends TimerTask {

        private int type;

        public MyOrderTask(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Progress is shown first, and each branch below ends it, either directly with
            // MSG_PROGRESS_DISMISS or through MSG_ADDDATA or MSG_ADDMORE, which both dismiss it.
            sendHandlerMessage(MSG_PROGRESS_SHOW);
            switch (type) {
                case 1:
                    // 刷新
                    String content = getDateFromHttp.obtainDataForPost(
                            Interfaces.URL_ORDER_MY, postdata);
                    if (!TextUtils.isEmpty(content)) {
                        myOrderBean = ParseData.parseMyOrder(content);
                        if (myOrderBean != null) {
                            // A getReturns value of "0" marks a server-side failure, and its
                            // message is shown. getReturns must be non-null here, or equals
                            // throws.
                            if (myOrderBean.getReturns().equals("0")) {
                                toastMsg = myOrderBean.getMessage();
                                sendHandlerMessage(MSG_SURE_O);
                                sendHandlerMessage(MSG_PROGRESS_DISMISS);
                            } else {
                                sendHandlerMessage(MSG_ADDDATA);
                            }
                        } else {
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        }
                    } else {
                        sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    }

                    break;
                case 2:
                    // 加载
                    String content2 = getDateFromHttp.obtainDataForPost(
                            Interfaces.URL_ORDER_MY, postdata);
                    if (!TextUtils.isEmpty(content2)) {
                        myOrderBean = ParseData.parseMyOrder(content2);
                        if (myOrderBean != null) {
                            if (myOrderBean.getReturns().equals("0")) {
                                // Each failure path of a type 2 load undoes the page increment
                                // made in onFooterRefresh.
                                page -= 1;
                                toastMsg = myOrderBean.getMessage();
                                sendHandlerMessage(MSG_SURE_O);
                                sendHandlerMessage(MSG_PROGRESS_DISMISS);
                            } else {
                                sendHandlerMessage(MSG_ADDMORE);
                            }
                        } else {
                            page -= 1;
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        }
                    } else {
                        page -= 1;
                        sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    }
                    break;
            }

        }

    }

    /**
     * Sends the comma-joined ids. On success, MSG_DELETE_SUCC removes the checked rows locally; on
     * a "0" reply the server message is shown and the rows stay.
     */
    private class DeleteOrder extends TimerTask {

        @Override
        public void run() {
            String content = getDateFromHttp.obtainDataForPost(
                    Interfaces.URL_DELETE_ORDER, delete);
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("returns").equals("0")) {
                        toastMsg = jsonObject.getString("message");
                        sendHandlerMessage(MSG_SURE_O);
                    } else {
                        sendHandlerMessage(MSG_DELETE_SUCC);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastMsg = "删除失败！";
                    sendHandlerMessage(MSG_SURE_O);
                    sendHandlerMessage(MSG_PROGRESS_DISMISS);
                }
            }
            sendHandlerMessage(MSG_PROGRESS_DISMISS);
        }

    }

    /**
     * Kept in each row's tag, so getView finds the child views of a reused row without calling
     * findViewById again.
     */
    private class ViewHolder {
        private TextView tv_ordernum, tv_price, tv_statu, tv_num;
        private Button btn_dowhat;
        private ImageView imageView;
        private Gallery scrollView;
        private CheckBox chekcbox;
    }

    /**
     * Shows a custom dialog asking for a refund reason for order id. The window width is set after
     * show to the screen width divided by 1.2, so 1080 pixels gives 900. Confirming with an empty
     * reason only shows a toast; otherwise it builds tuikuan, schedules TuiKuan and closes the
     * dialog.
     */
    @SuppressLint("NewApi")
    public void MyDiaLog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog;
        View view = getLayoutInflater().inflate(R.layout.dialog_tuikuan, null);
        final EditText dialog_message = (EditText) view
                .findViewById(R.id.dialog_message);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView button_n = (TextView) view.findViewById(R.id.button_n);
        TextView button_y = (TextView) view.findViewById(R.id.button_y);
        dialog_title.setBackgroundColor(Color.parseColor(themeColor));
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (SystemUtils.getScreenW(this) / 1.2);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        // Cancel only closes the dialog, so no request is sent.
        button_n.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        button_y.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String content = dialog_message.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入退款理由", MyOrderActivity.this);
                } else {
                    tuikuan = "appkey=" + Interfaces.appKey + "&token="
                            + saveInfoService.getData("token") + "&content="
                            + MyHttp.encode(content) + "&id=" + id;
                    timer = new Timer();
                    timer.schedule(new TuiKuan(), 0);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Posts the refund request. A reply other than "0" sets the success toast, and
     * MSG_TUIKUAN_SUCC then reloads the current tab from page 0.
     */
    private class TuiKuan extends TimerTask {
        @Override
        public void run() {
            String content = getDateFromHttp.obtainDataForPost(
                    Interfaces.URL_TUI_KUAN, tuikuan);
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing "returns" or "message" key throws JSONException, so the failure
                    // toast is shown instead.
                    if (jsonObject.getString("returns").equals("0")) {
                        toastMsg = jsonObject.getString("message");
                        sendHandlerMessage(MSG_SURE_O);
                    } else {
                        toastMsg = "退款成功！";
                        sendHandlerMessage(MSG_TUIKUAN_SUCC);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastMsg = "退款失败！";
                    sendHandlerMessage(MSG_SURE_O);
                    sendHandlerMessage(MSG_PROGRESS_DISMISS);
                }
            }
            sendHandlerMessage(MSG_PROGRESS_DISMISS);
        }

    }

    /**
     * Clears the static handle only if no newer instance has replaced it, then cancels the Timer
     * stored in timer, the one created most recently. Timer.cancel does not interrupt a task that
     * is already running; that task finishes its run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (intence == this) {
            intence = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
