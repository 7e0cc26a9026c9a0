/*
 * Shows orders as a list in which every row is an ItemOrder, and deletes an order once its row's
 * cancel action is confirmed. Each row gets the same cancelListener. That listener opens a
 * confirmation dialog and posts the order's chargeNo to the server. On a reply with no error, it
 * removes the matching row from the adapter data; an error message or a failed request is shown as
 * a Toast.
 */
package com.pellavex.heartpro.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.MyRecyclerView.CommonRecyclerAdapter;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.ui.RecyclerItem.ItemOrder;
import com.jalnovel.pellavex.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */
public class OrderRecyclerAdapter extends CommonRecyclerAdapter<OrderEntity.DataEntity> {
    /**
     * Context used for the rows, the dialog and the Toasts.
     */
    private Context ctx;

    public OrderRecyclerAdapter(Context c, RecyclerView recyclerview) {
        super(null, c, recyclerview);
        this.ctx = c;
    }

    @Override
    public Object getItemType(OrderEntity.DataEntity imageTextContentEntity) {
        return super.getItemType(imageTextContentEntity);
    }

    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        return new ItemOrder(ctx, cancelListener);
    }


    /**
     * Asks for confirmation before sending the delete request. The chargeNo captured at the
     * moment of the tap picks the row to remove when the response arrives.
     */
    OnCancelClickLitener cancelListener = new OnCancelClickLitener() {
        @Override
        public void onCancelClick(View view, final int position, final String chargeNo) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("确定删除吗");
            builder.setMessage("");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Built inside the dialog click on the UI thread, so loopj delivers the
                    // handler callbacks on that thread, where they can show Toasts and change the
                    // adapter data.
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.put("chargeNo", chargeNo);
                    client.post("http://203.0.113.10:8080/chargeMvc/charge/deleteCharge", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // The body is decoded with the platform default charset; an empty body
                            // stops here, with no row removed and no message shown.
                            String s = new String(response);
                            if ((s != null) && !s.equals("")) {
                                try {
                                    JSONObject json = new JSONObject(s);
                                    // A missing or JSON-null "error" means the delete succeeded,
                                    // and the row of that chargeNo is removed where it is now.
                                    if (json.isNull("error")) {
                                        for (int i = 0; i < getData().size(); i++) {
                                            if (chargeNo.equals(getData().get(i).chargeNo)) {
                                                removeData(i);
                                                // Stops at the first match, so if two rows carried
                                                // the same chargeNo only one is removed; if none
                                                // matches, the list is left as it is.
                                                break;
                                            }
                                        }
                                    } else {
                                        // The error value, turned into text by getString, is shown
                                        // as it is.
                                        Toast.makeText(ctx, json.getString("error"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON is only logged; the row stays
                                    // and the user is told nothing.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            // A network or HTTP failure leaves the row in place and shows the
                            // request_error string.
                            Toast.makeText(ctx, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });


                }
            });
            // Cancel only closes the dialog; no request is sent.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            builder.create().show();
        }
    };

    /**
     * Rows report the view, their position and the order's chargeNo; the listener in this adapter
     * finds the row by chargeNo, not by position.
     */
    public interface OnCancelClickLitener {
        void onCancelClick(View view, int position, String chargeNo);
    }
}
