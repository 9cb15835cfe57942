/*
 * Builds the main screen from the static home_title and list_btns, with one stacked pair of footer
 * buttons per entry. A MemberFragment is shown only while a tab whose type is TYPE_USER is
 * selected. Taps reach selectTab through onClick. onActivityResult passes photo, gallery and
 * profile results to the fragment, and only once the fragment exists.
 */
package pts.lianshangpintai.namespace;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import pts.lianshangpintai.control.ChangeButtonBackground;
import pts.lianshangpintai.data.ButtonBean;
import pts.lianshangpintai.data.ButtonType;
import pts.lianshangpintai.fragment.MemberFragment;
import pts.lianshangpintai.namespace1031.R;

/**
 * 主界面：标题栏、底部按钮，会员中心标签页
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Read once in onCreate, so it must be set before this activity is created; later changes do
	 * not update an open screen.
	 */
	public static String home_title = "";
	/**
	 * Its size fixes the button arrays, and each entry's type decides whether its tab shows the
	 * member page. An empty list gives no footer buttons and no fragment.
	 */
	public static ArrayList<ButtonBean> list_btns = new ArrayList<ButtonBean>();

	private RelativeLayout relative_main_title;
	private TextView tv_main_title;
	private LinearLayout linear_main_foot;
	private Button[] btns;
	private Button[] btns_select;
	private ChangeButtonBackground changeButtonBackground;
	private MemberFragment memberFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		relative_main_title = (RelativeLayout) findViewById(R.id.relative_main_title);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		linear_main_foot = (LinearLayout) findViewById(R.id.linear_main_foot);
		tv_main_title.setText(home_title);

		btns = new Button[list_btns.size()];
		btns_select = new Button[list_btns.size()];
		for (int i = 0; i < list_btns.size(); i++) {
			FrameLayout frame = new FrameLayout(this);
			btns[i] = new Button(this);
			btns_select[i] = new Button(this);
			btns[i].setText(list_btns.get(i).getName());
			btns_select[i].setText(list_btns.get(i).getName());
			// The tag holds the index, so onClick can map a button back to its list entry; btns
			// and btns_select share that index.
			btns[i].setTag(i);
			btns[i].setOnClickListener(this);
			frame.addView(btns[i]);
			// btns_select is added second, so it sits above btns in the FrameLayout.
			frame.addView(btns_select[i]);
			linear_main_foot.addView(frame, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		changeButtonBackground = new ChangeButtonBackground(btns, btns_select);
		// Must run after btns_select is built, because themeChange loops over it.
		themeChange();
		// Opens the first TYPE_USER entry. If there is none, no tab is selected and no fragment is
		// added.
		for (int i = 0; i < list_btns.size(); i++) {
			if (ButtonType.TYPE_USER.equals(list_btns.get(i).getType())) {
				selectTab(i);
				break;
			}
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_main_title.setBackgroundColor(Color.parseColor(themeColor));
		for (int i = 0; i < btns_select.length; i++) {
			btns_select[i].setTextColor(Color.parseColor(themeColor));
		}
	}

	@Override
	public void onClick(View v) {
		selectTab((Integer) v.getTag());
	}

	// 切换底部标签：会员标签显示会员中心
	private void selectTab(int position) {
		changeButtonBackground.changeButtonBackground(position);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The fragment is created on first use and afterwards only shown or hidden, so the same
		// instance is reused across tab switches.
		if (ButtonType.TYPE_USER.equals(list_btns.get(position).getType())) {
			if (memberFragment == null) {
				memberFragment = new MemberFragment();
				transaction.add(R.id.framelayout_main, memberFragment);
			} else {
				transaction.show(memberFragment);
			}
		} else if (memberFragment != null) {
			transaction.hide(memberFragment);
		}
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one that arrives before the member tab was ever opened, is
		// dropped.
		if (resultCode != RESULT_OK || memberFragment == null) {
			return;
		}
		if (requestCode == 401) {// 拍照
			// The photo path is rebuilt from the external storage root plus fixed names rather
			// than read from data.
			File f = new File(Environment.getExternalStorageDirectory() + File.separator
					+ "LianShangImageCache", "portrait.jpeg");
			memberFragment.setPortrait(true, f.getAbsolutePath());
		} else if (requestCode == 402 && data != null && data.getData() != null) {// 相册
			memberFragment.setPortrait(true, getPath(data.getData()));
		} else if (requestCode == 403 && data != null) {// 修改会员信息
			memberFragment.updatUserInfo(data.getStringExtra("company"));
		}
	}

	// 相册返回的Uri转为文件路径
	private String getPath(Uri uri) {
		// A file URI already carries the path, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// A content URI is resolved through the MediaStore DATA column. A null cursor or an empty
		// result leaves path null.
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
