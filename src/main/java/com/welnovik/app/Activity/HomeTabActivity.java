/*
 * Home screen of the app: a bottom radio-button bar switches between five fragments that share one
 * container and are hidden and shown rather than recreated. On creation it also checks the server
 * for a newer app version and fetches the user's VIP status, whose expiry and order settings are
 * cached in SpCache. If the user accepts an update, the APK is downloaded and the system installer
 * is launched on it. The activity is registered with EventBus from initview until onDestroy so
 * that a "longinout" event can close it. A second back press within two seconds finishes it.
 */
package com.welnovik.app.Activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.AppVersion;
import com.welnovik.app.Bean.VIPInfoBean;
import com.welnovik.app.Fragment.ErWeiFragment;
import com.welnovik.app.Fragment.Menu_Fragment;
import com.welnovik.app.Fragment.My_Fragment;
import com.welnovik.app.Fragment.Order_Fragment;
import com.welnovik.app.Fragment.Shouyi_Fragment;
import com.welnovik.app.MyAppLication;
import com.welnovik.app.R;
import com.welnovik.app.View.LiuChengDialog;
import com.welnovik.app.View.MyDialog;
import com.welnovik.app.View.MyRadioButton;
import com.welnovik.app.View.NotificationSetingDialog;
import com.welnovik.app.View.VIPOpenDialog;
import com.welnovik.app.log.KLog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.DiskManager;
import com.welnovik.app.utils.NotificationSetUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.welnovik.app.utils.core.AsyncDownload;
import com.welnovik.app.utils.core.DownloadConfiguration;
import com.welnovik.app.utils.core.DownloadListener;
import com.welnovik.app.utils.core.DownloadParams;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The switching state is mLastFragment plus the fragment manager's tags. The update flow shares
 * myDialog and mFile between banbenjiance and the download listener.
 */
@SuppressWarnings("deprecation")
public class HomeTabActivity extends BaseActivity {


    RadioGroup radioGroup;
    /**
     * These tags are the only way showFragment finds existing fragments. After the activity is
     * recreated, restored fragments are found by tag and shown instead of being added a second
     * time.
     */
    private static final String TAB_shouyi = "tab_shouyi";
    private static final String TAB_erweima = "tab_erweima";
    private static final String TAB_order = "tab_order";
    private static final String TAB_my = "tab_my";
    private static final String TAB_menu = "tab_menu";

    Fragment shouyi_Fragment;     //首页
    Fragment menu_Fragment;       //点餐区
    Fragment order_Fragment;      //订单区
    Fragment erWeiFragment;       //码区
    Fragment my_Fragment;        //商户区
    private FragmentManager mFragmentManager;
    /**
     * The fragment that showFragment last made visible; it is hidden at the start of the next
     * switch. It is null until the first tab is selected.
     */
    private Fragment mLastFragment;
    /**
     * Time of the last back press in milliseconds. Its starting value of 0 makes the first press
     * always show the toast, since currentTimeMillis minus 0 is far above 2000.
     */
    private long exitTime; //两次退出


    /**
     * 创建
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initview();
        // An intent extra "type" of 1 checks the first child of radioGroup. Any other value,
        // including the default 0, keeps the home tab that initview already checked.
        int status = getIntent().getIntExtra("type", 0);
        if (status == 1) {
            ((MyRadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }

        //版本检测
        banbenjiance(false);
        //会员状态
        getvipPayed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // If notifications are off for this app, a dialog is built whose handler sends the
            // user to the notification settings through NotificationSetUtil.gotoSet.
            if (!NotificationSetUtil.isNotificationEnabled(this)) {
                NotificationSetingDialog notificationSetingDialog = new NotificationSetingDialog(HomeTabActivity.this, new NotificationSetingDialog.ResultHandler() {

                    @Override
                    public void handle() {
                        NotificationSetUtil.gotoSet(HomeTabActivity.this);
                    }
                });
            }

        }

        // 未展示过流程提示时弹出，确认后记下已展示
        String isSecond = SpCache.getString("jianceshixiang", "");
        // An empty stored value means the guide dialog was never confirmed. Only onOkbt writes
        // "1", so closing the dialog any other way shows it again on the next launch.
        if (TextUtils.isEmpty(isSecond)) {
            final LiuChengDialog liuChengDialog = new LiuChengDialog(HomeTabActivity.this, "") {
                @Override
                public void onOkbt() {
                    SpCache.putString("jianceshixiang", "1");

                }
            };
            liuChengDialog.show();
        }


    }


    @Override
    protected void onResume() {

        super.onResume();

    }

    private void initview() {
        // Registration here is paired with unregister in onDestroy, and it is what lets loginout
        // receive events.
        EventBus.getDefault().register(this);
        mFragmentManager = getSupportFragmentManager();
        radioGroup = findViewById(R.id.tab_bar_radio_group);
        // The listener is attached before the home button is checked below. That check fires
        // onCheckedChanged, and this is how the first fragment gets added.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFragment(checkedId);
            }
        });

        ((MyRadioButton) findViewById(R.id.tab_shouyi)).setChecked(true);

    }

    @Override
    protected void onStart() {
        super.onStart();
        checkVersion();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one rather
        // than the one the activity was created with.
        setIntent(intent);
    }


    /**
     * Builds one transaction per switch: hide the previous fragment, look up the target by tag,
     * add it on first use or show it otherwise, then record it as current. Example: the first
     * switch from home to orders hides Shouyi_Fragment and adds a new Order_Fragment under
     * "tab_order". Switching back hides it and shows the existing "tab_shouyi" instance. An id
     * that matches no case hides the current fragment and shows nothing, and mLastFragment keeps
     * pointing at the hidden one.
     */
    private void showFragment(int checkId) {

        FragmentTransaction mTransaction = mFragmentManager
                .beginTransaction();

        // Null on the first call, so there is nothing to hide.
        if (mLastFragment != null) {
            mTransaction.hide(mLastFragment);
        }

        switch (checkId) {
            case R.id.tab_shouyi:// 首页
                shouyi_Fragment = mFragmentManager
                        .findFragmentByTag(TAB_shouyi);
                if (shouyi_Fragment == null) {
                    shouyi_Fragment = new Shouyi_Fragment();
                    mTransaction.add(R.id.layout_fragment, shouyi_Fragment,
                            TAB_shouyi);
                } else {
                    mTransaction.show(shouyi_Fragment);
                }
                mLastFragment = shouyi_Fragment;
                break;

            case R.id.tab_erweima:

                erWeiFragment = mFragmentManager
                        .findFragmentByTag(TAB_erweima);
                if (erWeiFragment == null) {
                    erWeiFragment = new ErWeiFragment();
                    mTransaction.add(R.id.layout_fragment, erWeiFragment,
                            TAB_erweima);
                } else {
                    mTransaction.show(erWeiFragment);
                }
                mLastFragment = erWeiFragment;
                break;

            case R.id.tab_order: // 订单

                order_Fragment = mFragmentManager
                        .findFragmentByTag(TAB_order);

                if (order_Fragment == null) {
                    order_Fragment = new Order_Fragment();
                    mTransaction.add(R.id.layout_fragment, order_Fragment,
                            TAB_order);
                } else {
                    mTransaction.show(order_Fragment);
                }
                mLastFragment = order_Fragment;
                break;

            case R.id.tab_my: // 商户

                my_Fragment = mFragmentManager
                        .findFragmentByTag(TAB_my);

                if (my_Fragment == null) {
                    my_Fragment = new My_Fragment();
                    mTransaction.add(R.id.layout_fragment, my_Fragment,
                            TAB_my);
                } else {
                    mTransaction.show(my_Fragment);
                }
                mLastFragment = my_Fragment;
                break;
            case R.id.tab_menu: // 菜单

                menu_Fragment = mFragmentManager
                        .findFragmentByTag(TAB_menu);

                if (menu_Fragment == null) {
                    menu_Fragment = new Menu_Fragment();
                    mTransaction.add(R.id.layout_fragment, menu_Fragment,
                            TAB_menu);
                } else {
                    mTransaction.show(menu_Fragment);
                }
                mLastFragment = menu_Fragment;
                break;

            default:
                break;

        }
        // commit schedules the transaction; the hide, add and show steps run together on the main
        // thread afterwards.
        mTransaction.commit();
    }


    private void checkVersion() {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            String vn = packInfo.versionName;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



    }

    // 底部导航栏，使页面设置到相应的fragment
    public void setIndex(int position) {
        ((MyRadioButton) radioGroup.getChildAt(position)).setChecked(true);
    }

    private String filePath;
    /**
     * The downloaded APK. It is set only when a download succeeds, so the update dialog's button
     * installs it directly instead of downloading again.
     */
    File mFile;

    /**
     * Builds a view intent with a plain file URI and the APK MIME type. In the shown code it is
     * used only by getDefaultIntent.
     */
    private Intent installIntent(File mFile) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
        return intent;
    }

    private NotificationCompat.Builder mBuilder;
    private String savePath;

    /**
     * Wraps the file-URI install intent in a PendingIntent for an activity, with request code 1
     * and the caller's flags.
     */
    public PendingIntent getDefaultIntent(int flags) {
        return PendingIntent.getActivity(
                this, 1, installIntent(new File(savePath)), flags);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled, and returning true consumes it.
        // Example: a press at 10000 ms with exitTime 0 shows the toast and sets exitTime to 10000.
        // A press at 11500 (1500 ms later) finishes the activity, while one at 12500 (2500 ms
        // later) shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {

                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to every fragment in this manager, hidden ones included, so each
        // fragment must check requestCode itself.
        for (Fragment fragment : mFragmentManager.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * EventBus subscriber for the "longinout" tag. The int payload is ignored and the activity
     * simply finishes.
     */
    @Subscriber(tag = "longinout")
    public void loginout(int b) {
        this.finish();
        Log.e("wwwwww", "longinout退出登录！");
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Empties the list held on the application singleton when the home screen is destroyed,
        // then stops receiving EventBus events.
        MyAppLication.getInstance().objectlist.clear();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Set by the getvipPayed callbacks: true only when the server's expiry time is strictly after
     * the server's current time, and false on every error path.
     */
    public boolean isvip;
    /**
     * The one pattern used to parse both the expiry and the now strings returned by the server.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Sends the stored user id as "userId" in a GET request. Success stores the VIP state, and
     * failure bodies are read for a status code that decides whether to prompt for payment.
     */
    private void getvipPayed() {
        String sessionId = SpCache.getUserId();
        Map<String, String> params = new HashMap<>();//添加参数
        params.put("userId", sessionId);

        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getvipPayed, VIPInfoBean.class, params, new RequestCallBack<VIPInfoBean>() {

            @Override
            public void onSuccess(final VIPInfoBean result) {
                //判断到期时间
                try {
                    // Both times come from the server response, so the device clock plays no part.
                    // Because after() is strict, an expiry equal to the current time counts as
                    // expired.
                    if (simpleDateFormat.parse(result.getData().getVipdata()).after(simpleDateFormat.parse(result.getData().getNowtime()))) {
                        //没过期
                        isvip = true;
                    } else {
                        //过期了
                        isvip = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparseable date counts as not VIP. The raw strings are still cached by
                    // the lines below.
                    isvip = false;
                }
                // These values are written on every successful response, whatever the date
                // comparison decided.
                SpCache.putString("vipdata", result.getData().getVipdata());
                SpCache.putString("nowtime", result.getData().getNowtime());
                //点餐按钮处理
                SpCache.putString("ordertypeinfo", result.getData().getOrdertypeinfo());

            }

            @Override
            public void onFailure(String json) {
                // The failure body is parsed as a VIPInfoBean. If it cannot be parsed, nothing
                // more happens. Code 500 offers the payment dialog, code 201 shows the server's
                // message as a toast, and any other code does nothing.
                isvip = false;
                VIPInfoBean vipInfoBean = null;
                try {
                    Gson gson = new Gson();
                    vipInfoBean = gson.fromJson(json, VIPInfoBean.class);
                } catch (Exception e) {
                    Log.d("json异常", "json异常" + e.toString());
                }
                if (vipInfoBean == null) {
                    return;
                }
                if (vipInfoBean.getCode() == 500) {
                    final VIPOpenDialog vipOpenDialog = new VIPOpenDialog(HomeTabActivity.this, false) {

                        @Override
                        public void onOkbt() {

                                //跳转支付界面
                            Intent intent = new Intent(HomeTabActivity.this, NewWebActivity.class);
                            // The payment page gets the user id as a query parameter and opens in
                            // NewWebActivity.
                            intent.putExtra("url", API_URL.H5PayURL + "?userId=" + SpCache.getUserId());
                            startActivity(intent);

                        }

                    };
                    vipOpenDialog.show();

                    //出dialog提示开通
                } else if (201 == vipInfoBean.getCode()) {
                    ToastUtil.showLongToast(vipInfoBean.getMessage());
                }

            }

            @Override
            public void onError(VolleyError errorInfo) {

                isvip = false;
            }

        });
    }

    MyDialog myDialog=null;
    /**
     * Requests version info with type=1 and compares the installed versionName with the server's
     * version. An update dialog appears only when the server's version is higher. isshow only
     * controls the toast shown when no update exists.
     */
    public void banbenjiance(final boolean isshow) {
        //获取版本信息
        Map<String, String> params = new HashMap<String, String>();//添加参数
        params.put("type", "1");
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.AppVerson, AppVersion.class, params, new RequestCallBack<AppVersion>() {

            @Override
            public void onSuccess(final AppVersion result) {

                final String downloadurl = result.getData().getDownloadurl();
                try {
                    //getPackageName()是你当前类的包名，0代表是获取版本信息
                    PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = packInfo.versionName;
                    int versionCode = packInfo.versionCode;

                    // Compared part by part as numbers, so 1.2.10 is newer than 1.2.9 and a missing part counts as 0.
                    String[] parts1 = version.split("\\."), parts2 = result.getData().getVerson().split("\\.");
                    int versioncode1 = 0, versioncode2 = 0;
                    // The loop stops at the first differing part. Example: local "2.0" against
                    // server "1.9.5" stops at i=0 with 2 against 1, so no dialog. "1.3" against
                    // "1.3.0" compares equal all the way through, so no dialog either. A part that
                    // is not a number throws and is caught below.
                    for (int i = 0; versioncode1 == versioncode2 && i < Math.max(parts1.length, parts2.length); i++) {
                        versioncode1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
                        versioncode2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
                    }
                    /**
                     * 是否强制更新
                     *0：否
                     * 1：是
                     */
                    boolean cancelable = !"1".equals(result.getData().getIsforce());
                    // isforce "1" makes the dialog non-cancelable. Any other value, including
                    // null, leaves it cancelable.
                    if (version != null && versioncode2 > versioncode1) {

                        // The first tap starts the download because mFile is still null. After a
                        // successful download, a tap launches the installer directly.
                        myDialog = new MyDialog(HomeTabActivity.this, result.getData().getContent(), new MyDialog.BuntClick() {
                            @Override
                            public void onbuntclick() {


                                if (mFile == null) {
                                    initDownLoad(downloadurl);
                                } else {

                                    // The saved file is always named pass.apk, so this check
                                    // passes for any file downloadApk produced.
                                    if (mFile.getName().endsWith(".apk")) {
                                        Intent intent = installIntent2(mFile);
                                        startActivity(intent);
                                    }

                                }

                            }

                            @Override
                            public void onbuntclick(int id, Object obj) {

                            }
                        },cancelable);

                        myDialog.show();

                    } else {
                        if (isshow) {
                            ToastUtil.showToast("已是最高版本");
                        }

                    }
                } catch (Exception e) {
                    // Any exception here, such as a null data object or a non-numeric version
                    // part, is only logged, and no dialog appears.
                    Log.e("VersionInfo", "Exception", e);
                }

            }

            // Request failures and network errors are ignored, so the user gets no feedback even
            // when isshow is true.
            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });
    }


    private boolean showp() {
        boolean requested = false;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 111);
        }
        return requested;
    }


    private void initDownLoad(String downloadurl) {
        // Configures the AsyncDownload singleton before the download starts. Connection and socket
        // timeouts are given in milliseconds.
        DownloadConfiguration configuration = new DownloadConfiguration.Builder()
                .setFixedThreadPool(5)
                .setSingleThreadExecutor()
                .setCachedThreadPool()
                .setConnectionTimeout(10000)
                .setSocketTimeout(60000)
                .build();
        AsyncDownload.getInstance().init(configuration);
        AsyncDownload.getInstance().init(new DownloadConfiguration.Builder().setSingleThreadExecutor()
                .build());


        // The APK goes into a Download folder under DiskManager's files directory. mkdirs also
        // creates any missing parent folders.
        String path = DiskManager.getDiskFilesDir(HomeTabActivity.this).getPath();
        String savepath = path + "/Download";

        File file = new File(savepath);
        if (!file.exists()) {
            file.mkdirs();

            Log.d("创建保存文件夹", "dddd");
        }
        downloadApk(savepath, downloadurl);
    }

    private void downloadApk(String savepath, String downloadurl) {
        // Every download targets the same fixed file name in that folder.
        final String savePath = savepath + "/" + "pass.apk";
        DownloadParams params = new DownloadParams(downloadurl, savePath);
        AsyncDownload.getInstance().download(params, new DownloadListener() {
            @Override
            public void onStart() {
                // Download callbacks update myDialog, which banbenjiance has always created by
                // then, because a download only starts from that dialog's button.
                myDialog.setseekBar(2);
                myDialog.setprogbV(true);
            }

            @Override
            public void onSuccess() {

                // mFile is assigned only here, so after a failure it stays null and the next tap
                // downloads again.
                mFile = new File(savePath);
                if (mFile.getName().endsWith(".apk")) {

                    Intent intent = installIntent2(mFile);
                    startActivity(intent);
                }

            }

            @Override
            public void onProgressUpdate(int progress) {
                // progress is a percentage and drives the dialog's seek bar.
                myDialog.setseekBar(progress);
                KLog.d("正在下载 " + progress + "%");
            }

            @Override
            public void onFailure(String strMsg) {
                // Only a toast is shown; the dialog stays open so the user can tap again.
                Toast.makeText(HomeTabActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    private Intent installIntent2(File mFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(HomeTabActivity.this, "com.welnovik.app.fileprovider", mFile);//通过FileProvider创建一个content类型的Uri
            // The read grant lets the package installer open the content URI without holding
            // storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
        }
        return intent;
    }
    /**
     * requestCode is only logged. For every request, each denied storage-write, camera or location
     * permission gets its own toast, and granted results are not acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("权限申请码====", requestCode + "   ");
        for (int i = 0; i < permissions.length; i++) {
            Log.e("权限申请====",   permissions[i]);
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLongToast("储存权限已被禁止");
            } else  if (Manifest.permission.CAMERA.equals(permissions[i]) &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLongToast("相机权限已被禁止");
            } else  if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]) &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLongToast("定位权限已被禁止");
            }
        }
    }
}
