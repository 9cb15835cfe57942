package pts.lianshangpintai;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pts.lianshangpintai.namespace.MemberShoppingCartActivity;
import pts.lianshangpintai.namespace1031.R;

@RunWith(RobolectricTestRunner.class)
public class CartJobTest extends JobTest {

    @Test
    public void probe() {
        login();
        MemberShoppingCartActivity a = Robolectric.buildActivity(MemberShoppingCartActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview_member_shopping_cart);
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
        System.out.println("children " + lv.getChildCount() + " h=" + lv.getHeight());
        TextView t = lv.getChildAt(0).findViewById(R.id.tv_item_shopping_cart_number);
        System.out.println(t.getText());
    }
}
