/*
 * Backs a fixed grid of four chat shortcuts, each drawn as a label with its icon above, and routes
 * taps on them to an ItemClickListener. The constructor installs the adapter's own item click
 * listener on the given GridView, so that grid must be the one this adapter is set on for tapped
 * positions to match the drawn cells.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;

public class ChatMoreGridAdapter extends BaseAdapter {
    private Context context;

    /**
     * 点击监听事件
     */
    private ItemClickListener listener;

    public ChatMoreGridAdapter(Context context, GridView gridView, boolean showTelephone, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getCount() {
        // The count is fixed at 4, so the grid always has four cells and getView is asked only for
        // positions 0 to 3.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // No item objects back the cells; what a cell shows depends only on its position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_chat_more, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
            viewHolder.pic_conver = convertView.findViewById(R.id.pic_conver);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // resId starts at 0 so that a position outside the switch leaves the recycled cell's icon
        // and text as they were.
        int resId = 0;
        String text = "";
        switch (position) {
            case 0:
                resId = R.drawable.ic_jc;
                text = "监测";
                break;
            case 1:
                resId = R.drawable.ic_dsh;
                text = "课程";
                break;
            case 2:
                resId = R.drawable.ic_event;
                text = "日记";
                break;
            case 3:
                resId = R.drawable.ic_fx;
                text = "发现";
                break;
            default:
                break;
        }
        if (resId != 0) {
            // The drawable goes in the TextView's top slot at its intrinsic size, placing the icon
            // above the label.
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            viewHolder.textView.setText(text);
        }
        return convertView;
    }

    /**
     * Maps a tapped position to the numbered listener method, position 0 to onClick1 and so on up
     * to position 7 and onClick8; taps are ignored when no listener was given.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                switch (position) {
                    case 0:
                        listener.onClick1();
                        break;
                    case 1:
                        listener.onClick2();
                        break;
                    case 2:
                        listener.onClick3();
                        break;
                    case 3:
                        listener.onClick4();
                        break;
                    case 4:
                        listener.onClick5();
                        break;
                    case 5:
                        listener.onClick6();
                        break;
                    case 6:
                        listener.onClick7();
                        break;
                    case 7:
                        listener.onClick8();
                        break;
                    default:
                        break;
                }

            }
        }
    };

    class ViewHolder {
        TextView textView;
        View pic_conver;
    }

    /**
     * Each method stands for one grid position in order; implementers must provide all eight, and
     * the first four match the cells getView draws.
     */
    public interface ItemClickListener {
        void onClick1();

        void onClick2();

        void onClick3();

        void onClick4();

        void onClick5();

        void onClick6();

        void onClick7();

        void onClick8();
    }

}
