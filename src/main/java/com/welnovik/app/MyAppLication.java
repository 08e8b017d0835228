/*
 * Application class that holds the static instance, sets app-wide pull-to-refresh defaults and
 * starts the third-party SDKs only after consent. The static block runs when the class loads,
 * before any SmartRefreshLayout is built, so layouts without their own header or footer get the
 * classic ones. onCreate starts the cache first because the consent check reads from it.
 */
package com.welnovik.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.welnovik.app.Bean.Meun_bean;
import com.welnovik.app.R;
import com.welnovik.app.utils.SpeakChines;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.welnovik.app.wxapi.WXConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;

public class MyAppLication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before then.
     */
    private static MyAppLication mInstance;
    /**
     * A menu list kept on the application object so that screens can share it.
     */
    public ArrayList<Meun_bean> objectlist = new ArrayList<>();
    public static MyAppLication getInstance() {
        return mInstance;
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.app_white, R.color.app_lan);
                //指定为经典Header
                return new ClassicsHeader(context).setTextSizeTitle(15);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(15).setTextSizeTitle(15);
            }
        });
    }

    @Override
    public void onLowMemory() {
        // The toast is shown before the framework's own low-memory handling runs.
        ToastUtil.showToast("内存不足！");
        super.onLowMemory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before SpCache.getString below.
        SpCache.init(MyAppLication.this);//初始化缓存
        UMConfigure.preInit(this, WXConfig.App_Key, "Umeng");
        mInstance = this;
        String Privacyvison= SpCache.getString("Privacyvison","");
        // Any stored value that isn't empty counts as consent. A missing key reads as the default,
        // which skips SDK startup until MainActivity calls initSdk.
        if (!TextUtils.isEmpty(Privacyvison)){
            initSdk();
        }
    }

    /**
     * Starts the analytics, push, TTS and crash SDKs. Called from onCreate when consent is stored,
     * and by MainActivity right after the user agrees to the privacy policy.
     */
    public void initSdk() {
            //友盟
            UMConfigure.init(this,WXConfig.App_Key,"Umeng", UMConfigure.DEVICE_TYPE_PHONE,"");
            //极光
            JPushInterface.setDebugMode(true); 	// 设置开启日志
            // Turns off JCore's wake feature before JPush is started.
            JCoreInterface.setWakeEnable(this,false);
            JPushInterface.init(this);        // 初始化 JPush
            //初始化百度TTS
            SpeakChines.getinstens(this);
            //bugly
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

}
