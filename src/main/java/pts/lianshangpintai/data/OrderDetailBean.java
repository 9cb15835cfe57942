/*
 * Holds one order's detail as Strings plus a list of OrderDetailPdcItemBean lines. The fields fall
 * into three groups: the returns and message pair, the order's own data such as price, status and
 * address, and a set of payment-related strings. No setter validates or converts, and every field
 * is null until set, so callers must handle missing values.
 */
package pts.lianshangpintai.data;

import java.util.ArrayList;

public class OrderDetailBean {
	/**
	 * returns and message sit beside the order fields rather than in a wrapper, so one object
	 * carries both the reply status and the order data.
	 */
	private String returns;
	private String message;
	private String id;
	private String time;
	/**
	 * price is text, not a number. StringUtils.getPrice can turn such text into two decimals, or
	 * into an empty string when it is blank, non-numeric or not above zero.
	 */
	private String price;
	private String type;
	private String remark;
	private String post;
	private String partner_id;
	private String contact;
	private String tel;
	private String address;
	private String code;
	private String status;
	/**
	 * The list is stored and returned by reference, so changes a caller makes to it show up in
	 * this bean.
	 */
	private ArrayList<OrderDetailPdcItemBean> list;
	private String partner;
	private String body;
	/**
	 * alipay_user, alipay_pid, http_return, rsa and partner_rsa are stored exactly as given, and
	 * this class neither checks nor transforms them.
	 */
	private String alipay_user;
	private String alipay_pid;
	private String http_return;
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public String getPartner_id() {
		return partner_id;
	}
	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public ArrayList<OrderDetailPdcItemBean> getList() {
		return list;
	}
	public void setList(ArrayList<OrderDetailPdcItemBean> list) {
		this.list = list;
	}
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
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
