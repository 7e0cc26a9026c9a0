/*
 * Drives the RecyclerView of the user's shipping addresses on top of CommonRecyclerAdapter. query
 * loads one page through a Retrofit observable: network work runs on the io scheduler and results
 * are delivered on the main thread. A refresh clears the rows and restarts at offset 0; load-more
 * advances the offset by one page and appends. Each row is an ItemAddress given the click and
 * long-click listeners. A long press asks for confirmation and then posts a delete request. When a
 * load finishes normally, iv_none is shown if no rows remain.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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
import com.pellavex.heartpro.ui.RecyclerItem.ItemAddress;

import org.apache.http.Header;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的收货地址的recyclerview使用的adapter
 */

public class AddressRecyclerAdapter extends CommonRecyclerAdapter<AddressEntity.DataEntity>{

    private Context ctx;
    public AddressRecyclerAdapter(Context context, RecyclerView recyclerView, ImageView iv_none) {
        // Starts with no data; rows arrive only through query.
        super(null, context, recyclerView);
        this.ctx = context;
        this.iv_none = iv_none;
        // Only onLoadMore does anything; the scroll callbacks are empty.
        setRecyclerAdapterListener(new RecyclerAdapterListener() {

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {
                Log.e("","onLoadMore");
                // The offset moves ahead before the request, for example from 0 to 20. onError
                // moves it back if that load fails.
                index+=size;
                query(false);
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so index and size are already 0 and 20
     * when the listener is set up. Each page requests 20 rows.
     */
    int index = 0,size = 20;

    @Override
    public Object getItemType(AddressEntity.DataEntity imageTextContentEntity) {
        // Returns the base type for every entity, so all rows share one item kind.
        return super.getItemType(imageTextContentEntity);
    }

    @NonNull
    @Override
    public AdapterItem createItem(Object o) {
        // Each item receives the listener values held at creation time. A click listener set after
        // items exist does not reach those items through this argument.
        return new ItemAddress(ctx,onItemLongClickLitener,mOnItemClickListener);
    }

    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(AddressEntity.DataEntity data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
    /**
     * On confirmation, the entity's address number and row position go to deleteAddressOfNo.
     */
    OnItemLongClickLitener onItemLongClickLitener = new OnItemLongClickLitener() {
        @Override
        public boolean onItemLongClick(final AddressEntity.DataEntity b, final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("删除地址");
            builder.setMessage("确定删除该收货地址？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    deleteAddressOfNo(b.addressNo,position);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

            return false;
        }
    };

    /**
     * Placeholder view toggled when a query completes.
     */
    ImageView iv_none;
    public interface OnItemLongClickLitener {
        boolean onItemLongClick(AddressEntity.DataEntity item, int position);
    }

    /**
     * Posts the address number for deletion, with a loading dialog up for the whole request. The
     * row at the given position is removed only on success; on failure a toast appears and the
     * rows stay as they were.
     */
    public void deleteAddressOfNo(String addressNo, final int position){
        AsyncHttpClient client  = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("addressNo",addressNo);
        client.post("http://203.0.113.10:8081/appMvc/deleteAddressOfNo",params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes)
            {
                removeData(position);
                notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                super.onStart();
                ShowLoadWindowUtil.showLoadDialog(0.4f,ctx,false,"正在删除");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
            {
                T.showShort(ctx, "删除失败");
            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });
    }

    /**
     * Pass true to reload from offset 0 and replace the rows, or false to append the page at the
     * current offset.
     */
    public void query(final boolean refresh) {
        if(refresh){
            index = 0;
        }
        // The phone number comes from stored user data, and index and size act as the offset and
        // page length.
        Observable<AddressEntity> observable = RetrofitHelper.getApiService222().queryAddresses(
                UserData.getInstance(ctx).getString("phone"),index,size);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressEntity>() {
                    @Override
                    public void onCompleted() {
                        // Under the RxJava contract onCompleted is not called after onError, so
                        // the empty view is updated only after a successful load.
                        if(getItemCount() == 0){
                            iv_none.setVisibility(View.VISIBLE);
                        }else{
                            iv_none.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Undoes the offset advance from onLoadMore so the same page is requested
                        // again next time; a failed refresh keeps offset 0.
                        if(!refresh) index -= size;
                        T.show(ctx, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(AddressEntity entity) {
                        if(entity != null){
                            // Rows are cleared only once a response arrives, so the old list stays
                            // visible while a refresh is in flight and if it fails.
                            if(refresh) clearAll();
                            // An empty or null page adds nothing, which leaves the existing rows
                            // as they are.
                            if(null != entity.getData() && entity.getData().size()>0){
                                addData(entity.getData());
                                notifyDataSetChanged();
                            }
                        }
                    }
                });

    }
}
