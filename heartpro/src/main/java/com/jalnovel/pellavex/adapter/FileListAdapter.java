/*
 * Binds FileList records into rows that show a label line plus one content widget chosen by the
 * record's type: text for 1, an image for 2, and an audio play button for 3. Tapping the image
 * opens ImageBrowserActivity with the record's content as the "url" extra. Rows are recycled
 * through a ViewHolder stored as the view's tag. getView hides every content widget before showing
 * the one the type selects, so a reused row never keeps the previous record's widget.
 */
package com.jalnovel.pellavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavex.heartpro.base.AudioHelper;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.view.PlayButton;
import com.kelberos.develop.superclass.ParentAdapter;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.activity.ImageBrowserActivity;
import com.jalnovel.pellavex.model.FileList;

import java.util.UUID;

public class FileListAdapter extends ParentAdapter<FileList> {
	public FileListAdapter(Context c) {
		super(c);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public FileList getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view without a tag is treated like a missing one and inflated again, so the
		// else branch only casts a non-null tag.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
		    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, null);
			viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.playBtn = (PlayButton) convertView.findViewById(R.id.playBtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FileList model = items.get(position);
		// The memo is added in parentheses unless it equals the empty string: tag "ECG" with memo
		// "night" reads "ECG(night)", and with memo "" reads just "ECG".
		viewHolder.tv_memo.setText(model.tag+("".equals(model.memo)?"":"("+model.memo+")"));
		viewHolder.tv_content.setVisibility(View.GONE);
		viewHolder.iv_pic.setVisibility(View.GONE);
		viewHolder.playBtn.setVisibility(View.GONE);
		// Any type other than 1, 2 or 3 leaves all three content widgets hidden, so only the label
		// shows.
		if(model.type==1){
			viewHolder.tv_content.setVisibility(View.VISIBLE);
			viewHolder.tv_content.setText(model.content);
		}
		else if(model.type==2){
			viewHolder.iv_pic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(model.content, viewHolder.iv_pic);
			viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageBrowserActivity.class);
					intent.putExtra("url", model.content);
					mContext.startActivity(intent);
				}
			});
		}
		else if(model.type==3){
			viewHolder.playBtn.setVisibility(View.VISIBLE);
			AudioHelper audioHelper = AudioHelper.getInstance();
			viewHolder.playBtn.setAudioHelper(audioHelper);
			// Each bind gives the button a local path built from a new random UUID, together with
			// the record's content.
			viewHolder.playBtn.setPath(PathUtils.getChatFilePath(UUID.randomUUID().toString()), model.content);
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_pic;
		TextView tv_content, tv_memo, tv_time;
		PlayButton playBtn;
	}

	
}
