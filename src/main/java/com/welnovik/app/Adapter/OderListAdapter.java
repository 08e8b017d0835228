/*
 * Shows one row per order with a coloured title chosen from the table field, a status label, the
 * total and a horizontal strip of goods parsed from the order's JSON. Tapping a row opens the
 * order's detail screen, and the send button opens a popup with three actions. Each action posts
 * the user id and order id to a server endpoint. On a good reply the pay and finish actions
 * rewrite only the row's status text, while delete removes the row. The helper methods below write
 * a bitmap to a fixed JPEG file, fetch a bitmap over HTTP, encode a QR code bitmap and send an
 * image to one fixed share activity.
 */
package com.welnovik.app.Adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Activity.OderInfoActivity;
import com.welnovik.app.Bean.GoodsEntity;
import com.welnovik.app.Bean.OderList;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表适配器
 */
public class OderListAdapter extends BaseRecyclerAdapter {


    public OderListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout takes its layout params from parent but is not attached, because the
        // RecyclerView attaches it itself.
        return new OderListAdapter.NormalViewHolder(mLayoutInflater.inflate(R.layout.oder_item, parent, false));
    }

    /**
     * Looks up the row's views once when the holder is made, so each bind only sets text, colours
     * and listeners.
     */
    public static class NormalViewHolder extends BaseViewHolder {
        ImageView fasongV;
        TextView titelV;
        TextView timesV;
        TextView allpreiceV;
        TextView allnumberV;
        TextView zhuantaiV;
        RecyclerView itemlistV;


        NormalViewHolder(View view) {
            super(view);
            fasongV = view.findViewById(R.id.fasong);
            titelV = view.findViewById(R.id.titel);
            timesV = view.findViewById(R.id.times);
            allpreiceV = view.findViewById(R.id.allpreice);
            allnumberV = view.findViewById(R.id.allnumber);
            zhuantaiV = view.findViewById(R.id.zhuantai);
            itemlistV = view.findViewById(R.id.itemlist);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        // Every element of recyclerList must be an OderList.DataBean.ListBean, or this cast throws
        // ClassCastException.
        final OderList.DataBean.ListBean obj = (OderList.DataBean.ListBean) recyclerList.get(position);
        // The title comes from canzhuohao. A "wm" prefix is a delivery order and "dn" is in-store.
        // "-1", "-2" and "-3" name three payment kinds, and any other value is a table number. For
        // example, "wm12" shows 外送：wm12号 and "8" shows 8号桌. Only the table number case uses the
        // app_back colour; all the others use app_lan.
        if (obj.getCanzhuohao() != null && obj.getCanzhuohao().startsWith("wm")) {
            normalViewHolder.titelV.setText("外送：" + obj.getCanzhuohao() + "号");
            normalViewHolder.titelV.setTextColor(mContext.getResources().getColor(R.color.app_lan));

        } else {
            if (obj.getCanzhuohao() != null && obj.getCanzhuohao().startsWith("dn")) {
                normalViewHolder.titelV.setText("店内：" + obj.getCanzhuohao() + "号");
                normalViewHolder.titelV.setTextColor(mContext.getResources().getColor(R.color.app_lan));
            } else {
                if ("-1".equals(obj.getCanzhuohao())) {
                    normalViewHolder.titelV.setText("付款码支付");
                    normalViewHolder.titelV.setTextColor(mContext.getResources().getColor(R.color.app_lan));
                } else {
                    if ("-2".equals(obj.getCanzhuohao())) {
                        normalViewHolder.titelV.setText("收款码支付");
                        normalViewHolder.titelV.setTextColor(mContext.getResources().getColor(R.color.app_lan));
                    } else if ("-3".equals(obj.getCanzhuohao())) {
                        normalViewHolder.titelV.setText("会员充值支付");
                        normalViewHolder.titelV.setTextColor(mContext.getResources().getColor(R.color.app_lan));
                    } else {
                        // A null canzhuohao passes every check above and ends here, where string
                        // concatenation prints it as "null号桌".
                        normalViewHolder.titelV.setText(obj.getCanzhuohao() + "号桌");
                        normalViewHolder.titelV.setTextColor(mContext.getResources().getColor(R.color.app_back));
                    }
                }
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The creation time is shown as the bean holds it; it is not parsed or reformatted.
        normalViewHolder.timesV.setText("下单时间：" + obj.getCreate_time());
        int Status = obj.getStatus();
        // Status 0 and 1 both count as unpaid in red, 2 is paid and 3 is finished, both in blue,
        // and any other number shows "--" in red.
        if (Status == 0 | Status == 1) {
            normalViewHolder.zhuantaiV.setText("未支付");
            normalViewHolder.zhuantaiV.setTextColor(Color.parseColor("#ff0006"));
        } else if (Status == 2) {
            normalViewHolder.zhuantaiV.setText("已支付");
            normalViewHolder.zhuantaiV.setTextColor(Color.parseColor("#4594d5"));
        } else if (Status == 3) {
            normalViewHolder.zhuantaiV.setText("已完成");
            normalViewHolder.zhuantaiV.setTextColor(Color.parseColor("#4594d5"));
        } else {
            normalViewHolder.zhuantaiV.setText("--");
            normalViewHolder.zhuantaiV.setTextColor(Color.parseColor("#ff0006"));
        }

        // The payment is divided by 100.0, so 1250 shows 合计：12.5元 and 1200 shows 合计：12.0元.
        normalViewHolder.allpreiceV.setText("合计：" + obj.getPayment() / 100.0 + "元");

        // shopjson should be an object whose "list" array holds one object per item with id,
        // numbers, price, image and a name or title. A null or empty string, or an object without
        // "list", leaves the strip empty.
        String shopjson = obj.getShopjson();

        List<GoodsEntity.DataBean> datalist = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(shopjson)) {
                JSONObject shopObject = new JSONObject(shopjson);
                if (shopObject.has("list")) {
                    JSONArray jsonArray = shopObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        long id = jsonObject.getLong("id");
                        int numbers = jsonObject.getInt("numbers");
                        int price = jsonObject.getInt("price");
                        String title;
                        String materials_text = "";

                        // materials_text is optional. When it is absent it stays empty, and the
                        // title becomes the name followed by a single trailing space.
                        try {
                            materials_text = jsonObject.getString("materials_text");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // With name "Tea" and materials_text "large" the title is "Tea large". If
                        // name is absent, the item's title field is used alone, without
                        // materials_text.
                        try {
                            title = jsonObject.getString("name") + " " + materials_text;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            title = jsonObject.getString("title");
                        }

                        String image = jsonObject.getString("image");

                        GoodsEntity.DataBean dataBean = new GoodsEntity.DataBean();
                        dataBean.setId(id);
                        // Prices are divided by 100.0 like the order total, so 350 becomes 3.5.
                        dataBean.setPrice(price / 100.0);
                        dataBean.setNum(numbers);
                        dataBean.setTitle(title);
                        dataBean.setImage(image);
                        datalist.add(dataBean);
                    }
                }

            }
        } catch (JSONException e) {
            // A missing required key (id, numbers, price, image, or both name and title) throws
            // out of the loop. Items parsed before it stay in datalist and are still shown; the
            // rest are dropped.
            e.printStackTrace();
        }
        // A new horizontal layout manager and item adapter are built on each bind, so a recycled
        // holder never keeps the previous order's goods.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        normalViewHolder.itemlistV.setLayoutManager(linearLayoutManager);
        OderItemAdapter oderItemAdapter = new OderItemAdapter(mContext, obj.getOrder_id());
        normalViewHolder.itemlistV.setAdapter(oderItemAdapter);
        // Touches on the goods strip are handed to the row view, so a tap on the strip acts like a
        // tap on the row and opens the detail screen.
        normalViewHolder.itemlistV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return normalViewHolder.itemView.onTouchEvent(event);
            }
        });
        oderItemAdapter.setList(datalist);
        // The count shown is the order's paymentnumber, not a sum of the parsed item quantities.
        normalViewHolder.allnumberV.setText("共" + obj.getPaymentnumber() + "份");
        normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen receives the order id in the extra named "oderId".
                Intent intent = new Intent(mContext, OderInfoActivity.class);
                intent.putExtra("oderId", obj.getOrder_id());
                mContext.startActivity(intent);
            }
        });


        normalViewHolder.fasongV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup view is inflated on every tap of the send button; nothing is kept
                // between taps.
                View popupWindow_view = View.inflate(mContext, R.layout.oderpopo, null);

                //创建 PopupWindow 时指定宽和高
                final PopupWindow mPopWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                //设置弹框的背景
                mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // With the transparent background set above, this lets a tap outside the popup
                // close it.
                mPopWindow.setOutsideTouchable(true);
                mPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                mPopWindow.setFocusable(true);
                mPopWindow.update();

                // From API 24 the popup is placed at an absolute position: x 0, and y at the
                // bottom edge of the send button in screen coordinates. Older versions drop it
                // down under the button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    normalViewHolder.fasongV.getLocationOnScreen(location);
                    // On API 25 only, the height is also set to the screen height minus the
                    // button's bottom edge. On a 1920-pixel screen with the button top at 800 and
                    // height 60, the popup is 1060 tall and starts at y 860.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        WindowManager wm = (WindowManager) mPopWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                        int height = wm.getDefaultDisplay().getHeight() - location[1] - normalViewHolder.fasongV.getHeight() - 0;
                        mPopWindow.setHeight(height);
                    }
                    mPopWindow.showAtLocation(normalViewHolder.fasongV, Gravity.NO_GRAVITY, 0, location[1] + normalViewHolder.fasongV.getHeight() + 0);
                } else {
                    mPopWindow.showAsDropDown(normalViewHolder.fasongV, 0, 0);
                }


                // The delete option is looked up by id shangchu and held in shanchu.
                View xianjin = popupWindow_view.findViewById(R.id.xianjin);
                View shanchu = popupWindow_view.findViewById(R.id.shangchu);
                View yiwancheng = popupWindow_view.findViewById(R.id.yiwancheng);
                // Each option starts its request and closes the popup at once, without waiting for
                // the reply.
                xianjin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pay and finish actions get the row's status TextView and rewrite
                        // only its text and colour. The bean's status stays as it was, so a later
                        // rebind shows the status from the bean again.
                        xianjinPay(normalViewHolder.zhuantaiV, obj.getOrder_id());
                        mPopWindow.dismiss();
                    }
                });
                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete is given the position this row had when it was bound, and it
                        // removes that index when the server agrees.
                        DeleteOder(obj.getOrder_id(), position);
                        mPopWindow.dismiss();
                    }
                });
                yiwancheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oderOk(normalViewHolder.zhuantaiV, obj.getOrder_id());

                        mPopWindow.dismiss();
                    }
                });
            }
        });
    }


    /**
     * 确认订单
     *
     * @param zhuantaiV
     * @param OderId
     */
    private void oderOk(final TextView zhuantaiV, String OderId) {
        //Uid
        String uid = SpCache.getUserId();
        // This sends uid and order id to API_URL.oderOk. Errors and failures leave the view
        // unchanged; a refused answer shows the server's message.
        Map<String, String> params = new HashMap<>();

        // The request carries the same two keys, uid and OderId, as xianjinPay and DeleteOder;
        // only the endpoint and the reply handling differ.
        params.put("uid", uid);
        // OderId + "" turns a null id into the text "null" instead of throwing.
        params.put("OderId", OderId + "");
         VolleyServiceUtil.getInstance(mContext).volleyStringPost(API_URL.oderOk, OderList.class, params, new RequestCallBack<OderList>() {
            @Override
            public void onSuccess(OderList respose) {
                // Only a code 200 answer reaches onSuccess; it marks the row finished in grey.
                zhuantaiV.setText("已完成");
                // Finished is drawn grey #555555 here, while onBindViewHolder draws it blue
                // #4594d5, so the colour differs until the row is bound again.
                zhuantaiV.setTextColor(Color.parseColor("#555555"));
            }

            @Override
            public void onFailure_entity(OderList respose) {
                ToastUtils.s(mContext, respose.getMessage());
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onFailure(String body) {

            }
        });
    }


    /**
     * This sends uid and order id to API_URL.PayUp and, on success, changes only the passed status
     * text to paid. A refused answer shows the server's message; errors are ignored.
     */
    private void xianjinPay(final TextView zhuantaiV, String OderId) {
        //Uid
        String uid = SpCache.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("OderId", OderId + "");
        VolleyServiceUtil.getInstance(mContext).volleyStringPost(API_URL.PayUp, OderList.class, params, new RequestCallBack<OderList>() {
            @Override
            public void onSuccess(OderList respose) {
                // As in oderOk, the new paid label is grey here, although a bound paid row is
                // blue.
                zhuantaiV.setText("已支付");
                zhuantaiV.setTextColor(Color.parseColor("#555555"));
            }

            @Override
            public void onFailure_entity(OderList respose) {
                ToastUtils.s(mContext, respose.getMessage());
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onFailure(String body) {

            }
        });
    }

    /**
     * 删除订单
     */
    private void DeleteOder(String OderId, final int index) {
        //Uid
        String uid = SpCache.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("OderId", OderId + "");
        VolleyServiceUtil.getInstance(mContext).volleyStringPost(API_URL.DeleteOder, OderList.class, params, new RequestCallBack<OderList>() {
            @Override
            public void onSuccess(OderList respose) {
                // onSuccess still checks the code. A code of 200 shows a short toast and removes
                // the row; any other code shows the server's message and keeps the row.
                if (respose.getCode() == 200) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    // removeItem gets the index captured at bind time, not a position looked up
                    // now.
                    removeItem(index);
                } else {
                    ToastUtils.s(mContext, respose.getMessage());
                }

            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onFailure(String body) {

            }
        });
    }


    /**
     * Giving v a click listener makes it clickable, but the handler does nothing, so taps on v are
     * consumed with no effect.
     */
    private void setimteClickListener(View v, final Object obj) {

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * 分享效果图到微信
     *
     * @param context
     * @param msgImgPath
     */
    private void shareWeChat(Context context, String msgImgPath) {
        // 分享的图片
        File f = new File(msgImgPath);
        // The image is passed as a plain file URI built from the given path.
        Uri uri = Uri.fromFile(f);

        Intent shareIntent = new Intent();
        // The explicit component sends the intent straight to one named share activity.
        // createChooser then wraps that intent with the title 分享图片.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpeg");
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    /**
     * 将bitmap转化成file
     *
     * @param bitmap
     */
    public File bitMap2File(Bitmap bitmap) {

        String state = Environment.getExternalStorageState();
        String savePath = "";
        // The file goes to the root of external storage when it is mounted; otherwise no directory
        // is put before the name.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            savePath = Environment.getExternalStorageDirectory() + File.separator;
        }
        // Every call writes the same name, share.jpg, and deletes any earlier file first, so only
        // the latest bitmap is kept.
        File filePic = new File(savePath, "share.jpg");
        if (filePic.exists()) {
            filePic.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(filePic);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The passed bitmap is recycled after writing, so the caller must not draw or reuse it
            // afterwards.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        // The File is returned even when writing failed, because every exception is caught above.
        return filePic;
    }


    /**
     * Downloads and decodes the image at url on the calling thread, so it must not run on the main
     * thread, where Android refuses network access. It returns null for a malformed URL, for an
     * I/O error, or for data BitmapFactory cannot decode.
     */
    public Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Encodes content as a QR code with the UTF-8 character set into a width by height bitmap. It
     * returns null when the encoder throws WriterException.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so column j of row i sits at i * width + j. With width
            // 200, x 5 and y 2, that is index 405.
            int[] pixels = new int[width * height];
            //下面这里按照二维码的算法，逐个生成二维码的图片，//两个for循环是图片横列扫描的结果
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // A set module becomes 0x00000000, which has zero alpha. RGB_565 keeps no
                    // alpha, so it is drawn black. Unset modules become opaque white.
                    if (encode.get(j, i))
                        //如果有黑块点，就是用黑色块填色
                        pixels[i * width + j] = 0x00000000;
                    else
                        //否则就是用白色填色
                        pixels[i * width + j] = 0xffffffff;
                }
            }
            // The stride equals width, which matches the row-by-row layout of pixels.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
