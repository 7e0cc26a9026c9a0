/*
 * Shows full-screen, swipeable previews of either the current album's pictures or a copy of the
 * selected pictures, chosen by the requestType extra. onCreate loads the list, binds the views and
 * pager adapter, fills the title, send label and select icon, and then wires the listeners.
 * Selection state lives in PictureSelectActivity's static members, which this screen both reads
 * and changes. Toggling a picture sets RESULT_DATA_CHANGE, and sending sets RESULT_SEND before the
 * screen closes. Tapping a photo slides the top bar away and fades the bottom bar, and the next
 * tap brings both back.
 */
package com.pellavex.heartpro.ui.activity.photonew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.pager.HackyViewPager;
import com.pellavex.heartpro.app.photoview.PhotoViewAttacher;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.activity.photonew.adapter.PicturePagerAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一个【相册】内预览图片界面
 */
public class PicturePagerActivity extends BaseActivity {

    /**
     * Pictures being paged; stays null when the intent is missing, requestType matches neither
     * known value, or the current bucket is null.
     */
    private List<ImageItem> imageItems;

    /**
     * Page shown first, taken from the defaultPosition extra, which defaults to 0.
     */
    private int defaultPosition;

    private View topLayout; // 顶栏布局
    private View bottomLayout;
    private View backView;//返回
    private TextView numTextView;//图片序号
    private TextView sendTextView;//发送按钮
    private ImageView selectImageView;//选择小图标
    private View selectTextView;//选择文字

    private HackyViewPager viewPager;


    @Override
    public String getPageName() {
        return "选择图片页-列表";
    }

    /**
     * Request code is always 0, so the caller tells outcomes apart by the result code set here.
     */
    public static void startActivityForResult(View view, Activity activity, int requestType, int defaultPosition) {
        Intent intent = new Intent(activity, PicturePagerActivity.class);
        intent.putExtra("requestType", requestType);
        intent.putExtra("defaultPosition", defaultPosition);
        activity.startActivityForResult(intent, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, which hands imageItems to the adapter;
        // updateButtonText reads viewPager, so it must follow initView.
        initData();
        initView();
        updateButtonText(true, true, true);
        registerListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getIntent() != null) {
            int requestType = getIntent().getIntExtra("requestType", 0);
            if (requestType == PictureSelectActivity.REQUEST_CURRENT_BUCKET) {
                // For the album case the bucket's own list is used, so isSelected flips made here
                // are seen on the album's items too.
                if (PictureSelectActivity.currentImageBucket != null) {//相册内大图查看
                    this.imageItems = PictureSelectActivity.currentImageBucket.imageList;
                }
            } else if (requestType == PictureSelectActivity.REQUEST_SELECTED_IMAGE) {//点击查看已存储图片
                // Copies into a fresh list so membership changes to the selection list don't
                // change the pages shown here.
                this.imageItems = new ArrayList<ImageItem>();
                imageItems.addAll(PictureSelectActivity.getSelectedImageItems());
            }
            this.defaultPosition = getIntent().getIntExtra("defaultPosition", 0);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        topLayout = findViewById(R.id.pic_pager_top_layout);
        bottomLayout = findViewById(R.id.pic_pager_bottom_layout);
        backView = findViewById(R.id.iv_headback);
        numTextView = (TextView) findViewById(R.id.pic_title);
        sendTextView = (TextView) findViewById(R.id.btn_send);
        selectImageView = (ImageView) findViewById(R.id.pic_select_icon);
        selectTextView = findViewById(R.id.pic_selected_text);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        // photoTapListener is a field initialized with the instance, so it is already set when
        // onCreate passes it to the adapter.
        viewPager.setAdapter(new PicturePagerAdapter(this, imageItems, photoTapListener));
        viewPager.setCurrentItem(defaultPosition, false);
        // Keeps one neighbouring page on each side loaded.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * 切换时更新UI
     * 参数控制
     *
     * @param updateTitle
     * @param updateSend
     * @param updateSelectIcon
     */
    private void updateButtonText(boolean updateTitle, boolean updateSend, boolean updateSelectIcon) {
        // For example, page index 2 of 10 items gives the title 3/10.
        int currentPosition = viewPager.getCurrentItem();
        List<ImageItem> selectItems = PictureSelectActivity.getSelectedImageItems();
        if (updateTitle) {
            if (imageItems != null && imageItems.size() != 0) {
                numTextView.setText((currentPosition + 1) + "/" + imageItems.size());
            } else {
                numTextView.setText("");
            }
        }
        if (updateSend) {
            if (selectItems != null && selectItems.size() != 0) {
                // With 3 selected the label reads 发送(3/N), where N is MAX_SELECTED_COUNT.
                String numString = "(" + selectItems.size() + "/" + PictureSelectActivity.MAX_SELECTED_COUNT + ")";
                sendTextView.setText("发送" + numString);
            } else {
                sendTextView.setText("发送");
            }
        }
        // Size and null checks stop an empty or short list from throwing, and the icon mirrors the
        // current item's isSelected flag.
        if (updateSelectIcon && imageItems != null && currentPosition < imageItems.size() && imageItems.get(currentPosition) != null) {
            if (imageItems.get(currentPosition).isSelected) {
                selectImageView.setImageResource(R.mipmap.ic_mail_sel_1);
            } else {
                selectImageView.setImageResource(R.mipmap.ic_mail_sel_0);
            }
        }
    }


    /**
     * 注册监听器
     */
    private void registerListener() {
        backView.setOnClickListener(clickListener);
        sendTextView.setOnClickListener(clickListener);
        selectImageView.setOnClickListener(clickListener);
        selectTextView.setOnClickListener(clickListener);
        // Paging changes the title and the select icon but not the selection count, so the send
        // label is left alone.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtonText(true, false, true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    /**
     * One listener instance keeps isLayoutIn and isAnimationRuning between taps, so each tap
     * reverses the previous one.
     */
    private PhotoViewAttacher.OnViewTapListener photoTapListener = new PhotoViewAttacher.OnViewTapListener() {
        /** 当前布局是在显示还是隐藏*/
        private boolean isLayoutIn = true;
        private boolean isAnimationRuning = false; // 是否动画正在进行

        @Override
        public void onViewTap(View view, float x, float y) {
            // Taps during a running animation are ignored, so the shown-or-hidden flag can't drift
            // from what is on screen.
            if (!isAnimationRuning) {
                Animation topAnim, bottomAnim;
                if (isLayoutIn) {
                    // 显示改变为消失
                    bottomAnim = new AlphaAnimation(1f, 0f);
                    // Moves the top bar up by its own full height, from 0 to -1 of itself on Y.
                    topAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                    topAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isAnimationRuning = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimationRuning = false;
                            // Views are hidden only after the slide ends, so the exit animation
                            // can be seen first.
                            topLayout.setVisibility(View.GONE);
                            sendTextView.setVisibility(View.GONE);
                            backView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            selectImageView.setVisibility(View.GONE);
                            selectTextView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // 消失改变显示
                    topLayout.setVisibility(View.VISIBLE);
                    // Views are made visible before the animations start, so the slide-in and
                    // fade-in can be seen.
                    backView.setVisibility(View.VISIBLE);
                    sendTextView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    selectImageView.setVisibility(View.VISIBLE);
                    selectTextView.setVisibility(View.VISIBLE);
                    bottomAnim = new AlphaAnimation(0f, 1f);
                    // Slides the top bar from one height above back into place.
                    topAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    topAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isAnimationRuning = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimationRuning = false;
                        }
                    });
                }
                // setFillAfter keeps each animation's end state after its 300 ms run, so the bars
                // stay out or in.
                topAnim.setFillAfter(true);
                bottomAnim.setFillAfter(true);
                topAnim.setDuration(300);
                bottomAnim.setDuration(300);
                // Flipped as the animations start rather than when they end, so the next allowed
                // tap picks the opposite direction.
                isLayoutIn = !isLayoutIn;

                // Only topAnim carries a listener, so the running flag follows the top bar; both
                // animations last the same 300 ms.
                topLayout.startAnimation(topAnim);
                bottomLayout.startAnimation(bottomAnim);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id; the select icon and its text both toggle the current picture.
            if (v.getId() == R.id.iv_headback) {
                onBackPressed();
            } else if (v.getId() == R.id.btn_send) {
                send();
            } else if (v.getId() == R.id.pic_select_icon || v.getId() == R.id.pic_selected_text) {
                switchImageSelect();
            }
        }
    };


    private void send() {
        // With nothing selected, the picture on screen is added first so the send carries it.
        if (PictureSelectActivity.getSelectedImageItems() == null || PictureSelectActivity.getSelectedImageItems().size() == 0) {
            //如果未选中任何图片，自动选中当前图片
            int position = viewPager.getCurrentItem();
            if (imageItems != null && (position < imageItems.size())) {
                PictureSelectActivity.addSelectedImageItem(this, imageItems.get(position));
            }
        }
        // RESULT_SEND tells the caller to send, and onBackPressed then closes this screen.
        setResult(PictureSelectActivity.RESULT_SEND);
        onBackPressed();
    }

    /**
     * Adds or removes the current picture through PictureSelectActivity, and flips isSelected only
     * when that call returns true, so a refused add leaves the icon, the label and the result
     * unchanged.
     */
    private void switchImageSelect() {
        int position = viewPager.getCurrentItem();
        if (imageItems != null && (position < imageItems.size())) {
            ImageItem imageItem = imageItems.get(position);
            boolean result;
            if (!imageItem.isSelected) {//选中
                result = PictureSelectActivity.addSelectedImageItem(this, imageItem);
            } else {//移除
                result = PictureSelectActivity.removeSelectedImageItem(this, imageItem);
            }
            if (result) {
                imageItem.isSelected = !imageItem.isSelected;
                // The title doesn't depend on selection, so only the send label and icon are
                // refreshed before RESULT_DATA_CHANGE is set.
                updateButtonText(false, true, true);
                //结果代码
                setResult(PictureSelectActivity.RESULT_DATA_CHANGE);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // initView looks up its ids in this layout.
        return R.layout.activity_picture_pager;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Intent extras are read in initData, so this hook stays empty.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {

    }

    /**
     * This screen takes no action on network changes.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
