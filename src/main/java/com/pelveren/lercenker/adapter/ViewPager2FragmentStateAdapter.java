/*
 * Feeds a ViewPager2 with file manager fragments from a list given by the caller, one page per
 * list entry. Either an activity or a parent fragment can host it.
 */
package com.pelveren.lercenker.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelveren.lercenker.main.view.FileManagerFragment;

import java.util.List;

public class ViewPager2FragmentStateAdapter extends FragmentStateAdapter {

    private List<FileManagerFragment> fragments;

    public ViewPager2FragmentStateAdapter(@NonNull FragmentActivity fragmentActivity,List<FileManagerFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }
    public ViewPager2FragmentStateAdapter(@NonNull Fragment fragment, List<FileManagerFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already stored in the list rather than creating a new fragment, so
        // each position always maps to the same object.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
