/*
 * Reports whether a package name belongs to a package on the device by asking the PackageManager
 * for its info; a failed lookup means not installed.
 */
package pts.lianshangpintai.control;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * 【检测应用是否安装】
 */


public class CheckApkIsInstall {
	
	private WeakReference<Context> contextRef;
	
	public CheckApkIsInstall(Context mContext) {
		contextRef = new WeakReference<Context>(mContext);
	}

	public boolean isApkInstalled(String uri) {
		// Null or empty names return false without touching the context.
		if (TextUtils.isEmpty(uri))
			return false;
		try {
			PackageManager manager = contextRef.get().getPackageManager();
			manager.getPackageInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES); 
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
