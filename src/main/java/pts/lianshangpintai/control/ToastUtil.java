package pts.lianshangpintai.control;

import android.content.Context;
import android.widget.Toast;

/**
 * 【Toast提示】
 */
public class ToastUtil {

    public static void showToast(String info, Context context) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
