/*
 * Lists audio programs from a HealthFmEntity passed in arguments, optionally capped to the first
 * five. newInstance stores the model and size, onCreate reads them, getContentViewLayoutID picks
 * the layout from size, and onResume builds a fresh AudioChannelAdapter on every resume. Playback
 * and payment events from the event bus only redraw whichever adapter is current.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.pellavex.heartpro.bean.HttpEntity.AudioPlayEvent;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.core.event.PaySuccessEvent;
import com.pellavex.heartpro.ui.adapter.AudioChannelAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

public class AudioChannelFragment extends BaseFragment {
    @BindView(R.id.list_view)
    ListView list_view;

    int size;
    HealthFmEntity model;
    AudioChannelAdapter mAdapter;


    public static AudioChannelFragment newInstance(HealthFmEntity model, int size) {
        AudioChannelFragment fragment = new AudioChannelFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        args.putInt("size", size);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            model = (HealthFmEntity) getArguments().getSerializable("model");
            // A missing size falls back to 99999, which selects the full list and layout; only
            // exactly 5 turns on the capped mode.
            size = getArguments().getInt("size", 99999);
        }
    }

    @Override
    public String getPageName() {
        return "音频节目";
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
    }

    @Override
    protected int getContentViewLayoutID() {
        // Size 5 picks a different layout, paired with the five-item cap in onResume; both layouts
        // must contain list_view because the binder requires it.
        return size == 5 ? R.layout.fragment_sv_list_view : R.layout.fragment_live_channel;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true lets the two onEvent handlers below receive bus events.
        return true;
    }

    /**
     * 播放暂停
     */
    public void onEvent(AudioPlayEvent event) {
        // mAdapter stays null until an onResume finds a non-null list, so events before that are
        // ignored.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 支付回调刷新界面
     */
    public void onEvent(PaySuccessEvent event) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // model must be non-null here; a null list leaves the adapter unset and the list view
        // empty.
        if (model.list != null) {
            List<HealthFmEntity> list = new ArrayList<>();
            // Copies at most the first five items, so a list of 8 yields items 0 to 4; otherwise
            // the model's own list reference is handed to the adapter.
            if (size == 5) {
                for (int i = 0; i < model.list.size(); i++) {
                    if (i < 5) {
                        list.add(model.list.get(i));
                    }
                }
            } else {
                list = model.list;
            }
            mAdapter = new AudioChannelAdapter(context, list, model);
            list_view.setAdapter(mAdapter);
        }
    }
}
