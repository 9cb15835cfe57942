/*
 * Binds a list of nearby-place beans to rows showing logo, name, address, distance and amount
 * text. Rows are reused through a holder stored in each view's tag, so the five child lookups
 * happen once per inflated row. updateListView swaps in a new list and triggers a redraw, and
 * every other method reads whichever list is current.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pts.lianshangpintai.data.NearMeBean;
import pts.lianshangpintai.namespace1031.R;

/*
 * 我的附近 列表适配器
 */
public class WodefujinAdapter extends BaseAdapter {

private LayoutInflater inflater;
private Context mContext;
private List<NearMeBean> mList;
   
    /**
     * Gets the inflater from the system service and keeps the caller's list by reference.
     */
    public WodefujinAdapter(Context context, List<NearMeBean> list) {
       inflater = (LayoutInflater) context
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       this.mContext = context;
       mList = list;
    }
    /**
     * Replaces the list reference and tells attached views to call getCount and getView again.
     */
    public void updateListView(List<NearMeBean> list) {
        mList = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // Only a null convertView needs inflating; a recycled view already carries its holder in
        // its tag.
        if (convertView == null) {
            holder=new HolderView();
            convertView=inflater.inflate(R.layout.wodefujin_list_item, null);
            holder.wodefujin_list_image= (ImageView) convertView.findViewById(R.id.wodefujin_list_image);
            holder.wodefujin_list_name=(TextView) convertView.findViewById(R.id.wodefujin_list_name);
            holder.wodefujin_list_details=(TextView) convertView.findViewById(R.id.wodefujin_list_details);
            holder.wodefujin_list_distance=(TextView) convertView.findViewById(R.id.wodefujin_list_distance);
            holder.wodefujin_list_amounts=(TextView) convertView.findViewById(R.id.wodefujin_list_amounts);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Every field is set on each call, recycled rows included, so no text from a previously
        // shown item stays behind.
        holder.wodefujin_list_name.setText(mList.get(position).getName());
        holder.wodefujin_list_details.setText(mList.get(position).getAddress());
        holder.wodefujin_list_distance.setText(mList.get(position).getDistance());
        holder.wodefujin_list_amounts.setText(mList.get(position).getAmounts());
        // The ImageLoader singleton is used directly, so it must be initialized before this list
        // is shown.
        ImageLoader.getInstance().displayImage(mList.get(position).getLogo(), holder.wodefujin_list_image);
        return convertView;
    }
 
    /**
     * Caches the five child views of one row so getView skips findViewById on reuse.
     */
    private class HolderView {
        private ImageView wodefujin_list_image;
        private TextView wodefujin_list_name;
        private TextView wodefujin_list_details;
        private TextView wodefujin_list_distance;
        private TextView wodefujin_list_amounts;
    }
 
}
