/*
 * Drives the address screens end to end against the shop server that JobTest starts for each test:
 * the address manager, the edit and add screen, the area picker, the city list, and checkout's
 * address select and add screens. A test builds one screen, reads the intent that screen started,
 * and builds the next screen from that intent. Picker results go back to the calling screen
 * through answer. Background loads are awaited with waitFor. A screen that starts Timer threads is
 * destroyed through destroyAndAssertTimersEnd, using a snapshot taken by timers before the work
 * began. Server-side effects are checked by fetching the raw address list with the saved token
 * through addresses.
 */
package pts.lianshangpintai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pts.lianshangpintai.AccountJobTest.clickForToast;
import static pts.lianshangpintai.AccountJobTest.clickRow;
import static pts.lianshangpintai.AccountJobTest.saved;
import static pts.lianshangpintai.AccountJobTest.text;
import static pts.lianshangpintai.AccountJobTest.type;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pts.lianshangpintai.control.MyHttp;
import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.namespace.CityListActivity;
import pts.lianshangpintai.namespace.LoginUpdateAddressActivity;
import pts.lianshangpintai.namespace.LogisticCitySelectActivity;
import pts.lianshangpintai.namespace.LogisticManagerActivity;
import pts.lianshangpintai.namespace.MemberSureOrderAddressAddActivity;
import pts.lianshangpintai.namespace.MemberSureOrderAddressSelectActivity;
import pts.lianshangpintai.namespace1031.R;

/** Address jobs: address manager, area picker, city list, checkout's address select and add. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest extends JobTest {

    @Test
    public void addressManagerListsDeletesAddsAndEdits() {
        // A login is needed first, because the manager loads the list with the saved token.
        login();
        ActivityController<LogisticManagerActivity> c = Robolectric.buildActivity(LogisticManagerActivity.class).setup();
        LogisticManagerActivity m = c.get();
        // The test holds until exactly two rows are loaded: the demo account's addresses, with 张三
        // first and 李四 second.
        ListView lv = list(m, R.id.listview_logistics_manager, 2);
        assertEquals("张三", rowText(lv, 0, R.id.tv_item_logistic_name));
        assertEquals("13800138000", rowText(lv, 0, R.id.tv_item_logistic_tel));
        assertEquals("北京市朝阳区建国路88号", rowText(lv, 0, R.id.tv_item_logistic_address));

        // With no row checked, delete only shows this toast.
        assertEquals("请选择要删除的地址!", clickForToast(m, R.id.btn_logistics_manager_delete));
        // getView with a null convertView builds a new row, so this click must reach state held by
        // the adapter for the delete to act on row 1 (李四).
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.check_item_logistic).performClick();
        assertEquals("删除地址成功！", clickForToast(m, R.id.btn_logistics_manager_delete));
        // The list reloads in the background after the delete, so the test waits for the count
        // instead of checking it at once.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(!addresses().contains("李四"));

        m.findViewById(R.id.btn_logistics_manager_new).performClick();
        Intent add = shadowOf(m).getNextStartedActivity();
        // The default passed here is false, so the check fails if the new button leaves the extra
        // out.
        assertTrue(add.getBooleanExtra("isadd", false));
        // Building the edit screen from the started intent carries the isadd extra into it.
        ActivityController<LoginUpdateAddressActivity> e = Robolectric.buildActivity(LoginUpdateAddressActivity.class,
                add).setup();
        LoginUpdateAddressActivity edit = e.get();
        fillAddress(edit, "赵六", "17800001111", "北京市朝阳区望京街1号", "100102");
        pickArea(edit);
        assertEquals("北京市北京市朝阳区", text(edit, R.id.tv_logistic_edit_area));
        // This snapshot is taken just before the save, so only Timer threads started by the save
        // and later are waited on.
        Set<Thread> before = timers();
        assertEquals("添加地址成功！", clickForToast(edit, R.id.btn_logistic_edit_sure));
        // A successful add finishes the edit screen by the time the toast shows.
        assertTrue(edit.isFinishing());
        destroyAndAssertTimersEnd(e, before);
        before = timers();
        // A pause then resume is the lifecycle the manager goes through on return from the edit
        // screen, and the list refreshes to two rows. The snapshot just above makes the final
        // timer check cover this reload.
        c.pause().resume();
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // 李四 was deleted, so the new 赵六 follows 张三 at position 1.
        assertEquals("赵六", rowText(lv, 1, R.id.tv_item_logistic_name));

        clickRow(lv, 0);
        Intent open = shadowOf(m).getNextStartedActivity();
        // The default passed here is true, so a missing extra fails the check, just as it does for
        // the add path.
        assertTrue(!open.getBooleanExtra("isadd", true));
        ActivityController<LoginUpdateAddressActivity> e2 = Robolectric.buildActivity(LoginUpdateAddressActivity.class,
                open).setup();
        LoginUpdateAddressActivity edit2 = e2.get();
        // The fields fill in only after a background load, so the postal code is awaited as a sign
        // that the other fields are set too.
        waitFor(() -> text(edit2, R.id.edit_logistic_edit_postal).equals("100022"));
        assertEquals("张三", text(edit2, R.id.edit_logistic_edit_receive));
        assertEquals("13800138000", text(edit2, R.id.edit_logistic_edit_tel));
        assertEquals("北京市北京市朝阳区", text(edit2, R.id.tv_logistic_edit_area));
        type(edit2, R.id.edit_logistic_edit_address, "北京市朝阳区建国路99号");
        assertEquals("修改地址成功！", clickForToast(edit2, R.id.btn_logistic_edit_sure));
        // The edit is checked on the server side by finding the new street number in the raw list.
        assertTrue(addresses().contains("建国路99号"));
        // edit2 is destroyed first, because the next check waits on every Timer thread started
        // since the second snapshot, and edit2's threads are among them.
        e2.destroy();
        destroyAndAssertTimersEnd(c, before);
    }

    @Test
    public void areaPickerOpensAndClosesLevelsAndAnswers() {
        login();
        // The edit screen is built without extras; it is used only as the caller for the picker.
        LoginUpdateAddressActivity edit = Robolectric.buildActivity(LoginUpdateAddressActivity.class).setup().get();
        LogisticCitySelectActivity picker = openPicker(edit);
        ListView lv = picker.findViewById(R.id.listview_citylist);
        // There are three top-level rows, and row 1 is 广东省, shown closed with a + mark.
        assertEquals("广东省", rowText(lv, 1, R.id.tv_item_tree_content));
        assertEquals("+", rowText(lv, 1, R.id.tv_item_tree_mark));
        // Confirming before anything is chosen gives this toast and does not finish the picker.
        assertEquals("省份,没有选择", clickForToast(picker, R.id.btn_logistics_cityselect_sure));

        clickRow(lv, 1);
        // Opening 广东省 inserts its two cities under it, so the row count goes from 3 to 5 and 深圳市
        // lands at position 3.
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals("-", rowText(lv, 1, R.id.tv_item_tree_mark));
        assertEquals("深圳市", rowText(lv, 3, R.id.tv_item_tree_content));
        // The chosen path is shown in the address text, which is updated in the background.
        waitFor(() -> text(picker, R.id.tv_logistics_cityselect_address).equals("广东省"));
        clickRow(lv, 3);
        assertEquals("福田区", rowText(lv, 5, R.id.tv_item_tree_content));
        // A deeper level is indented further, so the district row has more left padding than the
        // city row.
        assertTrue(lv.getAdapter().getView(5, null, lv).getPaddingLeft()
                > lv.getAdapter().getView(3, null, lv).getPaddingLeft());
        clickRow(lv, 5);
        waitFor(() -> text(picker, R.id.tv_logistics_cityselect_address).equals("广东省深圳市福田区"));
        // Closing the province removes its cities and the open district level too, which takes the
        // list back to the three top rows.
        clickRow(lv, 1);
        assertEquals(3, lv.getAdapter().getCount());

        picker.findViewById(R.id.btn_logistics_cityselect_sure).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The ids are joined with / so that one assert checks all three: province 5, city 7, area
        // 11.
        assertEquals("5/7/11", result.getStringExtra("sheng_id") + "/" + result.getStringExtra("city_id") + "/"
                + result.getStringExtra("area_id"));
        answer(edit, picker);
        assertEquals("广东省深圳市福田区", text(edit, R.id.tv_logistic_edit_area));

        LogisticCitySelectActivity cancel = openPicker(edit);
        // Cancel still finishes with a result, but with an empty sheng_id.
        cancel.findViewById(R.id.btn_logistics_cityselect_cancle).performClick();
        assertEquals("", shadowOf(cancel).getResultIntent().getStringExtra("sheng_id"));
        answer(edit, cancel);
        // The earlier area stays after a cancelled pick.
        assertEquals("广东省深圳市福田区", text(edit, R.id.tv_logistic_edit_area));
    }

    @Test
    public void cityListSearchesAndAnswers() {
        // The city list needs no login.
        CityListActivity a = Robolectric.buildActivity(CityListActivity.class).setup().get();
        ListView lv = list(a, R.id.listview_citylist, 5);
        assertEquals("深圳市", rowText(lv, 2, R.id.tv_item_city_name));
        assertEquals("广东省", rowText(lv, 2, R.id.tv_item_city_province));
        type(a, R.id.edit_search, "杭");
        a.findViewById(R.id.btn_search).performClick();
        // Searching for 杭 selects the first matching row, 杭州市 at position 3, and does not filter
        // the list.
        assertEquals(3, lv.getSelectedItemPosition());
        clickRow(lv, 3);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A tapped city returns its id and name, here 13 and 杭州市 joined together.
        assertEquals("13杭州市", shadowOf(a).getResultIntent().getStringExtra("id")
                + shadowOf(a).getResultIntent().getStringExtra("city"));

        CityListActivity all = Robolectric.buildActivity(CityListActivity.class).setup().get();
        all.findViewById(R.id.btn_citylist_whole).performClick();
        // The whole-area button returns the id -1 with the name 全部.
        assertEquals("-1全部", shadowOf(all).getResultIntent().getStringExtra("id")
                + shadowOf(all).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void checkoutSelectsAndAddsAddresses() {
        login();
        // The snapshot is taken before the select screen is built, so its list-loading Timer
        // threads are covered.
        Set<Thread> before = timers();
        ActivityController<MemberSureOrderAddressSelectActivity> sc = Robolectric.buildActivity(
                MemberSureOrderAddressSelectActivity.class).setup();
        MemberSureOrderAddressSelectActivity s = sc.get();
        ListView lv = list(s, R.id.listview_logistics_manager, 2);
        // The select screen reuses the manager layout but hides delete.
        assertEquals(View.GONE, s.findViewById(R.id.btn_logistics_manager_delete).getVisibility());
        assertEquals("13912345678", rowText(lv, 1, R.id.tv_item_address_tel));
        clickRow(lv, 1);
        assertTrue(s.isFinishing());
        Intent picked = shadowOf(s).getResultIntent();
        // Row 1 is 李四, id 2, and all four returned fields are joined for a single compare.
        assertEquals("2李四13912345678北京市朝阳区光华路9号", picked.getStringExtra("address_id")
                + picked.getStringExtra("address_name") + picked.getStringExtra("address_tel")
                + picked.getStringExtra("address_address"));
        destroyAndAssertTimersEnd(sc, before);

        ActivityController<MemberSureOrderAddressAddActivity> ac = Robolectric.buildActivity(
                MemberSureOrderAddressAddActivity.class).setup();
        MemberSureOrderAddressAddActivity add = ac.get();
        fillAddress(add, "孙七", "19611112222", "北京市朝阳区酒仙桥路2号", "100015");
        pickArea(add);
        // The snapshot is taken after pickArea, so only threads started by the save are waited on.
        before = timers();
        assertEquals("添加地址成功！", clickForToast(add, R.id.btn_logistic_edit_sure));
        // Unlike the edit screen, the add screen finishes some time after the toast, so the test
        // waits for it.
        waitFor(add::isFinishing);
        destroyAndAssertTimersEnd(ac, before);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The default passed here is false, so this checks that the add screen really reports
        // success to checkout.
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("addsuccess", false));
        assertTrue(addresses().contains("孙七"));
    }

    /** The address screens' input checks, and the server refusing an expired token. */
    @Test
    public void addressChecksAndRefusal() {
        // The screen is built before login, so its save is refused with a login toast.
        LoginUpdateAddressActivity edit = Robolectric.buildActivity(LoginUpdateAddressActivity.class).setup().get();
        assertEquals("请先登录帐号！", clickForToast(edit, R.id.btn_logistic_edit_sure));
        login();
        Activity add = Robolectric.buildActivity(MemberSureOrderAddressAddActivity.class).setup().get();
        // The edit and add screens apply the same input checks and messages.
        for (Activity a : new Activity[] { edit, add }) {
            // With every field empty, all five field names are listed in a single message.
            assertEquals("姓名,手机号,所在地区,详细地址,邮编,不能为空！", clickForToast(a, R.id.btn_logistic_edit_sure));
            // The area is still unset, the phone has 10 digits and the code has 5, so three
            // messages are joined in one toast.
            fillAddress(a, "张三", "1380013800", "建国路1号", "10002");
            assertEquals("所在地区,不能为空！手机号必须是11位！请输入正确格式的邮编！",
                    clickForToast(a, R.id.btn_logistic_edit_sure));
            // The phone has 11 digits but is still refused for its format, and the 6-digit code
            // starting with 0 is refused too.
            fillAddress(a, "张三", "12345678901", "建国路1号", "012345");
            assertEquals("所在地区,不能为空！请输入正确格式的号码！请输入正确格式的邮编！",
                    clickForToast(a, R.id.btn_logistic_edit_sure));
        }

        // The saved token is replaced with one the server refuses, so the manager's list load gets
        // the expired-login reply.
        new SaveInfoService(edit).saveData("token", "expired");
        // Clearing toasts first makes the wait below see only the toast from this new screen.
        ShadowToast.reset();
        Robolectric.buildActivity(LogisticManagerActivity.class).setup();
        waitFor(() -> "登录已失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
    }

    static ListView list(Activity a, int id, int count) {
        ListView lv = a.findViewById(id);
        // The adapter may still be null right after setup, so it is checked before the count. The
        // test passes only on an exact count.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    static String rowText(ListView lv, int pos, int id) {
        // The row is built fresh through getView with a null convertView. The view found by id
        // must be a TextView, or the cast fails.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    /** Opens the area picker from an address screen and returns the picker, its rows loaded. */
    static LogisticCitySelectActivity openPicker(Activity a) {
        a.findViewById(R.id.tv_logistic_edit_area).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The area label asks for the picker with request code 401; answer later returns its
        // result under that request.
        assertEquals(401, started.requestCode);
        LogisticCitySelectActivity picker = Robolectric
                .buildActivity(LogisticCitySelectActivity.class, started.intent).setup().get();
        // The picker is returned only after its three top-level rows have loaded.
        list(picker, R.id.listview_citylist, 3);
        return picker;
    }

    /** Picks 北京市/北京市/朝阳区 in the picker and hands its answer back to the address screen. */
    static void pickArea(Activity a) {
        LogisticCitySelectActivity picker = openPicker(a);
        ListView lv = picker.findViewById(R.id.listview_citylist);
        // Each click opens the row just clicked, so the next level's first entry appears right
        // below it: 北京市 at 0, its city at 1, then 朝阳区 at 2.
        clickRow(lv, 0);
        clickRow(lv, 1);
        clickRow(lv, 2);
        waitFor(() -> text(picker, R.id.tv_logistics_cityselect_address).equals("北京市北京市朝阳区"));
        picker.findViewById(R.id.btn_logistics_cityselect_sure).performClick();
        answer(a, picker);
    }

    static void answer(Activity a, Activity picker) {
        // receiveResult is only valid once the picker has finished, so the test asserts that
        // first.
        assertTrue(picker.isFinishing());
        // The picker's own intent identifies the request that started it, which lets the address
        // screen's result handler get this code and data.
        shadowOf(a).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    static String addresses() {
        // Returns the raw response text; tests only look for substrings in it.
        return new MyHttp(RuntimeEnvironment.getApplication()).obtainDataForPost(
                Interfaces.URL_LOGISTIC_ADDRESS_LIST, "appkey=611&page=0&token=" + saved("token"));
    }

    static void fillAddress(Activity a, String name, String tel, String address, String code) {
        // The same four field ids are used on both the edit and the add screens, so fillAddress
        // works for either.
        type(a, R.id.edit_logistic_edit_receive, name);
        type(a, R.id.edit_logistic_edit_tel, tel);
        type(a, R.id.edit_logistic_edit_address, address);
        type(a, R.id.edit_logistic_edit_postal, code);
    }
}
