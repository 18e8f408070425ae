/*
 * Feeds a fixed list of fragments to a ViewPager: each page position indexes straight into the
 * list and the page count is its size, so the list must not be null.
 */
package app.shelf.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.mvp.BaseFragment;

import java.util.List;

/**
 * 内容：书架ViewPager Adapter分页
 */

public class BookPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public BookPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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
