/*
 * Wraps a count, a rows value and a list of NewsCommentListItemBean entries. The list is stored
 * and returned by reference and stays null until setList runs.
 */
package pts.lianshangpintai.data;

import java.util.List;

public class NewsCommentListBean {
	private String count;
	private String rows;
	private List<NewsCommentListItemBean> list;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	public List<NewsCommentListItemBean> getList() {
		return list;
	}
	public void setList(List<NewsCommentListItemBean> list) {
		this.list = list;
	}
}
