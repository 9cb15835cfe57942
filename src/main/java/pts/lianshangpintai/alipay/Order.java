/*
 * Holds one order's details and merchant payment settings as strings, filled through setters and
 * read through getters with no checks or conversion. AliPayHelp reads the order id, subject, body,
 * price and the _zfb fields to build and sign its request. The public key, the count and the _wx
 * group are not read there.
 */
package pts.lianshangpintai.alipay;

public class Order {
	/**
	 * When empty, AliPayHelp substitutes a generated trade number.
	 */
	private String orderId;
	/**
	 * Copied verbatim into total_fee, with no formatting or rounding.
	 */
	private String price;
	private String count;
	private String body;
	private String subject;
	private String partner_zfb;
	private String seller_id_zfb;
	private String notify_url_zfb;
	/**
	 * Used by AliPayHelp.sign to sign the order string.
	 */
	private String private_key_zfb;
	private String public_key_zfb;
	
	
	/**
	 * Second group of settings (appId, the _wx fields and appScrt); AliPayHelp reads none of them.
	 */
	private String appId;
	private String partner_wx;
	private String private_key_wx;
	private String notify_url_wx;
	private String pay_key_wx;
	private String appScrt;
	
	
	/**
	 * Each accessor pair returns or replaces its field as is; nothing here rejects null or empty
	 * values.
	 */
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getSeller_id_zfb() {
		return seller_id_zfb;
	}
	public void setSeller_id_zfb(String seller_id_zfb) {
		this.seller_id_zfb = seller_id_zfb;
	}
	public String getNotify_url_zfb() {
		return notify_url_zfb;
	}
	public void setNotify_url_zfb(String notify_url_zfb) {
		this.notify_url_zfb = notify_url_zfb;
	}
	public String getPartner_zfb() {
		return partner_zfb;
	}
	public void setPartner_zfb(String partner_zfb) {
		this.partner_zfb = partner_zfb;
	}
	public String getPrivate_key_zfb() {
		return private_key_zfb;
	}
	public void setPrivate_key_zfb(String private_key_zfb) {
		this.private_key_zfb = private_key_zfb;
	}
	public String getPublic_key_zfb() {
		return public_key_zfb;
	}
	public void setPublic_key_zfb(String public_key_zfb) {
		this.public_key_zfb = public_key_zfb;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppScrt() {
		return appScrt;
	}
	public void setAppScrt(String appScrt) {
		this.appScrt = appScrt;
	}
	public String getNotify_url_wx() {
		return notify_url_wx;
	}
	public void setNotify_url_wx(String notify_url_wx) {
		this.notify_url_wx = notify_url_wx;
	}
	public String getPartner_wx() {
		return partner_wx;
	}
	public void setPartner_wx(String partner_wx) {
		this.partner_wx = partner_wx;
	}
	public String getPrivate_key_wx() {
		return private_key_wx;
	}
	public void setPrivate_key_wx(String private_key_wx) {
		this.private_key_wx = private_key_wx;
	}
	public String getPay_key_wx() {
		return pay_key_wx;
	}
	public void setPay_key_wx(String pay_key_wx) {
		this.pay_key_wx = pay_key_wx;
	}
	
	
	
}
