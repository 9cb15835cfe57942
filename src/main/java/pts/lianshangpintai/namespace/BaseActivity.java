/*
 * Base screen that keeps at most one progress dialog per activity, plus a static theme color.
 * showProgress replaces any visible dialog through the static helper, which the fragment base
 * class also calls. dismissProgress closes the dialog only while it is showing.
 */
package pts.lianshangpintai.namespace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import pts.lianshangpintai.listener.ThemeChangeListener;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.SystemUtils;

/**
 * 所有界面的基类：主题色、进度提示
 */
public class BaseActivity extends Activity implements ThemeChangeListener {
	/**
	 * Holds the last dialog the helper returned; it is null until showProgress first runs.
	 */
	private AlertDialog dialog;
	/**
	 * Static and separate from BaseFragmentActivity.themeColor, so changing one leaves the other
	 * alone. It must stay text that Color.parseColor accepts.
	 */
	public static String themeColor = "#00a0e9";

	// 主题修改
	@Override
	public void themeChange() {
	}

	// 进度提示
	public void showProgress() {
		dialog = showProgress(this, dialog);
	}

	public void dismissProgress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 关闭旧的进度框，显示新的“数据加载中...”进度框
	 */
	@SuppressLint("NewApi")
	static AlertDialog showProgress(Activity activity, AlertDialog old) {
		// Closing the old dialog first keeps repeated calls from stacking dialogs.
		if (old != null && old.isShowing()) {
			old.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_LIGHT);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_progress, null);
		TextView msg = (TextView) view.findViewById(R.id.message);
		msg.setText("数据加载中...");
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Both sides use the screen width, so the box is square. If getScreenW returns 1080, the
		// box is 540 by 540.
		params.width = SystemUtils.getScreenW(activity) / 2;
		params.height = SystemUtils.getScreenW(activity) / 2;
		dialog.getWindow().setAttributes(params);
		return dialog;
	}
}
