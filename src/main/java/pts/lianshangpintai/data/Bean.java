/*
 * Read-only holder of id, title, price and an optional price_max, which stays null when the
 * four-argument constructor is used. The five-argument constructor chains to the four-argument
 * one, then sets price_max.
 */
package pts.lianshangpintai.data;

public class Bean {
	private String id;
	private String title;
	private String price;
	private String price_max;
	public Bean(String id, String title, String content, String price) {
		this.id = id;
		this.title = title;
		this.price = price;
	}
	public Bean(String id, String title, String content, String price, String price_max) {
		this(id, title, content, price);
		this.price_max = price_max;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
	public String getPrice_max() {
		return price_max;
	}
}
