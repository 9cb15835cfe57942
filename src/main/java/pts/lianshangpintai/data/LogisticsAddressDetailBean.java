/*
 * Holds one address record together with the returns and message pair, so a single object carries
 * both the status and the data.
 */
package pts.lianshangpintai.data;

public class LogisticsAddressDetailBean {
	private String returns;
	private String message;
	/**
	 * id is text rather than a number, so comparisons must use equals rather than ==.
	 */
	private String id;
	private String name;
	/**
	 * tel and code are stored as given, without the checks FrogetPwd applies to its own phone
	 * input.
	 */
	private String tel;
	private String code;
	/**
	 * sheng, city and quyu are separate String fields, read and written independently, and nothing
	 * here joins them with address.
	 */
	private String sheng;
	private String city;
	private String quyu;
	private String address;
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
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getSheng() {
		return sheng;
	}
	public void setSheng(String sheng) {
		this.sheng = sheng;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getQuyu() {
		return quyu;
	}
	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
