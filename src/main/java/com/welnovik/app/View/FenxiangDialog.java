/*
 * Builds a bottom-anchored, full-width share sheet on a plain Dialog and shows it as soon as the
 * object is constructed. The wxv option downloads the image URL through Glide on a worker thread.
 * It then returns to the UI thread of the Activity passed as context and sends the cached file to
 * WeChat as an image message to a chat. The cancel and qqv options only close the sheet. The
 * public static helpers decode and encode bitmaps on their own and share no state with the dialog.
 */
package com.welnovik.app.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.welnovik.app.R;
import com.welnovik.app.wxapi.WXConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutionException;

public class FenxiangDialog implements View.OnClickListener {

    Context context;
    private Dialog dialog;
    String imageUrl;

    /**
     * Creating the object also shows the dialog, so callers need no separate show call.
     */
    public FenxiangDialog(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
        initDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_common_cancel:
                dialog.dismiss();
                break;
            case R.id.qqv:
                dialog.dismiss();
                break;
            case R.id.wxv:
                // future.get blocks, so the download runs off the UI thread; the sheet is
                // dismissed straight away below while this thread keeps running.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final FutureTarget<File> future = Glide.with(context)
                                .load(imageUrl)
                                .downloadOnly(500, 500);
                        try {
                            // If the download fails or is interrupted, the exception is only
                            // printed and nothing is sent to WeChat.
                            final File cacheFile = future.get();
                            //在子线程中执行shareActivity的runOnUiThread方式，是将更新UI的代码交给UI线程去执行，按照具体需求，将结果经行回调
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wxShare(cacheFile);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                dialog.dismiss();
                break;
        }
    }

    private void wxShare(File cacheFile) {
        //发送分享时
        //1、通过BitmapFactory生成Bitmap，调用Glide图片挂载时使用的一个方法：downLoadOnly，发送给微信
        //2、设置网络图片
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXConfig.APP_ID, false);
        api.registerApp(WXConfig.APP_ID);
        // The full image and the thumbnail are both decoded from the same cached file; the
        // thumbnail is cut down to 150 x 150 to stay under the SDK's THUMB_LENGTH_LIMIT.
        Bitmap thumbBmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        WXImageObject imageObject = new WXImageObject(thumbBmp);

        //3、创建WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        Bitmap thumbnailbg = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        // extractThumbnail crops to the centre and scales, so a 600 x 400 image keeps its central
        // 400 x 400 square and becomes 150 x 150.
        msg.setThumbImage(ThumbnailUtils.extractThumbnail(thumbnailbg, 150, 150));
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // WXSceneSession sends the image to a chat the user picks in WeChat rather than to the
        // moments feed.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static Bitmap compressImage(Context activity, Bitmap image) {
        File file = null;
        if (image != null) {
            String saveFilePath = activity.getCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
            file = new File(saveFilePath);
            int options = 1;
            while (image.getHeight() * image.getRowBytes() / 1024.00f > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
                try {
                    storeImage(image, saveFilePath);
                    options = options << 1;
                    image = getBitmap(saveFilePath, options);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        if (file != null && file.exists()) {
            file.delete();
        }
        return image;
    }

    /**
     * Decodes the file at reduced size: inSampleSize divides each side, so options 4 turns a 2000
     * x 1000 image into about 500 x 250, and RGB_565 stores 2 bytes per pixel instead of the 4 of
     * ARGB_8888. Returns null if the file cannot be decoded.
     */
    public static Bitmap getBitmap(String imgPath, int options) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        //设置高宽 (类型为int)  缩放的比例
        opts.inSampleSize = options;
        //设置使用 RGB_565才起真正的压缩
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(imgPath, opts);
    }

    public static void storeImage(Bitmap image, String path) throws FileNotFoundException {
        FileOutputStream out = new FileOutputStream(path);
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }

    /**
     * Encodes the bitmap as lossless PNG, where the quality 100 has no effect, and returns the
     * bytes; when needRecycle is true the bitmap is recycled after encoding and the caller must
     * not use it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Tags each request with the type followed by the current millisecond clock, so "img" yields
     * "img" plus digits; a null type yields the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    private void initDialog() {
        // Only null on the first call, which comes from the constructor.
        if (dialog == null) {
            //主要是对Dialog的大小进行修改
            dialog = new Dialog(context, R.style.mytime_dialog);
            dialog.setCancelable(true);
            //去掉Dialog的标题栏
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.fenxaing_dialog);
            Window window = dialog.getWindow();
            //注意一定要添加上该句代码设置显示在下部
            window.setGravity(Gravity.BOTTOM);
            //进入及退出Style
            window.setWindowAnimations(R.style.dialogWindowAnim);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics dm = new DisplayMetrics();

            //取得屏幕尺寸
            windowManager.getDefaultDisplay().getMetrics(dm);


            //屏幕的宽度
            int screenWidth = dm.widthPixels;


            //设置窗口宽度为屏幕宽度
            WindowManager.LayoutParams lp = window.getAttributes();
            // Only the width is forced to the screen width; the height stays whatever the window
            // attributes already hold.
            lp.width = screenWidth;

            //将属性设置给窗体
            window.setAttributes(lp);
        }
        dialog.show();//显示对话框
        // Listeners are attached after show; findViewById on the dialog works because
        // setContentView has already run.
        initView();

    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void initView() {
        dialog.findViewById(R.id.dialog_common_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.wxv).setOnClickListener(this);
        dialog.findViewById(R.id.qqv).setOnClickListener(this);

    }
}
