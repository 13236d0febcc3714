package app.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter that keeps the page fragments it has created, by position, so that the page on
 * screen can be looked up. clearCache() forgets them once the pages stand for another list.
 */
public abstract class CacheableFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> cachedFragments = new SparseArray<>();

    /**
     * -1 means no page shown since creation or the last clearCache.
     */
    private int currentPosition = -1;

    public CacheableFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Caches whatever super returns, whether the fragment is new or already held.
        cachedFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Destroyed pages leave the cache, so it holds only live fragments.
        cachedFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Re-caching here brings back the page on screen after clearCache, since that page is not
        // instantiated again.
        currentPosition = position;
        cachedFragments.put(position, (Fragment) object);
    }

    /**
     * The fragment of the page on screen, or null before the pager has shown a page (or after
     * clearCache() until it shows one again).
     */
    @Nullable
    public Fragment getCurrentFragment() {
        // Null also when the page at the current position has been destroyed.
        return currentPosition < 0 ? null : cachedFragments.get(currentPosition);
    }

    public void clearCache() {
        cachedFragments.clear();
        currentPosition = -1;
    }
}
