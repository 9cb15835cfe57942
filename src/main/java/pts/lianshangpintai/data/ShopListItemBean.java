/*
 * Holds one shop's id, name, logo, address, operate, level and phone together with one product's
 * id, image, name and price, all as Strings. It also holds a list of further ShopListItemBean
 * objects, so one instance can carry a tree of entries of its own type.
 */
package pts.lianshangpintai.data;

import java.util.List;

public class ShopListItemBean {
	private String id;
	private String name;
	private String logo;
	private String address;
	private String operate;
	private String level;
	private String phone;
	private String productId;
	private String productImg;
	private String productName;
	/**
	 * productPrice is text, so callers must parse it before any arithmetic.
	 */
	private String productPrice;
	/**
	 * The element type is this class itself, so each nested entry can hold its own list. Code that
	 * walks the tree must stop at a null or empty list.
	 */
	private List<ShopListItemBean> list;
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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getOperate() {
		return operate;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductImg() {
		return productImg;
	}
	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public List<ShopListItemBean> getList() {
		return list;
	}
	public void setList(List<ShopListItemBean> list) {
		this.list = list;
	}
}
