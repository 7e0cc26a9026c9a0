/*
 * Loads the current user's saved items from the server page by page into a RecyclerView. A long
 * press on an item offers tag editing or deletion. The constructor requests the first page at
 * offset 0, and each load-more callback advances the shared offset by the page size before
 * querying again; a failed page rolls the offset back. Each successful page is appended to the
 * adapter's data. After every request, the empty-state image is shown only when the adapter holds
 * no items. All rows are built by the same item class with the long-press listener.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.MyRecyclerView.CommonRecyclerAdapter;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.MyRecyclerView.util.RecyclerAdapterListener;
import com.pellavex.heartpro.bean.HttpEntity.CollectionEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.RecyclerItem.ItemCollection;
import com.pellavex.heartpro.ui.activity.CollectionTagActivity;
import com.jalnovel.pellavex.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionRecyclerAdapter extends CommonRecyclerAdapter<CollectionEntity.DataEntity> {

    /**
     * Paging offset and page size. Pages are requested at 0, 20, 40 and so on, because onLoadMore
     * adds size to the offset before each query.
     */
    int index=0,size=20;
    private Context ctx;
    ImageView iv_none;

    public CollectionRecyclerAdapter(Context c,RecyclerView recyclerview,ImageView iv_none) {
        // Starts with no data; items arrive only through addData in query.
        super(null,c,recyclerview);
        ctx=c;
        this.iv_none=iv_none;
        setRecyclerAdapterListener(new RecyclerAdapterListener() {
            @Override
            public void onScrollUp() {}
            @Override
            public void onScrollDown() {}
            @Override
            public void onLoadMore() {
                Log.e("","onLoadMore");
                // index+=size updates the field and passes the new value. For example, the second
                // load-more moves the offset from 20 to 40.
                query(index+=size,size);
            }
        });
        query(index,size);
    }

    @Override
    public Object getItemType(CollectionEntity.DataEntity imageTextContentEntity) {
        return super.getItemType(imageTextContentEntity);
    }

    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        // Every item gets the same long-press listener, which builds the action dialog.
        return new ItemCollection(ctx,onItemLongClickLitener);
    }

    /**
     * Offers two actions: choice 0 opens the tag editor for the item's collection number, and
     * choice 1 deletes the item. The method returns false whatever is chosen.
     */
    OnItemLongClickLitener onItemLongClickLitener=new OnItemLongClickLitener() {
        @Override
        public boolean onItemLongClick(final CollectionEntity.DataEntity item, final int position) {
            AlertDialog.Builder dialog_func=new AlertDialog.Builder(ctx);
            String[] items={"编辑标签","删除"};
            dialog_func.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case 0:
                            Intent intent = new Intent(ctx, CollectionTagActivity.class);
                            intent.putExtra("collectionNo",item.collectionNo);
                            ctx.startActivity(intent);
                            break;
                        case 1:
                            delCollection(item.collectionNo,position);
                            break;
                    }
                }
            });
            dialog_func.show();
            return false;
        }
    };

    public interface OnItemLongClickLitener{
        boolean onItemLongClick(CollectionEntity.DataEntity item,int position);
    }

    /**
     * After the server accepts the request, removes the first item whose collection number
     * matches. A failure leaves the list unchanged.
     */
    void delCollection(String collectionNo, final int position){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("collectionNo", collectionNo);
        String url = "http://203.0.113.10:8081/appMvc/deleteCollectionOfNo";

        client.post(url,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                for (int i = 0; i < getItemCount(); i++) {
                    if (TextUtils.equals(collectionNo, getData().get(i).collectionNo)) {
                        removeData(i);
                        break;
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    private void query(int index,int size) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index", index);
        params.put("size", size);
        // The page request is scoped to the phone number kept in UserData.
        params.put("phone", UserData.getInstance(ctx).getString("phone"));
        String url = "http://203.0.113.10:8081/appMvc/queryCollections";

        client.post(url,params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result=new String(response);
                if(result!=null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or null data field adds nothing. A JSON parse error is only
                        // printed.
                        if (!json.isNull("data")) {
                            List<CollectionEntity.DataEntity> items = JSON.parseArray(json.getString("data"), CollectionEntity.DataEntity.class);
                            addData(items);
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Uses the index parameter of this call. A failed first page (0) leaves the offset
                // at 0. A failed later page at 40 moves the field back to 20, so the next
                // load-more asks for 40 again.
                if (index > 0) CollectionRecyclerAdapter.this.index -= size;
                Toast.makeText(ctx, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                if(getItemCount()==0){
                    iv_none.setVisibility(View.VISIBLE);
                }else{
                    iv_none.setVisibility(View.GONE);
                }
            }
        });
    }

}
