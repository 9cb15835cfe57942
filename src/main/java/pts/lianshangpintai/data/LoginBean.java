/*
 * Holds three strings, returns, message and token, with plain getters and setters and no checks.
 */
package pts.lianshangpintai.data;

public class LoginBean {
	private String returns;
	private String message;
	private String token;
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
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
