/*
 * Shows one of two collection lists, chosen by the "type" string that newInstance puts in the
 * arguments and onCreate reads back. initViewsAndEvents styles the list, then gives it either
 * CollectionSpecialColumnAdapter ("specialColumn") or CollectionResourceAdapter ("resource"). It
 * routes pull-to-refresh and load-more to that adapter. onResume asks the same adapter to refresh
 * again, so the list reloads each time the page resumes. Refresh calls receive the swipe layout
 * and iv_none, and load-more calls receive the list.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.adapter.CollectionResourceAdapter;
import com.pellavex.heartpro.ui.adapter.CollectionSpecialColumnAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

public class SchoolCollectionFragment extends BaseFragment {


    /**
     * Only "specialColumn" and "resource" are recognised; any other value builds no adapter and
     * wires no listeners.
     */
    String type;

    public static SchoolCollectionFragment newInstance(String type) {
        SchoolCollectionFragment fragment = new SchoolCollectionFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable, but onCreate reads it back with getString, which works
        // because the value is a String.
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public SchoolCollectionFragment() {
        // Required empty public constructor
    }

    @BindView(R.id.swipe)
    XSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.list_view)
    MyListView list_view;
    @BindView(R.id.iv_none)
    View iv_none;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was made with the bare constructor and has no arguments, type keeps its
        // earlier value.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    public String getPageName() {
        return "";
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

        // Gives a 1-pixel light-grey divider between rows and 14dp of padding on every side of the
        // list.
        list_view.setDivider(new ColorDrawable(Color.parseColor("#f4f4f4")));
        list_view.setDividerHeight(1);
        int pad = DimenUtil.dp2px(14);
        list_view.setPadding(pad, pad, pad, pad);

        // Only one of the two adapter fields is assigned per instance, matching type.
        if (type.equals("specialColumn")) {

            mAdapter = new CollectionSpecialColumnAdapter(context);
            list_view.setAdapter(mAdapter);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Passes both the swipe layout and iv_none to the adapter's refresh, so the
                    // adapter receives both views on each pull.
                    mAdapter.refresh(swipeRefreshLayout, iv_none);
                }
            });
            list_view.setOnLoadMoreListener(new MyListView.onLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more hands the list itself to the adapter.
                    mAdapter.loadMore(list_view);
                }
            });
        } else if (type.equals("resource")) {


            // The resource branch mirrors the specialColumn branch, but it stores its adapter in
            // collectionResourceAdapter.
            collectionResourceAdapter = new CollectionResourceAdapter(context);
            list_view.setAdapter(collectionResourceAdapter);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    collectionResourceAdapter.refresh(swipeRefreshLayout, iv_none);
                }
            });
            list_view.setOnLoadMoreListener(new MyListView.onLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    collectionResourceAdapter.loadMore(list_view);
                }
            });

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initViewsAndEvents having already created the adapter for this type, because
        // it uses the same branch to pick which field to refresh.
        if (type.equals("specialColumn")) {
            mAdapter.refresh(swipeRefreshLayout, iv_none);
        } else if (type.equals("resource")) {
            collectionResourceAdapter.refresh(swipeRefreshLayout, iv_none);
        }
    }

    /**
     * Holds the adapter for "resource"; mAdapter below holds the one for "specialColumn".
     */
    CollectionResourceAdapter collectionResourceAdapter;
    CollectionSpecialColumnAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain the swipe, list_view and iv_none ids, because the binder looks
        // up all three as required views.
        return R.layout.fragment_list_view;
    }


    @Override
    protected boolean isBindEventBusHere() {
        // Returns false; unlike SearchDeviceCheroFragment, this class declares no onEvent handler.
        return false;
    }

}
