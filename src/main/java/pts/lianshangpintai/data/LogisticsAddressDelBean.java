/*
 * Holds only the returns and message strings, each with a plain getter and setter.
 */
package pts.lianshangpintai.data;

public class LogisticsAddressDelBean {
	private String returns;
	private String message;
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
}
