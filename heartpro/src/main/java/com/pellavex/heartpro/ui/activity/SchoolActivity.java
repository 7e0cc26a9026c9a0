/*
 * Runs a screen with a banner, a tab pager of categories loaded by one POST request, and a
 * now-playing badge for the shared audio player. initViewsAndEvents starts a one-second polling
 * loop for the badge, sizes and configures the banner, then calls getData. When the response
 * arrives, schoolEntity and the images list are filled, the banner is started with a click
 * handler, and the pager gets one "全部" tab followed by one tab per group. Three bound buttons
 * route through onClick: one posts a tab-change event and the others open the collection and
 * subscription screens.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.netstatus.NetUtils;
import com.white.progressview.CircleProgressView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.SchoolEntity;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.CircleImageView;
import com.pellavex.heartpro.core.widgets.WrapContentHeightViewPager;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.SchoolAllTypeFragment;
import com.pellavex.heartpro.ui.fragment.SchoolTypeFragment;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院
 */
public class SchoolActivity extends BaseActivity {

    @BindView(R.id.iv_playing_pic)
    CircleImageView iv_playing_pic;
    @BindView(R.id.fl_playing)
    View fl_playing;
    @BindView(R.id.iv_playing)
    ImageView iv_playing;
    @BindView(R.id.circle_progress_normal)
    CircleProgressView circle_progress_normal;

    /**
     * Null until the first successful response; the banner click listener reads it later, so it
     * must stay the same object those positions were built from.
     */
    SchoolEntity schoolEntity;

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Holds the pic value of each starBanner entry in order, so banner position maps back to
     * starBanner by index; it is cleared before every refill.
     */
    List images = new ArrayList();
    List titles = new ArrayList();
    @BindView(R.id.view_pager)
    WrapContentHeightViewPager view_pager;

    @OnClick({R.id.tv_fx,R.id.tv_collection,R.id.tv_subscribe})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fx:
               // Posts the entry at index 3 of HomeActivity.ConValue.mTextviewArray as the tab
               // tag; this activity does not register with EventBus itself.
               EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[3]));
                break;
            case R.id.tv_collection:
                readyGo(SchoolCollectionActivity.class);
                break;
            case R.id.tv_subscribe:
                readyGo(SchoolSubscribeActivity.class);
                break;
            default:
                break;
        }
    }



    /**
     * A no-argument Handler binds to the looper of the thread that constructs it, the main thread
     * for an activity, so seekBarRunnable can touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Polls the shared player once a second to show or hide the now-playing badge. It reschedules
     * itself only while the progress view exists, so once it is null the
     * loop stops until something posts it again.
     */
    Runnable seekBarRunnable = new Runnable() {
        @Override
        public void run() {
            // The unbinder nulls circle_progress_normal, so once the views are released this check
            // stops both the update and the rescheduling.
            if (circle_progress_normal != null) {
                if (AudioHelper.getInstance().mediaPlayer != null && AudioHelper.getInstance().mediaPlayer.isPlaying()) {
                    fl_playing.setVisibility(View.VISIBLE);
                    if (PlayerActivity.imgUrl != null) {
                        ImageLoader.getInstance().displayImage(PlayerActivity.imgUrl, iv_playing_pic);
                    }
                    // The cast requires iv_playing's drawable to be an AnimationDrawable; start is
                    // called on every tick while audio plays.
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv_playing.getDrawable();
                    animationDrawable.start();
                    // A new listener replaces the previous one on each tick, so only one is ever
                    // attached.
                    fl_playing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // PlayerActivity is opened only when its static details and resource
                            // are both set, so a click before anything was loaded does nothing.
                            if (PlayerActivity.specialColumnDetails != null && PlayerActivity.specialColumnResource != null) {
                                Intent intent = new Intent(context, PlayerActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                    if (circle_progress_normal != null) {
                        // MediaPlayer reports both values in milliseconds, so the ring shows their
                        // ratio; for example 30000 of 180000 fills one sixth of it.
                        circle_progress_normal.setProgress(AudioHelper.getInstance().mediaPlayer.getCurrentPosition());
                        circle_progress_normal.setMax(AudioHelper.getInstance().mediaPlayer.getDuration());
                    }
                } else {
                    fl_playing.setVisibility(View.GONE);
                }
                // The next tick is queued only inside the null check, so each tick posts exactly
                // one successor.
                handler.postDelayed(seekBarRunnable, 1000);
            }
        }
    };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_school;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // post runs the first tick on the next loop pass instead of waiting a full second.
        handler.post(seekBarRunnable);
        view_pager.setEnableScroll(false);
        banner.getLayoutParams().height =  DimenUtil.from(context).getHeight16_9ByWitdh();
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // The banner is configured before the request so setImages in the response uses
        // GlideImageLoader and the set height.
        getData();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // This screen only posts events, so it stays unregistered.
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
        return "学院";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


    //图片加载类
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Each path is an entry of images, a pic value, turned into a string for
            // PicassoImageLoader.
            PicassoImageLoader.loadImage(context, path.toString(), imageView);
        }

    }

    public void getData() {

        // Each call uses a new client; the response handler delivers its callbacks on the thread
        // that created it, here the main thread, so views are updated without posting.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post("http://203.0.113.10:8002/starCollege", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String result = new String(responseBody);
                // An empty body skips all parsing and leaves the screen as it was.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or JSON-null "data" key keeps the previous schoolEntity and
                        // leaves the banner and tabs unchanged.
                        if (!json.isNull("data")) {
                            schoolEntity = JSON.parseObject(json.getString("data"), SchoolEntity.class);
                            images.clear();
                            if (schoolEntity.starBanner != null) {
                                for (int i = 0; i < schoolEntity.starBanner.size(); i++) {
                                    SchoolEntity.Child e = schoolEntity.starBanner.get(i);
                                    images.add(e.pic);
                                }
                                // banner may already be null if the response comes after the views
                                // were released.
                                if (banner != null) {
                                    banner.setImages(images);
                                    banner.setOnBannerClickListener(new OnBannerClickListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // The reported position is shifted down by one, so
                                            // position 1 opens starBanner entry 0.
                                            SchoolEntity.Child model = schoolEntity.starBanner.get(position - 1);
                                            App.getInstance().readyGoSchool(context, model);
                                        }
                                    });
                                    banner.start();
                                }
                            }
                            // Tabs are built only when there are groups and both views still
                            // exist; otherwise the pager stays empty.
                            if(schoolEntity.starbody!=null && view_pager != null && tab_layout != null){
                                TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
                                tabFragmentAdapter.addItem("全部", SchoolAllTypeFragment.newInstance(schoolEntity));
                                for (SchoolEntity.Group group : schoolEntity.starbody) {
                                    // Groups follow the "全部" tab in list order, so tab i+1 shows
                                    // starbody group i; a null title becomes the text "null"
                                    // through string concatenation.
                                    tabFragmentAdapter.addItem(group.title + "", SchoolTypeFragment.newInstance(group));
                                }
                                view_pager.setAdapter(tabFragmentAdapter);
                                // setupWithViewPager runs after setAdapter so the tab strip is
                                // filled from the adapter's pages.
                                tab_layout.setupWithViewPager(view_pager);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error is only logged; the banner and tabs keep whatever they
                        // showed before.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }




    @Override
    protected void onResume() {
        super.onResume();
    }


}
