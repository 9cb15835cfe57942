/*
 * Holds the returns, message, count and rows strings together with a list of
 * LogisticsAddressListItemBean, the item type that LogisticListAdapter and
 * SureOrderAddressSelectListAdapter display. count and rows are kept as strings, so any numeric
 * use needs parsing by the caller.
 */
package pts.lianshangpintai.data;

import java.util.List;

public class LogisticsAddressBean {
	private String returns;
	private String message;
	private String count;
	private String rows;
	private List<LogisticsAddressListItemBean> list_itemBeans;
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
	public List<LogisticsAddressListItemBean> getList_itemBeans() {
		return list_itemBeans;
	}
	public void setList_itemBeans(List<LogisticsAddressListItemBean> list_itemBeans) {
		this.list_itemBeans = list_itemBeans;
	}
}
