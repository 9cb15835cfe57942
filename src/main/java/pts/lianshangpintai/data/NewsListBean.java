/*
 * Holds a reply made of returns, message, count, rows and a list of NewsListItemBean entries.
 */
package pts.lianshangpintai.data;

import java.util.List;

public class NewsListBean {
	private String returns;
	private String message;
	/**
	 * count is a String, so the caller must parse it before using it as a number.
	 */
	private String count;
	private String rows;
	private List<NewsListItemBean> list;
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
	 * Returns the stored list reference rather than a copy.
	 */
	public List<NewsListItemBean> getList() {
		return list;
	}
	public void setList(List<NewsListItemBean> list) {
		this.list = list;
	}
}
