/*
 * Binds each post in the share circle to a list row: the header (avatar, name, school, class),
 * text, voice and image content, a book or activity link, and the delete, comment, like and share
 * actions. convert runs helper methods in a fixed order, and they hand views to each other through
 * instance fields, two of them static, so each helper must run after the one that assigned the
 * views it reads. Voice playback is coordinated through each item's isSelected flag. Clicks and
 * playback completion reset the flag across the whole list and call notifyDataSetChanged, and
 * rebinding turns the flag back into the play/stop icon and visualizer state. Likes are debounced,
 * sent to the server and then reflected in local counts, while deletes, and like changes in the
 * personal zone, are posted as EventBus events carrying the row position and share id.
 */
package com.weldaro.lum.idea_zone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldaro.lum.R;
import com.weldaro.lum.audio_play_api.IMAudioManager;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.bean.ChangeDataEvevt;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.Per_notifyDataEvent;
import com.weldaro.lum.bean.ServerIdeasBean;
import com.weldaro.lum.bean.notifyDataEvent;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.comment.ListViewBarEditActivity;
import com.weldaro.lum.idea_zone.widget.ExpandableTextView;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.Personal_ideaZoneActivity;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.PhotoPreviewIntent_idea;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.FrequencyView;
import com.weldaro.lum.widget.WechaDialog;
import com.like.IconType;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
分享圈相关适配器
 */
public class ZoneAdapter extends BaseQuickAdapter<ServerIdeasBean.SharesBean, BaseViewHolder> {

    /**
     * Time of the last accepted like/unlike tap, shared by every row of this adapter, so a tap on
     * one row also blocks taps on other rows for 700 ms.
     */
    private long mLasttime = 0;
    private Context mContext;
    private TextView tv_tag;
    private ExpandableTextView contentTv;
    private ExpandableTextView urlAbstractTv;
    private ImageView imageIv;
    private String zonetype;
    /**
     * Static, so it is shared by every adapter instance and always holds the visualizer of the row
     * bound most recently; changePlay_iv draws on whatever this points to.
     */
    private static FrequencyView visualizer;//绘图View
    private RelativeLayout rl_tag_ExpandableTextView;
    /**
     * Static like visualizer: it holds the play button of the most recently bound row and is what
     * changePlay_iv updates.
     */
    private static ImageView player_iv;
    /**
     * Same list reference that is passed to the base adapter; the playback and delete handlers
     * walk it to clear every isSelected flag.
     */
    private List<ServerIdeasBean.SharesBean> alldata;

    /**
     * zonetype selects the delete and like behaviour: "publiczone" and "personalzone" are the two
     * values the handlers check. The shared audio manager is initialised here with the adapter's
     * context.
     */
    public ZoneAdapter(String zonetype, Context context, int layoutResId, List<ServerIdeasBean.SharesBean> data) {
        super(layoutResId, data);
        this.alldata = data;
        mContext = context;
        this.zonetype = zonetype;
        IMAudioManager.instance().init(mContext);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
        // Runs on every bind, so the stored bookId and idea_id always belong to the row bound
        // last, not necessarily to the row the user sees or touches.
        SPUtils.put(mContext, "bookId", "" + item.book.bid);
        SPUtils.put(mContext, "idea_id", "" + item.id);
        // imageIv and tv_tag must be assigned before the helpers below run, because photoCreation
        // and voiceCreation read these fields instead of looking the views up again.
        imageIv = helper.getView(R.id.image_layout);
        tv_tag = helper.getView(R.id.tv_tag);
        View v = helper.getView(R.id.line_5view);
        // The divider view is shown only above the row at layout position 0.
        if (helper.getLayoutPosition() == 0) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
        // Order matters: the header first, then content, which assigns the content fields and the
        // static player views, then the link section, then the actions.
        itemTopInit(helper, item);//分享圈title内容
        multiCreations(helper, item);//分享圈多内容创作


        originalLink(helper, item);//分享圈链接创作
        doOperations(helper, item);//分享圈操作

    }


    /**
     * Assigns contentTv, the tag row and the static player views that TextCreation, voiceCreation
     * and changePlay_iv depend on, so these lookups must stay ahead of those calls.
     */
    private void multiCreations(final BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
        //分享圈多内容创作
        contentTv = helper.getView(R.id.contentTv);
        rl_tag_ExpandableTextView = helper.getView(R.id.rl_tag_ExpandableTextView);
        player_iv = helper.getView(R.id.player);
        // Resets the recycled row to the play icon with a stopped visualizer; changePlay_iv then
        // switches it to stop/playing only if this item is the selected one.
        player_iv.setImageResource(R.mipmap.play_btn_3);
        visualizer = helper.getView(R.id.visualizer);
        visualizer.stop();
        /**
         * 刷新复用的时候要处理isSelected方式复用
         * 设置播放/暂停状态---选中就Start绘图  否则stop绘图
         */
        changePlay_iv(item.isSelected);

        TextCreation(helper, item);//分享圈文字创作
        voiceCreation(helper, item);////分享圈语音创作
        photoCreation(helper, item);//分享圈图片创作

    }

    /**
     * Only the first image URL is shown and previewed, prefixed with the media base path; the
     * preview receives a one-element list starting at index 0.
     */
    private void photoCreation(final BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
//分享圈图片创作
        if (item.image != null && item.image.size() > 0) {
            imageIv.setVisibility(View.VISIBLE);
            // The image load is skipped when no context is held, but the click listener is still
            // attached.
            if (mContext != null) {

                ImageLoaderUtils.loadIntoUseFitWidth(mContext, "http://media.example/files" + item.image.get(0), R.color.gray_ececec, imageIv);
            }
            imageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("e", "点击了图片");
                    List<String> photoUrls = new ArrayList<>();
                    photoUrls.add("http://media.example/files" + item.image.get(0));
                    PhotoPreviewIntent_idea mPhotoPreviewIntent = new PhotoPreviewIntent_idea(mContext);
                    mPhotoPreviewIntent.setCurrentItem(0);
                    mPhotoPreviewIntent.setPhotoPaths((ArrayList<String>) photoUrls, "");
                    mContext.startActivity(mPhotoPreviewIntent);
                }
            });
        } else {
            //不显示
            imageIv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after TextCreation, so its tag choice is the one the row finally shows: is_sub "1"
     * gives the red topic tag, "2" the yellow activity tag, and anything else, including empty,
     * the blue creation tag.
     */
    private void voiceCreation(final BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {

        if (!TextUtils.isEmpty(item.is_sub) && item.is_sub.equals("1")) {
            //题目
            tv_tag.setText("题 目");
            tv_tag.setTextColor(mContext.getResources().getColor(R.color.red_A71111));
            tv_tag.setBackground(mContext.getResources().getDrawable(R.drawable.idea_red_kind));
        } else if (!TextUtils.isEmpty(item.is_sub) && item.is_sub.equals("2")) {
            //活动
            tv_tag.setText("活动");
            tv_tag.setTextColor(mContext.getResources().getColor(R.color.yellow_efbb3e));
            tv_tag.setBackground(mContext.getResources().getDrawable(R.drawable.idea_yellow_kind));
        } else {
            //创作
            tv_tag.setText("创 作");
            tv_tag.setTextColor(mContext.getResources().getColor(R.color.blue_196fef));
            tv_tag.setBackground(mContext.getResources().getDrawable(R.drawable.idea_blue_kind));
        }

        // When creation has non-blank text, this four-space-indented version replaces the
        // longer-indented text set by TextCreation. Blank or whitespace-only text hides the
        // content view.
        if (!TextUtils.isEmpty(item.creation) && !TextUtils.isEmpty(item.creation.trim())) {
            //不为空
            contentTv.setText("    " + item.creation.trim(), helper.getLayoutPosition());
        } else {
            //文字内容不显示
            contentTv.setVisibility(View.GONE);
        }

        // Shows the tag row unconditionally, even when TextCreation hid it for an empty creation.
        rl_tag_ExpandableTextView.setVisibility(View.VISIBLE);

        // A non-empty audio path shows the voice bar with the item's time value; otherwise the bar
        // is hidden.
        if (item.audio != null && item.audio.length() > 0) {
            //有语音显示
            helper.getView(R.id.idea_voice_ll).setVisibility(View.VISIBLE);
            helper.setText(R.id.voice_time_tv, item.time + "");

            helper.getView(R.id.idea_voice_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    L.e("语音条点击----未刷新-》\n" +
                            "getLayoutPosition--->" + helper.getLayoutPosition() +
                            "\nshareId--->" + item.id +
                            "\nUrlString--->" + item.audio +
                            "\nitem-isSelected--->" + item.isSelected);

                    //音频play
                    release();//释放本次点击外的其他上次播放语音
                    // Playback is released before either branch, so a second tap on the playing
                    // row acts as stop, and a tap on another row stops the old clip before the new
                    // one starts.
                    if (item.isSelected) {
                    /*如点击选中的item，则无论是否UI当前为播放还是停止，则当前点击的播放语音都要停止
                      并设定当前点击Item的itemdata为未点击播放
                     */

                        for (ServerIdeasBean.SharesBean data : alldata) {
                            data.isSelected = false;
                        }
                        // Rebinding with every flag false makes changePlay_iv show the play icon
                        // and stop the visualizer on each visible row.
                        notifyDataSetChanged();

                    } else {
                    /*
                    如点击未选中的item，则无论是否其他item为播放还是停止状态，则设定所有item的itemdata为非点击播放
                    并设定当前点击Item的itemdata为点击播放
                    则处于当前item为点击播放命令状态
                     */
                        for (ServerIdeasBean.SharesBean data : alldata) {
                            data.isSelected = false;
                        }
                        item.isSelected = true;
                        // After the rebind, only this row gets the stop icon and the visualizer
                        // started at 100. The clip is then played from the media base path plus
                        // the item's audio path.
                        notifyDataSetChanged();
                        L.e("语音条点击----已刷新-》\n" +
                                "getLayoutPosition--->" + helper.getLayoutPosition() +
                                "\nshareId--->" + item.id +
                                "\nUrlString--->" + item.audio +
                                "\nitem-isSelected--->" + item.isSelected);
                    /*
                     * 调用语音播放接口，播放当前点击语音item
                     */
                        IMAudioManager.instance().playSound("http://media.example/files" + item.audio, new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                T.showShort(mContext, "播放结束");
                                // On completion the manager is released and all flags are cleared,
                                // so the rebind puts every row back to the play icon.
                                release();//播放结束后释放
                                /*
                                播放结束后设定当前点击Item的itemdata为未点击播放
                                 */
                                for (ServerIdeasBean.SharesBean data : alldata) {
                                    data.isSelected = false;
                                }
                                notifyDataSetChanged();
                                L.e("语音结束----已刷新-》\n" +
                                        "getLayoutPosition--->" + helper.getLayoutPosition() +
                                        "\nshareId--->" + item.id +
                                        "\nUrlString--->" + item.audio +
                                        "\nitem-isSelected--->" + item.isSelected);
                            }
                        });

                    }

                }
            });


        } else {
            //无语音不显示
            helper.getView(R.id.idea_voice_ll).setVisibility(View.GONE);

        }
    }

    /**
     * With empty creation the whole tag row is hidden. Otherwise the tag is set to topic for
     * is_sub "1" and to creation for anything else, and voiceCreation later overrides it.
     */
    private void TextCreation(BaseViewHolder helper, ServerIdeasBean.SharesBean item) {

        if (TextUtils.isEmpty(item.creation) || item.creation.length() <= 0) {
            //为空或长度小于等于0,不显示
            rl_tag_ExpandableTextView.setVisibility(View.GONE);

        } else {
            //不为空且长度大于0,显示
            if (!TextUtils.isEmpty(item.is_sub) && item.is_sub.equals("1")) {
                //题目
                tv_tag.setText("题 目");
                tv_tag.setTextColor(mContext.getResources().getColor(R.color.red_A71111));
                tv_tag.setBackground(mContext.getResources().getDrawable(R.drawable.idea_red_kind));
            } else {
                //创作
                tv_tag.setText("创 作");
                tv_tag.setTextColor(mContext.getResources().getColor(R.color.blue_196fef));
                tv_tag.setBackground(mContext.getResources().getDrawable(R.drawable.idea_blue_kind));
            }
            if (!TextUtils.isEmpty(item.creation.trim())) {
                //不为空
                contentTv.setVisibility(View.VISIBLE);
                // This padded text is visible only if voiceCreation's setText does not replace it;
                // for non-blank creation it always does.
                contentTv.setText("               " + item.creation.trim(), helper.getLayoutPosition());

            }

            rl_tag_ExpandableTextView.setVisibility(View.VISIBLE);


        }

    }

    /**
     * 设定当前ItemPlayAp_iv的UI：
     * 由isSelected参数来决定
     * 如isSelected为false，则使Ap_iv为Playbutton，并停止绘图
     * 如isSelected为true，则则使Ap_iv为StopButton，并开始绘图
     *
     * @param isSelected
     */
    private static void changePlay_iv(boolean isSelected) {
        // false shows the play image and stops the visualizer, and true shows the stop image and
        // starts it. Both act on the static fields, so this must be called after multiCreations
        // assigns them for the current row.
        if (!isSelected) {
            player_iv.setImageResource(R.mipmap.play_btn_3);
            visualizer.stop();
        } else {
            player_iv.setImageResource(R.mipmap.stop_btn_3);

            visualizer.start(100);
        }

    }


    /**
     * Static so it can be called without an adapter instance; it releases the single shared audio
     * manager instance.
     */
    public static void release() {
        IMAudioManager.instance().release();
    }

    /**
     * The quoted text and its divider show only when item.text is non-empty. For is_sub "2" the
     * book body is hidden and the activity block is used; otherwise the activity block is hidden
     * and the book body shows only when book.bid is non-empty.
     */
    private void originalLink(BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
//分享圈链接创作

        LinearLayout activityLayout = helper.getView(R.id.linact_is);
        //原文链接内容
        urlAbstractTv = helper.getView(R.id.urlAbstractTv);
        urlAbstractTv.setText(item.text, helper.getLayoutPosition());
        //图书图片
        ImageLoaderUtils.display(mContext,
                helper.getView(R.id.urlImageIv),
                "http://media.example/files" + item.book.img);
        //书名
        helper.setText(R.id.urlContentTv, item.book.name);
        //作者
        helper.setText(R.id.urlContentTv_sub, item.book.bookWriter);
        if (!TextUtils.isEmpty(item.text)) {
            //文字内容不为空，则显示
            urlAbstractTv.setVisibility(View.VISIBLE);
            helper.getView(R.id.view_gad).setVisibility(View.VISIBLE);
        } else {
            //文字内容不显示
            urlAbstractTv.setVisibility(View.GONE);
            helper.getView(R.id.view_gad).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.is_sub) && item.is_sub.equals("2")) {
            helper.getView(R.id.urlBody).setVisibility(View.GONE);
            helper.getView(R.id.linact_is).setVisibility(View.VISIBLE);
            //有链接显示
            if (item.activityName != null && !"".equals(item.activityName)) {
                helper.setText(R.id.txt_act, item.activityName);
                activityLayout.setVisibility(View.VISIBLE);
                // With a non-empty activityLink the block is enabled and opens
                // BannersDetailActivity with the link as "url"; without one it is disabled and
                // gets the other background.
                if (item.activityLink != null && !item.activityLink.equals("")) {
                    activityLayout.setEnabled(true);
                    activityLayout.setBackgroundResource(R.drawable.btn_share_bg_no);
                    activityLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mContext, BannersDetailActivity.class);
                            i.putExtra("url", item.activityLink);
                            mContext.startActivity(i);
                        }
                    });
                } else {
                    activityLayout.setEnabled(false);
                    activityLayout.setBackgroundResource(R.drawable.btn_share_bg);
                }
            } else {
                //无链接不显示
                activityLayout.setVisibility(View.GONE);
            }
        } else {
            activityLayout.setVisibility(View.GONE);
            //图书链接
            if (TextUtils.isEmpty(item.book.bid) || "".equals(item.book.bid)) {
                helper.getView(R.id.urlBody).setVisibility(View.GONE);

            } else {
                helper.getView(R.id.urlBody).setVisibility(View.VISIBLE);
                helper.getView(R.id.urlBody).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the book detail screen with the book id as a string and the source
                        // tag "idea".
                        BookDetailActivity.startAction(null, mContext, item.book.bid + "", "idea");
                    }


                });
            }

        }
    }

    /**
     * Both praise states show the same count. Only the text colour and the button's liked state
     * differ, with "1" meaning already liked.
     */
    private void doZan(BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
        final LikeButton ll_LikeButton = helper.getView(R.id.ll_LikeButton);
        ll_LikeButton.setIcon(IconType.Thumb);
        TextView favortBtn = helper.getView(R.id.favortBtn);
        if (item.praised.equals("1")) {
            //已赞
            helper.setText(R.id.favortBtn, "" + item.praiseAmount);
            favortBtn.setTextColor(mContext.getResources().getColor(R.color.orange_ff841f));
            ll_LikeButton.setLiked(true);
        } else {
            //未赞
            helper.setText(R.id.favortBtn, "" + item.praiseAmount);
            favortBtn.setTextColor(mContext.getResources().getColor(R.color.gray_5E503D));
            ll_LikeButton.setLiked(false);
        }


        ll_LikeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Debounce: a tap less than 700 ms after the last accepted one is ignored; an
                // accepted tap sends the request 700 ms later. Example: mLasttime 0, tap at 1000
                // is accepted and the request runs near 1700; a tap at 1400 gives 400 < 700 and is
                // dropped.
                if (System.currentTimeMillis() - mLasttime >= 700) {
                    mLasttime = System.currentTimeMillis();
                    //距上次点击不足700ms则忽略，否则延迟700ms再发送请求
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            togglePraise(ll_LikeButton, helper, item);
                        }
                    }, 700);
                }

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (System.currentTimeMillis() - mLasttime >= 700) {
                    mLasttime = System.currentTimeMillis();
                    //距上次点击不足700ms则忽略，否则延迟700ms再发送请求
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            togglePraise(ll_LikeButton, helper, item);
                        }
                    }, 700);
                }


            }
        });
    }

    /**
     * Shows the comment count and opens the comment editor with the share id, the item and the
     * row's layout position.
     */
    private void doComment(BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
        helper.setText(R.id.commentBtn, "" + item.commentAmount);
        helper.getView(R.id.commentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListViewBarEditActivity.startAction(mContext, item.id + "", item, helper.getLayoutPosition());

            }
        });
    }

    /**
     * The share button appears only when transpond.shrUrl is non-empty; tapping it builds a dialog
     * from the URL, title, description and icon and shows it.
     */
    private void doShare(final BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
        LinearLayout shareLayout = helper.getView(R.id.ll_shareBtn);
        //分享
        if (item.transpond.shrUrl != null && !item.transpond.shrUrl.equals("")) {
            //跳转
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog dialog = WechaDialog.getInstance().getAlerDialog(mContext,
                            item.transpond.shrUrl,
                            item.transpond.shrTitle,
                            item.transpond.shrDesc,
                            item.transpond.shrIcon
                    );
                    dialog.show();
                }
            });
        } else {
            shareLayout.setVisibility(View.GONE);
        }
    }

    private void doOperations(final BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
//分享圈操作
        //删除
        doDelete(helper, item);
//评论
        doComment(helper, item);
//赞
        doZan(helper, item);
//分享
        doShare(helper, item);
    }

    /**
     * Delete is offered only when the stored login type equals the item's role and the stored sid
     * equals the author's id, both compared as strings.
     */
    private void doDelete(final BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
        //仅本人发布的内容
        if (SPUtils.getString(mContext, "last_login_type", "").equals(item.role + "") &&
                SPUtils.getString(mContext, "sid", "").equals(item.user.id + "")) {
            //可以显示删除按钮
            helper.getView(R.id.deleteBtn).setVisibility(View.VISIBLE);
            helper.getView(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both zones stop playback, clear every selection and rebind before posting
                    // the delete event with position and share id. Any other zonetype makes the
                    // tap do nothing.
                    if (zonetype.equals("publiczone")) {
                        //publiczone 公共zone
                        release();
                        for (ServerIdeasBean.SharesBean data : alldata) {
                            data.isSelected = false;
                        }
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new notifyDataEvent(helper.getLayoutPosition(), item.id + ""));
                    } else if (zonetype.equals("personalzone")) {
                        //个人zone

                        release();
                        for (ServerIdeasBean.SharesBean data : alldata) {
                            data.isSelected = false;
                        }
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new Per_notifyDataEvent(helper.getLayoutPosition(), item.id + ""));
                    }

                }
            });

        } else {
            //不可以显示删除按钮
            helper.getView(R.id.deleteBtn).setVisibility(View.GONE);

        }
    }

    /**
     * The round placeholder is drawn first and then replaced by the author image when user.img is
     * non-null. Tapping the avatar opens the author's personal zone with their id, name and role.
     */
    private void itemTopInit(BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
//初始

        ImageView circleImageView = helper.getView(R.id.zone_headIv);

        //图片
        ImageLoaderUtils.displayRound(mContext, circleImageView, R.mipmap.header_holedr);

        if (item.user.img != null) {
            ImageLoaderUtils.displayRound(mContext, circleImageView, "http://media.example/files" + item.user.img);
        }

        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("头像点击了" + "----》" + helper.getLayoutPosition() +
                        "\n该条创想的Position--->" + helper.getLayoutPosition() +
                        "\n该条创想的shareId--->" + item.id +
                        "\n该条创想人的Sid--->" + item.user.id +
                        "\n该条创想人的name--->" + item.user.name +
                        "\n该条创想人的role--->" + item.role +
                        "\n本地登录者的sid---->" + SPUtils.getString(mContext, "sid", ""));
                Personal_ideaZoneActivity.startAction(mContext, item.user.id, item.user.name, item.role);
            }
        });

        //时间
        helper.setText(R.id.tv_time, item.shareTime);
        //姓名
        helper.setText(R.id.nameTv, item.user.name);
        //学校
        helper.setText(R.id.schoolTv, item.school.name);
        //班级
        if (item.gradeClass != null) {
            // The class label shows only when gradeClass is present.
            helper.getView(R.id.grade_class).setVisibility(View.VISIBLE);
            helper.setText(R.id.grade_class, item.gradeClass.name);
        } else {
            helper.getView(R.id.grade_class).setVisibility(View.GONE);
        }
    }


    /**
     * The request direction comes from item.praised, not from the button's visual state: "1" sends
     * DELETE to remove the like, and anything else sends a multipart POST with shareId. The button
     * is disabled until a callback re-enables it.
     */
    private void togglePraise(final LikeButton ll_LikeButton, final BaseViewHolder helper, final ServerIdeasBean.SharesBean item) {
        ll_LikeButton.setEnabled(false);
        if (item.praised.equals("1")) {
            //已赞  ，则发送未赞请求
            OkGo.<LzyResponse<BaseBean>>delete("http://api.example/share/praise/" + item.id)
                    .tag(this)
                    .headers("AUTHORIZATION", SPUtils.getString(mContext, "jwt", ""))
                    .execute(new MyCallback<LzyResponse<BaseBean>>() {
                        // A non-null response counts as success. The count drops by one but is
                        // clamped at zero, so 3 becomes 2 and 0 stays 0. A null response restores
                        // the liked state.
                        @Override
                        public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                            //请求成功
                            if (response != null) {
                                //isSuccess =true
                                item.praiseAmount = item.praiseAmount - 1 >= 0 ? item.praiseAmount - 1 : 0;
                                item.praised = "0";

                                helper.setText(R.id.favortBtn, "" + item.praiseAmount);
                                ll_LikeButton.setLiked(false);
                                notifyDataSetChanged();

                                // Only the personal zone posts ChangeDataEvevt with id, praised
                                // flag, position and both counts.
                                if (zonetype.equals("personalzone")) {
                                    EventBus.getDefault().post(new ChangeDataEvevt(item.id, item.praised, helper.getLayoutPosition(), item.praiseAmount, item.commentAmount));
                                }
                            } else {
                                //isSuccess =false
                                ll_LikeButton.setLiked(true);
                            }

                            ll_LikeButton.setEnabled(true);
                        }

                        // On failure the button returns to liked, and the toast shows the
                        // exception message or a generic network-failure text.
                        @Override
                        public void onError(Response<LzyResponse<BaseBean>> response) {

                            //请求 失败
                            ll_LikeButton.setLiked(true);
                            if (response != null) {
                                T.showShort(mContext, response.getException().getMessage());
                            } else {
                                T.showShort(mContext, "网络请求失败");
                            }
                            ll_LikeButton.setEnabled(true);
                        }
                    });
        } else {
            //未赞  ，则发送点赞请求
            OkGo.<LzyResponse<BaseBean>>post("http://api.example/share/praise")
                    .tag(this)
                    .headers("AUTHORIZATION", SPUtils.getString(mContext, "jwt", ""))
                    .params("shareId", item.id)
                    .isMultipart(true)
                    .execute(new MyCallback<LzyResponse<BaseBean>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                            //请求成功
                            if (response != null) {
                                //isSuccess =true
                                item.praised = "1";
                                // Success marks the item liked and adds one, so 4 becomes 5; as
                                // with unliking, the count is rendered directly and then through a
                                // full rebind.
                                item.praiseAmount = item.praiseAmount + 1;

                                helper.setText(R.id.favortBtn, "" + item.praiseAmount);
                                ll_LikeButton.setLiked(true);
                                notifyDataSetChanged();
                                if (zonetype.equals("personalzone")) {
                                    EventBus.getDefault().post(new ChangeDataEvevt(item.id, item.praised, helper.getLayoutPosition(), item.praiseAmount, item.commentAmount));
                                }
                            } else {
                                //isSuccess =false
                                ll_LikeButton.setLiked(false);
                            }

                            ll_LikeButton.setEnabled(true);
                        }

                        // A failed like returns the button to unliked and shows an error toast.
                        @Override
                        public void onError(Response<LzyResponse<BaseBean>> response) {

                            //请求 失败
                            ll_LikeButton.setLiked(false);
                            if (response != null) {
                                T.showShort(mContext, response.getException().getMessage());
                            } else {
                                T.showShort(mContext, "网络请求失败");
                            }
                            ll_LikeButton.setEnabled(true);
                        }
                    });
        }

    }

}
