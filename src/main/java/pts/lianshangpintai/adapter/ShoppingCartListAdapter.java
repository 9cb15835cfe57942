/*
 * Drives the shopping-cart list, where each row shows shop, product, spec and colour, price,
 * quantity and a select box for one ShoppingCartListItemBean. Ticking the box writes the selection
 * into the bean and hands the whole list to OnAlterHappenListener. alter() does the same after
 * changing a quantity, so the listener can recompute from the current list. Taps on the quantity
 * text go to the context, which must implement View.OnClickListener and reads the item id and row
 * position from the view's tags.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import pts.lianshangpintai.data.ShoppingCartListItemBean;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;

/*
 * 购物车 列表适配器
 */
public class ShoppingCartListAdapter extends BaseAdapter {

    private WeakReference<Context> wr;
    private LayoutInflater inflater;
    private List<ShoppingCartListItemBean> list_items;
    /**
     * Called with the adapter's live list after any selection or quantity change.
     */
    private OnAlterHappenListener onAlterHappenListener;
    private ImageLoader imageLoader;

    public ShoppingCartListAdapter(Context context,
            List<ShoppingCartListItemBean> list, OnAlterHappenListener listener) {
        wr = new WeakReference<Context>(context);
        inflater = LayoutInflater.from(wr.get());
        list_items = list;
        onAlterHappenListener = listener;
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
    public View getView(final int p, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_shopping_cart_list, null);
            holder.tv_partner = (TextView) view.findViewById(R.id.tv_item_shopping_cart_partner);
            holder.image = (ImageView) view.findViewById(R.id.image_item_shopping_cart);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_item_shopping_cart_name);
            holder.tv_guige = (TextView) view.findViewById(R.id.tv_item_shopping_cart_guige);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_item_shopping_cart_price);
            holder.tv_number = (TextView) view.findViewById(R.id.tv_item_shopping_cart_number);
            holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox_item_shopping_cart);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShoppingCartListItemBean itemBean = list_items.get(p);
        holder.tv_partner.setText(itemBean.getPartner());
        holder.tv_name.setText(itemBean.getName());
        holder.tv_guige.setText(itemBean.getGuige() + " " + itemBean.getYanse());
        String price = StringUtils.getPrice(itemBean.getPrice());
        if (!StringUtils.isEmpty(price)) {
            holder.tv_price.setText("￥" + price);
        } else {
            holder.tv_price.setText("价格面议");
        }
        // 前三个字符为标签，点击时由页面截掉
        holder.tv_number.setText("数量:" + itemBean.getNum());
        // Keyed view tags must use resource ids, hence R.string.tag_id and R.integer.tag_pos.
        // Together they tell the click handler which item and row to change; a tap on row 1
        // carries position 1 for a later alter(1, num).
        holder.tv_number.setTag(R.string.tag_id, itemBean.getId());
        holder.tv_number.setTag(R.integer.tag_pos, p);
        // The context is cast to View.OnClickListener on every bind; a context that does not
        // implement it throws ClassCastException here.
        holder.tv_number.setOnClickListener((View.OnClickListener) wr.get());
        holder.checkbox.setChecked(itemBean.isSelect());
        // Rebinding the listener each time captures this row's bean, so a recycled box updates the
        // right item.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is changed in place, so the list passed to the listener already holds
                // the new selection.
                itemBean.setSelect(((CheckBox) v).isChecked());
                onAlterHappenListener.alterHappen(list_items);
            }
        });
        // Null or empty image URLs skip loading.
        if (!TextUtils.isEmpty(itemBean.getImg())) {
            imageLoader.displayImage(itemBean.getImg(), holder.image);
        }
        return view;
    }

    /**
     * Returns the list field itself, so the caller sees the current beans with their selection and
     * quantity changes.
     */
    public List<ShoppingCartListItemBean> getListContent() {
        return list_items;
    }

    public void updata(List<ShoppingCartListItemBean> list) {
        list_items = list;
        notifyDataSetChanged();
    }

    /**
     * 修改某一项的数量，并重新计算总额
     */
    public void alter(int pos, String num) {
        // pos must be a valid index in the current list. The quantity is stored first, then the
        // rows redraw and the listener recomputes from the updated list.
        list_items.get(pos).setNum(num);
        notifyDataSetChanged();
        onAlterHappenListener.alterHappen(list_items);
    }

    public interface OnAlterHappenListener {
        public void alterHappen(List<ShoppingCartListItemBean> list);
    }

    private class ViewHolder {
        private TextView tv_partner, tv_name, tv_guige, tv_price, tv_number;
        private ImageView image;
        private CheckBox checkbox;
    }
}
