/*
 * Chat list for a live or audio item. The model and a type string arrive in the arguments and are
 * read in onCreate. initViewsAndEvents picks the endpoints by type, attaches a LiveChatAdapter to
 * the list and asks it to refresh for the item's id. Reaching the end of the list calls loadMore
 * with the same id, onEvent calls refresh again, and isBindEventBusHere returns true.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.core.event.LiveChatEvent;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.adapter.LiveChatAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

public class LiveChatFragment extends BaseFragment {
    @BindView(R.id.list_view)
    MyListView list_view;
    HealthFmEntity model;
    String type;
    String queyrUrl;
    String sendUrl;

    LiveChatAdapter mAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LiveChatFragment.
     */
    public static LiveChatFragment newInstance(HealthFmEntity model, String type) {
        LiveChatFragment fragment = new LiveChatFragment();
        Bundle args = new Bundle();
        args.putSerializable("model",model);
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    public LiveChatFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            model = (HealthFmEntity) getArguments().getSerializable("model");
            type = getArguments().getString("type");
        }
    }

    @Override
    public String getPageName() {
        return "直播聊天室";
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
        // Only the exact string "Commentary" selects the commentary endpoints. Any other value,
        // null included, selects the message-board ones.
        if ("Commentary".equals(type)){
            queyrUrl = "http://203.0.113.1:8082/liveMvc2/live/queryCommentarys";
            sendUrl = "http://203.0.113.1:8082/liveMvc2/live/createCommentary";
        }else {
            queyrUrl = "http://203.0.113.1:8082/liveMvc2/live/queryMessageboards";
            sendUrl = "http://203.0.113.1:8082/liveMvc2/live/createMessageboard";
        }
        mAdapter = new LiveChatAdapter(context,queyrUrl);
        list_view.setAdapter(mAdapter);
        // The id is liveNo when that is non-null and audioNo otherwise; for example, an item with
        // liveNo null and audioNo set sends its audio number. Both fields are read from model, so
        // model must be non-null by this point.
        mAdapter.refresh(model.liveNo==null?model.audioNo:model.liveNo);
        list_view.setOnLoadMoreListener(new MyListView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the same liveNo-or-audioNo choice as the first refresh, and also passes the
                // list itself to the adapter.
                mAdapter.loadMore(model.liveNo==null?model.audioNo:model.liveNo,list_view);
            }
        });

    }
    /**
     * Runs refresh again with the same liveNo-or-audioNo id each time a LiveChatEvent is delivered
     * to this method.
     */
    public void onEvent(LiveChatEvent event){
        mAdapter.refresh(model.liveNo==null?model.audioNo:model.liveNo);
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_live_chat;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
