/*
 * Binds a list of RelativeEntity relatives to swipe-to-delete rows showing head image, full name
 * and role, and handles taps on each row's card and delete button. A card tap asks getDeviceTypes
 * to classify the relative's device numbers, then opens a home tab, switches screens through
 * EventBus events, or starts a profile screen. A delete tap shows a PopConfirm; confirming calls
 * delete, which posts the unlink request. Only when the server reports no error does it remove the
 * entity from the shared list, refresh the rows, dismiss the popup and notify the relative over
 * the WebSocket client.
 */
package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lnyp.pswkeyboard.widget.PopConfirm;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.GsonUtil;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.EcgBitEntity;
import com.pellavex.heartpro.bean.HttpEntity.RelativeEntity;
import com.pellavex.heartpro.core.event.FriendMainReloadEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.widgets.SweepView;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.FriendCardActivity;
import com.pellavex.heartpro.ui.activity.FriendSelectPatchActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.PatchMainFriendActivity;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendCheroFragment;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FirendAdapter extends BaseAdapter {

    /**
     * Holds the most recently shown confirm popup so that delete's success callback can dismiss
     * it; it is always assigned before delete can run, because only its own confirm button calls
     * delete.
     */
    PopConfirm popDaKa;

    private Activity mContext;
    /**
     * The caller's list itself, not a copy: getCount and getItem read it and delete removes from
     * it, so the caller sees the removal too.
     */
    private List<RelativeEntity> datas;
    ArrayList<String> dataList;
    EcgBitEntity ecgBitEntity;

    public FirendAdapter(Activity context, List<RelativeEntity> datas) {
        mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public RelativeEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated and looked up only when no recycled view is offered; a recycled view
        // brings its ViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_sweep_delete, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
            holder.tv_fullname = (TextView) convertView.findViewById(R.id.tv_fullname);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.ll_bg =  convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both listeners below are created again on every bind, so a recycled row always acts on
        // the entity now at this position.
        final RelativeEntity model = getItem(position);
        if (!StringUtils.isEmpty(model.headImage)) {
            ImageLoader.getInstance().displayImage(model.headImage, holder.iv_head);
        }
        holder.tv_fullname.setText(model.getFullname() + "");
        holder.tv_role.setText(model.getRole() + "");

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //处理item删除事件
                popDaKa = new PopConfirm(mContext, "将亲友\""+model.getFullname()+"\"删除，并与他解除亲友联动", "解除关联", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only when the user confirms, with the entity captured when this row
                        // was bound.
                        delete(model, position);

                    }
                });
                // The popup is anchored to the bottom of the activity's decor view, which is why
                // the adapter holds an Activity rather than a plain Context.
                popDaKa.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        holder.ll_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点卡片处理
                int type = getDeviceTypes(model);
                // getDeviceTypes returns 0 to 3. Type 2 needs HomeActivity's static tabHost; when
                // it is null the tap does nothing, otherwise a tab carrying the model is added
                // under a fixed tag and selected by that same tag.
                if(type==2){//两个设备都有
                    if(HomeActivity.tabHost!=null){
                        Intent intent = new Intent(mContext, FriendSelectPatchActivity.class);
                        intent.putExtra("model", model);
                        TabHost.TabSpec tabSpec = HomeActivity.tabHost.newTabSpec("亲友历史设备")
                                .setIndicator("亲友历史设备").setContent(intent);
                        HomeActivity.tabHost.addTab(tabSpec);
                        HomeActivity.tabHost.setCurrentTabByTag("亲友历史设备");

                    }

                }else if(type == 1){//迈瑞

                    // The static fields are set before the events are posted, so they already name
                    // this relative when the switch to tab tag index 7 and the reload event are
                    // delivered.
                    RealTimeFriendFragment.relativeEntity = model;
                    PatchMainFriendActivity.type = "Mindray";
                    EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[7]));
                    EventBus.getDefault().post(new FriendMainReloadEvent());

                } else if(type ==3 ){//思瑞威
                    // Same sequence as type 1, but filling the other fragment's static field and
                    // the other type string.
                    RealTimeFriendCheroFragment.relativeEntity = model;
                    PatchMainFriendActivity.type = "Chero";
                    EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[7]));
                    EventBus.getDefault().post(new FriendMainReloadEvent());

                }else if(type == 0){//没有穿设备
                    // With no device, only the relative's phone number is passed on to the profile
                    // screen.
                    Intent intent = new Intent(mContext, FriendCardActivity.class);
                    intent.putExtra("relativePhone", model.relativePhone);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_head;
        TextView tv_role, tv_fullname, tv_delete;
        View ll_bg;
    }

    /**
     * Splits mindrayDeviceNoList on commas and counts entries longer than 12 characters apart from
     * those of 12 or fewer. Both counts nonzero gives 2, only long entries gives 1, only short
     * ones gives 3. For example, one 15-character entry and one 8-character entry give 2.
     */
    public int getDeviceTypes(RelativeEntity model){
        int type = 1;
        int mindray = 0;
        int chero = 0;
        if (!StringUtils.isEmpty(model.mindrayDeviceNoList)) {
            String [] names = model.mindrayDeviceNoList.split(",");
            for(String name:names){
                if(name.length()>12){
                    mindray++;
                }else{
                    chero++;
                }
            }
        }

        if(mindray>0&&chero>0){
            type = 2;
        }else if(mindray>0&&chero==0){
            type = 1;
        }else if(mindray == 0&&chero>0){
            type = 3;
        }else{//没有设备列表时按当前设备号判断

            // Reached when the list is null or empty. The single mindrayDeviceNo is then judged by
            // the same 12-character rule, for example an 8-character number gives 3; a null number
            // means no device, 0.
            if(model.mindrayDeviceNo != null){
                if(model.mindrayDeviceNo.length()>12){
                    type = 1;
                }else{
                    type = 3;
                }
            }else{
                type = 0;
            }
        }

        return type;
    }


    /**
     * Sends the user's own conversation id and the relative's phone. Success is judged from the
     * body, not the HTTP status: only an error key that is missing or JSON null counts, since
     * org.json isNull treats both alike.
     */
    void delete(RelativeEntity relativeEntity,int position){
        RequestParams params = new RequestParams();
        params.put("phone", UserData.getInstance(mContext).getConversationId());
        params.put("relativePhone", relativeEntity.relativePhone);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.10:8081/appMvc/deleteRelativeMember", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            String result = new String(responseBody);
                            JSONObject json = new JSONObject(result);


                            if (json.isNull("error")) {
                                // Removes by object rather than by the bound position, then
                                // redraws, closes any open swipe rows and dismisses the popup.
                                datas.remove(relativeEntity);
                                notifyDataSetChanged();
                                SweepView.closeAll(mContext);
                                popDaKa.dismiss();

                                // Builds the payload for the relative: the current user's stored
                                // full name with status 5, serialized by fastjson as the message
                                // content.
                                Map map = new HashMap();
                                String fullname = UserData.getInstance(App.context).getString("fullname");
                                map.put("fullname", fullname);
                                map.put("status", 5);


                                // The notice is addressed to the relative's phone as the
                                // conversation, marked durable, sent from the system sender with
                                // code card_relative, and written as a Gson string to the shared
                                // WebSocket client.
                                BaseMessage message = new BaseMessage();
                                //根据手机号
                                message.setConversation(relativeEntity.relativePhone);
                                message.setComand("sendConversationMessage");
                                message.setIdentitys("");
                                message.setDurable("true");
                                message.setSender("system");
                                message.setMessageContent(JSON.toJSONString(map));
                                message.setMessageCode("card_relative");

                                WebSocketClientUtils.getInstance().sendMsg(GsonUtil.GsonToString(message));

                            }
                        } catch (JSONException e) {
                            // A body that isn't valid JSON is only logged; the list and the popup
                            // stay as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // A network or HTTP failure only shows a toast, and the popup stays open.
                        Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
