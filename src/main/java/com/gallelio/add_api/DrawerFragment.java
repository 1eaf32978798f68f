/*
 * Shows a book's table of contents and its highlight notes as two swipeable tabs under a header
 * with the book's cover, name and author. onActivityCreated first binds the widgets through the
 * host activity. It then copies the book fields from the fragment arguments into instance fields,
 * and only after that builds the header, tabs and pages from them. initDatas therefore needs both
 * earlier steps to have run.
 */
package com.gallelio.add_api;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallelio.Config;
import com.gallelio.R;
import com.gallelio.adapter.CustomPagerAdapter;
import com.gallelio.fragments.ContentsFragment;
import com.gallelio.fragments.HighlightListFragment;

import java.util.ArrayList;
import java.util.List;

public class DrawerFragment extends Fragment {
    /**
     * Parallel to mFragmentList: the title at index i labels the page at index i, so both lists
     * must be filled in the same order (contents first, notes second).
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Chapter to mark in the contents page; it comes from a Bundle int, so it is 0 when the
     * argument is absent.
     */
    private int mSelectedChapterPosition;
    private String mBookPath;
    private String mBookTitle;
    private String mBid;
    private String mBookImg;
    private ImageView book_icon;
    private TextView tvBook;
    private TextView tvBookAuthor;
    private String mBookName;
    private String mBookAuthor;
    private boolean mIsNightMode;

    /**
     * Only stores the values; nothing on screen changes until initDatas reads these fields.
     */
    private void setData(String book_title, String file_path, int selectedChapterPosition, String book_id, String bookImg, String bookName, String bookAuthor) {
        mBookTitle = book_title;
        mBookPath = file_path;
        mSelectedChapterPosition = selectedChapterPosition;
        mBid = book_id;
        mBookImg = bookImg;
        mBookName = bookName;
        mBookAuthor = bookAuthor;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //铺上view
        return inflater.inflate(R.layout.frag_content_highlight, container, false);
    }

    /**
     * By this point the fragment's inflated view is attached to the activity, which is why
     * initViews can find it through the activity's findViewById.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化控件
        initViews();

        //添加阅读文件
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        // Without arguments the views are bound but no tabs, header text or pages are created.
        if (bundle != null) {
            String book_title = bundle.getString("book_title");
            String file_path = bundle.getString("book_file_path");
            // getInt returns 0 for a missing key, so a missing position opens the first chapter
            // rather than failing.
            int selectedChapterPosition = bundle.getInt("selected_chapter_position");
            String book_id = bundle.getString("book_id");
            String bookImg = bundle.getString("book_img");
            String bookName = bundle.getString("book_name");
            String bookAuthor = bundle.getString("book_author");
            setData(book_title, file_path, selectedChapterPosition, book_id, bookImg, bookName, bookAuthor);
            //初始化数据
            initDatas();
        }
    }

    private void initDatas() {
        // Read into a field here; nothing else in this fragment uses it.
        mIsNightMode = Config.getConfig().isNightMode();
        mTitleList.add("目录");
        mTitleList.add("笔记");

        // Fixed mode spreads the two tabs evenly across the width instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));

        //添加分割线
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        // The cast relies on the TabLayout's first child being the LinearLayout that holds the tab
        // views; dividers are drawn only between tabs, not at the ends.
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.layout_divider_vertical));

        //设置书籍作者\书\封面
        tvBookAuthor.setText("作者: " + mBookAuthor);
        // String concatenation prints "null" when the book_name argument was missing.
        tvBook.setText("书名: " + mBookName);
        // Caches the cover on disk, scales it to fit the ImageView, shows the book_holder image if
        // loading fails, and fades it in when it arrives.
        Glide.with(this).load(mBookImg).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().error(R.drawable.book_holder).crossFade().into(book_icon);


        //初始化2个页面及适配器
        mFragmentList.add(ContentsFragment.newInstance(mBookPath, mSelectedChapterPosition));
        // Added second so it lines up with the "笔记" title at index 1.
        mFragmentList.add(HighlightListFragment.newInstance(mBookTitle, mBid));
        CustomPagerAdapter mAdapter = new CustomPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
        mViewPager.setAdapter(mAdapter);
        // Links tab taps and page swipes so that each one follows the other.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Each lookup returns null if the activity layout lacks the id, and initDatas would then fail
     * when it first uses that widget.
     */
    private void initViews() {
        book_icon = (ImageView) this.getActivity().findViewById(R.id.book_icon);
        tvBook = (TextView) this.getActivity().findViewById(R.id.tv_book);
        tvBookAuthor = (TextView) this.getActivity().findViewById(R.id.tvBookAuthor);
        mViewPager = (ViewPager) getActivity().findViewById(R.id.vp_view);
        mTabLayout = (TabLayout) getActivity().findViewById(R.id.tabs);
    }
}
