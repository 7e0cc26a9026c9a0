/*
 * Shows a grid of goals, lets the user pick some, stores the picks and sends them to a server.
 * initViewsAndEvents builds the list with getData and hands it, together with the stored Target
 * rows, to TargetAdapter. It also sets a toolbar action that saves the adapter's selected targets
 * and posts their names, joined by commas, through updateMyTarget. When a tag is returned, it is
 * saved as an Hr30sType and initViewsAndEvents runs again, rebuilding the adapter so the new goal
 * appears. A successful post finishes the activity.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;

import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.iss.electrocardiogram.entitiy.Hr30sType;
import com.iss.electrocardiogram.entitiy.Target;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.TargetAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class HealthTripTargetActivity extends BaseActivity{
    @BindView(R.id.gv)
    GridView gv;
    NYDaoUtil targetDaoUtil;
    TargetAdapter mAdapter;
    List<Map<String,Object>> list;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_health_trip_target;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    //list转string
    public static String listToString(List<Target> stringList){
        // Joins the target names with commas and puts no separator before the first. For example,
        // names A, B and C give "A,B,C", an empty list gives "", and null gives null.
        if (stringList==null) {
            return null;
        }
        StringBuilder result=new StringBuilder();
        boolean flag=false;
        for (int i = 0; i < stringList.size(); i++) {
            if (flag) {
                result.append(",");
            }else {
                flag=true;
            }
            result.append(stringList.get(i).name);
        }
        return result.toString();

    }
    @Override
    protected void initViewsAndEvents() {
        setToolBarRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty selection is saved. Otherwise a short prompt is shown, and
                // nothing is stored or sent.
                if(mAdapter.selected != null && mAdapter.selected.size() > 0) {
                    // Deletes stored Target rows using an empty WhereBuilder condition, then saves
                    // the current selection. This happens before the request is sent, so a failed
                    // post still leaves the new selection stored.
                    targetDaoUtil.delete(WhereBuilder.b());
                    for (Target target: mAdapter.selected){
                        targetDaoUtil.saveBindingId(target);
                    }
                   updateMyTarget(listToString(mAdapter.selected));
                }else {
                    T.showShort(context, "请选择目标");
                }
            }
        });
        targetDaoUtil = new NYDaoUtil<Target>(context, Target.class);
        // Runs again after each added tag, replacing the adapter with a fresh list that includes
        // the new Hr30sType entry. The toolbar action is also set again.
        mAdapter = new TargetAdapter(this, getData(), targetDaoUtil.findAll());
        gv.setAdapter(mAdapter);
    }

    void jump(){
        finish();
    }

    /**
     * Builds the grid in a fixed order: five built-in goals marked fixed, then one non-fixed goal
     * per stored Hr30sType, then a final non-fixed add entry. With two stored types, the list has
     * eight items.
     */
    private List<Target> getData(){
        List<Target> list = new ArrayList<>();
        Target t1 = new Target();
        t1.name = "控制疾病";
        t1.fixed = true;
        list.add(t1);
        Target t2 = new Target();
        t2.name = "健康饮食";
        t2.fixed = true;
        list.add(t2);
        Target t3 = new Target();
        t3.name = "减压";
        t3.fixed = true;
        list.add(t3);
        Target t4 = new Target();
        t4.name = "减脂/重";
        t4.fixed = true;
        list.add(t4);
        Target t5 = new Target();
        t5.name = "合理运动";
        t5.fixed = true;
        list.add(t5);

        // daoHr30sType is created here, so onActivityResult relies on getData having run first.
        daoHr30sType = new NYDaoUtil<Hr30sType>(this, Hr30sType.class);
        List<Hr30sType> l = daoHr30sType.findAll();
        for(Hr30sType t: l){
            Target t6 = new Target();
            t6.name = t.type_name;
            t6.fixed = false;
            list.add(t6);
        }
        Target t7 = new Target();
        t7.name = "自定义添加";
        t7.fixed = false;
        list.add(t7);
        return list;
    }

    public static int getIcon(String name){
        // Maps a goal name to its icon. Any name not listed, such as a stored custom type, keeps
        // the default icon, and two of the built-in goals share one drawable.
        int id = R.drawable.icon_zdy_selector;
        switch (name) {
            case "控制疾病":
                id = R.drawable.icon_xd_selector;
                break;
            case "健康饮食":
                id = R.drawable.icon_ys_selector;
                break;
            case "减压":
                id = R.drawable.icon_dz_selector;
                break;
            case "减脂/重":
                id = R.drawable.icon_jz_selector;
                break;
            case "合理运动":
                id = R.drawable.icon_jz_selector;
                break;
            case "自定义添加":
                id = R.drawable.ic_add;
                break;
        }
        return id;
    }
    NYDaoUtil daoHr30sType;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the result code is 999. The returned data must hold a "tag" extra, which
        // becomes a new Hr30sType before the grid is rebuilt.
        if(resultCode == 999){
            Bundle extras = data.getExtras();
            String tag = extras.getString("tag");
            Hr30sType t = new Hr30sType();
            t.type_name = tag;
            daoHr30sType.saveBindingId(t);
            initViewsAndEvents();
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
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public String getPageName() {
        return "我的目标";
    }

    //更新我的目标
    void updateMyTarget(String myTarget){
        // Posts the phone number stored in UserData along with the comma-joined target names. The
        // callbacks run asynchronously: on success this screen closes, and on failure a request
        // error toast is shown and the screen stays open.
        RequestParams params = new RequestParams();
        UserData sp = UserData.getInstance(context);
        String phone = sp.getString("phone");
        params.put("phone", phone);
        params.put("myTarget", myTarget);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.10:8081/appMvc/updateMyTarget", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                jump();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinish() {
            }
        });
    }
}
