/*
 * Binds one phone contact into a list row: name, number, an invite label and a head image. When
 * the contact has a search key, the first place it occurs in the name and in the number is drawn
 * in red. Taps go to a listener supplied by the caller, which finds the contact through the row's
 * tag.
 */
package com.pellavex.heartpro.ui.RecyclerItem.PhoneContact;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.jalnovel.pellavex.R;

public class ReclitemContact implements AdapterItem<PhoneContactEntity> {
    Context mContext;
    View.OnClickListener clickListener;
    TextView tv_contact_name;
    TextView tv_contact_number;
    TextView tv_contact_yaoqing;
    ImageView contact_head;

    PhoneContactEntity item;
    /**
     * Kept from bindViews so handleData can attach the current contact to the row.
     */
    View root;

    public ReclitemContact(Context context, View.OnClickListener clickListener) {
        this.mContext = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_contact;
    }

    @Override
    public void bindViews(View root) {
        this.root = root;
        contact_head = (ImageView) root.findViewById(R.id.contact_head);
        tv_contact_name = (TextView) root.findViewById(R.id.contact_name);
        tv_contact_number = (TextView) root.findViewById(R.id.contact_number);
        tv_contact_yaoqing = (TextView) root.findViewById(R.id.contact_yaoqing);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(PhoneContactEntity item, int position) {
        this.item= item;
        // the row's click listener finds its contact in the row's tag
        root.setTag(item);
        if(item!=null){
            String searchKey = item.getSearchKey();
            // Only the first occurrence is colored, because indexOf finds the earliest match. For
            // example, name "Li Wei" with key "Wei" colors characters 3 to 6.
            if(!StringUtils.isEmpty(searchKey)&&item.getContactName().contains(searchKey)){
                int fstart = item.getContactName().indexOf(searchKey);
                int fend = fstart + searchKey.length();
                SpannableStringBuilder style = new SpannableStringBuilder(item.getContactName());
                // SPAN_EXCLUSIVE_INCLUSIVE also colors text later inserted at the span's end.
                style.setSpan(new ForegroundColorSpan(Color.RED),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置textview的文字颜色
                tv_contact_name.setText(style);
            }else{
                tv_contact_name.setText(item.getContactName());
            }

            // Same highlighting as the name, applied to the phone number.
            if(!StringUtils.isEmpty(searchKey)&&item.getPhoneNumber().contains(searchKey)){
                int fstart = item.getPhoneNumber().indexOf(searchKey);
                int fend = fstart + searchKey.length();
                SpannableStringBuilder style = new SpannableStringBuilder(item.getPhoneNumber());
                style.setSpan(new ForegroundColorSpan(Color.RED),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置textview的文字颜色
                tv_contact_number.setText(style);
            }else{
                tv_contact_number.setText(item.getPhoneNumber());
            }

            // A register value of 1 hides the invite label. Any other value shows it.
            if(item.getRegister()==1){
                tv_contact_yaoqing.setVisibility(View.GONE);
            }else{
                tv_contact_yaoqing.setVisibility(View.VISIBLE);
            }

            //设置头像URL
            if(!StringUtils.isEmpty(item.getHeadImageUrl())){
                PicassoImageLoader.loadImage(mContext,item.getHeadImageUrl(),contact_head);
            }else{
                // Contacts without a head image address get the bundled default head.
                contact_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_user_head));
            }
        }

    }

    @Override
    public void setItemClick(Context c, View v) {
        // The same caller-supplied listener is set on every row view.
        v.setOnClickListener(clickListener);
    }
}
