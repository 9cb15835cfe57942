/*
 * Holds one cart row: text for partner, postBase, the row id, a separate pro_id, quantity, name,
 * image, price, guige, yanse and chicun, plus a boolean select flag. Every String is null until
 * set.
 */
package pts.lianshangpintai.data;

public class ShoppingCartListItemBean {
	private String partner;
	private String postBase;
	/**
	 * id and pro_id are distinct fields with nothing here tying them together, so code that
	 * updates or removes a row must pick the right one.
	 */
	private String id;
	private String pro_id;
	/**
	 * num and price are Strings, so any total built from them must parse both and handle null or
	 * non-numeric text.
	 */
	private String num;
	private String name;
	private String img;
	private String del;
	private String price;
	private String guige;
	private String yanse;
	private String chicun;
	/**
	 * Starts false on each new bean and changes only through setSelect.
	 */
	private boolean select;
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getPostBase() {
		return postBase;
	}
	public void setPostBase(String postBase) {
		this.postBase = postBase;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPro_id() {
		return pro_id;
	}
	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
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
	public void setDel(String del) {
		this.del = del;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGuige() {
		return guige;
	}
	public void setGuige(String guige) {
		this.guige = guige;
	}
	public String getYanse() {
		return yanse;
	}
	public void setYanse(String yanse) {
		this.yanse = yanse;
	}
	public String getChicun() {
		return chicun;
	}
	public void setChicun(String chicun) {
		this.chicun = chicun;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}
