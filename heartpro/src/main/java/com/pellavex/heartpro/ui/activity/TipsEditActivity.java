/*
 * Edits one reminder entry, or creates one when no model arrives in the launch extras.
 * getBundleExtras reads model, and whether it is null then decides the page title, whether the
 * delete menu is inflated and which endpoint save posts to. Save builds a JSON object of name,
 * label and time from the three inputs and posts it with AsyncHttpClient. A reply with a non-null
 * data field shows a toast and finishes the screen. The tag icon opens a picker that writes into
 * tv_tag, and delete asks for confirmation before posting addressNo.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:***提醒编辑页面
 * @class com.pellavex.heartpro.ui.activity.TipsEditActivity
 */
public class TipsEditActivity extends BaseActivity {

	@BindView(R.id.bt_save)
	Button bt_save;
	@BindView(R.id.et_event)
	EditText et_event;
	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.tv_tag)
	TextView tv_tag;
	@BindView(R.id.iv_tag)
	ImageView iv_tag;

	/**
	 * The entry being edited, or null for a new one. It is set only in getBundleExtras, and every
	 * other method reads it afterwards.
	 */
	AddressEntity.DataEntity model;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_tips_edit;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// A missing "model" key yields null, which puts the screen into create mode.
		model = (AddressEntity.DataEntity) extras.getSerializable("model");
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initViewsAndEvents() {
		if(model != null){
			// A null or empty label hides tv_tag with INVISIBLE, which keeps its layout space, so
			// the row does not shift when a tag is later chosen.
			if(model.label != null && !"".equals(model.label)){
				tv_tag.setText(model.label);
				tv_tag.setVisibility(View.VISIBLE);
			}else{
				tv_tag.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return true;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return BaseAppCompatActivity.TransitionMode.RIGHT;
	}

	@Override
	public String getPageName() {
		// The title shows the edit wording when a model exists and the create wording otherwise.
		return model != null ? "修改提醒" : "新增提醒";
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return true;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return true;
	}

	/**
	 * Reached through the binder's debounced listeners for these three ids; the switch on the view
	 * id picks the action.
	 */
	@OnClick({R.id.bt_save, R.id.iv_tag, R.id.tv_time})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_save:
				// All three values are trimmed, and only the event text is required, so an empty
				// tag or time is sent as an empty string. For example, event "  Take pill " with
				// no tag and an empty time becomes a JSON object with name "Take pill" and empty
				// label and time.
				String eventStr = et_event.getText().toString().trim();
				String tagStr = tv_tag.getText().toString().trim();
				String timeStr = tv_time.getText().toString().trim();
				if ("".equals(eventStr)) {
					et_event.setError("请输入提醒事件");
					// An empty event shows the error on the field, moves focus there and posts
					// nothing.
					et_event.requestFocus();
				} else {
					Map<String, String> information = new HashMap<>();
					information.put("name", eventStr);
					information.put("label", tagStr);
					information.put("time", timeStr);
					if (model != null) {
						updateAddress(JSON.toJSONString(information));
					} else {
						addAddress(JSON.toJSONString(information));
					}
				}
				break;
			case R.id.iv_tag:
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("选择地址标签");
				// which is the index into this array. Index 0 clears and hides the tag, and 1 to 3
				// copy the chosen text into tv_tag and show it. The saved label is whatever text
				// tv_tag holds at save time.
				builder.setItems(new String[]{"无", "家", "公司", "学校"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 1:
								tv_tag.setText("家");
								tv_tag.setVisibility(View.VISIBLE);
								break;
							case 2:
								tv_tag.setText("公司");
								tv_tag.setVisibility(View.VISIBLE);
								break;
							case 3:
								tv_tag.setText("学校");
								tv_tag.setVisibility(View.VISIBLE);
								break;
							case 0:
								tv_tag.setText("");
								tv_tag.setVisibility(View.INVISIBLE);
								break;
							default:
								break;
						}
					}
				});
				builder.show();
				break;
		}
	}

	/**
	 * Posts a new entry under the phone number stored in UserData, sending the JSON string as the
	 * information parameter.
	 */
	public void addAddress(String information) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("phone", UserData.getInstance(mContext).getString("phone"));
		params.put("information", information);

		client.post("http://203.0.113.20:8081/appMvc/addAddress", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// An empty body returns quietly, leaving the screen open with no toast.
				String res = new String(response);
				if (res == null || res.equals("")) {
					return;
				}

				try {
					JSONObject resJson = new JSONObject(res);
					// Success needs a data field that is present and not JSON null. Any other
					// reply leaves the screen open, and a body that fails to parse only prints its
					// stack trace.
					if (!resJson.isNull("data")) {
						T.showShort(context, "保存成功");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				T.showShort(context, "保存失败");
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Same flow as addAddress, but keyed by model.addressNo, so it is called only when model is
	 * non-null.
	 */
	public void updateAddress(String information) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("addressNo", model.addressNo);
		params.put("information", information);

		client.post("http://203.0.113.20:8081/appMvc/updateAddress", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String res = new String(response);
				if (res == null || res.equals("")) {
					return;
				}
				try {
					if (!new JSONObject(res).isNull("data")) {
						T.showShort(context, "保存成功");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				T.showShort(context, "保存失败");
			}

			@Override
			public void onFinish() {
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only an existing entry gets the delete action; returning true still shows the menu, even
		// when nothing was inflated.
		if (model != null) {
			getMenuInflater().inflate(R.menu.menu_address, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_delete:
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("删除地址");
				builder1.setMessage("确定删除该提醒？");
				builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete request is sent only from the positive button; the negative
						// one just lets the dialog close.
						deleteAddressOfNo();
					}
				});

				builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder1.create().show();
				break;
		}
		// The delete case also falls through to super, so the base class still sees the selection.
		return super.onOptionsItemSelected(item);
	}

	public void deleteAddressOfNo() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("addressNo", model.addressNo);

		client.post("http://203.0.113.20:8081/appMvc/deleteAddressOfNo", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The wait dialog opened here is closed in onFinish, which runs after either
				// success or failure.
				showWaitDialog(false, "正在删除");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// Any non-empty reply counts as deleted; unlike save, the body is not parsed.
				String res = new String(response);
				if (res == null || res.equals("")) {
					return;
				}
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				T.showShort(context, "删除失败");
			}

			@Override
			public void onFinish() {
				closeWaitDialog();
			}
		});
	}

}
