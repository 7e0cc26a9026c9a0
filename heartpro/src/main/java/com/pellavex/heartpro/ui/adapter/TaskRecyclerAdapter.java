/*
 * Loads the user's task list page by page from the Retrofit API service and feeds it to a
 * RecyclerView. The service is queried by the stored phone number, with an offset and a page size
 * of 20. query(true) restarts at offset 0 and replaces the rows. The load-more callback moves the
 * offset forward and appends the next page. A failed load-more puts the offset back, so the same
 * page is asked for again next time.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.support.util.MyRecyclerView.CommonRecyclerAdapter;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.MyRecyclerView.util.RecyclerAdapterListener;
import com.support.util.common.T;
import com.pellavex.heartpro.bean.HttpEntity.TaskEntity;
import com.pellavex.heartpro.core.http.retrofit.RetrofitHelper;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.RecyclerItem.Task.ItemTask;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskRecyclerAdapter extends CommonRecyclerAdapter<TaskEntity.DataEntity> {

    private Context ctx;
    /**
     * Offset of the next page to request; it moves in steps of size.
     */
    int index = 0;
    int size = 20;

    public TaskRecyclerAdapter(Context c, RecyclerView recyclerview) {
        // The adapter starts with no data; rows arrive only through query.
        super(null, c, recyclerview);
        this.ctx = c;

        setRecyclerAdapterListener(new RecyclerAdapterListener() {
            @Override
            public void onLoadMore() {
                Log.e("", "onLoadMore");
                // The offset is moved before the request is made. For example, 0 becomes 20, and
                // onError returns it to 0 if the call fails.
                index += size;
                query(false);

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });

    }


    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        // Every row uses ItemTask whatever the type.
        return new ItemTask(ctx);
    }

    public void query(final boolean refresh) {
        if (refresh)
            index = 0;

        // The network call runs on the io scheduler and results are handled on the main thread, so
        // the adapter can be changed in onNext.
        final Observable<TaskEntity> observable = RetrofitHelper.getApiService222().queryTasks(UserData.getInstance(ctx).getString("phone"), "common", "create", index, size);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TaskEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!refresh)
                            index -= size;
                        T.show(ctx, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(TaskEntity entity) {
                        // Old rows are cleared only when the response arrives, so they stay
                        // visible while a refresh is in progress.
                        if (refresh)
                            clearAll();
                        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                            addData(entity.getData());
                        }
                        // The list is notified even when the page is empty, so after a refresh
                        // that returns nothing the cleared list is redrawn.
                        notifyDataSetChanged();
                    }
                });
    }
    @Override
    public Object getItemType(TaskEntity.DataEntity imageTextContentEntity) {
        return super.getItemType(imageTextContentEntity);
    }
}
