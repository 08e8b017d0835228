/*
 * Builds a bottom-anchored dialog with two scrolling lists of half-hour times, the left for
 * choosing a start time and the right for an end time. The constructor creates the dialog, lists
 * and listeners at once, so show() can follow directly. Each list tap records the chosen entry's
 * name and index. Confirm checks both indexes and then passes the two names to ResultOnclick,
 * while cancel closes the dialog and finishes the hosting activity.
 */
package com.welnovik.app.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.OkTimeAdapter;
import com.welnovik.app.Bean.OKtimebean;
import com.welnovik.app.R;
import com.welnovik.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OkTimeSetingDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context mContext;

    public OkTimeSetingDialog(Context context, ResultOnclick resultOnclick) {
        mContext = context;
        this.resultOnclick = resultOnclick;
        initView();
    }

    private ResultOnclick resultOnclick;
    OkTimeAdapter okTimeAdapter1;
    OkTimeAdapter okTimeAdapter2;
    OKtimebean startBean;
    OKtimebean endBean;
    String startTime;
    String endTime;
    /**
     * Called only from the constructor, so dialog is always null here and the guarded block runs
     * once per instance.
     */
    private void initView() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.MyDialog);
            // The back key closes the dialog without reaching onClick, so unlike the cancel text
            // it does not finish the activity.
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.oktime_seting_dialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        TextView tv_cancle = dialog.findViewById(R.id.tv_cancle);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        RecyclerView timelist1 = dialog.findViewById(R.id.timelist1);
        RecyclerView timelist2 = dialog.findViewById(R.id.timelist2);
        timelist1.setLayoutManager(new LinearLayoutManager(mContext));
        timelist2.setLayoutManager(new LinearLayoutManager(mContext));
        okTimeAdapter1 = new OkTimeAdapter(mContext);
        okTimeAdapter2 = new OkTimeAdapter(mContext);
        timelist1.setAdapter(okTimeAdapter1);
        timelist2.setAdapter(okTimeAdapter2);
        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // Marks the tapped entry and clears the previous one, so at most one entry in the start
        // list is highlighted; notifyDataSetChanged redraws the list from the isclick flags.
        okTimeAdapter1.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListenerIndex() {
            @Override
            public void onItemClick(int position, Object item) {
                OKtimebean oKtimebean =(OKtimebean) item;
                oKtimebean.isclick =true;
                if(startBean!=null){
                    startBean.isclick =false;
                }
                // This position is only used as a "something picked" flag; the result sent out is
                // startTime.
                indexstart =position;
                okTimeAdapter1.notifyDataSetChanged();
                startBean =oKtimebean;
                startTime =startBean.getName();
            }
        });
        okTimeAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListenerIndex() {
            @Override
            public void onItemClick(int position, Object item) {
                OKtimebean oKtimebean =(OKtimebean) item;
                oKtimebean.isclick =true;
                if(endBean!=null){
                    endBean.isclick = false;
                }
               indexend =position;
                okTimeAdapter2.notifyDataSetChanged();
                endBean =oKtimebean;
                endTime =endBean.getName();
            }
        });
        // The two lists get separate bean objects, so an isclick flag set in one list never
        // highlights the same time in the other.
        List<OKtimebean> list = new ArrayList<>();
        List<OKtimebean> list2 = new ArrayList<>();
        // Builds 47 entries in order: 01:00, 01:30, …, 23:30, 24:00. There is no half-hour entry
        // for 24.
        for (int i =1;i<=24;i++){
            OKtimebean ok = new OKtimebean();
            OKtimebean ok1 = new OKtimebean();
            // Hours below 10 get a leading zero, e.g. i=7 gives "07:00" and "07:30"; from 10 up
            // the number is used as is, e.g. "15:30".
            if(i<10)
            {
                ok.setName("0"+i+":00");
                ok1.setName("0"+i+":30");
            }
            else{
                ok.setName(i+":00");
                if(i<24){
                    ok1.setName(i+":30");
                }
            }
            list.add(ok);
            if(i<24)
                list.add(ok1);
        }
        for (int i =1;i<=24;i++){
            OKtimebean ok = new OKtimebean();
            OKtimebean ok1 = new OKtimebean();
            if(i<10)
            {
                ok.setName("0"+i+":00");
                ok1.setName("0"+i+":30");
            }
            else{
                ok.setName(i+":00");
                if(i<24){
                    ok1.setName(i+":30");
                }

            }
            list2.add(ok);
            if(i<24)
                list2.add(ok1);
        }
        okTimeAdapter1.setList(list);
        okTimeAdapter2.setList(list2);
    }

    /**
     * Field initializers run before the constructor body, so both indexes are already -1 when
     * initView wires the listeners; -1 means nothing has been picked yet.
     */
    int indexstart =-1;
    int indexend =-1;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancle:
                // Besides closing, cancel finishes the hosting screen; the cast needs mContext to
                // be an Activity or it throws ClassCastException.
                dialog.dismiss();
                ((Activity)mContext).finish();
                break;
            case R.id.tv_ok:
                // The dialog closes only after both checks pass; on a missing pick it stays open
                // and a toast asks for that time.
                if(indexstart<0){
                    ToastUtil.showLongToast("请选择开始营业时间");
                    return;
                }
                if(indexend<0){
                    ToastUtil.showLongToast("请选择结束营业时间");
                    return;
                }
                dialog.dismiss();
                resultOnclick.onclick(startTime,endTime);
                break;

            default:
                break;
        }
    }

    /**
     * Both methods only forward to the dialog built in the constructor; showing the same instance
     * again keeps the earlier picks set.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Receives the names of the chosen entries as shown in the lists, e.g. "08:30" and "22:00".
     */
    public interface ResultOnclick {
        void onclick(String startTime,String endTime);
    }
}
