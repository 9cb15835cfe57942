/*
 * Base fragment that supplies a shared theme colour, a progress dialog and helpers for starting
 * activities. showProgress dismisses any dialog that is showing and replaces it with a new one
 * whose window is half the screen width on both sides; dismissProgress hides it. Both work through
 * the one dialog field. The forward overloads build an explicit intent for the given class, add
 * extras and flags only when they are present, and do nothing for a null class.
 */
package pts.lianshangpintai.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import pts.lianshangpintai.listener.ThemeChangeListener;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;
import pts.lianshangpintai.utils.SystemUtils;

public class BaseFragment extends Fragment implements ThemeChangeListener {
	private AlertDialog dialog;
	/**
	 * Static, so a value set anywhere is the one every instance reads when themeChange repaints.
	 */
	public static String themeColor = "#00a0e9";

	// 主题修改
	@Override
	public void themeChange() {
	}

	// 进度提示
	@SuppressLint("NewApi")
	public void showProgress() {
		String message = "数据加载中...";
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_HOLO_LIGHT);

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_progress, null);

		TextView msg = (TextView) view.findViewById(R.id.message);
		if (StringUtils.isEmpty(message)) {
			msg.setVisibility(View.GONE);
		} else {
			msg.setVisibility(View.VISIBLE);
			msg.setText(message);
		}

		builder.setView(view);
		dialog = builder.create();
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width and height both come from the screen width, which makes the dialog square.
		params.width = SystemUtils.getScreenW(getActivity()) / 2;
		params.height = SystemUtils.getScreenW(getActivity()) / 2;
		dialog.getWindow().setAttributes(params);
	}

	public void dismissProgress() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	final public void forward(Class<?> cls) {
		forward(cls, null, -1);
	}

	final public void forward(Class<?> cls, Bundle bundle) {
		forward(cls, bundle, -1);
	}

	final public void forward(Class<?> cls, Bundle bundle, int flags) {

		if (cls != null) {
			Intent intent = new Intent(getActivity(), cls);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			// The -1 passed by the shorter overloads, and also 0, mean that no flags are added.
			if (flags > 0) {
				intent.addFlags(flags);
			}
			getActivity().startActivity(intent);
		}
	}

}
