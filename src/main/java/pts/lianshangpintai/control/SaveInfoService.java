/*
 * Stores and reads string values in the private "lianshangpintai" SharedPreferences file, writing
 * each change synchronously through one shared editor.
 */
package pts.lianshangpintai.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 【保存用户信息】
 */


public class SaveInfoService {

    public static final String KEY_TOKEN = "token";
    public static final String KEY_NAME = "name";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_IS_SAVE = "isSave";
    public static final String KEY_THEMECOLOR = "themeColor";
    public static final String KEY_FIRST_LOGIN = "isfirst";
    public static final String KEY_HOME_TIME = "hometime";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;

    public SaveInfoService(Context mContext){
        sharedPreferences = mContext.getSharedPreferences("lianshangpintai",Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
    }

    public void saveData(String key,String value){
        // commit blocks until the value is written, so a following getData already sees it.
        edit.putString(key,value).commit();
    }

    public void saveIsSave(String value){
        edit.putString(KEY_IS_SAVE,value).commit();
    }

    public String getIsSave(){
        // Defaults to "1" when nothing has been saved yet.
        return sharedPreferences.getString(KEY_IS_SAVE,"1");
    }

    public String getData(String key){
        // A missing key yields the empty default rather than null.
        return sharedPreferences.getString(key,"");
    }

    public void clean(String key){
        // The removal takes effect only with the commit that follows.
        edit.remove(key);
        edit.commit();
    }

}
