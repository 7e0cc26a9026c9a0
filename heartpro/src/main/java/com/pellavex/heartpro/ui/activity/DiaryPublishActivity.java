/*
 * Lets the user write a diary entry with a tag, an optional place and either up to nine photos or
 * one recorded video, and then publishes it. The tag, place, camera and gallery screens report
 * back through onActivityResult, which fills the shared state: the tag labels, location with its
 * selected index, pathList of photo paths, or videoPath. While fewer than nine photos are held,
 * pathList ends in a null entry, and the grid draws that entry as the add cell. The publish button
 * starts MyTask, which uploads each file to object storage and posts the keys and text as a form.
 * On success it refreshes the diary list and closes the screen.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.DiaryRefreshEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.util.HttpUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.core.widgets.MyVideoView;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DiaryPublishActivity extends BaseActivity {
    /**
     * tag comes from the launching extras and is replaced by the tag screen's result. location and
     * videoPath stay null until the user chooses them, and a non-null videoPath adds a video to
     * the published entry.
     */
    String tag, location, videoPath;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_tag2)
    TextView tv_tag2;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.video_view)
    MyVideoView video_view;
    @BindView(R.id.grid_view)
    GridView grid_view;
    GridViewAdapter mAdapter;

    /**
     * Index of the place picked in the place chooser, or -1 for none. It is sent to the chooser
     * and read back from its result.
     */
    int mSelectedPotIndex = -1;
    /**
     * Photo paths shown by the grid. While fewer than nine photos are held, a null entry at the
     * end stands for the add cell.
     */
    List<String> pathList = new ArrayList<>();
    String bucketName = "27237172378771623918286";

    @Override
    @OnClick({R.id.ll_tag, R.id.tv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ystk:
                readyGo(YsxyActivity.class);
                break;
            case R.id.tv_fwtk:
                readyGo(AgreementActivity.class);
                break;
            // Request code 55 is matched in onActivityResult, which also requires the chooser to
            // answer with result code 55.
            case R.id.tv_location:
                Intent intent = new Intent(this, ChoosePoiActivity.class);
                intent.putExtra("mSelectedPotIndex", mSelectedPotIndex);
                startActivityForResult(intent, 55);
                break;
            // The tag screen's answer is accepted under request code 99 whatever its result code.
            case R.id.ll_tag:
                Intent intent2 = new Intent(this, DiaryTagActivity.class);
                intent2.putExtra("change", true);
                startActivityForResult(intent2, 99);
                break;
        }
    }

    public void clickTag(View view) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only data is checked for this request, so any result that carries an intent updates both
        // tag labels.
        if (requestCode == 99 && data != null) {
            String tag = data.getStringExtra("tag");
            updateTag(tag);
        } else if (requestCode == 55 && resultCode == 55) {
            // A result without a location clears the choice and restores the placeholder label, so
            // the chooser can also unset a place.
            if (data != null && data.getStringExtra("location") != null) {
                location = data.getStringExtra("location");
                mSelectedPotIndex = data.getIntExtra("mSelectedPotIndex", -1);
                tv_location.setText("" + location);
            } else {
                location = null;
                mSelectedPotIndex = -1;
                tv_location.setText("所在位置");
            }
        } else if (requestCode == 88 && resultCode == 88) {
            // The camera returns either a photo path or, when that extra is absent, a video url.
            String path = data.getStringExtra("path");
            if (path != null) {
                // Adding first and then removing the first null moves the add cell to the end. For
                // example, with eight photos, [p1..p8, null] becomes nine photos, no null is added
                // back, and the add cell disappears.
                pathList.add(path);
                pathList.remove(null);
                if (pathList.size() < 9) pathList.add(null);
                mAdapter.notifyDataSetChanged();
            } else {
                // A video replaces the grid. It plays muted and restarts on completion, so it
                // loops for as long as it is shown.
                videoPath = data.getStringExtra("url");
                video_view.setVideoPath(videoPath);
                video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //设置静音
                        mp.setVolume(0, 0);
                        //开始播放
                        mp.start();
                    }
                });
                video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.start();
                    }
                });
                video_view.setVisibility(View.VISIBLE);
                grid_view.setVisibility(View.GONE);
            }
        } else if (requestCode == 200 && resultCode == 19901026) {
            // Each picked path goes in before the add cell. remove(null) only finds the null on
            // the first pass, and the add cell is appended again afterwards if fewer than nine
            // entries remain.
            ArrayList<Media> selectMedias = data.getParcelableArrayListExtra("select_result");
            if (selectMedias.size() > 0) {
                for (Media media : selectMedias) {
                    pathList.remove(null);
                    pathList.add(media.path);
                }
                if (pathList.size() < 9) pathList.add(null);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        tag = extras.getString("tag");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_diary_publish;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Both labels get the tag text. The first label also takes an icon, a border and a colour
     * chosen by the tag's type, and any type other than sport, food or feel leaves its previous
     * styling.
     */
    void updateTag(String tag) {
        tv_tag.setText("" + tag);
        tv_tag2.setText("" + tag);
        String type = DiaryActivity.getTagType(tag);
        if (type.equals("sport")) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_yd_small);
            // setCompoundDrawables draws each drawable at its own bounds, so the bounds are set to
            // the drawable's minimum size first.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_tag.setBackgroundResource(R.drawable.border_tag_purple_circle);
            tv_tag.setCompoundDrawables(rightDrawable, null, null, null);
            tv_tag.setTextColor(Color.parseColor("#626BC4"));
        } else if (type.equals("food")) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_ys_small);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_tag.setBackgroundResource(R.drawable.border_tag_green_circle);
            tv_tag.setCompoundDrawables(rightDrawable, null, null, null);
            tv_tag.setTextColor(Color.parseColor("#6AB232"));
        } else if (type.equals("feel")) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_gs_small);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_tag.setBackgroundResource(R.drawable.border_tag_yellow_circle);
            tv_tag.setCompoundDrawables(rightDrawable, null, null, null);
            tv_tag.setTextColor(Color.parseColor("#FFA85B"));
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The avatar is loaded only when the stored head image value is non-empty.
        if (!(UserData.getInstance(context).getString("headImage")).equals(""))
            ImageLoader.getInstance().displayImage(UserData.getInstance(context).getString("headImage"), iv_head);
        // tv_right comes from the base activity and serves as the publish button. Its text starts
        // grey and changes colour once the content box has text.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");
        tv_right.setTextColor(Color.parseColor("#BDBDBD"));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString();
                // Empty content only shows a toast and uploads nothing. The tag sent is the
                // label's current text, not the tag field.
                if (content.equals("")) {
                    T.showShort(context, "说点什么吧");
                } else {
                    new MyTask().execute(content, tv_tag.getText().toString());
                }
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only recolours the button, and an empty box is still rejected by the check
                // in the click handler.
                if (s.length() > 0)
                    tv_right.setTextColor(Color.parseColor("#646DC5"));
                else
                    tv_right.setTextColor(Color.parseColor("#BDBDBD"));
            }
        });
        updateTag(tag);

        // a trailing null entry is shown as the "add photo" cell
        pathList.add(null);
        mAdapter = new GridViewAdapter();
        grid_view.setAdapter(mAdapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on photo cells are ignored, so only the trailing null add cell opens the
                // menu.
                if (position != pathList.size() - 1 || pathList.get(position) != null) return;
                // With no photos yet, the list holds just the add cell and the camera is allowed
                // to record video as well. Once a photo exists, the camera is asked for photos
                // only.
                boolean both = pathList.size() == 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                String[] strings;
                if (both)
                    strings = new String[]{"拍照或视频", "从相册选择"};
                else
                    strings = new String[]{"拍照", "从相册选择"};
                builder.setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent i = new Intent(context, CameraViewActivity.class);
                                if (both) {
                                    i.putExtra("both", true);
                                } else {
                                    i.putExtra("both", false);
                                }
                                startActivityForResult(i, 88);
                                break;
                            case 1:
                                Intent intent = new Intent(context, PickerActivity.class);
                                intent.putExtra("select_mode", 100);
                                // 18 × 1048576 = 18874368 bytes, an 18 MiB size limit passed to
                                // the picker.
                                long maxSize = 1048576L * 18;
                                intent.putExtra("max_select_size", maxSize);
                                // This keeps the total at nine photos. With three photos the list
                                // holds four entries, so up to six more may be picked.
                                intent.putExtra("max_select_count", 10 - pathList.size());

                                startActivityForResult(intent, 200);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
    }

    public class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public String getItem(int position) {
            return pathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = new ImageView(context);
            // Each cell is a fixed 80dp square, converted to pixels.
            int wh = DimenUtil.dp2px(80.0F);
            iv.setLayoutParams(new AbsListView.LayoutParams(wh, wh));
            if (getItem(position) != null) {
                ImageLoader.getInstance().displayImage("file://" + getItem(position), iv);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iv.setImageResource(R.drawable.ic_add_photo);
                iv.setBackgroundColor(Color.parseColor("#E0E0E0"));
            }
            return iv;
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
    public String getPageName() {
        return "发布日记";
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
     * Repeats the bucket name once per list entry, comma separated, so the result lines up with
     * the list of object keys. For example, three keys yield three copies joined by two commas, an
     * empty list yields an empty string, and null yields null.
     */
    public String listToBucketString(List stringList) {

        if (stringList == null) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (int i = 0; i < stringList.size(); i++) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(bucketName);
        }
        return result.toString();
    }

    /**
     * Uploads one file with a blocking call and returns its object key, or null on any exception.
     * Callers run it off the main thread and treat null as failure.
     */
    String upload(File file) {
        String result = null;
        try {
            // 构造上传请求
            // 文件上传
            String objKey = UUID.randomUUID().toString() + "_" + file.getName();
            // The object key is a random UUID, an underscore and the file name, so two files with
            // the same name get distinct keys.
            PutObjectRequest put = new PutObjectRequest(bucketName, objKey, file.getAbsolutePath());
            PutObjectResult putResult = App.oss.putObject(put);
            Log.e("zipUpload", "上传成功" + putResult.getETag());
            result = objKey;
        } catch (ClientException e) {
            // 本地异常如网络异常等
            e.printStackTrace();
            Log.e("zipUpload", "上传失败");
        } catch (ServiceException e) {
            // 服务异常
            e.printStackTrace();
            Log.e("zipUpload", "上传失败");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("zipUpload", "上传失败");
        }
        return result;
    }

    /**
     * Runs the publish step in the background: it shows a loading dialog, then does the uploads
     * and the form post, then shows a result toast on the main thread.
     */
    private class MyTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Photos are uploaded one at a time in list order, skipping the null add cell. The
                // first failed upload ends the task with false, and files uploaded before it stay
                // in storage.
                List<String> takePicList = new ArrayList<>();
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i) != null) {
                        String objKey = upload(new File(pathList.get(i)));
                        if (objKey == null) return false;
                        takePicList.add(objKey);
                    }
                }
                String takeVideo = null;
                // At most one video is sent, and it is uploaded after the photos.
                if (videoPath != null) {
                    takeVideo = upload(new File(videoPath));
                    if (takeVideo == null) return false;
                }

                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("account", UserData.getInstance(context).getConversationId());
                paramsMap.put("title", params[0]);
                paramsMap.put("typeText", params[1]);
                // params[0] is the content and params[1] is the tag label's text, whose type is
                // computed again here.
                paramsMap.put("type", DiaryActivity.getTagType(params[1]));
                paramsMap.put("fullName", UserData.getInstance(context).getString("fullname"));
                paramsMap.put("headImage", UserData.getInstance(context).getString("headImage"));
                // Image fields are sent only when photos were uploaded, and the location only when
                // one was chosen.
                if (takePicList.size() > 0) {
                    paramsMap.put("imageBucket", listToBucketString(takePicList));
                    paramsMap.put("imageObjKey", Util.listToString(takePicList));
                }
                if (takeVideo != null) {
                    paramsMap.put("videoBucket", bucketName);
                    paramsMap.put("videoObjKey", takeVideo);
                }
                if (location != null) paramsMap.put("location", location);
                HttpUtil.doPost("http://203.0.113.1/ecgMonitorMvc/ecgMonitor/addEvent", paramsMap);
                Log.e("addDietEvent", "成功");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("addDietEvent", "失败");
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            ShowLoadWindowUtil.showLoadDialog(0.4f, context, false, "正在上传");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            ShowLoadWindowUtil.dismiss();
            // On success a DiaryRefreshEvent is posted to subscribers before the screen finishes.
            // On failure the screen stays open, keeping the text and media in place for another
            // attempt.
            if (result) {
                T.show(context, "发布成功");
                EventBus.getDefault().post(new DiaryRefreshEvent());
                finish();
            } else {
                T.show(context, "发布失败，请重试");
            }
        }
    }

}
