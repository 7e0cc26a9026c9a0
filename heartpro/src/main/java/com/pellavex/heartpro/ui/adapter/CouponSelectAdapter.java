/*
 * Backs a selectable list of coupons for one order. refresh posts a query for the logged-in
 * account's coupons and replaces the list with the JSON "data" array. getView shades each row by
 * whether canUse returns null, ticks the row whose couponNo equals selectedNo, and toggles that
 * selection on click. The public fields selectedNo, selectName and couponFee hold the current
 * choice. canUse is static, so the same checks can run without an adapter instance.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.T;
import com.pellavex.heartpro.bean.HttpEntity.CouponEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.UserData;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponSelectAdapter extends BaseAdapter{
	private Context mContext;
	int index;
	String url = "http://203.0.113.10:80/couponMvc/coupon/queryCouponList";
	/**
	 * Page size sent with every query; refresh always sends index 0 with it, so only this first
	 * page is ever requested.
	 */
	int size=99;
	private List<CouponEntity> datas= new ArrayList<CouponEntity>();


	int orderFee;
	String orderType;
	String serviceNo;
	/**
	 * The constructor sets only selectedNo, so selectName and couponFee stay empty until getView
	 * binds the row with the matching couponNo.
	 */
	public String selectedNo;
	public String selectName;
	public int couponFee;

	public CouponSelectAdapter(Context context,String orderType,String serviceNo,int orderFee,String selectedNo) {
		mContext = context;

		this.orderType = orderType;
		this.serviceNo = serviceNo;
		this.orderFee = orderFee;
		this.selectedNo = selectedNo;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CouponEntity getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}



	private class ViewHolder{
		LinearLayout layout_content;
		ImageView iv_disabled;
		TextView tv_title;
		TextView tv_price;
		TextView tv_date;
		ImageView iv_state;
		TextView tv_p;
	}
	@Override
	public View getView( int position, View convertView, android.view.ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_coupon_select, null);
			holder = new ViewHolder();
			holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_p = (TextView) convertView.findViewById(R.id.tv_p);
			holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CouponEntity model = getItem(position);

		// A null result from canUse means usable, so rows are never hidden, only recoloured;
		// unusable coupons remain tappable and explain themselves on click.
		if(canUse(orderType,serviceNo,orderFee, model)==null) {
			//可以使用
			holder.layout_content.setBackgroundResource(R.drawable.bg_coupon_yx);

			holder.tv_title.setTextColor(Color.parseColor("#CDB07C"));
			holder.tv_price.setTextColor(Color.parseColor("#CDB07C"));
			holder.tv_date.setTextColor(Color.parseColor("#CDB07C"));
			holder.tv_p.setTextColor(Color.parseColor("#CDB07C"));

		} else {
			//无效
			holder.layout_content.setBackgroundResource(R.drawable.bg_coupon_wx);

			holder.tv_title.setTextColor(Color.parseColor("#D3D3D3"));
			holder.tv_price.setTextColor(Color.parseColor("#D3D3D3"));
			holder.tv_date.setTextColor(Color.parseColor("#D3D3D3"));
			holder.tv_p.setTextColor(Color.parseColor("#D3D3D3"));
		}
		holder.tv_title.setText(model.title+"");
		// Integer division drops the remainder, so a fee of 1250 displays as 12.
		holder.tv_price.setText(model.fee/100+"");
		holder.tv_date.setText("有效期至 "+model.endTime);

		// Binding the ticked row also copies its title and fee into the selection fields, which
		// fills in a selection that arrived as a bare number.
		if (model.couponNo.equals(selectedNo)) {
			holder.iv_state.setImageResource(R.drawable.ic_pay_checked);
			selectedNo = model.couponNo;
			selectName = model.title;
			couponFee = model.fee;
		} else {
			holder.iv_state.setImageResource(R.drawable.ic_pay_unchecked);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the ticked row clears the choice; notifyDataSetChanged rebinds every row
				// so the tick marks move.
				if (model.couponNo.equals(selectedNo)) {
					selectedNo = null;
					selectName = null;
					couponFee = 0;
					notifyDataSetChanged();
				} else {
					String tips = canUse(orderType,serviceNo,orderFee, model);
					if (tips == null) {
						selectedNo = model.couponNo;
						selectName = model.title;
						couponFee = model.fee;
						notifyDataSetChanged();
					} else {
						T.showShort(mContext, tips + "");
					}
				}
			}
		});

		return convertView;
	}

	public void refresh(final ImageView iv_none) {
		// index is reset so each refresh starts from the first page and replaces, rather than
		// appends to, the current list.
		index = 0;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("index",index);
		params.put("size", size);
		params.put("account", UserData.getInstance(mContext).getString("phone"));
		params.put("useStatus", "create");

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String temp = new String(responseBody);
				if(temp!=null&&!temp.equals("")){
					try {
						JSONObject json = new JSONObject(temp);
						// The list is replaced only when "data" is present; a missing key or a
						// JSONException leaves the old rows untouched.
						if(!json.isNull("data")){
							String data=json.getString("data");
							List<CouponEntity> list= JSON.parseArray(data,CouponEntity.class);

							datas.clear();
							datas.addAll(list);
							notifyDataSetChanged();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
			}

			@Override
			public void onFinish() {
				// onFinish runs after success or failure, so the empty image reflects whatever
				// list is kept, including after an ignored failure.
				if(getCount()==0){
					iv_none.setVisibility(View.VISIBLE);
				}else{
					iv_none.setVisibility(View.GONE);
				}

			}
		});
	}

	//返回 null 表示可以使用，否则返回不能使用的原因
	public static String canUse(String orderType,String serviceNo,int orderFee, CouponEntity couponEntity) {
		String canUse;

		if(orderType==null){
			//异常
			canUse="订单类型不匹配";
		}else{

			// The order-type label is mapped to the coupon's type codes, and a coupon typed "all"
			// matches any order. For service orders, a goodsCode that is null or "none" applies to
			// every service. Otherwise goodsCode must contain serviceNo as a substring.
			String type=orderType.replace("商品", "good")
					.replace("通用", "common")
					.replace("服务", "service");
			//1.类型
			if(!"all".equals(couponEntity.orderType)&&!type.equals(couponEntity.orderType)){
				canUse="订单类型不匹配";
			}else if(type.equals("service")&&couponEntity.goodsCode!=null&&!couponEntity.goodsCode.equals("none")
					&&!couponEntity.goodsCode.contains(serviceNo)){
				//验证指定商品
				canUse="指定商品不匹配";
			}else{
				//验证日期
				if(couponEntity.startTime!=null&&couponEntity.endTime!=null){
					// Formatting today as a date string and parsing it back drops the time of day,
					// so both the start and end dates count as valid.
					Date nowDate =DateUtil.StringToDate(DateUtil.DateToString(new Date(), DateUtil.DateStyle.YYYY_MM_DD));
					Date sDate=DateUtil.StringToDate(couponEntity.startTime);
					Date eDate=DateUtil.StringToDate(couponEntity.endTime);
					if(nowDate.getTime()<sDate.getTime()||nowDate.getTime()>eDate.getTime()){
						// Returns at once, so an expired coupon reports the date reason even if
						// its amount would also fail.
						return "使用日期不匹配";
					}
				}
				//验证金额
				if(orderFee<=couponEntity.fee){
					//金额小于优惠金额 不能用
					canUse="优惠金额必须小于订单金额";
				}else if(couponEntity.total!=0&&orderFee<couponEntity.total){
					// A total of 0 means no minimum spend. With orderFee 5000, fee 500 and total
					// 6000, the fee check passes, but 5000 < 6000 fails here.
					canUse="订单金额没有达到使用条件";
				}else{
					canUse=null;
				}
			}
		}

		return canUse;
	}

}
