/*
 * Lets the user describe a symptom, attach up to nine images and publish the result as a task for
 * the expert named in the extras. pathList backs the image grid: image paths come in order,
 * followed by one null "add" cell while fewer than nine paths are held, and onActivityResult
 * restores that shape after the camera or the picker returns. Tapping the publish text starts
 * MyTask. MyTask uploads each image through upload, looks up the recipient's identity, posts the
 * task and then posts two SentMsgEvent messages on the default EventBus. On success, onPostExecute
 * opens HomeActivity and closes this screen.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.SPUtils;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.SentMsgEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.util.HttpUtil;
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

import org.json.JSONObject;

public class SymptomsPublishActivity extends BaseActivity {


    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.grid_view)
    GridView grid_view;

    /**
     * The adapter reads pathList directly, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    GridViewAdapter mAdapter;


    /**
     * These fields are filled once from the extras in getBundleExtras and read later by MyTask to
     * build the request and the doctor_join event. Any missing extra stays null.
     */
    String expertNo;
    String acceptAccount;
    String acceptAccountHospital;
    String acceptAccountJob;
    String acceptAccountName;
    String acceptAccountHead;

    String videoPath;

    int mSelectedPotIndex = -1;

    /**
     * Holds the chosen image paths in grid order. A single null at the end marks the add cell, and
     * it is present only while fewer than nine paths are held.
     */
    List<String> pathList = new ArrayList<>();

    /**
     * The same bucket is used for the put request and for the presigned URL in upload, so the
     * returned URL points at the uploaded object.
     */
    String bucketName = "27237172378771623918286";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the camera result, where the request code and the result code must both be 88.
        // Example: [a, null] plus b gives [a, null, b]; removing the first null gives [a, b];
        // since 2 < 9, the add cell returns as [a, b, null].
        if (requestCode == 88 && resultCode == 88) {
            String path = data.getStringExtra("path");
            if (path != null) {
                pathList.add(path);
                // remove(null) drops only the first null, which is the single trailing add cell.
                pathList.remove(null);
                // Once nine paths are held, the add cell is not restored, so no further image can
                // be chosen.
                if (pathList.size()<9){
                    pathList.add(null);
                }
                mAdapter.notifyDataSetChanged();
            }
        }else if(requestCode==200&&resultCode==19901026){
            ArrayList<Media> selectMedias = data.getParcelableArrayListExtra("select_result");
            if (selectMedias.size()>0){
                for (Media media:selectMedias){
                    // Only the first pass removes anything, since later passes find no null. Each
                    // media.path is appended in selection order.
                    pathList.remove(null);
                    pathList.add(media.path);
                }
                if (pathList.size()<9){
                    pathList.add(null);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clickTag(View v){

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        expertNo = extras.getString("expertNo");
        acceptAccount = extras.getString("acceptAccount");
        acceptAccountHospital = extras.getString("acceptAccountHospital");
        acceptAccountJob = extras.getString("acceptAccountJob");
        acceptAccountName = extras.getString("acceptAccountName");
        acceptAccountHead = extras.getString("acceptAccountHead");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_symptoms_publish;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // tv_right is inherited; here it becomes the publish button and starts grey until text is
        // typed.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");
        tv_right.setTextColor(Color.parseColor("#BDBDBD"));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = et_content.getText().toString();
                // Only an exactly empty string is rejected, so text made only of spaces is
                // published. Otherwise the text is passed to MyTask as its single argument.
                if (content.equals("")){
                    T.showShort(context,"请描述一下您的具体症状");
                }else{
                    new MyTask().execute(content);
                }
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The colour only signals whether text exists; the click handler checks for empty
                // text again on its own.
                if (editable.length()>0){
                    tv_right.setTextColor(Color.parseColor("#646DC5"));
                }else{
                    tv_right.setTextColor(Color.parseColor("#BDBDBD"));
                }
            }
        });


        // Seeds the add cell before the adapter is attached, so the grid starts with one tile.
        pathList.add(null);
        mAdapter = new GridViewAdapter();
        grid_view.setAdapter(mAdapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // only the trailing "add" cell opens the picker
                if (position == pathList.size()-1&&pathList.get(position)==null) {

                    // Item 0 opens the camera screen and item 1 opens the media picker; both
                    // results come back through onActivityResult.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: {
                                    Intent intent = new Intent(context, CameraViewActivity.class);
                                    intent.putExtra("both",false);
                                    // Request code 88 must match the check in onActivityResult.
                                    startActivityForResult(intent, 88);
                                    break;
                                }
                                case 1: {
                                    Intent intent = new Intent(context, PickerActivity.class);
                                    intent.putExtra("select_mode", 100);
                                    // 18874368 is 18 × 1024 × 1024, passed to the picker as
                                    // max_select_size.
                                    long maxSize = 18874368L;
                                    intent.putExtra("max_select_size", maxSize);
                                    // Because the add cell is present, pathList.size() is the
                                    // image count plus one, so this allows 9 minus the image
                                    // count. Example: with 2 images, 10 − 3 = 7, which brings the
                                    // total to exactly nine.
                                    intent.putExtra("max_select_count", 10-pathList.size());
                                    startActivityForResult(intent, 200);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
                    builder.show();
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
    public String getPageName() {
        return "描述症状";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


    //点击发布
    private class MyTask extends AsyncTask<String,Integer,Boolean> {

        /**
         * Runs off the UI thread. It returns true only after the task post succeeds and both
         * events are posted; every other path, including any exception caught below, ends at
         * return false.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                List<String> urls = new ArrayList<>();
                // The null add cell is skipped and images upload one at a time in grid order. The
                // first failed upload aborts the whole publish, and images already uploaded stay
                // in the bucket.
                for(int i=0;i<pathList.size();i++){
                    if (pathList.get(i)==null){

                    }else{
                        String url = upload(new File(pathList.get(i)));
                        if (url==null){
                            return false;
                        }else {
                            urls.add(url);
                        }
                    }
                }


                // The first request looks up the recipient's identity by the acceptAccount phone.
                // A null reply, or a "data" value that is null or missing, falls through to false.
                Map<String, String> params1 = new HashMap<>();
                params1.put("phone", acceptAccount);
                String result1 = HttpUtil.doPost("http://203.0.113.10:8081/appMvc/imIdentitysOfPhone", params1);
                if (result1!=null){
                    JSONObject jsonObject1 = new JSONObject(result1);

                    if (!jsonObject1.isNull("data")){
                        String imIdentityAcceptAccount = jsonObject1.getString("data");
                        String csIdentity = UserData.getInstance(mContext).getString("csIdentity");
                        String csAccount = UserData.getInstance(mContext).getString("csAccount");
                        String imIdentityAccount = SPUtils.get(context, "user_name", "").toString();
                        // Mixes cached user data, the extras and the lookup result. The whole map
                        // is later serialized into a single JSON string in params2's "information"
                        // field.
                        Map<String, String> params = new HashMap<>();
                        params.put("account", UserData.getInstance(context).getConversationId());
                        params.put("imIdentitys", imIdentityAccount);//当前ImIdentity
                        params.put("imIdentityCs", csIdentity);
                        params.put("imIdentityAcceptAccount", imIdentityAcceptAccount);
                        params.put("imIdentityAccount", imIdentityAccount);
                        params.put("expertNo", expertNo);
                        params.put("conversation", UserData.getInstance(context).getConversationId());
                        params.put("csAccount", csAccount);
                        params.put("acceptAccount", imIdentityAccount);//当前ImIdentity
                        params.put("acceptAccountHospital", acceptAccountHospital);
                        params.put("acceptAccountJob", acceptAccountJob);
                        params.put("acceptAccountName", acceptAccountName);
                        params.put("acceptAccountHead", acceptAccountHead);
                        params.put("accountName", UserData.getInstance(context).getString("fullname"));
                        params.put("accountHead", UserData.getInstance(context).getString("headImage"));
                        params.put("accountHeadSex", UserData.getInstance(context).getInt("sex") + "");
                        params.put("accountAge", "0");

                        // Lists the current user first and the recipient second, each with headUrl
                        // and name, and sends them as a JSON array string.
                        List<Map> members= new ArrayList<>();
                        Map<String,String> map1 = new HashMap<>();
                        map1.put("headUrl",UserData.getInstance(context).getString("headImage"));//当前ImIdentity的头像
                        map1.put("name",UserData.getInstance(context).getString("fullname"));//当前ImIdentity的name
                        members.add(map1);
                        Map<String,String> map2 = new HashMap<>();
                        map2.put("headUrl",acceptAccountHead);
                        map2.put("name",acceptAccountName);
                        members.add(map2);
                        params.put("members", JSON.toJSONString(members));

                        params.put("taskTitle", UserData.getInstance(context).getString("fullname")+"的症状描述");
                        params.put("taskDescription", strings[0]);
                        // The uploaded URLs are sent as a JSON array string; this is the string
                        // form that SymptomShowActivity parses from picurls.
                        params.put("picurls", JSON.toJSONString(urls));
                        Map<String, String> params2 = new HashMap<>();
                        params2.put("account", UserData.getInstance(context).getConversationId());//当前用户账号
                        params2.put("acceptAccount", acceptAccount);
                        params2.put("type", "common");

                        params2.put("information", JSON.toJSONString(params));
                        params2.put("operaterInfo", "{\"cs\":\"assistant@service.example\"}");
                        String result2 = HttpUtil.doPost("http://203.0.113.10:8081/taskMvc/task/addTask",params2);
                        Log.e("addDietEvent","c"+result2);

                        // Success means a non-null reply whose "error" key is absent or JSON null.
                        // Any other reply returns false without posting the events.
                        if (result2!=null) {
                            JSONObject jsonObject = new JSONObject(result2);
                            if (jsonObject.isNull("error")) {

                                // The "task" event carries the title, the description, the head
                                // URLs and the picture URLs, and the last two are encoded as JSON
                                // strings.
                                Map<String, String> map3 = new HashMap<>();
                                map3.put("taskTitle", UserData.getInstance(context).getString("fullname")+"的症状描述");
                                map3.put("taskDescription", strings[0]);
                                List<String> headUrls = new ArrayList<>();
                                headUrls.add(UserData.getInstance(context).getString("headImage"));
                                headUrls.add(acceptAccountHead);
                                map3.put("headUrls", JSON.toJSONString(headUrls));
                                headUrls.add(UserData.getInstance(context).getString("headImage"));
                                headUrls.add(acceptAccountHead);
                                map3.put("picurls", JSON.toJSONString(urls));
                                SentMsgEvent sentMsgEvent = new SentMsgEvent(UserData.getInstance(context).getConversationId(), "task", JSON.toJSONString(map3));
                                EventBus.getDefault().post(sentMsgEvent);


                                // The second event, "doctor_join", describes the expert from the
                                // extras and goes to the same conversation id.
                                Map<String, String> map = new HashMap<>();
                                map.put("expertNo", expertNo);
                                map.put("fullname", acceptAccountName);
                                map.put("job", acceptAccountJob);
                                map.put("url", acceptAccountHead);
                                map.put("hospital", acceptAccountHospital);
                                SentMsgEvent sentMsgEvent1 = new SentMsgEvent(UserData.getInstance(context).getConversationId(), "doctor_join", JSON.toJSONString(map));
                                EventBus.getDefault().post(sentMsgEvent1);
                                return true;

                            }
                        }

                    }

                }


            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("addDietEvent", "失败");
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            // Shows the loading dialog that onPostExecute dismisses on both outcomes.
            ShowLoadWindowUtil.showLoadDialog(0.4f,context,false,"正在上传");

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
           // Dismissed first so that the dialog closes whether the publish worked or not.
           ShowLoadWindowUtil.dismiss();
            if (aBoolean){
                T.show(context,"请求成功");
                // On success, HomeActivity opens at tabIndex 3 and this screen finishes. On
                // failure the screen stays open, so a retry reuses the same text and images.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tabIndex",3);
                startActivity(intent);
                finish();
            }else{
                T.show(context,"请求失败，请重试");
            }

        }
    }

    public String listToBucketString(List stringList) {
        // Returns null for a null list and an empty string for an empty list.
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
     * Uploads one file through App.oss and returns its presigned public URL, or null if any
     * exception is thrown. It blocks on the network, so MyTask calls it from its background
     * thread.
     */
    String upload(File file) {
        String url = null;
        try {
            // 构造上传请求
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            // The key is a random UUID plus the extension after the last dot. For example,
            // "IMG_01.jpg" gives "<uuid>.jpg", and a name without a dot gives just the UUID, so
            // files with equal names get distinct keys.
            String objectKey = UUID.randomUUID().toString() + (dot >= 0 ? fileName.substring(dot) : "");
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, file.getAbsolutePath());
            PutObjectResult result = App.oss.putObject(put);
            // url is set only after putObject returns, so a failed put leaves it null, and a
            // failure while presigning also yields null.
            url = App.oss.presignPublicObjectURL(bucketName, objectKey);
            Log.e("zipUpload", "上传成功" + result.getETag());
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
        return url;
    }

    /**
     * Shows one tile per pathList entry and builds a new 80dp square ImageView on every call
     * instead of reusing convertView. A non-null path is loaded from the local file and
     * centre-cropped; the null entry shows the add icon on grey.
     */
    public class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public String getItem(int i) {
            return pathList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every id is 0; the grid's click listener works by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            int wh = DimenUtil.dp2px(80);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(wh, wh);
            imageView.setLayoutParams(layoutParams);
            if (getItem(position) != null) {
                ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.ic_add_photo);
                imageView.setBackgroundColor(Color.parseColor("#E0E0E0"));
            }
            return imageView;
        }
    }
}
