/*
 * Runs the member screens end to end in Robolectric against the server JobTest provides. It covers
 * editing company and phone, the checks and refusals on the edit and forgot-password forms, and a
 * password reset with the code the server issued followed by a login. It also covers the two
 * collection lists. Server replies arrive off the main thread, so every check on them goes through
 * waitFor. Screens that start timers are destroyed through destroyAndAssertTimersEnd, given the
 * thread set taken before the click.
 */
package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pts.lianshangpintai.JobTest;
import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.UserInfoBean;
import pts.lianshangpintai.namespace1031.R;

/** Member edit, forgot password, shop and product collections. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest extends JobTest {

    /**
     * Reads a TextView's text by id under any view, so it works on list rows built by an adapter
     * as well as on screens.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Polls until the newest toast equals the message, since it is shown only after the server's
     * reply comes back.
     */
    static void waitToast(String message) {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * setup takes the activity through create, start and resume, so its onCreate requests have
     * already been sent when this returns.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The company name is filled only after the user info request returns, so a non-empty value
     * marks the member centre as loaded.
     */
    static MainActivity memberCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.tv_member_content_companyname) != null
                && text(main, R.id.tv_member_content_companyname).length() > 0);
        return main;
    }

    @Test
    public void editedCompanyReachesMemberCentre() {
        String token = login();
        MainActivity main = memberCentre();
        assertEquals("连商演示", text(main, R.id.tv_member_content_companyname));
        click(main, R.id.center_linea);
        // The edit screen is started for a result. Its intent is reused below, both to build the
        // edit screen and to deliver the result back.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(403, started.requestCode);
        ActivityController<MemberEditActivity> c = Robolectric.buildActivity(MemberEditActivity.class,
                started.intent).setup();
        MemberEditActivity edit = c.get();
        assertEquals("demo01", text(edit, R.id.tv_member_edit_id));
        assertEquals("13800138000", text(edit, R.id.edit_member_edit_tel));
        type(edit, R.id.edit_member_edit_company, "连商新公司");
        type(edit, R.id.edit_member_edit_tel, "15800138000");
        // Threads are captured before the save so destroyAndAssertTimersEnd can compare against
        // what the save started.
        Set<Thread> before = timers();
        click(edit, R.id.btn_member_edit_save);
        waitFor(edit::isFinishing);
        destroyAndAssertTimersEnd(c, before);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Hands the edit screen's result intent back to the main screen, whose company name must
        // then show the new value.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("连商新公司", text(main, R.id.tv_member_content_companyname));
        // Asks the server directly with the login token, so the check covers what was stored, not
        // only what the screen shows.
        UserInfoBean info = ParseData.parseUserInfo(new MyHttp(main).obtainDataForPost(Interfaces.URL_USERINFO,
                "appkey=" + Interfaces.appKey + "&token=" + token));
        assertEquals("连商新公司", info.getUname());
        assertEquals("15800138000", info.getTel());
    }

    @Test
    public void phoneAndPasswordChecksAndServerRefusals() {
        // An empty phone fails the first check, and each following value passes one more check.
        // Ten digits fails the length, an 11-digit number starting with 12 fails the format, and a
        // valid one reaches the server.
        Intent intent = new Intent().putExtra("id", "demo01").putExtra("company", "连商演示").putExtra("tel", "");
        MemberEditActivity edit = open(MemberEditActivity.class, intent);
        click(edit, R.id.btn_member_edit_save);
        assertEquals("手机,不能为空！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_member_edit_tel, "1380013800");
        click(edit, R.id.btn_member_edit_save);
        assertEquals("手机号必须是11位！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_member_edit_tel, "12800138000");
        click(edit, R.id.btn_member_edit_save);
        assertEquals("请输入正确格式的号码！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_member_edit_tel, "13800138000");
        click(edit, R.id.btn_member_edit_save); // no login: the server refuses
        waitToast("请先登录！");
        assertFalse(edit.isFinishing());

        FrogetPwd pwd = open(FrogetPwd.class, new Intent());
        type(pwd, R.id.edit_forget_tel, "138");
        click(pwd, R.id.btn_forget_code);
        assertEquals("手机号必须是11位！", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edit_forget_tel, "13800138000");
        type(pwd, R.id.edit_forget_password, "12345");
        click(pwd, R.id.btn_forget_commit);
        // Both failures are joined into one toast: the empty code and the five-character password.
        assertEquals("验证码,不能为空！密码不能少于6位！", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edit_forget_tel, "13700137000");
        click(pwd, R.id.btn_forget_code);
        // A well-formed but unregistered number passes the local checks and is refused by the
        // server.
        waitToast("该手机号未注册！");
    }

    @Test
    public void forgottenPasswordResetWithIssuedCodeThenLogsIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.forget) != null);
        click(main, R.id.forget);
        ActivityController<FrogetPwd> c = Robolectric.buildActivity(FrogetPwd.class,
                shadowOf(main).getNextStartedActivity()).setup();
        FrogetPwd pwd = c.get();
        type(pwd, R.id.edit_forget_tel, "13800138000");
        click(pwd, R.id.btn_forget_code);
        waitToast("验证码已发送！");
        String code = server.smsCode("13800138000");
        // Picks a code that surely differs from the issued one, whatever it is, so the wrong-code
        // path is taken first.
        type(pwd, R.id.edit_forget_code, code.equals("000000") ? "111111" : "000000");
        type(pwd, R.id.edit_forget_password, "654321");
        click(pwd, R.id.btn_forget_commit);
        waitToast("验证码错误！");
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.edit_forget_code, code);
        Set<Thread> before = timers();
        click(pwd, R.id.btn_forget_commit);
        waitFor(pwd::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        destroyAndAssertTimersEnd(c, before);

        // The old demo password must now fail and the new one succeed, which shows the reset
        // reached the server.
        type(main, R.id.edit_member_login_id, DEMO_NAME);
        type(main, R.id.edit_member_login_password, DEMO_PASSWORD);
        click(main, R.id.btn_login);
        waitToast("用户名或密码错误！");
        type(main, R.id.edit_member_login_password, "654321");
        click(main, R.id.btn_login);
        waitFor(() -> main.findViewById(R.id.tv_member_content_id) != null
                && text(main, R.id.tv_member_content_id).equals(DEMO_NAME));
    }

    @Test
    public void collectionsListTheAccountsRowsAndRefuseUnknownToken() {
        login();
        MainActivity main = memberCentre();
        ListView menu = main.findViewById(R.id.listview_member_content);
        // Positions 2 and 3 of the member menu open the shop and product collections.
        menu.performItemClick(null, 2, 2);
        ShopCollectActivity shops = open(ShopCollectActivity.class, shadowOf(main).getNextStartedActivity());
        ListAdapter rows = list(shops, R.id.listview_collect);
        assertEquals(2, rows.getCount());
        View row = rows.getView(0, null, null);
        assertEquals("连商旗舰店", text(row, R.id.tv_item_shop_collect_name));
        assertEquals("地址:北京市朝阳区建国路88号", text(row, R.id.tv_item_shop_collect_address));
        assertEquals("电话:01065880000", text(row, R.id.tv_item_shop_collect_tel));
        assertEquals("连商便利店", text(rows.getView(1, null, null), R.id.tv_item_shop_collect_name));

        menu.performItemClick(null, 3, 3);
        Set<Thread> before = timers();
        ActivityController<ProductCollectActivity> c = Robolectric.buildActivity(ProductCollectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        rows = list(c.get(), R.id.listview_collect);
        assertEquals(2, rows.getCount());
        row = rows.getView(0, null, null);
        assertEquals("连商有机大米", text(row, R.id.tv_item_pdc_collect_name));
        assertEquals("￥59.00", text(row, R.id.tv_item_pdc_collect_price));
        assertEquals("原价:￥79.00", text(row, R.id.tv_item_pdc_collect_price_yj));
        assertEquals("新鲜土鸡蛋", text(rows.getView(1, null, null), R.id.tv_item_pdc_collect_name));
        destroyAndAssertTimersEnd(c, before);

        // An unknown saved token makes both collection screens show the expired-login toast. The
        // reset between them keeps the first toast from satisfying the second wait.
        new SaveInfoService(main).saveData("token", "unknown");
        open(ShopCollectActivity.class, new Intent());
        waitToast("登录已失效，请重新登录！");
        ShadowToast.reset();
        open(ProductCollectActivity.class, new Intent());
        waitToast("登录已失效，请重新登录！");
    }

    /**
     * The adapter is set only once the list request returns, so this waits for it before handing
     * it back.
     */
    static ListAdapter list(Activity a, int id) {
        ListView list = a.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter();
    }
}
