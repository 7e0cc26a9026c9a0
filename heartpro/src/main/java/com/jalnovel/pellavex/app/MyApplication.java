package com.jalnovel.pellavex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.controller.MessageHandler;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.model.User;
import com.jalnovel.pellavex.sp.UserData;
import com.jalnovel.pellavex.task.GetDoctorMessagesTask;
import com.jalnovel.pellavex.task.GetMainMessagesTask;
import com.kelberos.develop.manage.ActsManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nim.avchatkit.AVChatKit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellavex.heartpro.app.App;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版的应用部分：聊天（LeanCloud）、注册登录、离线消息、云信、定位、回拨。
 * 应用只有一个 Application：App 继承这里，getInstance 返回 App
 */
public class MyApplication extends Application {

	private static Context context;
	public Handler handler = new Handler();

	public static Context getContext() {
		return context;
	}

	public static App getInstance() {
		return App.getInstance();
	}

	/**
	 * 当前用户的聊天客户端
	 */
	public static AVIMClient getIMClient() {
		return AVIMClient.getInstance(UserData.getInstance(context).getUUID());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		new java.io.File(Constants.UPLOAD_FILE_DIR_PATH).mkdirs();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new MessageHandler(this));
		if (UserData.getInstance(this).isLogin()) {
			openClient();
		}
	}

	public void openClient() {
		getIMClient().open(null);
	}

	/**
	 * 注册或登录：服务器返回用户，保存后打开聊天并进入主页
	 */
	public void register(final Context ctx, String fullname, final String phone, String pincode) {
		RequestParams params = new RequestParams();
		params.put("fullname", fullname);
		params.put("phone", phone);
		params.put("pincode", pincode);
		new AsyncHttpClient().get(ctx, Constants.login, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					JSONObject json = new JSONObject(new String(response));
					if (!"ok".equals(json.getString("status"))) {
						Toast.makeText(ctx, json.getString("message"), Toast.LENGTH_SHORT).show();
						return;
					}
					User user = JSON.parseObject(json.getString("data"), User.class);
					UserData ud = UserData.getInstance(ctx);
					ud.save(new String[]{"uuid", "fullname", "portrait", "phone", "phoneNo", "consultConvId", "familyConvId"},
							new String[]{user.uuid, user.fullname, user.url, phone, user.phoneNo, user.consultationConvId, user.familyConvId});
					ud.save("accept", user.accept);
					PushService.subscribe(ctx, phone, MainActivity.class);
					openClient();
					Intent intent = new Intent(ctx, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					ActsManager.getInstance().exit();
					ctx.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				Toast.makeText(ctx, "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 拉取离线消息：咨询会话，接单医生还有未关闭的任务
	 */
	public void GetMessages() {
		new GetMainMessagesTask().start();
		if (UserData.getInstance(context).getInt("accept") == 1) {
			new GetDoctorMessagesTask().start();
		}
	}

	/**
	 * 云信登录：向服务器取得账号后登录视频通话
	 */
	public void nimLogin() {
		RequestParams params = new RequestParams();
		params.put("userId", UserData.getInstance(context).getUUID());
		new AsyncHttpClient().get(Constants.registAccid, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					JSONObject json = new JSONObject(new String(response));
					if ("ok".equals(json.getString("status"))) {
						String accid = json.getJSONObject("data").getString("accid");
						UserData.getInstance(context).save("accid", accid);
						AVChatKit.setAccount(accid);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
			}
		});
	}

	public void video(Activity activity, String accid) {
		AVChatKit.outgoingCall(activity, accid, null, AVChatKit.AVChatTypeVideo, 0);
	}

	/**
	 * 回拨：服务器先呼 from，接通后转 to
	 */
	public void tel_callback(final Activity activity, String from, String to) {
		RequestParams params = new RequestParams();
		params.put("from", from);
		params.put("to", to);
		new AsyncHttpClient().get(Constants.callback, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				Toast.makeText(activity, "正在回拨，请注意接听", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				Toast.makeText(activity, "回拨失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 上报最近一次的位置
	 */
	public void initLoaction() {
		Location location = null;
		try {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
			}
		} catch (SecurityException e) {
			return;
		}
		if (location == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userId", UserData.getInstance(context).getUUID());
		params.put("latitude", String.valueOf(location.getLatitude()));
		params.put("longitude", String.valueOf(location.getLongitude()));
		new AsyncHttpClient().get(Constants.update_location, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
			}
		});
	}
}
