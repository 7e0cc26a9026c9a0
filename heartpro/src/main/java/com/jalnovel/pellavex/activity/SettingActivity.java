/*
 * Shows the signed-in user's name, phone and portrait from UserData, and lets the user rename
 * themselves, replace the portrait, open the about screen or sign out. A rename goes through a
 * reused dialog whose positive button calls updateInfo, which sends the trimmed name to the
 * server; on an "ok" status it saves the name locally and posts a UserInfoChangeEvent. A portrait
 * change is a chain of activity results: camera or picker, then a crop request, then the cropped
 * bitmap is written to a JPEG, uploaded as an AVFile, and its URL sent by update_info. Fields
 * carry state between steps: localCameraPath from capture to result, and mIconBitmap and
 * lc_head_url from upload to server confirmation.
 */
package com.jalnovel.pellavex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.LogUtil;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.pellavex.heartpro.core.event.UserInfoChangeEvent;
import com.avoscloud.leanchatlib.utils.ProviderPathUtils;
import com.baoyz.actionsheet.ActionSheet;
import com.kelberos.develop.manage.ActsManager;
import com.kelberos.develop.superclass.ParentActivity;
import com.kelberos.develop.utils.BitmapUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.sp.UserData;
import com.jalnovel.pellavex.weidget.MyProgressDialog;
import com.jalnovel.pellavex.weidget.TitleBar;
import com.pellavex.heartpro.ui.activity.AboutActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends ParentActivity implements View.OnClickListener {

	LinearLayout ll_about;
	LinearLayout ll_feedback;

	TitleBar title_bar;
	TextView tv_fullname;
	TextView tv_phone;
	ImageView iv_head;

	Button btn_logout;
	/**
	 * Request codes given to startActivityForResult; onActivityResult switches on them, so each
	 * value must stay distinct.
	 */
	private static final int GALLERY_REQUEST = 0;
	private static final int GALLERY_KITKAT_REQUEST = 3;
	private static final int TAKE_CAMERA_REQUEST = 2;
	private static final int CODE_TAILOR = 102;

	/**
	 * AVFile being uploaded; the save callback reads it back for its URL.
	 */
	AVFile file = null;
	/**
	 * Cleared before each upload, set to the uploaded file's URL, then sent and saved by
	 * update_info.
	 */
	String lc_head_url;
	/**
	 * Cropped portrait, kept so it can be shown once the upload finishes and again once the server
	 * confirms.
	 */
	Bitmap mIconBitmap;

	private MyProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		title_bar = (TitleBar) findViewById(R.id.title_bar);

		title_bar.setTitle("设置");
		title_bar.setLeftButtonToBackButton(this);
		tv_fullname = (TextView) findViewById(R.id.tv_fullname);
		tv_fullname.setText(UserData.getInstance(mContext).getString(
				"fullname"));

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// The phone row is hidden when the stored phone is null or empty; otherwise it is shown
		// after a label.
		if (UserData.getInstance(mContext).getString("phone") == null|| "".equals(UserData.getInstance(mContext).getString("phone"))) {
			findViewById(R.id.ll_phone).setVisibility(View.GONE);
		}else{
			tv_phone.setText("手机号码：　　" + UserData.getInstance(mContext).getString("phone"));
		}

		// The portrait is loaded only when the stored value is not the empty string.
		if (!"".equals(UserData.getInstance(mContext).getString(
				"portrait"))) {
			imageLoader.displayImage(
					UserData.getInstance(mContext).getString("portrait"),
					((ImageView) findViewById(R.id.iv_head)));
		}

		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);

		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_about.setOnClickListener(this);

		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);
		
		tv_fullname.setOnClickListener(this);
	}

	private AlertDialog mModifyDialog;

	/**
	 * Inflates an edit-text layout and stores its EditText in et_content, which both updateInfo
	 * and the name click handler read, so this must run before either touches et_content.
	 */
	private AlertDialog createModifyDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_alertdialog_edittext, null);
        et_content = (EditText) v.findViewById(R.id.et_content);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(v);
		builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateInfo();
					}
				}).setNegativeButton("取消", null);
		builder.setTitle("修改姓名");
		// Caps typed input at 7 characters, matching the "1 ~ 7" hint.
		InputFilter[] filters = { new InputFilter.LengthFilter(7) };
		et_content.setFilters(filters);
		et_content.setHint("1 ~ 7字");
		return builder.create();
	}

	EditText et_content;

	/**
	 * A trimmed empty name only shows a toast; a null params then skips the request. Otherwise
	 * userId and fullname go out as a GET. On status "ok" the name is saved, shown and announced;
	 * any other status shows the server's message, and a JSON parse error is only printed.
	 */
	private void updateInfo() {
		modifyContent = et_content.getText().toString().trim();
		RequestParams params = null;
		if (modifyContent.equals("")) {
			Toast.makeText(mContext, "您没有填写姓名", Toast.LENGTH_LONG).show();
		} else {
			params = new RequestParams();
			params.put("userId", UserData.getInstance(mContext).getUUID());
			params.put("fullname", modifyContent);
		}
		if (params != null) {
			mProgressDialog = new MyProgressDialog(mContext);
			mProgressDialog.setMessage("正在修改...");
			mProgressDialog.show();
			isRequest = true;
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(mContext,
					"http://portal.example:8081/patient/updateUserInfo", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							try {
								String result = new String(response);
								JSONObject json = new JSONObject(result);
								String status = json.getString("status");
								if ("ok".equals(status)) {

									UserData ud = UserData
											.getInstance(mContext);
									ud.save("fullname", modifyContent);
									tv_fullname.setText(modifyContent);
									Toast.makeText(mContext, "信息修改成功",
											Toast.LENGTH_LONG).show();
									EventBus.getDefault().post(new UserInfoChangeEvent());
								} else {
									Toast.makeText(mContext,
											json.getString("message"),
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						public void onStart() {
							mProgressDialog.show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] errorResponse, Throwable e) {
							Toast.makeText(mContext, R.string.request_error,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, so the progress dialog always
							// closes.
							mProgressDialog.dismiss();
						}
					});
		}
	}

	/**
	 * The name sent in the latest request; the success callback saves this field's value, not the
	 * dialog text.
	 */
	String modifyContent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logout:
			logout();
			break;
		case R.id.iv_head:
			setTheme(R.style.ActionSheetStyleiOS7);
			ActionSheet
					.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("拍照",
							"从手机相册选择")
					.setCancelableOnTouchOutside(true)
					.setListener(new ActionSheet.ActionSheetListener() {

						@Override
						public void onOtherButtonClick(ActionSheet actionSheet,
								int index) {
							// Indexes follow the order given to setOtherButtonTitles: 0 is the
							// camera entry, 1 the album entry.
							switch (index) {
							case 0:
								selectImageFromCamera();
								break;
							case 1:
								selectImageFromLocal();
								break;

							default:
								break;
							}
						}

						@Override
						public void onDismiss(ActionSheet actionSheet,
								boolean isCancel) {
						}
					}).show();
			break;
		case R.id.tv_fullname:
			// The dialog is built once and reused; each opening refills it with the current name
			// and reapplies the title, length filter and hint.
			if (mModifyDialog == null) {
				mModifyDialog = createModifyDialog();
			}
			et_content.setText(tv_fullname.getText());
			mModifyDialog.setTitle("修改姓名");
			InputFilter[] filters = { new InputFilter.LengthFilter(7) };
			et_content.setFilters(filters);
			et_content.setHint("1 ~ 7字");
			mModifyDialog.show();
			break;
		case R.id.ll_about:
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Before KitKat it uses ACTION_GET_CONTENT through a chooser; from KitKat on it uses
	 * ACTION_OPEN_DOCUMENT under its own request code, so onActivityResult knows to take a
	 * persistable permission.
	 */
	public void selectImageFromLocal() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					Intent.createChooser(intent, getResources().getString(
							R.string.chat_activity_select_picture)),
					GALLERY_REQUEST);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
		}
	}

	/**
	 * Set before the camera starts; the result intent doesn't carry it, so onActivityResult reads
	 * it from here.
	 */
	String localCameraPath;

	/**
	 * The camera is told to write the full image to a path like <external Pictures dir>/<current
	 * millis>.jpg. If no activity can handle the capture intent, nothing is launched.
	 */
	public void selectImageFromCamera() {
		localCameraPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
				.getPath()
				+ File.separator
				+ Long.toString(System.currentTimeMillis()) + ".jpg";
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(localCameraPath));
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(takePictureIntent, TAKE_CAMERA_REQUEST);
		}
	}

	/**
	 * Asks a crop activity for a 1:1 crop scaled to USER_ICON_SIZE on each side, returned inline
	 * as the "data" bitmap because return-data is true; the answer arrives as CODE_TAILOR.
	 */
	private void tailor(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", Constants.USER_ICON_SIZE);
		intent.putExtra("outputY", Constants.USER_ICON_SIZE);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CODE_TAILOR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so cancelling at any step ends the portrait
		// chain.
		if (resultCode == RESULT_OK) {
			Uri uri;
			String localSelectPath;
			switch (requestCode) {
			case GALLERY_REQUEST:
			case GALLERY_KITKAT_REQUEST:
				if (data == null) {
					toast("return data is null");
					return;
				}
				if (requestCode == GALLERY_REQUEST) {
					uri = data.getData();
				} else {
					uri = data.getData();
					// keep read/write access to the picked document
					final int takeFlags = data.getFlags()
							& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					getContentResolver().takePersistableUriPermission(uri,
							takeFlags);
				}
				// Turns the content URI into a file path; when the provider can't be mapped, the
				// result is null and the flow stops with a toast.
				localSelectPath = ProviderPathUtils.getPath(this, uri);
				if (localSelectPath == null) {
					toast("无法读取所选图片");
					return;
				}
				tailor(Uri.fromFile(new File(localSelectPath)));
				break;
			case TAKE_CAMERA_REQUEST:
				// Checks the file the camera was told to write rather than the result intent.
				if (localCameraPath == null
						|| !(new File(localCameraPath).exists())) {
					toast("return data is null");
					return;
				}
				tailor(Uri.fromFile(new File(localCameraPath)));
				break;
			case CODE_TAILOR:
				// Reads the bitmap from the "data" extra that tailor asked for.
				mIconBitmap = (Bitmap) data.getParcelableExtra("data");
				// UPLOAD_FILE_DIR_PATH is joined directly to the name, so it must end with a
				// separator.
				File mTempFile = new File(Constants.UPLOAD_FILE_DIR_PATH
						+ System.currentTimeMillis() + ".jpg");
				// Saved as JPEG at quality 90; on failure nothing is uploaded.
				if (BitmapUtil.saveBitmapToImageFile(
						Bitmap.CompressFormat.JPEG, mIconBitmap, mTempFile, 90)) {
					try {
						// Cleared so a failed upload can't leave an earlier URL to be sent later.
						lc_head_url = null;
						// Named "portrait_" plus the user's UUID and backed by the temp JPEG.
						file = AVFile.withAbsoluteLocalPath(
								"portrait_"
										+ UserData
												.getInstance(mContext)
												.getUUID(),
								mTempFile.getAbsolutePath());
						final MyProgressDialog mProgressDialog = new MyProgressDialog(
								mContext, "正在上传头像...");
						mProgressDialog.show();
						// On success it records the URL, shows the new bitmap and calls
						// update_info; the dialog is dismissed on both paths.
						file.saveInBackground(new SaveCallback() {
							public void done(AVException e) {
								if (e != null) {
									toast("头像上传失败" + e.getMessage());
								} else {
									LogUtil.log.e(file.getUrl());
									lc_head_url = file.getUrl();
									iv_head.setImageBitmap(mIconBitmap);
									update_info();
								}
								mProgressDialog.dismiss();
							}
						});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					toast("文件保存失败");
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sends userId and the uploaded URL. On "ok" it stores the URL as "portrait", which onCreate
	 * loads next time, and posts a UserInfoChangeEvent. Unlike updateInfo, a JSON parse error here
	 * also shows the request-error toast.
	 */
	void update_info() {
		final MyProgressDialog mProgressDialog = new MyProgressDialog(mContext);
		RequestParams params = new RequestParams();
		params.put("userId", UserData.getInstance(mContext).getUUID());
		params.put("url", lc_head_url);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(mContext, "http://portal.example:8081/regist/patient/update/baseinfo",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						try {
							String result = new String(response);
							JSONObject json = new JSONObject(result);
							String status = json.getString("status");
							if ("ok".equals(status)) {
								UserData ud = UserData.getInstance(mContext);
								ud.save("portrait", lc_head_url);
								iv_head.setImageBitmap(mIconBitmap);
								EventBus.getDefault().post(new UserInfoChangeEvent());
							} else {
								Toast.makeText(mContext,
										json.getString("message"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, R.string.request_error,
									Toast.LENGTH_SHORT).show();
						}
					}

					public void onStart() {
						mProgressDialog.show();
					};

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {

						Toast.makeText(mContext, R.string.request_error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						mProgressDialog.dismiss();
					}
				});
	}

	/**
	 * After confirmation, sign-out runs in order. It first unsubscribes the push channel named by
	 * the stored phone, which must be read before cleanData clears it. It then closes the IM
	 * client, saves the installation, clears user data, exits the tracked activities and starts
	 * StartActivity.
	 */
	private void logout() {
		new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage("您确定要退出当前账号？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						PushService.unsubscribe(mContext,UserData.getInstance(mContext).getString("phone"));
						MyApplication.getIMClient().close(null);
						AVInstallation.getCurrentInstallation().saveInBackground();
						UserData.getInstance(mContext).cleanData();
						ActsManager.getInstance().exit();
						Intent intent = new Intent(mContext, StartActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).create().show();
	}
}
