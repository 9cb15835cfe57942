/*
 * Lists saved shops, showing each shop's logo, name, address and phone number. Rows are recycled
 * through a HolderView tag, and logos are loaded by the shared ImageLoader instance.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pts.lianshangpintai.data.ShopCollectListItemBean;
import pts.lianshangpintai.namespace1031.R;

/**
 * 店铺收藏 列表适配器
 */
public class ShopCollectListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShopCollectListItemBean> list;
	private ImageLoader imageLoader;

	public ShopCollectListAdapter(Context context, List<ShopCollectListItemBean> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so no position is ever bound.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int p) {
		return list.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View view, ViewGroup parent) {
		HolderView holder;
		// Views are looked up only when a row is first inflated; later binds read them back from
		// the tag.
		if (view == null) {
			holder = new HolderView();
			view = inflater.inflate(R.layout.item_shop_collect_list, null);
			holder.image_logo = (ImageView) view.findViewById(R.id.image_item_shop_collect);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_item_shop_collect_name);
			holder.tv_address = (TextView) view.findViewById(R.id.tv_item_shop_collect_address);
			holder.tv_tel = (TextView) view.findViewById(R.id.tv_item_shop_collect_tel);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		ShopCollectListItemBean bean = list.get(p);
		holder.tv_name.setText(bean.getName());
		// Address and phone get fixed 地址: and 电话: labels; a null field is appended as the text
		// null by string concatenation.
		holder.tv_address.setText("地址:" + bean.getAddress());
		holder.tv_tel.setText("电话:" + bean.getTel());
		// The logo URL is handed to the loader as is, with no empty check.
		imageLoader.displayImage(bean.getLogo(), holder.image_logo);
		return view;
	}

	private class HolderView {
		private ImageView image_logo;
		private TextView tv_name;
		private TextView tv_address;
		private TextView tv_tel;
	}
}
