/*
 * Lists the products of one order: image, name, spec, price and quantity. When the adapter is
 * built with isComment true, every row also shows a review button. Tapping it starts
 * CommentWriteActivity from the stored context, passing the product id and the order id as extras.
 * Recycled rows keep their views in a HolderView tag.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pts.lianshangpintai.data.OrderDetailPdcItemBean;
import pts.lianshangpintai.namespace.BaseActivity;
import pts.lianshangpintai.namespace.CommentWriteActivity;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;

/**
 * 订单详情 产品列表适配器
 */
public class OrderDetailPdcListAdapter extends BaseAdapter {

	/**
	 * Kept as a strong reference because the review button launches an activity from it.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<OrderDetailPdcItemBean> list;
	private String orderId;
	private boolean isComment;// 已收货的订单可评价
	private ImageLoader imageLoader;

	public OrderDetailPdcListAdapter(Context context, List<OrderDetailPdcItemBean> list,
			String orderId, boolean isComment) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.orderId = orderId;
		this.isComment = isComment;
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
			view = inflater.inflate(R.layout.item_order_detail_pdc_list, null);
			holder.image_pdc = (ImageView) view.findViewById(R.id.image_item_order_detail);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_item_order_detail_name);
			holder.tv_guige = (TextView) view.findViewById(R.id.tv_item_order_detail_guige);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_item_order_detail_price);
			holder.tv_num = (TextView) view.findViewById(R.id.tv_item_order_detail_num);
			holder.btn_comment = (Button) view.findViewById(R.id.btn_item_order_detail_comment);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		// Final so the click listener created below can capture this row's bean.
		final OrderDetailPdcItemBean bean = list.get(p);
		holder.tv_name.setText(bean.getName());
		holder.tv_guige.setText(bean.getGuige());
		// When the formatted price is empty by StringUtils.isEmpty, the row shows 价格面议 (price
		// negotiable) instead of a ￥ amount.
		String price = StringUtils.getPrice(bean.getPrice());
		if (!StringUtils.isEmpty(price)) {
			holder.tv_price.setText("￥" + price);
		} else {
			holder.tv_price.setText("价格面议");
		}
		// Quantity is prefixed with x, so a num of 3 shows as x3.
		holder.tv_num.setText("x" + bean.getNum());
		imageLoader.displayImage(bean.getImg(), holder.image_pdc);
		if (isComment) {
			holder.btn_comment.setVisibility(View.VISIBLE);
			// Color.parseColor throws IllegalArgumentException unless themeColor is a colour
			// string such as #RRGGBB, so that field must be set before rows bind.
			holder.btn_comment.setBackgroundColor(Color.parseColor(BaseActivity.themeColor));
			// A new listener is attached on each bind, so a recycled button opens the review page
			// for the bean now shown, not for the one it first held.
			holder.btn_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommentWriteActivity.class);
					intent.putExtra("id", bean.getId());
					intent.putExtra("orderId", orderId);
					context.startActivity(intent);
				}
			});
		}
		return view;
	}

	private class HolderView {
		private ImageView image_pdc;
		private TextView tv_name;
		private TextView tv_guige;
		private TextView tv_price;
		private TextView tv_num;
		private Button btn_comment;
	}
}
