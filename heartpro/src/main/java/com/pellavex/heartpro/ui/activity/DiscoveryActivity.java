/*
 * Shows a discovery screen filled from one server response. On setup it configures a banner and
 * posts a request; the success callback then parses the JSON "data" object into a DiscoveryEntity
 * and fills the banner, a horizontal list, two recommendation images, up to six tagged grids and a
 * bottom image. Every clickable item ends in jump, which opens a web page or a service screen
 * depending on the child's type. Which recommendation and bottom items appear depends on
 * App.isVip() when the response arrives. Views are set by the generated binder, and the tv_jk
 * click posts a tab change event on the default EventBus.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.DiscoveryEntity;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.HorizontalListView;
import com.pellavex.heartpro.ui.adapter.HotServiceAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.base.BaseWebActivity;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryActivity extends BaseActivity {

    /**
     * Set by DiscoveryActivity$$ViewBinder; each id must be present in the bound view tree or
     * binding throws.
     */
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.horizontal_list_view)
    HorizontalListView horizontal_list_view;

    @BindView(R.id.grid_view)
    GridView grid_view;
    @BindView(R.id.grid_view2)
    GridView grid_view2;
    @BindView(R.id.grid_view3)
    GridView grid_view3;
    @BindView(R.id.grid_view4)
    GridView grid_view4;
    @BindView(R.id.grid_view5)
    GridView grid_view5;
    @BindView(R.id.grid_view6)
    GridView grid_view6;

    @BindView(R.id.tv_title1)
    TextView tv_title1;

    @BindView(R.id.tv_tag1_name)
    TextView tv_tag1_name;
    @BindView(R.id.tv_tag2_name)
    TextView tv_tag2_name;
    @BindView(R.id.tv_tag3_name)
    TextView tv_tag3_name;
    @BindView(R.id.tv_tag4_name)
    TextView tv_tag4_name;
    @BindView(R.id.tv_tag5_name)
    TextView tv_tag5_name;
    @BindView(R.id.tv_tag6_name)
    TextView tv_tag6_name;

    @BindView(R.id.iv_recommend_1)
    ImageView iv_recommend_1;
    @BindView(R.id.iv_recommend_2)
    ImageView iv_recommend_2;

    @BindView(R.id.iv_bottom)
    ImageView iv_bottom;

    @BindView(R.id.ll_tag1)
    View ll_tag1;
    @BindView(R.id.ll_tag2)
    View ll_tag2;
    @BindView(R.id.ll_tag3)
    View ll_tag3;
    @BindView(R.id.ll_tag4)
    View ll_tag4;
    @BindView(R.id.ll_tag5)
    View ll_tag5;
    @BindView(R.id.ll_tag6)
    View ll_tag6;
    @BindView(R.id.ll_xsbd)
    View ll_xsbd;

    @OnClick(R.id.tv_jk)
    @Override
    public void onClick(View v) {
        // Only tv_jk has a case. It posts a TabChangeByTagEvent built from the element at index 4
        // of HomeActivity.ConValue.mTextviewArray.
        switch (v.getId()) {
            case R.id.tv_jk:
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[4]));
                break;
        }


    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_discovery;
    }

    /**
     * Network changes are ignored. In this class data is fetched only from initViewsAndEvents, so
     * it is not fetched again when the connection returns.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    @Override
    protected void initViewsAndEvents() {
        // The banner's height is replaced with DimenUtil's getHeight16_9ByWitdh value for this
        // context, overriding the height from the layout.
        banner.getLayoutParams().height = DimenUtil.from(context).getHeight16_9ByWitdh();
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);

        // The banner is configured first because the response handler calls setImages and start on
        // it, and those rely on the loader set above.
        getData();
    }


    /**
     * Opens the target of a clicked child. Type "html" opens BaseWebActivity with html.url and the
     * bottom bar off; type "service" opens DiscoveryServiceActivity with service.serviceNo. A null
     * child or any other type does nothing. Example: a "service" child with serviceNo "S1" starts
     * DiscoveryServiceActivity with the extra serviceNo = "S1".
     */
    void jump(DiscoveryEntity.Child c) {
        if (c != null) {
            if ("html".equals(c.type)) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_URL", c.html.url);
                bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                readyGo(BaseWebActivity.class, bundle);
            } else if ("service".equals(c.type)) {
                Bundle bundle = new Bundle();
                bundle.putString("serviceNo", c.service.serviceNo);
                readyGo(DiscoveryServiceActivity.class, bundle);
            }
        }
    }

    /**
     * Banner image loader that passes the path's string form to PicassoImageLoader.loadImage, so
     * each banner entry must be a non-null object whose toString gives the image address.
     */
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            PicassoImageLoader.loadImage(context, path.toString(), imageView);
        }
    }


    /**
     * Posts a request with empty parameters, using a new AsyncHttpClient on each call. Nothing is
     * cached, so another call rebuilds and rebinds every section from the new response.
     */
    public void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post("http://203.0.113.17:8084/serviceMvc/service/discoverServices", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody) {
                // The body is decoded with the platform's default charset.
                String data = new String(responseBody);
                if (data != null && !data.equals("")) {
                    JSONObject jsonData = null;
                    try {
                        // A body that is not a JSON object throws JSONException, which is caught
                        // at the end before any view has changed.
                        jsonData = new JSONObject(data);

                        // isNull is true both for a missing "data" key and for an explicit JSON
                        // null, and in either case the screen is left untouched.
                        if (!jsonData.isNull("data")) {
                            // fastjson maps the fields of the data object onto DiscoveryEntity by
                            // name.
                            final DiscoveryEntity model = JSON.parseObject(jsonData.getString("data"), DiscoveryEntity.class);
                            if (model != null) {

                                /** 初始化BANNER图片集合 ***/
                                List<String> listImg = new ArrayList<>();
                                // listFind keeps the children in the same order as listImg, so
                                // index i in one list matches index i in the other.
                                final List<DiscoveryEntity.Child> listFind = new ArrayList<>();
                                if (model.find != null) {
                                    for (int i = 0; i < model.find.size(); i++) {
                                        // A child that has a service uses the service image even
                                        // if it also has html, and a child with neither is left
                                        // out of both lists. Example: find = [service A, null,
                                        // html B, empty C] gives listImg = [A.img, B.img] and
                                        // listFind = [A, B].
                                        if (model.find.get(i) != null && model.find.get(i).service != null) {
                                            listImg.add(model.find.get(i).service.img);
                                            listFind.add(model.find.get(i));
                                        } else if (model.find.get(i) != null && model.find.get(i).html != null) {
                                            listImg.add(model.find.get(i).html.img);
                                            listFind.add(model.find.get(i));
                                        }
                                    }
                                }

                                if (listImg != null && listImg.size() > 0) {
                                    if (banner != null) {
                                        banner.setImages(listImg);
                                        banner.setOnBannerClickListener(new OnBannerClickListener() {
                                            @Override
                                            public void OnBannerClick(int position) {
                                                // The listener reads listFind at position minus one,
                                                // so the code treats the banner's reported position
                                                // as one past the list index. With the example
                                                // above, a reported 2 opens B.
                                                jump(listFind.get(position - 1));
                                            }
                                        });
                                        // start is called only after the images and click listener
                                        // are set.
                                        banner.start();
                                    }
                                }

                                /** 初始化新用户新服务集合 ***/
                                if (horizontal_list_view != null && model.newcomer != null) {
                                    // The adapter keeps model.newcomer itself, so getItem in the
                                    // click handler reads the same list the strip shows.
                                    final ImagePagerAdapter adapter = new ImagePagerAdapter(model.newcomer);
                                    horizontal_list_view.setAdapter(adapter);
                                    horizontal_list_view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long l) {
                                            jump(adapter.getItem(position));
                                        }
                                    });
                                }

                                /**初始化 精彩推荐成为会员的**/
                                if (model.recomm != null) {
                                    List<DiscoveryEntity.Child> recommList = new ArrayList<>();
                                    // Keeps only children whose isMember flag equals App.isVip():
                                    // member items for VIP users, non-member items for everyone
                                    // else. Example: recomm = [member X, plain Y, member Z] gives
                                    // [X, Z] for a VIP and [Y] otherwise.
                                    for (DiscoveryEntity.Child c : model.recomm) {
                                        if (App.isVip()) {//会员可看
                                            if (c.isMember) {
                                                recommList.add(c);
                                            }
                                        } else {//非会员可看
                                            if (!c.isMember) {
                                                recommList.add(c);
                                            }
                                        }
                                    }
                                    //整理好数据
                                    for (int i = 0; i < recommList.size(); i++) {
                                        // Only indexes 0 and 1 are used, so filtered items after
                                        // the second are ignored. With a single item,
                                        // iv_recommend_2 keeps its layout content and gets no
                                        // listener.
                                        int staus = i;
                                        if (staus == 0) {
                                            if (iv_recommend_1 != null) {
                                                iv_recommend_1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The static BaseWebActivity.button is set just
                                                        // before navigating, so it holds the label of the
                                                        // most recently clicked recommendation.
                                                        BaseWebActivity.button = "成为会员";
                                                        jump(recommList.get(0));
                                                    }
                                                });
                                                // img stays null for a type other than html or
                                                // service, and that null is passed to the image
                                                // loader.
                                                String img = null;
                                                if ("html".equals(recommList.get(0).type)) {
                                                    img = recommList.get(0).html.img;
                                                } else if ("service".equals(recommList.get(0).type)) {
                                                    img = recommList.get(0).service.img;
                                                }
                                                ImageLoader.getInstance().displayImage(img, iv_recommend_1);
                                            }
                                        } else if (staus == 1) {
                                            if (iv_recommend_2 != null) {

                                                String img = null;
                                                if ("html".equals(recommList.get(1).type)) {
                                                    img = recommList.get(1).html.img;
                                                } else if ("service".equals(recommList.get(1).type)) {
                                                    img = recommList.get(1).service.img;
                                                }
                                                ImageLoader.getInstance().displayImage(img, iv_recommend_2);

                                                iv_recommend_2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        BaseWebActivity.button = "邀请好友";
                                                        jump(recommList.get(1));
                                                    }
                                                });
                                            }
                                        }


                                    }

                                }


                                /** 初始化标签1  ***/
                                if (model.tag1 != null && model.tag1.list != null && model.tag1.list.size() > 0) {
                                    // A tag section is made visible only when its list has at
                                    // least one entry; otherwise its visibility is left as it was.
                                    if (ll_tag1 != null)
                                        ll_tag1.setVisibility(View.VISIBLE);
                                    if (tv_tag1_name != null) {
                                        // Concatenating with "" hands setText a String whatever
                                        // type tagName has.
                                        tv_tag1_name.setText("" + model.tag1.tagName);
                                    }
                                    if (grid_view != null) {
                                        // The click listener reads model.tag1.list when it is
                                        // clicked, which is the same list the adapter shows, so
                                        // position indexes it directly.
                                        HotServiceAdapter adapter1 = new HotServiceAdapter(context, model.tag1.list);
                                        grid_view.setAdapter(adapter1);
                                        grid_view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long l) {
                                                jump(model.tag1.list.get(position));
                                            }
                                        });
                                    }
                                }

                                /** 初始化标签2  ***/
                                if (model.tag2 != null && model.tag2.list != null && model.tag2.list.size() > 0) {
                                    // Tags 2 to 6 repeat the tag1 steps, each with its own
                                    // numbered ll_tag, tv_tagN_name and grid view; grid_view
                                    // without a number belongs to tag1.
                                    if (ll_tag2 != null)
                                        ll_tag2.setVisibility(View.VISIBLE);
                                    if (tv_tag2_name != null) {
                                        tv_tag2_name.setText("" + model.tag2.tagName);
                                    }
                                    if (grid_view2 != null) {
                                        HotServiceAdapter adapter2 = new HotServiceAdapter(context, model.tag2.list);
                                        grid_view2.setAdapter(adapter2);
                                        grid_view2.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long l) {
                                                jump(model.tag2.list.get(position));
                                            }
                                        });
                                    }
                                }

                                /** 初始化标签3  ***/
                                if (model.tag3 != null && model.tag3.list != null && model.tag3.list.size() > 0) {
                                    if (ll_tag3 != null)
                                        ll_tag3.setVisibility(View.VISIBLE);
                                    if (tv_tag3_name != null) {
                                        tv_tag3_name.setText("" + model.tag3.tagName);
                                    }
                                    if (grid_view3 != null) {
                                        HotServiceAdapter adapter3 = new HotServiceAdapter(context, model.tag3.list);
                                        grid_view3.setAdapter(adapter3);
                                        grid_view3.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long l) {
                                                jump(model.tag3.list.get(position));
                                            }
                                        });
                                    }
                                }

                                /** 初始化标签4  ***/
                                if (model.tag4 != null && model.tag4.list != null && model.tag4.list.size() > 0) {
                                    if (ll_tag4 != null)
                                        ll_tag4.setVisibility(View.VISIBLE);
                                    if (tv_tag4_name != null) {
                                        tv_tag4_name.setText("" + model.tag4.tagName);
                                    }
                                    if (grid_view4 != null) {
                                        HotServiceAdapter adapter4 = new HotServiceAdapter(context, model.tag4.list);
                                        grid_view4.setAdapter(adapter4);
                                        grid_view4.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long l) {
                                                jump(model.tag4.list.get(position));
                                            }
                                        });
                                    }
                                }

                                /** 初始化标签5  ***/
                                if (model.tag5 != null && model.tag5.list != null && model.tag5.list.size() > 0) {
                                    if (ll_tag5 != null)
                                        ll_tag5.setVisibility(View.VISIBLE);
                                    if (tv_tag5_name != null) {
                                        tv_tag5_name.setText("" + model.tag5.tagName);
                                    }
                                    if (grid_view5 != null) {
                                        HotServiceAdapter adapter5 = new HotServiceAdapter(context, model.tag5.list);
                                        grid_view5.setAdapter(adapter5);
                                        grid_view5.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long l) {
                                                jump(model.tag5.list.get(position));
                                            }
                                        });
                                    }
                                }

                                /** 初始化标签6   ***/
                                if (model.tag6 != null && model.tag6.list != null && model.tag6.list.size() > 0) {
                                    if (ll_tag6 != null)
                                        ll_tag6.setVisibility(View.VISIBLE);
                                    if (tv_tag6_name != null) {
                                        tv_tag6_name.setText("" + model.tag6.tagName);
                                    }
                                    if (grid_view6 != null) {
                                        HotServiceAdapter adapter6 = new HotServiceAdapter(context, model.tag6.list);
                                        grid_view6.setAdapter(adapter6);
                                        grid_view6.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long l) {
                                                jump(model.tag6.list.get(position));
                                            }
                                        });
                                    }
                                }

                                /**初始化  底部***/
                                if (App.isVip()) {
                                    // VIP users get the share image, which opens ShareActivity;
                                    // everyone else gets the VIP image, which opens VipQyActivity.
                                    // tv_title1's text is chosen by the same check.
                                    iv_bottom.setImageResource(R.drawable.bottom_share);
                                    iv_bottom.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            readyGo(ShareActivity.class);
                                        }
                                    });
                                    tv_title1.setText("会员专享");
                                } else {
                                    iv_bottom.setImageResource(R.drawable.bottom_vip);
                                    iv_bottom.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            readyGo(VipQyActivity.class);
                                        }
                                    });
                                    tv_title1.setText("新手入门");
                                }


                                // The bottom image set above is a default that any model.banner
                                // child matching the user's VIP state replaces.
                                if (iv_bottom != null) {
                                    if (model.banner != null && model.banner.size() > 0) {
                                        // Each matching child loads over the one before it, so the
                                        // last match stays. Example: for a non-VIP user, banner =
                                        // [plain P, member M, plain Q] loads P and then Q, and Q
                                        // is what remains.
                                        for (int i = 0; i < model.banner.size(); i++) {
                                            DiscoveryEntity.Child c = model.banner.get(i);
                                            if(App.isVip()){
                                                if (c.isMember) {
                                                    String img = null;
                                                    // Unlike the carousel loop, this loop checks html
                                                    // before service.
                                                    if (c.html != null) {
                                                        img = c.html.img;
                                                    } else if (c.service != null) {
                                                        img = c.service.img;
                                                    }
                                                    if (img != null) {
                                                        ImageLoader.getInstance().displayImage("" + img, iv_bottom);
                                                    }
                                                }
                                            }else{
                                                if (!c.isMember) {
                                                    String img = null;
                                                    if (c.html != null) {
                                                        img = c.html.img;
                                                    } else if (c.service != null) {
                                                        img = c.service.img;
                                                    }
                                                    if (img != null) {
                                                        ImageLoader.getInstance().displayImage("" + img, iv_bottom);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    } catch (JSONException e) {
                        // Parse errors are only printed, and the screen keeps its layout content.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Any failed request briefly shows the request_error text; nothing retries.
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        });


    }

    /**
     * List adapter for the newcomer strip; it holds the list it was given.
     */
    public class ImagePagerAdapter extends BaseAdapter {

        List<DiscoveryEntity.Child> imgs = new ArrayList<DiscoveryEntity.Child>();

        class ViewHolder {
            ImageView iv_pic;
        }

        public ImagePagerAdapter(List<DiscoveryEntity.Child> list) {
            imgs = list;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public DiscoveryEntity.Child getItem(int position) {
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_imageview, null);
                holder = new ViewHolder();
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the second item gets 10dp of right padding. Every other position has its
            // padding reset to zero, which also clears the padding on a recycled view that last
            // showed position 1.
            if (position == 1) {
                holder.iv_pic.setPadding(0, 0, DimenUtil.dp2px(10), 0);
            } else {
                holder.iv_pic.setPadding(0, 0, 0, 0);
            }

            String img = null;
            DiscoveryEntity.Child c = imgs.get(position);
            // Picks the image by type, as the recommendation section does; any other type passes
            // null to the loader.
            if ("html".equals(c.type)) {
                img = c.html.img;
            } else if ("service".equals(c.type)) {
                img = c.service.img;
            }
            ImageLoader.getInstance().displayImage(img, holder.iv_pic);
            // CENTER_CROP fills the image view and trims whatever overflows it.
            holder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

            return convertView;
        }

    }


    /**
     * Returns false; this class only posts to EventBus and has no event handler method.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * The RIGHT transition mode goes with toggleOverridePendingTransition returning true.
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public String getPageName() {
        return "发现";
    }
}
