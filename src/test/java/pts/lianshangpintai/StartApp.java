package pts.lianshangpintai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pts.lianshangpintai.namespace.MainActivity;
import server.ShopServer;

/**
 * The app's start in its host (README): the backend stand-in on config.txt's port 8090, then
 * UILApplication and MainActivity in Robolectric, printing the texts MainActivity's screen shows.
 * Run only by name: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port is 8090 to match config.txt.
        ShopServer server = new ShopServer(8090);
        server.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs main-thread work that is still queued, so loaded texts are on screen before
            // printing.
            ShadowLooper.idleMainLooper();
            System.out.println("==== MainActivity ====");
            print(main.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        String name = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field prints its hint in brackets.
            System.out.println(indent + name + ": " + (tv.length() > 0 ? tv.getText() : "[" + tv.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
