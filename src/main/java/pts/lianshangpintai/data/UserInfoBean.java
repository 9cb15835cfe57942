/*
 * Holds the returns and message pair with a name, uname, tel and photo, all Strings with plain
 * accessors.
 */
package pts.lianshangpintai.data;

public class UserInfoBean {
	private String returns;
	private String message;
	private String name;
	private String uname;
	/**
	 * tel is stored as given, with no format checks here.
	 */
	private String tel;
	private String photo;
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
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
