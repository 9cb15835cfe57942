/*
 * Turns JSON reply bodies from a server into the app's bean objects, with one static parse method
 * per kind of reply and three small helpers that read a key only when it is present. Each public
 * parser takes the raw reply string and builds a bean. It returns that bean unchanged when the
 * string is null or empty, filled when the JSON parses, or null when an org.json constructor
 * throws JSONException. Most parsers copy the "returns" status first and then branch on it, taking
 * a message for an error status and the data fields otherwise. Nested arrays are walked in loops,
 * and the two category trees are built by recursive helpers.
 */
package pts.lianshangpintai.control;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pts.lianshangpintai.data.AboutUsBean;
import pts.lianshangpintai.data.AddOrderBean;
import pts.lianshangpintai.data.AddShoppingCartResultBean;
import pts.lianshangpintai.data.HomeBean;
import pts.lianshangpintai.data.LoginBean;
import pts.lianshangpintai.data.LogisticsAddressAddBean;
import pts.lianshangpintai.data.LogisticsAddressBean;
import pts.lianshangpintai.data.LogisticsAddressDelBean;
import pts.lianshangpintai.data.LogisticsAddressDetailBean;
import pts.lianshangpintai.data.LogisticsAddressListItemBean;
import pts.lianshangpintai.data.MyOrderBean;
import pts.lianshangpintai.data.MyOrderListItemBean;
import pts.lianshangpintai.data.NewsCommentBean;
import pts.lianshangpintai.data.NewsCommentListBean;
import pts.lianshangpintai.data.NewsCommentListItemBean;
import pts.lianshangpintai.data.NewsDetailBean;
import pts.lianshangpintai.data.NewsListBean;
import pts.lianshangpintai.data.NewsListItemBean;
import pts.lianshangpintai.data.NewsTypeItemBean;
import pts.lianshangpintai.data.OptionPartnerItemBean;
import pts.lianshangpintai.data.OrderDetailBean;
import pts.lianshangpintai.data.OrderDetailPdcItemBean;
import pts.lianshangpintai.data.PdcCollectBean;
import pts.lianshangpintai.data.PdcCollectListBean;
import pts.lianshangpintai.data.PdcCollectListItemBean;
import pts.lianshangpintai.data.PdcCommentBean;
import pts.lianshangpintai.data.PdcCommentListBean;
import pts.lianshangpintai.data.PdcCommentListItemBean;
import pts.lianshangpintai.data.PdcDetailBean;
import pts.lianshangpintai.data.PdcListBean;
import pts.lianshangpintai.data.PdcListItemBean;
import pts.lianshangpintai.data.PdcPCSItemBean;
import pts.lianshangpintai.data.PdcTypeItemBean;
import pts.lianshangpintai.data.PostListItemBean;
import pts.lianshangpintai.data.RegisterBean;
import pts.lianshangpintai.data.ShopCollectListBean;
import pts.lianshangpintai.data.ShopCollectListItemBean;
import pts.lianshangpintai.data.ShopDetailBean;
import pts.lianshangpintai.data.ShopListBean;
import pts.lianshangpintai.data.ShopListItemBean;
import pts.lianshangpintai.data.ShoppingCartListBean;
import pts.lianshangpintai.data.ShoppingCartListItemBean;
import pts.lianshangpintai.data.SureOrderBean;
import pts.lianshangpintai.data.SureOrderListItemBean;
import pts.lianshangpintai.data.UserInfoBean;

/**
 * Every member is static and the class keeps no fields, so the parsers share no state and no call
 * depends on an earlier one.
 */
public class ParseData {

    /**
     * Returns the string value for key, or "" when the key is absent. When the key is present,
     * optString turns a non-string value into its text, so a number 5 comes back as "5".
     * jsonObject must be non-null.
     */
    public static String optStringFromJsonObject(JSONObject jsonObject, String key) {
        String value = "";
        if (jsonObject.has(key)) {
            value = jsonObject.optString(key);
        }
        return value;
    }

    /**
     * Returns false when the key is absent. When it is present, optBoolean gives true for a
     * Boolean true or for the string "true" in any letter case, and false for a value it cannot
     * read as a boolean.
     */
    public static boolean optBooleanFromJsonObject(JSONObject jsonObject, String key) {
        boolean value = false;
        if (jsonObject.has(key)) {
            value = jsonObject.optBoolean(key);
        }
        return value;
    }

    /**
     * Returns 0 when the key is absent. When it is present, optInt converts numbers and numeric
     * strings, so "12" gives 12 and 3.9 gives 3, while text such as "abc" gives 0.
     */
    public static int optintFromJsonObject(JSONObject jsonObject, String key) {
        int value = 0;
        if (jsonObject.has(key)) {
            value = jsonObject.optInt(key);
        }
        return value;
    }

    /**
     * There are three outcomes. Null or empty content returns a fresh bean with nothing set,
     * malformed JSON returns null, and parsed JSON fills the bean. A caller therefore has to test
     * both for null and for an unset returns value.
     */
    public static LoginBean parseLogin(String content) {
        LoginBean loginBean = new LoginBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // The status is stored before the branch, so the caller can always tell which
                // branch filled the bean once the JSON has parsed.
                loginBean.setReturns(jsonObject.optString("returns"));
                // Only the exact text "1" counts as success and brings the token. Any other
                // status, including a missing one read as "", takes the message branch. For
                // {"returns":"1","token":"abc"} the bean gets returns "1" and token "abc", and no
                // message.
                if (jsonObject.optString("returns").equals("1")) {
                    loginBean.setToken(jsonObject.optString("token"));
                } else {
                    loginBean.setMessage(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                // Dropping the partly filled bean keeps a parse failure apart from an empty reply,
                // which returns the untouched bean instead.
                loginBean = null;
                // The trace goes to standard error, so the caller learns of the failure only
                // through the null return.
                e.printStackTrace();
            }
        }
        return loginBean;
    }

    /**
     * Reads the same reply layout as parseLogin: status "1" brings a token and any other status
     * brings a message. The empty, null and malformed outcomes are the same as well.
     */
    public static RegisterBean parseRegister(String content) {
        RegisterBean registerBean = new RegisterBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                registerBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("1")) {
                    registerBean.setToken(jsonObject.optString("token"));
                } else {
                    registerBean.setMessage(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                // As in the other parsers, a JSONException turns the result into null and leaves
                // no partly filled bean behind.
                registerBean = null;
                e.printStackTrace();
            }
        }
        return registerBean;
    }

    /**
     * The user's fields sit in a nested "info" object that is read only on status "1". Any other
     * status carries its message at the top level instead.
     */
    public static UserInfoBean parseUserInfo(String content) {
        UserInfoBean userInfoBean = new UserInfoBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // The status is copied before the nested object is touched, so it is already in
                // the bean whichever branch follows.
                userInfoBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("1")) {
                    JSONObject jsonObject2 = jsonObject.optJSONObject("info");
                    userInfoBean.setName(jsonObject2.optString("name"));
                    userInfoBean.setUname(jsonObject2.optString("uname"));
                    userInfoBean.setTel(jsonObject2.optString("tel"));
                    userInfoBean.setPhoto(jsonObject2.optString("photo"));
                } else {
                    userInfoBean.setMessage(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                userInfoBean = null;
                e.printStackTrace();
            }
        }
        return userInfoBean;
    }

    /**
     * The reply is a bare JSON array with no status wrapper, so there is no returns value or
     * message to copy. Empty or null content gives an empty list and malformed content gives null,
     * which lets callers tell a failed parse from a tree with no categories.
     */
    public static ArrayList<PdcTypeItemBean> parsePdcType(String content) {
        ArrayList<PdcTypeItemBean> list_pdctype = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray jsonArray = new JSONArray(content);
                // The recursive helper builds the whole category tree in one pass, and its result
                // replaces the empty list created above.
                list_pdctype = parsePdcTypeItem(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return list_pdctype;
    }

    /**
     * Builds one level of the category tree and recurses into each node's "subclass" array, so the
     * recursion is as deep as the JSON nesting. Each node it returns gets a non-null child list,
     * which is empty for a leaf, so tree walks can iterate children without a null test.
     */
    private static ArrayList<PdcTypeItemBean> parsePdcTypeItem(JSONArray jsonArray) {
        ArrayList<PdcTypeItemBean> list_pdctype = new ArrayList<>();
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject jsonObject = jsonArray.optJSONObject(j);
            PdcTypeItemBean pdcTypeItemBean = new PdcTypeItemBean();
            pdcTypeItemBean.setId(jsonObject.optString("id"));
            pdcTypeItemBean.setName(jsonObject.optString("name"));
            pdcTypeItemBean.setNum(jsonObject.optString("num"));
            pdcTypeItemBean.setImg(jsonObject.optString("img"));
            // The child test uses optInt, which converts the text form, so "num":"2" and "num":2
            // both recurse, while "0", a missing num or non-numeric text give 0 and a leaf.
            // Example: {"id":"1","num":"2","subclass":[{"id":"4","num":"0"},{"id":"5","num":"0"}]}
            // yields node 1 with two leaf children, each holding an empty list. The raw text "2"
            // is kept separately as the node's num.
            if (jsonObject.optInt("num") > 0) {
                pdcTypeItemBean.setList(parsePdcTypeItem(jsonObject.optJSONArray("subclass")));
            } else {
                pdcTypeItemBean.setList(new ArrayList<PdcTypeItemBean>());
            }
            list_pdctype.add(pdcTypeItemBean);
        }
        return list_pdctype;
    }

    /**
     * Uses the same bare-array format and the same empty, null and malformed outcomes as
     * parsePdcType, but builds NewsTypeItemBean nodes.
     */
    public static ArrayList<NewsTypeItemBean> parseNewsType(String content) {
        ArrayList<NewsTypeItemBean> list_newstype = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray jsonArray = new JSONArray(content);
                list_newstype = parseNewsTypeItem(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return list_newstype;
    }

    /**
     * Follows parsePdcTypeItem field for field. It recurses into "subclass" only when the numeric
     * value of num is above zero, and gives each leaf an empty list.
     */
    private static ArrayList<NewsTypeItemBean> parseNewsTypeItem(JSONArray jsonArray) {
        ArrayList<NewsTypeItemBean> list_newstype = new ArrayList<>();
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject jsonObject = jsonArray.optJSONObject(j);
            NewsTypeItemBean newsTypeItemBean = new NewsTypeItemBean();
            newsTypeItemBean.setId(jsonObject.optString("id"));
            newsTypeItemBean.setName(jsonObject.optString("name"));
            newsTypeItemBean.setNum(jsonObject.optString("num"));
            newsTypeItemBean.setImg(jsonObject.optString("img"));
            // Example: "num":"0" or a missing num stores an empty child list, while "num":"3"
            // parses the node's subclass array as the next level down.
            if (jsonObject.optInt("num") > 0) {
                newsTypeItemBean.setList(parseNewsTypeItem(jsonObject.optJSONArray("subclass")));
            } else {
                newsTypeItemBean.setList(new ArrayList<NewsTypeItemBean>());
            }
            list_newstype.add(newsTypeItemBean);
        }
        return list_newstype;
    }

    /**
     * Parses one page of a product listing. count and rows are stored as the text the server sent.
     * The item list is set only when a "product" key exists, so a reply without it leaves the list
     * unset.
     */
    public static PdcListBean parsePdcList(String content) {
        PdcListBean pdcListBean = new PdcListBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                pdcListBean.setReturns(jsonObject.optString("returns"));
                // The error test is the reverse of the one in parseLogin: only "0" means failure,
                // so any other status, including a missing one, is read as data.
                if (jsonObject.optString("returns").equals("0")) {
                    pdcListBean.setMessage(jsonObject.optString("message"));
                } else {
                    // count and rows are copied as text and not checked against the number of
                    // items actually present in "product".
                    pdcListBean.setCount(jsonObject.optString("count"));
                    pdcListBean.setRows(jsonObject.optString("rows"));
                    if (jsonObject.has("product")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("product");
                        List<PdcListItemBean> pdcListItemBeans = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            PdcListItemBean pdcListItemBean = new PdcListItemBean();
                            pdcListItemBean.setId(jsonObject2.optString("id"));
                            pdcListItemBean.setName(jsonObject2.optString("name"));
                            pdcListItemBean.setImg(jsonObject2.optString("img"));
                            pdcListItemBean.setShiyong(jsonObject2.optString("shiyong"));
                            pdcListItemBean.setRenqi(jsonObject2.optString("renqi"));
                            pdcListItemBean.setPrice(jsonObject2.optString("price"));
                            pdcListItemBean.setCompany(jsonObject2.optString("company"));
                            // price_yj is copied only when the key exists, so an item without it
                            // keeps the bean's own initial value instead of the "" that optString
                            // would give.
                            if (jsonObject2.has("price_yj")) {
                                pdcListItemBean.setPrice_yj(jsonObject2.optString("price_yj"));
                            }
                            // Items are added in reply order, so the list index matches the
                            // server's position in the page.
                            pdcListItemBeans.add(pdcListItemBean);
                        }
                        pdcListBean.setList(pdcListItemBeans);
                    }
                }
            } catch (JSONException e) {
                pdcListBean = null;
                e.printStackTrace();
            }
        }
        return pdcListBean;
    }

    /**
     * Parses a page of news entries in the same status-then-data layout as parsePdcList. The
     * entries sit under "array", and the count decides whether they are read, rather than a has
     * check.
     */
    public static NewsListBean parseNewsList(String content) {
        NewsListBean newsListBean = new NewsListBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                newsListBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    newsListBean.setMessage(jsonObject.optString("message"));
                } else {
                    newsListBean.setCount(jsonObject.optString("count"));
                    newsListBean.setRows(jsonObject.optString("rows"));
                    // The list is read unless count is exactly the text "0". A count of "00" or a
                    // missing count ("") still goes on to read "array". With count "0" the list is
                    // left unset rather than set empty.
                    if (!jsonObject.optString("count").equals("0")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("array");
                        List<NewsListItemBean> newsListItemBeans = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            NewsListItemBean newsListItemBean = new NewsListItemBean();
                            newsListItemBean.setId(jsonObject2.optString("id"));
                            newsListItemBean.setName(jsonObject2.optString("name"));
                            newsListItemBean.setPhoto(jsonObject2.optString("photo"));
                            newsListItemBean.setTime(jsonObject2.optString("time"));
                            newsListItemBean.setDigest(jsonObject2.optString("digest"));
                            newsListItemBeans.add(newsListItemBean);
                        }
                        newsListBean.setList(newsListItemBeans);
                    }
                }
            } catch (JSONException e) {
                newsListBean = null;
                e.printStackTrace();
            }
        }
        return newsListBean;
    }

    /**
     * Builds a product detail bean with four optional nested parts, read from price_pifa,
     * photo_string, guige_list and buff. The guige_list entries and the buff groups and options
     * reuse PdcDetailBean as their item type and fill only its guige fields. One bean class
     * therefore carries both the product and its sub-entries.
     */
    public static PdcDetailBean parsePdcDetail(String content) {
        PdcDetailBean pdcDetailBean = new PdcDetailBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                pdcDetailBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    pdcDetailBean.setMessage(jsonObject.optString("message"));
                } else {
                    // The product fields are read from the top level of the reply, not from a
                    // nested object.
                    pdcDetailBean.setId(jsonObject.optString("id"));
                    pdcDetailBean.setName(jsonObject.optString("name"));
                    pdcDetailBean.setShiyong(jsonObject.optString("shiyong"));
                    pdcDetailBean.setRenqi(jsonObject.optString("renqi"));
                    pdcDetailBean.setPrice(jsonObject.optString("price"));
                    pdcDetailBean.setPrice_yj(jsonObject.optString("price_yj"));
                    // The top-level price_guige value goes into the guige_price field. Each
                    // guige_list entry later fills that same field with its own price, on its own
                    // bean.
                    pdcDetailBean.setGuige_price(jsonObject.optString("price_guige"));
                    pdcDetailBean.setCompany(jsonObject.optString("company"));
                    pdcDetailBean.setShoucang(jsonObject.optString("shoucang"));
                    // The key is spelled "concent" in the reply and is copied under that same
                    // spelling.
                    pdcDetailBean.setConcent(jsonObject.optString("concent"));
                    pdcDetailBean.setPartner_id(jsonObject.optString("partner_id"));
                    pdcDetailBean.setPartner_tel(jsonObject.optString("partner_tel"));
                    pdcDetailBean.setPost(jsonObject.optString("post"));
                    // price_pifa holds array text. optString returns a string value as it is and
                    // turns a real JSON array into its JSON text, so new JSONArray accepts either
                    // form. The has check and the empty test skip the table when the key is absent
                    // or "".
                    if (jsonObject.has("price_pifa") && !TextUtils.isEmpty(jsonObject.optString("price_pifa"))) {
                        String values = jsonObject.optString("price_pifa");
                        // Text that is not a valid array throws JSONException here, which discards
                        // the whole detail bean and makes the method return null.
                        JSONArray jsonArray = new JSONArray(values);
                        List<PdcPCSItemBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            PdcPCSItemBean itemBean = new PdcPCSItemBean();
                            // Each row keeps num and price as text. For
                            // [{"num":"10","price":"8.5"},{"num":"50","price":"7"}] the list holds
                            // two entries in that order.
                            itemBean.setNum(jsonObject2.optString("num"));
                            itemBean.setPrice(jsonObject2.optString("price"));
                            list.add(itemBean);
                        }
                        pdcDetailBean.setList_pcs(list);
                    }
                    // Gallery entries pair an "img" value with an "img_big" value. The list is set
                    // only when the key exists.
                    if (jsonObject.has("photo_string")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("photo_string");
                        List<PdcDetailBean.PhotoItem> list_photoItems = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // PhotoItem is a non-static inner class of PdcDetailBean, so it needs
                            // an enclosing instance, and the detail bean being filled serves as
                            // that instance.
                            PdcDetailBean.PhotoItem photoItem = pdcDetailBean.new PhotoItem();
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            photoItem.setImage(jsonObject2.optString("img"));
                            photoItem.setImg_big(jsonObject2.optString("img_big"));
                            list_photoItems.add(photoItem);
                        }
                        pdcDetailBean.setList_photoItems(list_photoItems);
                    }
                    // isNull is true both for a missing key and for an explicit JSON null, so this
                    // block runs only for a present, non-null value. A value that is not an array
                    // makes optJSONArray return null, and the guard below then leaves the list
                    // empty.
                    if (!jsonObject.isNull("guige_list") && jsonObject.has("guige_list")) {
                        JSONArray guige = jsonObject.optJSONArray("guige_list");
                        List<PdcDetailBean> guige_list = new ArrayList<>();
                        if (guige != null) {
                            if (guige.length() > 0) {
                                for (int i = 0; i < guige.length(); i++) {
                                    // Each entry becomes a separate PdcDetailBean holding only id,
                                    // pid, name and price in its guige fields. The product-level
                                    // fields of these beans stay unset.
                                    PdcDetailBean gg = new PdcDetailBean();
                                    JSONObject json = guige.optJSONObject(i);
                                    String id = json.optString("id");
                                    String pid = json.optString("pid");
                                    String name = json.optString("name");
                                    String price = json.optString("price");
                                    gg.setGuige_id(id);
                                    gg.setGuige_pid(pid);
                                    gg.setGuige_name(name);
                                    gg.setGuige_price(price);
                                    guige_list.add(gg);
                                }
                            }
                        }
                        // Whenever guige_list is present and not null, the parent's guige_name is
                        // set to a fixed label and its list is replaced, even when the list ends
                        // up empty. Without the key, neither field is touched.
                        pdcDetailBean.setGuige_name("规格");
                        pdcDetailBean.setList(guige_list);
                    }
                    // buff is read as two levels: each group has an id and a name and holds its
                    // options under "array". The groups go to list2, not to the list used for the
                    // guige_list entries.
                    if (!jsonObject.isNull("buff") && jsonObject.has("buff")) {
                        JSONArray jsonArray2 = jsonObject.optJSONArray("buff");
                        List<PdcDetailBean> shuxin_title_list = new ArrayList<>();
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            PdcDetailBean shuxin_title = new PdcDetailBean();
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(i);
                            shuxin_title.setGuige_title_id(jsonObject2.optString("id"));
                            shuxin_title.setGuige_title(jsonObject2.optString("name"));
                            List<PdcDetailBean> shuxin_list = new ArrayList<>();
                            // A group without a usable "array" is still added to list2, but its
                            // own list is left unset rather than empty.
                            if (!jsonObject2.isNull("array") && jsonObject2.has("array")) {
                                JSONArray jsonArray3 = jsonObject2.optJSONArray("array");
                                for (int j = 0; j < jsonArray3.length(); j++) {
                                    PdcDetailBean shuxin = new PdcDetailBean();
                                    shuxin.setGuige_id(jsonArray3.optJSONObject(j).optString("id"));
                                    shuxin.setGuige_name(jsonArray3.optJSONObject(j).optString("name"));
                                    // Each option copies its group's id, so an option carries the
                                    // id of the group it came from. Example:
                                    // {"id":"3","name":"Size","array":[{"id":"7","name":"L"},{"id":"8","name":"XL"}]}
                                    // gives a group with title id "3" and two options with ids "7"
                                    // and "8", both with title id "3".
                                    shuxin.setGuige_title_id(jsonObject2.optString("id"));
                                    shuxin_list.add(shuxin);
                                }
                                shuxin_title.setList(shuxin_list);
                            }
                            shuxin_title_list.add(shuxin_title);
                        }
                        pdcDetailBean.setList2(shuxin_title_list);
                    }
                }
            } catch (JSONException e) {
                pdcDetailBean = null;
                e.printStackTrace();
            }
        }
        return pdcDetailBean;
    }

    /**
     * On any status other than "0" this copies id, name, content and time from the top level. On
     * "0" only the message is taken.
     */
    public static NewsDetailBean parseNewsDetail(String content) {
        NewsDetailBean newsDetailBean = new NewsDetailBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                newsDetailBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    newsDetailBean.setMessage(jsonObject.optString("message"));
                } else {
                    newsDetailBean.setId(jsonObject.optString("id"));
                    newsDetailBean.setName(jsonObject.optString("name"));
                    newsDetailBean.setContent(jsonObject.optString("content"));
                    newsDetailBean.setTime(jsonObject.optString("time"));
                }
            } catch (JSONException e) {
                newsDetailBean = null;
                e.printStackTrace();
            }
        }
        return newsDetailBean;
    }

    /**
     * Reads the result of a product collect request. Only a "0" status fills anything beyond
     * returns: both message and token come from the error reply, and a success reply leaves them
     * unset.
     */
    public static PdcCollectBean parsePdcCollect(String content) {
        PdcCollectBean pdcCollectBean = new PdcCollectBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                pdcCollectBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    pdcCollectBean.setMessage(jsonObject.optString("message"));
                    pdcCollectBean.setToken(jsonObject.optString("token"));
                }
            } catch (JSONException e) {
                pdcCollectBean = null;
                e.printStackTrace();
            }
        }
        return pdcCollectBean;
    }

    /**
     * Parses a page of collected products. The items sit under "product", and the list is set only
     * when that key is present.
     */
    public static PdcCollectListBean parsePdcCollectList(String content) {
        PdcCollectListBean pdcCollectListBean = new PdcCollectListBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // The status is stored first, so a "0" reply still carries its returns value next
                // to the message.
                pdcCollectListBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    pdcCollectListBean.setMessage(jsonObject.optString("message"));
                } else {
                    pdcCollectListBean.setCount(jsonObject.optString("count"));
                    pdcCollectListBean.setRows(jsonObject.optString("rows"));
                    if (jsonObject.has("product")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("product");
                        List<PdcCollectListItemBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PdcCollectListItemBean pdcCollectListItemBean = new PdcCollectListItemBean();
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            pdcCollectListItemBean.setId(jsonObject2.optString("id"));
                            pdcCollectListItemBean.setName(jsonObject2.optString("name"));
                            pdcCollectListItemBean.setImg(jsonObject2.optString("img"));
                            pdcCollectListItemBean.setShiyong(jsonObject2.optString("shiyong"));
                            pdcCollectListItemBean.setRenqi(jsonObject2.optString("renqi"));
                            pdcCollectListItemBean.setPrice(jsonObject2.optString("price"));
                            // The reply's price_yj key is stored through setYj_price, which
                            // differs from the setPrice_yj used for the same key in parsePdcList.
                            pdcCollectListItemBean.setYj_price(jsonObject2.optString("price_yj"));
                            list.add(pdcCollectListItemBean);
                        }
                        pdcCollectListBean.setList_collectList(list);
                    }
                }
            } catch (JSONException e) {
                pdcCollectListBean = null;
                e.printStackTrace();
            }
        }
        return pdcCollectListBean;
    }

    /**
     * Parses the reply to posting a product comment. returns is copied whenever the JSON parses,
     * and the message only when the status is "0".
     */
    public static PdcCommentBean parsePdcComment(String content) {
        PdcCommentBean pdcCommentBean = new PdcCommentBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                pdcCommentBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    pdcCommentBean.setMessage(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                pdcCommentBean = null;
                e.printStackTrace();
            }
        }
        return pdcCommentBean;
    }

    /**
     * Handles a news comment reply the same way parsePdcComment handles a product comment reply.
     */
    public static NewsCommentBean parseNewsComment(String content) {
        NewsCommentBean newsCommentBean = new NewsCommentBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                newsCommentBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    newsCommentBean.setMessage(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                newsCommentBean = null;
                e.printStackTrace();
            }
        }
        return newsCommentBean;
    }

    /**
     * Unlike most parsers here, this one reads neither returns nor message. count and rows are
     * copied directly, so the bean holds no status for the request.
     */
    public static PdcCommentListBean parsePdcCommentList(String content) {
        PdcCommentListBean pdcCommentListBean = new PdcCommentListBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                pdcCommentListBean.setCount(jsonObject.optString("count"));
                pdcCommentListBean.setRows(jsonObject.optString("rows"));
                // The comment list is read unless count is exactly "0", and in that case the list
                // is left unset. Each entry keeps id, name, pinglun, num and time as text.
                if (!jsonObject.optString("count").equals("0")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("array");
                    List<PdcCommentListItemBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PdcCommentListItemBean pdcCommentListItemBean = new PdcCommentListItemBean();
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        pdcCommentListItemBean.setId(jsonObject2.optString("id"));
                        pdcCommentListItemBean.setName(jsonObject2.optString("name"));
                        pdcCommentListItemBean.setPinglun(jsonObject2.optString("pinglun"));
                        pdcCommentListItemBean.setNum(jsonObject2.optString("num"));
                        pdcCommentListItemBean.setTime(jsonObject2.optString("time"));
                        list.add(pdcCommentListItemBean);
                    }
                    pdcCommentListBean.setList(list);
                }
            } catch (JSONException e) {
                pdcCommentListBean = null;
                e.printStackTrace();
            }
        }
        return pdcCommentListBean;
    }

    /**
     * Same layout as parsePdcCommentList but without the per-entry num field. No status is read,
     * and a count of "0" leaves the list unset.
     */
    public static NewsCommentListBean parseNewsCommentList(String content) {
        NewsCommentListBean newsCommentListBean = new NewsCommentListBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                newsCommentListBean.setCount(jsonObject.optString("count"));
                newsCommentListBean.setRows(jsonObject.optString("rows"));
                if (!jsonObject.optString("count").equals("0")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("array");
                    List<NewsCommentListItemBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NewsCommentListItemBean newsCommentListItemBean = new NewsCommentListItemBean();
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        newsCommentListItemBean.setId(jsonObject2.optString("id"));
                        newsCommentListItemBean.setName(jsonObject2.optString("name"));
                        newsCommentListItemBean.setPinglun(jsonObject2.optString("pinglun"));
                        newsCommentListItemBean.setTime(jsonObject2.optString("time"));
                        list.add(newsCommentListItemBean);
                    }
                    newsCommentListBean.setList(list);
                }
            } catch (JSONException e) {
                newsCommentListBean = null;
                e.printStackTrace();
            }
        }
        return newsCommentListBean;
    }

    /**
     * Parses a page of shops under "partner", where each shop may carry a short product list under
     * "subclass". Three gates must pass before any shop is read: the status is not "0", the count
     * is not "0", and a "partner" key is present.
     */
    public static ShopListBean parseShopList(String content) {
        ShopListBean shopListBean = new ShopListBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // The status is stored before the gates, so a reply that stops at one of them
                // still carries returns, count and rows.
                shopListBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    shopListBean.setMessage(jsonObject.optString("message"));
                } else {
                    shopListBean.setCount(jsonObject.optString("count"));
                    shopListBean.setRows(jsonObject.optString("rows"));
                    if (!jsonObject.optString("count").equals("0")) {
                        if (jsonObject.has("partner")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("partner");
                            List<ShopListItemBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ShopListItemBean shopListItemBean = new ShopListItemBean();
                                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                shopListItemBean.setId(jsonObject2.optString("id"));
                                shopListItemBean.setName(jsonObject2.optString("name"));
                                shopListItemBean.setLogo(jsonObject2.optString("logo"));
                                shopListItemBean.setAddress(jsonObject2.optString("address"));
                                shopListItemBean.setOperate(jsonObject2.optString("operate"));
                                shopListItemBean.setLevel(jsonObject2.optString("level"));
                                // The shop's "tel" value is stored through setPhone.
                                shopListItemBean.setPhone(jsonObject2.optString("tel"));
                                // A shop's products are stored as ShopListItemBean objects that
                                // fill only the product fields. A shop whose subclass is missing,
                                // null or empty keeps its list unset, while a shop with two
                                // products gets a two-entry list.
                                if (jsonObject2.has("subclass") && !jsonObject2.isNull("subclass")) {
                                    JSONArray subclass = jsonObject2.optJSONArray("subclass");
                                    List<ShopListItemBean> list_item = new ArrayList<>();
                                    if (subclass != null) {
                                        if (subclass.length() > 0) {
                                            for (int j = 0; j < subclass.length(); j++) {
                                                ShopListItemBean item = new ShopListItemBean();
                                                String id = subclass.optJSONObject(j).optString("id");
                                                // The product image is read from the "photo_x" key,
                                                // not from "img" as in the other lists here.
                                                String photo_x = subclass.optJSONObject(j).optString("photo_x");
                                                String name = subclass.optJSONObject(j).optString("name");
                                                String price = subclass.optJSONObject(j).optString("price");
                                                item.setProductId(id);
                                                item.setProductImg(photo_x);
                                                item.setProductName(name);
                                                item.setProductPrice(price);
                                                list_item.add(item);
                                            }
                                            // The setter sits inside the length check, which is
                                            // why an empty subclass leaves the list unset rather
                                            // than empty.
                                            shopListItemBean.setList(list_item);
                                        }
                                    }
                                }
                                list.add(shopListItemBean);
                            }
                            shopListBean.setList(list);
                        }
                    }
                }
            } catch (JSONException e) {
                shopListBean = null;
                e.printStackTrace();
            }
        }
        return shopListBean;
    }

    /**
     * Copies the shop detail fields from the top level of the reply. The "img" array of objects is
     * flattened into a String array of their "img" values.
     */
    public static ShopDetailBean parseShopDetail(String content) {
        ShopDetailBean shopDetailBean = new ShopDetailBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                shopDetailBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    shopDetailBean.setMessage(jsonObject.optString("message"));
                } else {
                    shopDetailBean.setId(jsonObject.optString("id"));
                    shopDetailBean.setName(jsonObject.optString("name"));
                    shopDetailBean.setTel(jsonObject.optString("tel"));
                    shopDetailBean.setLogo(jsonObject.optString("logo"));
                    shopDetailBean.setLevel(jsonObject.optString("level"));
                    shopDetailBean.setShoucang(jsonObject.optString("shoucang"));
                    shopDetailBean.setConcent(jsonObject.optString("concent"));
                    shopDetailBean.setOperate(jsonObject.optString("operate"));
                    // location_x and location_y are kept as text, exactly as the server sent them,
                    // with no numeric conversion.
                    shopDetailBean.setLocation_x(jsonObject.optString("location_x"));
                    shopDetailBean.setLocation_y(jsonObject.optString("location_y"));
                    shopDetailBean.setUname(jsonObject.optString("uname"));
                    shopDetailBean.setUtel(jsonObject.optString("utel"));
                    shopDetailBean.setNet(jsonObject.optString("net"));
                    shopDetailBean.setAddress(jsonObject.optString("address"));
                    if (jsonObject.has("img")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("img");
                        // The array is set only when it has entries, so "img":[] leaves the bean's
                        // array unset rather than zero-length. For
                        // [{"img":"a.jpg"},{"img":"b.jpg"}] the result is {"a.jpg","b.jpg"} in
                        // that order.
                        if (jsonArray.length() > 0) {
                            String[] imgs = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                imgs[i] = jsonArray.optJSONObject(i).optString("img");
                            }
                            shopDetailBean.setImg(imgs);
                        }
                    }
                }
            } catch (JSONException e) {
                shopDetailBean = null;
                e.printStackTrace();
            }
        }
        return shopDetailBean;
    }

    /**
     * Parses a page of collected shops under "partner", and sets the list only when that key is
     * present. Unlike parseShopList, each entry also takes uname, stores tel through setTel, and
     * has no nested products.
     */
    public static ShopCollectListBean parseShopCollectList(String content) {
        ShopCollectListBean shopCollectListBean = new ShopCollectListBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                shopCollectListBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    shopCollectListBean.setMessage(jsonObject.optString("message"));
                } else {
                    shopCollectListBean.setCount(jsonObject.optString("count"));
                    shopCollectListBean.setRows(jsonObject.optString("rows"));
                    if (jsonObject.has("partner")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("partner");
                        List<ShopCollectListItemBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ShopCollectListItemBean shopCollectListItemBean = new ShopCollectListItemBean();
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            shopCollectListItemBean.setId(jsonObject2.optString("id"));
                            shopCollectListItemBean.setName(jsonObject2.optString("name"));
                            shopCollectListItemBean.setLogo(jsonObject2.optString("logo"));
                            shopCollectListItemBean.setAddress(jsonObject2.optString("address"));
                            shopCollectListItemBean.setOperate(jsonObject2.optString("operate"));
                            shopCollectListItemBean.setLevel(jsonObject2.optString("level"));
                            shopCollectListItemBean.setUname(jsonObject2.optString("uname"));
                            shopCollectListItemBean.setTel(jsonObject2.optString("tel"));
                            list.add(shopCollectListItemBean);
                        }
                        shopCollectListBean.setList_collectList(list);
                    }
                }
            } catch (JSONException e) {
                shopCollectListBean = null;
                e.printStackTrace();
            }
        }
        return shopCollectListBean;
    }

    /**
     * Copies returns and message whatever the status, so the message is also available after a
     * successful add.
     */
    public static LogisticsAddressAddBean parseLogisticAddressAdd(String content) {
        LogisticsAddressAddBean logisticsAddressAddBean = new LogisticsAddressAddBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // No branch on the status is made here, so a caller decides success from returns
                // on its own.
                logisticsAddressAddBean.setReturns(jsonObject.optString("returns"));
                logisticsAddressAddBean.setMessage(jsonObject.optString("message"));
            } catch (JSONException e) {
                logisticsAddressAddBean = null;
                e.printStackTrace();
            }
        }
        return logisticsAddressAddBean;
    }

    /**
     * Uses the same reply layout as parseLogisticAddressAdd: returns and message are both copied
     * regardless of status.
     */
    public static LogisticsAddressDelBean parseLogisticAddressDel(String content) {
        LogisticsAddressDelBean logisticsAddressDelBean = new LogisticsAddressDelBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                logisticsAddressDelBean.setReturns(jsonObject.optString("returns"));
                logisticsAddressDelBean.setMessage(jsonObject.optString("message"));
            } catch (JSONException e) {
                logisticsAddressDelBean = null;
                e.printStackTrace();
            }
        }
        return logisticsAddressDelBean;
    }

    /**
     * Parses the address list. On any status other than "0", the list is set, possibly empty.
     */
    public static LogisticsAddressBean parseLogisticAddressList(String content) {
        LogisticsAddressBean logisticsAddressBean = new LogisticsAddressBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                logisticsAddressBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    logisticsAddressBean.setMessage(jsonObject.optString("message"));
                } else {
                    logisticsAddressBean.setCount(jsonObject.optString("count"));
                    logisticsAddressBean.setRows(jsonObject.optString("rows"));
                    JSONArray jsonArray = jsonObject.optJSONArray("address");
                    List<LogisticsAddressListItemBean> list = new ArrayList<>();
                    // The null test is part of the loop condition, so a missing or non-array
                    // "address" ends the loop at once, and the bean still receives an empty list
                    // rather than none.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        LogisticsAddressListItemBean listItemBean = new LogisticsAddressListItemBean();
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        listItemBean.setId(jsonObject2.optString("id"));
                        listItemBean.setName(jsonObject2.optString("name"));
                        listItemBean.setTel(jsonObject2.optString("tel"));
                        listItemBean.setAddress(jsonObject2.optString("address"));
                        list.add(listItemBean);
                    }
                    logisticsAddressBean.setList_itemBeans(list);
                }
            } catch (JSONException e) {
                logisticsAddressBean = null;
                e.printStackTrace();
            }
        }
        return logisticsAddressBean;
    }

    /**
     * On the data branch, the address fields come from a nested "address" object rather than the
     * top level. sheng, city and quyu are copied as separate text values next to address and code.
     */
    public static LogisticsAddressDetailBean parseLogisticAddressDetail(String content) {
        LogisticsAddressDetailBean logisticsAddressDetailBean = new LogisticsAddressDetailBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                logisticsAddressDetailBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    logisticsAddressDetailBean.setMessage(jsonObject.optString("message"));
                } else {
                    JSONObject jsonObject2 = jsonObject.optJSONObject("address");
                    logisticsAddressDetailBean.setId(jsonObject2.optString("id"));
                    logisticsAddressDetailBean.setName(jsonObject2.optString("name"));
                    logisticsAddressDetailBean.setTel(jsonObject2.optString("tel"));
                    logisticsAddressDetailBean.setCode(jsonObject2.optString("code"));
                    logisticsAddressDetailBean.setSheng(jsonObject2.optString("sheng"));
                    logisticsAddressDetailBean.setCity(jsonObject2.optString("city"));
                    logisticsAddressDetailBean.setQuyu(jsonObject2.optString("quyu"));
                    logisticsAddressDetailBean.setAddress(jsonObject2.optString("address"));
                }
            } catch (JSONException e) {
                logisticsAddressDetailBean = null;
                e.printStackTrace();
            }
        }
        return logisticsAddressDetailBean;
    }

    /**
     * Reads the result of adding to the cart. Any status other than "0" gives the bean the
     * returned id, and "0" gives it the message.
     */
    public static AddShoppingCartResultBean parseAddShoppingCart(String content) {
        AddShoppingCartResultBean resultBean = new AddShoppingCartResultBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                resultBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    resultBean.setMessage(jsonObject.optString("message"));
                } else {
                    resultBean.setId(jsonObject.optString("id"));
                }
            } catch (JSONException e) {
                resultBean = null;
                e.printStackTrace();
            }
        }
        return resultBean;
    }

    /**
     * Flattens a cart grouped by shop into a single list. The reply has an "array" of entries,
     * each wrapping a "partner" object that holds the shop name, its post value and its items
     * under "list".
     */
    public static ShoppingCartListBean parseShoppingCartList(String content) {
        ShoppingCartListBean listBean = new ShoppingCartListBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                listBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    listBean.setMessage(jsonObject.optString("message"));
                } else {
                    // One flat list collects the items of every partner, so the grouping survives
                    // only through the fields copied onto each item.
                    List<ShoppingCartListItemBean> list_items = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("array");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject partnerObject = jsonArray.optJSONObject(i).optJSONObject("partner");
                        JSONArray jsonArray2 = partnerObject.optJSONArray("list");
                        for (int n = 0; n < jsonArray2.length(); n++) {
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(n);
                            ShoppingCartListItemBean itemBean = new ShoppingCartListItemBean();
                            // Each item copies its shop's name and post value. Example: two shops
                            // with three items and one item give four beans. The first three carry
                            // the first shop's name and post, and the last carries the second's,
                            // in reply order.
                            itemBean.setPartner(partnerObject.optString("name"));
                            itemBean.setPostBase(partnerObject.optString("post"));
                            itemBean.setId(jsonObject2.optString("id"));
                            itemBean.setPro_id(jsonObject2.optString("pro_id"));
                            itemBean.setNum(jsonObject2.optString("num"));
                            itemBean.setName(jsonObject2.optString("name"));
                            itemBean.setImg(jsonObject2.optString("img"));
                            itemBean.setDel(jsonObject2.optString("del"));
                            itemBean.setPrice(jsonObject2.optString("price"));
                            itemBean.setGuige(jsonObject2.optString("guige_name"));
                            itemBean.setYanse(jsonObject2.optString("buff"));
                            itemBean.setChicun(jsonObject2.optString(""));
                            list_items.add(itemBean);
                        }
                    }
                    listBean.setList(list_items);
                }
            } catch (JSONException e) {
                listBean = null;
                e.printStackTrace();
            }
        }
        return listBean;
    }

    /**
     * Builds the order confirmation bean: the items to order, the totals, the post options and the
     * address. All of these are read only when the status is not "0".
     */
    public static SureOrderBean parseSureOrderList(String content) {
        SureOrderBean sureOrderBean = new SureOrderBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                sureOrderBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    sureOrderBean.setMessage(jsonObject.optString("message"));
                } else {
                    JSONArray jsonArray = jsonObject.optJSONArray("array");
                    List<SureOrderListItemBean> list_itemBeans = new ArrayList<>();
                    // Each item keeps id, pro_id, num, name, img and price as text. The
                    // "guige_name" value goes to setGuige and "buff" goes to setYanse.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        SureOrderListItemBean itemBean = new SureOrderListItemBean();
                        itemBean.setId(jsonObject2.optString("id"));
                        itemBean.setPro_id(jsonObject2.optString("pro_id"));
                        itemBean.setNum(jsonObject2.optString("num"));
                        itemBean.setName(jsonObject2.optString("name"));
                        itemBean.setImg(jsonObject2.optString("img"));
                        itemBean.setPrice(jsonObject2.optString("price"));
                        itemBean.setGuige(jsonObject2.optString("guige_name"));
                        itemBean.setYanse(jsonObject2.optString("buff"));
                        list_itemBeans.add(itemBean);
                    }
                    sureOrderBean.setList(list_itemBeans);
                    // count, price and post are read from the top level after the item list. They
                    // are stored as the server sent them and are not recomputed from the items.
                    sureOrderBean.setCount(jsonObject.optString("count"));
                    sureOrderBean.setPrice(jsonObject.optString("price"));
                    sureOrderBean.setPost(jsonObject.optString("post"));
                    // The post option list is set only when "post_list" exists. Each option keeps
                    // id, name, price and price_max as text, with "" for any key the option lacks.
                    if (jsonObject.has("post_list")) {
                        List<PostListItemBean> post_list = new ArrayList<>();
                        JSONArray jsonArray2 = jsonObject.optJSONArray("post_list");
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(i);
                            PostListItemBean itemBean = new PostListItemBean();
                            itemBean.setId(optStringFromJsonObject(jsonObject2, "id"));
                            itemBean.setName(optStringFromJsonObject(jsonObject2, "name"));
                            itemBean.setPrice(optStringFromJsonObject(jsonObject2, "price"));
                            itemBean.setPrice_max(optStringFromJsonObject(jsonObject2, "price_max"));
                            post_list.add(itemBean);
                        }
                        sureOrderBean.setList_post(post_list);
                    }

                    // The address is read inside its own try, so a problem with it does not
                    // discard the items and totals already parsed. optJSONObject gives null when
                    // "address" is absent or not an object, the length call then throws, and the
                    // catch below applies.
                    try {
                        JSONObject jsonObject2 = jsonObject.optJSONObject("address");
                        // An empty address object has length 0, so the four address fields are
                        // left unset. A missing address instead sets them to "" in the catch.
                        if (jsonObject2.length() != 0) {
                            sureOrderBean.setAddress_id(jsonObject2.optString("id"));
                            sureOrderBean.setAddress_name(jsonObject2.optString("name"));
                            sureOrderBean.setAddress_tel(jsonObject2.optString("tel"));
                            sureOrderBean.setAddress_address(jsonObject2.optString("address"));
                        }
                    }catch (Exception e){
                        sureOrderBean.setAddress_id("");
                        sureOrderBean.setAddress_name("");
                        sureOrderBean.setAddress_tel("");
                        sureOrderBean.setAddress_address("");
                    }
                }
            } catch (JSONException e) {
                sureOrderBean = null;
                e.printStackTrace();
            }
        }
        return sureOrderBean;
    }

    /**
     * Reads the reply to placing an order. On any status other than "0" it copies the amount,
     * order id, partner, payment type and body.
     */
    public static AddOrderBean parseAddOrder(String content) {
        AddOrderBean addOrderBean = new AddOrderBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                addOrderBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    addOrderBean.setMessage(jsonObject.optString("message"));
                } else {
                    addOrderBean.setPrice(jsonObject.optString("price"));
                    addOrderBean.setOrder_id(jsonObject.optString("order_id"));
                    addOrderBean.setPartner(jsonObject.optString("partner"));
                    addOrderBean.setType(jsonObject.optString("type"));
                    addOrderBean.setBody(jsonObject.optString("body"));
                    // The extra payment fields are copied only when type is exactly "alipay". For
                    // any other type they stay unset, so code that reads them has to check the
                    // type first.
                    if (jsonObject.optString("type").equals("alipay")) {
                        addOrderBean.setAlipay_user(jsonObject.optString("alipay_user"));
                        addOrderBean.setAlipay_pid(jsonObject.optString("alipay_pid"));
                        addOrderBean.setHttp_return(jsonObject.optString("http_return"));
                        addOrderBean.setRsa(jsonObject.optString("rsa"));
                        addOrderBean.setPartner_rsa(jsonObject.optString("partner_rsa"));
                    }
                }
            } catch (JSONException e) {
                addOrderBean = null;
                e.printStackTrace();
            }
        }
        return addOrderBean;
    }

    /**
     * Parses a page of the user's orders. On any status other than "0" a list is set, empty when
     * "order" is missing or not an array.
     */
    public static MyOrderBean parseMyOrder(String content) {
        MyOrderBean myOrderBean = new MyOrderBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                Log.e("parseMyOrder","---parseMyOrder----"+content);
                myOrderBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    myOrderBean.setMessage(jsonObject.optString("message"));
                } else {
                    // count and rows are kept as the text the server sent. They describe the page
                    // and are not derived from the list length.
                    myOrderBean.setCount(jsonObject.optString("count"));
                    myOrderBean.setRows(jsonObject.optString("rows"));
                    JSONArray jsonArray = jsonObject.optJSONArray("order");
                    List<MyOrderListItemBean> list = new ArrayList<>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            MyOrderListItemBean itemBean = new MyOrderListItemBean();
                            itemBean.setId(jsonObject2.optString("id"));
                            itemBean.setTime(jsonObject2.optString("time"));
                            itemBean.setPrice(jsonObject2.optString("price"));
                            itemBean.setDel(jsonObject2.optString("del"));
                            itemBean.setNum(jsonObject2.optString("num"));
                            // status and status_id go through optStringFromJsonObject, which gives
                            // "" for an order that lacks them.
                            itemBean.setStatus(optStringFromJsonObject(jsonObject2, "status"));
                            itemBean.setStatus_id(optStringFromJsonObject(jsonObject2, "status_id"));
                            JSONArray jsonArray2 = jsonObject2.optJSONArray("img");
                            // Order images arrive as objects with an "img" key and are flattened
                            // into a String array in reply order, so two image objects give an
                            // array of length 2. An absent or empty array stores null rather than
                            // a zero-length array, so consumers must test for null.
                            if (jsonArray2 != null && jsonArray2.length() != 0) {
                                String[] img = new String[jsonArray2.length()];
                                for (int n = 0; n < jsonArray2.length(); n++) {
                                    img[n] = jsonArray2.optJSONObject(n).optString("img");
                                }
                                itemBean.setImg(img);
                            } else {
                                itemBean.setImg(null);
                            }
                            list.add(itemBean);
                        }
                    }
                    myOrderBean.setList(list);
                }
            } catch (JSONException e) {
                myOrderBean = null;
                e.printStackTrace();
            }
        }
        return myOrderBean;
    }

    /**
     * Copies the order detail fields and the product lines. On any status other than "0" the
     * product list is set, empty when "product" is missing or not an array.
     */
    public static OrderDetailBean parseOrderDetail(String content) {
        OrderDetailBean orderDetailBean = new OrderDetailBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                orderDetailBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    orderDetailBean.setMessage(jsonObject.optString("message"));
                } else {
                    // These fields are read from the top level of the reply. Each keeps the
                    // server's text, and a missing key gives "".
                    orderDetailBean.setId(jsonObject.optString("id"));
                    orderDetailBean.setTime(jsonObject.optString("time"));
                    orderDetailBean.setPrice(jsonObject.optString("price"));
                    orderDetailBean.setType(jsonObject.optString("type"));
                    orderDetailBean.setRemark(jsonObject.optString("remark"));
                    orderDetailBean.setPost(jsonObject.optString("post"));
                    orderDetailBean.setPartner_id(jsonObject.optString("partner_id"));
                    orderDetailBean.setContact(jsonObject.optString("contact"));
                    orderDetailBean.setTel(jsonObject.optString("tel"));
                    orderDetailBean.setAddress(jsonObject.optString("address"));
                    orderDetailBean.setCode(jsonObject.optString("code"));
                    orderDetailBean.setStatus(jsonObject.optString("status"));
                    JSONArray jsonArray = jsonObject.optJSONArray("product");
                    ArrayList<OrderDetailPdcItemBean> list = new ArrayList<>();
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                OrderDetailPdcItemBean itemBean = new OrderDetailPdcItemBean();
                                itemBean.setId(jsonObject2.optString("id"));
                                itemBean.setName(jsonObject2.optString("name"));
                                itemBean.setPrice(jsonObject2.optString("price"));
                                itemBean.setNum(jsonObject2.optString("num"));
                                // Each product line keeps its "buff" and "guige_name" text as
                                // separate fields, next to its own type.
                                itemBean.setBuff(jsonObject2.optString("buff"));
                                itemBean.setImg(jsonObject2.optString("img"));
                                itemBean.setType(jsonObject2.optString("type"));
                                itemBean.setGuige(jsonObject2.optString("guige_name"));
                                list.add(itemBean);
                            }
                        }
                    }
                    orderDetailBean.setList(list);
                    // partner and body are copied only when present, so a reply without them
                    // leaves the bean's initial values instead of "".
                    if (jsonObject.has("partner")) {
                        orderDetailBean.setPartner(jsonObject.optString("partner"));
                    }
                    if (jsonObject.has("body")) {
                        orderDetailBean.setBody(jsonObject.optString("body"));
                    }
                    // The payment fields are copied only when type is "alipay" and status is "0".
                    // An order with any other status or of another type leaves them unset.
                    if (jsonObject.optString("type").equals("alipay") && jsonObject.optString("status").equals("0")) {
                        orderDetailBean.setAlipay_user(jsonObject.optString("alipay_user"));
                        orderDetailBean.setAlipay_pid(jsonObject.optString("alipay_pid"));
                        orderDetailBean.setHttp_return(jsonObject.optString("http_return"));
                        orderDetailBean.setRsa(jsonObject.optString("rsa"));
                        orderDetailBean.setPartner_rsa(jsonObject.optString("partner_rsa"));
                    }
                }
            } catch (JSONException e) {
                orderDetailBean = null;
                e.printStackTrace();
            }
        }
        return orderDetailBean;
    }

    /**
     * Copies name and content on any status other than "0", and the message on "0".
     */
    public static AboutUsBean parseAboutUs(String content) {
        AboutUsBean aboutUsBean = new AboutUsBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                aboutUsBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    aboutUsBean.setMessage(jsonObject.optString("message"));
                } else {
                    aboutUsBean.setName(jsonObject.optString("name"));
                    aboutUsBean.setContent(jsonObject.optString("content"));
                }
            } catch (JSONException e) {
                aboutUsBean = null;
                e.printStackTrace();
            }
        }
        return aboutUsBean;
    }

    /**
     * Builds HomeBean from a list of typed sections. Only status "1" is parsed, and unlike most
     * parsers here no message is read for other statuses, so the bean then holds just returns.
     * Each section is sent by its "type" text to one of seven lists, and a section whose type
     * matches none of them is skipped.
     */
    public static HomeBean parseHome(String content) {
        HomeBean homeBean = new HomeBean();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject1 = new JSONObject(content);
                homeBean.setReturns(jsonObject1.optString("returns"));
                if (jsonObject1.optString("returns").equals("1")) {
                    // time is taken from the top level only on status "1", before the sections are
                    // read.
                    homeBean.setTime(jsonObject1.optString("time"));
                    JSONArray jsonArray = jsonObject1.optJSONArray("json");
                    // A missing or non-array "json" leaves every section list unset, while the
                    // status and time remain in the bean.
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // Sections without a "type" key are skipped entirely.
                                if (jsonObject.has("type")) {
                                    // contentEquals compares the exact text, so a type that
                                    // differs in case or spacing reaches no branch. Each branch
                                    // builds a new list and calls its setter, so when the reply
                                    // has two sections of one type, the later section replaces the
                                    // earlier one.
                                    if (jsonObject.optString("type").contentEquals("scroll_ad")) {
                                        List<HomeBean.PosterItemBean> list_poster = new ArrayList<>();
                                        if (jsonObject.has("subClass")) {
                                            JSONArray jsonArray2 = jsonObject.optJSONArray("subClass");
                                            for (int m = 0; m < jsonArray2.length(); m++) {
                                                JSONObject jsonObject2 = jsonArray2.optJSONObject(m);
                                                // The item classes here are non-static inner classes
                                                // of HomeBean, so each one is created through the
                                                // homeBean instance being filled.
                                                HomeBean.PosterItemBean itemBean = homeBean.new PosterItemBean();
                                                itemBean.setTitle(jsonObject2.optString("title"));
                                                itemBean.setType(jsonObject2.optString("type"));
                                                itemBean.setId(jsonObject2.optString("id"));
                                                itemBean.setImg(jsonObject2.optString("img"));
                                                list_poster.add(itemBean);
                                            }
                                        }
                                        // The setter runs even when subClass is absent, so a known
                                        // section with no items sets an empty list. A section type
                                        // that never appears in the reply leaves its list unset.
                                        homeBean.setList_poster(list_poster);
                                    } else if (jsonObject.optString("type").contentEquals("new_option")) {
                                        List<HomeBean.NewsItemBean> list_news = new ArrayList<>();
                                        if (jsonObject.has("subClass")) {
                                            JSONArray jsonArray2 = jsonObject.optJSONArray("subClass");
                                            for (int m = 0; m < jsonArray2.length(); m++) {
                                                JSONObject jsonObject2 = jsonArray2.optJSONObject(m);
                                                HomeBean.NewsItemBean itemBean = homeBean.new NewsItemBean();
                                                itemBean.setTitle(jsonObject2.optString("title"));
                                                itemBean.setColoe(jsonObject2.optString("coloe"));
                                                itemBean.setIcon(jsonObject2.optString("icon"));
                                                itemBean.setId(jsonObject2.optString("id"));
                                                list_news.add(itemBean);
                                            }
                                        }
                                        homeBean.setList_news(list_news);
                                    } else if (jsonObject.optString("type").contentEquals("option")) {
                                        List<HomeBean.OptionItemBean> list_options = new ArrayList<>();
                                        if (jsonObject.has("subClass")) {
                                            JSONArray jsonArray2 = jsonObject.optJSONArray("subClass");
                                            for (int m = 0; m < jsonArray2.length(); m++) {
                                                JSONObject jsonObject2 = jsonArray2.optJSONObject(m);
                                                HomeBean.OptionItemBean itemBean = homeBean.new OptionItemBean();
                                                itemBean.setTitle(jsonObject2.optString("title"));
                                                itemBean.setDigest(jsonObject2.optString("digest"));
                                                itemBean.setImg(jsonObject2.optString("img"));
                                                itemBean.setId(jsonObject2.optString("id"));
                                                list_options.add(itemBean);
                                            }
                                        }
                                        homeBean.setList_option(list_options);
                                    } else if (jsonObject.optString("type").contentEquals("product")) {
                                        List<HomeBean.PdcItemBean> list_pdc1 = new ArrayList<>();
                                        if (jsonObject.has("subClass")) {
                                            JSONArray jsonArray2 = jsonObject.optJSONArray("subClass");
                                            for (int m = 0; m < jsonArray2.length(); m++) {
                                                JSONObject jsonObject2 = jsonArray2.optJSONObject(m);
                                                HomeBean.PdcItemBean itemBean = homeBean.new PdcItemBean();
                                                itemBean.setTitle(jsonObject2.optString("title"));
                                                itemBean.setImg(jsonObject2.optString("img"));
                                                itemBean.setId(jsonObject2.optString("id"));
                                                itemBean.setImg_bit(jsonObject2.optString("img_bit"));
                                                itemBean.setName(jsonObject2.optString("name"));
                                                list_pdc1.add(itemBean);
                                            }
                                        }
                                        homeBean.setList_pdc1(list_pdc1);
                                    } else if (jsonObject.optString("type").contentEquals("product2")) {
                                        List<HomeBean.PdcItemBean> list_pdc2 = new ArrayList<>();
                                        if (jsonObject.has("subClass")) {
                                            JSONArray jsonArray2 = jsonObject.optJSONArray("subClass");
                                            for (int m = 0; m < jsonArray2.length(); m++) {
                                                JSONObject jsonObject2 = jsonArray2.optJSONObject(m);
                                                HomeBean.PdcItemBean itemBean = homeBean.new PdcItemBean();
                                                itemBean.setTitle(jsonObject2.optString("title"));
                                                itemBean.setImg(jsonObject2.optString("img"));
                                                itemBean.setId(jsonObject2.optString("id"));
                                                itemBean.setImg_bit(jsonObject2.optString("img_bit"));
                                                itemBean.setName(jsonObject2.optString("name"));
                                                list_pdc2.add(itemBean);
                                            }
                                        }
                                        homeBean.setList_pdc2(list_pdc2);
                                    } else if (jsonObject.optString("type").contentEquals("partner")) {
                                        List<HomeBean.ShopItemBean> list_shop = new ArrayList<>();
                                        if (jsonObject.has("subClass")) {
                                            JSONArray jsonArray2 = jsonObject.optJSONArray("subClass");
                                            for (int m = 0; m < jsonArray2.length(); m++) {
                                                JSONObject jsonObject2 = jsonArray2.optJSONObject(m);
                                                HomeBean.ShopItemBean itemBean = homeBean.new ShopItemBean();
                                                itemBean.setImg(jsonObject2.optString("img"));
                                                itemBean.setId(jsonObject2.optString("id"));
                                                itemBean.setImg_bit(jsonObject2.optString("img_bit"));
                                                itemBean.setName(jsonObject2.optString("name"));
                                                list_shop.add(itemBean);
                                            }
                                        }
                                        homeBean.setList_shop(list_shop);
                                    } else if (jsonObject.optString("type").contentEquals("option_partner")) {
                                        // A matching section always replaces list_option_partner,
                                        // which is empty when the section has no subClass.
                                        List<OptionPartnerItemBean> list_option_partner = new ArrayList<>();
                                        if (jsonObject.has("subClass")) {
                                            JSONArray jsonArray2 = jsonObject.optJSONArray("subClass");
                                            for (int m = 0; m < jsonArray2.length(); m++) {
                                                JSONObject jsonObject2 = jsonArray2.optJSONObject(m);
                                                // option_partner items use the top-level
                                                // OptionPartnerItemBean class rather than a HomeBean
                                                // inner class, so no enclosing instance is needed.
                                                OptionPartnerItemBean itemBean = new OptionPartnerItemBean();
                                                itemBean.setImg(jsonObject2.optString("img"));
                                                itemBean.setId(jsonObject2.optString("id"));
                                                itemBean.setDigest(jsonObject2.optString("digest"));
                                                itemBean.setTitle(jsonObject2.optString("title"));
                                                list_option_partner.add(itemBean);
                                            }
                                        }
                                        homeBean.setList_option_partner(list_option_partner);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                homeBean = null;
                e.printStackTrace();
            }
        }
        return homeBean;
    }


}
