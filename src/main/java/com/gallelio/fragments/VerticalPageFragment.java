package com.gallelio.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallelio.model.Highlight;
import com.gallelio.model.ReloadData;
import com.squareup.otto.Subscribe;

/**
 * Page of the up/down paging reader: a tap near the top/bottom edge turns a screen back/forward (at
 * the chapter's top/bottom: the previous/next chapter). Each chapter's screen position is kept in
 * preferences (the reader clears them when it starts afresh).
 */
public class VerticalPageFragment extends PageFragment {
    /**
     * One int per chapter is kept here under "scroll_" plus the spine position, so chapters never
     * overwrite each other's scroll.
     */
    private static final String PREFS = "com.gallelio.fragments.VerticalPageFragment.SP_FOLIO_PAGE_FRAGMENT";

    /**
     * What a page needs from the reader activity.
     */
    public interface FolioPageFragmentCallback extends HorizontalPageFragment.FolioPageFragmentCallback {
    }

    public static VerticalPageFragment newInstance(int position, String bookName, String epubBookId, String jwt) {
        VerticalPageFragment fragment = new VerticalPageFragment();
        fragment.setArguments(arguments(position, bookName, epubBookId, jwt));
        return fragment;
    }

    private SharedPreferences prefs() {
        return getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected int restoreScroll() {
        // A chapter with nothing stored opens at its top (0).
        return prefs().getInt("scroll_" + mPosition, 0);
    }

    @Override
    protected void storeScroll(int scrollY) {
        prefs().edit().putInt("scroll_" + mPosition, scrollY).apply();
    }

    /**
     * The top third gives -1 (back) and the bottom third gives 1 (forward), while the middle gives
     * 0. For example, with height 900, y < 300 gives -1, y > 600 gives 1, and both edges, 300 and
     * 600, fall in the middle.
     */
    @Override
    protected int tapZone(float x, float y, int width, int height) {
        if (y < height / 3f) {
            return -1;
        }
        return y > height * 2 / 3f ? 1 : 0;
    }

    @Subscribe
    public void onReloadData(ReloadData reloadData) {
        loadChapter();
    }

    @Subscribe
    public void onHighlight(Highlight highlight) {
        showHighlight(highlight);
    }
}
