/*
 * Shows one order passed in as a serialized entity: it fills the layout from it, fetches the
 * shipment times from a server, and handles the order's action buttons. getBundleExtras sets the
 * shared model field that initViewsAndEvents, getData and onClick all read, so the extras must be
 * read before the views are filled. The paid flag chooses between the pay/cancel layout and the
 * completed/delete/buy-again layout. Deleting first asks for confirmation, then posts the charge
 * number and closes the screen if the reply carries no error. Other actions open the pay, express
 * or dialer screens, or switch tabs through EventBus events.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.core.event.SentOrderMsgEvent;
import com.pellavex.heartpro.core.event.TabChangeEvent;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {

	@BindView(R.id.ll_address) View ll_address;
	@BindView(R.id.ll_send_time) View ll_send_time;
	@BindView(R.id.ll_receive_time) View ll_receive_time;
	@BindView(R.id.iv_pic) ImageView iv_pic;
	@BindView(R.id.tv_company) TextView tv_company;
	@BindView(R.id.tv_price) TextView tv_price;
	@BindView(R.id.tv_price2) TextView tv_price2;
	@BindView(R.id.tv_count) TextView tv_count;	
	@BindView(R.id.tv_count2) TextView tv_count2;	
	@BindView(R.id.tv_ordername) TextView tv_ordername;
	@BindView(R.id.tv_status) TextView tv_status;
	@BindView(R.id.tv_send_time) TextView tv_send_time;
	@BindView(R.id.tv_receive_time) TextView tv_receive_time;
	@BindView(R.id.tv_type) TextView tv_type;
	@BindView(R.id.tv_no) TextView tv_no;
	@BindView(R.id.tv_time) TextView tv_time;
	@BindView(R.id.tv_remark) TextView tv_remark;
	@BindView(R.id.ll_remark) View ll_remark;
	@BindView(R.id.iv_status) ImageView iv_status;
	
	@BindView(R.id.tv_fullname) TextView tv_fullname;
	@BindView(R.id.tv_phone) TextView tv_phone;
	@BindView(R.id.tv_address) TextView tv_address;
	
	
	@BindView(R.id.bt_pay) TextView bt_pay;
	@BindView(R.id.bt_cancel) TextView bt_cancel;
	@BindView(R.id.bt_again) TextView bt_again;
	@BindView(R.id.bt_express) TextView bt_express;
	
	/**
	 * Order shown by this screen, taken from the "model" extra. initViewsAndEvents may overwrite
	 * originalFee, and bt_again briefly clears chargeNo.
	 */
	OrderEntity.DataEntity model;

	@Override
	protected void getBundleExtras(Bundle extras) {
		// A missing "model" extra leaves model null, and initViewsAndEvents then fails on its
		// first use. An extra of another type throws ClassCastException here.
		model = (OrderEntity.DataEntity) extras.getSerializable("model");
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_order_details;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViewsAndEvents() {
		// The request is asynchronous, so the send and receive time rows are filled later, when
		// its callback runs.
		getData();
		// The address block is shown only when both fullname and address are non-null. Otherwise
		// the address, express button and both time rows are hidden.
		if(model.fullname != null && model.address != null){
			tv_fullname.setText( "收货人："+model.fullname);
			tv_address.setText( "收货地址："+model.area+model.street+model.address);
			tv_phone.setText( ""+model.telephone);
		}else{
			ll_address.setVisibility(View.GONE);
			bt_express.setVisibility(View.GONE);
			ll_send_time.setVisibility(View.GONE);
			ll_receive_time.setVisibility(View.GONE);
		}
		tv_no.setText( ""+model.chargeNo);
		tv_type.setText( ""+PayActivity.typeToCn(model.type));
		tv_time.setText( ""+model.createTime);
		
		
		// Fees are stored in hundredths and divided by 100 for display. For example, fee 1990 with
		// originalFee 0 sets originalFee to 1990, so both labels show 19.9. A zero fee shows the
		// same fixed label in both.
		if(model.fee == 0){
			tv_price.setText("免费");
			tv_price2.setText("免费");
		}else{
			double fee = model.fee /100.0;
			if(model.originalFee == 0){
				// This writes into the shared model, so the substituted originalFee travels with
				// it to PayActivity and ExpressActivity.
				model.originalFee = model.fee;
			}
			double originalFee = model.originalFee /100.0;
			tv_price.setText(""+originalFee);
			tv_price2.setText(""+fee);
		}
		tv_count.setText("x"+model.count);
		tv_count2.setText("共"+model.count+"件商品 合计：¥");
		tv_ordername.setText(""+model.orderContent);
		tv_company.setText( ""+model.company);
		
		// The remark row is switched to visible only for a non-empty remark. Otherwise it keeps
		// the visibility set in the layout.
		if(!StringUtils.isEmpty(model.remark)){
			ll_remark.setVisibility(View.VISIBLE);
			tv_remark.setText(model.remark);
		}
		
		if(model.orderImage != null && !model.orderImage.equals("")){
			PicassoImageLoader.loadImage(context, model.orderImage, iv_pic);
		}
		// In the paid branch, bt_express keeps whatever visibility the address check gave it. In
		// the unpaid branch it is always hidden.
		if(model.paid == true){
			tv_status.setText("交易完成");
			bt_pay.setVisibility(View.GONE);
			bt_cancel.setText("删除订单");
			bt_again.setVisibility(View.VISIBLE);
			iv_status.setImageResource(R.drawable.ic_order_finish);
		}else{
			bt_again.setVisibility(View.GONE);
			bt_cancel.setText("取消订单");
			tv_status.setText("等待买家付款");
			bt_pay.setVisibility(View.VISIBLE);
			bt_express.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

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

	@Override
	public String getPageName() {
		return "订单详情";
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return true;
	}
	
	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return true;
	}
	
	/**
	 * Posts orderNo = model.chargeNo. When the reply has a non-null "data" object, updateTime
	 * fills the receive time and createTime fills the send time. Absent or empty values leave
	 * those rows unchanged, and a failed request is ignored.
	 */
	public void getData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", model.chargeNo);
		client.post("http://203.0.113.10:8081/expressMvc/express/expressOfOrderNo", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				if (result != null && !result.equals("")) {
					try {
						JSONObject json = new JSONObject(result);
						if (!json.isNull("data")) {
							// The data field is reparsed with fastjson, whose getString returns
							// null for an absent key. The isEmpty checks below rely on this.
							com.alibaba.fastjson.JSONObject data = JSON.parseObject(json.getString("data"));
							String updateTime = data.getString("updateTime");
							String createTime = data.getString("createTime");
							
							if(!StringUtils.isEmpty(updateTime)){
								tv_receive_time.setText( ""+updateTime);
							}
							if(!StringUtils.isEmpty(createTime)){
								tv_send_time.setText( ""+createTime);
							}
							
						} 
					} catch (JSONException e) {
						// A malformed body is only printed; the time rows keep their layout text.
						e.printStackTrace();
					}
				} 
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			}

			@Override
			public void onFinish() {
			}
		});
	}
	
	@OnClick({ R.id.ll_customer,  R.id.bt_pay,  R.id.bt_cancel, R.id.ll_call, R.id.bt_again, R.id.bt_express })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Posts a tab change to index 3 and an order message carrying the model, then closes this
		// screen and, if its static instance is set, OrderActivity too.
		case R.id.ll_customer:
			EventBus.getDefault().post(new TabChangeEvent(3));
			EventBus.getDefault().post(new SentOrderMsgEvent(model));
			finish();
			if (OrderActivity.instance != null) {
				OrderActivity.instance.finish();
			}
			break;
		case R.id.ll_call:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			break;
		
		case R.id.bt_pay:
			Intent intent = new Intent(context, PayActivity.class);
			intent.putExtra("model", model);
			context.startActivity(intent);
			break;
			
		// chargeNo is cleared while the model is put into the intent, so PayActivity receives the
		// order without a charge number. It is restored after startActivity, so this screen keeps
		// the original number for a later pay or delete.
		case R.id.bt_again:
			String chargeNo = model.chargeNo;
			model.chargeNo = null;
			Intent intent2 = new Intent(context, PayActivity.class);
			intent2.putExtra("model", model);
			context.startActivity(intent2);
			model.chargeNo = chargeNo;
			break;
			
		// The same confirmation dialog serves both the unpaid cancel and the paid delete. Only the
		// positive button sends the request, with the current chargeNo.
		case R.id.bt_cancel:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("确定删除吗");
			builder.setMessage("");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.put("chargeNo", model.chargeNo);
					client.post("http://203.0.113.11:8080/chargeMvc/charge/deleteCharge", params, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] response) {
							String result = new String(response);
							if (result != null && !result.equals("")) {
								try {
									JSONObject json = new JSONObject(result);
									// isNull is true both when "error" is absent and when it is
									// JSON null. Either case counts as success and closes the
									// screen.
									if (json.isNull("error")) {
										com.support.util.common.T.showShort(context, "删除成功");
										finish();
									} else {
										Toast.makeText(context, json.getString("error"), Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
							// Any HTTP failure shows the generic request_error message and keeps
							// the screen open.
							Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
						}
					});
				}
			});
			// The negative button does nothing more, because the dialog dismisses itself when a
			// button is pressed.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			break;
		// Opens the tracking screen with the whole order model, including any originalFee
		// substituted above.
		case R.id.bt_express:
			Intent expressIntent = new Intent(context, ExpressActivity.class);
			expressIntent.putExtra("model", model);
			context.startActivity(expressIntent);
			break;
		}

	}
}
