/*
 * Lists saved products with image, name, current price and original price, reusing rows through a
 * HolderView tag. Both prices go through StringUtils.getPrice and are shown with a ￥ sign, and the
 * image is loaded by the shared ImageLoader.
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

import pts.lianshangpintai.data.PdcCollectListItemBean;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;

/**
 * 产品收藏 列表适配器
 */
public class PdcCollectListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PdcCollectListItemBean> list;
	private ImageLoader imageLoader;

	public PdcCollectListAdapter(Context context, List<PdcCollectListItemBean> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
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
		if (view == null) {
			holder = new HolderView();
			view = inflater.inflate(R.layout.item_pdc_collect_list, null);
			holder.image_pdc = (ImageView) view.findViewById(R.id.image_item_pdc_collect);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_item_pdc_collect_name);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_item_pdc_collect_price);
			holder.tv_price_yj = (TextView) view.findViewById(R.id.tv_item_pdc_collect_price_yj);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		PdcCollectListItemBean bean = list.get(p);
		holder.tv_name.setText(bean.getName());
		// An empty formatted price shows 价格面议 rather than a bare ￥ sign.
		String price = StringUtils.getPrice(bean.getPrice());
		if (!StringUtils.isEmpty(price)) {
			holder.tv_price.setText("￥" + price);
		} else {
			holder.tv_price.setText("价格面议");
		}
		// The original price is optional: when it is empty the text is set to an empty string, so
		// a recycled row does not keep the previous product's 原价 line.
		String price_yj = StringUtils.getPrice(bean.getYj_price());
		if (!StringUtils.isEmpty(price_yj)) {
			holder.tv_price_yj.setText("原价:￥" + price_yj);
		} else {
			holder.tv_price_yj.setText("");
		}
		// No empty-URL check is made here; the URL goes straight to the loader.
		imageLoader.displayImage(bean.getImg(), holder.image_pdc);
		return view;
	}

	private class HolderView {
		private ImageView image_pdc;
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_price_yj;
	}
}
