/*
 * Shows product reviews from a list of PdcCommentListItemBean, one row per review with reviewer
 * name, score, review text and time. The context is held only through a weak reference, and the
 * inflater is taken from it once in the constructor.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import pts.lianshangpintai.data.PdcCommentListItemBean;
import pts.lianshangpintai.namespace1031.R;

/*
 * 商品评价 列表适配器
 */
public class CommentListAdapter extends BaseAdapter {

    private WeakReference<Context> wr;
    private LayoutInflater inflater;
    private List<PdcCommentListItemBean> list_items;

    public CommentListAdapter(Context context, List<PdcCommentListItemBean> list) {
        wr = new WeakReference<Context>(context);
        inflater = LayoutInflater.from(wr.get());
        list_items = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so no position is ever bound.
        if (list_items == null) {
            return 0;
        }
        return list_items.size();
    }

    @Override
    public Object getItem(int p) {
        return list_items.get(p);
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int p, View view, ViewGroup arg2) {
        // A new row is inflated on every call, replacing any recycled view passed in, so no holder
        // tag is kept and the four views are looked up each time.
        view = inflater.inflate(R.layout.item_comment_list, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_item_comment_name);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_item_comment_num);
        TextView tv_pinglun = (TextView) view.findViewById(R.id.tv_item_comment_pinglun);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_item_comment_time);

        PdcCommentListItemBean itemBean = list_items.get(p);
        // A null entry leaves the freshly inflated row with its layout defaults.
        if (itemBean != null) {
            tv_name.setText(itemBean.getName());
            // The score gets the 分 suffix, so a num of 5 shows as 5分.
            tv_num.setText(itemBean.getNum() + "分");
            tv_pinglun.setText(itemBean.getPinglun());
            tv_time.setText(itemBean.getTime());
        }
        return view;
    }
}
