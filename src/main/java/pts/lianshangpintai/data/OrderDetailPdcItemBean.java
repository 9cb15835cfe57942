/*
 * Holds one order line item: id, name, price, num, buff, img, type and guige, all Strings with
 * plain getters and setters. price and num stay text, so totals need parsing by the caller.
 * StringUtils.getPrice returns "" for blank, non-numeric or non-positive price text.
 */
package pts.lianshangpintai.data;

public class OrderDetailPdcItemBean {
	private String id;
	private String name;
	private String price;
	private String num;
	private String buff;
	private String img;
	private String type;
	private String guige;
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
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getBuff() {
		return buff;
	}
	public void setBuff(String buff) {
		this.buff = buff;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGuige() {
		return guige;
	}
	public void setGuige(String guige) {
		this.guige = guige;
	}
}
