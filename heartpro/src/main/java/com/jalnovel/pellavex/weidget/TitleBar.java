/*
 * Custom title bar that inflates a fixed layout into itself and offers setters for the title text
 * and for optional left image, right image and right text buttons. Each button view is looked up
 * and made visible on first use and then cached in a field. The cancel methods hide it, clear its
 * image and listener, and drop the cached field, so the next setter shows it again.
 * setLeftButtonToBackButton turns the left button into one that finishes the given activity.
 */
package com.jalnovel.pellavex.weidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovel.pellavex.R;

public class TitleBar extends RelativeLayout {
	
	public static final int LEFT_BTN_ID = R.id.btn_bar_left;
	public static final int RIGHT_BTN_ID = R.id.btn_bar_right;
	public static final int RIGHT_TXT_BTN_ID = R.id.btn_bar_right_txt;
	private Activity mActivity;
	private ImageButton btn_bar_right;
	private ImageButton btn_bar_left;
	private Button btn_bar_right_txt;
	private TextView tv_bar_title;
	
	
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public TitleBar(Context context) {
		super(context);
		init(context,null);
	}
	
	/**
	 * Inflating with this as the root attaches the layout's views directly to the bar, which is
	 * why the findViewById calls on this find them.
	 */
	private void init(Context context,AttributeSet attrs){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.widget_title_bar, this);
		this.tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
	}
	
	/**
	 * Every constructor runs init first, so tv_bar_title is already set when any setter runs.
	 */
	public void setTitle(String title){
		tv_bar_title.setText(title);
	}
	
	public void setTitle(int resId){
		tv_bar_title.setText(resId);
	}
	
	public void setLeftButton(int resId,OnClickListener l){
		if(this.btn_bar_left == null){
			this.btn_bar_left = (ImageButton)this.findViewById(R.id.btn_bar_left);
			this.btn_bar_left.setVisibility(VISIBLE);
		}
		this.btn_bar_left.setImageResource(resId);
		// A null listener keeps whatever listener was set before rather than clearing it.
		if(l != null){
			this.btn_bar_left.setOnClickListener(l);
		}
	}
	
	public void setRightButton(int resId,OnClickListener l){
		if(this.btn_bar_right == null){
			this.btn_bar_right = (ImageButton)this.findViewById(R.id.btn_bar_right);
			this.btn_bar_right.setVisibility(VISIBLE);
		}
		this.btn_bar_right.setImageResource(resId);
		if(l != null){
			this.btn_bar_right.setOnClickListener(l);
		}
	}
	
	/**
	 * The text button is a separate view from the right image button, so both can be visible at
	 * the same time.
	 */
	public void setRightButton(String txt,OnClickListener l){
		if(this.btn_bar_right_txt == null){
			this.btn_bar_right_txt = (Button)this.findViewById(R.id.btn_bar_right_txt);
			this.btn_bar_right_txt.setVisibility(VISIBLE);
		}
		this.btn_bar_right_txt.setText(txt);
		if(l != null){
			this.btn_bar_right_txt.setOnClickListener(l);
		}
	}
	
	/**
	 * Does nothing if the button was never shown by a setter or was already cancelled; INVISIBLE
	 * keeps its space in the layout.
	 */
	public void cancelLeftButton(){
		if(this.btn_bar_left != null){
			this.btn_bar_left.setVisibility(INVISIBLE);
			this.btn_bar_left.setImageBitmap(null);
			this.btn_bar_left.setOnClickListener(null);
			this.btn_bar_left = null;
		}
	}
	
	/**
	 * Clearing the cached field lets a later setRightButton look the view up and make it visible
	 * again.
	 */
	public void cancelRightButton(){
		if(this.btn_bar_right != null){
			this.btn_bar_right.setVisibility(INVISIBLE);
			this.btn_bar_right.setImageBitmap(null);
			this.btn_bar_right.setOnClickListener(null);
			this.btn_bar_right = null;
		}
	}
	
	public void setLeftButtonToBackButton(Activity activity){
		// The listener reads this field when clicked, so a later call with another activity
		// redirects back clicks to it, and a null activity makes clicks do nothing.
		this.mActivity = activity;
		if(this.btn_bar_left == null){
			this.btn_bar_left = (ImageButton)this.findViewById(R.id.btn_bar_left);
			this.btn_bar_left.setVisibility(VISIBLE);
		}
		this.btn_bar_left.setImageResource(R.drawable.ic_back);
		this.btn_bar_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mActivity != null){
					mActivity.finish();
				}
			}
		});
	}
	
	
}
