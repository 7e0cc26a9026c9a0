/*
 * Shows the user's saved addresses in a vertical list driven by AddressRecyclerAdapter, which is
 * given this activity, the recycler view and the iv_none image. The boolean extra "select" picks
 * what a row tap does. When it is true, the tapped address goes back to the caller and the screen
 * closes. When it is false, the tapped address opens in AddressEditActivity. Both the add row and
 * the toolbar action start AddressEditActivity with no "model" extra, so it opens in add mode. The
 * list is queried again on every resume, so edits made on that screen show up on return.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.ui.adapter.AddressRecyclerAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class AddressActivity extends BaseActivity {

    private RecyclerView recyclerView;
    @BindView(R.id.iv_none)
    ImageView iv_none;
    AddressRecyclerAdapter mAdapter;
    /**
     * Set from the "select" extra; true makes a row tap return the address to the caller instead
     * of opening it for editing.
     */
    boolean select;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    public String getPageName() {
        return "地址管理";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getBoolean yields false when the key is absent, so a launch without "select"
        // falls back to edit-on-tap.
        select=extras.getBoolean("select");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_address;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        View ll_add_address = findViewById(R.id.ll_add_address);

        ll_add_address.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    // No "model" extra is passed, so AddressEditActivity starts with a null model
                    // and saves through its add path.
                    Intent intent=new Intent(mContext,AddressEditActivity.class);
                    startActivity(intent);                
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.list_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.context, LinearLayoutManager.VERTICAL, false);
        // Detached children go back to the recycler pool when the RecyclerView leaves the window,
        // rather than being kept by the layout manager.
        linearLayoutManager.setRecycleChildrenOnDetach(true);

        // iv_none is already set by the view binder at this point, so the adapter receives the
        // real image view rather than null.
        mAdapter = new AddressRecyclerAdapter(this, recyclerView, iv_none);
        mAdapter.setOnItemClickListener(new AddressRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AddressEntity.DataEntity address, int position) {
                // Picker mode: the caller gets the whole entity under "address_model" with result
                // code 99 and must check for that code; otherwise the row opens for editing under
                // "model".
                if(select){
                    Intent intent=new Intent();
                    intent.putExtra("address_model",address);
                    setResult(99, intent);
                    finish();
                }else{
                    Intent intent=new Intent(context,AddressEditActivity.class);
                    intent.putExtra("model",address);
                    context.startActivity(intent);
                }
            }
        });

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        registerForContextMenu(recyclerView);

        setToolBarRight("新增", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,AddressEditActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query also runs on the first resume, so mAdapter must already exist from
        // initViewsAndEvents; a null adapter here would throw.
        mAdapter.query(true);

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

}
