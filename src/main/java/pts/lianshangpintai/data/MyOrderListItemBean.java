/*
 * Holds one order row as text fields plus a string array and a boolean flag, each reached through
 * a matching getter and setter with no checks or conversion. Every reference field is null and the
 * flag is false until a setter runs.
 */
package pts.lianshangpintai.data;

public class MyOrderListItemBean {
	private String id;
	private String time;
	private String price;
	private String del;
	private String num;
	private String status;
	private String status_id;
	/**
	 * The array is stored and returned by reference, not copied, so edits made through getImg
	 * change this bean too.
	 */
	private String[] img;
	private boolean check;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDel() {
		return del;
	}
	public void setDel(String del) {
		this.del = del;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus_id() {
		return status_id;
	}
	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}
	public String[] getImg() {
		return img;
	}
	public void setImg(String[] img) {
		this.img = img;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
