/*
 * One list entry holding id, name, tel and address as Strings. It is a smaller set than
 * LogisticsAddressDetailBean and has no returns or message pair.
 */
package pts.lianshangpintai.data;

public class LogisticsAddressListItemBean {
	private String id;
	private String name;
	private String tel;
	private String address;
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
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
