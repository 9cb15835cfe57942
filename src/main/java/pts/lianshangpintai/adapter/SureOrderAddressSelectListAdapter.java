/*
 * Lists delivery addresses to choose from while confirming an order, showing name, phone and
 * address per row. The list can be swapped through updataList, which redraws the rows, and views
 * are recycled through a ViewHolder tag.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pts.lianshangpintai.data.LogisticsAddressListItemBean;
import pts.lianshangpintai.namespace1031.R;

/**
 * 订单页面选择收货地址列表
 */
public class SureOrderAddressSelectListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LogisticsAddressListItemBean> list_itemBeans;

	public SureOrderAddressSelectListAdapter(Context context, List<LogisticsAddressListItemBean> list) {
		inflater = LayoutInflater.from(context);
		list_itemBeans = list;
	}

	public void updataList(List<LogisticsAddressListItemBean> list) {
		list_itemBeans = list;
		// Without this call the list view would keep showing the old count and rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reads as empty, for example before updataList supplies data.
		if (list_itemBeans == null) {
			return 0;
		}
		return list_itemBeans.size();
	}

	@Override
	public Object getItem(int p) {
		return list_itemBeans.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows are inflated and looked up; a recycled row brings its holder, and all
		// three texts are overwritten below so nothing from the previous address remains.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_sure_order_address_list, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_item_address_name);
			viewHolder.tv_tel = (TextView) view.findViewById(R.id.tv_item_address_tel);
			viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_item_address_address);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		LogisticsAddressListItemBean itemBean = list_itemBeans.get(p);
		viewHolder.tv_name.setText(itemBean.getName());
		viewHolder.tv_tel.setText(itemBean.getTel());
		viewHolder.tv_address.setText(itemBean.getAddress());
		return view;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_tel;
		private TextView tv_address;
	}
}
