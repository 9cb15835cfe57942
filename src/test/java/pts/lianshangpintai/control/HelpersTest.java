/*
 * Tests small helpers in Robolectric: a sampled image read from assets, a check for installed
 * packages, saved settings, application toasts, and the rebuilding of every endpoint URL from
 * Interfaces.HOST. The asset test writes a PNG into a temporary zip laid out like an APK and wraps
 * the application context so that getAssets returns a manager pointing at it. The endpoint test
 * restores HOST and reruns updata in finally, because both are static and shared by every test in
 * the JVM.
 */
package pts.lianshangpintai.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pts.lianshangpintai.data.Interfaces;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Deletes the folder and the zip after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawableFromAssetImageIsSampled() throws Exception {
        // the app ships no image for this, so the test packs its own 40x20 PNG as an asset
        File apk = tmp.newFile("images.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The assets/ prefix lets the manager expose the file as images/banner.png.
            zip.putNextEntry(new ZipEntry("assets/images/banner.png"));
            ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", zip);
            zip.closeEntry();
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Context withImage = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // A sample size of 2 halves each side: 40x20 becomes 20x10.
        Bitmap half = ((BitmapDrawable) GetDataFromAssets.getDrawableFromAssets(withImage, "images/banner.png", 2))
                .getBitmap();
        assertEquals(20, half.getWidth());
        assertEquals(10, half.getHeight());
        // A missing asset yields null rather than an exception.
        assertNull(GetDataFromAssets.getDrawableFromAssets(withImage, "images/none.png", 1));
    }

    @Test
    public void apkInstalledOnlyForAKnownPackage() {
        CheckApkIsInstall check = new CheckApkIsInstall(context);
        // The app's own package counts as installed, while an unknown name and an empty name do
        // not.
        assertTrue(check.isApkInstalled(context.getPackageName()));
        assertFalse(check.isApkInstalled("com.example.not.installed"));
        assertFalse(check.isApkInstalled(""));
    }

    @Test
    public void savedInfoIsReadBackAndCleaned() {
        SaveInfoService save = new SaveInfoService(context);
        // A fresh store answers "1" for is-save and an empty string for a missing key.
        assertEquals("1", save.getIsSave());
        assertEquals("", save.getData(SaveInfoService.KEY_TOKEN));
        save.saveIsSave("0");
        save.saveData(SaveInfoService.KEY_TOKEN, "tk");
        // A new instance reads what the earlier one wrote, so the values live in shared storage,
        // not in instance fields.
        SaveInfoService later = new SaveInfoService(context);
        assertEquals("0", later.getIsSave());
        assertEquals("tk", later.getData(SaveInfoService.KEY_TOKEN));
        // After clean, later reads of the key return an empty string again.
        later.clean(SaveInfoService.KEY_TOKEN);
        assertEquals("", new SaveInfoService(context).getData(SaveInfoService.KEY_TOKEN));
    }

    @Test
    public void applicationToastsShowOnlyNonEmptyText() {
        UILApplication.showToastS("已收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        UILApplication.showToastL("订单已提交");
        assertEquals("订单已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Empty and whitespace-only texts show nothing, so the count stays at the two earlier
        // toasts.
        UILApplication.showToastS("");
        UILApplication.showToastL(" ");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void updataRebuildsEveryEndpointFromHost() throws Exception {
        String host = Interfaces.HOST;
        try {
            Interfaces.HOST = "http://shop.test:8080/shop/";
            Interfaces.updata();
            assertEquals("http://shop.test:8080/shop/login.php", Interfaces.URL_LOGIN);
            int urls = 0;
            // Every public field except HOST and appKey is read as a String URL; a non-String
            // field would throw ClassCastException here.
            for (Field f : Interfaces.class.getFields()) {
                String name = f.getName();
                if (!name.equals("HOST") && !name.equals("appKey")) {
                    String url = (String) f.get(null);
                    assertTrue(name + " " + url, url.startsWith("http://shop.test:8080/shop/"));
                    urls++;
                }
            }
            // Adding or removing an endpoint field changes this expected count of 52.
            assertEquals(52, urls);
        } finally {
            Interfaces.HOST = host;
            Interfaces.updata();
        }
    }
}
