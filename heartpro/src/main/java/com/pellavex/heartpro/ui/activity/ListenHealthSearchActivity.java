/*
 * Search screen for knowledge items. While the box is empty it shows the index panel, with past
 * keywords as tappable chips. Once the box holds non-blank text, it switches to the result scroll
 * and posts a search. Each search sends the keyword to a remote query endpoint and fills up to
 * four result sections from the data object in the reply. A reply is dropped if the box no longer
 * holds its keyword, so only the latest text shows results. Keywords are stored as
 * SearchHistoryEntity rows through NYDaoUtil when a request starts, and tv_clear removes them.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.SearchEntity;
import com.pellavex.heartpro.bean.HttpEntity.SearchHistoryEntity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.SvListView;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.SearchAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenHealthSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.flow_layout_history)
    FlowLayout flow_layout_history;
    @BindView(R.id.tv_none)
    TextView tv_none;

    @BindView(R.id.ll_audio)
    View ll_audio;
    @BindView(R.id.ll_live)
    View ll_live;
    @BindView(R.id.ll_video)
    View ll_video;
    @BindView(R.id.ll_special_column)
    View ll_special_column;
    @BindView(R.id.ll_image_text)
    View ll_image_text;

    @BindView(R.id.lv_audio)
    SvListView lv_audio;
    @BindView(R.id.lv_live)
    SvListView lv_live;
    @BindView(R.id.lv_video)
    SvListView lv_video;
    @BindView(R.id.lv_special_column)
    SvListView lv_special_column;
    @BindView(R.id.lv_image_text)
    SvListView lv_image_text;


    @BindView(R.id.ll_index)
    View ll_index;
    @BindView(R.id.sv_result)
    View sv_result;

    /**
     * Created in initViewsAndEvents for SearchHistoryEntity. Every history read and write goes
     * through it, so it must exist before getHistory or any search runs.
     */
    NYDaoUtil searchHistoryDaoUtil;
    // The history entry of the word being typed: a search for a longer or shorter form of its word (typing or erasing)
    // updates it; another word, or a search after the box was emptied, starts a new one.
    SearchHistoryEntity searchHistoryEntity;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_listen_health_search;
    }

    @Override
    protected void initViewsAndEvents() {
        searchHistoryDaoUtil = new NYDaoUtil<SearchHistoryEntity>(context, SearchHistoryEntity.class);

        getHistory();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed length picks the state. "   " counts as empty and shows the
                // index, while "  ab " searches with its spaces kept.
                int length = s.toString().trim().length();
                if (length > 0){
                    ll_index.setVisibility(View.GONE);
                    sv_result.setVisibility(View.VISIBLE);

                    // This runs on every edit, so typing "heart" sends five requests. The keyword
                    // checks in search keep only the last one's results.
                    search(et_search.getText().toString());
                }else{
                    // Going back to the index does not rebuild the chips, so they still show the
                    // result of the last getHistory call.
                    searchHistoryEntity = null;
                    ll_index.setVisibility(View.VISIBLE);
                    sv_result.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the chip row from scratch. removeAllViews runs first, so a repeat call does not
     * duplicate chips. Here it runs only from initViewsAndEvents, so searches saved on this screen
     * appear as chips only when it runs again.
     */
    void getHistory(){
        flow_layout_history.removeAllViews();

        List<SearchHistoryEntity> list = searchHistoryDaoUtil.findAll();
        // The loop variable is final so each chip's listener captures its own entry. It shadows
        // the searchHistoryEntity field, which the listener leaves untouched.
        for ( final SearchHistoryEntity searchHistoryEntity :list){
            TextView tv = new TextView(context);
            tv.setTextAppearance(context, R.style.checkbox_role);
            tv.setText(searchHistoryEntity.keyword);
            tv.setBackgroundResource(R.drawable.checkbox_role_background);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the text fires afterTextChanged, which switches to the results and
                    // searches for this keyword.
                    et_search.setText(searchHistoryEntity.keyword);
                }
            });

            // Padding is 6dp top and bottom and 15dp left and right, with 5dp margins on every
            // side. The int casts drop any fraction of a pixel.
            float paddingTop = DimenUtil.from(context).dipToPx(6);
            float paddingLR= DimenUtil.from(context).dipToPx(15);
            float paddingBottom = DimenUtil.from(context).dipToPx(6);

            float margin= DimenUtil.from(context).dipToPx(5);

            tv.setPadding((int)paddingLR, (int)paddingTop, (int)paddingLR, (int)paddingBottom);
            LinearLayout.LayoutParams layout0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout0.setMargins((int)margin, (int)margin, (int)margin, (int)margin);
            flow_layout_history.addView(tv,layout0);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @OnClick({
            R.id.tv_cancel,
            R.id.tv_clear,
            R.id.et_search
    })
    @Override
    public void onClick(View view) {
        // A tap on et_search also arrives here but matches no case, so it does nothing.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_clear://清除历史

                // The WhereBuilder carries no condition, so the delete is not limited to one
                // keyword. The chips are then emptied directly instead of through getHistory.
                searchHistoryDaoUtil.delete(WhereBuilder.b());

                flow_layout_history.removeAllViews();
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public String getPageName() {
        return "听健康搜索";
    }

    /**
     * keyword is captured by the handler so every callback can compare it with the box's current
     * text.
     */
    public void search(final String keyword) {
        // tv_none is hidden at the start of each search. A failure, an org.json parse error or a
        // reply with no hits shows it again.
        tv_none.setVisibility(View.GONE);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // One request fetches the first page (index 0) with size 99999. Nothing here asks for
        // later pages.
        params.put("index", 0);
        params.put("size", 99999);
        params.put("account", UserData.getInstance(context).getString("phone"));
        params.put("attr", keyword);
        client.post("http://203.0.113.17:8083/knowledgeMvc/knowledge/queryKnowledgesByAttr", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // If the box no longer holds this keyword when the request starts, no history is
                // recorded for it.
                if (!keyword.equals(et_search.getText().toString())) return;

                // This reads as null || (neither keyword is a prefix of the other). "hea" then
                // "heart" keeps the entry, while "heart" then "sleep" makes a new one.
                if (searchHistoryEntity == null || !keyword.startsWith(searchHistoryEntity.keyword) && !searchHistoryEntity.keyword.startsWith(keyword)) {
                    searchHistoryEntity = new SearchHistoryEntity();
                }
                searchHistoryEntity.keyword = keyword;

                // Rows with the same keyword are deleted first, so each keyword is stored once,
                // even when the entity is new.
                searchHistoryDaoUtil.delete(WhereBuilder.b("keyword", "=", keyword));
                searchHistoryDaoUtil.saveBindingId(searchHistoryEntity);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A reply for a keyword the box no longer shows is ignored, so a slow earlier
                // reply cannot overwrite later results.
                if (!keyword.equals(et_search.getText().toString())) return;


                String result = new String(bytes);
                // An empty body leaves the screen unchanged.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject object = new JSONObject(result);

                        // When data is null nothing below runs, so earlier sections and the hidden
                        // tv_none stay as they were.
                        if (!object.isNull("data")) {
                            boolean isHasResult = false;
                            // Each section starts hidden and is shown again only if its list in
                            // this reply has items.
                            ll_audio.setVisibility(View.GONE);
                            ll_live.setVisibility(View.GONE);
                            ll_video.setVisibility(View.GONE);
                            ll_image_text.setVisibility(View.GONE);

                            SearchEntity searchEntity = JSON.parseObject(object.getString("data"), SearchEntity.class);

                            if (searchEntity.audios != null && searchEntity.audios.size() > 0){
                                isHasResult = true;
                                ll_audio.setVisibility(View.VISIBLE);
                                lv_audio.setAdapter(new SearchAdapter(context,searchEntity.audios,keyword));
                            }
                            if (searchEntity.lives != null && searchEntity.lives.size() > 0){
                                isHasResult = true;
                                ll_live.setVisibility(View.VISIBLE);
                                lv_live.setAdapter(new SearchAdapter(context,searchEntity.lives,keyword));
                            }
                            if (searchEntity.videos != null && searchEntity.videos.size() > 0){
                                isHasResult = true;
                                ll_video.setVisibility(View.VISIBLE);
                                lv_video.setAdapter(new SearchAdapter(context,searchEntity.videos,keyword));
                            }
                            if (searchEntity.imageTexts != null && searchEntity.imageTexts.size() > 0){
                                isHasResult = true;
                                ll_image_text.setVisibility(View.VISIBLE);
                                lv_image_text.setAdapter(new SearchAdapter(context,searchEntity.imageTexts,keyword));
                            }

                            // Example: if audios has two items and every other list is empty, only
                            // ll_audio shows and tv_none stays hidden.
                            tv_none.setVisibility(isHasResult ? View.GONE : View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // Only org.json's JSONException lands here, and it shows tv_none while any
                        // sections from an earlier reply stay visible.
                        e.printStackTrace();
                        tv_none.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure is ignored too if the text has changed. Otherwise it shows the empty
                // message.
                if (!keyword.equals(et_search.getText().toString())) return;
                tv_none.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
