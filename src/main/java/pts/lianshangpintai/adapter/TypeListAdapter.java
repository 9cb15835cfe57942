/*
 * Fills a list with one row per product-type bean, showing its name and, when it has one, its
 * image loaded through the shared ImageLoader into a square sized from the screen width. The
 * two-argument constructor supplies the list, context and loader that getView relies on. The
 * one-argument constructor sets none of them, so getCount reports 0. A static listener records
 * every image URI already shown so each fades in only the first time, and release clears that
 * record along with the loader's memory cache.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pts.lianshangpintai.data.PdcTypeItemBean;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.SystemUtils;

public class TypeListAdapter extends BaseAdapter {
    
    /**
     * Weak reference used during construction to reach resources and the inflater.
     */
    private WeakReference<Context> wr;
    private LayoutInflater inflater;
    private TypedArray array_image;
    private TypedArray array_title;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private List<PdcTypeItemBean> list_pdcTypeItemBeans;
    /**
     * Strong context kept for measuring the screen width in getView; only the two-argument
     * constructor sets it.
     */
    private Context context;
    private ImageLoader imageLoader;
    
    /**
     * Builds an adapter with no data: the typed arrays are obtained and recycled at once, and the
     * list stays null.
     */
    public TypeListAdapter(Context context){
        wr=new WeakReference<Context>(context);
        this.array_image=wr.get().getResources().obtainTypedArray(R.array.array_type_list);
        this.array_title=wr.get().getResources().obtainTypedArray(R.array.array_type_listtitle);
        array_image.recycle();
        array_title.recycle();
        inflater=LayoutInflater.from(wr.get());
                
    }
    
    public TypeListAdapter(Context context ,List<PdcTypeItemBean> list) {
        this.context=context;
        wr = new WeakReference<Context>(context);
        inflater = LayoutInflater.from(wr.get());
        list_pdcTypeItemBeans = list;
        imageLoader=ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Guards the data-less constructor, which never sets the list.
        if (list_pdcTypeItemBeans == null) {
            return 0;
        }
        return list_pdcTypeItemBeans.size();
    }

    @Override
    public Object getItem(int p) {
        return list_pdcTypeItemBeans.get(p);
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int p, View view, ViewGroup arg2) {
        // A new row is inflated on every call; the recycled view passed in is not reused.
        view= inflater.inflate(R.layout.item_listview_type, null);
        ImageView imageView=(ImageView) view.findViewById(R.id.image_item_type);
        TextView tv_title=(TextView) view.findViewById(R.id.tv_item_type);
        int screenWidth=SystemUtils.getScreenW(context);
        
        // Makes the image a square whose side is the screen width divided by 3.5, truncated; on a
        // 1080-pixel-wide screen, 1080 / 3.5 = 308.57, so both sides become 308.
        imageView.getLayoutParams().width=(int) (screenWidth/3.5);
        imageView.getLayoutParams().height=(int) (screenWidth/3.5);
        
        PdcTypeItemBean pdcTypeItemBean = list_pdcTypeItemBeans.get(p);
        if (pdcTypeItemBean != null) {
            tv_title.setText(pdcTypeItemBean.getName());
            // A bean with a null or empty image address keeps the layout's default image, since no
            // load is started.
            if (!TextUtils.isEmpty(pdcTypeItemBean.getImg())) {
                imageLoader.displayImage(pdcTypeItemBean.getImg(),imageView, animateFirstListener);    
            }
        }
        
        return view;
    }

    /**
     * Clearing the shared URI list makes images fade in again on their next load; the cache is
     * cleared only when this adapter was built with a loader.
     */
    public void release() {
        AnimateFirstDisplayListener.displayedImages.clear();
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();   
        }
        
    }
    
    
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        //已显示过的图片地址，只在首次显示时淡入
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load leaves the URI unrecorded, so a later successful load still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 300 ms fade; later displays of the same URI appear without animation.
                    FadeInBitmapDisplayer.animate(imageView, 300);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
