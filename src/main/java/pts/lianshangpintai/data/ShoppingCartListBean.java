/*
 * Groups the returns and message pair with a list of ShoppingCartListItemBean rows. The list is
 * stored and returned by reference and is null until setList runs.
 */
package pts.lianshangpintai.data;

import java.util.List;

public class ShoppingCartListBean {
	private String returns;
	private String message;
	private List<ShoppingCartListItemBean> list;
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
	public List<ShoppingCartListItemBean> getList() {
		return list;
	}
	public void setList(List<ShoppingCartListItemBean> list) {
		this.list = list;
	}
}
