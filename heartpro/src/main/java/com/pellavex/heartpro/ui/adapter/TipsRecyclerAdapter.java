/*
 * Shows the signed-in user's delivery addresses in a RecyclerView, with offset-based paging and
 * delete on long press. query fetches one page of AddressEntity data through an RxJava observable
 * from the Retrofit service, keyed by the phone value stored in UserData. The work runs on an IO
 * thread and the results are applied on the main thread. The load-more callback set in the
 * constructor moves the shared offset forward one page and calls query(false); a failed load moves
 * it back. Long-pressing a row opens a confirmation dialog whose positive button posts that
 * address's number to a delete endpoint and removes the row on success.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.MyRecyclerView.CommonRecyclerAdapter;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.MyRecyclerView.util.RecyclerAdapterListener;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.T;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.core.http.retrofit.RetrofitHelper;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.RecyclerItem.ItemTips;

import org.apache.http.Header;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TipsRecyclerAdapter extends CommonRecyclerAdapter<AddressEntity.DataEntity> {
    /**
     * Offset of the next page to request, shared by the load-more callback, query and its error
     * handler; with size 20 it goes 0, 20, 40 as pages load.
     */
    int index = 0;
    /**
     * Page length sent to the server and the step by which index moves on each load-more or
     * rollback.
     */
    int size = 20;
    private Context ctx;
    /**
     * Read only when createItem builds a row, so it must be set through setOnItemClickListener
     * before rows are created for them to receive it.
     */
    OnItemClickListener mOnItemClickListener;

    public TipsRecyclerAdapter(Context ctx, RecyclerView stickyRecyclerView) {
        super(null, ctx, stickyRecyclerView);
        this.ctx = ctx;
        // Load-more advances the offset before querying, so query(false) requests the next page:
        // from index 0 the next call asks for offset 20.
        setRecyclerAdapterListener(new RecyclerAdapterListener() {
            @Override
            public void onLoadMore() {
                Log.e("", "onLoadMore");
                index = index + size;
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


    @Override
    public Object getItemType(AddressEntity.DataEntity imageTextContentEntity) {
        return super.getItemType(imageTextContentEntity);
    }


    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        // Every row gets the same item type and the same two listeners: the long-click handler
        // defined below and whatever click listener is set at creation time.
        return new ItemTips(ctx, onItemLongClickLitener, mOnItemClickListener);
    }

    public void setOnItemClickListener(com.pellavex.heartpro.ui.adapter.TipsRecyclerAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(AddressEntity.DataEntity o, int position);
    }

    /**
     * RecyclerView Item Long Click listener
     */
    public interface OnItemLongClickLitener {
        boolean onItemLongClick(final AddressEntity.DataEntity o, int position);
    }

    /**
     * Initialised before the constructor body runs, but it reads ctx only when a long press
     * happens, by which time ctx has been assigned.
     */
    OnItemLongClickLitener onItemLongClickLitener = new OnItemLongClickLitener() {
        @Override
        public boolean onItemLongClick(final AddressEntity.DataEntity o, final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("删除地址");
            builder.setMessage("确定删除该收货地址？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes by the address number of the pressed entity and later removes the
                    // row by the position captured at long-press time.
                    deleteAddressOfNo(o.addressNo, position);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
            // Returns false whichever button is chosen, because the dialog is shown without
            // blocking and the choice is only known later in its callbacks.
            return false;
        }
    };

    public void deleteAddressOfNo(String addressNo, final int position) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("addressNo", addressNo);
        // Only a success status counts; the response body is not read, so any successful reply
        // removes the row locally.
        client.post("http://203.0.113.1:8081/appMvc/deleteAddressOfNo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                removeData(position);
                notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opened here is closed in onFinish, which runs after either
                // onSuccess or onFailure, so it never stays open after a request ends.
                ShowLoadWindowUtil.showLoadDialog(0.4f, ctx, false, "正在删除");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                T.show(ctx, "删除失败，请稍后重试");
            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });
    }

    /**
     * With isRefresh true the offset is reset to 0 and the current rows are replaced by the first
     * page; with false the fetched page is appended.
     */
    public void query(final boolean isRefresh) {
        if (isRefresh) {
            index = 0;
        }
        Observable<AddressEntity> observable = RetrofitHelper.getApiService222().queryAddresses(UserData.getInstance(ctx).getString("phone"), index, size);
        // Subscribing on the IO scheduler keeps the network call off the main thread, and
        // observing on the main thread lets onNext and onError change the adapter and views
        // directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<AddressEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the step made by onLoadMore so the same page is asked for again
                        // next time: a failed load at offset 40 puts index back to 20. The index
                        // >= size check keeps it from going below 0.
                        if (!isRefresh && index >= size) {
                            index = index - size;
                        }
                        T.show(ctx, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(AddressEntity entity) {
                        // Rows are cleared only once a response arrives, so the old list stays
                        // visible while a refresh is loading; a refresh that returns no data
                        // leaves the list empty.
                        if (isRefresh) {
                            clearAll();
                        }
                        // A null entity, null data or an empty page adds nothing and triggers no
                        // redraw.
                        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                            TipsRecyclerAdapter.this.addData(entity.getData());
                            notifyDataSetChanged();
                        }
                    }
                });
    }


}
