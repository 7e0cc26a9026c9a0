/*
 * Backs a ListView with the user's shipping addresses. refresh fetches them from the server and
 * replaces the datas list. getView fills each row. In manage mode a row offers controls to make it
 * the default, delete it after confirmation, or open the edit screen; otherwise the default row
 * gets a coloured label prefix. The default address is found by comparing a JSON string of five
 * fields with the string saved under "default_address". Deletion posts the address number and
 * drops the row locally only when the request succeeds.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.T;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AddressModifyActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter{
    /**
     * Endpoint that refresh posts the paging and phone parameters to.
     */
    String url = "http://203.0.113.10:8081/appMvc/queryAddresses";

    private Context mContext;
    private List<AddressEntity.DataEntity> datas = new ArrayList<>();
    /**
     * refresh resets index to 0 and sends size 999, so one request asks for up to 999 addresses.
     */
    int index,size=999;
    /**
     * Chosen at construction; decides whether rows show manage controls or the default-label
     * prefix.
     */
    boolean isManage;
    public AddressAdapter(Context c,boolean isManage){
        this.mContext = c;
        this.isManage = isManage;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public AddressEntity.DataEntity getItem(int pos) {
        return datas.get(pos);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder ;
        // Rows are recycled: a new view is inflated only when none is passed in, and its child
        // lookups are cached in the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address2,null);
            holder = new ViewHolder();
            holder.ll_manage = convertView.findViewById(R.id.ll_manage);
            holder.cb_default = (CheckBox)convertView.findViewById(R.id.cb_default);
            holder.tv_fullname = (TextView)convertView.findViewById(R.id.tv_fullname);
            holder.tv_phone = (TextView)convertView.findViewById(R.id.tv_phone);
            holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
            holder.tv_modify = (TextView)convertView.findViewById(R.id.tv_modify);
            holder.tv_delete = (TextView)convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressEntity.DataEntity model = getItem(position);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.tv_fullname.setText(""+model.name);
        holder.tv_phone.setText(""+model.phone);
        // The three address parts are joined with no separator.
        holder.tv_address.setText(model.area+model.street+model.address);
        // This map is built the same way as the one saved by the default checkbox handler. As a
        // result, the same address produces the same JSON string for the equality check below.
        Map<String,String> map = new HashMap<>();
        map.put("name",model.name);
        map.put("phone",model.phone);
        map.put("area",model.area);
        map.put("street",model.street);
        map.put("address",model.address);
        String defaultJSON = JSON.toJSONString(map);
        if(isManage){
            holder.ll_manage.setVisibility(View.VISIBLE);
            if(SpDataUtils.getInstance(mContext).getString("default_address").equals(defaultJSON)){
                holder.cb_default.setChecked(true);
                holder.cb_default.setText("默认地址");
            }else{
                holder.cb_default.setChecked(false);
                holder.cb_default.setText("设为默认");
            }
            // Saving this row's JSON replaces the stored default. notifyDataSetChanged rebinds
            // every row, so the previous default's checkbox becomes unchecked.
            holder.cb_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String,String> map = new HashMap<>();
                    map.put("name",model.name);
                    map.put("phone",model.phone);
                    map.put("area",model.area);
                    map.put("street",model.street);
                    map.put("address",model.address);
                    SpDataUtils.getInstance(mContext).save("default_address", JSON.toJSONString(map));
                    AddressAdapter.this.notifyDataSetChanged();
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("删除地址");
                    builder.setMessage("确定删除该收货地址？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            // The position captured when the row was bound is the one removed once
                            // deletion succeeds.
                            deleteAddressOfNo(model.addressNo,position);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            holder.tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,AddressModifyActivity.class);
                    // putExtra with an object compiles only for Serializable or Parcelable types,
                    // so the entity is one of those.
                    intent.putExtra("model",model);
                    mContext.startActivity(intent);
                }
            });
        }else{
            // Manage controls are hidden when the list is used only for display or picking.
            holder.ll_manage.setVisibility(View.GONE);
            if(SpDataUtils.getInstance(mContext).getString("default_address").equals(defaultJSON)){
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        "[默认地址]"+holder.tv_address.getText().toString());
                // The span covers characters 0 to 6, which is exactly the bracketed label: one
                // opening bracket, four characters and one closing bracket.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#6E5FB9")), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tv_address.setText(ssb);
            }
        }
        return convertView;
    }
    /**
     * Reloads the full list from offset 0 for the stored phone number. On success it replaces
     * datas. When the request ends, iv_none is shown if the list is empty and hidden otherwise.
     */
    public void refresh(final View iv_none){
        index = 0;
        AsyncHttpClient client  = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index",index);
        params.put("size",size);
        params.put("phone",UserData.getInstance(mContext).getString("phone"));
        client.post(url,params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes)
            {
                // The body bytes are decoded with the platform default charset.
                String result = new String(bytes);
                // An empty body leaves the current list untouched.
                if(result != null && !result.equals("")){
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or null "data" field also leaves the list unchanged; only a
                        // present array replaces it.
                        if(!json.isNull("data")){
                            List<AddressEntity.DataEntity> list = JSON.parseArray(json.getString("data"),AddressEntity.DataEntity.class);
                            datas.clear();
                            datas.addAll(list);
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // A malformed body shows the same failure toast as a network error.
                        e.printStackTrace();
                        T.showShort(mContext, "加载失败");
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
            {
                T.showShort(mContext, "加载失败");
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the empty view reflects
                // whatever the list holds at that point.
                if(getCount() == 0 ){
                    iv_none.setVisibility(View.VISIBLE);
                }else{
                    iv_none.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Posts the address number for deletion. A loading dialog stays up for the whole request. On
     * success the given position is removed from datas and the list redrawn; on failure the list
     * is unchanged and a toast appears.
     */
    public void deleteAddressOfNo(String addressNo, final int position){
        AsyncHttpClient client  = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("addressNo",addressNo);
        client.post("http://203.0.113.10:8081/appMvc/deleteAddressOfNo",params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes)
            {
                datas.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Dismissed in onFinish, which runs whatever the outcome.
                ShowLoadWindowUtil.showLoadDialog(0.4f,mContext,false,"正在删除");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
            {
                T.showShort(mContext, "删除失败");
            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });
    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById calls.
     */
    private class ViewHolder {
        CheckBox cb_default;
        TextView tv_fullname,tv_phone,tv_address,tv_modify,tv_delete;
        View ll_manage;
    }

}
