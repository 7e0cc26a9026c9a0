/*
 * Shows one album: its title, publisher, play count, cover, price bar and track list, all fetched
 * from a server by the album number passed in the launch extras. initViewsAndEvents starts two
 * async POSTs. hasCollection sets the collection icon and its click action, and getData fills
 * specialColumnDetails, imgUrl and mAdapter. doAddCollection and doDeleteCollection swap that
 * click action back and forth. The order toggle and PaySuccessEvent both act on the same list
 * through the reversed flag. Response callbacks check bound views for null before touching them,
 * since the binder's unbind nulls those fields.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qzs.android.fuzzybackgroundlibrary.Fuzzy_Background;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AudioPlayEvent;
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnDetails;
import com.pellavex.heartpro.core.event.PaySuccessEvent;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.SpecialColumnResourceAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.Collections;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumActivity extends BaseActivity {
    /**
     * These fields are filled by AlbumActivity$$ViewBinder and set back to null by its unbind.
     */
    @BindView(R.id.tv_collection)
    TextView tv_collection;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_play_num)
    TextView tv_play_num;
    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.iv_company_logo)
    ImageView iv_company_logo;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_order)
    TextView tv_order;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_price_year)
    TextView tv_price_year;
    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.ll_pay)
    View ll_pay;
    @BindView(R.id.tv_vip_free)
    TextView tv_vip_free;
    /**
     * Holds the signed cover URL built in getData. It stays null when the album's preImage has no
     * '#', and is then passed as null to the description dialog and the adapter.
     */
    String imgUrl = null;
    /**
     * Created only when getData receives a non-empty resource list, so code using it before then
     * must check for null.
     */
    SpecialColumnResourceAdapter mAdapter;
    /**
     * Records whether the user has flipped the track order an odd number of times. getData
     * reapplies it to freshly loaded lists.
     */
    boolean reversed = false;

    @Override
    @OnClick({R.id.iv_back, R.id.tv_reward, R.id.tv_description, R.id.tv_order})
    public void onClick(View v) {
        Intent intent;
        // tv_collection is not handled here. Its click action is set at run time by the collection
        // request callbacks.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_description:
                // details are not available until the album has been loaded
                if (specialColumnDetails == null || specialColumnDetails.specialColumnOfNo == null) {
                    break;
                }
                intent = new Intent(this, DialogAlbumActivity.class);
                intent.putExtra("title", specialColumnDetails.specialColumnOfNo.name);
                intent.putExtra("content", specialColumnDetails.specialColumnOfNo.introduction);
                intent.putExtra("url", imgUrl);
                startActivity(intent);
                break;
            case R.id.tv_order:
                // The toggle does nothing until getData has loaded at least one track. That also
                // guarantees mAdapter exists.
                if (specialColumnDetails != null && specialColumnDetails.specialColumnResource != null && specialColumnDetails.specialColumnResource.size() > 0) {
                    // The list is reversed in place and reversed is flipped with it. A later
                    // reload in getData then puts a new list into the same order.
                    Collections.reverse(specialColumnDetails.specialColumnResource);
                    reversed = !reversed;
                    mAdapter.notifyDataSetChanged();
                    // The label text is the source of truth for which icon to show next, and it is
                    // compared with the first order label. The label is not reset on reload, so it
                    // stays in step with reversed.
                    if (tv_order.getText().toString().equals("正序")) {
                        tv_order.setText("倒序");
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_order_desc);
                        // setCompoundDrawables draws a drawable only within its bounds, so the
                        // bounds must be set to its intrinsic size first or the icon would not
                        // show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_order.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        tv_order.setText("正序");
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_order_asc);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_order.setCompoundDrawables(drawable, null, null, null);
                    }
                }
                break;
            case R.id.tv_reward:
                intent = new Intent(this, RewardActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The collection and album requests started in initViewsAndEvents send specialColumnNo. It
        // must therefore be read from the extras before that method runs.
        specialColumnNo = extras.getString("specialColumnNo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_album;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The two requests run in parallel and their responses may arrive in either order. They
        // touch different views, apart from shared use of the loading dialog by getData.
        hasCollection();
        getData();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Redraws the track rows when an audio play event arrives. The null check covers events that
     * come before getData has built the adapter.
     */
    public void onEvent(AudioPlayEvent event) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public String getPageName() {
        return "专辑";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    String specialColumnNo;

    /**
     * Marks the album as collected for the current account. On success it turns the icon red and
     * rewires the collection click to doDeleteCollection, so repeated taps alternate between add
     * and delete.
     */
    public void doAddCollection() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("resourceNo", specialColumnNo);
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("resourceType", "specialColumn");
        client.post("http://203.0.113.10:8002" + "/noneSecurity/doAddCollection", params, new AsyncHttpResponseHandler() {
            public void onStart() {
                // The loading dialog opened here is closed in onFinish, which the HTTP library
                // calls after either success or failure.
                ShowLoadWindowUtil.showLoadDialog((float) 0.4, context);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                // An empty body is ignored, leaving the icon and click action unchanged.
                if ((result != null) && (!result.equals(""))) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or null "error" key means success. Otherwise the server's
                        // error text is shown as a toast.
                        if (json.isNull("error")) {
                            // The response can arrive after the views were unbound. The null check
                            // then skips the icon update.
                            if (tv_collection != null) {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_collection_red);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_collection.setCompoundDrawables(null, drawable, null, null);
                                tv_collection.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doDeleteCollection();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }


        });
    }

    /**
     * Asks the server whether the account has already collected this album, and sets up the
     * collection icon and click action accordingly. If the request fails, the collection view
     * keeps no click action at all, because only these callbacks assign one.
     */
    public void hasCollection() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("resourceNo", specialColumnNo);
        params.put("account", UserData.getInstance(context).getConversationId());
        client.post("http://203.0.113.10:8002" + "/noneSecurity/hasCollection", params, new AsyncHttpResponseHandler() {
            public void onStart() {
            }

            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                if ((result != null) && (!result.equals(""))) {
                    try {
                        // getBoolean throws JSONException when "data" is not a boolean, and the
                        // catch below absorbs it, leaving the view unconfigured.
                        if (tv_collection != null) {
                            JSONObject json = new JSONObject(result);
                            // Only an explicit true counts as collected. A null or false "data"
                            // selects the white icon and the add action.
                            if ((!json.isNull("data"))
                                    && (json.getBoolean("data"))) {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_collection_red);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_collection.setCompoundDrawables(null, drawable, null, null);
                                tv_collection.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doDeleteCollection();
                                    }
                                });
                            } else {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_collection_white);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_collection.setCompoundDrawables(null, drawable, null, null);
                                tv_collection.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doAddCollection();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onFinish() {

            }


        });
    }

    /**
     * Mirrors doAddCollection: removes the album from the account's collection, and on success
     * shows the white icon with a click that adds it again.
     */
    public void doDeleteCollection() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("resourceNo", specialColumnNo);
        params.put("account", UserData.getInstance(context).getConversationId());
        client.post("http://203.0.113.10:8002" + "/noneSecurity/doDeleteCollection", params, new AsyncHttpResponseHandler() {
            public void onStart() {
                ShowLoadWindowUtil.showLoadDialog((float) 0.4, context);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                if ((result != null) && (!result.equals(""))) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Success is judged the same way as in doAddCollection, by a null or
                        // absent "error" key.
                        if (json.isNull("error")) {
                            if (tv_collection != null) {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_collection_white);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_collection.setCompoundDrawables(null, drawable, null, null);
                                tv_collection.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doAddCollection();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }


        });
    }

    /**
     * Reloads the album after a payment so the free state and pay bar are worked out again. The
     * chosen track order survives through reversed.
     */
    public void onEvent(PaySuccessEvent event) {
        getData();
    }

    /**
     * Replaced wholesale by each successful getData response. The click handlers and the buy
     * action read whatever copy is current when they run.
     */
    SpecialColumnDetails specialColumnDetails;

    /**
     * Loads the album details and fills every part of the screen from them. Each call builds a new
     * adapter, so reloads replace the list rather than merge into it.
     */
    public void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("specialColumnNo", specialColumnNo);
        params.put("account", UserData.getInstance(context).getConversationId());
        client.post("http://203.0.113.10:8002" + "/noneSecurity/specialColumn", params, new AsyncHttpResponseHandler() {
            public void onStart() {
                ShowLoadWindowUtil.showLoadDialog((float) 0.4, context);
            }

            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();

            }

            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                if ((result != null) && (!result.equals(""))) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A null "data" means failure. getString throws JSONException when there
                        // is also no "error", and the catch below absorbs it with no toast.
                        if (json.isNull("data")) {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                        } else {
                            // fastjson maps the "data" string onto SpecialColumnDetails.
                            // Sub-objects missing from the payload stay null, which is why each
                            // section below is checked separately.
                            specialColumnDetails = JSON.parseObject(json.getString("data"), SpecialColumnDetails.class);
                            // iv_pic being null stands for the views having been unbound, since
                            // unbind nulls all bound fields together.
                            if (specialColumnDetails != null && iv_pic != null) {
                                if (specialColumnDetails.companyOfNo != null) {
                                    // Concatenating with "" turns a null name into the text "null"
                                    // instead of throwing.
                                    tv_company.setText("" + specialColumnDetails.companyOfNo.name);
                                    ImageLoader.getInstance().displayImage(specialColumnDetails.companyOfNo.preImage, iv_company_logo);
                                }

                                if (specialColumnDetails.specialColumnOfNo != null) {
                                    tv_title.setText("" + specialColumnDetails.specialColumnOfNo.name);
                                    tv_play_num.setText("" + specialColumnDetails.specialColumnOfNo.browse);
                                    tv_description.setText("" + specialColumnDetails.specialColumnOfNo.introduction);

                                    // the free state decides between the member notice, nothing, or the pay bar
                                    int isFree = App.getInstance().isFree(specialColumnDetails);
                                    // Any isFree value other than 0 to 4 leaves both the pay bar
                                    // and the member notice in whatever state they already had.
                                    if (isFree == 3 || isFree == 4) {
                                        ll_pay.setVisibility(View.GONE);
                                        tv_vip_free.setText("尊敬的会员，您可以免费畅听");
                                        tv_vip_free.setVisibility(View.VISIBLE);
                                    } else if (isFree == 0 || isFree == 2) {
                                        ll_pay.setVisibility(View.GONE);
                                        tv_vip_free.setVisibility(View.GONE);
                                    } else if (isFree == 1) {
                                        // fee is divided by 100.0 for display. For example, a fee
                                        // of 1990 shows as 19.9 and a fee of 1000 shows as 10.0.
                                        tv_price.setText("订阅专辑 ¥" + (specialColumnDetails.specialColumnOfNo.fee / 100.0));
                                        tv_vip_free.setVisibility(View.GONE);
                                        ll_pay.setVisibility(View.VISIBLE);
                                        tv_price.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Uses the details captured when this response
                                                // arrived, since specialColumnDetails is read when
                                                // the click runs.
                                                App.getInstance().buyAlbum(context, specialColumnDetails);
                                            }
                                        });
                                        tv_price_year.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("position", 0);
                                                readyGo(VipQyActivity.class, bundle);
                                            }
                                        });
                                    }

                                    String preImage = specialColumnDetails.specialColumnOfNo.preImage;
                                    // preImage is expected as two parts joined by '#'. A value
                                    // without '#' leaves imgUrl unchanged and skips the cover and
                                    // blurred header.
                                    if (!StringUtils.isEmpty(preImage) && preImage.contains("#")) {
                                        String[] pImage = preImage.split("#");
                                        try {
                                            // With the Alibaba OSS client, the part before '#' is
                                            // the bucket and the part after it is the object key.
                                            // The URL it returns is signed to stay valid for 600
                                            // seconds.
                                            imgUrl = App.oss.presignConstrainedObjectURL(pImage[0], pImage[1], 600);
                                            ImageLoader.getInstance().displayImage(imgUrl, iv_pic, new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String s, View view) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                }

                                                @Override
                                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                    // blurred copy of the cover as the header background
                                                    Bitmap finalBitmap = Fuzzy_Background.with(context)
                                                            .bitmap(bitmap)
                                                            .radius(5)
                                                            .blur();
                                                    // The blur finishes after the image has loaded,
                                                    // possibly after unbind, so the header view is
                                                    // checked first.
                                                    if (iv_top_bg != null) {
                                                        iv_top_bg.setImageBitmap(finalBitmap);
                                                    }
                                                }

                                                @Override
                                                public void onLoadingCancelled(String s, View view) {

                                                }
                                            });
                                        } catch (ClientException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The first two tracks in server order are flagged with shiting
                                // before any reversal. For five tracks with reversed true, the
                                // flagged ones end up at positions 3 and 4.
                                if (specialColumnDetails.specialColumnResource != null && specialColumnDetails.specialColumnResource.size() > 0) {
                                    for (int i = 0; i < specialColumnDetails.specialColumnResource.size() && i < 2; i++) {
                                        specialColumnDetails.specialColumnResource.get(i).shiting = true;
                                    }
                                    if (reversed) {
                                        Collections.reverse(specialColumnDetails.specialColumnResource);
                                    }
                                    // The adapter is built after imgUrl has been assigned in this
                                    // same callback, so it receives the new signed URL, or the
                                    // previous or null value when no '#' was present.
                                    mAdapter = new SpecialColumnResourceAdapter(context, specialColumnDetails.specialColumnResource, imgUrl, specialColumnDetails);
                                    list_view.setAdapter(mAdapter);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Closes the dialog opened in onStart, whatever the outcome.
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }


        });
    }
}
