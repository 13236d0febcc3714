/*
 * Supplies a view pager with one page per Taco in the held list: default-type entries get a
 * podcast list page and all others a topic page, each built from the entry's key. The list changes
 * only through setTacos, which skips the refresh when the new list equals the current one. When it
 * does refresh, getItemPosition tells the pager to rebuild every page.
 */
package app.topics.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltevio.model.Taco;

import advert.TopicFragment;

import app.mediaview.PodcastListFragment;
import app.pager.CacheableFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TacoPagerAdapter extends CacheableFragmentStatePagerAdapter {

    /**
     * Owned by the adapter; it is filled by copying elements and never replaced, so callers' lists
     * are not kept.
     */
    private List<Taco> tacos = new ArrayList<>();

    public TacoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tacos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tacos.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        Taco taco = tacos.get(position);
        if (taco.isDefaultType()) {
            return PodcastListFragment.newInstance(taco.getKey());
        } else {
            return TopicFragment.newInstance(taco.getKey());
        }
    }

    public Taco getTaco(int position) {
        return tacos.get(position);
    }

    public boolean differs(List<Taco> list) {
        return !this.tacos.equals(list);
    }

    public void setTacos(List<Taco> list) {
        //only refresh if changes have occured
        if (!differs(list)) {
            return;
        }
        // Clearing and then adding copies the elements, so later edits to the caller's list don't
        // reach the pager until setTacos runs again.
        this.tacos.clear();
        this.tacos.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every existing page on
        // notifyDataSetChanged instead of keeping pages at their old positions.
        return POSITION_NONE;
    }

}
