/*
 * Reuses ProductCollectActivity for shop favourites by overriding three hooks: the layout, the
 * list URL and how a reply becomes an adapter.
 */
package pts.lianshangpintai.namespace;

import android.widget.BaseAdapter;

import pts.lianshangpintai.adapter.ShopCollectListAdapter;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.ShopCollectListBean;
import pts.lianshangpintai.namespace1031.R;

/**
 * 店铺收藏：产品收藏的页面，换成店铺的列表
 */
public class ShopCollectActivity extends ProductCollectActivity {

	@Override
	protected int layout() {
		return R.layout.activity_shop_collect;
	}

	@Override
	protected String listUrl() {
		return Interfaces.URL_SHOP_COLLECTLIST;
	}

	@Override
	protected BaseAdapter parseList(String content) {
		ShopCollectListBean bean = ParseData.parseShopCollectList(content);
		// A null parse result gives a null adapter with no message.
		if (bean == null) {
			return null;
		}
		// A returns value of "0" shows the server message as a toast and also gives no adapter.
		if (bean.getReturns().equals("0")) {
			ToastUtil.showToast(bean.getMessage(), this);
			return null;
		}
		return new ShopCollectListAdapter(this, bean.getList_collectList());
	}
}
