/*
 * Submits a star rating and text review for the item and order passed in the launching Intent.
 * initview builds the fixed part of the request from the "id" and "orderId" extras. On send,
 * onClick checks for a login token, a rating and non-empty text, appends token, score and encoded
 * text, and starts CommentTask on a Timer thread. The task posts to the comment URL and reports
 * through commentHandler. The handler closes the progress indicator and, on success, shows a toast
 * and finishes the activity.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.PdcCommentBean;
import pts.lianshangpintai.data.PdcCommentListBean;
import pts.lianshangpintai.namespace1031.R;

public class CommentWriteActivity extends BaseActivity implements View.OnClickListener {

	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	
	private RelativeLayout relative_title;
	private ImageView imageView_back;
	private Button btn_comment;
	private RatingBar ratingBar;
	private EditText edit_comment;
	
	private String orderId = "";
	private String id = "";
	
	private Timer timer;
	/**
	 * Full request body, rebuilt from postdata_sendcomment_1 on every send and read by
	 * CommentTask.
	 */
	private String postdata_sendcomment;
	private String postdata_sendcomment_1;
	
	private PdcCommentBean pdcCommentBean;
	private PdcCommentListBean pdcCommentListBean;

	private static final int MSG_PROGRESS_SHOW = 0X01;
	private static final int MSG_PROGRESS_DISMISS = 0X02;
	private static final int MSG_COMMENT_SUCCESS = 0X04;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_pin_jia);
		initview();
	}

	private void initview() {
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_comment_1);
		imageView_back = (ImageView) findViewById(R.id.image_back);
		imageView_back.setOnClickListener(this);
		btn_comment = (Button) findViewById(R.id.btn_comment_send);
		btn_comment.setOnClickListener(this);
		
		ratingBar = (RatingBar) findViewById(R.id.comit_ratingBar);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		id = getIntent().getStringExtra("id");
		orderId = getIntent().getStringExtra("orderId");

		// Built once; only the token, score and text change between sends.
		postdata_sendcomment_1 = "appkey=" + Interfaces.appKey + "&id=" + id + "&orderId=" + orderId;

		themeChange();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_comment_send:
			// A non-empty saved "token" serves as the login check; without one nothing is sent.
			if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
				// Fewer than one star counts as no rating and blocks the send.
				if (ratingBar.getRating() < 1) {
					ToastUtil.showToast("请评价星级！", CommentWriteActivity.this);
				} else {
					String comment = edit_comment.getText().toString();
					if (TextUtils.isEmpty(comment)) {
						ToastUtil.showToast("评论内容不能为空！", CommentWriteActivity.this);
					} else {
						// the score is sent as twice the star rating
						postdata_sendcomment = postdata_sendcomment_1 + "&token="
								+ saveInfoService.getData("token") + "&num="
								+ (ratingBar.getRating() * 2.0f) + "&pinglun="
								+ MyHttp.encode(comment);

						// For a 3-star rating the body carries num=6.0, since the float product is
						// appended with its decimal part.
						timer = new Timer();
						timer.schedule(new CommentTask(), 0);
					}
				}
			} else {
				ToastUtil.showToast("请用户先登录！", CommentWriteActivity.this);
			}
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_comment.setBackgroundColor(Color.parseColor(themeColor));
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
			case MSG_COMMENT_SUCCESS:
				dismissProgress();
				ToastUtil.showToast("评论成功！", CommentWriteActivity.this);
				finish();
				break;
			}
		}
	};
	
	private void sendHandlerMessage(int which) {
		Message msg = commentHandler.obtainMessage();
		msg.what = which;
		commentHandler.sendMessage(msg);
	}

	private class CommentTask extends TimerTask {

		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			// The progress indicator was shown just before this blocking post on the timer thread.
			String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COMMENT, postdata_sendcomment);
			if (!TextUtils.isEmpty(result)) {
				pdcCommentBean = ParseData.parsePdcComment(result);
				if (pdcCommentBean != null) {
					// A returns value of "0" means the server refused; its message is shown and
					// the progress closed, and the activity stays open so the user can resend.
					if (pdcCommentBean.getReturns().equals("0")) {
						ToastUtil.showToast(pdcCommentBean.getMessage(), CommentWriteActivity.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						// Any other returns value counts as success, and the handler then closes
						// the screen.
						sendHandlerMessage(MSG_COMMENT_SUCCESS);
					}
				} else {
					// An unparseable or empty reply only closes the progress, with no message to
					// the user.
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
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
		// Only the timer from the latest send is cancelled.
		if (timer != null) {
			timer.cancel();
		}
	}
}
