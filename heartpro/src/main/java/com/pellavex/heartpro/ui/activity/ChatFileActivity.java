package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.photonew.adapter.ChatFileAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.netstatus.NetUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天里的文件（图片、视频、语音、文件）；选择模式下可多选删除
 */
public class ChatFileActivity extends BaseActivity {
    public static List<BaseMessage> selectedList = new ArrayList<BaseMessage>();
    public static boolean select = false;
    static TextView tv_delete;
    ChatFileAdapter mAdapter;
    List<BaseMessage> messages;

    /**
     * 底部删除按钮显示已选的个数
     */
    public static void updateBottom() {
        if (tv_delete != null) {
            tv_delete.setText("删除(" + selectedList.size() + ")");
            tv_delete.setEnabled(!selectedList.isEmpty());
        }
    }

    @Override
    protected void initViewsAndEvents() {
        selectedList.clear();
        select = false;
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        final TextView tv_select = (TextView) findViewById(R.id.tv_select);
        GridView grid_view = (GridView) findViewById(R.id.grid_view);
        messages = MessageDBManager.getChatFileMessages(UserData.getInstance(context).getConversationId());
        mAdapter = new ChatFileAdapter(this, messages);
        grid_view.setAdapter(mAdapter);
        tv_delete.setVisibility(View.GONE);
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = !select;
                selectedList.clear();
                tv_select.setText(select ? "取消" : "选择");
                tv_delete.setVisibility(select ? View.VISIBLE : View.GONE);
                updateBottom();
                mAdapter.notifyDataSetChanged();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (BaseMessage m : selectedList) {
                    MessageDBManager.deleteMessage(m.getEcho());
                    messages.remove(m);
                }
                selectedList.clear();
                updateBottom();
                mAdapter.setData(messages);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (tv_delete != null && tv_delete == findViewById(R.id.tv_delete)) {
            tv_delete = null;
        }
        super.onDestroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat_file;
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
        return "聊天文件";
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
