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
 * 学院的全部专栏（所有分类的合在一起）
 */
public class SchoolAllTypeFragment extends BaseFragment {
    SchoolEntity schoolEntity;

    public static SchoolAllTypeFragment newInstance(SchoolEntity schoolEntity) {
        SchoolAllTypeFragment fragment = new SchoolAllTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", schoolEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        schoolEntity = (SchoolEntity) getArguments().getSerializable("model");
        final List<SchoolEntity.Child> children = new ArrayList<SchoolEntity.Child>();
        List<String> names = new ArrayList<String>();
        if (schoolEntity.starbody != null) {
            for (SchoolEntity.Group g : schoolEntity.starbody) {
                if (g.list != null) {
                    for (SchoolEntity.Child c : g.list) {
                        children.add(c);
                        names.add(c.name);
                    }
                }
            }
        }
        ListView listView = (ListView) getView().findViewById(R.id.list_view);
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
        return "学院全部";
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
