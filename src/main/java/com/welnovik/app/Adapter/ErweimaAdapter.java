/*
 * Binds ErWeiMaBean.DataBean rows: each shows a label chosen from getCanzhuohao and an image
 * loaded by Glide from getImgurl. A tap on fasongV opens FenxiangDialog for that URL, and a long
 * press asks for confirmation, then posts a delete request and removes the row only when that call
 * succeeds. Alongside the binding sit image helpers: returnBitMap downloads and decodes a bitmap,
 * bitMap2File writes one to share.jpg, generateBitmap renders a ZXing QR code, and two share paths
 * build ACTION_SEND intents. The handler shares whatever file cacheFile holds and titles the
 * chooser from the field obj, so both fields must be set before a message reaches it.
 */
package com.welnovik.app.Adapter;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welnovik.app.Bean.ErWeiMaBean;
import com.welnovik.app.Bean.OderList;
import com.welnovik.app.R;
import com.welnovik.app.View.FenxiangDialog;
import com.welnovik.app.View.MyDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ErweimaAdapter extends BaseRecyclerAdapter {


    public ErweimaAdapter(Context context) {
        super(context);
    }

    /**
     * File shared by the handler; handleMessage calls cacheFile.getPath() directly, so it must be
     * set before any message is posted.
     */
    File cacheFile;

    private String getResourcesUri(int resID) {

        Resources resources = mContext.getResources();

        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +

                resources.getResourcePackageName(resID) + "/" +

                resources.getResourceTypeName(resID) + "/" +

                resources.getResourceEntryName(resID);

        Toast.makeText(mContext, "Uri:" + uriPath, Toast.LENGTH_SHORT).show();

        return uriPath;

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter, so
     * handleMessage runs there; the message content is ignored and only the adapter fields are
     * read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String name = cacheFile.getPath();
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.setType("image/jpeg");//设置分享内容的类型
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断AndroidSDK(7.0,自行查询)
                uri = FileProvider.getUriForFile(mContext, "com.welnovik.app.fileprovider", cacheFile);//通过FileProvider创建一个content类型的Uri
            } else
                uri = Uri.parse(name);
            // The chooser title uses the adapter field obj, not the local obj of any bound row.
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            //创建分享的Dialog
            share_intent = Intent.createChooser(share_intent, "分享" + obj.getCanzhuohao() + "二维码");
            mContext.startActivity(share_intent);
        }
    };

    /**
     * Compresses the bitmap as JPEG at quality 100 into share.jpg, under the external storage root
     * when it is mounted; an existing file of that name is deleted first, so each call replaces
     * it.
     */
    public File bitMap2File(Bitmap mbitmap) {
        File f;
        String fileName = "share.jpg";
        String storePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // 获取SD卡根目录
            storePath = Environment.getExternalStorageDirectory() + File.separator;
        }
        // 图片全路径
        f = new File(storePath, fileName);
        if (f.exists()) {
            f.delete();
        }
        // Because the return sits in finally, the File is handed back even when opening or writing
        // failed; the exception is only printed, so the file may be missing or partial.
        try {
            FileOutputStream fOut = new FileOutputStream(f);
            // format 参数可选Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG
            // Bitmap.CompressFormat.WEBP
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The bitmap is recycled only after a successful write, and callers must not draw or
            // reuse it after that; when an exception occurs it is left as it was.
            mbitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            return f;
        }
    }
    /**
     * Read by the handler for the chooser title; onBindViewHolder declares its own local obj,
     * which shadows this field and leaves it untouched.
     */
    ErWeiMaBean.DataBean obj;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.erweima_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        final ErWeiMaBean.DataBean obj = (ErWeiMaBean.DataBean) recyclerList.get(position);
        // Two codes get fixed labels in app_lan; any other value is shown as a table number in
        // app_back, so "5" becomes "5号桌". Every branch sets both text and colour, so a recycled
        // row never keeps the previous row's colour.
        if ("wm".equals(obj.getCanzhuohao())) {
            viewHolder.namesV.setText("外送码");
            viewHolder.namesV.setTextColor(mContext.getResources().getColor(R.color.app_lan));
        } else if ("dn".equals(obj.getCanzhuohao())) {
            viewHolder.namesV.setText("店内码");
            viewHolder.namesV.setTextColor(mContext.getResources().getColor(R.color.app_lan));
        } else {
            viewHolder.namesV.setText(obj.getCanzhuohao() + "号桌");
            viewHolder.namesV.setTextColor(mContext.getResources().getColor(R.color.app_back));
        }

        Glide.with(mContext).load(obj.getImgurl()).into(viewHolder.imagesV);

        // The dialog receives the image URL, not a downloaded bitmap, and the new dialog object is
        // not kept.
        viewHolder.fasongV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FenxiangDialog(mContext, obj.getImgurl());
            }
        });
        // The long-press listener goes on fasongV.getRootView(); confirming calls Delete2weima
        // with this bind's position and bean.
        viewHolder.fasongV.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MyDialog dialog = new MyDialog(mContext, "重要提示", "删除", "确定要删除吗？", new MyDialog.BuntClick() {
                    @Override
                    public void onbuntclick() {
                        Delete2weima(position, obj);
                    }

                    @Override
                    public void onbuntclick(int position, Object o) {

                    }
                }, true);
                dialog.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }

    /**
     * Downloads the URL synchronously and decodes the stream. It blocks, so it must run off the
     * main thread, where Android throws NetworkOnMainThreadException, which these catches do not
     * handle. It returns null for a malformed URL, an I/O failure, or data BitmapFactory cannot
     * decode.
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
     * Sends the stored user id and the entry's canzhuohao to the delete endpoint and expects an
     * OderList reply. Only onSuccess changes anything: it toasts the server message and removes
     * the row at position, while failure and error leave the list as it is and show nothing.
     */
    private void Delete2weima(final int position, final ErWeiMaBean.DataBean obj) {
        String uid = SpCache.getUserId();

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("uid", uid);
        mapParams.put("canzhuohao", obj.getCanzhuohao() + "");
        VolleyServiceUtil.getInstance(mContext).volleyStringPost(API_URL.delete2weima,
                OderList.class,mapParams,new RequestCallBack<OderList>(){

                    @Override
                    public void onSuccess(OderList response) {
                        Toast.makeText(mContext,response.getMessage(),Toast.LENGTH_SHORT).show();
                        removeItem(position);
                    }

                    @Override
                    public void onFailure(String json) {

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
    }
    /**
     * 分享到微信
     *
     * @param imgPath 绝对路径
     */
    private void shareWeChat(Context context, String imgPath) {
        Uri imageUri = Uri.fromFile(new File(imgPath));
        Intent shareIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/jpeg");
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    /**
     * Attaches an empty click listener, so v becomes clickable but taps do nothing.
     */
    private void setimteClickListener(View v, final Object obj) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Encodes content as a UTF-8 QR code of width by height and copies the matrix into a pixel
     * array row by row; it returns null when ZXing throws WriterException.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // encode.get takes (x, y), so j is the column and i the row, and pixel i *
                    // width + j is row-major: with width 300, row 2 column 7 lands at index 607.
                    // Set modules get 0x00000000 and clear ones 0xffffffff; RGB_565 drops alpha,
                    // so they render black and white.
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }

                }
            }

            return Bitmap.createBitmap(pixels, 0, width, width, height,
                    Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the label, image and send views looked up once from erweima_item.
     */
    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;
        ImageView imagesV;
        ImageView fasongV;

        NormalViewHolder(View v) {
            super(v);

            namesV = v.findViewById(R.id.name);
            fasongV = v.findViewById(R.id.fasong);
            imagesV = v.findViewById(R.id.images);


        }
    }
}
