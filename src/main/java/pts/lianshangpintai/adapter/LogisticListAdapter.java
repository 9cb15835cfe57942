/*
 * Lists logistics addresses with a check box per row and keeps at most one row marked for deletion
 * in delPos. A click on a row's box writes delPos and redraws, so every bound row re-derives its
 * checked state from that single index. del() then removes the marked entry from the held list,
 * and replacing the list through updataList clears the mark.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import pts.lianshangpintai.data.LogisticsAddressListItemBean;
import pts.lianshangpintai.namespace1031.R;

/**
 * 物流地址列表，勾选一行用于删除
 */
public class LogisticListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LogisticsAddressListItemBean> list_itemBeans;
	// 选中要删除的位置，-1为未选
	private int delPos = -1;

	public LogisticListAdapter(Context context, List<LogisticsAddressListItemBean> list) {
		inflater = LayoutInflater.from(context);
		list_itemBeans = list;
	}

	public void updataList(List<LogisticsAddressListItemBean> list) {
		list_itemBeans = list;
		// The old index may point at a different entry, or past the end of the new list, so the
		// mark is cleared.
		delPos = -1;
		notifyDataSetChanged();
	}

	public int getDelPos() {
		return delPos;
	}

	// 删除选中的一行
	public void del() {
		if (delPos != -1) {
			// remove(int) takes the index overload, so the entry at delPos goes; the mark is reset
			// before the redraw so no later row inherits it.
			list_itemBeans.remove(delPos);
			delPos = -1;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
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
	public View getView(final int p, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_logistic_list, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_item_logistic_name);
			viewHolder.tv_tel = (TextView) view.findViewById(R.id.tv_item_logistic_tel);
			viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_item_logistic_address);
			viewHolder.check_del = (CheckBox) view.findViewById(R.id.check_item_logistic);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		LogisticsAddressListItemBean itemBean = list_itemBeans.get(p);
		viewHolder.tv_name.setText(itemBean.getName());
		viewHolder.tv_tel.setText(itemBean.getTel());
		viewHolder.tv_address.setText(itemBean.getAddress());
		// The checked state comes from delPos on each bind, which also clears a stale tick on a
		// recycled row.
		viewHolder.check_del.setChecked(p == delPos);
		viewHolder.check_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: ticking row 2 gives delPos 2; ticking row 4 then gives 4 and the redraw
				// unticks row 2; unticking row 4 gives -1. The listener is set on every bind so it
				// captures the current p.
				delPos = ((CheckBox) v).isChecked() ? p : -1;
				notifyDataSetChanged();
			}
		});
		return view;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_tel;
		private TextView tv_address;
		private CheckBox check_del;
	}
}
