/*
 * Tree node whose list holds child PdcTypeItemBean objects, letting entries nest to any depth.
 * list is null until set, so code walking the tree must check it before iterating each level.
 */
package pts.lianshangpintai.data;

import java.util.ArrayList;

public class PdcTypeItemBean {
	private String id;
	private String name;
	private String num;
	private String img;
	private ArrayList<PdcTypeItemBean> list;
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
	public void setNum(String num) {
		this.num = num;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public ArrayList<PdcTypeItemBean> getList() {
		return list;
	}
	public void setList(ArrayList<PdcTypeItemBean> list) {
		this.list = list;
	}
}
