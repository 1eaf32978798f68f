package com.gallelio.fragments;

import com.gallelio.model.Highlight;
import com.gallelio.model.ReloadData;
import com.squareup.otto.Subscribe;

/**
 * Page of the left/right paging reader: a tap near the left/right edge turns a screen back/forward
 * (at the chapter's top/bottom: the previous/next chapter). Its screen position lives as long as
 * the fragment.
 */
public class HorizontalPageFragment extends PageFragment {

    /**
     * What a page needs from the reader activity.
     */
    public interface FolioPageFragmentCallback {
        String getPageHref(int position);

        String getChapterHtmlContent(int position);

        void hideOrshowToolBar();

        void hideToolBarIfVisible();

        void setPagerToPosition(String href);

        void setLastWebViewPosition(int position);
    }

    /**
     * Kept in memory only; a recreated fragment starts at the top.
     */
    private int mScrollY;

    public static HorizontalPageFragment newInstance(int position, String bookName, String epubBookId, String jwt) {
        HorizontalPageFragment fragment = new HorizontalPageFragment();
        fragment.setArguments(arguments(position, bookName, epubBookId, jwt));
        return fragment;
    }

    @Override
    protected int restoreScroll() {
        return mScrollY;
    }

    @Override
    protected void storeScroll(int scrollY) {
        mScrollY = scrollY;
    }

    @Override
    protected int tapZone(float x, float y, int width, int height) {
        // Left third goes back, right third goes forward, e.g. width 1080: x < 360 back, x > 720
        // forward. y is not used.
        if (x < width / 3f) {
            return -1;
        }
        return x > width * 2 / 3f ? 1 : 0;
    }

    /**
     * Otto event on FolioActivity.BUS: reloads with the current highlights and colours.
     */
    @Subscribe
    public void onReloadData(ReloadData reloadData) {
        loadChapter();
    }

    @Subscribe
    public void onHighlight(Highlight highlight) {
        showHighlight(highlight);
    }
}
