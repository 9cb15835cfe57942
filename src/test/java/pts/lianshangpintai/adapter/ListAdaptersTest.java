/*
 * Checks two list adapters in Robolectric by calling getView with null parents and reading the row
 * widgets. The category adapter sizes its image square from the screen width and asks ImageLoader
 * for the image URL. The nearby-shops adapter fills rows, refills a recycled row, and swaps its
 * data. Image URLs point at port 1 on localhost, so only the URI requested from the loader is
 * checked, not a loaded bitmap.
 */
package pts.lianshangpintai.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pts.lianshangpintai.data.NearMeBean;
import pts.lianshangpintai.data.PdcTypeItemBean;
import pts.lianshangpintai.namespace1031.R;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * Supplies the context the adapters inflate their rows with.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void typeListShowsNameAndImageSizedFromScreenWidth() {
        PdcTypeItemBean clothes = new PdcTypeItemBean();
        clothes.setName("衣服");
        clothes.setImg("http://127.0.0.1:1/type1.png");
        PdcTypeItemBean shoes = new PdcTypeItemBean();
        shoes.setName("鞋");
        // An empty image URL still lets the row show its name, as the check on row 1 shows.
        shoes.setImg("");
        TypeListAdapter adapter = new TypeListAdapter(activity, Arrays.asList(clothes, shoes));
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, null);
        assertEquals("衣服", text(row, R.id.tv_item_type));
        ImageView image = row.findViewById(R.id.image_item_type);
        // The side is the screen width over 3.5, truncated; for example, 320 px gives 91.
        int side = (int) (activity.getResources().getDisplayMetrics().widthPixels / 3.5);
        assertEquals(side, image.getLayoutParams().width);
        assertEquals(side, image.getLayoutParams().height);
        // startsWith because ImageLoader's key for a view adds the target size after the URI.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith("http://127.0.0.1:1/type1.png"));
        assertEquals("鞋", text(adapter.getView(1, null, null), R.id.tv_item_type));
        adapter.release();
    }

    @Test
    public void nearbyListShowsShopRowsAndUpdates() {
        NearMeBean shop = new NearMeBean();
        shop.setName("连商小店");
        shop.setAddress("天河路1号");
        shop.setDistance("500米");
        shop.setAmounts("已售12");
        shop.setLogo("http://127.0.0.1:1/logo.png");
        NearMeBean other = new NearMeBean();
        // Only the name is set, so the recycled row's details must come back empty rather than
        // keeping the first shop's.
        other.setName("二号店");
        WodefujinAdapter adapter = new WodefujinAdapter(activity, Arrays.asList(shop, other));
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, null);
        assertEquals("连商小店", text(row, R.id.wodefujin_list_name));
        assertEquals("天河路1号", text(row, R.id.wodefujin_list_details));
        assertEquals("500米", text(row, R.id.wodefujin_list_distance));
        assertEquals("已售12", text(row, R.id.wodefujin_list_amounts));
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(
                (ImageView) row.findViewById(R.id.wodefujin_list_image)).startsWith("http://127.0.0.1:1/logo.png"));
        // a recycled row is filled again
        assertSame(row, adapter.getView(1, row, null));
        assertEquals("二号店", text(row, R.id.wodefujin_list_name));
        assertEquals("", text(row, R.id.wodefujin_list_details));

        // An array holds the counter because the anonymous observer cannot assign a local
        // variable.
        final int[] changed = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0]++;
            }
        });
        // Swapping the data must notify observers exactly once and replace the list, not append to
        // it.
        adapter.updateListView(Collections.singletonList(other));
        assertEquals(1, changed[0]);
        assertEquals(1, adapter.getCount());
        assertSame(other, adapter.getItem(0));
    }
}
