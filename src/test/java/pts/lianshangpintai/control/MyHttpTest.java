/*
 * Checks MyHttp's GET and POST helpers in two settings. The first is a throwaway HttpServer on a
 * free local port that echoes each request back. The second is an unresolvable host and a closed
 * port. Successful replies and 404 replies must return their text without any toast. The two
 * failure kinds must return empty text (POST) or null (GET) and show different toasts, which are
 * counted after the main looper is idled.
 */
package pts.lianshangpintai.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyHttpTest {

    /**
     * One instance on the Robolectric application context serves every request in each test.
     */
    private final MyHttp http = new MyHttp(RuntimeEnvironment.getApplication());

    @Test
    public void getAndPostAreAnsweredByALocalServer() throws Exception {
        // answers a GET with its query (in gbk) and a POST with its form body
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The GET reply is the query encoded in gbk, so the equality checks below hold only if
            // obtainData decodes the body as gbk; getQuery has already undone the URL encoding.
            byte[] body = exchange.getRequestMethod().equals("GET") ? exchange.getRequestURI().getQuery().getBytes("gbk")
                    : exchange.getRequestBody().readAllBytes();
            // /no.php still sends its body with the 404, so the empty result expected for it shows
            // that the body of a non-200 reply is dropped.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/no.php") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("appkey=611&type=1", http.obtainData(url + "/product.php?appkey=611&type=1"));
            // Encoded in gbk this is 1 + 1500 × 2 = 3001 bytes, so the character at bytes 1999 and
            // 2000 is split by the first read.
            String text = "a" + "中".repeat(1500); // a character's two bytes on each side of a 2000-byte read
            assertEquals(text, http.obtainData(url + "/product.php?" + URLEncoder.encode(text, "utf-8")));
            assertEquals("appkey=611&name=张三", http.obtainDataForPost(url + "/login.php", "appkey=611&name=张三"));
            assertEquals("", http.obtainDataForPost(url + "/no.php", "appkey=611"));
            // Toasts are posted to the main looper, so it is drained before they are counted.
            ShadowLooper.idleMainLooper();
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unknownHostAndRefusedConnectionGiveTheirToasts() throws Exception {
        assertEquals("", http.obtainDataForPost("http://no-such-host.invalid/login.php", "appkey=611"));
        ShadowLooper.idleMainLooper();
        assertEquals("请检查你的网络！", ShadowToast.getTextOfLatestToast());

        int closedPort;
        // Binding port 0 and closing the socket at once yields a port with nothing listening, so
        // the connection is refused rather than the host being unresolved.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("", http.obtainDataForPost("http://127.0.0.1:" + closedPort + "/login.php", "appkey=611"));
        ShadowLooper.idleMainLooper();
        assertEquals("网络不给力！", ShadowToast.getTextOfLatestToast());
        // GET returns null, with the same toast
        assertNull(http.obtainData("http://127.0.0.1:" + closedPort + "/login.php"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("网络不给力！", ShadowToast.getTextOfLatestToast());
    }
}
