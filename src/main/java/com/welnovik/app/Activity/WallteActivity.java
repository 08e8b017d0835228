/*
 * Lists received payments for one month, page by page, under a header with the month and the
 * total. onCreate sets up the list, starts at the first day of the current month and loads page 1.
 * Picking a month, pulling to refresh or loading more all call getdatelist with the shared page
 * and startTime fields. getdatelist replaces the list for page 1 and appends for later pages. If a
 * load-more request fails, the page counter steps back so the same page is asked for again.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.WallteAdapter;
import com.welnovik.app.Bean.WallteBean;
import com.welnovik.app.R;
import com.welnovik.app.View.MyDatePickerDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallteActivity extends BaseActivity {

    @BindView(R.id.title_bar_left_iv)
    ImageView titleBarLeftIv;
    @BindView(R.id.title_bar_common_title_tv)
    TextView titleBarCommonTitleTv;
    @BindView(R.id.title_bar_right_iv)
    TextView titleBarRightIv;
    @BindView(R.id.yuefenv)
    TextView yuefenvV;
    @BindView(R.id.zongjie)
    TextView zongjieV;
    @BindView(R.id.wallte_relist)
    RecyclerView wallteRelist;
    WallteAdapter wallteAdapter;
    @BindView(R.id.wallte_refly)
    SmartRefreshLayout wallteRefly;
    /**
     * 1-based page number. It is reset to 1 on refresh or on a month change, and advanced on each
     * load-more; a failed load-more steps it back.
     */
    int page=1;
    /**
     * Date string sent as myYM on every request. It starts as the first day of the current month
     * in yyyy-MM-dd form and is replaced by the string the date picker returns.
     */
    String startTime;
    /**
     * The header shows the year and month only. With three y letters, SimpleDateFormat still
     * prints the whole year as a number, because only exactly two letters cut it to two digits.
     */
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyy-MM");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallte_activity);
        ButterKnife.bind(this);
        setTitle("");
        inintView();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Moves the date to day 1 of the current month and keeps the current time of day, so both
        // the request date and the header point at this month.
        calendar.set(Calendar.DATE, 1);
        long minDate = calendar.getTime().getTime();//本月第一天
        // The request gets the full first-day date, while the header below gets only year-month
        // from simpleDateFormat.
        startTime = sdf.format(calendar.getTime());
        Log.e("eeeeeeeeeeeminDate:",  startTime+ "           ");//本月第1天日期
        yuefenvV.setText(simpleDateFormat.format(calendar.getTime()));
        Log.e("eeeeeeeeeeemaxDate:", sdf.format(calendar.getTime()) + "           ");
        getdatelist(page,startTime);
        yuefenvV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker2();
            }
        });
        wallteRefly.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The loading indicator is closed after a fixed 1500 ms delay, not when the
                // response arrives.
                refreshlayout.finishLoadmore(1500);
                // The counter is raised before the request, so getdatelist's error callbacks can
                // lower it again if this page fails.
                page++;
                getdatelist(page,startTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(100);
                page=1;
                getdatelist(page,startTime);
            }
        });
    }

    /**
     * Must run before the first getdatelist response arrives, because onSuccess writes into
     * wallteAdapter.
     */
    private void inintView() {
        wallteRelist.setLayoutManager(new LinearLayoutManager(this));
        wallteAdapter=new WallteAdapter(this);
         wallteRelist.setAdapter(wallteAdapter);
    }
    public void showDatePicker2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The picker opens on today's date.
        String mDateTime = sdf.format(new Date(System.currentTimeMillis()));
        MyDatePickerDialog mDateTimePicker = new MyDatePickerDialog(
                this, new MyDatePickerDialog.ResultHandler() {
            @Override
            public void handle(String time) {
                startTime=time;
                // For a value shaped like startTime (yyyy-MM-dd), dropping the last three
                // characters removes "-dd" and leaves year-month for the header.
                yuefenvV.setText(time.substring(0,time.length()-3));
                // Going back to page 1 makes the response replace the old month's rows instead of
                // being appended to them.
                page=1;
                getdatelist(page,time);
            }
        }, mDateTime, 0L);

    }
    /**
     * The page parameter is the value this request asked for. It hides the field, and the
     * callbacks compare the two to see whether the request is still current.
     */
    private void getdatelist(final int page,final String datestart){
        String userId = SpCache.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("page", page+"");
        params.put("myYM", datestart+"");
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.Getwallteg, WallteBean.class, params, new RequestCallBack<WallteBean>() {
            @Override
            public void onSuccess(WallteBean result) {

                List<WallteBean.DataBean.ListBean> list = result.getData().getList();

                // all is shown divided by 100 as a double. For example, all=12345 and count=3 give
                // "收款金额：¥123.45 (3笔)". all=100 gives "¥1.0", because the double is printed as it
                // is.
                int all= result.getData().getAll();
                int count = result.getData().getCount();
                // Any total of 0 or less shows the fixed zero text, whatever count holds.
                if(all>0){
                    zongjieV.setText("收款金额：¥"+(double)all/100+" ("+count+"笔)");
                }
                else {
                    zongjieV.setText("收款金额：¥0.00(0笔)");
                }
                // Page 1 always clears first, so an empty first page leaves an empty list. A later
                // page that comes back empty leaves the rows as they are and shows a "no more
                // data" toast.
                if (page==1){
                    wallteAdapter.clearItems();
                    if (list != null && list.size() > 0) {
                        wallteAdapter.setList(list);
                    }
                }else {
                    if (list != null && list.size() > 0) {
                        wallteAdapter.append(list);
                    }else {
                        ToastUtil.showLongToast("无更多数据");
                    }
                }
            }

            @Override
            public void onError(VolleyError errorInfo) {
                // Rolls back only when the failed request is still the current page. For example,
                // load-more raises page to 3, that request fails, and page returns to 2, so the
                // next load-more asks for 3 again. If a refresh has reset page to 1 in the
                // meantime, the values differ and page is left alone.
                if (page > 1 && page == WallteActivity.this.page) {
                    WallteActivity.this.page--;
                }
            }

            @Override
            public void onFailure(String json) {
                if (page > 1 && page == WallteActivity.this.page) {
                    WallteActivity.this.page--;
                }
            }
        });
    }
}
