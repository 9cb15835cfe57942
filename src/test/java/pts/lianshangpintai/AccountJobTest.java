/*
 * Drives the account screens end to end under Robolectric: log in, auto login, register from two
 * screens, the member centre menu, log out, portrait upload, input checks and the about page. Each
 * test acts on real views, then polls with waitFor until the screen, a toast or the values kept by
 * SaveInfoService change. Several tests also query the server directly through MyHttp to confirm
 * the change. Tests that start timer work take a set of threads first and pass it, with the
 * controller, to destroyAndAssertTimersEnd.
 */
package pts.lianshangpintai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pts.lianshangpintai.control.MDCode;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.namespace.AboutUsActivity;
import pts.lianshangpintai.namespace.ActivityLogin;
import pts.lianshangpintai.namespace.ActivityRegister;
import pts.lianshangpintai.namespace.LogisticManagerActivity;
import pts.lianshangpintai.namespace.MainActivity;
import pts.lianshangpintai.namespace.MemberShoppingCartActivity;
import pts.lianshangpintai.namespace.MyOrderActivity;
import pts.lianshangpintai.namespace.ProductCollectActivity;
import pts.lianshangpintai.namespace.ShopCollectActivity;
import pts.lianshangpintai.namespace1031.R;

/** Account jobs: log in, register, member centre, portrait. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends JobTest {

    /**
     * Reads a stored value the way the app does, through a SaveInfoService on the application
     * context, so tests can check name, password and token after a screen writes them.
     */
    static String saved(String key) {
        return new SaveInfoService(RuntimeEnvironment.getApplication()).getData(key);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns "" instead of failing when the view is not on screen yet, so waitFor conditions can
     * poll screens that are still being built.
     */
    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a button and idles until a new toast shows; returns its text. */
    static String clickForToast(Activity a, int id) {
        // Clearing toasts first keeps toast() null until the click produces a new one, so an older
        // toast cannot satisfy the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> toast() != null);
        return toast();
    }

    static void clickRow(ListView lv, int pos) {
        // Builds the row view from the adapter and clicks it with position and id both equal to
        // pos, which fires the list's item listener the way a tap would.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** Picks row pos of the MyListDiaLog on screen, checking its title. */
    static void pickInDialog(String title, int pos) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) d.findViewById(R.id.tv_dialog_mylist_title)).getText().toString());
        clickRow((ListView) d.findViewById(R.id.listview_dialog_mylist), pos);
        // The dialog must close itself once a row is picked.
        assertTrue(!d.isShowing());
    }

    static MainActivity memberTab() {
        return memberTab(Robolectric.buildActivity(MainActivity.class).setup());
    }

    static MainActivity memberTab(ActivityController<MainActivity> c) {
        MainActivity main = c.get();
        // Accepts either btn_login or btn_exit as the sign that the tab is on screen.
        waitFor(() -> main.findViewById(R.id.btn_login) != null || main.findViewById(R.id.btn_exit) != null);
        return main;
    }

    @Test
    public void logInOnMemberTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = memberTab(c);
        // With both fields empty, the check lists each missing field before "不能为空！".
        assertEquals("账号,密码,不能为空！", clickForToast(main, R.id.btn_login));
        type(main, R.id.edit_member_login_id, DEMO_NAME);
        // Pausing and resuming must keep the login form and the typed account name, which is
        // checked after idling the main looper.
        c.pause().resume(); // 回到本页：登录表单和输入都还在
        ShadowLooper.idleMainLooper();
        assertEquals(DEMO_NAME, text(main, R.id.edit_member_login_id));
        type(main, R.id.edit_member_login_password, "654321");
        assertEquals("用户名或密码错误！", clickForToast(main, R.id.btn_login));

        type(main, R.id.edit_member_login_password, DEMO_PASSWORD);
        // The thread set is taken just before the click that starts the login work.
        Set<Thread> before = timers();
        main.findViewById(R.id.btn_login).performClick();
        waitFor(() -> text(main, R.id.tv_member_content_companyname).equals("连商演示"));
        assertEquals(DEMO_NAME, text(main, R.id.tv_member_content_id));
        assertEquals(DEMO_NAME, saved("name"));
        assertEquals(DEMO_PASSWORD, saved("password"));
        // A successful login saves the name, the raw password and a 32-character token.
        assertEquals(32, saved("token").length());
        destroyAndAssertTimersEnd(c, before);
    }

    @Test
    public void logInOnActivityLoginThenAutoLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class)
                .putExtra("isremeituangou", -1).putExtra("isremeituangou_1", -1);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        type(login, R.id.edit_member_login_id, DEMO_NAME);
        assertEquals("密码,不能为空！", clickForToast(login, R.id.btn_login));
        type(login, R.id.edit_member_login_password, "654321");
        assertEquals("用户名或密码错误！", clickForToast(login, R.id.btn_login));
        type(login, R.id.edit_member_login_password, DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !saved("token").isEmpty());
        // After a login on this screen, the next started activity must be MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // 已保存账号、密码和token：打开即自动登录，然后关闭
        Set<Thread> before = timers();
        ActivityController<ActivityLogin> auto = Robolectric.buildActivity(ActivityLogin.class).setup();
        assertEquals(DEMO_PASSWORD, text(auto.get(), R.id.edit_member_login_password));
        waitFor(auto.get()::isFinishing);
        destroyAndAssertTimersEnd(auto, before);
    }

    @Test
    public void registerOnMemberTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = memberTab(c);
        main.findViewById(R.id.btn_register).performClick();
        waitFor(() -> main.findViewById(R.id.tv_member_register_type) != null);
        main.findViewById(R.id.tv_member_register_type).performClick();
        pickInDialog("选择类型", 1);
        assertEquals("商家", text(main, R.id.tv_member_register_type));
        type(main, R.id.edit_member_register_id, "shop001");
        type(main, R.id.edit_member_register_password, "abcdef");
        type(main, R.id.edit_member_register_tel, "17712345678");
        // The & in the company name must survive the round trip, because the member centre later
        // has to show the same text.
        type(main, R.id.edit_member_register_company, "新&店铺");
        Set<Thread> before = timers();
        main.findViewById(R.id.btn_register).performClick();
        waitFor(() -> text(main, R.id.tv_member_content_companyname).equals("新&店铺"));
        assertEquals("shop001", text(main, R.id.tv_member_content_id));
        assertEquals(32, saved("token").length());
        destroyAndAssertTimersEnd(c, before);
    }

    @Test
    public void registerOnActivityRegister() {
        ActivityController<ActivityRegister> c = Robolectric.buildActivity(ActivityRegister.class).setup();
        ActivityRegister reg = c.get();
        reg.findViewById(R.id.tv_member_register_type).performClick();
        pickInDialog("选择类型", 0);
        assertEquals("普通会员", text(reg, R.id.tv_member_register_type));
        type(reg, R.id.edit_member_register_id, DEMO_NAME);
        // The password contains & and =. The later direct login, using the MD5 of this exact text,
        // shows it was stored unchanged.
        type(reg, R.id.edit_member_register_password, "abc&d=f");
        type(reg, R.id.edit_member_register_tel, "19912345678");
        type(reg, R.id.edit_member_register_company, "新会员");
        // DEMO_NAME is already taken, so the first attempt must fail with this toast before a free
        // name is typed.
        assertEquals("该用户名已被注册！", clickForToast(reg, R.id.btn_register));
        type(reg, R.id.edit_member_register_id, "member01");
        Set<Thread> before = timers();
        reg.findViewById(R.id.btn_register).performClick();
        waitFor(reg::isFinishing);
        assertEquals("member01", saved("name"));
        assertEquals(32, saved("token").length());
        String login = new MyHttp(reg).obtainDataForPost(Interfaces.URL_LOGIN,
                "appkey=611&name=member01&password=" + MDCode.getMd5Value("abc&d=f"));
        assertTrue(login, login.contains("token"));
        destroyAndAssertTimersEnd(c, before);
    }

    @Test
    public void memberCentreOpensItsScreensAndLogsOut() {
        String token = login();
        MainActivity main = memberTab();
        waitFor(() -> text(main, R.id.tv_member_content_companyname).equals("连商演示"));
        ListView menu = main.findViewById(R.id.listview_member_content);
        Class<?>[] screens = { MemberShoppingCartActivity.class, MyOrderActivity.class, ShopCollectActivity.class,
                ProductCollectActivity.class, LogisticManagerActivity.class };
        String[] titles = { "购物车", "我的订单", "店铺收藏", "产品收藏", "收货地址" };
        // The menu has exactly five rows; row i must carry titles[i], and clicking it must start
        // screens[i].
        assertEquals(5, menu.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_item_member_content)).getText().toString());
            clickRow(menu, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.findViewById(R.id.btn_exit).performClick();
        waitFor(() -> main.findViewById(R.id.edit_member_login_id) != null);
        // Logging out clears the saved token, and the server no longer accepts the old one.
        assertEquals("", saved("token"));
        String info = new MyHttp(main).obtainDataForPost(Interfaces.URL_USERINFO, "appkey=611&token=" + token);
        assertTrue(info, info.contains("登录已失效"));
    }

    @Test
    public void portraitFromCameraIsShownAndUploaded() throws Exception {
        String token = login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> text(main, R.id.tv_member_content_id).equals(DEMO_NAME));

        main.findViewById(R.id.image_member_content_portrait).performClick();
        pickInDialog("头像上传", 1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        // Row 1 opens the gallery with request code 402, and row 0 opens the camera with 401.
        assertEquals(402, gallery.requestCode);

        main.findViewById(R.id.image_member_content_portrait).performClick();
        pickInDialog("头像上传", 0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(401, camera.requestCode);
        // 相机把照片写到EXTRA_OUTPUT
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(out.getPath());
        assertEquals("portrait.jpeg", photo.getName());
        // No camera runs under Robolectric, so the test writes an 8 by 8 JPEG itself to the path
        // the app passed, whose file name must be portrait.jpeg.
        try (FileOutputStream os = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // User info is fetched before and after the upload; the two replies must differ, and the
        // new one must name a photo_demo01_ file.
        String before = new MyHttp(main).obtainDataForPost(Interfaces.URL_USERINFO, "appkey=611&token=" + token);

        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowToast.reset();
        // The camera result is delivered first, then the activity is paused and resumed before the
        // test waits for the success toast.
        controller.pause().resume();
        waitFor(() -> "修改头像成功！".equals(toast()));
        String after = new MyHttp(main).obtainDataForPost(Interfaces.URL_USERINFO, "appkey=611&token=" + token);
        assertNotEquals(before, after);
        assertTrue(after, after.contains("photo_demo01_"));
    }

    /** The input checks of both register screens, and an expired token reaching the member centre. */
    @Test
    public void registerChecksAndExpiredToken() {
        MainActivity main = memberTab();
        main.findViewById(R.id.btn_register).performClick();
        waitFor(() -> main.findViewById(R.id.tv_member_register_type) != null);
        Activity reg = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        // Both register screens, the one on the member tab and ActivityRegister, must give the
        // same three kinds of message.
        for (Activity a : new Activity[] { main, reg }) {
            assertEquals("账号,密码,手机,公司,不能为空！", clickForToast(a, R.id.btn_register));
            type(a, R.id.edit_member_register_id, "abc");
            type(a, R.id.edit_member_register_password, "12345");
            type(a, R.id.edit_member_register_tel, "138123456789");
            type(a, R.id.edit_member_register_company, "公司");
            // A 3-character account, 5-character password and 12-digit phone break all three
            // length rules at once, and the messages are joined without separators.
            assertEquals("账号不能少于6位！密码不能少于6位！手机号必须是11位！", clickForToast(a, R.id.btn_register));
            type(a, R.id.edit_member_register_id, "abcdef");
            type(a, R.id.edit_member_register_password, "123456");
            type(a, R.id.edit_member_register_tel, "12012345678");
            // "12012345678" has 11 digits but is still refused, so the phone check covers more
            // than length.
            assertEquals("请输入正确格式的号码！", clickForToast(a, R.id.btn_register));
        }

        // A saved token the server does not know must make the next member tab toast
        // "登录已失效，请重新登录！" and leave the account id blank.
        new SaveInfoService(main).saveData("token", "expired");
        ShadowToast.reset();
        MainActivity centre = memberTab();
        waitFor(() -> "登录已失效，请重新登录！".equals(toast()));
        assertEquals("", text(centre, R.id.tv_member_content_id));
    }

    @Test
    public void aboutUsShowsThePageText() {
        Set<Thread> before = timers();
        ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup();
        WebView web = c.get().findViewById(R.id.webview_aboutus);
        // Waits until the WebView has received HTML through loadDataWithBaseURL, then checks that
        // the about text appears in it.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("连商品台是连接商家与会员的购物平台"));
        destroyAndAssertTimersEnd(c, before);
    }
}
