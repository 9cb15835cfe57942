/*
 * Lists the items of an order being confirmed, with image, name, spec and colour, price and
 * quantity per row. The item list can be replaced with updata. release clears the memory cache of
 * the shared ImageLoader once the list is no longer needed. The context is held weakly and is used
 * only to build the inflater.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import pts.lianshangpintai.data.SureOrderListItemBean;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;

/*
 * 确认订单 商品列表适配器
 */
public class SureOrderListAdapter extends BaseAdapter {

    private WeakReference<Context> wr;
    private LayoutInflater inflater;
    private List<SureOrderListItemBean> list_items;
    private ImageLoader imageLoader;

    public SureOrderListAdapter(Context context, List<SureOrderListItemBean> list) {
        wr = new WeakReference<Context>(context);
        inflater = LayoutInflater.from(wr.get());
        list_items = list;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        if (list_items == null) {
            return 0;
        }
        return list_items.size();
    }

    @Override
    public Object getItem(int p) {
        return list_items.get(p);
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int p, View view, ViewGroup arg2) {
        // Every call inflates a new row, replacing the recycled view, so the views are looked up
        // each time.
        view = inflater.inflate(R.layout.item_sure_order_list, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_item_sureorder);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_item_sureorder_name);
        TextView tv_guige = (TextView) view.findViewById(R.id.tv_item_sureorder_guige);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_item_sureorder_price);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_item_sureorder_num);

        SureOrderListItemBean itemBean = list_items.get(p);
        // A null entry leaves the new row with its layout defaults.
        if (itemBean != null) {
            tv_name.setText(itemBean.getName());
            // Spec and colour share one line, separated by a space; a null part appears as the
            // text null.
            tv_guige.setText(itemBean.getGuige() + " " + itemBean.getYanse());
            String price = StringUtils.getPrice(itemBean.getPrice());
            // An empty formatted price shows 价格面议 instead of a ￥ amount.
            if (!StringUtils.isEmpty(price)) {
                tv_price.setText("￥" + price);
            } else {
                tv_price.setText("价格面议");
            }
            tv_num.setText("x" + itemBean.getNum());
            if (!TextUtils.isEmpty(itemBean.getImg())) {
                imageLoader.displayImage(itemBean.getImg(), imageView);
            }
        }
        return view;
    }

    public void updata(List<SureOrderListItemBean> list) {
        list_items = list;
        notifyDataSetChanged();
    }

    /**
     * ImageLoader.getInstance returns one shared loader, so clearing its memory cache also drops
     * images cached by every other screen.
     */
    public void release() {
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }
    }
}
