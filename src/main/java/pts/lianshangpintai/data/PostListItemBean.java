/*
 * One entry of SureOrderBean's list_post, holding id, name, price and price_max, all Strings with
 * plain accessors.
 */
package pts.lianshangpintai.data;

public class PostListItemBean {
	private String id;
	private String name;
	/**
	 * price and price_max are independent text fields, and nothing here checks that one is below
	 * the other.
	 */
	private String price;
	private String price_max;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice_max() {
		return price_max;
	}
	public void setPrice_max(String price_max) {
		this.price_max = price_max;
	}
}
