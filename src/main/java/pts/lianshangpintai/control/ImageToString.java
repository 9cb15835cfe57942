/*
 * Turns the picture currently shown in an ImageView into a text value ready to place in a form.
 */
package pts.lianshangpintai.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * 【图片转字符串】 显示的图片转为Base64 JPEG，再URL编码（直接放进表单）
 */
public class ImageToString {

    public static String sendPhoto(ImageView imageView) {
        // Throws ClassCastException if the view shows any drawable other than a BitmapDrawable,
        // and nothing here catches it.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 80 is the JPEG quality on the 0–100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return MyHttp.encode(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }
}
