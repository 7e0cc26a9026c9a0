/*
 * Shows the current user's list of relatives, loaded from a server each time the fragment resumes
 * and whenever a FriendListReloadEvent arrives. getFriend posts the user's phone identifier,
 * parses the data array into RelativeEntity objects and installs them as the list adapter. When
 * the request finishes, either the list panel or the empty panel is shown. Both links open
 * FriendAccountActivity.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.RelativeEntity;
import com.pellavex.heartpro.core.event.FriendListReloadEvent;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.FriendAccountActivity;
import com.pellavex.heartpro.ui.adapter.FirendAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendIndexFragment extends BaseFragment {
    @BindView(R.id.tv_add)
    TextView tv_add;

    @BindView(R.id.tv_open)
    TextView tv_open;

    @BindView(R.id.list_view)
    ListView list_view;

    @BindView(R.id.ll_none)
    View ll_none;

    @BindView(R.id.ll_have)
    View ll_have;

    public static FriendIndexFragment newInstance() {

        FriendIndexFragment fragment = new FriendIndexFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_friend_index;
    }



    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        // Underlines the two link-style text views.
        tv_open.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume means the list is refreshed after returning from
        // FriendAccountActivity.
        getFriend();
    }

    @OnClick({R.id.tv_add, R.id.tv_open})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                readyGo(FriendAccountActivity.class);
                break;
            case R.id.tv_open:
                readyGo(FriendAccountActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Each event starts a new request; if requests overlap, each one sets the adapter when it
     * finishes, so the last response to arrive wins.
     */
    public void onEvent(FriendListReloadEvent event){
        getFriend();
    }

    void getFriend(){
        RequestParams params = new RequestParams();
        // The server looks up relatives by the value returned from getConversationId, sent as the
        // phone parameter.
        params.put("phone", UserData.getInstance(mContext).getConversationId());

        // A new client is created for each call, so nothing is shared between reloads.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.10:8081/appMvc/relativeMemberOfPhone", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String jsonString = new String(responseBody);
                    JSONObject obj = new JSONObject(jsonString);
                    // isNull is true for a missing key or a JSON null. Only a response with no
                    // error and a non-null data field replaces the list; otherwise the previous
                    // adapter stays, with no message.
                    if(obj.isNull("error")){
                        if(!obj.isNull("data")) {
                            List<RelativeEntity> list=JSON.parseArray(obj.getString("data"), RelativeEntity.class);
                            // The response can arrive after the views are unbound, which leaves
                            // list_view null, so the update is skipped then.
                            if(list_view!=null)
                            list_view.setAdapter(new FirendAdapter(getActivity(),list));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Response text that is not valid JSON is reported to the user with the same
                    // toast as a network failure.
                    Toast.makeText(context, R.string.request_error,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
                Toast.makeText(context, R.string.request_error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the panel shown reflects whatever
                // adapter is current. With no adapter, getCount is 0 and the empty panel appears;
                // after a failure, the previous list decides which panel shows.
                if(list_view!=null){
                    if(list_view.getCount()>0) {
                        ll_have.setVisibility(View.VISIBLE);
                        ll_none.setVisibility(View.GONE);
                    }else {
                        ll_have.setVisibility(View.GONE);
                        ll_none.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

    }
}
