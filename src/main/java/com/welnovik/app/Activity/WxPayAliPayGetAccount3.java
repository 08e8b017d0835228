/*
 * Lets a merchant edit a store's name, area, street address and four photos, then save them to the
 * server. On start it fills the fields and views from the first record of the static
 * WxPayAliPayGetAccount.resultmd, if that is set. Tapping a photo opens a gallery picker with a
 * request code for that photo. onActivityResult passes the chosen images to upuploadImgeok, which
 * stores the returned image id and URL in the matching field pair. The area comes back from
 * QuquActivity under code 120, and saving checks the inputs and posts them through addupdata.
 */
package com.welnovik.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welnovik.app.Bean.JingjianBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.OkHttpManager;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.GlideEngine;
import com.welnovik.app.utils.SpCache;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxPayAliPayGetAccount3 extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.xukezheng)
	ImageView xukezheng;
	@BindView(R.id.shouyingtai)
	ImageView shouyingtai;
	@BindView(R.id.mentouimg)
	ImageView mentouimg;
	@BindView(R.id.dianneiimg)
	ImageView dianneiimg;
	@BindView(R.id.baocun_bt)
	View baocun_bt;
	@BindView(R.id.quyuxz)
	TextView quyuxz;
	@BindView(R.id.mendiandz)
	EditText mendiandz;
	@BindView(R.id.md_name)
	EditText md_name;
	/**
	 * Area code sent on save; set either from the prefilled record or from the picker's "quId"
	 * extra.
	 */
	String biz_address_code;
	String biz_store_address;
	String city_area;
	/**
	 * Shared by all four photo views: center-crop, a color placeholder while loading, and disk
	 * caching of both source and transformed images.
	 */
	RequestOptions options = new RequestOptions()
			.centerCrop()
			.placeholder(R.color.color_f6)
			.diskCacheStrategy(DiskCacheStrategy.ALL);
	/**
	 * Each photo is a pair of a server image id and a display URL (path_imge_*). Both are set
	 * together after an upload and both are sent on save; an empty URL means no photo yet.
	 */
	String   store_entrance_pic="";//门头照图片id
	String  indoor_pic="";//店内照图片id
	String  syt_wx_id="";//收银台id
	String  xkz_wx_id="";//许可证
	String  path_imge_xkz="";//许可证
	String  path_imge_syt="";//收银台
	String  path_imge_dn="";//店内
	String  path_imge_mt="";//门头
	/**
	 * Never changed on this screen, so every save sends this same value.
	 */
	String sales_scenes_type = "SALES_SCENES_STORE";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpayalipay_get_account3);
		// Must follow setContentView so the bound views exist before the listeners below are
		// attached.
		ButterKnife.bind(this);
		setTitle("编辑/修改门店信息");
		baocun_bt.setOnClickListener(this);
		quyuxz.setOnClickListener(this);
		mentouimg.setOnClickListener(this);
		dianneiimg.setOnClickListener(this);
		shouyingtai.setOnClickListener(this);
		xukezheng.setOnClickListener(this);
		// The prefill reads get(0), so the data list of resultmd must be non-empty whenever
		// resultmd is set.
		if (WxPayAliPayGetAccount.resultmd!=null){
			md_name.setText(WxPayAliPayGetAccount.resultmd.getData().get(0).getBiz_store_name());
			path_imge_syt=WxPayAliPayGetAccount.resultmd.getData().get(0).getPath_imge_syt();
			syt_wx_id=WxPayAliPayGetAccount.resultmd.getData().get(0).getSyt_wx_id();
			xkz_wx_id=WxPayAliPayGetAccount.resultmd.getData().get(0).getXkz_wx_id();
			path_imge_xkz=WxPayAliPayGetAccount.resultmd.getData().get(0).getPath_imge_xkz();
			path_imge_mt=WxPayAliPayGetAccount.resultmd.getData().get(0).getPath_imge_mt();
			path_imge_dn=WxPayAliPayGetAccount.resultmd.getData().get(0).getPath_imge_dn();
			// The stored URLs are shown straight away, so the user sees the photos already saved.
			Glide.with(this).load(path_imge_dn).apply(options).into(dianneiimg);
			Glide.with(this).load(path_imge_mt).apply(options).into(mentouimg);
			Glide.with(this).load(path_imge_xkz).apply(options).into(xukezheng);
			Glide.with(this).load(path_imge_syt).apply(options).into(shouyingtai);
			biz_address_code= WxPayAliPayGetAccount.resultmd.getData().get(0).getBiz_address_code();
			biz_store_address= WxPayAliPayGetAccount.resultmd.getData().get(0).getBiz_store_address();
			store_entrance_pic= WxPayAliPayGetAccount.resultmd.getData().get(0).getStore_entrance_pic();
			indoor_pic= WxPayAliPayGetAccount.resultmd.getData().get(0).getIndoor_pic();
			store_entrance_pic= WxPayAliPayGetAccount.resultmd.getData().get(0).getStore_entrance_pic();
			city_area= WxPayAliPayGetAccount.resultmd.getData().get(0).getCity_area();
			quyuxz.setText(city_area);
			mendiandz.setText(biz_store_address);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.xukezheng:
				// The four photo views open the same compressed, croppable image picker; only the
				// request code differs (100 entrance, 110 indoor, 111 cashier, 112 license). That
				// code later picks which field pair the upload fills.
				PictureSelector.create(WxPayAliPayGetAccount3.this)
						.openGallery(PictureMimeType.ofImage())
						.isCompress(true)
						.enableCrop(true)
						.imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
						.forResult(112);
				break;
			case R.id.shouyingtai:
				PictureSelector.create(WxPayAliPayGetAccount3.this)
						.openGallery(PictureMimeType.ofImage())
						.isCompress(true)
						.enableCrop(true)
						.imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
						.forResult(111);
				break;
			case R.id.dianneiimg:
				PictureSelector.create(WxPayAliPayGetAccount3.this)
						.openGallery(PictureMimeType.ofImage())
						.isCompress(true)
						.enableCrop(true)
						.imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
						.forResult(110);
				break;
			case R.id.mentouimg:
				PictureSelector.create(WxPayAliPayGetAccount3.this)
						.openGallery(PictureMimeType.ofImage())
						.isCompress(true)
						.enableCrop(true)
						.imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
						.forResult(100);
				break;
			case R.id.quyuxz:
				// QuquActivity returns the area name and id in extras "name" and "quId" under
				// request code 120.
				startActivityForResult(new Intent(this,QuquActivity.class),120);
				break;
				case R.id.baocun_bt:
				// The checks run in order and stop at the first failure with a toast. The license
				// photo is not required.
				if (TextUtils.isEmpty(md_name.getText().toString())) {
					ToastUtils.s(this, "门店名称不能为空");
				} else if (quyuxz.getText().toString().length()<=5) {
					ToastUtils.s(this, "请选择门店所在区域");
				} else if (TextUtils.isEmpty(mendiandz.getText().toString())) {
					ToastUtils.s(this, "请输入地址");
				} else if ("".equals(path_imge_mt)) {
					ToastUtils.s(this, "请上传门头照");
				} else 	if ("".equals(path_imge_dn)) {
					ToastUtils.s(this, "请上传店内照片");
				}else	if ("".equals(path_imge_syt)) {
					ToastUtils.s(this, "请上传收银台照片");
				} else {
					// Name and address are read from the inputs at save time; every other value
					// comes from the fields kept by prefill, the picker and the uploads.
					Map<String, String> map = new HashMap<>();
					map.put("userId",SpCache.getUserId());
					map.put("biz_store_address", mendiandz.getText().toString());
					map.put("biz_store_name", md_name.getText().toString());
					map.put("biz_address_code", biz_address_code);
					map.put("store_entrance_pic", store_entrance_pic);
					map.put("indoor_pic", indoor_pic);
					map.put("path_imge_dn", path_imge_dn);
					map.put("path_imge_mt", path_imge_mt);
					map.put("city_area", city_area);
					map.put("sales_scenes_type", sales_scenes_type);
					map.put("syt_wx_id", syt_wx_id);//收银台
					map.put("path_imge_syt", path_imge_syt);//收银台
					map.put("xkz_wx_id", xkz_wx_id);//许可证
					map.put("path_imge_xkz", path_imge_xkz);//许可证
					addupdata(map);
				}
			default:
				break;
		}
	}

	/**
	 * Posts the form to addUpMenDian and parses the reply as JingjianBean. Code 200 shows a toast
	 * and closes the screen, any other code shows the server message, and onError and onFailure do
	 * nothing.
	 */
	private void addupdata(Map<String, String> map) {
		VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addUpMenDian, JingjianBean.class, map, new RequestCallBack<JingjianBean>() {
			@Override
			public void onSuccess(JingjianBean result) {
				if (result.getCode() == 200) {
					ToastUtils.s(WxPayAliPayGetAccount3.this, "保存成功");
					WxPayAliPayGetAccount3.this.finish();
				} else {
					ToastUtils.s(WxPayAliPayGetAccount3.this, result.getMessage());
				}
			}
			@Override
			public void onError(VolleyError errorInfo) {

			}
			@Override
			public void onFailure(String json) {

			}
		});
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or area choice leaves every field unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 100:// 门头
				case 110:// 店内
				case 111:// 收银台
				case 112:// 许可证
					// The picked items are logged, then uploaded with the request code so the
					// reply fills the matching field pair.
					List<LocalMedia> picsSelects = PictureSelector.obtainMultipleResult(data);
					for (LocalMedia picdata : picsSelects) {
						Log.i("图片-----》", picdata.getPath());
					}
					upuploadImgeok(picsSelects, requestCode);
					break;
				case 120:
					// The name is shown and sent as city_area, and the id becomes
					// biz_address_code.
					city_area =data.getStringExtra("name");
					biz_address_code = data.getStringExtra("quId");
					quyuxz.setText( city_area);
					break;

				default:
					break;
			}

		}
	}

	/**
	 * Builds one File per pick from its compressed path, which relies on isCompress(true) in
	 * onClick. It shows the loading view and posts all the files to uploadImgeWx with an empty
	 * extra map.
	 */
	private void upuploadImgeok(List<LocalMedia> picsSelects, int requestCode) {
		final File[]  files = new File[picsSelects.size()];
		for (int i = 0; i < picsSelects.size(); i++) {
			files[i] = new File(picsSelects.get(i).getCompressPath());
		}
		showLoading();
		OkHttpManager.postFileAsyn(API_URL.uploadImgeWx, files, new OkHttpManager.ResultCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// The upload callbacks run off the main thread, so the loading view and the toast
				// go through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cancelLoading();
						Toast.makeText(WxPayAliPayGetAccount3.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				});

				Log.e("ewrwerewrwe", "上传失败....");
			}

			@Override
			public void onResponse( Call call,  Response response) {
				String responseBody = null;
				try {
					// The body is read on the callback thread; a read error goes to onError, so
					// the loading view still closes and a failure toast appears.
					responseBody = response.body().string();
					Log.e("ewrwerewrwe", "上传...." + responseBody);
				} catch (IOException e) {
					e.printStackTrace();
					onError(call, e);
					return;
				}
				final String finalResponseBody = responseBody;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// If the activity was destroyed before the reply arrived, nothing is
						// updated.
						if (isDestroyed()) {
							return;
						}
						cancelLoading();
						try {
							JSONObject object = new JSONObject(finalResponseBody);
							// On code 200, data holds WXimg_id and an img array, and only img[0]
							// is used as the display URL. Example: for request code 110,
							// indoor_pic takes WXimg_id, path_imge_dn takes img[0], and the image
							// is shown in the indoor view.
							if (200 == object.getInt("code")) {

								JSONObject jsonObject = object.getJSONObject("data");
								JSONArray jsonArray = jsonObject.getJSONArray("img");
								if (requestCode==100){
									store_entrance_pic = jsonObject.getString("WXimg_id");
									path_imge_mt=jsonArray.getString(0);
									Glide.with(WxPayAliPayGetAccount3.this).load(path_imge_mt).apply(options).into(mentouimg);
								}else if (requestCode==110){
									indoor_pic = jsonObject.getString("WXimg_id");
									path_imge_dn=jsonArray.getString(0);
									Glide.with(WxPayAliPayGetAccount3.this).load(path_imge_dn).apply(options).into(dianneiimg);
								} else if (requestCode==111){
									syt_wx_id = jsonObject.getString("WXimg_id");
									path_imge_syt=jsonArray.getString(0);
									Glide.with(WxPayAliPayGetAccount3.this).load(path_imge_syt).apply(options).into(shouyingtai);
								}else if (requestCode==112){
									xkz_wx_id = jsonObject.getString("WXimg_id");
									path_imge_xkz=jsonArray.getString(0);
									Glide.with(WxPayAliPayGetAccount3.this).load(path_imge_xkz).apply(options).into(xukezheng);
								}


								Toast.makeText(WxPayAliPayGetAccount3.this, "上传成功", Toast.LENGTH_SHORT).show();
							} else {
								// Any other code shows the server's message, and the stored ids
								// and URLs are not touched.
								String message = object.getString("message");
								Toast.makeText(WxPayAliPayGetAccount3.this, message, Toast.LENGTH_SHORT).show();
							}
							Log.e("ewrwerewrwe", "上传结果...." + finalResponseBody);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(WxPayAliPayGetAccount3.this, "上传失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		},new HashMap<>());
	}



}
