/*
 * Holds one comment entry, with id, name, pinglun and time all kept as Strings exactly as set.
 * Each is null until its setter runs.
 */
package pts.lianshangpintai.data;

public class NewsCommentListItemBean {
	private String id;
	private String name;
	private String pinglun;
	private String time;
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
	public String getPinglun() {
		return pinglun;
	}
	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
