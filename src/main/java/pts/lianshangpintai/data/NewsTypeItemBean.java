/*
 * Node whose list holds more NewsTypeItemBean objects, so instances nest into a tree of any depth.
 * list stays null until set, so code walking the tree must check it before iterating.
 */
package pts.lianshangpintai.data;

import java.util.ArrayList;

public class NewsTypeItemBean {
	private String id;
	private String name;
	private String num;
	private String img;
	private ArrayList<NewsTypeItemBean> list;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public ArrayList<NewsTypeItemBean> getList() {
		return list;
	}
	public void setList(ArrayList<NewsTypeItemBean> list) {
		this.list = list;
	}
}
