/*
 * Shows a health-audio home screen made of two image banners, a live pager, a free daily list and
 * a paged list of paid items, and routes taps on category shortcuts and other controls to other
 * screens. Every onResume reloads all sections by posting to the server with a new AsyncHttpClient
 * for each request. Each response handler parses the data field with fastjson and updates its
 * views, checking them for null because a reply can arrive after the binder has cleared the
 * fields. The paid list pages through charges_index and charges_size, driven by the refresh
 * layout's load-more callback. Playback state from AudioHelper and App decides whether the playing
 * indicator animates and where a tap on it leads.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AudioStartPlayEvent;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.SvListView;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.ChargeSpecialColumnAdapter;
import com.pellavex.heartpro.ui.adapter.FreeAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面功能: 听健康界面
 */
public class ListenHealthActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.banner2)
    Banner banner2;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.lv_free)
    SvListView lv_free;
    @BindView(R.id.lv_special_column)
    SvListView lv_special_column;
    @BindView(R.id.tv_free_more)
    View tv_free_more;
    @BindView(R.id.iv_playing)
    ImageView iv_playing;
    @BindView(R.id.ll_live)
    View ll_live;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.tv_isVip)
    TextView tv_isVip;

    /**
     * Created in initViewsAndEvents, before any request finishes, so getCharges always has a datas
     * list to clear or append to.
     */
    ChargeSpecialColumnAdapter chargeSpecialColumnAdapter;
    /**
     * Null until the first successful getFree reply and replaced on each later one; onResume and
     * onClick check it before use.
     */
    FreeAdapter freeAdapter;
    /**
     * images backs the first banner and is filled by queryTopKnowledges, while images2 backs
     * banner2 and is filled by queryRecommendKnowledges; each response clears and refills its own
     * pair.
     */
    List images = new ArrayList();
    List titles = new ArrayList();

    List images2 = new ArrayList();
    List titles2 = new ArrayList();

    /**
     * Paging state for getCharges: charges_index is the offset of the page being requested and
     * charges_size is the page length, so successive pages start at 0, 4, 8 and so on.
     */
    int charges_index = 0;
    int charges_size = 4;

    /**
     * EventBus 2 delivers AudioStartPlayEvent posts to a method named onEvent; each post
     * re-evaluates the playing indicator.
     */
    public void onEvent(AudioStartPlayEvent event) {
        setPlayingButton();
    }

    /**
     * The indicator animates only when audio is playing and its path equals the link of App's
     * current healthFmEntity; in every other case the animation is stopped. The click listener is
     * replaced on each call so that it matches the chosen state.
     */
    void setPlayingButton() {
        if (AudioHelper.getInstance().isPlaying() && App.getInstance().healthFmEntity != null && App.getInstance().healthFmEntity.link.equals(AudioHelper.getInstance().getPath())) {
            // Requires the ImageView's drawable to be an AnimationDrawable; any other drawable
            // makes this cast throw ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_playing.getDrawable();
            animationDrawable.start();
            this.iv_playing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (App.getInstance().healthFmEntity != null) {
                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                        intent.putExtra("model", App.getInstance().healthFmEntity);
                        intent.putExtra("position", -1);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_playing.getDrawable();
            animationDrawable.stop();
            this.iv_playing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (App.getInstance().healthFmEntity != null) {
                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                        intent.putExtra("model", App.getInstance().healthFmEntity);
                        intent.putExtra("position", -1);
                        context.startActivity(intent);
                    } else if (tv_free_more != null) {
                        tv_free_more.performClick();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen refreshes the free adapter, the indicator and every section;
        // getCharges(true) restarts the paid list at offset 0 instead of appending.
        super.onResume();
        if (freeAdapter != null) {
            freeAdapter.notifyDataSetChanged();
        }
        setPlayingButton();
        queryTopKnowledges();
        queryRecommendKnowledges();
        getLives();
        getFree();
        getCharges(true);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Focusing the search field opens ListenHealthSearchActivity, so typing never happens on
        // this screen.
        this.et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    readyGo(ListenHealthSearchActivity.class);
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_listen_health;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The first banner's height comes from DimenUtil's value derived from the screen width and
        // is set before any images arrive; banner2 keeps its layout height.
        this.banner.getLayoutParams().height = DimenUtil.from(context).getHeight21_9ByWitdh();
        this.banner.setImageLoader(new GlideImageLoader());
        this.banner.setBannerStyle(1);
        this.banner.setIndicatorGravity(6);

        this.banner2.setImageLoader(new GlideImageLoader());
        this.banner2.setBannerStyle(1);
        this.banner2.setIndicatorGravity(6);
        // Unlike the first banner, banner2 does not rotate on its own.
        this.banner2.isAutoPlay(false);

        this.et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    readyGo(ListenHealthSearchActivity.class);
                }
            }
        });

        this.chargeSpecialColumnAdapter = new ChargeSpecialColumnAdapter(context);
        this.lv_special_column.setAdapter(chargeSpecialColumnAdapter);

        // Only load-more is handled: pulling up fetches the next paid page through
        // getCharges(false), while refreshing happens in onResume.
        this.refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getCharges(false);
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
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
        return "听健康";
    }

    /*******************************************
     * 网络请求
     ********************************************/

    //推荐健康知识列表
    public void queryRecommendKnowledges() {
        // Fills banner2 from the recommended list; the request sends no parameters.
        String url = "http://203.0.113.10:8083/knowledgeMvc/knowledge/queryRecommendKnowledges";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset, and an empty body ends the
                // handler with the banner unchanged.
                String result = new String(responseBody);

                if (result == null || result.equals("")) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);

                    // A missing or null data field also leaves the banner as it was.
                    if (!json.isNull("data")) {
                        String s = json.getString("data");
                        final List<HealthFmEntity> list = JSON.parseArray(s, HealthFmEntity.class);

                        images2.clear();
                        titles2.clear();
                        for (int i = 0; i < list.size(); i++) {
                            HealthFmEntity e = list.get(i);
                            images2.add(e.preImage);
                            titles2.add(e.title);
                        }
                        if (banner2 != null) {
                            banner2.setImages(images2);
                            banner2.setOnBannerClickListener(new OnBannerClickListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // The click position is reduced by one before indexing, so
                                    // position 1 opens list.get(0); the list used is the one
                                    // captured from this response.
                                    HealthFmEntity model = list.get(position - 1);
                                    App.getInstance().readyGoListenHealth(context, model);
                                }
                            });
                            banner2.start();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //正在直播列表
    public void getLives() {
        // Requests the live list with no parameters and leaves the live row untouched unless the
        // reply holds at least one item.
        String url = "http://203.0.113.10:8083/knowledgeMvc/knowledge/querySingleKnowledgesByType";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);

                if (result == null || result.equals("")) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);

                    if (!json.isNull("data")) {
                        String s = json.getString("data");
                        List<HealthFmEntity> list = JSON.parseArray(s, HealthFmEntity.class);

                        if (list != null && list.size() > 0) {

                            if (ll_live != null) {
                                ll_live.setVisibility(View.VISIBLE);
                            }

                            if (view_pager != null) {
                                // A non-empty list shows ll_live and gives the pager a new
                                // IndicatorAdapter, which replaces the previous pages.
                                view_pager.setAdapter(new IndicatorAdapter(list));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //查询置顶健康知识列表
    public void queryTopKnowledges() {
        // Follows the same flow as queryRecommendKnowledges, but the top list feeds the first
        // banner through images and titles.
        String url = "http://203.0.113.10:8083/knowledgeMvc/knowledge/queryTopKnowledges";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);

                if (result == null || result.equals("")) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);

                    if (!json.isNull("data")) {
                        String s = json.getString("data");
                        final List<HealthFmEntity> list = JSON.parseArray(s, HealthFmEntity.class);

                        images.clear();
                        titles.clear();
                        for (int i = 0; i < list.size(); i++) {
                            HealthFmEntity e = list.get(i);
                            images.add(e.preImage);
                            titles.add(e.title);
                        }
                        if (banner != null) {
                            banner.setImages(images);
                            banner.setOnBannerClickListener(new OnBannerClickListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    HealthFmEntity model = list.get(position - 1);
                                    App.getInstance().readyGoListenHealth(context, model);
                                }
                            });
                            banner.start();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //健康知识需要付费列表
    public void getCharges(final boolean refresh) {
        // A refresh restarts at offset 0; otherwise the offset moves forward one page before the
        // request, for example from 4 to 8.
        if (refresh) {
            charges_index = 0;
        } else {
            charges_index += charges_size;
        }
        String url = "http://203.0.113.10:8083/knowledgeMvc/knowledge/healthForumNeedPay";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index", charges_index);
        params.put("size", charges_size);
        // The account sent is the phone value stored in UserData.
        params.put("account", UserData.getInstance(context).getString("phone"));
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);

                if (result == null || result.equals("")) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);

                    if (!json.isNull("data")) {
                        String s = json.getString("data");
                        List<HealthFmEntity> list = JSON.parseArray(s, HealthFmEntity.class);
                        if (list != null && list.size() > 0) {
                            if (chargeSpecialColumnAdapter != null) {
                                // A refresh replaces the adapter's items, while a later page is
                                // appended after them.
                                if (refresh) {
                                    chargeSpecialColumnAdapter.datas.clear();
                                }
                                chargeSpecialColumnAdapter.datas.addAll(list);
                                chargeSpecialColumnAdapter.notifyDataSetChanged();
                            }
                            // A short page means no more items: with charges_size 4, a reply of 3
                            // turns load-more off. A full page turns it back on only during a
                            // refresh, so a list that was reset can be paged again.
                            if (list.size() < charges_size) {
                                if (refreshLayout != null)
                                    refreshLayout.setEnableLoadmore(false);
                            } else if (refresh && refreshLayout != null) {
                                refreshLayout.setEnableLoadmore(true);
                            }

                        } else {
                            // An empty or null page also turns load-more off.
                            if (refreshLayout != null)
                                refreshLayout.setEnableLoadmore(false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!refresh) {
                        // On a parse error the offset is rolled back one page, for example from 8
                        // to 4, so the next load-more asks for the same page again; a refresh
                        // needs no rollback because it always restarts at 0.
                        charges_index -= charges_size;
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!refresh) {
                    // A failed request rolls the offset back one page in the same way.
                    charges_index -= charges_size;
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the load-more spinner is
                // stopped either way.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    //听健康页面专栏需要付费列表
    public void getSpecialColumn(boolean isFirst) {
        String url = "http://203.0.113.10:8083/knowledgeMvc/knowledge/healthForumSpecialColumnNeedPay";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sends isFirst as a boolean along with the phone account from UserData.
        params.put("isFirst", Boolean.valueOf(isFirst));
        params.put("account", UserData.getInstance(context).getString("phone"));
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);

                if (result == null || result.equals("")) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);

                    if (!json.isNull("data")) {
                        String s = json.getString("data");
                        JSON.parseArray(s, HealthFmEntity.class);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //查询免费获取每日推荐列表
    public void getFree() {
        // Unlike the other lists, data here is one object rather than an array, and its list must
        // be non-null before the free section is shown.
        String url = "http://203.0.113.10:8083/knowledgeMvc/knowledge/everyDayHealthAudio";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);

                if (result == null || result.equals("")) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);

                    if (!json.isNull("data")) {
                        String s = json.getString("data");
                        HealthFmEntity model = JSON.parseObject(s, HealthFmEntity.class);
                        if (model != null && model.list != null) {
                            // A new FreeAdapter replaces any earlier one; onClick reads its folder
                            // to start playback.
                            freeAdapter = new FreeAdapter(context, model);
                            if (lv_free != null) {
                                lv_free.setAdapter(freeAdapter);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Banner image loader that converts each image source to its string form and hands it to
     * PicassoImageLoader.loadImage.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            PicassoImageLoader.loadImage(context, path.toString(), imageView);
        }
    }

    /**
     * Builds one pager page per live item, each an inflated view_live layout that shows the item's
     * title and opens the item when tapped.
     */
    private class IndicatorAdapter extends PagerAdapter {
        List<HealthFmEntity> list;

        public IndicatorAdapter(List<HealthFmEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final HealthFmEntity model = list.get(position);
            View view = LayoutInflater.from(context).inflate(R.layout.view_live, null);
            final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(model.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    App.getInstance().readyGoListenHealth(context, model);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added to the container.
            container.removeView((View) object);
        }
    }

    /**
     * Single click handler for every view listed in the annotation; it branches on the clicked
     * view's id.
     */
    @OnClick({R.id.et_search, com.sun.support.R.id.iv_back, R.id.tv_jbyy, R.id.tv_ysjh, R.id.tv_ksyd, R.id.tv_dkxf, R.id.tv_hxlx, R.id.tv_hhrs, R.id.tv_zyzy, R.id.tv_tthj,
            R.id.tv_ttjz, R.id.tv_jdhxg, R.id.iv_free_play, R.id.tv_free_more, R.id.tv_change, R.id.tv_fx,})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                readyGo(ListenHealthSearchActivity.class);
                break;

            case com.sun.support.R.id.iv_back:
                finish();
                break;

            // Each category shortcut opens ListenHealthTypeActivity with a type string from "1" to
            // "10" and the title shown on that screen.
            case R.id.tv_jbyy://疾病用药
                Bundle bundle0 = new Bundle();
                bundle0.putString("type", "1");
                bundle0.putString("title", "疾病用药");
                readyGo(ListenHealthTypeActivity.class, bundle0);
                break;

            case R.id.tv_ysjh://饮食计划
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "2");
                bundle1.putString("title", "饮食计划");
                readyGo(ListenHealthTypeActivity.class, bundle1);
                break;

            case R.id.tv_ksyd://开始运动
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "3");
                bundle2.putString("title", "开始运动");
                readyGo(ListenHealthTypeActivity.class, bundle2);
                break;

            case R.id.tv_dkxf://打开心扉
                Bundle bundle3 = new Bundle();
                bundle3.putString("type", "4");
                bundle3.putString("title", "打开心扉");
                readyGo(ListenHealthTypeActivity.class, bundle3);
                break;

            case R.id.tv_hxlx://呼吸练习
                Bundle bundle4 = new Bundle();
                bundle4.putString("type", "5");
                bundle4.putString("title", "呼吸训练");
                readyGo(ListenHealthTypeActivity.class, bundle4);
                break;

            case R.id.tv_hhrs://好好入睡
                Bundle bundle5 = new Bundle();
                bundle5.putString("type", "6");
                bundle5.putString("title", "好好入睡");
                readyGo(ListenHealthTypeActivity.class, bundle5);
                break;

            case R.id.tv_zyzy://中医中药
                Bundle bundle6 = new Bundle();
                bundle6.putString("type", "7");
                bundle6.putString("title", "中医中药");
                readyGo(ListenHealthTypeActivity.class, bundle6);
                break;

            case R.id.tv_tthj://疼痛缓解
                Bundle bundle7 = new Bundle();
                bundle7.putString("type", "8");
                bundle7.putString("title", "疼痛缓解");
                readyGo(ListenHealthTypeActivity.class, bundle7);
                break;

            case R.id.tv_ttjz://体态矫正
                Bundle bundle8 = new Bundle();
                bundle8.putString("type", "9");
                bundle8.putString("title", "体态矫正");
                readyGo(ListenHealthTypeActivity.class, bundle8);
                break;

            case R.id.tv_jdhxg://戒掉坏习惯
                Bundle bundle9 = new Bundle();
                bundle9.putString("type", "10");
                bundle9.putString("title", "戒掉坏习惯");
                readyGo(ListenHealthTypeActivity.class, bundle9);
                break;

            // Both the play icon and the more link start the free list's folder at index 0, but
            // only after getFree has produced an adapter with a folder; before that, the tap does
            // nothing.
            case R.id.iv_free_play:
            case R.id.tv_free_more:
                if (lv_free != null && freeAdapter != null && freeAdapter.folder != null) {
                    App.getInstance().readyGoAudioPlay(context, freeAdapter.folder, 0);
                }
                break;

            case R.id.tv_fx:
                // Posts a tab change named by the fourth entry of
                // HomeActivity.ConValue.mTextviewArray and leaves the switch to whichever
                // subscriber handles TabChangeByTagEvent.
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[3]));
                break;
        }
    }

}
