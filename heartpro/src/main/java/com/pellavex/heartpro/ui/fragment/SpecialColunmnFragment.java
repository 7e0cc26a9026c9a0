package com.pellavex.heartpro.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.ui.adapter.SpecialColumnAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;

/**
 * 专栏里的内容（最多 size 条），点击打开
 */
public class SpecialColunmnFragment extends BaseFragment {
    String specialColumnNo;
    int size;

    public static SpecialColunmnFragment newInstance(String specialColumnNo, int size) {
        SpecialColunmnFragment fragment = new SpecialColunmnFragment();
        Bundle args = new Bundle();
        args.putString("specialColumnNo", specialColumnNo);
        args.putInt("size", size);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        specialColumnNo = getArguments().getString("specialColumnNo");
        size = getArguments().getInt("size");
        ListView list_view = (ListView) getView().findViewById(R.id.list_view);
        final SpecialColumnAdapter adapter = new SpecialColumnAdapter(context) {
            @Override
            public int getCount() {
                return Math.min(size, super.getCount());
            }
        };
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                App.getInstance().readyGoListenHealth(context, adapter.getItem(position));
            }
        });
        adapter.query(specialColumnNo, (TextView) getView().findViewById(R.id.tv_update));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_special_column;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public String getPageName() {
        return "专栏内容";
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
}
