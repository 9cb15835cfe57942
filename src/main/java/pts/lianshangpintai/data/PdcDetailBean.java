/*
 * Carries the fields of one product as plain strings, together with lists of related items of the
 * same type, photo entries, PdcDetailBufItem entries and PdcPCSItemBean entries. Every field is
 * reached only through a getter and setter pair that stores or returns the reference as is. Prices
 * and counts stay text here, so any arithmetic on them needs parsing elsewhere.
 */
package pts.lianshangpintai.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Marked Serializable, but it declares no serialVersionUID, so the serial form is tied to the
 * class's exact layout.
 */
public class PdcDetailBean implements Serializable{
	private String id;
	private String name;
	private String shiyong;
	private String renqi;
	/**
	 * Kept as a String like every other value, so no number format is checked when it is set.
	 */
	private String price;
	private String price_yj;
	private String shoucang;
	private String concent;
	private String partner;
	private String partner_id;
	private String partner_tel;
	private String message;
	private String post;
	/**
	 * Holds beans of this same type, so one bean can nest others to any depth; like every list
	 * field here it stays null until a setter is called.
	 */
	private List<PdcDetailBean> list;
	private List<PdcDetailBean> list2;
	private String company;
	private String returns;
	private String guige_title_id;
	private String guige_pid;
	private String guige_id;
	private String guige_name;
	private String guige_title;
	private String guige_price;
	private List<PhotoItem> list_photoItems;
	/**
	 * Declared as ArrayList rather than List, unlike the other list fields, so its setter accepts
	 * only an ArrayList.
	 */
	private ArrayList<PdcDetailBufItem> list_buffItems;

	private List<PdcPCSItemBean> list_pcs;
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	/**
	 * An inner, non-static class, so each PhotoItem must be created through an existing
	 * PdcDetailBean, as in bean.new PhotoItem(); its fields are public and can be read without the
	 * getters.
	 */
	public class PhotoItem{
		public String image;
		public String img_big;
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public String getImg_big() {
			return img_big;
		}
		public void setImg_big(String img_big) {
			this.img_big = img_big;
		}
		
	}
	public List<PdcDetailBean> getList2() {
		// Returns the stored list itself, so a caller that changes it also changes this bean's
		// contents.
		return list2;
	}
	public void setList2(List<PdcDetailBean> list2) {
		this.list2 = list2;
	}
	public String getGuige_title_id() {
		return guige_title_id;
	}
	public void setGuige_title_id(String guige_title_id) {
		this.guige_title_id = guige_title_id;
	}
	public String getGuige_title() {
		return guige_title;
	}
	public void setGuige_title(String guige_title) {
		this.guige_title = guige_title;
	}
	public String getGuige_id() {
		return guige_id;
	}
	public void setGuige_id(String guige_id) {
		this.guige_id = guige_id;
	}
	public String getGuige_pid() {
		return guige_pid;
	}
	public void setGuige_pid(String guige_pid) {
		this.guige_pid = guige_pid;
	}
	public String getGuige_name() {
		return guige_name;
	}
	public void setGuige_name(String guige_name) {
		this.guige_name = guige_name;
	}
	public String getGuige_price() {
		return guige_price;
	}
	public void setGuige_price(String guige_price) {
		this.guige_price = guige_price;
	}
	public String getPrice_yj() {
		return price_yj;
	}
	public void setPrice_yj(String price_yj) {
		this.price_yj = price_yj;
	}
	public String getReturns() {
		return returns;
	}
	public void setReturns(String returns) {
		this.returns = returns;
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
	public String getShoucang() {
		return shoucang;
	}
	public void setShoucang(String shoucang) {
		this.shoucang = shoucang;
	}
	public String getConcent() {
		return concent;
	}
	public void setConcent(String concent) {
		this.concent = concent;
	}
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getPartner_id() {
		return partner_id;
	}
	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPartner_tel() {
		return partner_tel;
	}
	public void setPartner_tel(String partner_tel) {
		this.partner_tel = partner_tel;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public List<PdcDetailBean> getList() {
		return list;
	}
	public void setList(List<PdcDetailBean> list) {
		this.list = list;
	}
	public List<PhotoItem> getList_photoItems() {
		return list_photoItems;
	}
	public void setList_photoItems(List<PhotoItem> list_photoItems) {
		this.list_photoItems = list_photoItems;
	}
	public ArrayList<PdcDetailBufItem> getList_buffItems() {
		return list_buffItems;
	}
	public void setList_buffItems(ArrayList<PdcDetailBufItem> list_buffItems) {
		// Keeps the caller's list rather than a copy, so later changes the caller makes to that
		// list show up here.
		this.list_buffItems = list_buffItems;
	}
	public List<PdcPCSItemBean> getList_pcs() {
		return list_pcs;
	}
	public void setList_pcs(List<PdcPCSItemBean> list_pcs) {
		this.list_pcs = list_pcs;
	}
	
	
}
