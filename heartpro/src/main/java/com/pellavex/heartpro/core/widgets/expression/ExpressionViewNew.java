/*
 * Builds a two-tab picker on one ViewPager of eight pages. Pages 0 to 5 show the common emoji sets
 * from Expressions in seven-column grids, and the pages after them show slices of
 * GifExpressions.images in four-column grids. Pages are built in instantiateItem whenever the
 * pager asks for them. Each grid carries its names array as a tag, which the shared click
 * listeners read to map a tapped position to a name. Page changes switch which indicator is
 * visible and which tab is selected, tapping a tab jumps to that group's first page, and taps
 * reach the caller through OnExpresstionClickListener.
 */
package com.pellavex.heartpro.core.widgets.expression;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.ConvertUtil;
import com.pellavex.heartpro.core.util.Env;
import com.pellavex.heartpro.ui.indicator.IndicatorCirclePoint;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionViewNew extends RelativeLayout {

	private ViewPager viewPager;
	private ImageButton commonTab;
	private ImageButton gifTab;
	private IndicatorCirclePoint indicatorCommon;
	private IndicatorCirclePoint indicatorGif;

	/**
	 * May be null; both item listeners check it on each tap and do nothing when it is unset.
	 */
	private OnExpresstionClickListener expListener;

	public ExpressionViewNew(Context context) {
		super(context);
		init(context);
	}

	public ExpressionViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpressionViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setOnExpresstionClickListener(OnExpresstionClickListener listener) {
		this.expListener = listener;
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.expression_view_new, this);
		commonTab = (ImageButton) findViewById(R.id.tab_common);
		gifTab = (ImageButton) findViewById(R.id.tab_gif);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicatorCommon = (IndicatorCirclePoint) findViewById(R.id.indicator_common);
		indicatorGif = (IndicatorCirclePoint) findViewById(R.id.indicator_gif);

		viewPager.setAdapter(new ExpressionAdapter(context));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 5 is the last common page; e.g. position 7 shows the GIF indicator on
				// dot 1.
				if (position <= 5) {
					indicatorCommon.setVisibility(VISIBLE);
					indicatorGif.setVisibility(GONE);
					indicatorCommon.setCurrentIndex(position);
					commonTab.setSelected(true);
					gifTab.setSelected(false);
				} else {
					indicatorCommon.setVisibility(GONE);
					indicatorGif.setVisibility(VISIBLE);
					indicatorGif.setCurrentIndex(position - 6);
					commonTab.setSelected(false);
					gifTab.setSelected(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The common indicator follows scrolls within pages 0 to 5; at position 5 a
				// non-negative offset, which is a swipe toward the first GIF page, leaves it
				// still.
				if (position < 5 || (position == 5 && positionOffset < 0.f)) {
					indicatorCommon.setAnimateX(position, positionOffset);
				}
				// The GIF indicator moves only from page 6 on, with 6 subtracted so page 6 maps to
				// dot 0; a scroll from page 5 to 6 passes neither check.
				if (position > 6 || (position == 6 && positionOffset > 0.f)) {
					indicatorGif.setAnimateX(position - 6, positionOffset);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Sets the state that onPageSelected would give page 0, here for the starting page.
		indicatorCommon.setVisibility(VISIBLE);
		indicatorGif.setVisibility(GONE);
		commonTab.setSelected(true);
		commonTab.setOnClickListener(listener);
		gifTab.setOnClickListener(listener);
	}

	/**
	 * Shared by both tabs: a tap on the tab that is already selected does nothing, and the jump
	 * skips the animation, after which onPageSelected updates tabs and indicators.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == commonTab && !commonTab.isSelected()) {
				viewPager.setCurrentItem(0, false);
			}
			if (v == gifTab && !gifTab.isSelected()) {
				viewPager.setCurrentItem(6, false);
			}
		}
	};

	private class ExpressionAdapter extends PagerAdapter {

		private Context context;
		/**
		 * Reads the names array that setCommonGrid stored as the grid's tag. The last index is the
		 * delete cell, and every earlier index reports its resource id from Expressions.getImgRes
		 * together with its name. Taps are ignored when the tag is missing or is not a String[].
		 */
		private AdapterView.OnItemClickListener commonItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (expListener != null) {
					Object t = parent.getTag();
					if (t != null && t instanceof String[]) {
						String[] imageNames = (String[]) t;
						if (position >= 0 && position < imageNames.length - 1) {
							expListener.onCommonClick(Expressions.getImgRes(imageNames[position]), imageNames[position]);
						} else if (position == imageNames.length - 1) {
							expListener.onDeleteClick();
						}
					}
				}
			}
		};

		/**
		 * Every cell of a GIF page is an image, so each position inside the tag array reports its
		 * asset path and name, and there is no delete cell.
		 */
		private AdapterView.OnItemClickListener gifItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (expListener != null) {
					Object t = parent.getTag();
					if (t != null && t instanceof String[]) {
						String[] gifNames = (String[]) t;
						if (position >= 0 && position < gifNames.length) {
							expListener.onGifClick(GifExpressions.getImagePath(gifNames[position]), gifNames[position]);
						}
					}
				}
			}
		};

		/**
		 * Loads each GIF into a square image view through ImageLoader, using the asset path from
		 * GifExpressions.getImagePath.
		 */
		private class GifGridAdapter extends BaseAdapter {

			private Context context;
			private int imageSize;
			private String[] gifNames;

			public GifGridAdapter(Context context, String[] gifNames) {
				this.context = context;
				this.gifNames = gifNames;
				// density holds dip2px for 1 dp; e.g. with ScreenWidth 1080 and density 3, integer
				// arithmetic gives (1080 - 60) / 4 - 75 = 180 pixels per side.
				int density = ConvertUtil.dip2px(context, 1);
				imageSize = (Env.ScreenWidth - 20 * density) / 4 - 25 * density;
			}

			@Override
			public int getCount() {
				return gifNames.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh item view is inflated on every call, and convertView is not reused.
				View view = LayoutInflater.from(context).inflate(R.layout.expression_item, null);
				ImageView imageView = (ImageView) view.findViewById(com.sun.support.R.id.image);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
				ImageLoader.getInstance().displayImage(GifExpressions.getImagePath(gifNames[position]), imageView);
				return view;
			}

		}

		public ExpressionAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// 5 + 2 + 1 = 8: six common pages at positions 0 to 5, plus GifExpressions.PAGE_COUNT
			// GIF pages starting at 6.
			return 5 + GifExpressions.PAGE_COUNT + 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View layout = LayoutInflater.from(context).inflate(R.layout.expression_page_layout, null);
			// The layout's root is itself the GridView, so the same object is added and returned,
			// which keeps the identity check in isViewFromObject and the removal in destroyItem
			// consistent.
			GridView gridView = (GridView) layout;
			if (position < 6) {
				gridView.setNumColumns(7);
				switch (position) {
				case 0:
					setCommonGrid(gridView, Expressions.expressionImgs, Expressions.expressionImgNames);
					break;
				case 1:
					setCommonGrid(gridView, Expressions.expressionImgs1, Expressions.expressionImgNames1);
					break;
				case 2:
					setCommonGrid(gridView, Expressions.expressionImgs2, Expressions.expressionImgNames2);
					break;
				case 3:
					setCommonGrid(gridView, Expressions.expressionImgs3, Expressions.expressionImgNames3);
					break;
				case 4:
					setCommonGrid(gridView, Expressions.expressionImgs4, Expressions.expressionImgNames4);
					break;
				case 5:
					setCommonGrid(gridView, Expressions.expressionImgs5, Expressions.expressionImgNames5);
					break;
				}
			} else {
				// Slices the GIF names by page; e.g. with 11 names and 8 per page, page 6 takes
				// indices 0 to 7, and page 7 takes 8 to 10 after e is clamped from 16 to 11.
				int i = position - 6;
				int s = i * GifExpressions.MAX_COUNT_PER_PAGE;
				int e = s + GifExpressions.MAX_COUNT_PER_PAGE;
				if (e > GifExpressions.images.length) {
					e = GifExpressions.images.length;
				}
				String[] gifs = Arrays.copyOfRange(GifExpressions.images, s, e);
				gridView.setNumColumns(4);
				gridView.setAdapter(new GifGridAdapter(context, gifs));
				// The tag carries the same slice the adapter shows, so gifItemClickListener
				// indexes matching names.
				gridView.setTag(gifs);
				gridView.setOnItemClickListener(gifItemClickListener);
			}
			container.addView(layout);
			return gridView;
		}

		/**
		 * Every image in the set gets a cell, so the array's final entry is the cell that
		 * commonItemClickListener treats as delete; the images and names arrays must line up index
		 * for index.
		 */
		private void setCommonGrid(GridView gridView, Integer[] expressionImages, String[] expressionImageNames) {
			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < expressionImages.length; i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("image", expressionImages[i]);
				listItems.add(listItem);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems, R.layout.expression_item, new String[] { "image" }, new int[] {
					com.sun.support.R.id.image });
			gridView.setAdapter(simpleAdapter);
			gridView.setOnItemClickListener(commonItemClickListener);
			gridView.setTag(expressionImageNames);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * Callbacks for picker taps: a common emoji with its resource id and name, the delete cell, or
	 * a GIF with its asset path and name.
	 */
	public interface OnExpresstionClickListener {
		void onCommonClick(int id, String name);

		void onDeleteClick();

		void onGifClick(String path, String name);
	}
}
