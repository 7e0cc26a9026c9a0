/*
 * Shows a paged emoji picker: a ViewPager holds six GridViews, each filled from one pair of image
 * and name arrays in Expressions, and an IndicatorCirclePoint follows the scroll. Only the first
 * grid is filled at construction. The others get their adapters in onPageSelected, and each later
 * selection rebuilds that page's adapter. Tapping a cell either calls OnDeleteClickListener for
 * the array's final index, or inserts the image's name into the EditText given by setEditText,
 * wrapped in an ImageSpan so the image shows in place of the text. setEditText must be called
 * before any image is tapped.
 */
package com.pellavex.heartpro.core.widgets.expression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.pellavex.heartpro.ui.indicator.IndicatorCirclePoint;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionView extends LinearLayout {

	private IndicatorCirclePoint icPoint;
	private ViewPager viewPager;
	private EditText msgEditText;
	/**
	 * Called when the tapped cell's position equals the last index of its images array; when it is
	 * null, that tap does nothing.
	 */
	private OnDeleteClickListener listener;
	private boolean isGif = false;
	/**
	 * Length of the first name in expressionImageNames, set at the end of init; it stays 0 when
	 * that array is null or empty.
	 */
	private int expressionNameLength = 0;
	private int mPageCount = 0;
	private Integer[] expressionImages;
	private String[] expressionImageNames;
	private Integer[] expressionImages1;
	private String[] expressionImageNames1;
	private Integer[] expressionImages2;
	private String[] expressionImageNames2;
	private Integer[] expressionImages3;
	private String[] expressionImageNames3;
	private Integer[] expressionImages4;
	private String[] expressionImageNames4;
	private Integer[] expressionImages5;
	private String[] expressionImageNames5;
	private LinearLayout page_select_gif;
	private GridView gView1, gView2, gView3, gView4, gView5, gView6;
	/**
	 * Pages of the ViewPager in order; the adapter adds, returns and removes these same instances,
	 * so a destroyed page is never rebuilt, only re-added.
	 */
	private ArrayList<GridView> grids;
	private Handler handler;
	private ExpressionListener expressionListener;

	public interface OnDeleteClickListener {
		void onDeleteClick();
	}

	public void setOnDeleteClickListener(OnDeleteClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The target for inserted images; the grid click handler reads it on every image tap, so it
	 * must be set before the first one.
	 */
	public void setEditText(EditText msgEditText) {
		this.msgEditText = msgEditText;
	}

	public void setHandler(Handler mhandler) {
		this.handler = mhandler;
	}

	public ExpressionView(Context context) {
		super(context);
		init(context);
	}

	public ExpressionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public ExpressionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.expression_view, this);
		// Looked up before initViewPager, which calls setCurrentIndex on it.
		icPoint = (IndicatorCirclePoint) findViewById(R.id.icPoints);
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		expressionImages1 = Expressions.expressionImgs1;
		expressionImageNames1 = Expressions.expressionImgNames1;
		expressionImages2 = Expressions.expressionImgs2;
		expressionImageNames2 = Expressions.expressionImgNames2;
		expressionImages3 = Expressions.expressionImgs3;
		expressionImageNames3 = Expressions.expressionImgNames3;
		expressionImages4 = Expressions.expressionImgs4;
		expressionImageNames4 = Expressions.expressionImgNames4;
		expressionImages5 = Expressions.expressionImgs5;
		expressionImageNames5 = Expressions.expressionImgNames5;
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Runs only after every array is assigned, because it fills the first grid from
		// expressionImages at once and would read a null array otherwise.
		initViewPager();
		if (expressionImageNames != null && expressionImageNames.length > 0) {
			expressionNameLength = expressionImageNames[0].length();
		}
	}

	private void initViewPager() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		grids = new ArrayList<GridView>();
		// Only this grid is populated here; grids 2 to 6 stay empty until their page is selected
		// and GuidePageChangeListener fills them.
		gView1 = (GridView) inflater.inflate(R.layout.expression_grid, null);
		setPage(gView1, expressionImages, expressionImageNames);
		grids.add(gView1);
		gView2 = (GridView) inflater.inflate(R.layout.expression_grid, null);
		grids.add(gView2);
		gView3 = (GridView) inflater.inflate(R.layout.expression_grid, null);
		grids.add(gView3);
		gView4 = (GridView) inflater.inflate(R.layout.expression_grid, null);
		grids.add(gView4);
		gView5 = (GridView) inflater.inflate(R.layout.expression_grid, null);
		grids.add(gView5);
		gView6 = (GridView) inflater.inflate(R.layout.expression_grid, null);
		grids.add(gView6);
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The identity check works because instantiateItem returns the very GridView it
				// added to the pager.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			// The grid is only detached from the pager; it stays in grids and can be added back
			// unchanged.
			@Override
			public void destroyItem(View arg0, int arg1, Object arg2) {
				((ViewPager) arg0).removeView(grids.get(arg1));
			}

			@Override
			public Object instantiateItem(View arg0, int arg1) {
				((ViewPager) arg0).addView(grids.get(arg1));
				return grids.get(arg1);
			}

			@Override
			public void finishUpdate(View arg0) {
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}

			// Returning null means the pager keeps no adapter state across save and restore.
			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void startUpdate(View arg0) {
			}

		};
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Puts the indicator on the first dot to match page 0.
		icPoint.setCurrentIndex(0);
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Passes the left page index and the fraction scrolled toward the next page, e.g. 2
			// and 0.5 when halfway between pages 2 and 3.
			icPoint.setAnimateX(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			// Each selection builds a new SimpleAdapter for that grid, so returning to a page
			// refills it from its arrays; positions above 5 match no case and change nothing.
			switch (position) {
			case 0:
				setPage(gView1, expressionImages, expressionImageNames);
				break;
			case 1:
				setPage(gView2, expressionImages1, expressionImageNames1);
				break;
			case 2:
				setPage(gView3, expressionImages2, expressionImageNames2);
				break;
			case 3:
				setPage(gView4, expressionImages3, expressionImageNames3);
				break;
			case 4:
				setPage(gView5, expressionImages4, expressionImageNames4);
				break;
			case 5:
				setPage(gView6, expressionImages5, expressionImageNames5);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sets with fewer than 21 images show at most their first 9 cells; larger sets show their first 21.
	 * The images and names arrays must line up index for index, since a tapped position indexes
	 * both.
	 */
	private void setPage(GridView gridView, final Integer[] expressionImages, final String[] expressionImageNames) {
		// Each map holds one resource id under "image", which SimpleAdapter binds to the image
		// view of expression_item.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		if (expressionImages.length < 21) {
			for (int i = 0; i < Math.min(9, expressionImages.length); i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("image", expressionImages[i]);
				listItems.add(listItem);
			}
		} else {
			for (int i = 0; i < 21; i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("image", expressionImages[i]);
				listItems.add(listItem);
			}
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(), listItems, R.layout.expression_item, new String[] { "image" },
				new int[] { com.sun.support.R.id.image });

		gridView.setAdapter(simpleAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This compares against the full array length, not the number of cells shown; e.g.
				// when all 21 cells of a 21-image set are shown, cell 20 is the delete cell.
				if (position == expressionImages.length - 1) {
					// 删除最后一项
					if (listener != null) {
						listener.onDeleteClick();
					}
				} else {
					// 将表情名称以图片形式插入输入框
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[position % expressionImages.length]);
					ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
					// The span covers the whole name, so the field's text holds the name while the
					// bitmap is drawn in its place.
					SpannableString spannableString = new SpannableString(expressionImageNames[position]);
					spannableString.setSpan(imageSpan, 0, expressionImageNames[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					Editable et = msgEditText.getText();

					// With no selection, start equals end and the name goes in at the cursor; with
					// a selection from 3 to 7, the four characters are removed first and the name
					// is inserted at 3.
					int curStart = msgEditText.getSelectionStart();
					int curEnd = msgEditText.getSelectionEnd();
					if (curStart != curEnd) {
						et.delete(curStart, curEnd);
					}
					et.insert(curStart, spannableString);
					msgEditText.invalidate();
				}
			}
		});
	}

	public void setNoGif() {
		// expression_view has no GIF selector, so page_select_gif is never set and there is nothing to hide.
		if (page_select_gif != null) {
			page_select_gif.setVisibility(View.GONE);
		}
	}

	public void setGifListener(ExpressionListener expressionListener) {
		this.expressionListener = expressionListener;
	}
}
