/*
 * Pairs a num with a price, both Strings. Because the class is Serializable, an instance can be
 * put into an Intent or Bundle as a Serializable extra.
 */
package pts.lianshangpintai.data;

import java.io.Serializable;

public class PdcPCSItemBean implements Serializable {
	private String num;
	private String price;
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
