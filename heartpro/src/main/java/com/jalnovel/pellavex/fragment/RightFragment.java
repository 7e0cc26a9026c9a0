/*
 * Builds the side panel that shows the user's name and portrait, a logo and slogan fetched from
 * the server, and a set of rows that each open another screen. onCreateView inflates the layout
 * and fills the name and portrait from UserData. It also wires every row to onClick, subscribes to
 * EventBus and starts the logo request. The cached root view and host activity are shared by the
 * event and click handlers, so both rely on onCreateView having run first. onEvent refreshes the
 * name and portrait when a UserInfoChangeEvent is posted, and onDestroyView ends that
 * subscription.
 */
package com.jalnovel.pellavex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellavex.heartpro.core.event.UserInfoChangeEvent;
import com.iss.electrocardiogram.context.HrPageActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.activity.ActivitysActivity;
import com.jalnovel.pellavex.activity.FeedbackActivity;
import com.jalnovel.pellavex.activity.HistoryActivity;
import com.jalnovel.pellavex.activity.LiveListActivity;
import com.jalnovel.pellavex.activity.SettingActivity;
import com.jalnovel.pellavex.activity.ShareActivity;
import com.pellavex.heartpro.ui.activity.WebViewActivity;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.sp.UserData;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RightFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view kept so that onEvent can look up the portrait ImageView again after creation.
     */
    View view;
    /**
     * Host activity captured in onCreateView and used for UserData lookups and as the Intent
     * context, so it is null until the view has been created.
     */
    Activity mContext;

    ImageView iv_logo;
    TextView tv_slogan;
    ImageView iv_head;
    TextView tv_fullname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_right, container, false);
        mContext = getActivity();
        tv_slogan = (TextView) view.findViewById(R.id.tv_slogan);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        tv_fullname = (TextView) view.findViewById(R.id.tv_fullname);
        // Shown as stored, even when empty; onEvent, by contrast, only overwrites the name when
        // the stored value is non-empty.
        tv_fullname.setText(UserData.getInstance(mContext).getString(
                "fullname"));

        // Every row shares this fragment as its listener, and onClick tells them apart by view id.
        view.findViewById(R.id.ll_history).setOnClickListener(this);
        view.findViewById(R.id.ll_find).setOnClickListener(this);
        view.findViewById(R.id.ll_share).setOnClickListener(this);
        view.findViewById(R.id.ll_feedback).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_activitys).setOnClickListener(this);
        view.findViewById(R.id.ll_live).setOnClickListener(this);
        view.findViewById(R.id.ll_heartrate).setOnClickListener(this);
        // An empty stored portrait skips the load, leaving whatever image the layout sets.
        if (!"".equals(UserData.getInstance(mContext).getString(
                "portrait"))) {
            ImageLoader.getInstance().displayImage(
                    UserData.getInstance(mContext)
                            .getString("portrait"),
                    (ImageView) view.findViewById(R.id.iv_head));
        }

        // Registered here and removed in onDestroyView, so the subscription lasts only as long as
        // the view it updates.
        EventBus.getDefault().register(this);
        getLogoinfo();
        return view;
    }

    /**
     * Requests the logo info entry through Constants.staticDataOfCode and, on success, loads the
     * logo address into iv_logo and puts the slogan into tv_slogan.
     */
    public void getLogoinfo() {
        Constants.staticDataOfCode("logoInfo", "logoInfo",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        try {
                            // Decoded with the platform default charset.
                            String result = new String(response);
                            JSONObject entity = new JSONObject(result);
                            // The payload is nested: the outer data object carries a second data
                            // field holding a JSON string, which fastjson parses again, e.g.
                            // {"data":{"data":"{\"logo\":\"L\",\"slogan\":\"S\"}"}} yields logo L
                            // and slogan S.
                            JSONObject dataJson = entity.getJSONObject("data");
                            if (dataJson != null) {
                                com.alibaba.fastjson.JSONObject jo = JSON
                                        .parseObject(dataJson.getString("data"));
                                String logo = jo.getString("logo");
                                String slogan = jo.getString("slogan");
                                ImageLoader.getInstance().displayImage(logo,
                                        iv_logo);

                                tv_slogan.setText(slogan);
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing data object lands here and leaves the
                            // layout's logo and slogan unchanged.
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored, so the default logo and slogan simply stay.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted UserInfoChangeEvent, on the posting thread. It rereads
     * the name and portrait from UserData rather than from the event, so the store must be updated
     * before the event is posted.
     */
    public void onEvent(UserInfoChangeEvent event) {
        if (!"".equals(UserData.getInstance(mContext).getString(
                "portrait"))) {
            ImageLoader.getInstance().displayImage(
                    UserData.getInstance(mContext)
                            .getString("portrait"),
                    (ImageView) view.findViewById(R.id.iv_head));
        }
        // An empty name is ignored, so a change event cannot blank out the name already shown.
        if (!"".equals(UserData.getInstance(mContext).getString(
                "fullname"))) {
            tv_fullname.setText(UserData.getInstance(mContext).getString(
                    "fullname"));
        }
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one screen; ids not listed fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_share:
                Intent intent1 = new Intent(mContext, ShareActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_feedback:
                Intent intent2 = new Intent(mContext, FeedbackActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_setting:
                Intent intent3 = new Intent(mContext, SettingActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_find:
                // The find row reuses the generic web view screen, passing its title and page
                // address as the title and url extras.
                Intent intent7 = new Intent(mContext, WebViewActivity.class);
                intent7.putExtra("title", "发现");
                intent7.putExtra("url", "http://open.portal.example/app2/discover.php");
                startActivity(intent7);
                break;
            case R.id.ll_history:
                Intent intent5 = new Intent(mContext, HistoryActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_activitys:
                Intent intent6 = new Intent(mContext, ActivitysActivity.class);
                startActivity(intent6);
                break;
            case R.id.ll_live:
                Intent intent8 = new Intent(mContext, LiveListActivity.class);
                startActivity(intent8);
                break;
            case R.id.ll_heartrate:
                Intent intent9 = new Intent(mContext, HrPageActivity.class);
                startActivity(intent9);
                break;
            default:
                break;
        }
    }
}
