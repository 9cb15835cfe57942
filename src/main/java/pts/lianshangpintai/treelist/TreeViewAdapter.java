/*
 * Renders a tree as a flat list. Only elements drives the row count and content, while
 * elementsData is just held and exposed through getElementsData. Each row is indented by its level
 * and shows a plus or minus mark when the node has children.
 */
package pts.lianshangpintai.treelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pts.lianshangpintai.namespace1031.R;

/**
 * 树形列表适配器：elements为显示的行，elementsData为全部节点
 */
public class TreeViewAdapter extends BaseAdapter {

	private ArrayList<Element> elements;
	private ArrayList<Element> elementsData;
	private LayoutInflater inflater;
	// 每一级的缩进
	private int indentionBase = 40;

	public TreeViewAdapter(ArrayList<Element> elements, ArrayList<Element> elementsData, LayoutInflater inflater) {
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
	}

	public ArrayList<Element> getElements() {
		return elements;
	}

	public ArrayList<Element> getElementsData() {
		return elementsData;
	}

	@Override
	public int getCount() {
		// The count comes from elements only, so elementsData has no effect on what is drawn.
		return elements.size();
	}

	@Override
	public Object getItem(int p) {
		return elements.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates the row and caches its two TextViews once; recycled views reuse the holder
		// stored in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_tree_list, null);
			viewHolder.tv_mark = (TextView) view.findViewById(R.id.tv_item_tree_mark);
			viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_item_tree_content);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Element element = elements.get(p);
		// Padding is in pixels: level 0 indents 40 and level 2 indents 120, while the other
		// paddings are kept.
		view.setPadding(indentionBase * (element.getLevel() + 1), view.getPaddingTop(),
				view.getPaddingRight(), view.getPaddingBottom());
		viewHolder.tv_content.setText(element.getContentText());
		if (!element.isHasChildren()) {
			// INVISIBLE rather than GONE keeps the mark's space in the row layout.
			viewHolder.tv_mark.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_mark.setVisibility(View.VISIBLE);
			viewHolder.tv_mark.setText(element.isExpanded() ? "-" : "+");
		}
		return view;
	}

	private class ViewHolder {
		private TextView tv_mark;
		private TextView tv_content;
	}
}
