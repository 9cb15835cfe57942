/*
 * Holds four string fields, returns, message, name and content, each with a plain getter and
 * setter and no checks or conversion.
 */
package pts.lianshangpintai.data;

public class AboutUsBean {
	private String returns;
	private String message;
	private String name;
	private String content;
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
}
