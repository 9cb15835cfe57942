/*
 * Carries five text values for one nearby entry through getters and setters. distance and amounts
 * stay Strings, so sorting or arithmetic must parse them first, and each field is null until set.
 */
package pts.lianshangpintai.data;

public class NearMeBean {
	private String name;
	private String address;
	private String distance;
	private String amounts;
	private String logo;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getAmounts() {
		return amounts;
	}
	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
