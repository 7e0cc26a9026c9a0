/*
 * Hosts a ChatFragment for the conversation of the TaskEntity.DataEntity passed in under the
 * "model" extra. dataEntity comes from getBundleExtras and is dereferenced by getPageName and
 * initViewsAndEvents, so a missing extra leaves it null and those calls fail. Setting up the
 * screen also removes that conversation from App's task conversations. Tapping the party name
 * opens DocActivity for the task, and its result can close this screen; other results are
 * forwarded on the default EventBus. The static isShow flag tracks whether a ChatActivity is in
 * the foreground.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.support.util.common.MD5Uitls;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.TaskEntity;
import com.pellavex.heartpro.core.event.ActivityResultEvent;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.ChatFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity {
    TaskEntity.DataEntity dataEntity;

    @Override
    public String getPageName() {
        return dataEntity.getAccountName();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        dataEntity = (TaskEntity.DataEntity) extras.getSerializable("model");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * True between onResume and onPause of a ChatActivity. Being static, it is shared by all
     * instances and can be read without one.
     */
    public static boolean isShow;

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    protected void initViewsAndEvents() {
        getSupportFragmentManager().beginTransaction().add(
                R.id.fragment_container,
                ChatFragment.newInstance(dataEntity.getConversation(), dataEntity)).commit();
        App.getInstance().delTaskConversation(dataEntity.getConversation());

        TextView partyName = (TextView) findViewById(R.id.partyName);
        partyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DocActivity.class);
                intent.putExtra("taskNo", dataEntity.taskNo);
                // Request code 99 pairs with the check in onActivityResult.
                startActivityForResult(intent, 99);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a request code and result code of 99 together finish this screen. Any other result
        // is posted as an ActivityResultEvent for subscribers to handle.
        if (requestCode == 99 && resultCode == 99) {
            finish();
        } else {
            EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
        }
    }

    /**
     * Sorting the two ids first makes the result the same whichever side is the local user: ids
     * "b" and "a" both join to "ab" before MD5 hashing.
     */
    private String getConversationId() {
        List<String> identityArray = new ArrayList<>();
        identityArray.add(IMConfig.getUserId());
        identityArray.add(IMConfig.getOtherPartyId());
        Collections.sort(identityArray);
        StringBuilder conversationStr = new StringBuilder();
        for (String item : identityArray) {
            conversationStr.append(item);
        }
        return MD5Uitls.getMD5(conversationStr.toString());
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
