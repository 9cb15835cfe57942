/*
 * Mutable holder for one list entry: id, name, img, shiyong, renqi, price, price_yj and company,
 * all kept as strings behind plain getters and setters with no validation or conversion.
 */
package pts.lianshangpintai.data;

public class PdcListItemBean {
	private String id;
	private String name;
	private String img;
	private String shiyong;
	private String renqi;
	/**
	 * Price and price_yj are text, not numbers, so no rounding or arithmetic happens here and any
	 * value, including null or empty, is stored unchanged.
	 */
	private String price;
	private String price_yj;
	private String company;
	/**
	 * Accessors for company and price_yj come before the rest, but order has no effect since each
	 * pair only reads or writes its own field.
	 */
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getPrice_yj() {
		return price_yj;
	}
	public void setPrice_yj(String price_yj) {
		this.price_yj = price_yj;
	}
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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getShiyong() {
		return shiyong;
	}
	public void setShiyong(String shiyong) {
		this.shiyong = shiyong;
	}
	public String getRenqi() {
		return renqi;
	}
	public void setRenqi(String renqi) {
		this.renqi = renqi;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	
}
