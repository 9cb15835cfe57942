/*
 * Shows a paged list of comments for the item whose id arrives in the launching Intent, with
 * pull-down to reload and pull-up to fetch the next page. Each load is a CommentTask on a fresh
 * Timer thread. The task posts appkey, id and page to the comment-list URL and parses the reply
 * into the shared pdcCommentListBean field. It then sends LOAD_DATA, LOAD_MORE, LOAD_REFUSH or
 * LOAD_DATA_EMPTY to commentHandler. On the main thread, the handler copies that bean's list into
 * list_item, which backs the adapter. page is shared state: header refresh resets it to 0, and
 * footer refresh increments it before the task captures it.
 */
package pts.lianshangpintai.namespace;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.adapter.CommentListAdapter;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.PdcCommentListBean;
import pts.lianshangpintai.data.PdcCommentListItemBean;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.widget.PullToRefreshView;

public class CommentListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private MyHttp getDateFromHttp;
	
	private RelativeLayout relative_title;
	private ImageView imageView_back;
	
	private PullToRefreshView refreshView;
	private ListView list_comment;
	private TextView empty;
	private CommentListAdapter commentListAdapter;
	
	private Timer timer;
	private String postdata_commentlist;
	
	private PdcCommentListBean pdcCommentListBean;

	/**
	 * These task types double as handler message codes, so their values (5 to 8) must stay
	 * distinct from the MSG_ constants 1 to 3.
	 */
	private final int LOAD_DATA_EMPTY = 8;
	private final int LOAD_DATA = 5;
	private final int LOAD_MORE = 6;
	private final int LOAD_REFUSH = 7;
	private static final int MSG_PROGRESS_SHOW = 0X01;
	private static final int MSG_PROGRESS_DISMISS = 0X02;
	private static final int MSG_ADDDATA_COMMENTLIST = 0X03;
	
	/**
	 * Zero-based page index, read when each CommentTask is constructed.
	 */
	private int page = 0;
	
	/**
	 * Backing list shared with the adapter; only the handler changes it, each time followed by
	 * adapter creation or notifyDataSetChanged.
	 */
	private List<PdcCommentListItemBean> list_item = new ArrayList<PdcCommentListItemBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		
		initview();
	}

	private void initview() {
		getDateFromHttp = new MyHttp(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_comment_1);
		imageView_back = (ImageView) findViewById(R.id.image_back);
		imageView_back.setOnClickListener(this);
		
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		list_comment = (ListView) findViewById(R.id.listview_comment);
		empty = (TextView) findViewById(R.id.empty);
		themeChange();
		
		timer = new Timer();
		// The first load runs at once with page 0.
		timer.schedule(new CommentTask(LOAD_DATA), 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the task is built, so the request asks for the next page; for
		// example, after the first load page goes from 0 to 1.
		page++;
		// Each refresh replaces this field with a new Timer; onDestroy cancels whichever one the
		// field holds last.
		timer = new Timer();
		timer.schedule(new CommentTask(LOAD_MORE), 380);
		// The pull indicator closes immediately, not when the data arrives.
		refreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 0;
		timer = new Timer();
		// page was just reset to 0, so the reload fetches the first page again.
		timer.schedule(new CommentTask(LOAD_REFUSH), 380);
		refreshView.onHeaderRefreshComplete();
	}
	
	private Handler commentHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
				
			case LOAD_DATA:
				dismissProgress();
				refreshView.setVisibility(View.VISIBLE);
				list_comment.setVisibility(View.VISIBLE);
				
				// The guard stops a repeated LOAD_DATA from appending a second copy of the first
				// page.
				if (commentListAdapter == null) {
					for (PdcCommentListItemBean bean : pdcCommentListBean.getList()) {
						list_item.add(bean);
					}
					commentListAdapter = new CommentListAdapter(CommentListActivity.this, list_item);
					list_comment.setAdapter(commentListAdapter);
				}
				break;
			case LOAD_MORE:
				dismissProgress();
				for (PdcCommentListItemBean bean : pdcCommentListBean.getList()) {
					list_item.add(bean);
				}
				commentListAdapter.notifyDataSetChanged();
				break;
			case LOAD_REFUSH:
				dismissProgress();
				// Clearing before refilling leaves only the freshly fetched first page in the
				// list.
				list_item.clear();
				for (PdcCommentListItemBean bean : pdcCommentListBean.getList()) {
					list_item.add(bean);
				}
				commentListAdapter.notifyDataSetChanged();
				break;
			// An empty or failed first load hides the list and shows the "no comments" text
			// instead.
			case LOAD_DATA_EMPTY:
				refreshView.setVisibility(View.VISIBLE);
				list_comment.setVisibility(View.GONE);
				empty.setText("暂无评价");
				break;
			}
		}
	};
	
	/**
	 * commentHandler belongs to the main thread, so CommentTask can call this from its timer
	 * thread.
	 */
	private void sendHandlerMessage(int which) {
		Message msg = commentHandler.obtainMessage();
		msg.what = which;
		commentHandler.sendMessage(msg);
	}
	
	private class CommentTask extends TimerTask {

		private int type;
		private String postdata_commentlist;
		
		public CommentTask(int type) {
			this.type = type;
			// the request body is built with the page number current at scheduling time
			postdata_commentlist = "appkey="
					+ Interfaces.appKey
					+ "&id="
					+ getIntent().getStringExtra("id") + "&page="
					+ page;
		}
		
		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			switch (type) {
			case LOAD_DATA:
				String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COMMENTLIST, postdata_commentlist);
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(result)) {
					pdcCommentListBean = ParseData.parsePdcCommentList(result);
					if (pdcCommentListBean != null) {
						// The server's count "0" marks an empty result; an empty body or an
						// unparseable reply is treated the same way.
						if (pdcCommentListBean.getCount().equals("0")) {
							sendHandlerMessage(LOAD_DATA_EMPTY);
						} else {
							sendHandlerMessage(LOAD_DATA);
						}
					} else {
						sendHandlerMessage(LOAD_DATA_EMPTY);
					}
				} else {
					sendHandlerMessage(LOAD_DATA_EMPTY);
				}
				break;
			case LOAD_MORE:
				String result1 = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COMMENTLIST, postdata_commentlist);
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(result1)) {
					pdcCommentListBean = ParseData.parsePdcCommentList(result1);
					if (pdcCommentListBean != null) {
						// For load-more, an empty, failed or zero-count reply sends no message, so
						// the items already shown stay as they are.
						if (!pdcCommentListBean.getCount().equals("0")) {
							sendHandlerMessage(LOAD_MORE);
						}
					}
				}
				break;
			case LOAD_REFUSH:
				String result2 = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COMMENTLIST, postdata_commentlist);
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(result2)) {
					pdcCommentListBean = ParseData.parsePdcCommentList(result2);
					if (pdcCommentListBean != null) {
						if (!pdcCommentListBean.getCount().equals("0")) {
							// 先前为空时还没有列表：按首次加载显示
							sendHandlerMessage(commentListAdapter == null ? LOAD_DATA : LOAD_REFUSH);
						}
					}
				}
				break;
			}
			
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the most recently created timer is cancelled.
		if (timer != null) {
			timer.cancel();
		}
	}
}
