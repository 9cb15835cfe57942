/*
 * Holds three strings, returns, message and id, each with a plain getter and setter and no
 * validation or conversion.
 */
package pts.lianshangpintai.data;

public class AddShoppingCartResultBean {
	private String returns;
	private String message;
	private String id;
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
}
