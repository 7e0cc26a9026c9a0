package com.pellavex.heartpro.app.pager;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.photoview.PhotoView;
import com.pellavex.heartpro.app.photoview.PhotoViewAttacher;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageMessage;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.GsonUtil;
import com.support.util.netstatus.NetUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 左右翻看图片：image_urls 和 image_index，或者聊天里某条图片消息（chatId、messageId）所在会话的全部图片
 */
public class ImagePagerActivity extends BaseActivity {
    List<String> urls = new ArrayList<String>();
    int index;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras.getStringArrayList("image_urls") != null) {
            urls = extras.getStringArrayList("image_urls");
            index = extras.getInt("image_index", 0);
        } else if (extras.getString("chatId") != null) {
            String messageId = extras.getString("messageId");
            for (BaseMessage m : MessageDBManager.getImageMessages(extras.getString("chatId"))) {
                ItemImageMessage item = GsonUtil.GsonToBean(m.getMessageContent(), ItemImageMessage.class);
                if (m.getId() != null && m.getId().equals(messageId)) {
                    index = urls.size();
                }
                urls.add(item.getLocalPath() != null && new File(item.getLocalPath()).exists() ? "file://" + item.getLocalPath() : item.getUrl());
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        final TextView tv_index = (TextView) findViewById(R.id.tv_index);
        HackyViewPager view_pager = (HackyViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                PicassoImageLoader.loadImage(context, urls.get(position), photoView);
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        view_pager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_index.setText((position + 1) + "/" + urls.size());
            }
        });
        view_pager.setCurrentItem(index);
        tv_index.setText((index + 1) + "/" + urls.size());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_image_pager;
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
    public String getPageName() {
        return "查看图片";
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
}
