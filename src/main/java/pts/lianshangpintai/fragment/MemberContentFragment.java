/*
 * Member profile screen that shows the user's id, company name and portrait, plus a list of
 * shortcuts to the cart, orders, collections and logistics, and actions to edit, change the
 * portrait and log out. Network calls run on Timer threads through MemberInfoTask, MemberHeadTask
 * and MemberExitTask. These post message codes to memberHandler, so that progress, view updates
 * and the fragment swap happen on that handler's thread. A new portrait path arrives through
 * setPortrait and is shown and uploaded on the next onResume. userInfoBean is written by the info
 * task and read by the handler and the edit click.
 */
package pts.lianshangpintai.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pts.lianshangpintai.adapter.MemberContentListAdapter;
import pts.lianshangpintai.control.ImageToString;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Bean;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.UserInfoBean;
import pts.lianshangpintai.namespace.LogisticManagerActivity;
import pts.lianshangpintai.namespace.MemberEditActivity;
import pts.lianshangpintai.namespace.MemberShoppingCartActivity;
import pts.lianshangpintai.namespace.MyOrderActivity;
import pts.lianshangpintai.namespace.ProductCollectActivity;
import pts.lianshangpintai.namespace.ShopCollectActivity;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.widget.MyListDiaLog;

public class MemberContentFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tv_member_id, tv_member_company;
	private ListView listView;
	private MemberContentListAdapter memberContentListAdapter;
	private Button btn_exit;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView image_portrait;
	private Intent intent;
	private RelativeLayout relative_content_title;
	LinearLayout center_linea;
	private SaveInfoService saveInfoService;
	private MyHttp getDateFromHttp;
	private String postdata_userinfo;
	private String postdata_exit;
	private UserInfoBean userInfoBean;
	private ParseData parseData;
	/**
	 * Replaced each time a task is scheduled, so onDestroy cancels only the most recent timer.
	 */
	private Timer timer;
	private String postdata_alter;
	/**
	 * isChange and pathdata are set together by setPortrait and used once in onResume, which then
	 * clears both.
	 */
	private boolean isChange = false;
	private String pathdata;
	// 进度条
	private static final int MSG_PROGRESS_SHOW = 1;
	/**
	 * Codes the timer tasks send to memberHandler; code 3 dismisses the progress and also fills
	 * the views from userInfoBean.
	 */
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_USERINFO = 3;
	private static final int MSG_EXIT = 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subfragment_member_content, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		saveInfoService = new SaveInfoService(getActivity());
		getDateFromHttp = new MyHttp(getActivity());
		parseData = new ParseData();
		imageLoader = ImageLoader.getInstance();

		// The default head picture shows while loading, for an empty URI and on failure; images
		// are cached in memory and on disk and decoded as RGB_565 with power-of-two downsampling.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_head_pic)
				.showImageForEmptyUri(R.drawable.default_head_pic)
				.showImageOnFail(R.drawable.default_head_pic)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		center_linea = (LinearLayout) getView().findViewById(
				R.id.center_linea);
		center_linea.setOnClickListener(this);

		relative_content_title = (RelativeLayout) getView().findViewById(
				R.id.relative_content_title);
		listView = (ListView) getView().findViewById(
				R.id.listview_member_content);

		memberContentListAdapter = new MemberContentListAdapter(getActivity());
		listView.setAdapter(memberContentListAdapter);
		listView.setOnItemClickListener(this);

		btn_exit = (Button) getView().findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		tv_member_company = (TextView) getView().findViewById(
				R.id.tv_member_content_companyname);
		tv_member_id = (TextView) getView().findViewById(
				R.id.tv_member_content_id);
		image_portrait = (ImageView) getView().findViewById(
				R.id.image_member_content_portrait);
		image_portrait.setOnClickListener(this);
		// Must come after relative_content_title is looked up, because themeChange paints it.
		themeChange();

		postdata_userinfo = "appkey=" + Interfaces.appKey + "&token="
				+ saveInfoService.getData("token");
		timer = new Timer();
		// The user info request starts 400 ms after setup, on the timer's thread.
		timer.schedule(new MemberInfoTask(), 400);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isChange) {
			// Runs only when setPortrait flagged a change with a non-empty path; the decoded file
			// is shown before the body is built, because sendPhoto is given the image view rather
			// than the path.
			if (!TextUtils.isEmpty(pathdata)) {
				Bitmap vBitmap = BitmapFactory.decodeFile(pathdata);
				image_portrait.setImageBitmap(vBitmap);
				postdata_alter = "appkey=" + Interfaces.appKey + "&token="
						+ saveInfoService.getData("token") + "&photo="
						+ ImageToString.sendPhoto(image_portrait);
				timer = new Timer();
				timer.schedule(new MemberHeadTask(), 0);
				// Clearing both fields keeps a later resume from uploading the same picture again.
				pathdata = "";
				isChange = false;
			}
		}
	}

	public void setPortrait(boolean isSet, String path) {
		isChange = isSet;
		pathdata = path;
	}

	public void updataUserInfo(String uname) {
		tv_member_company.setText(uname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			// MemberExitTask posts this to the login URL and ignores the reply; the handler then
			// clears the token and swaps in the login fragment.
			postdata_exit = "appkey=" + Interfaces.appKey + "&type=zx"
					+ "&token=" + saveInfoService.getData("token");
			timer = new Timer();
			timer.schedule(new MemberExitTask(), 0);
			break;
		case R.id.center_linea:
			// Does nothing until MemberInfoTask has stored a parsed bean; request code 403 sends
			// the result to the host activity.
			if (userInfoBean != null) {
				Intent intent = new Intent(getActivity(),
						MemberEditActivity.class);
				intent.putExtra("id", userInfoBean.getName());
				intent.putExtra("company", userInfoBean.getUname());
				intent.putExtra("tel", userInfoBean.getTel());
				getActivity().startActivityForResult(intent, 403);
			}
			break;
		case R.id.image_member_content_portrait:
			List<Bean> list = new ArrayList<Bean>();
			// myDiaLog maps position 0 to the camera and position 1 to the gallery, so the order
			// of these entries matters.
			list.add(new Bean("1", "拍照", "", ""));
			list.add(new Bean("1", "相册", "", ""));
			myDiaLog(list);
			break;
		default:
			break;
		}
	}

	public void myDiaLog(final List<Bean> list) {

		final MyListDiaLog mDialog = new MyListDiaLog(getActivity(), list,
				"头像上传", 1);
		mDialog.show();
		mDialog.setClicklistener(new MyListDiaLog.ClickListenerInterface() {

			@Override
			public void doClck(int ClickPositon) {
				if (list.get(ClickPositon) != null) {
					if (ClickPositon == 0) {
						camera("portrait");
					} else if (ClickPositon == 1) {
						Intent intentimageupload = new Intent();
						intentimageupload.setType("image/*");
						intentimageupload
								.setAction(Intent.ACTION_GET_CONTENT);
						intentimageupload.putExtra("orientation", 0);
						// Request code 402 marks a gallery pick and 401 a camera shot; both
						// results go to the host activity.
						getActivity().startActivityForResult(intentimageupload,
								402);
					}
					mDialog.dismiss();
				}
			}
		});
	}

	private void camera(String name) {
		// 判断是否挂载了SD卡
		String savePath = "";
		String storageState = Environment.getExternalStorageState();
		// Only with mounted external storage. The shot is written to
		// LianShangImageCache/<name>.jpeg there, so for "portrait" each shot reuses the same file.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				savePath = Environment.getExternalStorageDirectory()
						+ File.separator + "LianShangImageCache";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(savedir, name + ".jpeg");

				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				getActivity().startActivityForResult(intent, 401);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(), "没有找到储存目录", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(getActivity(), "没有储存卡", Toast.LENGTH_LONG).show();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 4 open cart, orders, collected shops, collected products and logistics;
		// any other position does nothing.
		switch (position) {
		case 0:
			intent = new Intent(getActivity(), MemberShoppingCartActivity.class);
			startActivity(intent);
			break;

		case 1:
			intent = new Intent(getActivity(), MyOrderActivity.class);
			startActivity(intent);
			break;

		case 2:
			intent = new Intent(getActivity(), ShopCollectActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(getActivity(), ProductCollectActivity.class);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(getActivity(), LogisticManagerActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_content_title.setBackgroundColor(Color
				.parseColor(themeColor));
	}

	private void addDataUserInfo(UserInfoBean userInfoBean) {
		// A null bean leaves the views unchanged.
		if (userInfoBean != null) {
			tv_member_id.setText(userInfoBean.getName());
			tv_member_company.setText(userInfoBean.getUname());
			imageLoader.displayImage(userInfoBean.getPhoto(), image_portrait,
					options);
		}
	}

	private class MemberInfoTask extends TimerTask {

		@Override
		public void run() {
			// Gives this timer thread a Looper before ToastUtil is called from it.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_USERINFO, postdata_userinfo);
			// For an empty reply only the progress is dismissed. If returns is "0", the server's
			// message is toasted; any other value posts MSG_ADDDATA_USERINFO. If the reply cannot
			// be parsed, a failure toast is shown.
			if (!TextUtils.isEmpty(content)) {
				userInfoBean = parseData.parseUserInfo(content);
				if (userInfoBean != null) {
					if (userInfoBean.getReturns().equals("0")) {
						ToastUtil.showToast(userInfoBean.getMessage(),
								getActivity());
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_ADDDATA_USERINFO);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
					ToastUtil.showToast("获取用户信息失败！", getActivity());
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			Looper.myLooper().quit();
			Looper.loop();
		}

	}

	private class MemberHeadTask extends TimerTask {

		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_ALTER_PORTRAIT, postdata_alter);
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// As with the user info reply, returns "0" carries the server's error message.
					// Progress is dismissed on every path, including malformed JSON.
					if (jsonObject.getString("returns").equals("0")) {
						ToastUtil.showToast(jsonObject.getString("message"),
								getActivity());
					} else {
						ToastUtil.showToast("修改头像成功！", getActivity());
					}
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				} catch (JSONException e) {
					e.printStackTrace();
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}

			Looper.myLooper().quit();
			Looper.loop();
		}

	}

	private class MemberExitTask extends TimerTask {

		@Override
		public void run() {
			Looper.prepare();
			// The reply is not read; logout goes ahead locally once the call returns.
			getDateFromHttp.obtainDataForPost(Interfaces.URL_LOGIN,
					postdata_exit);
			sendHandlerMessage(MSG_EXIT);
			Looper.myLooper().quit();
			Looper.loop();
		}

	}

	private void sendHandlerMessage(int what) {
		Message msg = memberHandler.obtainMessage();
		msg.what = what;
		memberHandler.sendMessage(msg);
	}

	/**
	 * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
	 * the fragment; all UI work from the timer tasks runs there.
	 */
	private Handler memberHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA_USERINFO:
				dismissProgress();
				addDataUserInfo(userInfoBean);
				break;
			case MSG_EXIT:
				// The stored token is cleared first, then this fragment is replaced by the login
				// fragment. commitAllowingStateLoss lets the swap go through even after the state
				// has been saved.
				saveInfoService.clean("token");
				FragmentManager fm = getFragmentManager();
				// 开启Fragment事务
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace(R.id.framelayout_member,
						new MemberLoginFragment());
				transaction.commitAllowingStateLoss();
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the latest timer's pending tasks; a task that is already running still finishes.
		if (timer != null) {
			timer.cancel();
		}
	}
}
