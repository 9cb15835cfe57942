/*
 * Holds a reply made of a status, a time value and seven lists, each list in its own field. Six of
 * the lists take the inner classes below as elements, and pdc1 and pdc2 share PdcItemBean. Every
 * value is a String or a List, set and read through plain accessors with no checks.
 */
package pts.lianshangpintai.data;

import java.util.List;

public class HomeBean {
	private String returns;
	/**
	 * time is a String, and nothing here parses or checks its format.
	 */
	private String time;
	private List<PosterItemBean> list_poster;
	private List<NewsItemBean> list_news;
	private List<OptionItemBean> list_option;
	/**
	 * list_pdc1 and list_pdc2 hold the same element type but sit in separate fields, each with its
	 * own accessor pair.
	 */
	private List<PdcItemBean> list_pdc1;
	private List<PdcItemBean> list_pdc2;
	private List<ShopItemBean> list_shop;
	private List<OptionPartnerItemBean> list_option_partner;
	public String getReturns() {
		return returns;
	}
	public void setReturns(String returns) {
		this.returns = returns;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public List<PosterItemBean> getList_poster() {
		// Returns the stored list itself, so changes made through it show up in this bean.
		return list_poster;
	}
	/**
	 * Stores the given reference as it is, so a null here makes the getter return null.
	 */
	public void setList_poster(List<PosterItemBean> list_poster) {
		this.list_poster = list_poster;
	}
	public List<NewsItemBean> getList_news() {
		return list_news;
	}
	public void setList_news(List<NewsItemBean> list_news) {
		this.list_news = list_news;
	}
	public List<OptionItemBean> getList_option() {
		return list_option;
	}
	public void setList_option(List<OptionItemBean> list_option) {
		this.list_option = list_option;
	}
	public List<PdcItemBean> getList_pdc1() {
		return list_pdc1;
	}
	public void setList_pdc1(List<PdcItemBean> list_pdc1) {
		this.list_pdc1 = list_pdc1;
	}
	public List<PdcItemBean> getList_pdc2() {
		return list_pdc2;
	}
	public void setList_pdc2(List<PdcItemBean> list_pdc2) {
		this.list_pdc2 = list_pdc2;
	}
	public List<ShopItemBean> getList_shop() {
		return list_shop;
	}
	public void setList_shop(List<ShopItemBean> list_shop) {
		this.list_shop = list_shop;
	}
	public List<OptionPartnerItemBean> getList_option_partner() {
		return list_option_partner;
	}
	public void setList_option_partner(List<OptionPartnerItemBean> list_option_partner) {
		this.list_option_partner = list_option_partner;
	}
	/**
	 * This is a non-static inner class. Outside HomeBean an instance can only be made through an
	 * existing HomeBean, as home.new PosterItemBean(), and each instance keeps a reference to that
	 * HomeBean.
	 */
	public class PosterItemBean {
		private String title;
		private String type;
		private String id;
		private String img;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
	}
	/**
	 * Follows the same inner-class rule as PosterItemBean. coloe is a plain String, and nothing
	 * here checks its format.
	 */
	public class NewsItemBean {
		private String title;
		private String coloe;
		private String icon;
		private String id;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getColoe() {
			return coloe;
		}
		public void setColoe(String coloe) {
			this.coloe = coloe;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
	}
	/**
	 * An inner class like the others, holding title, digest, img and id, all as Strings.
	 */
	public class OptionItemBean {
		private String title;
		private String digest;
		private String img;
		private String id;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getDigest() {
			return digest;
		}
		public void setDigest(String digest) {
			this.digest = digest;
		}
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
	}
	/**
	 * Shared by list_pdc1 and list_pdc2. img and img_bit are separate String fields, each with its
	 * own accessors.
	 */
	public class PdcItemBean {
		private String title;
		private String img;
		private String id;
		private String img_bit;
		private String name;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getImg_bit() {
			return img_bit;
		}
		public void setImg_bit(String img_bit) {
			this.img_bit = img_bit;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
	/**
	 * Has the same img, id, img_bit and name fields as PdcItemBean minus title. It is a distinct
	 * type, though, so the two cannot be mixed in one typed list.
	 */
	public class ShopItemBean {
		private String img;
		private String id;
		private String img_bit;
		private String name;
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getImg_bit() {
			return img_bit;
		}
		public void setImg_bit(String img_bit) {
			this.img_bit = img_bit;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
}
