/*
 * Shows images fetched for the stored account phone number in a looping, scaling pager, and lets
 * the user share the selected one or open the cash reward screen. initViewsAndEvents starts
 * getData and then sets up the pager. When the reply succeeds, its "data" array is parsed into
 * list and wrapped in an ImagePagerAdapter inside an InfinitePagerAdapter. The adapter's
 * constructor also copies that list into imgs. instantiateItem records each page in views and
 * picks its starting alpha from currentPosition. onPageSelected uses the same map and field to dim
 * the old page to half alpha and fully show the new one.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.InvitationEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {
	/**
	 * This is set only by the ImagePagerAdapter constructor. getCount and instantiateItem read it,
	 * so it must be set before the pager asks for pages.
	 */
	List<InvitationEntity> imgs;
	/**
	 * Holds the last position passed to onPageSelected and starts at 0. instantiateItem compares
	 * it with the container tag to choose a page's alpha.
	 */
	int currentPosition;
	/**
	 * Keys are the string form of an int tag. A page built later under the same key replaces the
	 * earlier one, so only the newest view per key has its alpha changed.
	 */
	Map<String,View> views=new HashMap<>();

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
		return "邀请好友";
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_share;
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return true;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return true;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}


	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@BindView(R.id.view_pager)
	InfiniteViewPager view_pager;
	@BindView(R.id.fl)
	FrameLayout fl;
	@Override
	protected void initViewsAndEvents() {
		// The request runs in the background, so the pager setup below finishes before any reply.
		// The adapter is attached later, from the response callback.
		getData();
        view_pager.setPageMargin(0);
        // Up to three pages on each side of the current one stay alive, so their views stay in the
        // map.
        view_pager.setOffscreenPageLimit(3);
        view_pager.setPageTransformer(true, new ScaleInTransformer());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
				// The key is built the same way as in instantiateItem. A page that has not been
				// built yet gives null and is skipped.
				View vv = views.get(""+currentPosition);
				if(vv!=null)
					vv.setAlpha(0.5f);
				Log.e("onPageSelected",position+" cur"+view_pager.getCurrentItem2());
				// The field is updated before new pages are built, so those pages start with the
				// right alpha.
				currentPosition=position;
				View v=views.get(""+position);
				if(v!=null)
                v.setAlpha(1f);
			}

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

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

	/**
	 * This stays null until a reply with a "data" array is parsed. Until then the share button
	 * does nothing.
	 */
	List<InvitationEntity> list;

	@OnClick({R.id.tv_cash, R.id.btn_next })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cash:
				readyGo(CashRewardActivity.class);
				break;
			case com.sun.support.R.id.btn_next:
				// Shares the url of the entry at the pager's current item, together with a fixed
				// title and text.
				if(list!=null)
				App.getInstance().showShare(null,"有健康，有钱赚！注册即领5万！","领取最高15%的现金红包奖励，有健康，还有钱赚！注册还送50000枚XIN，早加入早赚钱！",list.get(view_pager.getCurrentItem()).url,null,null);

				break;

		}
	}

	/**
	 * 获取邀请图片
	 */
	public void getData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The server gets the phone value stored in UserData, sent as the "account" parameter.
		params.put("account", UserData.getInstance(context).getString("phone"));
		client.post("http://203.0.113.1:8085/getRewardImage", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {

						// The body is decoded with the platform's default charset.
						String result = new String(arg2);
						if (result != null && !result.equals("")) {
							try {
								JSONObject json = new JSONObject(result);
								// A missing or JSON-null "data" leaves the pager without an
								// adapter and list unchanged.
								if(!json.isNull("data"))
								{

									list = JSON.parseArray(json.getString("data"), InvitationEntity.class);
									if (list != null) {//设置adapter

										// view_pager is null if the bindings were cleared before
										// the reply arrived. In that case list is still set, but
										// no adapter is attached.
										if(view_pager!=null)
										{
											InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(new ImagePagerAdapter(list));
											view_pager.setAdapter(infinitePagerAdapter);
										}
									}
								}
							} catch (JSONException e) {
								// Malformed JSON is only logged, and the user sees no message.
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] data,
										  Throwable throwable) {
						// On a network or HTTP failure the user sees a short toast, and list keeps
						// its old value.
						Toast.makeText(mContext, R.string.request_error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * Each instantiateItem call appends the page's ImageView to this list. destroyItem does not
	 * remove it.
	 */
	List<ImageView> imageViews = new ArrayList<>();
	List<Bitmap> qrcodeView = new ArrayList<>();

	public class ImagePagerAdapter extends PagerAdapter {

		public ImagePagerAdapter(List<InvitationEntity> images) {
			// This writes the outer field, so the adapter and the activity share a single list.
			imgs = images;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// This is the number of real entries, which InfinitePagerAdapter wraps for looping. An
			// empty "data" array gives 0 pages.
			return imgs.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// The page is inflated with no parent, and addView at the end attaches it to the
			// container.
			View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_share, null);
			view.setTag(position);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);


			iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The height is 0.7 of the container's width. For example, a container 1080 px wide
			// gives (int)(1080 × 0.7) = 756 px.
			iv_pic.getLayoutParams().height = (int)((double) container.getWidth() * 0.7);

			iv_pic.setDrawingCacheEnabled(true);
			iv_pic.buildDrawingCache();
			int width = (int)getResources().getDimension(R.dimen.dp30);

			// The frame and the pager are given the same height on every page build, so all three
			// keep matching the container width.
			fl.getLayoutParams().height=(int)((double) container.getWidth() * 0.7);

			view_pager.getLayoutParams().height=(int)((double) container.getWidth() * 0.7);
			imageViews.add(iv_pic);
			PicassoImageLoader.loadImage(context,imgs.get(position).preImg,iv_pic);
			// The alpha choice and the views key use the container's tag, not position. Unboxing
			// requires the container to carry an Integer tag.
			int tag=(Integer)container.getTag();
			if(currentPosition==tag){
				view.setAlpha(1f);
			}else{
				view.setAlpha(0.5f);
			}
			views.put(""+tag,view);
			Log.e("tag",tag+" "+position+" cur "+currentPosition+" "+view_pager.getCurrentItem2());
			// The returned object is the view itself, which is what isViewFromObject checks for.
			container.addView(view);
			return view;
		}
	}
}
