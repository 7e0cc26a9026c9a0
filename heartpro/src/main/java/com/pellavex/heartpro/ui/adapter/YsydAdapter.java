/*
 * Renders a dated timeline of YsydEntity posts in a paging adapter, each row showing a tag, a
 * title, an optional year and day header, and up to four images. getView shows the header only on
 * the first row, or when a row's calendar day differs from the previous row's, so consecutive
 * posts from one day share a single header. The images field is a comma-separated string whose
 * piece count picks one of four image layouts. Tapping an image opens ImagePagerActivity with all
 * of that row's URLs and the tapped position. Rows come from the base class's items field, which
 * the two-argument constructor sets and the one-argument constructor leaves as the base class has
 * it.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.paging.gridview.PagingBaseAdapter;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.bean.HttpEntity.YsydEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

public class YsydAdapter extends PagingBaseAdapter<YsydEntity> {
    /**
     * Used to inflate rows and to start the image viewer.
     */
    private Context context;

    public YsydAdapter(Context context, List<YsydEntity> datas) {
        this.context = context;
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up after the adapter is notified.
        this.items = datas;
    }

    public YsydAdapter(Context context) {
        // Does not touch items; getCount and getItem read whatever list the base class holds.
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes straight from items, which must be set before the list is shown.
        return items.size();
    }

    @Override
    public YsydEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Each view reference is looked up once per inflated view and cached in the holder stored
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ysyd, null);
            holder = new ViewHolder();
            holder.tv_date = (TextView) convertView
                    .findViewById(R.id.tv_date);
            holder.tv_year = (TextView) convertView
                    .findViewById(R.id.tv_year);
            holder.iv_point = (ImageView) convertView
                    .findViewById(R.id.iv_point);
            holder.tv_tag = (TextView) convertView
                    .findViewById(R.id.tv_tag);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
            holder.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
            holder.ll_3 = (LinearLayout) convertView.findViewById(R.id.ll_3);
            holder.ll_4 = (LinearLayout) convertView.findViewById(R.id.ll_4);
            holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            holder.iv_2_1 = (ImageView) convertView.findViewById(R.id.iv_2_1);
            holder.iv_2_2 = (ImageView) convertView.findViewById(R.id.iv_2_2);
            holder.iv_3_1 = (ImageView) convertView.findViewById(R.id.iv_3_1);
            holder.iv_3_2 = (ImageView) convertView.findViewById(R.id.iv_3_2);
            holder.iv_3_3 = (ImageView) convertView.findViewById(R.id.iv_3_3);
            holder.iv_4_1 = (ImageView) convertView.findViewById(R.id.iv_4_1);
            holder.iv_4_2 = (ImageView) convertView.findViewById(R.id.iv_4_2);
            holder.iv_4_3 = (ImageView) convertView.findViewById(R.id.iv_4_3);
            holder.iv_4_4 = (ImageView) convertView.findViewById(R.id.iv_4_4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every optional part is hidden first because views are recycled; without this, a row
        // could keep the header or image block of the row it last showed. Each case below makes
        // visible only the block it fills.
        holder.tv_date.setVisibility(View.INVISIBLE);
        holder.tv_year.setVisibility(View.INVISIBLE);
        holder.iv_point.setVisibility(View.INVISIBLE);
        holder.ll_1.setVisibility(View.GONE);
        holder.ll_2.setVisibility(View.GONE);
        holder.ll_3.setVisibility(View.GONE);
        holder.ll_4.setVisibility(View.GONE);
        final YsydEntity model = getItem(position);
        // Concatenating with "" turns the field into a String; a null tag or title is shown as the
        // text null.
        holder.tv_tag.setText(model.tags + "");
        holder.tv_content.setText(model.title + "");

        // A post with no createTime never gets a header, whatever its position.
        if (model.createTime != null) {

            // Both times are reduced to their day before comparing, so two posts made at different
            // hours of the same day give equal strings, and the second row shows no header.
            if (position - 1 >= 0) {
                YsydEntity model_p = getItem(position - 1);
                // If the previous post has no createTime, no comparison is made and this row gets
                // no header.
                if (model_p.createTime != null) {
                    String p_time = DateUtil.StringToString(model_p.createTime, DateUtil.DateStyle.YYYY_MM_DD);
                    String n_time = DateUtil.StringToString(model.createTime, DateUtil.DateStyle.YYYY_MM_DD);
                    if (!n_time.equals(p_time)) {
                        holder.tv_date.setVisibility(View.VISIBLE);
                        holder.tv_year.setVisibility(View.VISIBLE);
                        holder.iv_point.setVisibility(View.VISIBLE);
                        // Year and month-day are formatted separately from the same createTime
                        // into their own views.
                        holder.tv_year.setText(DateUtil.StringToString(model.createTime, DateUtil.DateStyle.YYYY) + "");
                        holder.tv_date.setText(DateUtil.StringToString(model.createTime, DateUtil.DateStyle.MM_DD_CN) + "");
                    }
                }
            } else {
                // The first row always starts the timeline with a header.
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_year.setVisibility(View.VISIBLE);
                holder.iv_point.setVisibility(View.VISIBLE);
                holder.tv_year.setText(DateUtil.StringToString(model.createTime, DateUtil.DateStyle.YYYY) + "");
                holder.tv_date.setText(DateUtil.StringToString(model.createTime, DateUtil.DateStyle.MM_DD_CN) + "");
            }
        }


        // 图片
        if (model.images != null) {
            // split drops trailing empty pieces. "a,b" gives 2 pieces and the two-image layout, a
            // lone "," gives 0 pieces and no images, and an empty string gives one empty piece,
            // which picks the one-image layout. Five or more pieces match no case, so every image
            // block stays hidden.
            final String[] imgs = model.images.split(",");
            switch (imgs.length) {
                // Nothing to show; the containers stay hidden by the reset above.
                case 0:
                    break;
                case 1:
                    // Single-image layout: only ll_1 is shown and iv_1 is filled.
                    holder.ll_1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgs[0], holder.iv_1);

                    // The viewer gets a one-element list and no image_index, so it opens at
                    // whatever default index it uses.
                    holder.iv_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            // The URL list goes in as a Serializable extra under image_urls; the
                            // same key is used by every layout.
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    // Two-image layout: ll_2 is shown and its two views take pieces 0 and 1 in
                    // order.
                    holder.ll_2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgs[0], holder.iv_2_1);
                    ImageLoader.getInstance().displayImage(imgs[1], holder.iv_2_2);

                    // Tapping the first image sends both URLs and omits image_index, using the
                    // viewer's default start.
                    holder.iv_2_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            urls.add(imgs[1]);
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });

                    holder.iv_2_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            urls.add(imgs[1]);
                            // Index 1 opens the viewer on the second URL, matching the tapped
                            // view.
                            intent.putExtra("image_index", 1);
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    // Three-image layout: pieces 0, 1 and 2 go to iv_3_1, iv_3_2 and iv_3_3.
                    holder.ll_3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgs[0], holder.iv_3_1);
                    ImageLoader.getInstance().displayImage(imgs[1], holder.iv_3_2);
                    ImageLoader.getInstance().displayImage(imgs[2], holder.iv_3_3);

                    // All three views send the full list; only image_index differs, being omitted
                    // for the first view and 1 and 2 for the others.
                    holder.iv_3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            urls.add(imgs[1]);
                            urls.add(imgs[2]);
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });

                    holder.iv_3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            urls.add(imgs[1]);
                            urls.add(imgs[2]);
                            intent.putExtra("image_index", 1);
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });

                    holder.iv_3_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            urls.add(imgs[1]);
                            urls.add(imgs[2]);
                            // Index 2 points at the third URL of the three sent.
                            intent.putExtra("image_index", 2);
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });
                    break;
                case 4:
                    // Four-image layout: pieces 0 to 3 fill iv_4_1 to iv_4_4 in order.
                    holder.ll_4.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgs[0], holder.iv_4_1);
                    ImageLoader.getInstance().displayImage(imgs[1], holder.iv_4_2);
                    ImageLoader.getInstance().displayImage(imgs[2], holder.iv_4_3);
                    ImageLoader.getInstance().displayImage(imgs[3], holder.iv_4_4);

                    // The first of the four views omits image_index, like the first view of the
                    // other layouts.
                    holder.iv_4_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            urls.add(imgs[1]);
                            urls.add(imgs[2]);
                            urls.add(imgs[3]);
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });

                    holder.iv_4_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            urls.add(imgs[1]);
                            urls.add(imgs[2]);
                            urls.add(imgs[3]);
                            // Index 1, the second of the four URLs.
                            intent.putExtra("image_index", 1);
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });

                    holder.iv_4_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            urls.add(imgs[1]);
                            urls.add(imgs[2]);
                            urls.add(imgs[3]);
                            // Index 2, the third of the four URLs.
                            intent.putExtra("image_index", 2);
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });

                    holder.iv_4_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(imgs[0]);
                            urls.add(imgs[1]);
                            urls.add(imgs[2]);
                            urls.add(imgs[3]);
                            // Index 3, the last of the four URLs.
                            intent.putExtra("image_index", 3);
                            intent.putExtra("image_urls", urls);

                            context.startActivity(intent);
                        }
                    });
                    break;
            }
        }
        return convertView;
    }

    /**
     * ll_1 to ll_4 are the containers for one to four images; iv_n_k is the k-th image view inside
     * container n.
     */
    private class ViewHolder {
        TextView tv_date;
        TextView tv_year;
        ImageView iv_point;
        TextView tv_tag;
        TextView tv_content;

        LinearLayout ll_1;
        LinearLayout ll_2;
        LinearLayout ll_3;
        LinearLayout ll_4;
        ImageView iv_1;
        ImageView iv_2_1;
        ImageView iv_2_2;
        ImageView iv_3_1;
        ImageView iv_3_2;
        ImageView iv_3_3;
        ImageView iv_4_1;
        ImageView iv_4_2;
        ImageView iv_4_3;
        ImageView iv_4_4;
    }
}
