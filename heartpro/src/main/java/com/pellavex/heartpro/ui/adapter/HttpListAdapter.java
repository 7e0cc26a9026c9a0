package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表 adapter 的公共部分：按 index/size 向 url 请求，返回 json 的 data 数组就是列表
 */
public abstract class HttpListAdapter<T> extends BaseAdapter {
    protected Context context;
    public List<T> datas = new ArrayList<T>();
    protected int index;
    protected int size = 20;

    protected HttpListAdapter(Context context) {
        this.context = context;
    }

    protected abstract String url();

    protected abstract Class<T> itemClass();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * refresh 为 true 时从第一页开始并清空列表；done 在请求结束时执行（可以为 null）
     */
    protected void load(final boolean refresh, RequestParams params, final Runnable done) {
        final int previous = index;
        index = refresh ? 0 : index + size;
        params.put("index", index);
        params.put("size", size);
        new AsyncHttpClient().post(url(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (refresh) {
                        datas.clear();
                    }
                    if (!json.isNull("data")) {
                        datas.addAll(JSON.parseArray(json.getString("data"), itemClass()));
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                index = previous;
            }

            @Override
            public void onFinish() {
                if (done != null) {
                    done.run();
                }
            }
        });
    }
}
