/*
 * Holds a reply made of returns, message, count, rows and a list of ShopCollectListItemBean
 * entries in list_collectList. It mirrors PdcCollectListBean with a different element type.
 */
package pts.lianshangpintai.data;

import java.util.List;

public class ShopCollectListBean {
	private String returns;
	private String message;
	private String count;
	private String rows;
	private List<ShopCollectListItemBean> list_collectList;
	public String getReturns() {
		return returns;
	}
	public void setReturns(String returns) {
		this.returns = returns;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	/**
	 * Returns the stored list reference itself, so edits made through it change this bean's list.
	 */
	public List<ShopCollectListItemBean> getList_collectList() {
		return list_collectList;
	}
	public void setList_collectList(List<ShopCollectListItemBean> list_collectList) {
		this.list_collectList = list_collectList;
	}
}
