/*
 * Dialog that lists Bean rows under a title, built entirely in the constructor through init. It
 * reports the tapped row index to a listener that may be set afterwards. The inner adapter and the
 * click handler read the outer fields directly.
 */
package pts.lianshangpintai.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pts.lianshangpintai.data.Bean;
import pts.lianshangpintai.namespace1031.R;

/**
 * 列表选择对话框：标题 + 每个Bean一行（名称，有价格时显示价格）
 */
public class MyListDiaLog extends Dialog {

	/**
	 * Used by both init and the adapter, so it is assigned before init runs.
	 */
	private LayoutInflater inflater;
	private List<Bean> list;
	private String title;
	/**
	 * Read at tap time, so it may be set after the dialog is built; it is null until then.
	 */
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		public void doClck(int ClickPositon);
	}

	public MyListDiaLog(Context context, List<Bean> list, String title, int which) {
		super(context, R.style.MyDialogStyle);
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.title = title;
		// Must stay last, because init reads inflater and title, which are assigned just above.
		init();
	}

	private void init() {
		View view = inflater.inflate(R.layout.dialog_mylist, null);
		setContentView(view);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_mylist_title);
		tv_title.setText(title);
		ListView listView = (ListView) view.findViewById(R.id.listview_dialog_mylist);
		listView.setAdapter(new DiaLogListAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Taps before setClicklistener are ignored. The dialog is not dismissed here, so
				// closing it is the listener's job.
				if (clickListenerInterface != null) {
					clickListenerInterface.doClck(position);
				}
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class DiaLogListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows zero rows instead of failing.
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
			ViewHolder viewHolder;
			// Each row's TextViews are looked up once and kept in the view's tag for recycled
			// rows.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.item_mylist_dialog, null);
				viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_item_mylist_title);
				viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_item_mylist_price);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			Bean bean = list.get(p);
			viewHolder.tv_title.setText(bean.getTitle());
			// Null or "" hides the price with GONE, so it takes no space. Whitespace-only text
			// still shows, with the ￥ prefix.
			if (TextUtils.isEmpty(bean.getPrice())) {
				viewHolder.tv_price.setVisibility(View.GONE);
			} else {
				viewHolder.tv_price.setVisibility(View.VISIBLE);
				viewHolder.tv_price.setText("￥" + bean.getPrice());
			}
			return view;
		}
	}

	private class ViewHolder {
		private TextView tv_title;
		private TextView tv_price;
	}
}
