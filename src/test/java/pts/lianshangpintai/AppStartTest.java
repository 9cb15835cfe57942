/*
 * Checks app start-up without a shop server: the built-in configuration, the main screen's title,
 * theme color, and one-tab footer that shows the member login form, and how the application takes
 * location fixes. LocationClient keeps a static device fix, so clearFix resets it after each test.
 */
package pts.lianshangpintai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pts.lianshangpintai.control.UILApplication;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.namespace.BaseActivity;
import pts.lianshangpintai.namespace.MainActivity;
import pts.lianshangpintai.namespace1031.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void clearFix() {
        // The fix is static, so leaving it set would hand a fix to later tests.
        LocationClient.setDeviceFix(null);
    }

    @Test
    public void startAppliesConfigAndShowsMemberLoginTab() {
        assertEquals("#e4393c", BaseActivity.themeColor);
        assertEquals("611", Interfaces.appKey);
        // This class does not extend JobTest, so HOST keeps its built-in value, and the URLs are
        // built from it.
        assertEquals("http://127.0.0.1:8090/", Interfaces.HOST);
        assertEquals("http://127.0.0.1:8090/login.php", Interfaces.URL_LOGIN);
        assertEquals("http://127.0.0.1:8090/order_my.php", Interfaces.URL_ODER_MY_DETAIL);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("连商品台", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals(Color.parseColor("#e4393c"),
                ((ColorDrawable) main.findViewById(R.id.relative_main_title).getBackground()).getColor());
        LinearLayout foot = main.findViewById(R.id.linear_main_foot);
        assertEquals(1, foot.getChildCount());
        // The login form is inflated after setup, so the test waits for it before checking that it
        // is shown.
        JobTest.waitFor(() -> main.findViewById(R.id.edit_member_login_id) != null);
        assertTrue(main.findViewById(R.id.edit_member_login_id).isShown());
        assertTrue(main.findViewById(R.id.edit_member_login_password).isShown());
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) foot.getChildAt(0)).getChildAt(1).getVisibility());
    }

    @Test
    public void locationFixReachesApplicationAndStopsClient() {
        UILApplication app = UILApplication.getInstance();
        app.mLocationClient.requestLocation();
        // With no device fix set, a request leaves city null.
        assertNull(app.city);

        LocationClient.setDeviceFix(new BDLocation(BDLocation.TypeNetWorkLocation, 30.25, 120.17,
                "杭州市", "浙江省杭州市西湖区"));
        app.mLocationClient.requestLocation();
        // A fix copies its city into the application and its coordinates into the static lat and
        // lot.
        assertEquals("杭州市", app.city);
        assertEquals(30.25, UILApplication.lat, 0.0001);
        assertEquals(120.17, UILApplication.lot, 0.0001);
        // the client is stopped: a later fix no longer reaches the app
        LocationClient.setDeviceFix(new BDLocation(BDLocation.TypeNetWorkLocation, 39.9, 116.4, "北京市", "北京市东城区"));
        app.mLocationClient.requestLocation();
        assertEquals("杭州市", app.city);
    }
}
