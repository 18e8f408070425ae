/*
 * Supplies pager pages from a list of fragments held by the adapter. setFragments replaces that
 * list by copying, and getItem and getCount read from it.
 */
package app.book.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    // Returns the fragment shown on the given page.
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Replaces the pages by copying the given list; this method makes no notifyDataSetChanged call
     * of its own.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
