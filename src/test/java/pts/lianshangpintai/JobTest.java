package pts.lianshangpintai;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.shadows.ShadowLooper;

import pts.lianshangpintai.control.MDCode;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.LoginBean;
import server.ShopServer;

/** Base of the job tests: a fresh in-process shop server per test, HOST pointed at it. */
public abstract class JobTest {
    public static final String DEMO_NAME = "demo01";
    public static final String DEMO_PASSWORD = "123456";

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port.
        server = new ShopServer(0);
        server.start();
        // HOST must be set before updata(), which builds every URL from it.
        Interfaces.HOST = "http://127.0.0.1:" + server.port() + "/";
        Interfaces.updata();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the demo account in through the app's own login call and saves it as the login screen does. */
    protected String login() {
        // The password is sent as its MD5, but saved plain, as the login screen saves it.
        String md5 = MDCode.getMd5Value(DEMO_PASSWORD);
        String response = new MyHttp(RuntimeEnvironment.getApplication()).obtainDataForPost(Interfaces.URL_LOGIN,
                "appkey=" + Interfaces.appKey + "&name=" + DEMO_NAME + "&password=" + md5);
        LoginBean bean = ParseData.parseLogin(response);
        SaveInfoService save = new SaveInfoService(RuntimeEnvironment.getApplication());
        save.saveData("name", DEMO_NAME);
        save.saveData("password", DEMO_PASSWORD);
        save.saveData("token", bean.getToken());
        return bean.getToken();
    }

    /** Runs the main looper until the condition holds (background Timer tasks answer meanwhile); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what the Timer threads posted to the main looper before the condition is
            // checked.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds is never
            // failed for being late.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The Timer threads now alive: a screen runs each background task on a Timer of its own. */
    public static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number.
            if (t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }

    /** Destroys the screen; then every Timer thread started since {@code before} ends (no task left in its looper). */
    public static void destroyAndAssertTimersEnd(ComponentController<?, ?> screen, Set<Thread> before) {
        screen.destroy();
        for (Thread t : timers()) {
            // Threads alive before the snapshot are not waited for.
            if (!before.contains(t)) {
                waitFor(() -> {
                    System.gc(); // a Timer the screen replaced by a newer one ends once collected
                    return !t.isAlive();
                });
            }
        }
    }
}
