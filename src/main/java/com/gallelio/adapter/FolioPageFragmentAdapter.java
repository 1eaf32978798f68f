package com.gallelio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gallelio.Config;
import com.gallelio.fragments.HorizontalPageFragment;
import com.gallelio.fragments.VerticalPageFragment;

import java.util.List;

import nl.siegmann.epublib.domain.SpineReference;

/**
 * One page fragment per spine item, of the kind that matches the paging direction (null counts as
 * horizontal).
 */
public class FolioPageFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Only its size is read: one page per spine item.
     */
    private final List<SpineReference> mSpineReferences;
    private final String mBookName;
    private final String mEpubBookId;
    private final boolean mVertical;
    private final String mJwt;

    public FolioPageFragmentAdapter(FragmentManager fm, List<SpineReference> spineReferences, String bookName,
                                    String epubBookId, Config.Direction direction, String jwt) {
        super(fm);
        mSpineReferences = spineReferences;
        mBookName = bookName;
        mEpubBookId = epubBookId;
        // Only VERTICAL selects vertical pages; HORIZONTAL and null give horizontal ones.
        mVertical = direction == Config.Direction.VERTICAL;
        mJwt = jwt;
    }

    @Override
    public Fragment getItem(int position) {
        if (mVertical) {
            return VerticalPageFragment.newInstance(position, mBookName, mEpubBookId, mJwt);
        }
        return HorizontalPageFragment.newInstance(position, mBookName, mEpubBookId, mJwt);
    }

    /**
     * Different ids per direction, so a new adapter for the other direction makes new fragments
     * instead of reusing the old direction's ones.
     */
    @Override
    public long getItemId(int position) {
        // E.g. position 3 gets id 6 when horizontal and 7 when vertical; FragmentPagerAdapter tags
        // its fragments with this id.
        return position * 2L + (mVertical ? 1 : 0);
    }

    @Override
    public int getCount() {
        return mSpineReferences.size();
    }
}
