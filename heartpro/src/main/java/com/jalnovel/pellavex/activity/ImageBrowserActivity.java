/*
 * Full-screen zoomable viewer for one image, opened through go with a local path and/or a URL. The
 * image is displayed from the cache, otherwise from the network, and tapping the photo closes the
 * viewer. The share button passes the URL to the app's share helper. The save button copies the
 * image file into Constants.UPLOAD_FILE_DIR_PATH.
 */
package com.jalnovel.pellavex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.kelberos.develop.superclass.ParentActivity;
import com.kelberos.develop.utils.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.app.MyApplication;

import java.io.File;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserActivity extends ParentActivity {

  private static final String PATH = "path";
  private static final String URL = "url";

  private PhotoView imageView;

  /**
   * Either argument may be null. When saving, an existing file at path takes precedence over url.
   */
  public static void go(Context ctx, String path, String url) {
    Intent intent = new Intent(ctx, ImageBrowserActivity.class);
    intent.putExtra(PATH, path);
    intent.putExtra(URL, url);
    ctx.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_image_brower_layout);
    View bt_save = findViewById(R.id.bt_save);
    View bt_share = findViewById(R.id.bt_share);
    imageView = (PhotoView) findViewById(R.id.imageView);
    // Allows pinch zoom up to ten times the fitted size.
    imageView.setMaximumScale(10);
    Intent intent = getIntent();
    final String path = intent.getStringExtra(PATH);
    final String url = intent.getStringExtra(URL);
    PhotoUtils.displayImageCacheElseNetwork(imageView, path, url);
    imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
      @Override public void onPhotoTap(View view, float v, float v2) {
        finish();
      }
    });
    bt_share.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MyApplication.getInstance().showShare(null, "", "", "", url, null);
		}
	});
    bt_save.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 File oldFile,newFile;
			 // Uses the local file when it exists. Otherwise it falls back to the image loader's
			 // disk-cache entry for url, which requires url to be non-null.
			 if(path!=null && new File(path).exists()){
				 oldFile = new File(path);
				 newFile = new File(Constants.UPLOAD_FILE_DIR_PATH+oldFile.getName());
			 }else{
				oldFile = ImageLoader.getInstance().getDiskCache().get(url);
				String filename = url.substring(url.lastIndexOf("/"), url.length());
				if(!filename.contains(".")){
					filename += ".jpg";
				}
				newFile = new File(Constants.UPLOAD_FILE_DIR_PATH+filename);
			}
			 // Nothing is copied, and no toast is shown, when the source is missing or a file with
			 // the target name already exists.
			 if(oldFile!=null && oldFile.exists() && !newFile.exists()){
				try {
					newFile.getParentFile().mkdirs();
					newFile.createNewFile();
					FileUtil.fileChannelCopy(oldFile,newFile);
					toast("图片已保存到"+Constants.UPLOAD_FILE_DIR_PATH);
				} catch (IOException e) {
					e.printStackTrace();
					// Deletes the partly written target so the exists check does not block a later
					// save.
					newFile.delete();
					toast("图片保存失败");
				} 
			 }
		}
	});
  }

}
