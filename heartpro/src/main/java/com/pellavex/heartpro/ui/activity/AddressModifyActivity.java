/*
 * Lets the user add an address, or edit the one passed as the "model" extra, picking area and
 * street from lists and posting the result to the server. Saving validates five fields in order,
 * packs them into a JSON map, and calls addAddress without a model or updateAddress with one. The
 * area picker builds three static nested lists and a street map from a bundled asset on first use,
 * off the main thread; the street picker looks up that map by the chosen area text. An address
 * counts as default when its JSON form equals the string stored under "default_address".
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.PhoneUtil;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddressModifyActivity extends BaseActivity {

    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_street)
    TextView tv_street;
    @BindView(R.id.cb_default)
    CheckBox cb_default;
    @BindView(R.id.et_fullname)
    EditText et_fullname;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_address)
    EditText et_address;

    /**
     * Null means add mode; a non-null value switches the title, the prefill and the save path to
     * editing.
     */
    AddressEntity.DataEntity model;
    /**
     * Static, so parsed picker data outlives each instance of this screen and is rebuilt only
     * while one of the three lists is null. For first-level index i, options2Items.get(i) holds
     * its second-level names and options3Items.get(i).get(j) holds the third-level names under
     * second-level entry j.
     */
    static ArrayList<String> options1Items;
    static ArrayList<ArrayList<String>> options2Items;
    static ArrayList<ArrayList<ArrayList<String>>> options3Items;

    /**
     * Maps the three level names joined with no separator to that entry's street names; for
     * example "A", "B" and "C" give the key "ABC". This key equals the text the area picker writes
     * into tv_area, which is how the street picker finds its list. Only the area picker's loading
     * step fills this map.
     */
    static Map<String, ArrayList<String>> streetMap = new HashMap<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getSerializable returns null when the extra is absent, which leaves the screen in add
        // mode.
        model = (AddressEntity.DataEntity) extras.getSerializable("model");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_address_modify;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        // In edit mode the fields are prefilled; an empty area or street falls back to the
        // placeholder "请选择", which both the save check and the street picker treat as not chosen.
        if (null != model) {
            et_address.setText(model.address);
            et_fullname.setText(model.name);
            et_phone.setText(model.phone);
            tv_area.setText(StringUtils.isEmpty(model.area) ? "请选择" : model.area);
            tv_street.setText(StringUtils.isEmpty(model.street) ? "请选择" : model.street);
            // Rebuilds the same five-key map that the save path stores, so the box is checked only
            // when the stored default string equals this address's JSON exactly; any differing
            // value breaks the match.
            Map<String, String> map = new HashMap<>();
            map.put("name", model.name);
            map.put("phone", model.phone);
            map.put("area", model.area);
            map.put("street", model.street);
            map.put("address", model.address);
            if (SpDataUtils.getInstance(mContext).getString("default_address").equals(JSON.toJSONString(map))) {
                cb_default.setChecked(true);
            } else {
                cb_default.setChecked(false);
            }
        }

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setTextColor(Color.parseColor("#2C2C2C"));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Area and street are read from TextViews, so until a choice is made they hold the
                // placeholder rather than empty text.
                String name = et_fullname.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String area = tv_area.getText().toString().trim();
                String street = tv_street.getText().toString().trim();
                String address = et_address.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure: name, phone, area,
                // street, then detailed address. Text fields get an inline error and focus, while
                // the two pickers only get a toast.
                if ("".equals(name)) {
                    et_fullname.setError("请输入姓名");
                    et_fullname.requestFocus();
                } else if (!PhoneUtil.isPhoneNumberValid(phone) || StringUtils.isEmpty(phone)) {
                    et_phone.setError("手机号输入有误");
                    et_phone.requestFocus();
                } else if ("请选择".equals(area)) {
                    T.showShort(context, "请选择地区");
                } else if ("请选择".equals(street)) {
                    T.showShort(context, "请选择街道");
                } else if ("".equals(address)) {
                    et_address.setError("请输入详细地址");
                    et_address.requestFocus();
                } else {
                    // The resulting JSON string serves as the request payload and, when the box is
                    // checked, becomes the stored default after a successful save.
                    Map<String, String> map = new HashMap<>();
                    map.put("name", name);
                    map.put("phone", phone);
                    map.put("area", area);
                    map.put("street", street);
                    map.put("address", address);
                    if (model != null) {
                        updateAddress(JSON.toJSONString(map));
                    } else {
                        addAddress(JSON.toJSONString(map));
                    }
                }
            }
        });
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
        return model != null ? "修改地址" : "添加新地址";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    @OnClick({R.id.tv_area, R.id.tv_street})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                // The dialog is dismissed in the main-thread callback once the lists are ready.
                ShowLoadWindowUtil.showLoadDialog(0.4f, this, false);
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Parsing happens only while a list is null, so later taps go straight to
                        // the picker. The asset is a JSON object of first-level names, each an
                        // object of second-level names, each an object that maps third-level names
                        // to arrays of street strings.
                        if (options1Items == null || options2Items == null || options3Items == null) {
                            options1Items = new ArrayList<>();
                            options2Items = new ArrayList<>();
                            options3Items = new ArrayList<>();
                            Log.e("pcas", "start" + System.currentTimeMillis());
                            String jsonData = getJson(AddressModifyActivity.this, "pcas.json");
                            JSONObject jsonObject = JSON.parseObject(jsonData);
                            for (String key : jsonObject.keySet()) {
                                options1Items.add(key);
                                JSONObject jsonObject2 = jsonObject.getJSONObject(key);
                                ArrayList<String> CityList = new ArrayList<>();
                                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
                                for (String key2 : jsonObject2.keySet()) {
                                    CityList.add(key2);
                                    ArrayList<String> City_AreaList = new ArrayList<>();
                                    JSONObject jsonObject3 = jsonObject2.getJSONObject(key2);
                                    for (String key3 : jsonObject3.keySet()) {
                                        City_AreaList.add(key3);
                                        ArrayList<String> Street_AreaList = new ArrayList<>();
                                        JSONArray jsonArray4 = jsonObject3.getJSONArray(key3);
                                        for (int i = 0; i < jsonArray4.size(); i++) {
                                            String str = jsonArray4.getString(i);
                                            Street_AreaList.add(str);
                                        }
                                        // Example: levels "A", "B" and "C" with streets ["s1",
                                        // "s2"] store that two-item list under the key "ABC".
                                        streetMap.put(key + key2 + key3 + "", Street_AreaList);//分别添加市县。
                                    }
                                    Province_AreaList.add(City_AreaList);
                                }
                                options2Items.add(CityList);
                                options3Items.add(Province_AreaList);//市县区域
                            }
                            Log.e("pcas", "end" + System.currentTimeMillis());
                        }
                        // A single dummy item signals that the data is ready; its value is
                        // ignored.
                        subscriber.onNext("");
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {

                        // This runs on the main thread after loading has finished, so the lists
                        // are complete before the picker reads them.
                        ShowLoadWindowUtil.dismiss();
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(AddressModifyActivity.this.context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                String tx = options1Items.get(options1)
                                        + options2Items.get(options1).get(option2)
                                        + options3Items.get(options1).get(option2).get(options3);
                                // The area text is the three selected names joined with no
                                // separator. For example, indexes 0, 1, 2 give options1Items[0] +
                                // options2Items[0][1] + options3Items[0][1][2], which is the same
                                // format used for streetMap keys.
                                tv_area.setText("" + tx);
                                // A new area makes any earlier street invalid, so the street is
                                // reset to the placeholder.
                                tv_street.setText("请选择");
                            }
                        })
                                .setTitleBgColor(0xffffffff)
                                .setSubCalSize(14)
                                .setCancelColor(Color.parseColor("#858585"))
                                .setSubmitColor(Color.parseColor("#7163BB"))
                                .setContentTextSize(13)
                                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        // Passing three lists links the wheels, so the second and third wheels
                        // follow the indexes chosen in the wheels before them.
                        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
                        pvOptions.show();
                    }
                });
                break;

            case R.id.tv_street:
                // A placeholder area means nothing has been chosen yet.
                if (tv_area.getText().toString().equals("请选择")) {
                    T.showShort(mContext, "请先选择地区");
                    return;
                }

                // Null when the area text is not a key. That includes an edit-mode area prefilled
                // from the model before the area picker has loaded streetMap in this process, so
                // the user has to open the area picker first.
                final List<String> streetList = streetMap.get(tv_area.getText().toString());
                if (streetList == null) {
                    T.showShort(mContext, "请先选择地区");
                    return;
                }
                OptionsPickerView pvOptions2 = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // With a single list only the first wheel is used, so options1 indexes
                        // streetList directly.
                        String tx = streetList.get(options1);
                        tv_street.setText("" + tx);
                    }
                })
                        .setTitleBgColor(0xffffffff)
                        .setSubCalSize(14)
                        .setCancelColor(Color.parseColor("#858585"))
                        .setSubmitColor(Color.parseColor("#7163BB"))
                        .setContentTextSize(13)
                        .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .build();
                pvOptions2.setPicker(streetList);
                pvOptions2.show();
                break;
        }
    }

    /**
     * Reads a text asset whole, joining lines with no separator, which keeps JSON intact. On
     * IOException it logs and returns whatever was read so far; the reader is closed in finally in
     * every case.
     */
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Posts the account phone from UserData together with the address JSON. The screen saves and
     * closes only when the reply parses as JSON with a non-null "data"; other reply bodies,
     * including unparseable text, produce no visible result, and only an HTTP or transport failure
     * shows the failure toast.
     */
    public void addAddress(final String information) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phone", UserData.getInstance(mContext).getString("phone"));
        params.put("information", information);
        client.post("http://203.0.113.10:8081/appMvc/addAddress",
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] response) {

                        String result = new String(response);
                        if (result != null && !result.equals("")) {

                            try {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                                if (!jsonObject.isNull("data")) {
                                    T.showShort(context, "保存成功");
                                    // The default is stored as the same JSON string that was sent,
                                    // so initViewsAndEvents can match it later by string equality.
                                    if (cb_default != null && cb_default.isChecked()) {
                                        SpDataUtils.getInstance(context).save("default_address", information);
                                    }
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] errorResponse,
                                          Throwable e) {
                        T.showShort(context, "保存失败");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Edits the existing record identified by model.addressNo, so model must be non-null here,
     * which the save handler ensures before calling.
     */
    public void updateAddress(final String information) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("addressNo", model.addressNo);
        params.put("information", information);
        client.post("http://203.0.113.10:8081/appMvc/updateAddress",
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] response) {

                        String result = new String(response);
                        if (result != null && !result.equals("")) {

                            try {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                                if (!jsonObject.isNull("data")) {
                                    // Checked: this address becomes the stored default. Unchecked:
                                    // the default is cleared only if it still equals the old
                                    // values from model, so saving a different address unchecked
                                    // leaves another default in place.
                                    if (cb_default != null && cb_default.isChecked()) {
                                        SpDataUtils.getInstance(context).save("default_address", information);
                                    } else {
                                        // Built from model rather than the edited text, because a
                                        // stored default for this record holds the values from
                                        // before the edit.
                                        Map<String, String> map = new HashMap<>();
                                        map.put("name", model.name);
                                        map.put("phone", model.phone);
                                        map.put("area", model.area);
                                        map.put("street", model.street);
                                        map.put("address", model.address);
                                        if (SpDataUtils.getInstance(context).getString("default_address").equals(JSON.toJSONString(map))) {
                                            SpDataUtils.getInstance(context).save("default_address", "");
                                        }
                                    }
                                    T.showShort(context, "保存成功");
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] errorResponse,
                                          Throwable e) {
                        T.showShort(context, "保存失败");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
