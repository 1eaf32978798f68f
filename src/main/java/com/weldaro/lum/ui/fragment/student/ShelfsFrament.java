/*
 * Shows one bookshelf tab as a three-column grid of sections, where header rows are followed by
 * book cells, loaded over HTTP with the stored jwt sent in the AUTHORIZATION header. The tab's
 * arguments choose the mode. Shelf type "0" shows all tags through getAllBooks and getBannerData
 * and fills mAllTotalData. Any other value pages through one tag with getOtherBooks and fills
 * mTotalData. initView reads the arguments, builds the adapter over the matching list and wires
 * refresh and load-more; initData then starts the first load through that listener. Taps either
 * post a tab-switch event or open a book's detail screen, and a matching clickToloadDataEvevt
 * reloads the tab from page 1.
 */
package com.weldaro.lum.ui.fragment.student;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldaro.lum.R;
import com.weldaro.lum.adapter.SectionAdapter;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.Book;
import com.weldaro.lum.bean.GoDestinationpageEvent;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.MySection;
import com.weldaro.lum.bean.ServerAllBookBean;
import com.weldaro.lum.bean.ServerNewsBean;
import com.weldaro.lum.bean.ServerTagBookBean;
import com.weldaro.lum.bean.clickToloadDataEvevt;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.shelf_banner.holder.MZViewHolder;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.DynamicTimeFormat;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields below hold the tab's arguments, its paging state and the section lists that the
 * request callbacks fill and that the adapter and click handler read.
 */
@BindEventBus
public class ShelfsFrament extends BaseLazyFragment implements View.OnClickListener{
    /**
     * Bound by ButterKnife from the fragment layout; it shows the section grid and, through
     * showEmpty and showError, the empty and error states.
     */
    @BindView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;
    /**
     * Bound from the layout; it runs both the refresh spinner and the load-more footer, so each
     * request callback must finish the one that was started.
     */
    @BindView(R.id.smartLayout)
    RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    /**
     * Rebuilt on each successful banner response; entry i here and entry i in bannerurls_linked
     * come from the same banner item.
     */
    private List<String> bannerurls = null;
    private List<String> bannerurls_linked = null;
    /**
     * The sections built from the latest response, before they are copied into the adapter's
     * backing list.
     */
    private List<MySection> mData;
    /**
     * This is the backing list of the adapter on shelf "0". A load replaces its sections.
     */
    private List<MySection> mAllTotalData = new ArrayList<>();
    /**
     * This is the backing list of the adapter on tag shelves. Later pages are appended here; page
     * 1 replaces it.
     */
    private List<MySection> mTotalData = new ArrayList<>();
    /**
     * Position of this tab among shelfnames; it names the header of tag-shelf pages and decides
     * which tab a reload event is for.
     */
    int index;
    /**
     * The tab's tid from the arguments; "0" selects the all-tags shelf and any other value is sent
     * to the server as the tid.
     */
    String shelftype;
    /**
     * Tab names in tab order; header taps on the all-tags shelf are matched against them to find
     * the tab to switch to.
     */
    List<String> shelfnames;
    /**
     * Read once in initView from preferences, empty if absent, and sent as the AUTHORIZATION
     * header on every request.
     */
    String jwt;
    String migusta;

    /**
     * Built once in showSectionView over mAllTotalData or mTotalData; the callbacks change that
     * list in place and then call notifyDataSetChanged.
     */
    SectionAdapter sectionAdapter;
    /**
     * This is the 1-based page of the tag shelf. It is moved forward before a request and moved
     * back when a later page comes back empty or fails.
     */
    int page;
    /**
     * True while the list is dragged or settling, so that going idle resumes Glide only after a
     * pause.
     */
    boolean sIsScrolling;

    @Override
    protected int setLayoutId() {
        return R.layout.fra_bookshelfs;
    }

    @Override
    protected void initView() {
        page = 1;
        jwt = SPUtils.getString(getContext(), "jwt", "");
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));

        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm",
                Locale.CHINA));

        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // The arguments are needed here: shelftype is dereferenced right after this block.
        if (getArguments() != null) {
            shelfnames = getArguments().getStringArrayList(AppConstant.CHANNEL_LIST);
            index = getArguments().getInt(AppConstant.INDEX);
            shelftype = getArguments().getString(AppConstant.SHELF_TID);
            L.e("\n学生书架--" + "\n" + "index--" + index + "\n" + "shelftype--" + shelftype);
        }
        // The all-tags shelf loads in one request, so it has no load-more.
        if (shelftype.equals("0")) {
            mRefreshLayout.setEnableLoadmore(false);
        }
        // The adapter is built only once shelftype is known, because shelftype picks its backing
        // list.
        showSectionView();

        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is moved before the request so that getOtherBooks sends it; its
                // callbacks move it back on an empty or failed page.
                page++;
                if (!shelftype.equals("0")) {
                    getOtherBooks();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull to refresh starts from page 1 again, which replaces the earlier items.
                page = 1;
                if (shelftype.equals("0")) {
                    // Both requests run side by side; on success only the book request finishes
                    // the refresh.
                    getBannerData();
                    getAllBooks();
                } else {
                    getOtherBooks();
                }
            }
        });

    }

    @Override
    protected void initData() {
        this.page = 1;
        // autoRefresh shows the spinner and calls onRefresh on the listener set in initView, which
        // does the first load.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Fetches the home news; on success both banner lists are rebuilt from the response and stay
     * empty when it has no banner list.
     */
    private void getBannerData() {
        GetRequest<LzyResponse<ServerNewsBean>> request = OkGo.<LzyResponse<ServerNewsBean>>get("https://shelf-api.example/getNews")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("home", "1");
        request.execute(new MyCallback<LzyResponse<ServerNewsBean>>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse<ServerNewsBean>> response) {
                if (response != null) {
                    bannerurls = new ArrayList<>();
                    bannerurls_linked = new ArrayList<>();
                    if (response.body().data.banner != null) {
                        for (int i = 0; i < response.body().data.banner.size(); i++) {
                            bannerurls.add(response.body().data.banner.get(i).bannerUrl);
                            bannerurls_linked.add(response.body().data.banner.get(i).linked);
                        }
                    }

                }
            }

            @Override
            public void onError(Response<LzyResponse<ServerNewsBean>> response) {
                super.onError(response);
                // A failed banner request stops the refresh spinner even if the book request is
                // still running.
                mRefreshLayout.finishRefresh();
                if (response != null) {
                    T.showShort(getContext(), response.getException().getMessage());
                } else {
                    T.showShort(getContext(), "网络请求失败");
                }
            }
        });
    }

    /**
     * Loads the all-tags shelf with up to six books per tag, and on page 1 replaces the section
     * list with one header plus its books for each tag.
     */
    private void getAllBooks() {
        GetRequest<LzyResponse<ServerAllBookBean>> request = OkGo.<LzyResponse<ServerAllBookBean>>get("https://shelf-api.example/books/all")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("per", "6");
        request.execute(new MyCallback<LzyResponse<ServerAllBookBean>>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse<ServerAllBookBean>> response) {
                if (response != null) {
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                        // Pull-to-refresh is switched off after the first answer; later reloads of
                        // this tab come through onMessage.
                        mRefreshLayout.setEnableRefresh(false);
                        if (response.body().data.selections != null && response.body().data.selections.size() > 0) {
                            if (shelftype.equals("0")) {
                                mData = getAllBookSampleData(response);
                                // The list is cleared and refilled rather than replaced, because
                                // the adapter holds this exact list instance.
                                mAllTotalData.clear();
                                mAllTotalData.addAll(mData);
                                sectionAdapter.notifyDataSetChanged();
                            } else {
                                sectionAdapter.removeAllHeaderView();
                            }
                        } else {
                            // With no tags, the earlier sections stay in the list and the empty
                            // view is shown.
                            mRecyclerView.showEmpty();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<ServerAllBookBean>> response) {
                super.onError(response);
                mRefreshLayout.finishRefresh();
                // A failed load shows the error view and stops the spinner, and the list keeps
                // what it had.
                mRecyclerView.showError();
                if (response != null) {
                    T.showShort(getContext(), response.getException().getMessage());
                } else {
                    T.showShort(getContext(), "网络请求失败");
                }
            }
        });
    }

    /**
     * Loads one page of fifteen books for the tag in shelftype at the current page; page 1
     * replaces the sections and any later page is appended.
     */
    private void getOtherBooks() {
        GetRequest<LzyResponse<ServerTagBookBean>> request = OkGo.<LzyResponse<ServerTagBookBean>>get("https://shelf-api.example/books")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("per", "15")
                .params("page", page)
                .params("tid", shelftype);
        request.execute(new MyCallback<LzyResponse<ServerTagBookBean>>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse<ServerTagBookBean>> response) {
                if (response != null) {
                    if (page > 1) {
                        // A later page came from load-more, so the load-more footer is the one to
                        // finish.
                        mRefreshLayout.finishLoadmore();
                        if (response.body().data.books != null && response.body().data.books.size() > 0) {
                            if (!shelftype.equals("0")) {
                                mData = getSampleData(response, index);
                                // Each appended page begins with its own header row, since
                                // getSampleData always puts one first.
                                mTotalData.addAll(mData);
                                sectionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page marks the end, and stepping back keeps page on
                            // the last page with data: if page 3 is empty, page goes back to 2 and
                            // the next load-more asks for 3 again.
                            page--;
                            T.showShort(getContext(), "数据全部加载完毕");
                        }
                    } else {
                        mRefreshLayout.finishRefresh();
                        // As on the all-tags shelf, pull-to-refresh is off after the first answer.
                        mRefreshLayout.setEnableRefresh(false);
                        if (response.body().data.books != null && response.body().data.books.size() > 0) {
                            if (!shelftype.equals("0")) {
                                mData = getSampleData(response, index);
                                // Cleared and refilled in place, which keeps the instance the
                                // adapter was built with.
                                mTotalData.clear();
                                mTotalData.addAll(mData);
                                sectionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mRecyclerView.showEmpty();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<ServerTagBookBean>> response) {
                super.onError(response);
                if (response != null) {
                    T.showShort(getContext(), response.getException().getMessage());
                } else {
                    T.showShort(getContext(), "网络请求失败");
                }
                // The spinner that is finished must match the one that was started: load-more
                // beyond page 1, refresh on page 1. A failed later page is asked for again next.
                if (page > 1) {
                    mRefreshLayout.finishLoadmore();
                    page--;
                } else {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }


    private void showSectionView() {

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The click handler below reads the same list the adapter is given, so a click position
        // maps straight to its section.
        if (shelftype.equals("0")) {
            sectionAdapter = new SectionAdapter(getContext(), R.layout.item_tea_section_content, R.layout.def_section_head, mAllTotalData, shelftype);
        } else {
            sectionAdapter = new SectionAdapter(getContext(), R.layout.item_tea_section_content, R.layout.def_section_head, mTotalData, shelftype);
        }
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MySection mySection;
                if (shelftype.equals("0")) {
                    mySection = mAllTotalData.get(position);
                } else {
                    mySection = mTotalData.get(position);
                }
                ItemClick(position, mySection);
            }
        });

        mRecyclerView.setAdapter(sectionAdapter);

    }

    /**
     * On the all-tags shelf a header tap switches tabs and a book tap opens its detail; on a tag
     * shelf only book taps do anything.
     */
    private void ItemClick(int position, MySection mySection) {
        if (shelftype.equals("0")) {
            if (mySection.isHeader) {
                // The header text is looked up in shelfnames; the first equal name wins, and with
                // no match the tap does nothing.
                for (int i = 0; i < shelfnames.size(); i++) {
                    if (mySection.header.equals(shelfnames.get(i))) {
                        goDestinationpage(i, shelfnames.size());
                        L.e("全部" + "--Header---->" + mySection.header + "\n" + "position--->" + i);
                        return;
                    }
                }
            } else {
                L.e("全部" + "--网格---->" + mySection.t.getName() + "\n" + "position--->" + position);
                openBookDetail(position, mySection);
            }
        } else {
            if (mySection.isHeader) {
            } else {
                L.e("other" + "--网格--->" + mySection.t.getName() + "\n" + "position--->" + position);
                openBookDetail(position, mySection);
            }
        }
    }

    private void openBookDetail(int position, MySection mySection) {
        // The book id is stored in preferences under bookId before the detail screen starts, and
        // it is also passed as a string with shelftype and the source "shelf".
        SPUtils.put(mActivity, "bookId", mySection.t.getBid());
        BookDetailActivity.startAction(shelftype, getContext(), mySection.t.getBid()+"", "shelf");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Adds a scroll listener that pauses Glide image requests while the list moves and resumes
     * them when it stops.
     */
    private void scroll2quickly() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Resumes only if a pause came first, so an idle event without prior
                        // scrolling leaves Glide alone.
                        if (sIsScrolling) {
                            Glide.with(getContext()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    // 当手指滚动时
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    // 当惯性滑动时
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        Glide.with(getContext()).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Returns the display height in pixels from the context's resources.
     */
    private int getScreenH(Context aty) {
        DisplayMetrics dm = aty.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Flattens the response into sections: each selection gives one header with its tag name, then
     * one cell per book. Two tags with 2 and 3 books give 7 entries: a header, 2 books, a header,
     * 3 books.
     */
    public List<MySection> getAllBookSampleData(Response<LzyResponse<ServerAllBookBean>> response) {
        List<String> tagTids = new ArrayList<>();
        List<String> tagNames = new ArrayList<>();

        int i;
        for (i = 0; i < response.body().data.selections.size(); i++) {
            tagTids.add(response.body().data.selections.get(i).tid);
            tagNames.add(response.body().data.selections.get(i).tagName);
        }
        List<MySection> list = new ArrayList<>();
        // For any other shelf type the list comes back empty.
        if (shelftype.equals("0")) {
            for (i = 0; i < tagNames.size(); i++) {
                // The header's third argument is true on page 1 and false on later pages.
                if (page > 1) {
                    list.add(new MySection(true, tagNames.get(i), false));
                } else {
                    list.add(new MySection(true, tagNames.get(i), true));
                }
                for (int j = 0; j < response.body().data.selections.get(i).books.size(); j++) {
                    // Each cover URL is a fixed storage prefix followed by book_picture, and the
                    // numeric bid becomes a string.
                    list.add(new MySection(new Book("http://s3.cn-north-1.amazonaws.com.cn/coverbucket" + response.body().data.selections.get(i).books.get(j).book_picture
                            , response.body().data.selections.get(i).books.get(j).bid + ""
                            , response.body().data.selections.get(i).books.get(j).book_name
                            , response.body().data.selections.get(i).books.get(j).haveQues
                            , response.body().data.selections.get(i).books.get(j).author
                            , response.body().data.selections.get(i).books.get(j).canPublish)));
                }
            }
        }

        return list;
    }

    /**
     * Builds one page of a tag shelf: a single header named by shelfnames at index, then one cell
     * per book, so fifteen books give sixteen entries.
     */
    public List<MySection> getSampleData(Response<LzyResponse<ServerTagBookBean>> response, int index) {
        List<String> urls = new ArrayList<>();
        List<String> booknames = new ArrayList<>();
        List<String> bookids = new ArrayList<>();
        List<String> bookHasQues = new ArrayList<>();
        List<String> bookAuthors = new ArrayList<>();
        List<String> canpulish = new ArrayList<>();

        int i;
        // The six lists are filled in step, so position i in each belongs to the same book.
        for (i = 0; i < response.body().data.books.size(); i++) {
            urls.add("http://s3.cn-north-1.amazonaws.com.cn/coverbucket" + response.body().data.books.get(i).book_picture);
            booknames.add(response.body().data.books.get(i).book_name);
            bookids.add(response.body().data.books.get(i).bid + "");
            bookHasQues.add(response.body().data.books.get(i).haveQues);
            bookAuthors.add(response.body().data.books.get(i).author);
            canpulish.add(response.body().data.books.get(i).canPublish);
        }
        List<MySection> list = new ArrayList<>();
        // index must be a valid position in shelfnames, or this throws.
        list.add(new MySection(true, shelfnames.get(index), false));
        for (i = 0; i < urls.size(); i++) {
            list.add(new MySection(new Book(urls.get(i), bookids.get(i), booknames.get(i), bookHasQues.get(i), bookAuthors.get(i), canpulish.get(i))));
        }

        return list;
    }

    /**
     * Posts the target tab position and the tab count to whoever subscribes to
     * GoDestinationpageEvent.
     */
    private void goDestinationpage(int position, int size) {
        EventBus.getDefault().post(new GoDestinationpageEvent("跳标签", size, position));
    }

    /**
     * 接收！
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(clickToloadDataEvevt event) {
        // Runs on the main thread; only the tab whose index matches the event reloads, from page
        // 1, through the same requests as pull-to-refresh.
        if (event != null) {
            L.e("收到消息：【" + event.getMessage() + "】");
            if (index == event.getIndexFragment()) {
                // Any refresh spinner still running is stopped before the reload, since the reload
                // itself never shows it. The reload starts from page 1 again.
                mRefreshLayout.finishRefresh();
                page = 1;
                if (shelftype.equals("0")) {
                    getBannerData();
                    getAllBooks();
                } else {
                    getOtherBooks();
                }
            }

        }
    }

    /**
     * Banner page holder: createView inflates the page and keeps its ImageView, and onBind loads
     * the image URL into that view, so onBind needs createView to have run first on this holder.
     */
    public static class BannerPaddingViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局,为轮播图填充数据
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_padding, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            ImageLoaderUtils.display_banner(context, mImageView, data);

        }
    }
}
