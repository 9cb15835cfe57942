package pts.lianshangpintai.data;

public class Bean {
	private String id;
	private String title;
	private String content;
	private String price;
	private String price_max;
	public Bean(String id, String title, String content, String price) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.price = price;
	}
	public Bean(String id, String title, String content, String price, String price_max) {
		this(id, title, content, price);
		this.price_max = price_max;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
