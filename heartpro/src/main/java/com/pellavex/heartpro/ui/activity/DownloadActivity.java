/*
 * Keeps an offline list of downloads stored through NYDaoUtil, queues a new download passed in the
 * launch extras, and resumes unfinished downloads when the screen opens. getBundleExtras creates
 * the DAO and may insert a record. initViewsAndEvents then reads all records, starts
 * FileDownloader tasks whose listener writes progress into the shared DownloadEntity objects, and
 * hands that same list to DownloadAdapter. The toolbar toggles an edit mode in which selected rows
 * can be deleted from both the database and the adapter.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.DownloadEntity;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.ui.adapter.DownloadAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DownloadActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.ll_delete)
    View ll_delete;

    DownloadAdapter mAdapter;
    HealthFmEntity model;
    /**
     * Assigned only in getBundleExtras, so initViewsAndEvents and onClick depend on that method
     * having run first.
     */
    NYDaoUtil daoUtil;

    @Override
    @OnClick({R.id.btn_all, R.id.btn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // Leaves edit mode and restores the toolbar's 删除 action before the rows are
                // removed.
                mAdapter.edit = false;
                ll_delete.setVisibility(View.GONE);
                setDelete();

                for (DownloadEntity entity : mAdapter.selected) {
                    // Each selected entry is deleted from the database by matching its url, and
                    // removed from the adapter list by equals.
                    daoUtil.delete(WhereBuilder.b("url", "==", entity.url));
                    mAdapter.datas.remove(entity);
                }
                mAdapter.selected.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_all:
                // Collections.copy needs a destination at least as long as the source, so selected
                // is first filled with datas.size() nulls. For example, 3 downloads give [null,
                // null, null], which the copy then overwrites with the 3 entries.
                mAdapter.selected = new ArrayList<DownloadEntity>(Arrays.asList(new DownloadEntity[mAdapter.datas.size()]));
                Collections.copy(mAdapter.selected, mAdapter.datas);
                mAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        daoUtil = new NYDaoUtil<DownloadEntity>(context, DownloadEntity.class);
        model = (HealthFmEntity) extras.getSerializable("model");
        String url = extras.getString("url");

        // Without a url nothing is added, and the screen only lists what is already stored.
        if (url != null && !url.equals("")) {
            // 如果已经在列表中了  不执行添加操作
            if (daoUtil.findWhere(WhereBuilder.b("url", "==", url)).size() > 0) {
                T.showShort(context, "下载任务已在列表中");
            } else {
                DownloadEntity d = new DownloadEntity();
                d.url = url;
                d.title = model.title;
                // The whole HealthFmEntity is stored as JSON text next to its title.
                d.healthFmEntity = JSON.toJSONString(model);
                daoUtil.saveBindingId(d);
                T.showShort(context, "任务创建成功");
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_download;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * setDelete and setCancel swap the single toolbar-right action back and forth. 删除 enters edit
     * mode and installs 取消, and 取消 leaves edit mode and reinstalls 删除.
     */
    void setDelete() {
        setToolBarRight("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.edit = true;
                mAdapter.notifyDataSetChanged();
                ll_delete.setVisibility(View.VISIBLE);
                setCancel();
            }
        });
    }

    void setCancel() {
        setToolBarRight("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.edit = false;
                mAdapter.notifyDataSetChanged();
                ll_delete.setVisibility(View.GONE);
                setDelete();
            }
        });
    }

    @Override
    protected void initViewsAndEvents() {
        setDelete();
        List<DownloadEntity> list = daoUtil.findAll();
        for (DownloadEntity downloadEntity : list) {
            if (!downloadEntity.finish) {
                // A dot is required so that the extension step below always finds one.
                if (downloadEntity.url != null && downloadEntity.url.contains(".")) {
                    // A task that FileDownloader already reports as completed is only marked
                    // finished and saved, not downloaded again.
                    if (FileDownloader.getImpl().create(downloadEntity.url).getStatus() == FileDownloadStatus.completed) {    // 已下载
                        downloadEntity.finish = true;
                        daoUtil.saveBindingId(downloadEntity);
                    } else {
                        // Takes everything from the last dot onward. For a url ending in /a.mp3
                        // and the title Talk, the file is saved to UPLOAD_FILE_DIR_PATH +
                        // "Talk.mp3".
                        String fix = downloadEntity.url.substring(downloadEntity.url.lastIndexOf("."), downloadEntity.url.length());
                        FileDownloader.getImpl().create(downloadEntity.url)
                                .setPath(Constants.UPLOAD_FILE_DIR_PATH + downloadEntity.title + fix)
                                .setListener(new DownloadActivity.MyFileDownloadListener(downloadEntity))
                                .start();
                    }
                } else {
                    T.show(context, "url不正确");
                }
            }
        }
        // The adapter receives the same list the listeners update, so their notifyDataSetChanged
        // calls show current progress.
        mAdapter = new DownloadAdapter(context, list);
        list_view.setAdapter(mAdapter);
    }

    public class MyFileDownloadListener extends FileDownloadListener {
        DownloadEntity downloadEntity;

        public MyFileDownloadListener(DownloadEntity downloadEntity) {
            this.downloadEntity = downloadEntity;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Byte counts are written straight into the entity the adapter displays. They reach
            // the database only when completed later saves the entity.
            downloadEntity.totalBytes = totalBytes;
            downloadEntity.soFarBytes = soFarBytes;
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            downloadEntity.finish = true;
            // Only entries still in the adapter are saved, so a row deleted during its download is
            // not written back.
            if (mAdapter.datas.contains(downloadEntity)) {
                daoUtil.saveBindingId(downloadEntity);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {

        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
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
    public String getPageName() {
        return "离线缓存";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }
}
