/*
 * Provides the form to add a new address or edit an existing one, depending on whether a
 * serialized "model" extra was supplied. With a model, the fields start filled in, the title reads
 * as edit, a delete menu appears, and save posts to the update endpoint keyed by the model's
 * addressNo. Without a model, save posts to the add endpoint with the phone stored in UserData.
 * Save first checks the fields in a fixed order, then packs them into a JSON object string sent as
 * the "information" parameter. The screen closes only when a save response's JSON has a non-null
 * "data" member, or when a delete response body is non-empty.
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
import com.support.util.common.PhoneUtil;
import com.support.util.common.StringUtils;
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

public class AddressEditActivity extends BaseActivity {

    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.et_fullname)
    EditText et_fullname;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.et_city)
    EditText et_city;
    @BindView(R.id.et_doorNo)
    EditText et_doorNo;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.iv_tag)
    ImageView iv_tag;
    /**
     * A null model means add mode; a non-null one changes the title, the options menu, the save
     * endpoint, and whether delete can run.
     */
    AddressEntity.DataEntity model;

    @Override
    @OnClick({R.id.bt_save,R.id.iv_tag})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tag:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("选择地址标签");
                // The tapped index matches its position in this array, so 0 is the "none" entry
                // and 1 to 4 set the shown tag to that item's text.
                builder.setItems(new String[]{"无", "家", "公司", "学校", "其他"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {

                            case 0:
                                tv_tag.setText("");
                                // Clearing the text matters because save reads the label from
                                // tv_tag; INVISIBLE hides the tag but keeps its layout space.
                                tv_tag.setVisibility(View.INVISIBLE);
                                break;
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
                            case 4:
                                tv_tag.setText("其他");
                                tv_tag.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.show();


                break;
            case R.id.bt_save:
                String fullname = et_fullname.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                // The label is not a separate field: it is whatever tv_tag shows, which is the
                // last tag picked, the model's label, or empty.
                String label = tv_tag.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                String city = et_city.getText().toString().trim();
                String doorNo = et_doorNo.getText().toString().trim();

                // The checks run in order and stop at the first failure, which gets the error and
                // focus and sends nothing; for example, a filled name with an empty phone reports
                // only the phone.
                if ("".equals(fullname)) {
                    et_fullname.setError("请输入姓名");
                    et_fullname.requestFocus();
                    return;
                }
                // The phone fails if either check fails, so a number PhoneUtil rejects is refused
                // even when it is not empty.
                if (!PhoneUtil.isPhoneNumberValid(phone) || StringUtils.isEmpty(phone)) {
                    et_phone.setError("手机号输入有误");
                    et_phone.requestFocus();
                    return;
                }
                if ("".equals(address)) {
                    et_address.setError("请输入地址");
                    et_address.requestFocus();
                    return;
                }
                if ("".equals(city)) {
                    et_city.setError("请输入城市");
                    et_city.requestFocus();
                    return;
                }
                if ("".equals(doorNo)) {
                    et_doorNo.setError("请输入门牌号");
                    et_doorNo.requestFocus();
                    return;
                }

                // fastjson turns the map into one JSON object string with these six keys, and an
                // unset tag is sent as an empty "label" string.
                Map map = new HashMap();
                map.put("name", fullname);
                map.put("phone", phone);
                map.put("address", address);
                map.put("label", label);
                map.put("doorNo", doorNo);
                map.put("city", city);

                if (model != null) {
                    updateAddress(JSON.toJSONString(map));
                } else {
                    addAddress(JSON.toJSONString(map));
                }


                break;


        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing "model" key gives null here, which puts the screen into add mode.
        model = (AddressEntity.DataEntity) extras.getSerializable("model");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        if (model != null) {
            // A null or empty stored label hides the tag view, matching what the "none" choice in
            // the tag dialog does.
            if (model.label != null && !"".equals(model.label)) {
                tv_tag.setText(model.label);
                tv_tag.setVisibility(View.VISIBLE);
            }else{
                tv_tag.setVisibility(View.INVISIBLE);
            }
            et_address.setText(model.address);
            et_fullname.setText(model.name);
            et_phone.setText(model.phone);
            et_city.setText(model.city);
            et_doorNo.setText(model.doorNo);
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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

        // Read through the base class, so it relies on getBundleExtras having set model before the
        // title is asked for.
        return model != null ? "修改地址" : "新增地址";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    public void addAddress(String information) {

        // Each save builds a new client, and its response callbacks run on this activity, so they
        // use context and finish() directly.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The new address is tied to the phone number stored in UserData, not to the phone typed
        // into the form.
        params.put("phone", UserData.getInstance(mContext).getString("phone"));
        params.put("information", information);

        client.post("http://203.0.113.1:8081/appMvc/addAddress", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // A response counts as saved only if it parses as JSON with a non-null "data"; any
                // other body leaves the screen open with no message, and a body that is not JSON
                // only prints the parse error.
                String result = new String(response);
                if (result != null && !result.equals("")) {
                    JSONObject jsonobject = null;
                    try {
                        jsonobject = new JSONObject(result);
                        if (!jsonobject.isNull("data")) {
                            T.showShort(context, "保存成功");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
                // Only transport or HTTP errors reach here; a 200 reply without "data" shows
                // neither this message nor the success message.
                T.showShort(context, "保存失败");
            }

            ;

            @Override
            public void onFinish() {
            }

            ;
        });

    }

    public void updateAddress(String information) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // This is reached only when model is non-null, so addressNo names the record being
        // replaced.
        params.put("addressNo", model.addressNo);
        params.put("information", information);


        client.post("http://203.0.113.1:8081/appMvc/updateAddress", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        // The same rule as in addAddress applies: only a non-null "data" shows
                        // success and closes the form.
                        if (!new JSONObject(result).isNull("data")) {
                            T.showShort(context, "保存成功");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
                T.showShort(context, "保存失败");
            }

            ;

            @Override
            public void onFinish() {
            }

            ;
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete action is only offered when editing an existing address
        if (model != null) {
            getMenuInflater().inflate(R.menu.menu_address, menu);
        }
        // Returning true lets the menu be displayed; in add mode it is simply empty, because
        // nothing was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Deletion only runs from the positive button, and the negative button does nothing
            // but close the dialog.
            case R.id.action_delete:

                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setTitle("删除地址");
                ad.setMessage("确定删除该收货地址？");
                ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        deleteAddressOfNo();
                    }
                });
                ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                    }
                });
                ad.create().show();


                break;

        }

        // The base class still receives every item afterwards, including the delete action.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends only addressNo, so model must be non-null, which the menu guarantees by appearing only
     * in edit mode.
     */
    public void deleteAddressOfNo() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("addressNo", model.addressNo);
        client.post("http://203.0.113.1:8081/appMvc/deleteAddressOfNo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Paired with closeWaitDialog in onFinish, which runs after either success or
                // failure, so the wait dialog is always dismissed.
                showWaitDialog(false,"正在删除");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String result = new String(response);
                // Unlike the save paths, the body is not parsed here; any non-empty reply counts
                // as deleted and closes the screen.
                if (result != null && !result.equals("")) {
                    finish();
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
                T.showShort(context, "删除失败");
            }

            @Override
            public void onFinish() {
                closeWaitDialog();
            }
        });
    }


}
