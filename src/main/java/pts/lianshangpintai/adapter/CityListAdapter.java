/*
 * Feeds a list view with city rows from a list of CityItemBean, showing each city name and, under
 * it where set, its parent city. Recycled rows keep their views in a ViewHolder tag, so the view
 * lookups run once for each inflated row.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pts.lianshangpintai.data.CityItemBean;
import pts.lianshangpintai.namespace1031.R;

/**
 * 城市列表适配器
 */
public class CityListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CityItemBean> list_city;

	public CityListAdapter(Context context, List<CityItemBean> list) {
		inflater = LayoutInflater.from(context);
		list_city = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view requests no positions from getItem or
		// getView.
		if (list_city == null) {
			return 0;
		}
		return list_city.size();
	}

	@Override
	public Object getItem(int p) {
		return list_city.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and looked up; a recycled view already carries its holder
		// in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_city_list, null);
			viewHolder.tv_city = (TextView) view.findViewById(R.id.tv_item_city_name);
			viewHolder.tv_province = (TextView) view.findViewById(R.id.tv_item_city_province);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CityItemBean city = list_city.get(p);
		viewHolder.tv_city.setText(city.getCity());
		// Visibility is set on both branches because a recycled row may have hidden the province
		// line for an earlier city.
		if (TextUtils.isEmpty(city.getParentCity())) {
			viewHolder.tv_province.setVisibility(View.GONE);
		} else {
			viewHolder.tv_province.setVisibility(View.VISIBLE);
			viewHolder.tv_province.setText(city.getParentCity());
		}
		return view;
	}

	private class ViewHolder {
		private TextView tv_city;
		private TextView tv_province;
	}
}
