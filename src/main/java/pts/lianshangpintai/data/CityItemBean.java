/*
 * Holds a city's id, tid, name and parent-city name as strings; CityListAdapter hides the province
 * line when parentCity is null or empty.
 */
package pts.lianshangpintai.data;

public class CityItemBean {
	private String id;
	private String tid;
	private String city;
	private String parentCity;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getParentCity() {
		return parentCity;
	}
	public void setParentCity(String parentCity) {
		this.parentCity = parentCity;
	}
}
