/*
 * Shows an order's product images from an array of image URLs, one ImageView row per URL, loaded
 * through the shared ImageLoader instance. A null array gives an empty adapter.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

import pts.lianshangpintai.namespace1031.R;

/*
 * 我的订单 商品图片适配器
 */
public class MyOrderImgAdapter extends BaseAdapter {

    private WeakReference<Context> wr;
    private LayoutInflater inflater;
    private String[] imgs;
    private ImageLoader imageLoader;

    public MyOrderImgAdapter(Context context, String[] img) {
        wr = new WeakReference<Context>(context);
        inflater = LayoutInflater.from(wr.get());
        imgs = img;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        if (imgs == null) {
            return 0;
        }
        return imgs.length;
    }

    @Override
    public Object getItem(int p) {
        return imgs[p];
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int p, View view, ViewGroup parent) {
        // A fresh row is inflated each call; passing parent with attach false lets the layout's
        // root attributes apply without adding the row to the parent, which the adapter view does
        // itself.
        view = inflater.inflate(R.layout.item_my_order_img, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_item_myorder_img);
        // Null or empty URLs are skipped, leaving the layout's default image.
        if (!TextUtils.isEmpty(imgs[p])) {
            imageLoader.displayImage(imgs[p], imageView);
        }
        return view;
    }
}
