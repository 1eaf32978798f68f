/*
 * Shows one shared post with a header and a paged list of its comments, plus a bottom comment bar
 * fragment. The header holds the author, text, voice clip, first image, linked book, likes and
 * comment count. startAction passes the share id, the serialized share bean and its list position.
 * initViews reads these, builds the header through showList and initHeader, and only then fetches
 * page 1 with getCommentsData. pageNum is shared by the refresh, load-more and error paths.
 * commentCount and zanCount change through event-bus messages and like toggles, and onDestroy
 * posts them back in a ChangeDataEvevt.
 */
package com.weldaro.lum.comment;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.gallelio.add_api.StatusBarCompat;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.weldaro.lum.R;
import com.weldaro.lum.adapter.ReceiveCommentAdapter;
import com.weldaro.lum.audio_play_api.IMAudioManager;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.bean.ChangeDataEvevt;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerIdeasBean;
import com.weldaro.lum.bean.ShareCommentsBean;
import com.weldaro.lum.bean.notifyCommentDataEvent;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.idea_zone.widget.ExpandableTextView;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.Personal_ideaZoneActivity;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.DynamicTimeFormat;
import com.weldaro.lum.utils.ImageLoaderUtils_idea;
import com.weldaro.lum.utils.KeyBoardUtils;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.PhotoPreviewIntent_idea;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.FrequencyView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.like.IconType;
import com.like.LikeButton;
import com.like.OnLikeListener;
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

/**
 * initViews and onDestroy both check for this annotation before registering or unregistering with
 * the default EventBus, so without it onMessage would receive nothing.
 */
@BindEventBus
public class ListViewBarEditActivity extends AppCompatActivity {

    /**
     * Header view of the refresh layout; it is configured once in initViews after the layout is
     * inflated.
     */
    private ClassicsHeader mClassicsHeader;
    RefreshLayout mRefreshLayout;
    PowerfulStickyDecoration decoration;
    /**
     * Created in showList before the header is built, because initHeader calls addHeaderView on
     * it.
     */
    private ReceiveCommentAdapter mAdapter;
    /**
     * Backing list handed to the adapter; getCommentsData clears or appends it in place and
     * onMessage removes from it, so it must stay the same instance the adapter holds.
     */
    List<ShareCommentsBean.CommentsBean> totalList;
    //为了刷新之前的页面传递过来的
    private int zanCount,commentCount,pos;

    //loadData
    private EasyRecyclerView listView;
    /**
     * 1-based page index sent as the "page" parameter. It is raised before a load-more request and
     * lowered again when that page comes back empty or fails, so it ends on the last page actually
     * shown.
     */
    private int pageNum;
    /**
     * jwt is read from SPUtils under "jwt" with an empty default and is sent as the AUTHORIZATION
     * header; sharedId comes from the starting intent.
     */
    String jwt,sharedId;
    /**
     * Deserialized from the intent. Its counters seed commentCount and zanCount, and the header
     * code works on this same object, so praise changes made by togglePraise show up in the id and
     * praised value posted from onDestroy.
     */
    ServerIdeasBean.SharesBean mSharesBean;

    //评论
    private EmotionMainFragment emotionMainFragment;
    /**
     * Set to this activity in onCreate before initViews, because every helper and callback reads
     * it.
     */
    Context context;

    /**
     * Image view for the first picture of the share, filled by PhotoCreation.
     */
    private ImageView imageIv;

    //header集合
    LikeButton mLikeButton;
    /**
     * These header views are kept as fields because later callbacks update them, e.g. count_tv
     * from getCommentsData and onMessage, and mFavortBtn from changeStatus.
     */
    LinearLayout mDoLeft,mDoRight,idea_voice_ll,count_tv_ll;
    TextView mFavortBtn,mTime,count_tv,tv_tag,voice_time_tv;
    TextView mTitleTv,mNameTv,mSchoolTv,mGradeClass,mUrlContentTv,mUrlContentTvSub;
    ImageView player,mUrlImageIv,mZoneHeadIv;
    RelativeLayout rl_tag_ExpandableTextView;
    FrequencyView visualizer;
    ExpandableTextView mContentTv,mUrlAbstractTv;
    LinearLayout mUrlBody;
    /**
     * Static, but reassigned from resources on every onCreate; changePlay_iv swaps between them on
     * the player icon.
     */
    private static Drawable top_play,top_pause;
    FrameLayout fl;

    /**
     * Order matters here: context and pageNum must be set, the play/pause drawables loaded and the
     * audio manager initialised before initViews builds the header that uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_bar_edit);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.blue));
        context=this;
        pageNum=1;
        top_pause = ListViewBarEditActivity.this.getResources().getDrawable(R.mipmap.idea_voice_pause);
        top_play = ListViewBarEditActivity.this.getResources().getDrawable(R.mipmap.idea_voice_play);
        IMAudioManager.instance().init(context);
        initViews();
    }

    //listViewEdit界面的跳转页面
    public static void startAction(Context mContext,String sharedId, ServerIdeasBean.SharesBean sharesBean,int pos) {
        // The extras "sharedId", "pos" and "sharesBean" are exactly the keys initViews reads back;
        // the share bean travels as a Serializable in a Bundle.
        Intent intent = new Intent(mContext, ListViewBarEditActivity.class);
        intent.putExtra("sharedId",sharedId);
        intent.putExtra("pos",pos);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sharesBean", sharesBean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Wires the title bar, reads the intent, builds the list with its header, configures
     * pull-to-refresh, starts the first page load and attaches the comment bar fragment, in that
     * order.
     */
    private void initViews() {
        // Registration is skipped if already registered, so a second call would not throw on
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this) && getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }

        listView = (EasyRecyclerView) findViewById(R.id.listview);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.comment_smartLayout);

        // Empty string when nobody is logged in; requests then go out with an empty AUTHORIZATION
        // header.
        jwt= SPUtils.getString(context,"jwt","");
        sharedId=getIntent().getStringExtra("sharedId");


        //标题栏
        mDoLeft = (LinearLayout) findViewById(R.id.do_left);
        // The soft keyboard is hidden before finishing so it does not linger over the previous
        // screen.
        mDoLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                KeyBoardUtils.hideInputForce(ListViewBarEditActivity.this);
                finish();
            }
        });
        mDoRight = (LinearLayout)findViewById(R.id.do_right);
        // INVISIBLE rather than GONE keeps the right slot's space, so the title stays where the
        // layout places it.
        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("评论详情");

        // Must exist before showList, which passes this list to the adapter.
        totalList=new ArrayList<>();
        // Precondition: the activity must be started with a "sharesBean" extra, as startAction
        // does; otherwise getExtras or the bean is null here.
        mSharesBean = (ServerIdeasBean.SharesBean)getIntent().getExtras().getSerializable("sharesBean");
        commentCount=mSharesBean.commentAmount;
        zanCount=mSharesBean.praiseAmount;
        // Defaults to 0 when absent, which still passes the pos>=0 check in onDestroy.
        pos=getIntent().getIntExtra("pos",0);
        L.e("\ncommentCount-评论数-->"+commentCount+"\nzanCount-赞数-->"+zanCount+"\nidea_pos-位置-->"+pos);

        //3.初始化header+底线设置
        showList(commentCount);
        //4.下拉刷新
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // The header scales while pulled; the first time format is overwritten by the second
        // setTimeFormat call.
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//重写时间格式，启用以上两行无效
        //4.1刷新监听
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            // pageNum is raised before the request so the callback sees pageNum>1 and appends
            // instead of replacing.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNum++;
                getCommentsData(commentCount);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the response replace totalList rather than append to
                // it.
                pageNum=1;
                getCommentsData(commentCount);
            }
        });
        //4.2数据初始化
        getCommentsData(commentCount);
        //5 评论模块
        initEmotionMainFragment();
    }

    /**
     * The bar is bound to the share itself: sharedId and jwt are passed, while comment_id,
     * original_text and original_url go in empty. bind_to_edittext is true and the bar's editor
     * and send button are not hidden.
     */
    public void initEmotionMainFragment() {
        //构建传递参数
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", true);  //true为绑定当前Bar
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn", false);//是否隐藏当前Bar的编辑框和发送按钮
        bundle.putString("comment_id","");
        bundle.putString("sharedId",sharedId);
        bundle.putString("original_text","");
        bundle.putString("original_url","");
        bundle.putString("bundle_jwt",jwt);
        //替换fragment
        //创建修改实例
        emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        // Ties the fragment to the comment list view before the transaction commits.
        emotionMainFragment.bindToContentView(listView);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        // The fragment replaces the fl_emotionview_main container and is recorded on the back
        // stack with no name.
        transaction.addToBackStack(null);
        //提交修改
        transaction.commit();
    }

    /**
     * Requests one page of 10 comments for sharedId using pageNum. On success it appends the page
     * (pageNum>1) or replaces the list (page 1), labelling each comment's group with a count. The
     * request is tagged with this activity.
     */
    private void getCommentsData(final int count) {
        OkGo.<LzyResponse<ShareCommentsBean>>get("https://api.service.example/share/"+sharedId+"/comment")
                .tag(this)
                .headers("AUTHORIZATION",jwt)
                .params("page", ""+pageNum)
                .params("num", "10")
                .execute(new MyCallback<LzyResponse<ShareCommentsBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ShareCommentsBean>> response) {
                        // A null comments list shows the empty view; an empty but non-null list on
                        // page 1 leaves the current list as it is.
                        if (response!=null){
                            //刷新成功
                            if (response.body().data.comments!=null){
                                List<ShareCommentsBean.CommentsBean> dataList=new ArrayList<>();
                                // Load-more path: for example, if page 3 returns no comments,
                                // pageNum drops back to 2 and a toast says everything is loaded,
                                // so the next pull asks for page 3 again.
                                if (pageNum>1){
                                    mRefreshLayout.finishLoadmore();
                                    if (response.body().data.comments.size()>0){
                                        for (int i = 0; i < response.body().data.comments.size(); i++) {
                                            //分组信息
                                            response.body().data.comments.get(i).group_statues="评论    "+count;

                                            dataList.add(response.body().data.comments.get(i));
                                        }
                                        totalList.addAll(dataList);
                                        mAdapter.notifyDataSetChanged();
                                    }else {
                                        pageNum--;
                                        T.showShort(context,"数据全部加载完毕");
                                    }
                                }else {
                                    mRefreshLayout.finishRefresh();
                                    if (response.body().data.comments.size()>0){
                                        for (int i = 0; i < response.body().data.comments.size(); i++) {
                                            //分组信息
                                            count_tv.setText("评论    "+ commentCount);
                                            response.body().data.comments.get(i).group_statues="评论    "+ commentCount;
                                            dataList.add(response.body().data.comments.get(i));
                                        }
                                        // Clearing and refilling keeps the list instance the
                                        // adapter holds.
                                        totalList.clear();
                                        totalList.addAll(dataList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }

                            }else {
                                listView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ShareCommentsBean>> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadmore so a failed page is retried with
                        // the same number.
                        if (pageNum>1){
                            pageNum--;
                            mRefreshLayout.finishLoadmore();
                        }else {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Uses a vertical LinearLayoutManager and builds the adapter over totalList. The header must
     * be added before setAdapter.
     */
    private void showList(final int count) {
        // 设置列表布局
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        // The adapter gets its own jwt read from SPUtils, the list view, this activity and the
        // support fragment manager.
        mAdapter = new ReceiveCommentAdapter(context,R.layout.item_comment_list, totalList,sharedId,listView,this,
                SPUtils.getString(context,"jwt",""),getSupportFragmentManager());
        //设置 header、底部本身加载View
        initHeader(mSharesBean,count);
        listView.setAdapter(mAdapter);
    }

    /**
     * Inflates the header without a parent and fills it in a fixed order: TextCreation, called
     * first inside multiCreation, looks up tv_tag, which VoiceCreation then writes. operation
     * looks up count_tv before any comment response can set it.
     */
    private void initHeader(final ServerIdeasBean.SharesBean shareBean, int count) {
        View header = LayoutInflater.from(context).inflate(R.layout.comment_header_item,null);

        //整体模块
        fl=(FrameLayout)header.findViewById(R.id.fl);
        // The FrameLayout gets match_parent RelativeLayout params in both directions.
        fl.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        //个人信息模块
        //默认语音未播放
        shareBean.isSelected=false;
        // isSelected is cleared above so the voice clip starts stopped, matching the play icon
        // VoiceCreation sets.
        personal_info(header, shareBean);

        //三种类型创想——文字、语音、图片
        multiCreation(header, shareBean);

        //关联书籍
        linkedBook(header, shareBean);

        //操作模块
        operation(header,count,shareBean);

        // Attaches the filled header to the adapter before showList sets the adapter on the list.
        mAdapter.addHeaderView(header,1);

    }

    /**
     * For is_sub "2" the book block is hidden. Otherwise it is shown only when book.bid is
     * non-empty, and tapping it opens the book detail screen and finishes this one. Image, name
     * and writer are set either way, so book must be non-null.
     */
    private void linkedBook(View header, final ServerIdeasBean.SharesBean shareBean) {
        mUrlAbstractTv = (ExpandableTextView) header.findViewById(R.id.urlAbstractTv);
        mUrlImageIv = (ImageView) header.findViewById(R.id.urlImageIv);
        mUrlContentTv = (TextView) header.findViewById(R.id.urlContentTv);
        mUrlContentTvSub = (TextView) header.findViewById(R.id.urlContentTv_sub);
        mUrlBody = (LinearLayout) header.findViewById(R.id.urlBody);

        if ((!TextUtils.isEmpty(shareBean.is_sub))&&shareBean.is_sub.equals("2")){
            mUrlBody.setVisibility(View.GONE);
        }else {
            if ((!TextUtils.isEmpty(shareBean.book.bid))&&(!"".equals(shareBean.book.bid))){
                mUrlBody.setVisibility(View.VISIBLE);

                mUrlBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookDetailActivity.startAction(null, context, ""+shareBean.book.bid,"idea");
                        finish();
                    }
                });

            }else {
                mUrlBody.setVisibility(View.GONE);
            }
        }
        // The abstract text is set here and again below; below, it and view_gad are shown only
        // when the share text is non-empty.
        mUrlAbstractTv.setText(shareBean.text);
        ImageLoaderUtils.display(context, mUrlImageIv, "http://s3.cn-north-1.amazonaws.com.cn/app-bucket" +shareBean.book.img);
        mUrlContentTv.setText(shareBean.book.name);
        mUrlContentTvSub.setText(shareBean.book.bookWriter);
        if (!TextUtils.isEmpty(shareBean.text)) {
            mUrlAbstractTv.setVisibility(View.VISIBLE);
            header.findViewById(R.id.view_gad).setVisibility(View.VISIBLE);
            mUrlAbstractTv.setText(shareBean.text);
        } else {
            mUrlAbstractTv.setVisibility(View.GONE);
            header.findViewById(R.id.view_gad).setVisibility(View.GONE);
        }

    }

    /**
     * Fills the like count, like state, share time and comment count, then attaches the like
     * listener that goes through togglePraise.
     */
    private void operation(View header,int count, final ServerIdeasBean.SharesBean shareBean) {
        //赞、评论数、时间等UI展示控件
        mLikeButton = (LikeButton) header.findViewById(R.id.ll_LikeButton);
        mFavortBtn = (TextView) header.findViewById(R.id.favortBtn);

        mTime=(TextView)header.findViewById(R.id.tv_time);
        /**
         * 评论数
         */
        count_tv= (TextView) header.findViewById(R.id.count_tv);
        count_tv_ll=(LinearLayout)header.findViewById(R.id.count_tv_ll);
        // The comment row is made visible in both branches; any count of zero or below shows 0.
        if (count>0){
            count_tv_ll.setVisibility(View.VISIBLE);
            count_tv.setText("评论    "+count);
        }else {
            count_tv_ll.setVisibility(View.VISIBLE);
            count_tv.setText("评论    0");
        }
        mTime.setText(shareBean.shareTime);
        // praised "1" means the current user has liked the share; it picks the highlight colour
        // and the initial liked state of the button.
        mLikeButton.setIcon(IconType.Thumb);
        // 判断是否喜欢
        if (shareBean.praised.equals("1")) {
            mFavortBtn.setText(""+shareBean.praiseAmount);
            mFavortBtn.setTextColor(getResources().getColor(R.color.blue_FF9A1F));
            mLikeButton.setLiked(true);
        } else {
            mFavortBtn.setText(""+shareBean.praiseAmount);
            mFavortBtn.setTextColor(getResources().getColor(R.color.gray_666666));
            mLikeButton.setLiked(false);
        }
        // 喜欢事件监听
        mLikeButton.setOnLikeListener(new OnLikeListener() {
            // The button is disabled first and togglePraise re-enables it in every callback. A tap
            // within 700 ms of the last accepted one starts no request. Otherwise togglePraise
            // runs 700 ms later and reads item.praised to decide between unlike and like.
            @Override
            public void liked(LikeButton button) {
                //点赞完成
                mLikeButton.setEnabled(false);
                if (System.currentTimeMillis() - mLasttime < 700L) {
                    //点赞过程中，不过快点击
                } else {
                    mLasttime = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //修改数据
                            togglePraise(mLikeButton,shareBean);
                        }
                    },700L);//延迟0.7秒后修改数据
                }
            }
            @Override
            public void unLiked(LikeButton button) {
                // Same debounce as liked; togglePraise takes the unlike branch here because
                // praised is still "1" until the server confirms.
                mLikeButton.setEnabled(false);
                if (System.currentTimeMillis() - mLasttime < 700L) {
                    //点赞过程中，不过快点击
                } else {
                    mLasttime = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //修改数据
                            togglePraise(mLikeButton,shareBean);
                        }
                    },700L);
                }
            }
        });

    }

    /**
     * Shared by liked and unLiked, so quick alternation between the two callbacks is also caught
     * by the 700 ms window.
     */
    private long mLasttime=0;

    /**
     * TextCreation must run before VoiceCreation because it is where tv_tag is looked up.
     */
    private void multiCreation(View header, ServerIdeasBean.SharesBean shareBean) {
        TextCreation(header,shareBean);

        //语音创想
        VoiceCreation(header,shareBean);

        //图片创想
        PhotoCreation(header,shareBean);

    }

    /**
     * Only the first image is shown. Loading waits 500 ms on a main-thread Handler and is skipped
     * if context is null by then.
     */
    private void PhotoCreation(View header, final ServerIdeasBean.SharesBean shareBean) {
        //整体模块
        imageIv=(ImageView)header.findViewById(R.id.image_layout);

        //处理图片创想
        if (shareBean.image!=null&&shareBean.image.size()>0){
            L.e(shareBean.creation+"---creation\n"+shareBean.image.get(0)+"---url");
            imageIv.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context!=null){
                        ImageLoaderUtils_idea.loadIntoUseFitWidth(context,"http://s3.cn-north-1.amazonaws.com.cn/app-bucket"+shareBean.image.get(0),R.color.gray_ececec,imageIv);
                    }
                }
            },500);

            // The preview gets a one-item list opened at index 0, built from the same base path
            // plus the first image path.
            imageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("e","点击了图片");
                    // 图片点击
                    List<String> photoList = new ArrayList<>();
                    photoList.add("http://s3.cn-north-1.amazonaws.com.cn/app-bucket"+shareBean.image.get(0));
                    PhotoPreviewIntent_idea photoPreviewIntent=new PhotoPreviewIntent_idea(context);
                    photoPreviewIntent.setCurrentItem(0);
                    photoPreviewIntent.setPhotoPaths((ArrayList<String>) photoList,"");
                    context.startActivity(photoPreviewIntent);
                }
            });
        }else {
            //隐藏
            imageIv.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the type tag again from is_sub whether or not there is text ("1" and "2" each pick
     * their own label, anything else the default), then sets up the voice row.
     */
    private void VoiceCreation(View header, final ServerIdeasBean.SharesBean shareBean) {
        //根据is_sub类型设置标签：1-题目,2-活动,其它-创作
        if ((!TextUtils.isEmpty(shareBean.is_sub))&&(shareBean.is_sub.equals("1"))){
            tv_tag.setText("题 目");
            tv_tag.setTextColor(getResources().getColor(R.color.red_A71111));
            tv_tag.setBackground(getResources().getDrawable(R.drawable.idea_red_kind));
        } else if ((!TextUtils.isEmpty(shareBean.is_sub))&&(shareBean.is_sub.equals("2"))){
            tv_tag.setText("活 动");
            tv_tag.setTextColor(getResources().getColor(R.color.yellow_efbb3e));
            tv_tag.setBackground(getResources().getDrawable(R.drawable.idea_yellow_kind));

        } else {
            tv_tag.setText("创 作");
            tv_tag.setTextColor(getResources().getColor(R.color.blue_196fef));
            tv_tag.setBackground(getResources().getDrawable(R.drawable.idea_blue_kind));
        }

        /**
         *   处理语音创想view
         */
        idea_voice_ll=(LinearLayout)header.findViewById(R.id.idea_voice_ll);
        player=(ImageView)header.findViewById(R.id.player);
        voice_time_tv=(TextView)header.findViewById(R.id.voice_time_tv);
        visualizer=(FrequencyView)header.findViewById(R.id.visualizer);

        // Resets the player icon and visualizer on every header build, so a rebuilt header never
        // shows a stale playing state.
        player.setImageDrawable(top_play);
        visualizer.stop();
        // The voice row is shown only when audio is non-null and non-empty, with shareBean.time as
        // its duration label.
        if (shareBean.audio!=null&&shareBean.audio.length()>0){
            idea_voice_ll.setVisibility(View.VISIBLE);
            voice_time_tv.setText(shareBean.time);
            //语音
            idea_voice_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Releasing first means a tap while playing stops playback and flips the icon
                    // back. A tap while stopped clears any previous player before starting a new
                    // one.
                    release();
                    //改变数据
                    if (shareBean.isSelected){
                        shareBean.isSelected=false;
                        changePlay_iv(shareBean.isSelected);

                    }else {
                        shareBean.isSelected=true;
                        changePlay_iv(shareBean.isSelected);
                        // The completion listener releases the player and resets isSelected and
                        // the icon, so a clip that plays to the end can be started again with one
                        // tap.
                        IMAudioManager.instance().playSound("http://s3.cn-north-1.amazonaws.com.cn/app-bucket"+shareBean.audio, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                T.showShort(context,"播放结束");
                                //播放结束改变状态
                                release();
                                shareBean.isSelected=false;
                                changePlay_iv(shareBean.isSelected);
                            }
                        });
                    }
                }
            });
        }else {
            //隐藏
            idea_voice_ll.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the text block only when creation is non-empty, setting the tag from is_sub the same
     * way VoiceCreation does.
     */
    private void TextCreation(View header, ServerIdeasBean.SharesBean shareBean) {
        //创想部分
        rl_tag_ExpandableTextView=(RelativeLayout)header.findViewById(R.id.rl_tag_ExpandableTextView);
        mContentTv = (ExpandableTextView) header.findViewById(R.id.contentTv);
        tv_tag=(TextView)header.findViewById(R.id.tv_tag);
        //根据is_sub类型设置标签：1-题目,2-活动,其它-创作
        if (!TextUtils.isEmpty(shareBean.creation)&&shareBean.creation.length()>0){

            if ((!TextUtils.isEmpty(shareBean.is_sub))&&(shareBean.is_sub.equals("1"))){
                tv_tag.setText("题 目");
                tv_tag.setTextColor(getResources().getColor(R.color.red_A71111));
                tv_tag.setBackground(getResources().getDrawable(R.drawable.idea_red_kind));
            } else if ((!TextUtils.isEmpty(shareBean.is_sub))&&(shareBean.is_sub.equals("2"))){
                tv_tag.setText("活 动");
                tv_tag.setTextColor(getResources().getColor(R.color.yellow_efbb3e));
                tv_tag.setBackground(getResources().getDrawable(R.drawable.idea_yellow_kind));

            } else {
                tv_tag.setText("创 作");
                tv_tag.setTextColor(getResources().getColor(R.color.blue_196fef));
                tv_tag.setBackground(getResources().getDrawable(R.drawable.idea_blue_kind));
            }
            // The text is trimmed and then prefixed with a fixed run of spaces, so any original
            // leading whitespace is replaced by that constant indent.
            mContentTv.setText("               "+shareBean.creation.trim());
            rl_tag_ExpandableTextView.setVisibility(View.VISIBLE);
        }else {
            rl_tag_ExpandableTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires non-null user and school on the bean. Tapping the avatar opens that user's personal
     * zone with their id, name and the share's role, then finishes this screen.
     */
    private void personal_info(View header, final ServerIdeasBean.SharesBean shareBean) {
        //个人信息部分
        mZoneHeadIv = (ImageView) header.findViewById(R.id.zone_headIv);
        mNameTv = (TextView) header.findViewById(R.id.nameTv);
        mSchoolTv = (TextView) header.findViewById(R.id.schoolTv);
        mGradeClass=(TextView)header.findViewById(R.id.grade_class);


        // 用户头像，名字，学校，班级
        ImageLoaderUtils.displayRound(context, mZoneHeadIv, "http://s3.cn-north-1.amazonaws.com.cn/app-bucket"+shareBean.user.img);
        //头像跳转
        mZoneHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击头像跳转至创想人创想界面
                L.e("头像点击了----》"+"\n该条创想的shareId--->"+shareBean.id+"\n该条创想人的Sid--->"+shareBean.user.id+"\n该条创想人的name--->"+shareBean.user.name+"\n本地登录者的sid---->"+ SPUtils.getString(context,"sid",""));
                Personal_ideaZoneActivity.startAction(context,shareBean.user.id,shareBean.user.name,shareBean.role);
                finish();
            }
        });
        mNameTv.setText(shareBean.user.name);
        mSchoolTv.setText(shareBean.school.name);

        // A null gradeClass hides the grade/class line, which the log labels as the teacher case.
        if (shareBean.gradeClass!=null){
            mGradeClass.setVisibility(View.VISIBLE);
            String grade_class = shareBean.gradeClass.name;
            L.e("学生grade_class-->"+grade_class);
            mGradeClass.setText(shareBean.gradeClass.name);
        }else {
            L.e("评论头-教师登录");
            mGradeClass.setVisibility(View.GONE);
        }
    }

    /**
     * Every playback path goes through here, including the clip-finished callback and onDestroy.
     */
    private void release() {
        IMAudioManager.instance().release();
    }

    /**
     * true shows the pause icon and starts the visualizer with 100; false shows the play icon and
     * stops it.
     */
    private void changePlay_iv(boolean isPlay) {
        if (!isPlay) {
            player.setImageDrawable(top_play);
            visualizer.stop();
        } else {
            player.setImageDrawable(top_pause);
            visualizer.start(100);
        }

    }


    /**
     * Runs on the main thread. fromType "comment" deletes a comment on the server and locally; any
     * other fromType reloads page 1, first raising commentCount for "forComment" and
     * "forOriginal".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(notifyCommentDataEvent msg) {
        if (msg != null) {
            //删除的是我的评论
            if (msg.getFromType().equals("comment")){
                // This local pos shadows the field pos, so the list position posted in onDestroy
                // is not touched.
                int pos;
                // Position is shifted down by one when positive: position 3 removes index 2, while
                // 0 stays 0.
                if (msg.getPosition()>0){
                    pos=msg.getPosition()-1;
                }else {
                    pos=0;
                }
                L.e("【删除comment更新数据】"+"\nshareId："+msg.getShareid()+"\nposition："+msg.getPosition()+"\npos："+pos+"\nfromtype："+msg.getFromType()+"\ncommentid："+msg.getId());
                //删除评论时调用接口，删除评论id
                if (msg.getId()!=null){
                    OkGo.<LzyResponse<BaseBean>>delete("https://api.service.example/share/"+msg.getShareid()+"/comment/"+msg.getId())
                            .tag(this)
                            .headers("AUTHORIZATION",SPUtils.getString(context,"jwt",""))
                            .execute(new MyCallback<LzyResponse<BaseBean>>() {
                                @Override
                                public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                                    if (response!=null){
                                        // Removal and the count change happen only when totalList
                                        // is non-empty. commentCount stops at 0: 1 becomes 0, and
                                        // 0 stays 0.
                                        if (totalList.size()>0){
                                            T.showShort(context,"已删除");
                                            totalList.remove(pos);
                                            //总数刷新，刷新UI
                                            if (commentCount>0){
                                                commentCount=commentCount-1;
                                            }else {
                                                commentCount=0;
                                            }
                                            mAdapter.notifyDataSetChanged();
                                            count_tv.setText("评论    "+commentCount);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<LzyResponse<BaseBean>> response) {
                                    if (response!=null){
                                        // The toast shows the exception message carried by the
                                        // error response.
                                        T.showShort(context,response.getException().getMessage());
                                    }else {
                                        T.showShort(context,"网络请求失败");
                                    }
                                }
                            });
                }
            }

            //不是删除自己的评论
            if (!msg.getFromType().equals("comment")){
                //数据更新操作
                L.e("【update更新数据】");
                if (msg.getFromType().equals("forComment")){
                    commentCount++;
                    L.e("【forComment更新数据】" + commentCount);
                } else if (msg.getFromType().equals("forOriginal")){
                    //评论原回复列表
                    commentCount++;
                    L.e("【forOriginal更新数据】" + commentCount);
                }

                //刷新UI
                count_tv.setText("评论    "+commentCount);
                // Resetting to page 1 makes getCommentsData replace the list with fresh data that
                // includes the new comment.
                pageNum = 1;
                //查询数据
                getCommentsData(commentCount);
            }
        }
    }

    /**
     * praised "1" sends a DELETE to unlike; anything else sends a multipart POST with shareId to
     * like. Each callback re-enables the button.
     */
    private void togglePraise(final LikeButton ll_LikeButton, final ServerIdeasBean.SharesBean item) {
        if (item.praised.equals("1")) {
            //已赞，取消赞
            OkGo.<LzyResponse<BaseBean>>delete("https://api.service.example/share/praise/"+item.id)
                    .tag(this)
                    .headers("AUTHORIZATION",SPUtils.getString(context,"jwt",""))
                    .execute(new MyCallback<LzyResponse<BaseBean>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                            if (response!=null){
                                // The count stops at 0: 5 becomes 4, and 0 stays 0.
                                item.praiseAmount = (item.praiseAmount - 1) >= 0 ? (item.praiseAmount - 1) : 0;
                                item.praised = "0";
                                changeStatus(item,ll_LikeButton,false);
                            }else {
                                // A null response restores the liked look, since the button was
                                // already shown as unliked by the tap.
                                ll_LikeButton.setLiked(true);
                            }
                            ll_LikeButton.setEnabled(true);
                        }

                        @Override
                        public void onError(Response<LzyResponse<BaseBean>> response) {
                            // On error the button is put back to liked and the error message, or a
                            // generic failure text, is toasted.
                            ll_LikeButton.setLiked(true);
                            if (response!=null){
                                T.showShort(context,response.getException().getMessage());
                            }else {
                                T.showShort(context,"网络请求失败");
                            }
                            ll_LikeButton.setEnabled(true);
                        }
                    });
        } else {
            //未赞，点赞
            OkGo.<LzyResponse<BaseBean>>post("https://api.service.example/share/praise")
                    .tag(this)
                    .headers("AUTHORIZATION",SPUtils.getString(context,"jwt",""))
                    .params("shareId", item.id)
                    .isMultipart(true)
                    .execute(new MyCallback<LzyResponse<BaseBean>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                            if (response!=null){
                                item.praised = "1";
                                // On success praised becomes "1" and the count rises by one before
                                // the UI is redrawn.
                                item.praiseAmount = item.praiseAmount + 1;
                                changeStatus(item,ll_LikeButton,true);
                            }else {
                                // A null or failed like response puts the button back to unliked.
                                ll_LikeButton.setLiked(false);
                            }
                            ll_LikeButton.setEnabled(true);
                        }

                        @Override
                        public void onError(Response<LzyResponse<BaseBean>> response) {
                            ll_LikeButton.setLiked(false);
                            if (response!=null){
                                T.showShort(context,response.getException().getMessage());
                            }else {
                                T.showShort(context,"网络请求失败");
                            }
                            ll_LikeButton.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * The colour follows item.praised while the button state follows status. zanCount copies the
     * new amount so onDestroy reports it to the previous screen.
     */
    private void changeStatus(ServerIdeasBean.SharesBean item, LikeButton ll_LikeButton,boolean status) {
        if (item.praised.equals("1")) {
            mFavortBtn.setTextColor(getResources().getColor(R.color.blue_FF9A1F));
        } else {
            mFavortBtn.setTextColor(getResources().getColor(R.color.gray_666666));
        }
        mFavortBtn.setText(""+item.praiseAmount);
        ll_LikeButton.setLiked(status);
        mAdapter.notifyDataSetChanged();
        zanCount=item.praiseAmount;
    }

    /**
     * 表情面板拦截返回键时不退出
     */
    @Override
    public void onBackPressed() {
        // While the emotion panel intercepts back, the press only closes the panel and the
        // activity stays open.
        if (!emotionMainFragment.isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: the activity finishes unless the panel intercepts it, and
        // true is returned either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!emotionMainFragment.isInterceptBackPress()) finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Audio is released so playback does not outlive the screen. The event carries the share
        // id, its current praised value, the list position and both counters, and is posted before
        // unregistering.
        super.onDestroy();
        release();
        //在离开页面时，通知view更改数据
        if (pos>=0){
            EventBus.getDefault().post(new ChangeDataEvevt(
                    mSharesBean.id,
                    mSharesBean.praised,
                    pos,
                    zanCount,
                    commentCount));
        }
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
