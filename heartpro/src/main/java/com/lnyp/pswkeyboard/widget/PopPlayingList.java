package com.lnyp.pswkeyboard.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表：点一项就播放它
 */
public class PopPlayingList extends PopupWindow {

    public interface CallBack {
        void toPlay(SpecialColumnDetails.SpecialColumnResource specialColumnResource);
    }

    public PopPlayingList(Activity context, final List<SpecialColumnDetails.SpecialColumnResource> list, final CallBack callBack) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_playing_list, null);
        ListView list_view = (ListView) view.findViewById(R.id.list_view);
        List<String> names = new ArrayList<String>();
        for (SpecialColumnDetails.SpecialColumnResource r : list) {
            names.add(r.name);
        }
        list_view.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dismiss();
                callBack.toPlay(list.get(position));
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        setFocusable(true);
    }
}
