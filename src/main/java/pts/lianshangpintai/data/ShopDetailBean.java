/*
 * Holds one shop's detail as Strings plus an image array, with the returns and message pair kept
 * beside the shop data. Setters store values unchanged, and every field is null until set.
 */
package pts.lianshangpintai.data;

public class ShopDetailBean {
	/**
	 * returns and message are read from this same object, next to the shop fields, so one bean
	 * carries both the reply status and the data.
	 */
	private String returns;
	private String message;
	private String id;
	private String name;
	private String tel;
	private String logo;
	private String level;
	private String shoucang;
	private String concent;
	private String operate;
	/**
	 * location_x and location_y are text, so anything that uses them as coordinates must parse
	 * them and cope with null or non-numeric values.
	 */
	private String location_x;
	private String location_y;
	private String uname;
	private String utel;
	private String net;
	private String address;
	/**
	 * The array is stored and returned by reference, so callers share it with this bean.
	 */
	private String[] img;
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
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getShoucang() {
		return shoucang;
	}
	public void setShoucang(String shoucang) {
		this.shoucang = shoucang;
	}
	public void setConcent(String concent) {
		this.concent = concent;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public String getLocation_x() {
		return location_x;
	}
	public void setLocation_x(String location_x) {
		this.location_x = location_x;
	}
	public String getLocation_y() {
		return location_y;
	}
	public void setLocation_y(String location_y) {
		this.location_y = location_y;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUtel() {
		return utel;
	}
	public void setUtel(String utel) {
		this.utel = utel;
	}
	public String getNet() {
		return net;
	}
	public void setNet(String net) {
		this.net = net;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String[] getImg() {
		return img;
	}
	public void setImg(String[] img) {
		this.img = img;
	}
}
