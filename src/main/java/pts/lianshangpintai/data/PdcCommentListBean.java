/*
 * Has the same shape as the news comment wrapper but holds PdcCommentListItemBean entries: a
 * count, a rows value and a list kept by reference, null until set.
 */
package pts.lianshangpintai.data;

import java.util.List;

public class PdcCommentListBean {
	private String count;
	private String rows;
	private List<PdcCommentListItemBean> list;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	public List<PdcCommentListItemBean> getList() {
		return list;
	}
	public void setList(List<PdcCommentListItemBean> list) {
		this.list = list;
	}
}
