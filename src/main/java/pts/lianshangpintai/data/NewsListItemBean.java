/*
 * One entry of NewsListBean's list, holding id, name, photo, time and digest, each a String with
 * plain accessors.
 */
package pts.lianshangpintai.data;

public class NewsListItemBean {
	private String id;
	private String name;
	/**
	 * photo is kept as text exactly as set, and nothing here loads or checks it.
	 */
	private String photo;
	private String time;
	private String digest;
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
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDigest() {
		return digest;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
}
