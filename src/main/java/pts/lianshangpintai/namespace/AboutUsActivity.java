/*
 * Shows an informational page: shortly after creation a Timer thread posts a form request, parses
 * the reply into an AboutUsBean and hands the result to a Handler on the main thread, which wraps
 * the returned HTML fragment in a page and loads it into the WebView. The bean field is written by
 * the background task before the message that reads it is sent, so the handler sees the parsed
 * value. A returns code of "0" is treated as an error whose message is toasted; any other code
 * counts as success.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.AboutUsBean;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;

/**
 * 关于我们
 */
@SuppressLint("HandlerLeak")
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;
	private Timer timer;
	private MyHttp getDateFromHttp;
	private String postdata;
	private RelativeLayout relative_title;
	private ImageView image_back;
	private AboutUsBean aboutUsBean;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		getDateFromHttp = new MyHttp(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_aboutus_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview_aboutus);
		// 获取webView的配置
		WebSettings webSettings = webView.getSettings();
		// 支持js脚本
		webSettings.setJavaScriptEnabled(true);
		// 默认编码utf-8
		webSettings.setDefaultTextEncodingName("UTF-8");
		// themeChange must run after relative_title is looked up, because it paints that view with
		// the theme colour; Color.parseColor throws IllegalArgumentException if themeColor is not
		// a colour string it recognises.
		themeChange();
		postdata = "appkey=" + Interfaces.appKey + "&id=1";
		timer = new Timer();
		// The fetch runs on the Timer's own thread after a 200 ms delay, which keeps the network
		// call off the main thread.
		timer.schedule(new AboutUsTask(), 200);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so every
	 * message sent from the timer thread is handled there, where views may be touched.
	 */
	private Handler aboutUsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA:
				dismissProgress();
				String info = aboutUsBean.getContent();
				if (!StringUtils.isEmpty(info)) {
					StringBuffer str = new StringBuffer();
					// The style makes each image take the full page width with automatic height,
					// so wide pictures shrink to fit the WebView.
					str.append("<html>"
							+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
							+ "<head>" + "<style type=\"text/css\">"
							+ "img{height:auto;width:auto\\9;width:100%;}</style></head><body>");
					// break-all lets long unbroken text wrap instead of widening the page.
					str.append(
									"<p style=\"word-break:break-all; padding:0px;\">")
							.append(info).append("</p></body></html>");
					webView.loadDataWithBaseURL(null, str.toString(),
							"text/html", "utf-8", null);
				}
				break;
			default:
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = aboutUsHandler.obtainMessage();
		msg.what = what;
		aboutUsHandler.sendMessage(msg);
	}

	private class AboutUsTask extends TimerTask {
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_ABOUT_US, postdata);
			// An empty response, an unparseable one, or a "0" returns code each ends with only the
			// progress indicator dismissed, and nothing is loaded into the WebView.
			if (!TextUtils.isEmpty(content)) {
				aboutUsBean = ParseData.parseAboutUs(content);
				if (aboutUsBean != null) {
					if (aboutUsBean.getReturns().equals("0")) {
						ToastUtil.showToast(aboutUsBean.getMessage(),
								AboutUsActivity.this);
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
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops the task if it has not started yet; a run already in progress is not
		// interrupted.
		if (timer != null) {
			timer.cancel();
		}
	}
}
