package com.pellavex.heartpro.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.SchoolEntity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import java.util.ArrayList;
import java.util.List;

/**
 * 学院的一个分类：列出它的专栏，点击打开
 */
public class SchoolTypeFragment extends BaseFragment {
    SchoolEntity.Group group;

    public static SchoolTypeFragment newInstance(SchoolEntity.Group group) {
        SchoolTypeFragment fragment = new SchoolTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        group = (SchoolEntity.Group) getArguments().getSerializable("group");
        showChildren((ListView) getView().findViewById(R.id.list_view), group.list);
    }

    /**
     * 列出专栏名字，点击打开
     */
    void showChildren(ListView listView, final List<SchoolEntity.Child> children) {
        List<String> names = new ArrayList<String>();
        if (children != null) {
            for (SchoolEntity.Child c : children) {
                names.add(c.name);
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                App.getInstance().readyGoSchool(context, children.get(position));
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_list_view;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public String getPageName() {
        return "学院分类";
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
}
