/*
 * Holds one comment entry with id, name, pinglun, num and time as Strings. num is text, so numeric
 * use needs parsing, and every field is null until its setter runs.
 */
package pts.lianshangpintai.data;

public class PdcCommentListItemBean {
	private String id;
	private String name;
	private String pinglun;
	private String num;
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
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
