/*
 * Lets the user browse device images grouped by album folder and pick up to a capped number of
 * them, returning their paths to the caller. initData asks for storage read permission, loads the
 * folder list through AlbumHelper and picks the first folder; initView and registerListener then
 * build the grid, the folder list and the buttons. The current folder and the selection list are
 * static, so other classes in this package can read and change them through the static helpers.
 * Those classes share the selection while this activity lives, and onDestroy clears it. Tapping a
 * grid cell or the preview button opens PicturePagerActivity, and its result code decides whether
 * to send or refresh.
 */
package com.pellavex.heartpro.ui.activity.photonew;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.LogUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.activity.photonew.adapter.BucketListAdapter;
import com.pellavex.heartpro.ui.activity.photonew.adapter.PictureGridAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 按相册文件夹展示图片并供用户选择的Activity
 */
public class PictureSelectActivity extends BaseActivity {

    /**
     * Upper bound on the selection size; initView overwrites it from the "MAX_SELECTED_COUNT"
     * intent extra, which falls back to 1 when the extra is absent.
     */
    public static int MAX_SELECTED_COUNT = 9;
    public static final int REQUEST_CURRENT_BUCKET = 1;
    public static final int REQUEST_SELECTED_IMAGE = 2;

    /**
     * Result codes that PicturePagerActivity can hand back; 3 and 4 differ from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int RESULT_SEND = 3;
    public static final int RESULT_DATA_CHANGE = 4;

    /**
     * Static so other classes in the package can see which folder is shown; set to the first
     * folder on load and to the tapped folder on a folder change.
     */
    static ImageBucket currentImageBucket = null;
    private List<ImageBucket> imageBuckets;
    /**
     * Selected images in the order they were picked; send() keeps this order in the returned path
     * lists.
     */
    private static List<ImageItem> selectedImageItems;

    private GridView gridView;
    private View bucketLayout;
    private ListView bucketListView;
    private View bucketListBackground;
    private PictureGridAdapter gridAdapter;
    private BucketListAdapter bucketListAdapter;
    private TextView bucketNameView;
    private TextView sendTextView;
    private TextView previewTextView;

    private boolean isListOpen = false;
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd; switchBucketList ignores calls while
     * it is true, so taps during the slide are dropped.
     */
    private boolean isAnimationRuning = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pic_bucket_name) {
                switchBucketList();
            } else if (v.getId() == R.id.pic_bucket_list_back) {
                switchBucketList();
            } else if (v.getId() == R.id.iv_headback) {
                onBackPressed();
            } else if (v.getId() == R.id.btn_send) {
                send();
            } else if (v.getId() == R.id.pic_preview) {
                preview(v);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In the folder list, data is swapped only when a different row is tapped, but the
            // list closes on every tap.
            if (parent == bucketListView) {
                if (bucketListAdapter.getSelectPosition() != position) {
                    bucketListAdapter.setSelectPosition(position);

                    currentImageBucket = imageBuckets.get(position);
                    if (currentImageBucket != null) {
                        gridAdapter.setData(currentImageBucket.imageList);
                        gridAdapter.notifyDataSetChanged();

                        bucketNameView.setText(currentImageBucket.bucketName);
                    }
                }

                switchBucketList();
            } else if (parent == gridView) {
                // A grid tap opens the pager over the current folder at the tapped index.
                toPicturPagerActivity(view, REQUEST_CURRENT_BUCKET, position);
            }
        }
    };


    @Override
    public String getPageName() {
        return "选择图片页-浏览";
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pic_select;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Returns false and shows a toast once the list already holds MAX_SELECTED_COUNT items; with a
     * limit of 9 and 9 items picked, the 10th add is refused. Duplicates are not checked here.
     */
    static boolean addSelectedImageItem(Context context, ImageItem imageItem) {
        boolean success = false;
        if (selectedImageItems == null)
            selectedImageItems = new ArrayList<>();
        if (selectedImageItems.size() >= MAX_SELECTED_COUNT) {
            Toast.makeText(context, "最多只能选择" + MAX_SELECTED_COUNT + "张", Toast.LENGTH_SHORT).show();
            return success;
        }

        success = selectedImageItems.add(imageItem);

        return success;
    }

    /**
     * Always reports true, even when the item was not in the list, because List.remove's result is
     * ignored.
     */
    static boolean removeSelectedImageItem(Context context, ImageItem imageItem) {
        if (selectedImageItems == null)
            selectedImageItems = new ArrayList<>();

        selectedImageItems.remove(imageItem);
        return true;
    }

    static List<ImageItem> getSelectedImageItems() {
        return selectedImageItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and registerListener run right after initData, whether or not initData's
        // permission callback has already loaded the folders.
        initData();
        initView();
        registerListener();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    private void initData() {
        final AlbumHelper albumHelper = AlbumHelper.getInstance();
        albumHelper.init(App.context);

        // The subscriber receives whether READ_EXTERNAL_STORAGE is granted; nothing is loaded when
        // it is denied.
        Observable.just("1").compose(RxPermissions.getInstance(PictureSelectActivity.this).ensure(Manifest.permission.READ_EXTERNAL_STORAGE)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    imageBuckets = albumHelper.getImagesBucketList(true);
                    // A fresh load starts with an empty selection.
                    selectedImageItems = new ArrayList<>();
                    if (imageBuckets != null && !imageBuckets.isEmpty()) {
                        currentImageBucket = imageBuckets.get(0);
                    }
                    // gridView is non-null only once onCreate's initView has run; in that case the
                    // views and listeners are rebuilt so they pick up the loaded folders.
                    // Otherwise onCreate's own calls will see the loaded data.
                    if (gridView != null) {
                        initView();
                        registerListener();
                    }
                }
            }
        });
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.pic_gridview);
        // The grid adapter exists only when a folder was loaded; registerListener relies on the
        // same null check before touching gridAdapter.
        if (currentImageBucket != null) {
            gridAdapter = new PictureGridAdapter(this, currentImageBucket.imageList);
            gridView.setAdapter(gridAdapter);
        }

        bucketLayout = findViewById(R.id.pic_bucket_listlayout);
        bucketListBackground = findViewById(R.id.pic_bucket_list_back);
        bucketListView = (ListView) findViewById(R.id.pic_bucket_listview);
        // The folder list starts hidden; switchBucketList makes it visible and animates it in.
        bucketListBackground.setVisibility(View.GONE);
        bucketListView.setVisibility(View.INVISIBLE);

        bucketListAdapter = new BucketListAdapter(this, imageBuckets);
        bucketListView.setAdapter(bucketListAdapter);

        sendTextView = (TextView) findViewById(R.id.btn_send);
        bucketNameView = (TextView) findViewById(R.id.pic_bucket_name);
        previewTextView = (TextView) findViewById(R.id.pic_preview);

        setButtonState();

        // The limit is read after setButtonState, so the first button labels show the value held
        // before this line runs.
        MAX_SELECTED_COUNT = getIntent().getIntExtra("MAX_SELECTED_COUNT", 1);
    }

    private void setButtonState() {//根据已选图片数量更新按钮文字和状态
        if (selectedImageItems == null || selectedImageItems.isEmpty()) {
            sendTextView.setText("确定");
            sendTextView.setEnabled(false);

            previewTextView.setText("预览");
            previewTextView.setEnabled(false);
        } else {
            // For 3 picked out of 9, both buttons read with the suffix "(3/9)"; with nothing
            // picked they are disabled.
            String numString = "(" + selectedImageItems.size() + "/" + MAX_SELECTED_COUNT + ")";
            sendTextView.setText("确定" + numString);
            sendTextView.setEnabled(true);

            previewTextView.setText("预览" + numString);
            previewTextView.setEnabled(true);
        }
    }

    private void registerListener() {
        findViewById(R.id.iv_headback).setOnClickListener(clickListener);
        // Most listeners are wired only when a folder was loaded, since gridAdapter is null
        // otherwise; the back arrow always works.
        if (currentImageBucket != null) {
            // Passing null still makes the bottom bar clickable, so it consumes taps without
            // acting on them.
            findViewById(R.id.pic_bottom_layout).setOnClickListener(null);
            bucketListBackground.setOnClickListener(clickListener);
            sendTextView.setOnClickListener(clickListener);
            bucketNameView.setOnClickListener(clickListener);
            previewTextView.setOnClickListener(clickListener);
            gridView.setOnItemClickListener(itemClickListener);
            bucketListView.setOnItemClickListener(itemClickListener);
            gridAdapter.setOnImageClickListener(new PictureGridAdapter.OnImageClickListener() {
                @Override
                public boolean onImageClicked(ImageItem imageItem) {
                    LogUtil.v("msg", imageItem.imagePath + "");
                    boolean success = false;
                    // isSelected holds the state the tap asks for: true means add, false means
                    // remove. The returned flag reports whether the change took, and labels
                    // refresh only on success.
                    if (imageItem.isSelected) {
                        success = addSelectedImageItem(PictureSelectActivity.this, imageItem);
                    } else {
                        success = removeSelectedImageItem(PictureSelectActivity.this, imageItem);
                    }

                    if (success)
                        setButtonState();
                    return success;
                }
            });
        }
    }

    private void switchBucketList() {
        if (!isAnimationRuning) {
            Animation backgroundAnim = null;
            Animation listAnim = null;
            // Closing slides the list down by its own height and fades the dimmed background out;
            // the views are hidden only in onAnimationEnd so the slide stays visible.
            if (isListOpen) {
                backgroundAnim = new AlphaAnimation(1, 0);
                listAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1);
                listAnim.setAnimationListener(new Animation.AnimationListener() {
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
                        bucketListBackground.setVisibility(View.INVISIBLE);
                        bucketListView.setVisibility(View.INVISIBLE);
                        bucketLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                // Views are made visible before opening, otherwise the slide-up and fade-in would
                // play on hidden views.
                bucketListBackground.setVisibility(View.VISIBLE);
                bucketListView.setVisibility(View.VISIBLE);
                bucketLayout.setVisibility(View.VISIBLE);

                backgroundAnim = new AlphaAnimation(0, 1);
                listAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);

                listAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimationRuning = true;
                        bucketListBackground.setVisibility(View.VISIBLE);
                        bucketListView.setVisibility(View.VISIBLE);
                        bucketLayout.setVisibility(View.VISIBLE);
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

            // fillAfter keeps the background at its final alpha after the fade; the list animation
            // has no fillAfter.
            backgroundAnim.setFillAfter(true);
            backgroundAnim.setDuration(300);
            listAnim.setDuration(300);
            // The open flag flips when the animation starts, not when it ends, so onBackPressed
            // sees the new state at once.
            isListOpen = !isListOpen;
            bucketListBackground.startAnimation(backgroundAnim);
            bucketListView.startAnimation(listAnim);
        }
    }

    private void send() {
        // With no selection list, the activity finishes without setting a result, so the caller
        // gets the default cancelled result.
        if (selectedImageItems != null) {
            ArrayList<String> list = new ArrayList<>();
            ArrayList<String> thumbnailList = new ArrayList<>();

            for (int i = 0; i < selectedImageItems.size(); i++) {
                ImageItem imageItem = selectedImageItems.get(i);

                list.add(imageItem.imagePath);
                // An image with an empty thumbnail path falls back to its full path, so both lists
                // always have the same length and order.
                if (TextUtils.isEmpty(imageItem.thumbnailPath)) {
                    thumbnailList.add(imageItem.imagePath);
                } else {
                    thumbnailList.add(imageItem.thumbnailPath);
                }
            }


            Intent data = new Intent();
            data.putStringArrayListExtra("imagePaths", list);
            data.putStringArrayListExtra("thumbnailPaths", thumbnailList);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void preview(View view) {
        // Preview always starts at index 0 of the selected images rather than the current folder.
        toPicturPagerActivity(view, REQUEST_SELECTED_IMAGE, 0);
    }

    private void toPicturPagerActivity(View view, int requestType, int position) {
        PicturePagerActivity.startActivityForResult(view, this, requestType, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode, so either request type can trigger a send
        // or a refresh.
        switch (resultCode) {
            case RESULT_SEND:
                send();
                break;
            case RESULT_DATA_CHANGE:
                // The pager may have changed the shared selection, so grid checkmarks and button
                // labels are redrawn from it.
                gridAdapter.notifyDataSetChanged();
                setButtonState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 首次授权后重新读取相册
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // initData runs again on grant, which reloads the folders and resets the selection.
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        // An open folder list takes the back press and closes instead of leaving the page.
        if (isListOpen) {
            switchBucketList();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static state is reset so the next launch starts with no folder and no selection; clear()
        // also empties any list a caller got from getSelectedImageItems.
        currentImageBucket = null;
        if (selectedImageItems != null) {
            selectedImageItems.clear();
            selectedImageItems = null;
        }
    }
}
