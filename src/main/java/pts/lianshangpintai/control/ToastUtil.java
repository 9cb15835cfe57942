/*
 * Shows a short toast from any thread by making sure it is built on the main thread.
 */
package pts.lianshangpintai.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 【Toast提示】 后台任务线程上的提示交给主线程显示（任务结束时它的Looper已退出）
 */
public class ToastUtil {

    public static void showToast(final String info, final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        } else {
            // A Handler bound to the main Looper runs the toast there, whatever state the calling
            // thread's own Looper is in.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
