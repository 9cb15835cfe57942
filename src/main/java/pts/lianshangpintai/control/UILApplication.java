/*
 * Sets up app-wide state when the process starts. It starts a location request, reads
 * assets/config.txt into static settings held on other classes, and then configures the image
 * loader and the push service. The location listener fills city, lot and lat from the first
 * non-null fix and updates tv_city if a screen has set it. instence and context are assigned at
 * the start of onCreate, so before that getInstance returns null and the toast helpers have no
 * context.
 */
package pts.lianshangpintai.control;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pts.lianshangpintai.data.ButtonBean;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.fragment.BaseFragment;
import pts.lianshangpintai.namespace.BaseActivity;
import pts.lianshangpintai.namespace.BaseFragmentActivity;
import pts.lianshangpintai.namespace.MainActivity;
import pts.lianshangpintai.namespace1031.R;
import pts.lianshangpintai.utils.StringUtils;

/**
 * 【自定义Application】
 */


public class UILApplication extends Application {

    public static WebView webView_1;

    public static Context context;

    public File cacheDir;

    /**
     * Set by a screen that wants the located city shown; while it is null, the listener only
     * stores the city.
     */
    public TextView tv_city;

    private DisplayImageOptions options;

    public LocationClient mLocationClient;
    public BDLocationListener myListener;

    /**
     * Filled only by network fixes that carry a non-empty address. lot and lat hold the longitude
     * and latitude.
     */
    public String city;
    public static double lot;
    public static double lat;

    private static UILApplication instence = null;

    public static UILApplication getInstance() {
        return instence;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else, so the code started below can already reach the instance
        // and the context.
        instence = this;

        context = this;

        // Location starts before the config is read, so it uses none of the config values.
        location();


        //读取config.txt文件中内容
        InputStream is = null;
        try {
            is = getAssets().open("config.txt");
            // The whole asset is read in a single read of available() bytes and decoded as UTF-8.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            // Convert the buffer into a string.
            String text = new String(buffer, "utf-8");

            // app_color and appkey are required: getString throws JSONException when either is
            // missing, which skips every setting below. A config of
            // {"app_color":"ff0000","appkey":"abc"} gives a theme color of #ff0000.
            JSONObject json = new JSONObject(text);
            String color = "#"+json.getString("app_color");
            String appkey = json.getString("appkey");
            if (json.has("app_name")){
                MainActivity.home_title = json.getString("app_name");
            }
            if (json.has("app_url")){
                // updata runs only after HOST is replaced, so it sees the configured host.
                Interfaces.HOST = json.getString("app_url");
                Interfaces.updata();
            }
            if (json.has("foot")){
                // Each foot entry needs name and type. If one is missing, the throw leaves
                // list_btns unset, while app_name and app_url, already applied, stay.
                JSONArray jsonArray = json.getJSONArray("foot");
                ArrayList<ButtonBean> list_btns = new ArrayList<ButtonBean>();
                for(int i = 0;i < jsonArray.length();i++){
                    ButtonBean bean = new ButtonBean();
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    bean.setName(jsonObject.getString("name"));
                    bean.setType(jsonObject.getString("type"));
                    list_btns.add(bean);
                }
                    MainActivity.list_btns = list_btns;
            }
            // Close the stream.
            is.close();
            // The theme color and appkey are applied only when the whole config, including foot,
            // parsed without error.
            if(color != null && color.length() > 0){
                BaseActivity.themeColor = color;
                BaseFragmentActivity.themeColor = color;
                BaseFragment.themeColor = color;
            }
            if(!TextUtils.isEmpty(appkey)){
                Interfaces.appKey = appkey;
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // is is non-null here, because JSON parsing runs only after open succeeded.
            try {
                is.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // Has to be set before initImageLoader, which builds the disk cache from cacheDir.
        cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "LianShang/ImageCache");

        // Built before initImageLoader for the same reason, since that method installs it as the
        // default display options.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.color.gray_f0f0f0)	        //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.empty_photo)	//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.empty_photo)	    //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory()								//设置下载的图片是否缓存在内存中
                .cacheOnDisc()									//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)			//设置图片的解码类型
                .build();										//创建配置过得DisplayImageOption对象

        initImageLoader(getApplicationContext());
        getService();
    }

    private void getService() {

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public void initImageLoader(Context context) {
        // Keeps up to 10 MB of bitmaps in memory, evicting by use frequency, and keeps an
        // unbounded disk cache with hash-code file names. LIFO order loads the newest requests
        // first, and no image is kept in memory at several sizes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024))
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    // 定位
    public class MyLocationListener implements BDLocationListener {

        private boolean isLocation = true;

        @SuppressLint("NewApi")
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and the client keeps running.
            if (location != null) {
                StringBuffer sb = new StringBuffer(256);
                // GPS fixes build speed and satellite text that is never copied into city, so city
                // keeps its earlier value.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    sb.append(location.getCity());// 位置语义化信息
                    // city is replaced only when the address string is non-empty; otherwise a
                    // waiting message is printed and the old city stays.
                    if (!location.getAddrStr().isEmpty()) { // 判断获取地址是否为空
                        UILApplication.this.city = sb.toString();// 对定位信息进行封装
                    } else {
                        System.out.println("位置获取中...");
                    }
                }
                // Nothing shown here sets isLocation to false, so each non-null fix records the
                // coordinates and stops the client, which leaves the first such fix as the only
                // one.
                if (isLocation) {
                    if (tv_city != null)
                        tv_city.setText(city);
                    UILApplication.lot = location.getLongitude();
                    UILApplication.lat = location.getLatitude();

                    Log.e("TAG", "定位的城市：" + city);
                    Log.e("TAG", "定位的城市weidu..：" + lot);
                    Log.e("TAG", "定位的城市jindu...：" + lat);
                    mLocationClient.stop();
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    // 定位
    public void location() {
        myListener = new MyLocationListener();
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(1); // 设置定位优先级
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setProdName("BaiduLocation"); // 设置产品线名称
        // A 1000 ms scan span makes the client report periodically until the listener stops it.
        option.setScanSpan(1000);// 设置定时定位的时间间隔
        mLocationClient.setLocOption(option);
        mLocationClient.start();// 调用此方法开始定位
        mLocationClient.requestLocation();
    }

    /**
     * 短时间显示Toast
     *
     * @param info 显示的内容
     */
    public static void showToastS(String info) {
        // Empty info shows nothing. context is the application context set in onCreate.
        if (!StringUtils.isEmpty(info)) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param info 显示的内容
     */
    public static void showToastL(String info) {
        // Same check as showToastS, but shown for the long duration.
        if (!StringUtils.isEmpty(info)) {
            Toast.makeText(context, info, Toast.LENGTH_LONG).show();
        }
    }
}
