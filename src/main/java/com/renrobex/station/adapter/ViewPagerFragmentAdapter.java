/*
 * Serves a fixed list of fragments to a ViewPager by position, and takes the page count from the
 * list size.
 */
package com.renrobex.station.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrobex.station.base.BaseFragment;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    //Fragment列表
    private List<BaseFragment> fragments;

    /**
     * 构造方法
     *
     * @param fm        FragmentManager
     * @param fragments Fragment列表
     */
    public ViewPagerFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is kept by reference, so later changes to it show in getCount and getItem; it
        // must not be null.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
