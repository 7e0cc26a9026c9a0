/*
 * Shows the available targets as check boxes and records the user's picks in a selected list
 * shared with the caller. The last position is an "add" entry that starts AddTagActivity for a
 * result with request code 999. When a box is checked, the listener enforces a limit: at most two
 * fixed targets and at most one custom one. A pick over the limit shows a notice and unchecks the
 * box again. The public edit, datas and selected fields can be reached from outside this class.
 */
package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iss.electrocardiogram.context.AddTagActivity;
import com.iss.electrocardiogram.entitiy.Target;
import com.support.util.common.T;
import com.pellavex.heartpro.ui.activity.HealthTripTargetActivity;
import com.jalnovel.pellavex.R;

import java.util.List;

public class TargetAdapter extends BaseAdapter {

    private Activity context;
    public boolean edit;
    public List<Target> datas;
    /**
     * Shared with the caller, who reads the final choice from it. Targets are added and removed
     * here in place.
     */
    public List<Target> selected;

    public TargetAdapter(Activity context, List<Target> datas, List<Target> selected) {
        this.context = context;
        this.datas = datas;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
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
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_target, null);
            holder = new ViewHolder();
            holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last position is always the add entry, so the last element of datas is never shown
        // as a check box.
        if (position == datas.size() - 1) {
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.check_box.setVisibility(View.GONE);
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddTagActivity.class);
                    // The result for request code 999 is delivered to the hosting Activity's
                    // onActivityResult.
                    context.startActivityForResult(intent, 999);
                }
            });
        } else {
            holder.tv_add.setVisibility(View.GONE);
            holder.check_box.setVisibility(View.VISIBLE);
            final Target target = datas.get(position);

            holder.check_box.setText(target.name);
            //icon
            Drawable drawable = context.getResources().getDrawable(HealthTripTargetActivity.getIcon(target.name));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.check_box.setCompoundDrawables(null, drawable, null, null);

            // The old listener is removed before setChecked. Restoring the state of a recycled
            // view would otherwise fire the previous target's listener and add or remove the wrong
            // item in selected.
            holder.check_box.setOnCheckedChangeListener(null);
            // Checked state is rebuilt from selected on each bind, so a box matches its target
            // after scrolling; contains uses Target's equals.
            holder.check_box.setChecked(selected.contains(target));

            final ViewHolder itemHolder = holder;
            holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        //固定目标最多选两个，自定义限一个
                        if (target.fixed) {
                            // Counts fixed targets already chosen. For example, if A and B are
                            // both fixed and selected, checking fixed C gives fixedNum 2 and C is
                            // refused.
                            int fixedNum = 0;
                            for (Target t : selected) {
                                if (t.fixed) fixedNum++;
                            }
                            if (fixedNum >= 2) {
                                T.showShort(context, "固定目标最多选两个");
                                // Unchecking here fires this listener again with false, which
                                // removes a target that was never added, so selected stays as it
                                // was.
                                itemHolder.check_box.setChecked(false);
                                return;
                            }
                        } else {//自定义
                            // The same count for custom targets, with a limit of one: a second
                            // custom pick finds 1 and is refused.
                            int fixedNum = 0;
                            for (Target t : selected) {
                                if (!t.fixed) fixedNum++;
                            }
                            if (fixedNum >= 1) {
                                T.showShort(context, "自定义目标最多选一个");
                                itemHolder.check_box.setChecked(false);
                                return;
                            }
                        }

                        // A target is added only after the limit checks pass, so selected never
                        // goes over two fixed plus one custom.
                        selected.add(target);
                    } else {
                        selected.remove(target);
                    }
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        CheckBox check_box;
        TextView tv_add;
    }

}
