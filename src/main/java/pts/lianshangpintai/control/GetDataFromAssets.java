/*
 * Decodes an image from the app's assets into a Drawable, shrunk by the given sample factor; if
 * reading fails it prints the error and returns null.
 */
package pts.lianshangpintai.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 【从Assets中获取文件】
 */


public class GetDataFromAssets {
	
	/**
	 * 获取Assets中的文件[图片]
	 */
	public static Drawable getDrawableFromAssets(Context mContext,String path,int inSampleSize) {
		InputStream inputStream = null;
		BitmapFactory.Options ops = null;
		Drawable drawable = null;
		try {
			inputStream = mContext.getAssets().open(path);
			ops = new BitmapFactory.Options();
			// For example, a factor of 4 decodes a 400x400 image as 100x100, with each side
			// divided by 4.
			ops.inSampleSize = inSampleSize;
			Bitmap b = BitmapFactory.decodeStream(inputStream,null,ops);
			drawable = new BitmapDrawable(b);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
