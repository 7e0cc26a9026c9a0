package com.pellavex.heartpro.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellavex.heartpro.base.BaseLazyFragment;

import java.util.List;

/**
 * ViewPager 的页面 adapter
 */
public class VPFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<BaseLazyFragment> fragments;

    public VPFragmentAdapter(FragmentManager fm, List<BaseLazyFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
