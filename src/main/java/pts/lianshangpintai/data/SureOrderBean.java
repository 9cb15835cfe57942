/*
 * Holds a reply made of returns and message, a list of SureOrderListItemBean entries with a count
 * and price, a post value with a list of PostListItemBean entries, and one address split into id,
 * name, tel and address fields.
 */
package pts.lianshangpintai.data;

import java.util.List;

public class SureOrderBean {
	private String returns;
	private String message;
	private List<SureOrderListItemBean> list;
	/**
	 * count and price are Strings kept apart from list. Nothing here recomputes them from the
	 * entries, so they show whatever was set.
	 */
	private String count;
	private String price;
	/**
	 * post is a single String and list_post a separate list, and nothing here links the value to
	 * any entry.
	 */
	private String post;
	private List<PostListItemBean> list_post;
	/**
	 * The four address_ fields are set one at a time, and nothing keeps them consistent with each
	 * other.
	 */
	private String address_id;
	private String address_name;
	private String address_tel;
	private String address_address;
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
	public List<SureOrderListItemBean> getList() {
		return list;
	}
	public void setList(List<SureOrderListItemBean> list) {
		this.list = list;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public List<PostListItemBean> getList_post() {
		return list_post;
	}
	public void setList_post(List<PostListItemBean> list_post) {
		this.list_post = list_post;
	}
	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public String getAddress_name() {
		return address_name;
	}
	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}
	public String getAddress_tel() {
		return address_tel;
	}
	public void setAddress_tel(String address_tel) {
		this.address_tel = address_tel;
	}
	public String getAddress_address() {
		return address_address;
	}
	public void setAddress_address(String address_address) {
		this.address_address = address_address;
	}
}
