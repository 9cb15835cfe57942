/*
 * Holds the returns and message pair together with one record's id, name, content and time, all
 * Strings with plain accessors.
 */
package pts.lianshangpintai.data;

public class NewsDetailBean {
	private String returns;
	private String message;
	private String id;
	private String name;
	/**
	 * content is stored as whatever text was set, and nothing here escapes or trims it.
	 */
	private String content;
	private String time;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
