/*
 * Carries the reply to an order request: a status and message pair, the order's price, id, type
 * and body, plus partner, rsa and alipay values. Each value is kept as a String and read or
 * written through plain getters and setters.
 */
package pts.lianshangpintai.data;

public class AddOrderBean {
	/**
	 * This is the same returns/message pair that FrogetPwd reads from its JSON replies, where
	 * returns "0" comes with an error message.
	 */
	private String returns;
	private String message;
	/**
	 * Held as text, so any arithmetic on the price needs the caller to parse it first.
	 */
	private String price;
	private String order_id;
	private String partner;
	private String type;
	private String body;
	private String alipay_user;
	private String alipay_pid;
	private String http_return;
	/**
	 * If handed to SignUtils.sign as the key, this must be Base64 PKCS#8 text, or sign returns
	 * null.
	 */
	private String rsa;
	private String partner_rsa;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getAlipay_user() {
		return alipay_user;
	}
	public void setAlipay_user(String alipay_user) {
		this.alipay_user = alipay_user;
	}
	public String getAlipay_pid() {
		return alipay_pid;
	}
	public void setAlipay_pid(String alipay_pid) {
		this.alipay_pid = alipay_pid;
	}
	public String getHttp_return() {
		return http_return;
	}
	public void setHttp_return(String http_return) {
		this.http_return = http_return;
	}
	public String getRsa() {
		return rsa;
	}
	public void setRsa(String rsa) {
		this.rsa = rsa;
	}
	public String getPartner_rsa() {
		return partner_rsa;
	}
	public void setPartner_rsa(String partner_rsa) {
		this.partner_rsa = partner_rsa;
	}
}
