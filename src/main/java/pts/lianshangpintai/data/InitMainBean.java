/*
 * Pairs a positionID with a string value, both set through the two-argument constructor or later
 * through setters, with no checks on either.
 */
package pts.lianshangpintai.data;

public class InitMainBean {
	private String positionID;
	private String value;
	
	/**
	 * Leaves both fields null until the setters are called.
	 */
	public InitMainBean(){
		
	}
	public InitMainBean(String positionID, String value) {
		super();
		this.positionID = positionID;
		this.value = value;
	}
	public String getPositionID() {
		return positionID;
	}
	public void setPositionID(String positionID) {
		this.positionID = positionID;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
