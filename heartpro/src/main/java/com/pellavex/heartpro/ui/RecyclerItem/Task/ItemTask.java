/*
 * Binds one task record to a list row and opens ChatActivity for that record when the row is
 * tapped. The adapter framework inflates getLayoutResId, calls bindViews to look up the child
 * views, and then calls handleData for each record. handleData keeps the record in dataEntity, and
 * the listener set in setItemClick reads that field when a click happens. iv_new is shown only
 * when the record's conversation appears in the stored taskConversation string.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Task;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.TaskEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.ChatActivity;
import com.jalnovel.pellavex.R;

public class ItemTask implements AdapterItem<TaskEntity.DataEntity> {


    /**
     * Used both to load the avatar and to start ChatActivity; only the one-argument constructor
     * sets it.
     */
    Context ctx;
    public ItemTask(Context ctx) {
        this.ctx = ctx;
    }

    public ItemTask() {

    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_task;
    }

    ImageView iv_new, iv_head;
    TextView tv_fullname, tv_title, tv_time, tv_status;

    @Override
    public void bindViews(View root) {
        iv_new = (ImageView) root.findViewById(R.id.iv_new);
        iv_head = (ImageView) root.findViewById(R.id.iv_head);
        tv_fullname = (TextView) root.findViewById(R.id.tv_fullname);
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        tv_status = (TextView) root.findViewById(R.id.tv_status);
    }

    @Override
    public void setViews() {

    }

    /**
     * The record last bound to this row. The click listener reads it at click time, so a reused
     * row opens the record it currently shows.
     */
    TaskEntity.DataEntity dataEntity;

    @Override
    public void handleData(TaskEntity.DataEntity taskEntity, int position) {

        dataEntity = taskEntity;

        PicassoImageLoader.loadImage(ctx, taskEntity.getAccountHead(), iv_head);
        // Appending "" turns a null description into the text "null" instead of passing null to
        // setText.
        tv_title.setText(taskEntity.getTaskDescription() + "");
        tv_fullname.setText(taskEntity.getAccountName());
        tv_time.setText(taskEntity.getCreateTime());

        // This is a plain substring test on one stored string, not a lookup in a list of separate
        // ids.
        String taskConversation = UserData.getInstance(App.context).getString("taskConversation");
        if (taskConversation.contains(dataEntity.getConversation())) {
            iv_new.setVisibility(View.VISIBLE);
        } else {
            iv_new.setVisibility(View.GONE);
        }
    }

    @Override
    public void setItemClick(Context c, View v) {

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ChatActivity.class);
                // The whole record goes to ChatActivity as the "model" extra.
                intent.putExtra("model", dataEntity);
                ctx.startActivity(intent);
            }
        });
    }


}
