/*
 * Fragment-capable counterpart of BaseActivity that reuses its static progress helper, so both
 * kinds of screen show the same dialog. It keeps its own dialog reference and its own themeColor.
 */
package pts.lianshangpintai.namespace;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import pts.lianshangpintai.listener.ThemeChangeListener;

/**
 * 含Fragment界面的基类：主题色、进度提示
 */
public class BaseFragmentActivity extends FragmentActivity implements ThemeChangeListener {
	private AlertDialog dialog;
	public static String themeColor = "#00a0e9";

	// 主题修改
	@Override
	public void themeChange() {
	}

	// 进度提示
	public void showProgress() {
		dialog = BaseActivity.showProgress(this, dialog);
	}

	public void dismissProgress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
