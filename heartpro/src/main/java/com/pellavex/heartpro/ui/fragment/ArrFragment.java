/*
 * Draws a bar chart of abnormality counts. Each ArrEntity from the arguments becomes one inflated
 * column with its count, a label from Util.cheroCodeCN, and a yellow bar sized against a gray
 * track once layout is known. newInstance packs the list and phone into arguments, onCreate reads
 * them back, and initViewsAndEvents builds the columns into ll_root, so the list must be present
 * by then. Tapping a column with a nonzero count opens AbnormalPartActivity with that code and the
 * phone. The row is padded with empty views to at least five equal columns.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellavex.heartpro.bean.HttpEntity.ArrEntity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.ui.activity.AbnormalPartActivity;
import com.pellavex.heartpro.ui.adapter.ArrAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;

/**
 * 异常类型柱状图，每列显示一种异常的次数
 */
public class ArrFragment extends BaseFragment {
    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    String type;
    ArrayList<ArrEntity> datas;
    String knowledgeType;
    String phone;
    ArrAdapter mAdapter;

    public ArrFragment() {
    }

    public static ArrFragment newInstance(ArrayList<ArrEntity> datas, String phone) {
        ArrFragment fragment = new ArrFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("datas", datas);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // datas must be non-null before initViewsAndEvents iterates it; newInstance always
            // sets arguments, so building through it meets that rule.
            datas = getArguments().getParcelableArrayList("datas");
            phone = getArguments().getString("phone");
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Clearing first keeps a rebuild from stacking new columns beside earlier ones.
        ll_root.removeAllViews();

        for (final ArrEntity arrEntity : datas) {
            // Inflating with a null parent ignores the item root's own layout params, so the
            // weighted params given at addView decide the column size.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_arr_column, null);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            TextView tv_arr = (TextView) convertView.findViewById(R.id.tv_arr);
            final View v_yellow = convertView.findViewById(R.id.v_yellow);
            final View v_gray = convertView.findViewById(R.id.v_gray);

            // Only nonzero counts are tinted; a zero keeps the layout's default text color.
            if (arrEntity.num > 0) {
                tv_num.setTextColor(Color.parseColor("#f5a958"));
            }

            tv_num.setText("" + arrEntity.num);
            tv_arr.setText("" + Util.cheroCodeCN(arrEntity.arr));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zero-count columns ignore taps, so the detail page opens only for codes that
                    // occurred.
                    if (arrEntity.num > 0) {
                        Intent intent = new Intent(context, AbnormalPartActivity.class);
                        intent.putExtra("arr", arrEntity.arr);
                        intent.putExtra("phone", phone);
                        context.startActivity(intent);
                    }
                }
            });

            // Weight 1 shares the row width equally among all children, including the blank
            // padding views added after the loop.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            ll_root.addView(convertView, params);

            // 布局完成后按次数设置黄色柱的高度（50次及以上为满）
            ViewTreeObserver vto = v_gray.getViewTreeObserver();
            // The gray track's height is only known after layout, so the yellow bar is sized in a
            // one-shot global layout listener.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first keeps later layout passes from re-running the
                    // sizing.
                    v_gray.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int heightpx = v_gray.getHeight();
                    int yellow_h = 0;

                    if (arrEntity.num > 0) {
                        if (arrEntity.num >= 50) {
                            yellow_h = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            // Linear scale against 50: a 200 px track and a count of 20 give 200 *
                            // 20 / 50 = 80 px.
                            yellow_h = (int) ((double) heightpx * arrEntity.num / 50.0D);
                        }
                        // Counts of 49 and up switch to the full-bar drawable, even though 49
                        // still gives 49/50 of the track height.
                        if (arrEntity.num >= 49) {
                            v_yellow.setBackgroundResource(R.drawable.arr_column_yellow_full);
                        }
                    }

                    // Width is fixed at 30 dp and the bar is anchored to the bottom; a height of 0
                    // hides it when the count is 0 or less.
                    FrameLayout.LayoutParams yellowParams = new FrameLayout.LayoutParams(DimenUtil.dp2px(30), yellow_h, Gravity.BOTTOM);
                    v_yellow.setLayoutParams(yellowParams);
                }
            });
        }

        // Pads to five slots: with two entries, three blank weighted views are added so each
        // column keeps a fifth of the width; five or more entries add nothing.
        for (int i = ll_root.getChildCount(); i < 5; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            ll_root.addView(new View(mContext), params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_arr_column;
    }

    /**
     * 子类重写此方法，返回 true 可在此界面中使用 EventBus
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
