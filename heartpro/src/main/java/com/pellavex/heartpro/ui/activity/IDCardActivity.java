/*
 * Collects the two photos of an ID card beside name and number inputs. Tapping either image opens
 * a choice between the in-app camera and the media picker. Each choice is started for result with
 * its own request code: 88 and 200 for iv_idcard_z, 888 and 2000 for iv_idcard_f. onActivityResult
 * maps the code back to its image, stores the file path in path_z or path_f, and shows it through
 * ImageLoader.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;

public class IDCardActivity extends BaseActivity {
    @BindView(R.id.iv_idcard_f)
    ImageView iv_idcard_f;
    @BindView(R.id.iv_idcard_z)
    ImageView iv_idcard_z;
    @BindView(R.id.et_fullname)
    EditText et_fullname;
    @BindView(R.id.et_idcard)
    EditText et_idcard;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_idcard;
    }

    @Override
    public String getPageName() {
        return "拍摄照片";
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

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
    protected void initViewsAndEvents() {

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

    @OnClick({R.id.bt_finish, R.id.iv_idcard_z, R.id.iv_idcard_f})
    @Override
    public void onClick(View v) {
        // The two image cases build the same two-item dialog and differ only in request codes, and
        // those codes are how onActivityResult knows which side a photo belongs to.
        switch (v.getId()){
            case R.id.iv_idcard_f:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index: 0 for the first item, which opens
                        // CameraViewActivity, and 1 for the second, which opens PickerActivity.
                        switch (which) {
                            case 0:
                                Intent cameraIntent = new Intent(context, CameraViewActivity.class);
                                startActivityForResult(cameraIntent, 888);
                                break;
                            case 1:
                                Intent photoIntent = new Intent(context, PickerActivity.class);
                                // The picker gets a select mode, the maxSize limit and a select
                                // count of 1, so only a single image is requested.
                                photoIntent.putExtra("select_mode", 100);
                                long maxSize = 18874368L;
                                photoIntent.putExtra("max_select_size", maxSize);
                                photoIntent.putExtra("max_select_count", 1);
                                startActivityForResult(photoIntent, 2000);
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.show();
                break;
            case R.id.iv_idcard_z:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                builder2.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent cameraIntent = new Intent(context, CameraViewActivity.class);
                                startActivityForResult(cameraIntent, 88);
                                break;
                            case 1:
                                Intent photoIntent = new Intent(context, PickerActivity.class);
                                photoIntent.putExtra("select_mode", 100);
                                long maxSize = 18874368L;
                                photoIntent.putExtra("max_select_size", maxSize);
                                photoIntent.putExtra("max_select_count", 1);
                                startActivityForResult(photoIntent, 200);
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder2.show();
                break;
            default:
                break;
        }
    }

    /**
     * The last chosen path for each side; each stays null until a matching result arrives and is
     * overwritten by every new pick.
     */
    String path_f;
    String path_z;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result counts only with result code 88, and the picker result only with
        // 19901026; any other code, such as a cancel, leaves the path and image unchanged.
        if (requestCode == 88 && resultCode == 88) {
            path_z = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + path_z, iv_idcard_z);
        } else if (requestCode == 200 && resultCode == 19901026) {
            // The picker returns a list, so with one item the loop runs once, and with several
            // items the last one wins.
            ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
            for (Media media : select) {
                path_z = media.path;
                ImageLoader.getInstance().displayImage("file://" + path_z, iv_idcard_z);
            }
        }
        // This is a separate if rather than an else-if; because the four request codes are
        // distinct, at most one branch across both blocks matches.
        if (requestCode == 888 && resultCode == 88) {
            path_f = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + path_f, iv_idcard_f);
        } else if (requestCode == 2000 && resultCode == 19901026) {
            ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
            for (Media media : select) {
                path_f = media.path;
                ImageLoader.getInstance().displayImage("file://" + path_f, iv_idcard_f);
            }
        }
    }
}
