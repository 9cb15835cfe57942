/*
 * Tests ParseData's public static parsers with JSON in single quotes. Well-formed replies must
 * fill each bean, including nested lists. The reflection tests then sweep every public parse
 * method for the shared rules: a reply with returns '0' keeps message and returns, text that is
 * not JSON gives null, and the empty string gives a blank result instead. Most field checks go
 * through eq, which joins getter values into one string. A missing value that yields null shows up
 * there as the text null and fails, so a getter meant to be blank must return the empty string.
 */
package pts.lianshangpintai.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pts.lianshangpintai.control.ParseData.*;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pts.lianshangpintai.data.*;

/** JSON in single quotes, which org.json accepts. */
@RunWith(RobolectricTestRunner.class)
public class ParseDataTest {

    @Test
    public void wellFormedJsonFillsAccountAndProductBeans() {
        // returns '1' fills the token and leaves the message null, not an empty string.
        LoginBean login = parseLogin("{'returns':'1','token':'tk'}");
        assertEquals("tk", login.getToken());
        assertNull(login.getMessage());
        assertEquals("tk2", parseRegister("{'returns':'1','token':'tk2'}").getToken());
        // The account fields sit under an info object, not at the top level.
        UserInfoBean user = parseUserInfo(
                "{'returns':'1','info':{'name':'n','uname':'公司','tel':'138','photo':'p.jpg'}}");
        // Joined: n + 公司 + 138 + p.jpg.
        eq("n公司138p.jpg", user.getName(), user.getUname(), user.getTel(), user.getPhoto());

        // One type with one subtype; the subtype has no subclass key.
        String types = "[{'id':'1','name':'衣服','num':'1','img':'i','subclass':[{'id':'2','name':'T恤','num':'0'}]}]";
        List<PdcTypeItemBean> pdcTypes = parsePdcType(types);
        eq("1衣服i", pdcTypes.get(0).getId(), pdcTypes.get(0).getName(), pdcTypes.get(0).getImg());
        assertEquals("T恤", pdcTypes.get(0).getList().get(0).getName());
        // A missing subclass gives an empty list, not null.
        assertTrue(pdcTypes.get(0).getList().get(0).getList().isEmpty());
        // parseNewsType reads the same shape into its own beans, nesting included.
        assertEquals("2", parseNewsType(types).get(0).getList().get(0).getId());

        PdcListBean list = parsePdcList("{'returns':'1','count':'1','rows':'10','product':[{'id':'5',"
                + "'name':'n','img':'i','shiyong':'s','renqi':'r','price':'9.9','company':'c','price_yj':'12'}]}");
        // count '1' and rows '10' join to 110.
        eq("110", list.getCount(), list.getRows());
        PdcListItemBean item = list.getList().get(0);
        eq("5nisr9.9c12", item.getId(), item.getName(), item.getImg(), item.getShiyong(), item.getRenqi(),
                item.getPrice(), item.getCompany(), item.getPrice_yj());

        // price_pifa is a string holding a JSON array in double quotes, so the parser must parse
        // it a second time. price_guige is read into getGuige_price, guige_list into getList and
        // buff into getList2.
        PdcDetailBean d = parsePdcDetail("{'returns':'1','id':'5','name':'n','price':'9.9','price_yj':'12',"
                + "'price_guige':'8','partner_id':'2','post':'10','price_pifa':'[{\"num\":\"10\",\"price\":\"8.5\"}]',"
                + "'photo_string':[{'img':'a','img_big':'b'}],'guige_list':[{'id':'7',"
                + "'pid':'5','name':'大','price':'11'}],"
                + "'buff':[{'id':'1','name':'颜色','array':[{'id':'2','name':'红'}]}]}");
        // 5 + n + 9.9 + 12 + 8 + 2 + 10 gives 5n9.9128210.
        eq("5n9.9128210", d.getId(), d.getName(), d.getPrice(), d.getPrice_yj(), d.getGuige_price(),
                d.getPartner_id(), d.getPost());
        eq("108.5", d.getList_pcs().get(0).getNum(), d.getList_pcs().get(0).getPrice());
        eq("ab", d.getList_photoItems().get(0).getImage(), d.getList_photoItems().get(0).getImg_big());
        // No key in the reply supplies this value; the parser sets it.
        assertEquals("规格", d.getGuige_name());
        PdcDetailBean spec = d.getList().get(0);
        eq("75大11", spec.getGuige_id(), spec.getGuige_pid(), spec.getGuige_name(), spec.getGuige_price());
        PdcDetailBean buff = d.getList2().get(0);
        eq("1颜色", buff.getGuige_title_id(), buff.getGuige_title());
        // Each value of a buff entry also carries its parent's id, which is the trailing 1.
        eq("2红1", buff.getList().get(0).getGuige_id(), buff.getList().get(0).getGuige_name(),
                buff.getList().get(0).getGuige_title_id());

        PdcCollectListItemBean c = parsePdcCollectList("{'returns':'1','count':'1','rows':'10',"
                + "'product':[{'id':'5','name':'n','img':'i','shiyong':'s','renqi':'r','price':'9','price_yj':'12'}]}")
                .getList_collectList().get(0);
        // price_yj of a collected product is read through getYj_price.
        eq("5nisr912", c.getId(), c.getName(), c.getImg(), c.getShiyong(), c.getRenqi(), c.getPrice(), c.getYj_price());

        PdcCommentListItemBean pc = parsePdcCommentList(
                "{'count':'1','rows':'10','array':[{'id':'1','name':'n','pinglun':'好','num':'5','time':'t'}]}")
                .getList().get(0);
        eq("1n好5t", pc.getId(), pc.getName(), pc.getPinglun(), pc.getNum(), pc.getTime());
        // Without an array key the comment list is null, not empty.
        assertNull(parsePdcCommentList("{'count':'0','rows':'10'}").getList());
    }

    @Test
    public void wellFormedJsonFillsNewsShopAndAddressBeans() {
        NewsListBean news = parseNewsList("{'returns':'1','count':'1','rows':'10',"
                + "'array':[{'id':'3','name':'n','photo':'p','time':'t','digest':'d'}]}");
        NewsListItemBean n = news.getList().get(0);
        eq("3nptd", n.getId(), n.getName(), n.getPhoto(), n.getTime(), n.getDigest());
        // The same holds for news: count '0' and no array give a null list.
        assertNull(parseNewsList("{'returns':'1','count':'0'}").getList());
        NewsDetailBean nd = parseNewsDetail("{'returns':'1','id':'1','name':'n','content':'c','time':'t'}");
        eq("1nct", nd.getId(), nd.getName(), nd.getContent(), nd.getTime());
        NewsCommentListItemBean nc = parseNewsCommentList(
                "{'count':'1','rows':'10','array':[{'id':'1','name':'n','pinglun':'好','time':'t'}]}").getList().get(0);
        eq("1n好t", nc.getId(), nc.getName(), nc.getPinglun(), nc.getTime());

        ShopListBean shops = parseShopList("{'returns':'1','count':'2','rows':'10','partner':[{'id':'2',"
                + "'name':'n','logo':'l','address':'a','operate':'o','level':'3','tel':'t','subclass':[{'id':'5',"
                + "'photo_x':'p','name':'pn','price':'9'}]},{'id':'3','subclass':null}]}");
        ShopListItemBean s = shops.getList().get(0);
        // tel is read into getPhone.
        eq("2nlao3t", s.getId(), s.getName(), s.getLogo(), s.getAddress(), s.getOperate(), s.getLevel(), s.getPhone());
        ShopListItemBean sp = s.getList().get(0);
        eq("5ppn9", sp.getProductId(), sp.getProductImg(), sp.getProductName(), sp.getProductPrice());
        // An explicit null subclass leaves the shop's product list null.
        assertNull(shops.getList().get(1).getList());
        ShopDetailBean sd = parseShopDetail("{'returns':'1','id':'2','name':'n','tel':'t','shoucang':'0',"
                + "'location_x':'x','location_y':'y','utel':'ut','net':'w','img':[{'img':'i1'},{'img':'i2'}]}");
        eq("2nt0xyutw", sd.getId(), sd.getName(), sd.getTel(), sd.getShoucang(), sd.getLocation_x(),
                sd.getLocation_y(), sd.getUtel(), sd.getNet());
        // The img objects are flattened into an array of their img strings, in order.
        assertArrayEquals(new String[] {"i1", "i2"}, sd.getImg());
        ShopCollectListItemBean sc = parseShopCollectList("{'returns':'1','count':'1','partner':"
                + "[{'id':'2','name':'n','logo':'l','uname':'u','tel':'t'}]}").getList_collectList().get(0);
        eq("2nlut", sc.getId(), sc.getName(), sc.getLogo(), sc.getUname(), sc.getTel());

        // add and delete keep the message on both branches
        assertEquals("添加成功", parseLogisticAddressAdd("{'returns':'1','message':'添加成功'}").getMessage());
        assertEquals("删除成功", parseLogisticAddressDel("{'returns':'1','message':'删除成功'}").getMessage());
        // Unlike the comment and news lists, a missing address array gives an empty list, as the
        // check below shows.
        LogisticsAddressBean addresses = parseLogisticAddressList(
                "{'returns':'1','count':'1','rows':'10','address':[{'id':'1','name':'n','tel':'t','address':'a'}]}");
        LogisticsAddressListItemBean a = addresses.getList_itemBeans().get(0);
        // The list's count comes first, then the item's fields: 1 + 1 + n + t + a.
        eq("11nta", addresses.getCount(), a.getId(), a.getName(), a.getTel(), a.getAddress());
        // no saved address: the answer has no address array
        assertTrue(parseLogisticAddressList("{'returns':'1','count':'0','rows':'0'}").getList_itemBeans().isEmpty());
        LogisticsAddressDetailBean ad = parseLogisticAddressDetail("{'returns':'1','address':{'id':'1',"
                + "'code':'c','sheng':'s','city':'ci','quyu':'q','address':'a'}}");
        eq("1csciqa", ad.getId(), ad.getCode(), ad.getSheng(), ad.getCity(), ad.getQuyu(), ad.getAddress());
    }

    @Test
    public void wellFormedJsonFillsCartOrderAndHomeBeans() {
        assertEquals("9", parseAddShoppingCart("{'returns':'1','id':'9'}").getId());
        // Cart items are grouped by partner in the reply but come back flat, each with its
        // partner's name and post copied in. The second item, with only an id, still counts.
        List<ShoppingCartListItemBean> cart = parseShoppingCartList("{'returns':'1','array':[{'partner':"
                + "{'name':'店','post':'10','list':[{'id':'1','pro_id':'5','num':'2','price':'9',"
                + "'guige_name':'g','buff':'b'},{'id':'2'}]}}]}").getList();
        assertEquals(2, cart.size());
        ShoppingCartListItemBean ci = cart.get(0);
        // The nine getters join to 店101529gb. So of the three read from guige_name and buff, one
        // must return the empty string.
        eq("店101529gb", ci.getPartner(), ci.getPostBase(), ci.getId(), ci.getPro_id(), ci.getNum(), ci.getPrice(),
                ci.getGuige(), ci.getYanse(), ci.getChicun());

        // The order text is left open so each case can close it with or without an address object.
        String sure = "{'returns':'1','array':[{'id':'1','pro_id':'5','num':'2','name':'n','img':'i','price':'9',"
                + "'guige_name':'g','buff':'b'}],'count':'2','price':'18',"
                + "'post':'10','post_list':[{'id':'1','name':'快递',"
                + "'price':'10','price_max':'20'}]";
        SureOrderBean so = parseSureOrderList(sure + ",'address':{'id':'3','name':'n','tel':'t','address':'a'}}");
        SureOrderListItemBean si = so.getList().get(0);
        // 1 + 5 + 2 + n + i + g + b + 9; the getters are not checked in key order.
        eq("152nigb9", si.getId(), si.getPro_id(), si.getNum(), si.getName(), si.getImg(), si.getGuige(),
                si.getYanse(), si.getPrice());
        eq("21810", so.getCount(), so.getPrice(), so.getPost());
        PostListItemBean post = so.getList_post().get(0);
        eq("1快递1020", post.getId(), post.getName(), post.getPrice(), post.getPrice_max());
        eq("3nta", so.getAddress_id(), so.getAddress_name(), so.getAddress_tel(), so.getAddress_address());
        SureOrderBean noAddress = parseSureOrderList(sure + "}");
        // Without an address object these getters give empty strings; a null would add the text
        // null and fail.
        eq("", noAddress.getAddress_id(), noAddress.getAddress_name(), noAddress.getAddress_address());

        // The text stops at type so each case supplies its own payment type.
        String order = "{'returns':'1','price':'18','order_id':'o1','partner':'p','body':'b','alipay_user':'u',"
                + "'alipay_pid':'pid','http_return':'h','rsa':'r','partner_rsa':'pr','type':";
        AddOrderBean ao = parseAddOrder(order + "'alipay'}");
        eq("18o1palipayb", ao.getPrice(), ao.getOrder_id(), ao.getPartner(), ao.getType(), ao.getBody());
        eq("upidhrpr", ao.getAlipay_user(), ao.getAlipay_pid(), ao.getHttp_return(), ao.getRsa(), ao.getPartner_rsa());
        // Another type leaves the payment keys unread, so partner_rsa stays null even though it is
        // present.
        assertNull(parseAddOrder(order + "'merchant'}").getPartner_rsa());

        MyOrderBean my = parseMyOrder("{'returns':'1','count':'2','rows':'10','order':[{'id':'1','time':'t',"
                + "'price':'9','del':'0','num':'1','status':'待付款','status_id':'0',"
                + "'img':[{'img':'a'}]},{'id':'2','img':[]}]}");
        MyOrderListItemBean mo = my.getList().get(0);
        eq("210", my.getCount(), my.getRows());
        eq("1t901待付款0", mo.getId(), mo.getTime(), mo.getPrice(), mo.getDel(), mo.getNum(), mo.getStatus(),
                mo.getStatus_id());
        assertArrayEquals(new String[] {"a"}, mo.getImg());
        // An empty img array gives null, not an empty array, and a missing status gives the empty
        // string.
        assertNull(my.getList().get(1).getImg());
        assertEquals("", my.getList().get(1).getStatus());

        // The text ends at status for the same reason: status '0' reads the payment keys and '1'
        // does not.
        String detail = "{'returns':'1','id':'1','time':'t','price':'9','type':'alipay','remark':'r',"
                + "'partner_id':'2','contact':'c','tel':'te','product':[{'id':'5','name':'n',"
                + "'price':'9','num':'1','buff':'b','img':'i','type':'1','guige_name':'g'}],'partner':'pt','body':'bo',"
                + "'alipay_user':'u','alipay_pid':'pid','http_return':'h','rsa':'r','partner_rsa':'pr','status':";
        OrderDetailBean od = parseOrderDetail(detail + "'0'}");
        eq("1t9alipayr2cte0ptbo", od.getId(), od.getTime(), od.getPrice(), od.getType(), od.getRemark(),
                od.getPartner_id(), od.getContact(), od.getTel(), od.getStatus(), od.getPartner(), od.getBody());
        OrderDetailPdcItemBean op = od.getList().get(0);
        eq("5n91bi1g", op.getId(), op.getName(), op.getPrice(), op.getNum(), op.getBuff(), op.getImg(), op.getType(),
                op.getGuige());
        eq("upidhrpr", od.getAlipay_user(), od.getAlipay_pid(), od.getHttp_return(), od.getRsa(), od.getPartner_rsa());
        assertNull(parseOrderDetail(detail + "'1'}").getAlipay_user());

        AboutUsBean about = parseAboutUs("{'returns':'1','name':'关于我们','content':'<p>x</p>'}");
        eq("关于我们<p>x</p>", about.getName(), about.getContent());

        // Each entry of json is routed by its type to its own list. product2 has no subClass and
        // the last entry has no type at all.
        HomeBean home = parseHome("{'returns':'1','time':'t','json':[{'type':'scroll_ad','subClass':"
                + "[{'title':'a','type':'1','id':'1','img':'i'}]},{'type':'new_option','subClass':[{'title':'n',"
                + "'coloe':'red','icon':'ic','id':'2'}]},{'type':'option','subClass':[{'title':'o','digest':'d',"
                + "'img':'i','id':'3'}]},{'type':'product','subClass':[{'title':'p','img':'i','id':'4','img_bit':'b',"
                + "'name':'pn'}]},{'type':'product2'},{'type':'partner','subClass':[{'img':'i','id':'5',"
                + "'img_bit':'b','name':'s'}]},{'type':'option_partner','subClass':[{'img':'i','id':'6','digest':'d',"
                + "'title':'op'}]},{'name':'no type'}]}");
        assertEquals("t", home.getTime());
        HomeBean.PosterItemBean poster = home.getList_poster().get(0);
        eq("a11i", poster.getTitle(), poster.getType(), poster.getId(), poster.getImg());
        HomeBean.NewsItemBean hn = home.getList_news().get(0);
        eq("nredic2", hn.getTitle(), hn.getColoe(), hn.getIcon(), hn.getId());
        HomeBean.OptionItemBean ho = home.getList_option().get(0);
        eq("odi3", ho.getTitle(), ho.getDigest(), ho.getImg(), ho.getId());
        HomeBean.PdcItemBean hp = home.getList_pdc1().get(0);
        eq("pi4bpn", hp.getTitle(), hp.getImg(), hp.getId(), hp.getImg_bit(), hp.getName());
        // A type without subClass gives an empty list, and the untyped entry is skipped without
        // error.
        assertTrue(home.getList_pdc2().isEmpty());
        HomeBean.ShopItemBean hs = home.getList_shop().get(0);
        eq("i5bs", hs.getImg(), hs.getId(), hs.getImg_bit(), hs.getName());
        OptionPartnerItemBean opb = home.getList_option_partner().get(0);
        eq("i6dop", opb.getImg(), opb.getId(), opb.getDigest(), opb.getTitle());
    }

    @Test
    public void returnsZeroKeepsMessage() throws Exception {
        // One zero reply with message and token is fed to every parser whose bean has getMessage;
        // each must keep the message and the returns value.
        String zero = "{'returns':'0','message':'请先登录','token':'t0'}";
        int checked = 0;
        for (Method m : parsers()) {
            Class<?> type = m.getReturnType();
            // Return types without a public getMessage are skipped.
            Method message = getter(type, "getMessage");
            if (message != null) {
                Object bean = m.invoke(null, zero);
                assertEquals(m.getName(), "请先登录", message.invoke(bean));
                assertEquals(m.getName(), "0", getter(type, "getReturns").invoke(bean));
                checked++;
            }
        }
        // 25 of the 30 parsers return a bean with getMessage, so this fails if such a parser is
        // added or loses the getter.
        assertEquals(25, checked);
        // parsePdcCollect keeps the token on a zero reply as well.
        assertEquals("t0", parsePdcCollect(zero).getToken());
        // parseLogin also keeps the message when returns is '2'.
        assertEquals("请先登录", parseLogin("{'returns':'2','message':'请先登录'}").getMessage());
        // parseHome keeps returns but fills no lists, leaving the poster list null.
        HomeBean home = parseHome(zero);
        assertEquals("0", home.getReturns());
        assertNull(home.getList_poster());
    }

    @Test
    public void textNotJsonGivesNullAndEmptyTextGivesBlankResult() throws Exception {
        for (Method m : parsers()) {
            // Text that is not JSON must give null from every parser.
            assertNull(m.getName(), m.invoke(null, "<html>502 Bad Gateway</html>"));
            // The empty string must not give null: lists come back empty and beans come back with
            // returns left null.
            Object blank = m.invoke(null, "");
            assertNotNull(m.getName(), blank);
            if (blank instanceof List) {
                assertTrue(((List<?>) blank).isEmpty());
            } else if (getter(blank.getClass(), "getReturns") != null) {
                assertNull(m.getName(), getter(blank.getClass(), "getReturns").invoke(blank));
            }
        }
        // A well-formed object where an array is expected also gives null.
        assertNull(parsePdcType("{}")); // an object where the list wants an array
    }

    /**
     * Collects the public parse methods. getDeclaredMethods also lists private ones, hence the
     * modifier check. The count of 30 makes the sweeps fail if parsers are added or removed.
     */
    private static List<Method> parsers() {
        List<Method> list = new java.util.ArrayList<>();
        for (Method m : ParseData.class.getDeclaredMethods()) {
            if (m.getName().startsWith("parse") && Modifier.isPublic(m.getModifiers())) {
                list.add(m);
            }
        }
        assertEquals(30, list.size());
        return list;
    }

    /**
     * StringBuilder.append writes null as the text null, so a null getter never matches an
     * expected string that lacks it.
     */
    private static void eq(String expected, Object... parts) {
        StringBuilder joined = new StringBuilder();
        for (Object part : parts) {
            joined.append(part);
        }
        assertEquals(expected, joined.toString());
    }

    /**
     * getMethod finds public methods, inherited ones included; a missing getter gives null so
     * callers can skip that type.
     */
    private static Method getter(Class<?> type, String name) {
        try {
            return type.getMethod(name);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
