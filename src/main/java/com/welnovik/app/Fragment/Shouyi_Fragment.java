/*
 * Shows a shop's payment statistics: a row of today's totals and a panel for one chosen range
 * (yesterday, seven days, thirty days or a picked month). Both come from the same statistics
 * request, told apart by the type code, and the reply is routed to the today row or the panel by
 * that code. Startup loads today first, then after 1.5 s loads yesterday and fetches the video
 * list. The range buttons and the month picker store the range in type (and the month in myYm) so
 * a pull-to-refresh can repeat it. An EventBus event tagged "oder_change" reloads today's totals;
 * registration in onCreate is undone in onDestroy.
 */
package com.welnovik.app.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.ShouKuangActivity;
import com.welnovik.app.Activity.WallteActivity;
import com.welnovik.app.Activity.YuyueListActivity;
import com.welnovik.app.Bean.TojiBean;
import com.welnovik.app.Bean.VideoBean;
import com.welnovik.app.R;
import com.welnovik.app.View.MyDatePickerDialog;
import com.welnovik.app.View.videoDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Shouyi_Fragment extends BaseFragment implements View.OnClickListener {
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat simpleDateFormat;
    /**
     * Range code of the statistics panel: 0 until the delayed startup load sets 1, then 1, 2 or 3
     * from the buttons or 5 from the month picker. The "oder_change" event sets it back to 0,
     * after which both calls in a pull request range 0 until a range is chosen again.
     */
    int type=0;
    /**
     * The month last picked for range 5, as the picker returns it; a pull sends it again.
     */
    String myYm="";
    SmartRefreshLayout refreshLayoutV;
    /**
     * Null until getvideoList succeeds; the scrolling text only opens a dialog once this is set.
     */
    VideoBean videoBean;
    /**
     * Progress indicator shared by every getToji call: each request shows it and any of its
     * callbacks hides it, so with overlapping requests the first reply hides it.
     */
    View progbV;
    public static int SETHING=23;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= View.inflate(getActivity(), R.layout.shouyi_fragment,null);
        initView(view);
        // Range 0 fills only the today row; the panel stays unfilled until the delayed call below.
        getToji(""+type,"");
        // Posted on a view, so the runnable runs on the main thread 1500 ms later and then loads
        // range 1 (yesterday) into the panel and fetches the video list.
        jinriqianBV.postDelayed(new Runnable() {
            @Override
            public void run() {
                type=1;
                getToji(""+type,"");
                getvideoList();
            }
        },1500);
        return view;
    }

    TextView jinriqianBV;
    TextView zfbqianBV;
    TextView xjqianBV;
    TextView wxqianBV;
    VerticalTextview jinriyoujiaV;
    TextView tongjiWXqianV;
    TextView tongjiWXBV;
    TextView tongjiZFBqianV;
    TextView tongjiZFBBV;
    TextView tongjiXJqianV;
    TextView tongjiXJBV;
    TextView tongjiAllqianV;
    TextView tongjiAllBV;
    TextView zuotianV;
    TextView qitianV;
    TextView jian30V;
    TextView qitayueV;
    /**
     * Binds every view and click listener; it has to run before any getToji call, because getToji
     * writes to progbV and the text views bound here.
     */
    private void initView(View view) {

        refreshLayoutV=view.findViewById(R.id.refreshLayout);
        progbV =view.findViewById(R.id.progb);
        jinriqianBV=view.findViewById(R.id.jinriqianB);
        zfbqianBV=view.findViewById(R.id.zfbqianB);
        xjqianBV=view.findViewById(R.id.xjqianB);
        wxqianBV=view.findViewById(R.id.wxqianB);
        jinriyoujiaV=view.findViewById(R.id.jinriyoujia);
        tongjiWXqianV=view.findViewById(R.id.tongjiWXqian);
        tongjiWXBV=view.findViewById(R.id.tongjiWXB);
        tongjiZFBqianV=view.findViewById(R.id.tongjiZFBqian);
        tongjiZFBBV=view.findViewById(R.id.tongjiZFBB);
        tongjiXJqianV=view.findViewById(R.id.tongjiXJqian);
        tongjiXJBV=view.findViewById(R.id.tongjiXJB);
        tongjiAllqianV=view.findViewById(R.id.tongjiAllqian);
        tongjiAllBV=view.findViewById(R.id.tongjiAllB);
       zuotianV=view.findViewById(R.id.zuotian);
       qitianV=view.findViewById(R.id.qitian);
        jian30V=view.findViewById(R.id.jian30);
        qitayueV=view.findViewById(R.id.qitayue);
        final View shouyimx=view.findViewById(R.id.shouyimx);
        View shoukuan=view.findViewById(R.id.shoukuan);
        View yuyueV=view.findViewById(R.id.yuyue);
        zuotianV.setOnClickListener(this);
        qitianV.setOnClickListener(this);
        jian30V.setOnClickListener(this);
        qitayueV.setOnClickListener(this);
        shoukuan.setOnClickListener(this);
        shouyimx.setOnClickListener(this);
        yuyueV.setOnClickListener(this);
        refreshLayoutV.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the selected panel range (range 5 with the picked month) and
                // today's boxes. finishRefresh(100) closes the header after 100 ms, whether or not
                // the responses have arrived.
                getToji(""+type,type==5?myYm:"");
                getToji("0","");
                refreshLayoutV.finishRefresh(100);
            }
        });
        //设置要滚动的文字
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("点击查看");
        titleList.add("视频教程");
        jinriyoujiaV.setTextList(titleList);
        //设置字体大小和颜色
        jinriyoujiaV.setText(14,12, getResources().getColor(R.color.app_lan));
        //设置停留时长间隔
        jinriyoujiaV.setTextStillTime(2000);
        //设置动画时间间隔
        jinriyoujiaV.setAnimTime(300);
        //设置点击事件
        jinriyoujiaV.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps made before the video list has loaded, or after its request failed, do
                // nothing.
                if (videoBean != null) {
                    new videoDialog(getActivity(), videoBean).show();
                }
            }
        });

    }
    /**
     * Plain GET with no parameters; only a successful reply replaces videoBean, and failures and
     * errors keep the previous value.
     */
    private void getvideoList() {
        //videoList
        VolleyServiceUtil.getInstance(getActivity()).volleyStringGet(API_URL.getVideolist, VideoBean.class, null, new RequestCallBack<VideoBean>() {
            @Override
            public void onSuccess(VideoBean result) {

                videoBean=result;
            }
            @Override
            public void onFailure(String errorInfo) {

            }
            @Override
            public void onError(VolleyError errorInfo) {

            }
        });

    }
    /**
     * @param type 时间范围：0今日、1昨日、2前七天、3前30天、5其他月
     * @param myYm 所选日期
     */
    private void getToji(String type,String myYm) {
        // The parameters shadow the fields type and myYm, so the callbacks below see the values
        // passed to this call, not later changes to the fields.
        progbV.setVisibility(View.VISIBLE);
        // The shop is identified by the cached user id; it is sent with the range code and month
        // on every call.
        String shopId= SpCache.getUserId();
        Map<String,String> map=new HashMap<>();
        map.put("shopId",shopId);
        map.put("type",type);
        // Empty for every range except 5, where it carries the date string the picker returned.
        map.put("myYm",myYm);
        VolleyServiceUtil.getInstance(getActivity()).volleyStringPost(API_URL.getToji, TojiBean.class, map, new RequestCallBack<TojiBean>() {
            @Override
            public void onSuccess(TojiBean result) {
                progbV.setVisibility(View.GONE);
                // Only the first data element is used; a null or empty list leaves all views
                // showing their previous text.
                if(result.getData()!=null&&result.getData().size()>0){
                    TojiBean.DataBean dataBean=result.getData().get(0);
                    if("0".equalsIgnoreCase(type)){
                        if(dataBean!=null){
                            // Each amount is divided by 100.0 and joined with its count: an amount
                            // of 12345 with a count of 3 shows "123.45元(3笔)", and 100 shows
                            // "1.0元".
                            jinriqianBV.setText(dataBean.getPaymentallAll()/100.0+"元("+dataBean.getNumbersallAll()+"笔)");
                            wxqianBV.setText(dataBean.getPaymentallWx()/100.0+"元("+dataBean.getNumbersallWX()+"笔)");
                            zfbqianBV.setText(dataBean.getPaymentallZfb()/100.0+"元("+dataBean.getNumbersallZfb()+"笔)");
                            xjqianBV.setText(dataBean.getPaymentallXJ()/100.0+"元("+dataBean.getNumbersallXJ()+"笔)");
                        }else{
                            // Zeros are shown only when the list has elements but the first one is
                            // null.
                            jinriqianBV.setText("0元(0笔)");
                            wxqianBV.setText("0元(0笔)");
                            zfbqianBV.setText("0元(0笔)");
                            xjqianBV.setText("0元(0笔)");
                        }
                    }else{
                        // Every range other than 0 writes to the panel, with amount and count in
                        // separate views.
                        if(dataBean!=null){
                            tongjiXJqianV.setText(dataBean.getPaymentallXJ()/100.0+"元");
                            tongjiXJBV.setText(dataBean.getNumbersallXJ()+"笔");
                            tongjiAllqianV.setText(dataBean.getPaymentallAll()/100.0+"元");
                            tongjiAllBV.setText(dataBean.getNumbersallAll()+"笔");
                            tongjiWXqianV.setText(dataBean.getPaymentallWx()/100.0+"元");
                            tongjiWXBV.setText(dataBean.getNumbersallWX()+"笔");
                            tongjiZFBqianV.setText(dataBean.getPaymentallZfb()/100.0+"元");
                            tongjiZFBBV.setText(dataBean.getNumbersallZfb()+"笔");
                            if("5".equals(type)){
                                // A value of the form year-month-day splits into three parts and
                                // the middle one, such as "05", labels the month button as "05月".
                                // Any other shape leaves the label unchanged.
                                String[] ymd=myYm.split("-");
                                if(ymd.length==3){
                                    qitayueV.setText(ymd[1]+"月");
                                }
                            }
                        }else{
                            // Panel reset to zeros; the month button label is not touched on this
                            // path.
                            tongjiXJqianV.setText("0元");
                            tongjiXJBV.setText("0笔");
                            tongjiAllqianV.setText("0元");
                            tongjiAllBV.setText("0笔");
                            tongjiWXqianV.setText("0元");
                            tongjiWXBV.setText("0笔");
                            tongjiZFBqianV.setText("0元");
                            tongjiZFBBV.setText("0笔");
                        }

                    }
                }
            }
            @Override
            public void onFailure(String errorInfo) {
                // Failures only hide the progress; the numbers already shown stay as they were.
                progbV.setVisibility(View.GONE);
            }
            @Override
            public void onError(VolleyError errorInfo) {
                // Same as onFailure: the progress is hidden and no view is cleared.
                progbV.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        //开始滚动
        jinriyoujiaV.startAutoScroll();
    }
    @Override
    public void onPause() {
        super.onPause();
        //同样的，页面不显示时，滚动停止
        jinriyoujiaV.stopAutoScroll();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so "oder_change" events stop once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v) {
        // Shared by the three range cases, each of which resets the month button's arrow.
        Drawable drawable=null;
        switch (v.getId()){
            // Each range case applies the same pattern: the chosen button gets loginbg2 with
            // app_white text and the other three get loginbg3 with app_lan text.
            case R.id.zuotian:
                zuotianV.setBackgroundResource(R.drawable.loginbg2);
                qitianV.setBackgroundResource(R.drawable.loginbg3);
                jian30V.setBackgroundResource(R.drawable.loginbg3);
                qitayueV.setBackgroundResource(R.drawable.loginbg3);
                zuotianV.setTextColor(getResources().getColor(R.color.app_white));
                qitianV.setTextColor(getResources().getColor(R.color.app_lan));
                jian30V.setTextColor(getResources().getColor(R.color.app_lan));
                qitayueV.setTextColor(getResources().getColor(R.color.app_lan));

                // Restores the xialalan arrow that the month picker swaps for xialabai. setBounds
                // is required because setCompoundDrawables draws with the drawable's own bounds,
                // which are empty until set.
                drawable=getResources().getDrawable( R.mipmap.xialalan);
                if(drawable!=null){
                    drawable.setBounds(0, 0,drawable.getMinimumWidth() , drawable.getMinimumHeight());
                    qitayueV.setCompoundDrawables( null,null,drawable,null);
                }
                // Stored in the field so a later pull repeats this range; the request itself sends
                // an empty month.
                type=1;
                getToji(""+type,"");
                break;
            case R.id.qitian:
                zuotianV.setBackgroundResource(R.drawable.loginbg3);
                qitianV.setBackgroundResource(R.drawable.loginbg2);
                jian30V.setBackgroundResource(R.drawable.loginbg3);
                qitayueV.setBackgroundResource(R.drawable.loginbg3);
                zuotianV.setTextColor(getResources().getColor(R.color.app_lan));
                qitianV.setTextColor(getResources().getColor(R.color.app_white));
                jian30V.setTextColor(getResources().getColor(R.color.app_lan));
                qitayueV.setTextColor(getResources().getColor(R.color.app_lan));
                drawable=getResources().getDrawable( R.mipmap.xialalan);
                if(drawable!=null){
                    drawable.setBounds(0, 0,drawable.getMinimumWidth() , drawable.getMinimumHeight());
                    qitayueV.setCompoundDrawables( null,null,drawable,null);
                }
                type=2;
                getToji(""+type,"");
                break;
            case R.id.jian30:
                zuotianV.setBackgroundResource(R.drawable.loginbg3);
                qitianV.setBackgroundResource(R.drawable.loginbg3);
                jian30V.setBackgroundResource(R.drawable.loginbg2);
                qitayueV.setBackgroundResource(R.drawable.loginbg3);
                zuotianV.setTextColor(getResources().getColor(R.color.app_lan));
                qitianV.setTextColor(getResources().getColor(R.color.app_lan));
                jian30V.setTextColor(getResources().getColor(R.color.app_white));
                qitayueV.setTextColor(getResources().getColor(R.color.app_lan));
                drawable=getResources().getDrawable( R.mipmap.xialalan);
                if(drawable!=null){
                    drawable.setBounds(0, 0,drawable.getMinimumWidth() , drawable.getMinimumHeight());
                    qitayueV.setCompoundDrawables( null,null,drawable,null);
                }
                type=3;
                getToji(""+type,"");
                break;
            case R.id.qitayue:
                // Opening the picker changes nothing; the highlight, type and request change only
                // when a month is confirmed.
                showDatePicker2();
                break;
            case R.id.shoukuan:
                startActivity(new Intent(getActivity(), ShouKuangActivity.class));
                break;
            case R.id.shouyimx:
                startActivity(new Intent(getActivity(), WallteActivity.class));
                break;
            case R.id.yuyue:
                // The cast requires the host to be HomeTabActivity; when its isvip flag is false
                // the tap does nothing.
                if(((HomeTabActivity) getActivity()).isvip){
                    startActivity(new Intent(getActivity(), YuyueListActivity.class));
                }
                break;
        }

    }
    public void showDatePicker2() {
        // Today's date, formatted as year-month-day, is passed to the dialog together with 0L.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(date);
        new MyDatePickerDialog(getActivity(), new MyDatePickerDialog.ResultHandler() {
            @Override
            public void handle(String time) {
                // A confirmed pick highlights the month button and swaps its arrow to the white
                // xialabai variant.
                zuotianV.setBackgroundResource(R.drawable.loginbg3);
                qitianV.setBackgroundResource(R.drawable.loginbg3);
                jian30V.setBackgroundResource(R.drawable.loginbg3);
                qitayueV.setBackgroundResource(R.drawable.loginbg2);
                zuotianV.setTextColor(getResources().getColor(R.color.app_lan));
                qitianV.setTextColor(getResources().getColor(R.color.app_lan));
                jian30V.setTextColor(getResources().getColor(R.color.app_lan));
                qitayueV.setTextColor(getResources().getColor(R.color.app_white));
                Drawable drawable=getResources().getDrawable( R.mipmap.xialabai);
                if(drawable!=null){
                    drawable.setBounds(0, 0,drawable.getMinimumWidth() , drawable.getMinimumHeight());
                    qitayueV.setCompoundDrawables( null,null,drawable,null);
                }
                type=5;
                // Kept so a pull-to-refresh resends the same month with range 5.
                myYm=time;
                getToji(""+type,time);
            }
        }, dateString, 0L);
    }
    @Subscriber(tag = "oder_change")
    public void oder_change(int postion) {
        // The int argument is ignored; any "oder_change" post reloads today's row and leaves the
        // panel as shown.
        type=0;
        getToji(""+type,"");
    }
}
