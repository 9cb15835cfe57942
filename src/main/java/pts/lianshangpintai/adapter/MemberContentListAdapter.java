/*
 * Lists the member-center menu titles, read once from a string-array resource; the row count and
 * order follow that array, and each row index doubles as its id.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import pts.lianshangpintai.namespace1031.R;

/**
 * 会员中心菜单：购物车、我的订单、店铺收藏、产品收藏、收货地址
 */
public class MemberContentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] array_title;

	public MemberContentListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		array_title = context.getResources().getStringArray(R.array.array_member_content);
	}

	@Override
	public int getCount() {
		return array_title.length;
	}

	@Override
	public Object getItem(int p) {
		return array_title[p];
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View view, ViewGroup parent) {
		// A recycled row is reused as is; only its title text is rewritten, and the title view is
		// looked up again on each bind because no holder is stored.
		if (view == null) {
			view = inflater.inflate(R.layout.item_member_content_list, null);
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_item_member_content);
		tv_title.setText(array_title[p]);
		return view;
	}
}
