/*
 * Shows up to twelve collectible reward slots and the account's two balances, both fetched from a
 * server. On each resume, getData fills the slot TextViews from pending rewards and
 * basicInfoOfAccount loads the balances into basicInfoEntity. Tapping a slot plays a sound and
 * animates it toward the matching balance label. It then adds the count to basicInfoEntity, drops
 * the reward from list and calls doReceive to claim it. When the last in-flight claim ends with
 * list empty, getData reloads, while the other clickable views open screens or post a tab-change
 * event.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.BasicInfoEntity;
import com.pellavex.heartpro.bean.HttpEntity.ReceiveRewardEntity;
import com.pellavex.heartpro.bean.HttpEntity.UpdateRewardEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanetActivity extends BaseActivity {

	/**
	 * Assigned by the generated binder, which is why they are package-private rather than private.
	 */
	@BindView(R.id.rl_user) RelativeLayout rl_user;
	@BindView(R.id.ll_coin) LinearLayout ll_coin;
	@BindView(R.id.tv_xin) TextView tv_xin;
	@BindView(R.id.tv_cash) TextView tv_cash;
	@BindView(R.id.tv_none) TextView tv_none;
	@BindView(R.id.ll_auth) View ll_auth;
	@BindView(R.id.ll_vip) View ll_vip;
	@BindView(R.id.tv_xin1) TextView tv_xin1;
	@BindView(R.id.tv_xin2) TextView tv_xin2;
	@BindView(R.id.tv_xin3) TextView tv_xin3;
	@BindView(R.id.tv_xin4) TextView tv_xin4;
	@BindView(R.id.tv_xin5) TextView tv_xin5;
	@BindView(R.id.tv_xin6) TextView tv_xin6;
	@BindView(R.id.tv_xin7) TextView tv_xin7;
	@BindView(R.id.tv_xin8) TextView tv_xin8;
	@BindView(R.id.tv_xin9) TextView tv_xin9;
	@BindView(R.id.tv_xin10) TextView tv_xin10;
	@BindView(R.id.tv_xin11) TextView tv_xin11;
	@BindView(R.id.tv_xin12) TextView tv_xin12;
	@BindView(R.id.tv_gg) View tv_gg;
	@BindView(R.id.tv_fullname) TextView tv_fullname;
	@BindView(R.id.iv_head) ImageView iv_head;

	/**
	 * Rewards from the last load, trimmed to the number of slots and shrunk as each slot is
	 * tapped; doReceive's onFinish checks its size.
	 */
	List<ReceiveRewardEntity> list;
	/**
	 * Null until basicInfoOfAccount succeeds; taps made before then skip the local balance update.
	 */
	BasicInfoEntity basicInfoEntity;
	/**
	 * Slot views in the order added in initViewsAndEvents; reward i is always shown in slot i.
	 */
	List<TextView> xinList = new ArrayList<>();
	Handler handler = new Handler();

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_planet;
	}


	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	int xin;
	int bonus;

	/**
	 * Does nothing while basicInfoEntity is null. Cash is bonus divided by 100.0, so 1250 shows as
	 * 12.5.
	 */
	public void updateInfo(){
		if(basicInfoEntity != null){
			if(tv_xin != null)
				tv_xin.setText("XIN钻 " + basicInfoEntity.xin);
			if(tv_cash != null) {
				tv_cash.setText("现金 " +basicInfoEntity.bonus/100.0);
			}
		}
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	/**
	 * Both requests run on every resume and their replies can arrive in either order, since each
	 * sets separate state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("PlanetActivity", "onResume");
		getData();
		basicInfoOfAccount();
	}


	@Override
	protected void onPause() {
		super.onPause();
		Log.e("PlanetActivity", "onPause");
	}

	/**
	 * Releases the SoundPool created in initViewsAndEvents; the null check covers a destroy before
	 * init ran.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(sp != null){
			sp.release();
		}
	}

	SoundPool sp ;
	int soundID_1;

	@Override
	protected void initViewsAndEvents() {
		// SoundPool.load returns an id at once but loads in the background, so a tap before
		// loading finishes may play no sound.
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundID_1 = sp.load(getApplicationContext(), R.raw.coin, 1);

		// The image is only requested when a non-empty headImage value is stored.
		if(!"".equals(UserData.getInstance(mContext).getString("headImage"))){
			if(iv_head != null)
				ImageLoader.getInstance().displayImage( UserData.getInstance(mContext).getString("headImage"), iv_head);
		}
		if(tv_fullname != null)
			tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));



		xinList.add(tv_xin1);
		xinList.add(tv_xin2);
		xinList.add(tv_xin3);
		xinList.add(tv_xin4);
		xinList.add(tv_xin5);
		xinList.add(tv_xin6);
		xinList.add(tv_xin7);
		xinList.add(tv_xin8);
		xinList.add(tv_xin9);
		xinList.add(tv_xin10);
		xinList.add(tv_xin11);
		xinList.add(tv_xin12);


		// 102 out of 255 makes these backgrounds about 40 percent opaque.
		rl_user.getBackground().setAlpha(102);
		ll_coin.getBackground().setAlpha(102);
		tv_gg.getBackground().setAlpha(102);
		//不是会员则显示加入会员信息
		if(App.isVip()){
			ll_vip.setVisibility(View.GONE);
		}else{
			ll_vip.setVisibility(View.VISIBLE);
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
		return "星球";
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
	 * Posts the account's conversation id. tv_none slides in while the request runs and is only
	 * hidden when the reply holds at least one reward.
	 */
	public void getData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("account", UserData.getInstance(context).getConversationId());
		client.post("http://203.0.113.1:8085/receiveOfAccount", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				Animation updown = AnimationUtils.loadAnimation(context, R.anim.in_from_down);
				tv_none.startAnimation(updown);
				tv_none.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				if(result==null||result.equals(""))return;
				try {

					JSONObject json = new JSONObject(result);
					// When data is null, the slots keep whatever the previous load left in them.
					if(!json.isNull("data")){

						list = JSON.parseArray(json.getString("data"), ReceiveRewardEntity.class);

						// Every slot is hidden and disabled first, so a slot that had a reward
						// last time but none now cannot still be tapped.
						for(TextView xinView : xinList){
							xinView.setVisibility(View.INVISIBLE);
							xinView.setEnabled(false);
						}

						if(list != null && list.size() > 0)
						{
							tv_none.clearAnimation();
							tv_none.setVisibility(View.GONE);
							// Resetting to 0 staggers the slots by 100 ms each: slot 0 starts at
							// once, slot 3 after 300 ms.
							delay = 0;
							Log.e("planet"," scount "+list.size());
							for(int i=0; i<list.size(); i++){
								if(i < xinList.size()){
									final ReceiveRewardEntity receiveRewardEntity = list.get(i);
									final TextView textView = xinList.get(i);
									// The tag carries the entity so the click handler and
									// list.remove can find it from the view alone.
									textView.setTag(receiveRewardEntity);
									textView.setVisibility(View.VISIBLE);
									textView.setEnabled(true);

									// A rewardType other than these two leaves the text and icon
									// from the slot's previous use.
									if("xin".equals(receiveRewardEntity.rewardType)){
										textView.setText(""+receiveRewardEntity.count);
										Drawable img = mContext.getResources().getDrawable(R.drawable.ic_coin_xin2);
										img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
										textView.setCompoundDrawables(null,img,null,null);

									}else if("bonus".equals(receiveRewardEntity.rewardType)){
										// count is divided by 100.0, so 250 shows as ¥2.5.
										textView.setText("¥"+(receiveRewardEntity.count/100.0));
										Drawable img = mContext.getResources().getDrawable(R.drawable.ic_coin2);
										img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
										textView.setCompoundDrawables(null,img,null,null);
									}


									Animation updown = AnimationUtils.loadAnimation(context, R.anim.in_from_down);
									updown.setStartOffset(delay);
									delay+=100;
									textView.startAnimation(updown);


									// Replaces any listener from an earlier load, so each slot
									// claims only the reward it currently shows.
									textView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(final View view) {
											// Disabling first means a second tap during the
											// one-second flight does not claim the same reward
											// again.
											view.setEnabled(false);
											Log.e("planet","list.size() "+list.size());
											sp.play(soundID_1, 0.8f, 0.8f, 1, 0, 1.0f);
											final int location[] = new int[2];
											ReceiveRewardEntity tagEnitty = (ReceiveRewardEntity)view.getTag();
											// Only "bonus" flies to tv_cash; every other type
											// flies to tv_xin and is added to xin on landing.
											if(tagEnitty.rewardType.equals("bonus")){
												tv_cash.getLocationOnScreen(location);
											}else{
												tv_xin.getLocationOnScreen(location);
											}
											int[] viewLocation = new int[2];
											view.getLocationOnScreen(viewLocation);
											// Screen offset from slot to label, less 30 px; a
											// label at (500,100) and a slot at (300,700) give toX
											// 170 and toY -630.
											float toY = location[1] - viewLocation[1] - 30;
											float toX = location[0] - viewLocation[0] - 30;

											TranslateAnimation ta = new TranslateAnimation(0, toX, 0, toY );
											ta.setDuration(1000);

											view.startAnimation(ta);
											ta.setAnimationListener(new Animation.AnimationListener() {
												@Override
												public void onAnimationStart(Animation animation) {

												}

												@Override
												public void onAnimationEnd(Animation animation) {

													// The balance and labels update before the claim
													// request is sent, so the new total shows even if
													// the claim later fails.
													ReceiveRewardEntity tagEntity = (ReceiveRewardEntity) view.getTag();
													if(basicInfoEntity != null) {
														if(tagEntity.rewardType.equals("bonus")) {
															basicInfoEntity.bonus = basicInfoEntity.bonus+receiveRewardEntity.count;
														}
														else{
															basicInfoEntity.xin = basicInfoEntity.xin+receiveRewardEntity.count;
														}
													}
													updateInfo();

													view.setVisibility(View.INVISIBLE);
													// Removed before doReceive runs, so once the final
													// slot is claimed, list is already empty when that
													// request's onFinish checks it.
													list.remove((ReceiveRewardEntity)view.getTag());
													doReceive(receiveRewardEntity);
												}

												@Override
												public void onAnimationRepeat(Animation animation) {

												}
											});

										}
									});




								}else{
									// Rewards beyond the twelve slots are dropped, and i is
									// stepped back so the same index is checked again; with 15
									// rewards, list ends at 12, matching the visible slots.
									list.remove(i);
									i--;
								}
								Log.e("planet"," count "+list.size());
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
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


	/**
	 * The starting value 100 only matters until the first load that finds rewards resets it to 0.
	 */
	int delay = 100;
	/**
	 * Number of doReceive requests still in flight: raised before each post and lowered in
	 * onFinish.
	 */
	int receiving = 0;

	/**
	 * Slot taps do not reach this method; they use the listeners set in getData. ll_vip passes
	 * position 1, and ll_kt asks for the tab whose tag is entry 4 of HomeActivity's array.
	 */
	@OnClick({R.id.ll_auth, R.id.ll_zj, R.id.ll_rj, R.id.ll_mj, R.id.ll_vip, R.id.tv_cash, R.id.tv_xin, R.id.ll_kt})
	@Override public void onClick(View view)
	{
		switch (view.getId()){
			case R.id.ll_auth:
				readyGo(AuthenticateActivity.class);
				break;
			case R.id.tv_cash:
				readyGo(CashRewardActivity.class);
				break;
			case R.id.ll_zj:
				readyGo(DoctorListActivity.class);
				break;
			case R.id.ll_rj:
				readyGo(DiaryActivity.class);
				break;
			case R.id.ll_mj:
				readyGo(MijiActivity.class);
				break;
			case R.id.ll_vip: {
				Bundle b = new Bundle();
				b.putInt("position", 1);
				readyGo(VipQyActivity.class, b);
				break;
			}
			case R.id.tv_xin:
				readyGo(XinRewardActivity.class);
				break;


			case R.id.ll_kt:
				EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[4]));
				break;
			default:
				break;
		}
	}

	/**
	 * Claims one reward by its receiveNo. A reply without an "error" key posts UpdateRewardEvent.
	 * A failure reloads both balances and rewards, replacing the amount already added locally with
	 * the server's figures.
	 */
	public void doReceive(final ReceiveRewardEntity receiveRewardEntity) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("receiveNo", receiveRewardEntity.receiveNo);
		receiving++;
		client.post("http://203.0.113.1:8085/doReceive", params, new AsyncHttpResponseHandler() {

			@Override public void onStart() {
				super.onStart();
			}

			@Override public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result = new String(response);
				if(result==null||result.equals(""))return;
				try {
					JSONObject json = new JSONObject(result);
					if(json.isNull("error")) {
						EventBus.getDefault().post(new UpdateRewardEvent());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				basicInfoOfAccount();
				getData();
			}

			@Override public void onFinish() {
				// onFinish follows both success and failure, so the count drops for every claim; a
				// reload happens only when none is pending and every shown reward has been
				// claimed.
				receiving--;
				if(receiving == 0 && list != null && list.size() == 0){
					getData();
				}
			}
		});
	}

	/**
	 * Keyed by the stored phone value, while getData uses the conversation id. A success replaces
	 * basicInfoEntity whole, dropping any locally added amounts, and hides ll_auth when
	 * authentication is true; nothing here shows it again.
	 */
	void basicInfoOfAccount(){
		//设置请求参数
		RequestParams params = new RequestParams();
		params.put("account", UserData.getInstance(context).getString("phone"));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://203.0.113.1:8085/basicInfoOfAccount", params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try
				{
					String result = new String(response);
					JSONObject json = new JSONObject(result);
					if(!json.isNull("data")){
						basicInfoEntity = JSON.parseObject(json.getString("data"), BasicInfoEntity.class);
						updateInfo();
						if(basicInfoEntity != null && basicInfoEntity.authentication)
							ll_auth.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
}
