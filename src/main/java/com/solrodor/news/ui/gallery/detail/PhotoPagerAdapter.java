/*
 * Gives the photo pager one PhotoDetailFragment per photo, in list order. The list is held by
 * reference, so the count and the items follow the caller's list.
 */
package com.solrodor.news.ui.gallery.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltevio.model.ImageContentType;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PhotoPagerAdapter extends FragmentPagerAdapter {
  private final List<ImageContentType> photos;

  public PhotoPagerAdapter(FragmentManager fragmentManager, List<ImageContentType> photos) {
    super(fragmentManager);
    this.photos = photos;
  }

  @Override
  public int getCount() {
    return photos.size();
  }

  @Override
  public Fragment getItem(int position) {
    // Valid positions run from 0 to getCount() - 1.
    ImageContentType item = photos.get(position);
    return PhotoDetailFragment.newInstance(item);
  }
}
