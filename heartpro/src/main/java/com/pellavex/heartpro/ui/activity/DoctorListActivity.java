/*
 * Shows a list of doctors with pull-to-refresh and load-more, topped by a header for today's free
 * doctor that is fetched from a server. initViewsAndEvents starts the header request, then wires
 * the shared DoctorAdapter to the bound list, the swipe layout and the empty-state image; the
 * adapter's refresh and loadMore take these views. What a row tap does depends on
 * HomeChatActivity.taskInformation: it returns to the open consultation, warns that one is in
 * progress, or opens the doctor's detail page. The header request is asynchronous, so the header
 * may be added after the first page has loaded.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.ServiceDoctoryEntity;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.core.widgets.CircleImageView;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.adapter.DoctorAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorListActivity extends BaseActivity {
    @BindView(R.id.swipe)
    XSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_view)
    MyListView list_view;
    @BindView(R.id.iv_none)
    ImageView iv_none;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_list_view;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Created in initViewsAndEvents. Every listener below calls through it, so none of them may
     * fire before it is set.
     */
    DoctorAdapter mAdapter;

    @Override
    protected void initViewsAndEvents() {
        // Started first but completes asynchronously. On success it adds a header view and hides
        // iv_none, separately from the adapter's own paging.
        todayFreeDoctor();

        iv_none.setImageResource(R.drawable.none_doctor);
        mAdapter = new DoctorAdapter(this);
        list_view.setAdapter(mAdapter);
        // Loads the first page at once instead of waiting for a pull.
        mAdapter.refresh(list_view, swipeRefreshLayout, iv_none);
        //下拉加载
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh(list_view, swipeRefreshLayout, iv_none);
            }
        });

        //上拉加载
        list_view.setOnLoadMoreListener(new MyListView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mAdapter.loadMore(list_view);
            }
        });

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows, so subtracting getHeaderViewsCount maps a
                // tap onto the adapter. With the free-doctor header added, position 1 becomes
                // adapter item 0.
                ServiceDoctoryEntity item = mAdapter.getItem(position - list_view.getHeaderViewsCount());
                //跳转到已经咨询的聊天页面
                if (HomeChatActivity.taskInformation != null) {
                    // For the same expert as the open consultation, this jumps to HomeActivity's
                    // tab 3 and closes the list.
                    if (item.expertNo.equals(HomeChatActivity.taskInformation.expertNo)) {
                        Intent i = new Intent(context, HomeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("tabIndex", 3);
                        startActivity(i);
                        finish();
                    }else {
                        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
                        localBuilder.setTitle("");
                        localBuilder.setMessage("您已经与" + HomeChatActivity.taskInformation.acceptAccountName + "在咨询中\n若要与其他医生对话请先结束当前对话");
                        // The button only dismisses the dialog, because its listener does nothing.
                        localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                            }
                        });
                        localBuilder.create().show();
                    }
                } else {
                    // With no consultation open, the chosen expert is passed as a Serializable
                    // under "model" to DoctorActivity2.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", item.expert);
                    readyGo(DoctorActivity2.class, bundle);
                }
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

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public String getPageName() {
        return "心脑健康专家";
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
     * Posts an empty parameter set to the free-doctor endpoint. If the response holds a non-null
     * "data" object, builds a header row from its doctor, major and doctorImg strings. The loading
     * dialog shown in onStart is dismissed in onFinish, which follows both success and failure.
     */
    public void todayFreeDoctor() {
        AsyncHttpClient client = new AsyncHttpClient();//创建异步请求的客户端对象
        RequestParams params = new RequestParams();//创建封装参数的对象
        client.post("http://203.0.113.10:8002/noneSecurity/todayFreeDoctor", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                ShowLoadWindowUtil.showLoadDialog(0.4f, context);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                // new String never yields null, so in effect only an empty body is filtered out.
                // An empty body leaves the list without a header.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);

                        // A missing or null "data" adds no header and leaves iv_none as the
                        // adapter set it.
                        if (!json.isNull("data")) {
                            JSONObject jsonObject = json.getJSONObject("data");
                            // getString throws JSONException when a key is absent, and the catch
                            // below only logs it, so a partial record adds no header.
                            final String doctor = jsonObject.getString("doctor");
                            String major = jsonObject.getString("major");
                            String doctorImg = jsonObject.getString("doctorImg");

                            View view = LayoutInflater.from(context).inflate(R.layout.item_doctor_header, null);
                            CircleImageView iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
                            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                            TextView tv_specialty = (TextView) view.findViewById(R.id.tv_specialty);

                            if (!StringUtils.isEmpty(doctorImg)) {
                                ImageLoader.getInstance().displayImage(doctorImg, iv_head);
                            }
                            tv_name.setText("" + doctor);
                            tv_specialty.setText("" + major);

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Posts a preset question to the default EventBus, then
                                    // switches to HomeActivity's tab 3 and closes this screen.
                                    EventBus.getDefault().post(new SentTextMsgEvent("我有问题要咨询今天的坐诊专家", -1));
                                    Intent i = new Intent(context, HomeActivity.class);
                                    i.putExtra("tabIndex", 3);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            // Adding the header raises getHeaderViewsCount by one, and the item
                            // click handler subtracts that count.
                            list_view.addHeaderView(view);
                            // A free doctor is shown, so the empty-state image is hidden even if
                            // the adapter's list is empty.
                            iv_none.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] errorResponse, Throwable e) {
                // Failure only shows a toast; the list and header stay unchanged.
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });
    }
}
