/*
 * Shows a two-pane menu screen for the shop id read from SpCache: categories fill menu_list1 and
 * the selected category's goods fill menu_list2, both fetched with Volley. getclazz loads the
 * categories, highlights the first one and chains into getdata, which either fills the goods
 * adapter or shows the nonov placeholder. Tapping a goods item merges it into the app-wide
 * objectlist cart, flies a temporary icon from the tapped view to the cart icon along a path from
 * BezierTypeEvaluator, then scales the cart icon and recounts the badge. Categories reload on
 * pull-to-refresh, on a result from AddMemuActivity, or on an EventBus "relodedata" event, which
 * needs the register in onCreateView paired with the unregister in onDestroy.
 */
package com.welnovik.app.Fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Activity.AddMemuActivity;
import com.welnovik.app.Activity.ShopingCatActivity;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.Menu1Adapter;
import com.welnovik.app.Adapter.Menu2Adapter;
import com.welnovik.app.Bean.ClazzIfyBean;
import com.welnovik.app.Bean.GoodsEntity;
import com.welnovik.app.Bean.Meun_bean;
import com.welnovik.app.Bean.Relodedata;
import com.welnovik.app.MyAppLication;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.BezierTypeEvaluator;
import com.welnovik.app.utils.SpCache;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Menu_Fragment extends BaseFragment implements View.OnClickListener{
    Menu1Adapter menu1Adapter;
    Menu2Adapter menu2Adapter;
    private RelativeLayout main_layout;
    ImageView mImageViewShopCat;
    /**
     * selected_clazz is the highlighted category and stays null until the first category response
     * succeeds; clicked_clazz holds the newly tapped category only until it becomes
     * selected_clazz.
     */
    ClazzIfyBean.DataBean selected_clazz,clicked_clazz;
    TextView addnumbersV;
    Button carnumberV;
    View nonovV;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.menu_fragment,null);
        // Registering here lets relodedata receive events while the view exists; onDestroy removes
        // the registration.
        EventBus.getDefault().register(this);
        initView(view);
        // initView must run first, because the category callback writes into menu1Adapter and
        // menu2Adapter, which initView creates.
        getclazz();
        return view;
    }

    private void getclazz() {
        String uid= SpCache.getUserId();
        Map<String, String> params =new HashMap<String,String>();
        // The category request sends the stored user id as the shopId parameter.
        params.put("shopId",uid);
        VolleyServiceUtil.getInstance(getActivity()).
                volleyStringGet(API_URL.getclazzList, ClazzIfyBean.class, params, new RequestCallBack<ClazzIfyBean>() {

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onSuccess(ClazzIfyBean result) {
                        List<ClazzIfyBean.DataBean> list=result.getData();
                        if(list!=null&&list.size()>0){
                            // The first category is marked as clicked so the adapter highlights
                            // it, and its classify name goes to menu2Adapter before its goods
                            // load.
                            list.get(0).setClick(true);
                            selected_clazz=list.get(0);
                            menu2Adapter.calssName=selected_clazz.getClassifyname();
                            menu1Adapter.setList(list);
                            // Goods are requested only after categories arrive, using the first
                            // category's id and its own shopid rather than the stored user id.
                            getdata(list.get(0).getId(),list.get(0).getShopid());
                        }
                    }

                    @Override
                    public void onFailure(String json) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge counts only cart entries whose isIsmai() is false; for example, entries with
        // numbers 2 and 3, where the 3 is flagged, show 2.
        int num=0;
        for (int j = 0; j< MyAppLication.getInstance().objectlist.size(); j++){
            if(!MyAppLication.getInstance().objectlist.get(j).isIsmai()){
                num+=MyAppLication.getInstance().objectlist.get(j).getNumber();
            }
        }
        addnumbersV.setText(num+"");
    }

    public  void   getdata(String clazz_id, String shopid){
        SpCache.getUserId();
        Map<String, String> params =new HashMap<String,String>();
        params.put("shopId",shopid);
        params.put("clazzId",clazz_id);
        VolleyServiceUtil.getInstance(getActivity()).
                volleyStringGet(API_URL.GetGoods, GoodsEntity.class, params, new RequestCallBack<GoodsEntity>() {

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onSuccess(GoodsEntity result) {
                        List<GoodsEntity.DataBean> list=result.getData();
                        // Clearing first means a null or empty result leaves no stale goods from
                        // the previous category; the nonov view is then shown instead.
                        menu2Adapter.clearItems();
                        if(list!=null&&list.size()>0){
                            menu2Adapter.setList(result.getData());
                            nonovV.setVisibility(View.GONE);
                        }else{
                            nonovV.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                    }
                });
    }

	private void initView(View view) {
        nonovV=view.findViewById(R.id.nonov);
        main_layout = view.findViewById(R.id.main_layout);
        addnumbersV=view.findViewById(R.id.addnumbers);
        // Tapping the cart area opens ShopingCatActivity.
        view.findViewById(R.id.shopping_cart_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShopingCatActivity.class);
                getActivity().startActivity(intent);
            }
        });
        RefreshLayout refreshLayout= view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh reloads categories, which resets the selection to the first
                // category; the spinner closes after 100 ms, whatever the request outcome.
                getclazz();
                refreshlayout.finishRefresh(100);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more fetches nothing and only closes its indicator after 100 ms.
                refreshlayout.finishLoadmore(100);
            }
        });
        RecyclerView menu_list1V= view.findViewById(R.id.menu_list1);
        final RecyclerView menu_list2V= view.findViewById(R.id.menu_list2);
        menu_list1V.setLayoutManager(new LinearLayoutManager(getActivity()));
        menu_list2V.setLayoutManager(new LinearLayoutManager(getActivity()));

        menu1Adapter =new Menu1Adapter(getActivity()) ;
        menu2Adapter=new Menu2Adapter(getActivity()) {
            @Override
            protected void toRefresh() {
                // Called by the adapter to reload the goods of whichever category is currently
                // selected.
                getdata(selected_clazz.getId(),selected_clazz.getShopid());
            }

            @Override
            public void onitmeClick(final View view, int position, GoodsEntity.DataBean object, String number, String tags) {
                Meun_bean bean = new Meun_bean();
                bean.setListBean(object);
                // Integer.parseInt throws NumberFormatException if the number string is not a
                // plain integer.
                bean.setNumber(Integer.parseInt(number));
                bean.setMaterials_text(tags);
                // 已有相同菜品和配料时只累加数量，否则加入新条目
                final boolean[] issame = {false};
                for (int j = 0; j< MyAppLication.getInstance().objectlist.size(); j++){
                    long idF=MyAppLication.getInstance().objectlist.get(j).getListBean().getId();
                    String materials_text=MyAppLication.getInstance().objectlist.get(j).getMaterials_text();

                    // A match needs both the same goods id and an identical tags string; the same
                    // dish with different tags becomes a separate cart entry.
                    if(idF==object.getId()&&materials_text.equals(tags)){
                        MyAppLication.getInstance().objectlist.get(j).setNumber(
                        		MyAppLication.getInstance().objectlist.get(j).getNumber()+Integer.parseInt(number));
                        issame[0] =true;
                    }
                }
                if(!issame[0] ){
                	MyAppLication.getInstance().objectlist.add(bean);
                }
                // These arrays receive window coordinates from getLocationInWindow, x at index 0
                // and y at index 1.
                final int []start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                final int []end_location = new int[2];
                int []list_location = new int[2];
                view.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                mImageViewShopCat.getLocationInWindow(end_location);// 这是获取购物车图标的在屏幕的X、Y坐标（这也是动画结束后的坐标）
                menu_list2V.getLocationInWindow(list_location);

                PointF startP = new PointF();
                PointF endP = new PointF();
                PointF controllP = new PointF();
                startP.x = start_location[0];// 动画开始点坐标
                // The y values are taken relative to the goods list's top while x stays in window
                // coordinates; a button at window y 900 with the list top at 300 starts at y 600.
                startP.y = start_location[1]-list_location[1];

                endP.x = end_location[0];// 动画结束点坐标
                endP.y = end_location[1]-list_location[1];

                //贝塞尔曲线中间过渡点的坐标
                controllP.x = endP.x;
                controllP.y = startP.y;

                final ImageView mImageView = new ImageView(getActivity());
                // The view is added before its size is set because getLayoutParams returns null
                // until the view has a parent, and addView gives it default parameters.
                main_layout.addView(mImageView);
                mImageView.setImageResource(R.drawable.ic_add_circle_blue_700_36dp);
                mImageView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
                mImageView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setX(startP.x);
                mImageView.setY(startP.y);

                // The animator produces PointF values from startP to endP using the evaluator
                // built with the control point, and each update moves the icon to that point.
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(controllP), startP, endP);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        PointF pointF = (PointF) animation.getAnimatedValue();
                        mImageView.setX(pointF.x);
                        mImageView.setY(pointF.y);
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the icon on end stops one temporary view per tap from staying
                        // in main_layout; the badge is then shown and recounted over every entry,
                        // with no isIsmai filter, unlike onResume.
                        main_layout.removeView(mImageView);
                    	addnumbersV.setVisibility(View.VISIBLE);
                        int num=0;
                        for (int j = 0; j< MyAppLication.getInstance().objectlist.size(); j++){
                            num+=MyAppLication.getInstance().objectlist.get(j).getNumber();
                        }
                        addnumbersV.setText(num+"");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                new ObjectAnimator();
                // The cart icon grows from 0.6 to full size on both axes, accelerating.
                ObjectAnimator scaleXAnima = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleX", new float[]{ 0.6f, 1.0f});
                //scaleX
                ObjectAnimator scaleYAnima = ObjectAnimator.ofFloat(mImageViewShopCat, "scaleY", new float[]{ 0.6f, 1.0f});
                //scaleY
                scaleXAnima.setInterpolator(new AccelerateInterpolator());
                scaleYAnima.setInterpolator(new AccelerateInterpolator());
                //组合动画：小球移动结束后购物车图标缩放
                final AnimatorSet set = new AnimatorSet();
                // Both scale animations start together once the flight finishes; setDuration
                // applies 800 ms to each child, so the flight takes 800 ms and the scale another
                // 800 ms.
                set.play(scaleXAnima).with(scaleYAnima).after(valueAnimator);
                set.setDuration(800);
                set.start();
            }
        };

        menu_list1V.setAdapter(menu1Adapter);
        menu_list2V.setAdapter(menu2Adapter);

        menu1Adapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListenerIndex() {
            @Override
            public void onItemClick(int position, Object object) {
                // The previous category is unhighlighted and the tapped one highlighted, its name
                // and goods are loaded, the list is redrawn, and the tapped category then becomes
                // the selected one.
                if(selected_clazz!=null){
                    selected_clazz.setClick(false);
                }
                clicked_clazz= (ClazzIfyBean.DataBean) object;
                clicked_clazz.setClick(true);
                menu2Adapter.calssName=((ClazzIfyBean.DataBean) object).getClassifyname();
                getdata(clicked_clazz.getId(),clicked_clazz.getShopid());
                selected_clazz.setClick(false);
                menu1Adapter.notifyDataSetChanged();
                selected_clazz=clicked_clazz;
            }
        });
        // mImageViewShopCat is the target of the flight and the scale animation; it is only read
        // inside the goods click handler.
        mImageViewShopCat = view.findViewById(R.id.shopping_cart);
        view.findViewById(R.id.title_bar_right_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.title_bar_right_iv){
            Intent intent=new Intent(getActivity(),AddMemuActivity.class);
            // Request code 10 tells onActivityResult that this result comes from AddMemuActivity.
            startActivityForResult(intent,10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 for request 10 reloads all categories; for request 12 it reloads only the
        // goods of the selected category.
        if(requestCode==10&&resultCode==11){
            getclazz();
        }else if(requestCode==12&&resultCode==11){
            getdata(selected_clazz.getId(),selected_clazz.getShopid());
        }
    }
    /**
     * Any event posted with the "relodedata" tag reloads the categories; the event object itself
     * is not read.
     */
    @Subscriber(tag = "relodedata")
    public void relodedata(Relodedata relodedata){
        getclazz();
    }

}
