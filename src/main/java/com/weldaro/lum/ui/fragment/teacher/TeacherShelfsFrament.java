/*
 * Shows one teacher bookshelf tab as a three-column grid of section headers and book covers, in
 * one of two modes chosen by the tag id stored in its arguments. Tag id "0" is the all-books tab:
 * it loads a banner header and grouped selections through pull-to-refresh only, while any other
 * tag id loads pages of 15 books for that tag, filtered by a level read from SPUtils. Each
 * response is flattened into MySection rows and copied into mAllTotalData or mTotalData, the list
 * the adapter was built on, before notifyDataSetChanged. Tapping a book saves it to SPUtils and
 * opens a bottom menu whose options depend on its question and publish flags, while tapping a
 * header in the all-books tab posts an EventBus event naming the target tab. Incoming EventBus
 * events reload the matching tab or apply a new level.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldaro.lum.R;
import com.weldaro.lum.adapter.SectionAdapter;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.base.ZLAndroidApplication;
import com.weldaro.lum.bean.Book;
import com.weldaro.lum.bean.GoDestinationpageEvent;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.MySection;
import com.weldaro.lum.bean.ServerAllBookBean;
import com.weldaro.lum.bean.ServerNewsBean;
import com.weldaro.lum.bean.ServerTagBookBean;
import com.weldaro.lum.bean.SeverTagsBean;
import com.weldaro.lum.bean.UpdeShelfEvent;
import com.weldaro.lum.bean.clickToloadDataEvevt;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.shelf_banner.MZBannerView;
import com.weldaro.lum.shelf_banner.holder.MZHolderCreator;
import com.weldaro.lum.shelf_banner.holder.MZViewHolder;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.DynamicTimeFormat;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.BottomMenuDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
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

@BindEventBus
public class TeacherShelfsFrament extends BaseLazyFragment implements View.OnClickListener {
  /**
   * Position of this tab in the channel list, read from arguments; it is compared with incoming
   * event indexes and picks the header title in getSampleData.
   */
  int index;
  @BindView(R.id.recyclerView)
  EasyRecyclerView mRecyclerView;
  @BindView(R.id.smartLayout)
  RefreshLayout mRefreshLayout;
  @BindView(R.id.add_task)
  ImageView addtask;
  /**
   * Sent as the AUTHORIZATION header on every request; an empty string is used when nothing is
   * stored.
   */
  String jwt;
  /**
   * Tag id as a string; "0" selects the all-books mode throughout the class, and every other value
   * selects the paged mode.
   */
  String shelftype;
  SectionAdapter sectionAdapter;
  private ClassicsHeader mClassicsHeader;
  private List<MySection> mData;
  /**
   * Parallel lists filled together in getBannerData, so index i of each belongs to the same banner
   * page.
   */
  private List<String> bannerurls = null;
  private List<String> bannerurls_linked = null;
  boolean sIsScrolling;
  /**
   * One-based page for getOtherBooks; load-more increments it before the request and an empty
   * later page steps it back.
   */
  int page;
  BottomMenuDialog mBottomMenuDialog;
  List<String> shelfnames;
  String migusta;
  String weburl;

  private MZBannerView mNormalBanner;
  /**
   * The adapter holds one of these two lists by reference, so responses clear and refill them in
   * place instead of assigning a new list.
   */
  private List<MySection> mAllTotalData = new ArrayList<>();
  private List<MySection> mTotalData = new ArrayList<>();

  /**
   * Stores the chosen tag's id and title plus every tag title, so a header tap can later map a
   * title back to a tab position. Example: tags [All (tid 0), Grade (tid 5)] with index 1 gives
   * SHELF_TID "5", CHANNEL_LIST [All, Grade] and INDEX 1. An index outside the list throws
   * IndexOutOfBoundsException.
   */
  public static TeacherShelfsFrament newInstance(List<SeverTagsBean.TagsBean> tagsBeen, int index) {
    TeacherShelfsFrament fragment = new TeacherShelfsFrament();
    Bundle bundle = new Bundle();
    // Concatenating with "" turns the tid into the string form that the rest of the class compares
    // against "0".
    bundle.putString(AppConstant.SHELF_TID, "" + tagsBeen.get(index).tid);
    bundle.putString(AppConstant.SHELF_NAME, tagsBeen.get(index).title);

    ArrayList<String> channelNames = new ArrayList<>();
    for (int i = 0; i < tagsBeen.size(); i++) {
      channelNames.add(tagsBeen.get(i).title);
    }

    bundle.putStringArrayList(AppConstant.CHANNEL_LIST, channelNames);
    bundle.putInt(AppConstant.INDEX, index);

    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int setLayoutId() {
    return R.layout.fra_bookshelfs;
  }

  @Override
  protected void initView() {
    page = 1;
    // All three values come from SPUtils with an empty-string default; weburl is the page opened
    // by the add_task button.
    jwt = SPUtils.getString(getContext(), "jwt", "");
    migusta = SPUtils.getString(getContext(), "miguSta", "");
    weburl = SPUtils.getString(getContext(), "miguLib", "");
    // Only the stored value "1" shows and wires the add_task button; any other value, including
    // the empty default, hides it.
    if (String.valueOf(migusta).equals("1")) {
      addtask.setVisibility(View.VISIBLE);
      addtask.setOnClickListener(this);
    } else {
      addtask.setVisibility(View.GONE);
    }
    // The cast requires the layout's refresh header to be a ClassicsHeader, otherwise it throws
    // ClassCastException.
    mClassicsHeader = (ClassicsHeader)mRefreshLayout.getRefreshHeader();
    mClassicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
    mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
    mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
    mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

    // Arguments are expected from newInstance; without them shelfnames, index and shelftype keep
    // their defaults.
    if (getArguments()!=null){
      shelfnames = getArguments().getStringArrayList(AppConstant.CHANNEL_LIST);
      index = getArguments().getInt(AppConstant.INDEX);
      shelftype = getArguments().getString(AppConstant.SHELF_TID);
      L.e("\n教师书架--"+"\nindex--"+index+"\nshelftype--"+shelftype);
    }

    // The all-books tab is not paged, so load-more is turned off for it.
    if (shelftype.equals("0")) {
      mRefreshLayout.setEnableLoadmore(false);
    }

    // The adapter has to exist before initData calls autoRefresh, because every response handler
    // calls sectionAdapter.
    showSectionView();

    mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request so getOtherBooks sends the next page number.
        page++;
        if (!shelftype.equals("0")) {
          getOtherBooks();
        }
      }

      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh starts over at page 1, which makes getOtherBooks replace the list instead of
        // appending to it.
        page = 1;
        if (shelftype.equals("0")) {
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
    page = 1;
    // autoRefresh fires the onRefresh listener above, so the first load runs through the same path
    // as a user pull.
    mRefreshLayout.autoRefresh();
  }

  /**
   * Requests the home news with home=1; on success it rebuilds both banner lists and the banner
   * header, and on error it ends the refresh and shows the exception message.
   */
  private void getBannerData() {

    OkGo.<LzyResponse<ServerNewsBean>>get("https://api.shelf.example/getNews")
        .tag(this)
        .headers("AUTHORIZATION", jwt)
        .params("home", "1")
        .execute(new MyCallback<LzyResponse<ServerNewsBean>>(getActivity()) {
          @Override
          public void onSuccess(Response<LzyResponse<ServerNewsBean>> response) {
            if (response != null) {
              bannerurls = new ArrayList<>();
              bannerurls_linked = new ArrayList<>();
              // When the response has no banner list, the lists stay empty and no header view is
              // added.
              if (response.body().data.banner != null) {
                for (int i = 0; i < response.body().data.banner.size(); i++) {
                  bannerurls.add(response.body().data.banner.get(i).bannerUrl);
                  bannerurls_linked.add(response.body().data.banner.get(i).linked);
                }
                addHeadView();
              }
            }
          }

          @Override
          public void onError(Response<LzyResponse<ServerNewsBean>> response) {
            super.onError(response);
            mRefreshLayout.finishRefresh();
            if (response != null) {
              T.showShort(ZLAndroidApplication.AppContext, response.getException().getMessage());
            } else {
              T.showShort(ZLAndroidApplication.AppContext, "网络请求失败");
            }
          }
        });
  }

  /**
   * Loads the grouped selections for the all-books tab. Only a page 1 response is applied; it ends
   * the refresh and then turns pull-to-refresh off, so later reloads of this tab come from
   * clickToloadDataEvevt.
   */
  private void getAllBooks() {

    OkGo.<LzyResponse<ServerAllBookBean>>get("https://api.shelf.example/books/all")
        .tag(this)
        .headers("AUTHORIZATION", jwt)
        .execute(new MyCallback<LzyResponse<ServerAllBookBean>>(getActivity()) {
          @Override
          public void onSuccess(Response<LzyResponse<ServerAllBookBean>> response) {
            if (response != null) {
              if (page == 1) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableRefresh(false);
                if (response.body().data.selections != null && response.body().data.selections.size() > 0) {
                  if (shelftype.equals("0")) {
                    mData = getAllBookSampleData(response);

                    // Clearing and refilling keeps the list instance the adapter was built on, so
                    // notifyDataSetChanged shows the new rows.
                    mAllTotalData.clear();
                    mAllTotalData.addAll(mData);
                    sectionAdapter.notifyDataSetChanged();
                  } else {
                    sectionAdapter.removeAllHeaderView();
                  }
                } else {
                  // Null or empty selections show the recycler view's empty state instead of rows.
                  mRecyclerView.showEmpty();
                }
              }
            }
          }

          @Override
          public void onError(Response<LzyResponse<ServerAllBookBean>> response) {
            super.onError(response);

            mRefreshLayout.finishRefresh();
            // A failed load shows the recycler view's error state in addition to the message.
            mRecyclerView.showError();
            if (response != null) {
              T.showShort(ZLAndroidApplication.AppContext, response.getException().getMessage());
            } else {
              T.showShort(ZLAndroidApplication.AppContext, "网络请求失败");
            }
          }
        });
  }

  /**
   * Loads one page of books for this tag, 15 per page, sending the current page, the tag id and a
   * level that defaults to "0" when SPUtils holds an empty value.
   */
  private void getOtherBooks() {

    String level;
    if (!TextUtils.isEmpty(SPUtils.getString(getContext(), "shelf_levels_id", "") )) {
      level = SPUtils.getString(getContext(), "shelf_levels_id", "");
    } else {
      level = "0";
    }

    if (!shelftype.equals("0")) {
      OkGo.<LzyResponse<ServerTagBookBean>>get("https://api.shelf.example/teacher/books")
          .tag(this)
          .headers("AUTHORIZATION", jwt)
          .params("per", "15")
          .params("page", page)
          .params("tid", shelftype)
          .params("level", level)
          .execute(new MyCallback<LzyResponse<ServerTagBookBean>>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse<ServerTagBookBean>> response) {
              if (response != null) {
                // Pages above 1 are appended to mTotalData and page 1 replaces it; each branch
                // ends the matching refresh or load-more indicator.
                if (page > 1) {
                  mRefreshLayout.finishLoadmore();
                  if (response.body().data.books != null && response.body().data.books.size() > 0) {
                    if (!shelftype.equals("0")) {
                      mData = getSampleData(response, index);
                      mTotalData.addAll(mData);
                      sectionAdapter.notifyDataSetChanged();
                    }
                  } else {
                    // An empty later page undoes the increment: after page 2 loads, a pull-up asks
                    // for page 3, and if it is empty page returns to 2, so the next pull-up asks
                    // for page 3 again.
                    page--;
                    T.showShort(getContext(), "数据全部加载完毕");
                  }
                } else {
                  mRefreshLayout.finishRefresh();
                  if (response.body().data.books != null && response.body().data.books.size() > 0) {
                    if (!shelftype.equals("0")) {
                      mData = getSampleData(response, index);
                      mTotalData.clear();
                      mTotalData.addAll(mData);
                      sectionAdapter.notifyDataSetChanged();
                    }
                  } else {
                    // An empty first page shows the empty state and leaves the previous rows in
                    // mTotalData.
                    mRecyclerView.showEmpty();
                  }
                }
              }
            }

            @Override
            public void onError(Response<LzyResponse<ServerTagBookBean>> response) {
              super.onError(response);

              // The page number tells which indicator started this request, so only that one is
              // stopped.
              if (page > 1) {
                mRefreshLayout.finishLoadmore();
              } else {
                mRefreshLayout.finishRefresh();
              }
              if (response != null) {
                T.showShort(ZLAndroidApplication.AppContext, response.getException().getMessage());
              } else {
                T.showShort(ZLAndroidApplication.AppContext, "网络请求失败");
              }
            }
          });
    }
  }

  private void showSectionView() {
    // Three columns per row; the header rows are laid out by SectionAdapter with
    // R.layout.def_section_head.
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));//网格布局

    // The adapter is bound once to the list that matches this tab's mode, and that list is later
    // refilled in place.
    if (shelftype.equals("0")) {
      sectionAdapter = new SectionAdapter(getContext(), R.layout.item_tea_section_content, R.layout.def_section_head, mAllTotalData, shelftype);
    } else {
      sectionAdapter = new SectionAdapter(getContext(), R.layout.item_tea_section_content, R.layout.def_section_head, mTotalData, shelftype);
    }
    // Returning true consumes the long press, which only logs the position.
    sectionAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        L.e("onItemLongClick---->" + "\nposition--->" + position);
        return true;
      }
    });
    sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MySection mySection;
        // The click position indexes the same list the adapter was built on.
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
   * In the all-books tab a header tap searches shelfnames for the header text and posts a
   * tab-switch event for the first match, doing nothing when none matches, while a book tap opens
   * the menu. In other tabs only book taps respond.
   */
  private void ItemClick(final int position, final MySection mySection) {
    if (shelftype.equals("0")) {
      if (mySection.isHeader) {
        for (int i = 0; i < shelfnames.size(); i++) {
          if (mySection.header.equals(shelfnames.get(i))) {
            goDestinationpage(i, shelfnames.size());
            L.e("全部--Header---->" + mySection.header + "\nposition--->" + i);
            return;
          }
        }
      } else {
        L.e("全部--网格---->" + mySection.t.getName() + "\nposition--->" + position);
        showDialogOrNot(position, mySection);
      }
    } else {
      if (!mySection.isHeader) {
        L.e("other--网格--->" + mySection.t.getName() + "\nposition--->" + position);
        showDialogOrNot(position, mySection);
      }
    }
  }

  /**
   * The book is saved to SPUtils before any dialog shows, so later screens such as
   * ChangeBottomDialog can read it.
   */
  private void showDialogOrNot(final int position, final MySection mySection) {
    //保存所选书籍的信息
    SPUtils.put(mActivity,"bookId",mySection.t.getBid());
    SPUtils.put(mActivity,"book_task_name",mySection.t.getName());
    SPUtils.put(mActivity,"bookimg_task",mySection.t.getImg());
    SPUtils.put(mActivity,"bookauthor_task",mySection.t.getAuthor());
    // haveQues "0" opens the menu without the question option, with the task option only when
    // canPublish is exactly "1"; a null canPublish counts as not publishable. Any other haveQues
    // value opens the full menu.
    if (mySection.t.getHaveQues().equals("0")) {
      if (mySection.t.getCanPublish() != null) {
        if (mySection.t.getCanPublish().equals("1")) {
          noQuesDialog(mySection, true);
        } else {
          noQuesDialog(mySection, false);
        }
      } else {
        noQuesDialog(mySection, false);
      }
    } else {
      hasQuesDialog(mySection);
    }
  }

  /**
   * Builds a three-option menu: read, view questions, assign task. The guard prevents a second
   * menu while one is showing, and each option dismisses the dialog currently held in
   * mBottomMenuDialog.
   */
  private void hasQuesDialog(final MySection mySection) {
    if (mBottomMenuDialog == null || !mBottomMenuDialog.isShowing()) {
      mBottomMenuDialog = new BottomMenuDialog.Builder(getContext())
          .addMenu("阅读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mBottomMenuDialog.dismiss();
              BookDetailActivity.startAction(shelftype, getContext(), "" + mySection.t.getBid(),"shelf");
            }
          })
          .addMenu("查看题目", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mBottomMenuDialog.dismiss();
              QuestionBottomDialog dialog = new QuestionBottomDialog();
              dialog.show(getFragmentManager());
            }
          })
          .addMenu("布置任务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mBottomMenuDialog.dismiss();
              // The task dialog gets no book argument; it works from the book values saved to
              // SPUtils in showDialogOrNot.
              ChangeBottomDialog dialog = new ChangeBottomDialog(true, null, -1);
              dialog.show(getFragmentManager());
            }
          })
          .create();
      mBottomMenuDialog.show();
    }
  }

  /**
   * canPublish decides whether the assign-task option appears next to the read option; the same
   * guard prevents stacking menus.
   */
  private void noQuesDialog(final MySection mySection, boolean canPublish) {
    if (mBottomMenuDialog == null || !mBottomMenuDialog.isShowing()) {
      if (canPublish) {//可以发布
        mBottomMenuDialog = new BottomMenuDialog.Builder(getContext())
            .addMenu("阅读", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mBottomMenuDialog.dismiss();
                BookDetailActivity.startAction(shelftype, getContext(), "" + mySection.t.getBid(),"shelf");
              }
            })
            .addMenu("布置任务", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mBottomMenuDialog.dismiss();
                ChangeBottomDialog dialog = new ChangeBottomDialog(true, null, -1);
                dialog.show(getFragmentManager());
              }
            })
            .create();
      } else {
        mBottomMenuDialog = new BottomMenuDialog.Builder(getContext())
            .addMenu("阅读", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mBottomMenuDialog.dismiss();
                BookDetailActivity.startAction(shelftype, getContext(), "" + mySection.t.getBid(),"shelf");
              }
            })
            .create();
      }
      mBottomMenuDialog.show();
    }
  }

  /**
   * Builds the banner header from the current banner lists and puts it at the top of the adapter.
   * The root height is a quarter of the screen, so a 1920 px tall display gives 480 px, and pages
   * advance every 10000 ms.
   */
  private void addHeadView() {
    View mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.mz_mode_not_cover, null);
    mNormalBanner = mHeaderView.findViewById(R.id.banner_normal);
    mNormalBanner.setDelayedTime(10000);
    RelativeLayout rl_root = mHeaderView.findViewById(R.id.rl_root);
    ViewGroup.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    para.height = getScreenH(getContext()) / 4;
    rl_root.setLayoutParams(para);
    mNormalBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {

      @Override
      public void onPageClick(View view, int position) {
        // A tap uses the linked value at the tapped position as a book id for the detail screen,
        // with no shelf type; an empty link ignores the tap.
        if (bannerurls != null && bannerurls_linked != null && bannerurls_linked.size() > 0) {
          if (!bannerurls_linked.get(position).equals("")) {
            Log.e("click", "点击了：" + position + "\nbannerurls_linked---->" + bannerurls_linked.get(position));

            BookDetailActivity.startAction(null, getContext(), "" + bannerurls_linked.get(position),"banner");
          }
        }
      }


    });
    // Pages are set only when both lists exist; each page gets a fresh BannerPaddingViewHolder
    // from the creator.
    if (bannerurls != null && bannerurls_linked != null) {
      mNormalBanner.setPages(bannerurls, new MZHolderCreator<BannerPaddingViewHolder>() {
        @Override
        public BannerPaddingViewHolder createViewHolder() {
          return new BannerPaddingViewHolder();
        }
      });
    }

    mNormalBanner.setIndicatorVisible(false);

    // Removing old headers first keeps repeated refreshes from stacking several banners above the
    // grid.
    sectionAdapter.removeAllHeaderView();

    sectionAdapter.addHeaderView(mHeaderView);

    // Autoplay starts here; onPause and onResume then pause and restart it.
    mNormalBanner.start();
  }

  /**
   * Binds one banner page: createView inflates the page and keeps its ImageView, and onBind loads
   * the image URL into that view, so createView must run before onBind.
   */
  public static class BannerPaddingViewHolder implements MZViewHolder<String> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
      // 返回页面布局文件
      View view = LayoutInflater.from(context).inflate(R.layout.banner_item_padding, null);
      mImageView = view.findViewById(R.id.banner_image);
      return view;
    }

    @Override
    public void onBind(Context context, int position, String data) {
      // 数据绑定
      ImageLoaderUtils.display_banner(context, mImageView, data);
    }
  }

  /**
   * mNormalBanner stays null until the first banner response arrives, hence the null check here
   * and in onResume.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (mNormalBanner != null) {
      mNormalBanner.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mNormalBanner != null) {
      mNormalBanner.start();
    }
  }

  /**
   * Only the add_task button is handled; it opens BannersDetailActivity with the stored weburl as
   * the "url" extra.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add_task:
        Intent intent = new Intent(getContext(), BannersDetailActivity.class);
        intent.putExtra("url", weburl);
        startActivity(intent);
        break;
    }
  }

  /**
   * Adds a scroll listener that pauses Glide requests while the list is dragged or settling and
   * resumes them once it is idle; sIsScrolling makes resume run only after a pause.
   */
  private void scroll2quickly() {
    //监听Recyclerview滑动状态，进行Glide的加载控制
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_SETTLING://2这里是自动滚动--说明用户手指已经离开
          case RecyclerView.SCROLL_STATE_DRAGGING://1这里是用户手指在拖动
            sIsScrolling = true;
            Glide.with(getContext()).pauseRequests();
            break;
          case RecyclerView.SCROLL_STATE_IDLE://0
            if (sIsScrolling) {
              Glide.with(getContext()).resumeRequests();
            }
            sIsScrolling = false;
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
   * Returns the display height in pixels, used to size the banner header.
   */
  private int getScreenH(Context aty) {
    DisplayMetrics dm = aty.getResources().getDisplayMetrics();
    return dm.heightPixels;
  }

  /**
   * Flattens the selections into rows: for each selection one header row with its tag name, then
   * one row per book, with the cover path appended to a fixed prefix. Example: selection A with
   * two books and selection B with null books give [header A, book, book, header B]. Rows are
   * built only when shelftype is "0"; otherwise an empty list comes back.
   */
  public List<MySection> getAllBookSampleData(Response<LzyResponse<ServerAllBookBean>> response) {

    List<String> tagTids = new ArrayList<>();
    List<String> tagNames = new ArrayList<>();
    for (int i = 0; i < response.body().data.selections.size(); i++) {
      tagTids.add(response.body().data.selections.get(i).tid);
      tagNames.add(response.body().data.selections.get(i).tagName);
    }

    //获取数据
    List<MySection> list = new ArrayList<>();
    if (shelftype.equals("0")) {
      for (int i = 0; i < tagNames.size(); i++) {
        list.add(new MySection(true, tagNames.get(i), true));
        if (response.body().data.selections.get(i).books != null) {
          for (int j = 0; j < response.body().data.selections.get(i).books.size(); j++) {
            list.add(new MySection(new Book("http://s3.cn-north-1.amazonaws.com.cn/bookcovers" + response.body().data.selections.get(i).books.get(j).book_picture,
                "" + response.body().data.selections.get(i).books.get(j).bid,
                response.body().data.selections.get(i).books.get(j).book_name,
                response.body().data.selections.get(i).books.get(j).haveQues,
                response.body().data.selections.get(i).books.get(j).author,
                response.body().data.selections.get(i).books.get(j).canPublish)));
          }
        }
      }
    }

    return list;
  }

  /**
   * Copies the books into parallel lists, then returns this tab's title as one header row followed
   * by one book row per entry, so three books give four rows. The header text comes from
   * shelfnames at the given index.
   */
  public List<MySection> getSampleData(Response<LzyResponse<ServerTagBookBean>> response, int index) {

    List<String> urls = new ArrayList<>();
    List<String> booknames = new ArrayList<>();
    List<String> bookids = new ArrayList<>();
    List<String> bookHasQues = new ArrayList<>();
    List<String> bookAuthors = new ArrayList<>();
    List<String> canPublishes = new ArrayList<>();
    for (int i = 0; i < response.body().data.books.size(); i++) {
      urls.add("http://s3.cn-north-1.amazonaws.com.cn/bookcovers" + response.body().data.books.get(i).book_picture);
      booknames.add(response.body().data.books.get(i).book_name);
      bookids.add("" + response.body().data.books.get(i).bid);
      bookHasQues.add(response.body().data.books.get(i).haveQues);
      bookAuthors.add(response.body().data.books.get(i).author);
      canPublishes.add(response.body().data.books.get(i).canPublish);
    }

    //获取数据
    List<MySection> list = new ArrayList<>();
    list.add(new MySection(true, shelfnames.get(index), false));

    for (int i = 0; i < urls.size(); i++) {
      list.add(new MySection(new Book(urls.get(i),
          bookids.get(i),
          booknames.get(i),
          bookHasQues.get(i),
          bookAuthors.get(i),
          canPublishes.get(i))));
    }

    return list;
  }

  /**
   * Posts the tab count and the target tab position; whoever subscribes to GoDestinationpageEvent
   * switches tabs.
   */
  private void goDestinationpage(int position, int size) {
    EventBus.getDefault().post(new GoDestinationpageEvent("跳标签", size, position));
  }

  /**
   * 接收EventBus消息处理事务
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(clickToloadDataEvevt event) {
    // Every tab receives this event, but only the one whose index matches reloads, using the same
    // calls as its pull-to-refresh.
    if (event != null) {
      L.e("收到消息：【" + event.getMessage() + "】");
      if (index == event.getIndexFragment()) {
        mRefreshLayout.finishRefresh();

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
   * 接收EventBus消息处理事务
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(UpdeShelfEvent event) {
    // Stores the new level in SPUtils, where getOtherBooks reads it, and resets to page 1; only
    // tabs with index above 0 then reload.
    if (event != null) {
      L.e("收到消息：【" + event.getMsg() + "】\nShelf_levels_id--" + event.getShelf_levels_id() + "\nindex-->" + index);
      page = 1;
      SPUtils.put(getContext(), "shelf_levels_id", "" + event.getShelf_levels_id());
      if (index > 0) {
        getOtherBooks();
      }
    }
  }
}
