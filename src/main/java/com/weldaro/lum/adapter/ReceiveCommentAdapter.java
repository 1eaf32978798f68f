/*
 * Binds one comment row per item: author avatar, name, time, school and class, an optional quoted
 * parent comment, the comment text and an optional voice clip. Voice playback is driven by the
 * isSelected flag on the items in alldata. A tap clears every flag, sets the tapped one and calls
 * notifyDataSetChanged, so each rebind runs changePlay_iv and shows play or pause. The menu button
 * opens a bottom dialog that offers delete for the user's own comment or reply for anyone else's.
 * Delete is handed off over EventBus, and reply swaps an EmotionMainFragment into the activity's
 * fl_emotionview_main container.
 */
package com.weldaro.lum.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldaro.lum.R;
import com.weldaro.lum.audio_play_api.IMAudioManager;
import com.weldaro.lum.bean.ShareCommentsBean;
import com.weldaro.lum.bean.notifyCommentDataEvent;
import com.weldaro.lum.comment.EmotionMainFragment;
import com.weldaro.lum.idea_zone.widget.ExpandableTextView;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SpanUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.BottomMenuDialog;
import com.weldaro.lum.widget.FrequencyView;
import com.weldaro.lum.widget.bubbleview.BubbleLinearLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论详情页适配器
 */
public class ReceiveCommentAdapter extends BaseQuickAdapter<ShareCommentsBean.CommentsBean, BaseViewHolder> {


    private Context mContext;

    /**
     * Holds the reply fragment built by the latest initEmotionMainFragment call; each call
     * replaces it.
     */
    private EmotionMainFragment emotionMainFragment;
    private String sharedId;
    /**
     * Holds the views of whichever row was bound last; changePlay_iv always updates that row, not
     * the one that was tapped.
     */
    private ImageView player;
    private FrequencyView visualizer;
    /**
     * Static, so every instance shares the two icons, and each constructor call loads them again
     * from its own context.
     */
    private static Drawable top_play,top_pause;
    /**
     * Set to the item of the latest convert call; nothing in this class reads it back.
     */
    ShareCommentsBean.CommentsBean itembean;
    /**
     * The list handed to the constructor; the play and stop handlers loop over it to clear every
     * isSelected flag before one row is selected.
     */
    List<ShareCommentsBean.CommentsBean> alldata;
    Activity mActivity;
    EasyRecyclerView mIrc;
    FragmentManager mFragmentManager;

    /**
     * jwt is kept only to pass to the reply fragment. irc, activity and fragmentManager are kept
     * for initEmotionMainFragment, which uses the activity's own fragment manager rather than
     * fragmentManager.
     */
    public ReceiveCommentAdapter(Context context, int layoutResId, List<ShareCommentsBean.CommentsBean> dataList
            ,String shareId,EasyRecyclerView irc,Activity activity,String jwt,FragmentManager fragmentManager) {
        super(layoutResId, dataList);
        this.alldata=dataList;
        this.mContext = context;
        this.sharedId=shareId;
        this.mIrc=irc;
        this.mActivity=activity;
        this.mJwt=jwt;
        this.mFragmentManager=fragmentManager;
        top_pause= mContext.getResources().getDrawable(R.mipmap.idea_voice_pause);
        top_play= mContext.getResources().getDrawable(R.mipmap.idea_voice_play);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ShareCommentsBean.CommentsBean item) {
                // Rows are recycled, so every view below is set on each bind, in both branches, so
                // that no state from an earlier item is left behind.
                this.itembean=item;
                ImageView circleImageView = helper.getView(R.id.comment_headIv);
                player = helper.getView(R.id.player);
                visualizer = helper.getView(R.id.visualizer);
                // Resets the icon and animation first; changePlay_iv then switches this row to
                // pause and running only when item.isSelected is true.
                player.setImageDrawable(top_play);
                visualizer.stop();
                changePlay_iv(item.isSelected);
                // The user's image path is relative and is appended to the fixed media host
                // prefix; the same prefix is used for the audio path below.
                ImageLoaderUtils.displayRound(mContext, circleImageView,  "http://media.example/oss"+item.user.img);

               //点击事件
                BubbleLinearLayout idea_voice_ll=helper.getView(R.id.idea_voice_ll);
               // A null or empty audio hides the bubble, so a recycled row's old click listener
               // cannot be reached.
               if (item.audio==null||"".equals(item.audio)){
                   idea_voice_ll.setVisibility(View.GONE);
               }else {  idea_voice_ll.setVisibility(View.VISIBLE);
                   idea_voice_ll.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Stops whatever clip is playing before the tapped row's state is changed,
                       // both for stop and for play.
                       release();
                       // Tapping the row that is already playing only clears all flags; the rebind
                       // shows every row as stopped.
                       if (item.isSelected){
                           for (ShareCommentsBean.CommentsBean data:alldata) {
                               data.isSelected=false;
                           }
                           notifyDataSetChanged();
                       }else {
                           // Clears every flag, so at most one row is marked as playing at a time.
                           for (ShareCommentsBean.CommentsBean data:alldata) {
                               data.isSelected=false;
                           }
                           item.isSelected=true;
                           // Rebinding all rows before playSound makes the tapped row show pause
                           // and a running visualizer as playback starts.
                           notifyDataSetChanged();
                           IMAudioManager.instance().playSound("http://media.example/oss"+item.audio, new MediaPlayer.OnCompletionListener() {
                               @Override
                               public void onCompletion(MediaPlayer mediaPlayer) {
                                   // When the clip ends, the player is released and all flags are
                                   // cleared, so the rebind returns every row to the play icon.
                                   T.showShort(mContext,"播放结束");
                                   release();
                                   for (ShareCommentsBean.CommentsBean data:alldata) {
                                       data.isSelected=false;
                                   }
                                   notifyDataSetChanged();
                               }
                           });
                       }
                   }
               });}

                helper.setText(R.id.nameTv, item.user.name)
                .setText(R.id.tv_time, item.created)
                .setText(R.id.schoolTv, item.user.schoolName);
              // className is null for a teacher's comment; the grade_class view is then cleared,
              // so a recycled row does not keep an earlier student's class.
              if(item.user.className!=null){
                  String grade_class = item.user.className;
                  L.e("学生grade_class-->" + grade_class);
                  helper.setText(R.id.grade_class,grade_class);
              }else{
                  L.e("评论-教师登录");
                  helper.setText(R.id.grade_class, "");
              }

        //弹窗
        helper.getView(R.id.menuBtn).setVisibility(View.VISIBLE);
        // The position is read at click time, not at bind time, so it matches the row's current
        // place in the list.
        helper.getView(R.id.menuBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.e("menu点击了-----》\ngetLayoutPosition--->" + helper.getLayoutPosition() + "\ngetCommentId--->" + item.id
                        + "\ngetShareId--->" + sharedId + "\ngetSid--->" + item.user.id);
                // The user id and comment id are turned into strings so Click2ShowPopupMenu can
                // compare them with the stored sid.
                Click2ShowPopupMenu(helper.getView(R.id.menuBtn), sharedId,item.user.id+"", item.id+"", helper.getLayoutPosition(),
                        item.user.img,item.text,item.role);
            }
        });

        final ExpandableTextView old_contentTv=helper.getView(R.id.old_contentTv);
        // No parentComment hides the quote. A parent whose user is null still shows the quote box,
        // but with a deleted notice in place of its text.
        if (item.parentComment != null) {
            if (item.parentComment.user!=null)
            {
                old_contentTv.setVisibility(View.VISIBLE);
                // The parent author's name is coloured green and followed by two spaces, and
                // appendLine puts the parent's text after it.
                old_contentTv.setText(new SpanUtils()
                        .append(item.parentComment.user.name + "  ")
                        .setForegroundColor(Color.parseColor("#368d3a"))
                        .appendLine(item.parentComment.text + "")
                        .create(),helper.getLayoutPosition());
            }else
            {
                old_contentTv.setVisibility(View.VISIBLE);
                old_contentTv.setText("该评论已删除！",helper.getLayoutPosition());
            }

        }else{
            old_contentTv.setVisibility(View.GONE);
        }
        TextView tv=helper.getView(R.id.new_commentTv);
        // Voice-only comments have null or empty text, so the text view is hidden for them.
        if(item.text==null || "".equals(item.text)){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.text);
        }

        /**
         * SP sid：当前用户id
         * SP last_login_type：当前用户角色
         * 此评论人id：item.user.id
         * 此评论用户role:item.role
         */
        if (SPUtils.getString(mContext,"sid", "").equals(item.user.id + "") && SPUtils.getString(mContext,"last_login_type", "").equals(item.role) ){
            // The row is the user's own comment when both the stored sid and last_login_type match
            // the comment's user id and role; it is disabled, so it offers no reply.
            helper.getView(R.id.ll_root_comment).setEnabled(false);
        }
        else{
            helper.getView(R.id.ll_root_comment).setEnabled(true);
            // Tapping someone else's row opens the reply input directly, the same as choosing
            // reply in the menu.
            helper.getView(R.id.ll_root_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initEmotionMainFragment(item.id+"",sharedId,item.user.img,item.text);
                    L.e("回复");
                }
            });
        }

    }
    /**
     * Acts on player and visualizer, so it must run after convert has assigned them for the current
     * row.
     */
    private void changePlay_iv(boolean isSelected) {
        // Unselected rows show play with the visualizer stopped; the selected row shows pause with
        // the visualizer running.
        if (!isSelected) {
            player.setImageDrawable(top_play);
            visualizer.stop();
        } else {
            player.setImageDrawable(top_pause);
            visualizer.start(100);
        }
    }
    /**
     * Stops playback on the app-wide IMAudioManager instance; the play and stop handlers call it
     * first.
     */
    private void release() {
        IMAudioManager.instance().release();
    }

    //点击弹窗
    BottomMenuDialog mBottomMenuDialog;
    /**
     * The token given to the constructor, passed to the reply fragment under bundle_jwt.
     */
    private String mJwt;

    /**
     * An empty or null role shows no dialog. A matching sid and role offer only delete; any other
     * comment offers only reply.
     */
    private void Click2ShowPopupMenu(View view, String sharedId, String sid, String commentId, int pos, String url, String text, String role) {
        L.e("popupMenu" + "\nitem.commentId--->" + commentId + "\nitem.sharedId--->" + sharedId + "\nitem.url--->" + url + "\nitem.text--->" + text
                + "\nitem.position--->" + pos
                + "\nrole--->" + role);
        /**
         * SP sid：当前用户id
         * SP last_login_type：当前用户角色
         * 此评论人id：sid
         * 此评论用户role:role
         */
        if (!TextUtils.isEmpty(role)) {
            if (SPUtils.getString(mContext,"sid", "").equals(sid) && SPUtils.getString(mContext,"last_login_type", "").equals(role)) {

                // A new dialog is built only when none is showing, so a second tap cannot stack a
                // second dialog on top of the first.
                if (mBottomMenuDialog == null || !mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog = new BottomMenuDialog.Builder(mContext)
                            .addMenu("删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mBottomMenuDialog.dismiss();
                                    // Deletion is not done here: the event carries the row
                                    // position, comment id and share id to an EventBus subscriber.
                                    EventBus.getDefault().post(new notifyCommentDataEvent("comment", pos, commentId, sharedId));
                                }
                            })
                            .create();
                    mBottomMenuDialog.show();
                }
            } else {
                if (mBottomMenuDialog == null || !mBottomMenuDialog.isShowing()) {
                    mBottomMenuDialog = new BottomMenuDialog.Builder(mContext)
                            .addMenu("回复", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    mBottomMenuDialog.dismiss();
                                     // Reply from the menu uses the same fragment setup as tapping
                                     // the row.
                                     initEmotionMainFragment(commentId, sharedId, url, text);
                                    L.e("回复");
                                }
                            })
                            .create();
                    mBottomMenuDialog.show();
                }
            }
        }
    }

    /**
     * Each call builds a new fragment with the ids, the quoted text and image and the token in its
     * arguments, then replaces whatever occupies fl_emotionview_main.
     */
    public void initEmotionMainFragment(String commentId, String sharedId, String url,String text){
        //构建传递参数
        Bundle bundle =new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext",true);
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn",false);
        //替换fragment
        //创建修改实例
        bundle.putString("comment_id",commentId);
        bundle.putString("sharedId",sharedId);
        bundle.putString("original_text",text);
        bundle.putString("original_url",url);
        bundle.putString("bundle_jwt",mJwt);
        // Passed as a string, so the fragment has to read it back with getString.
        bundle.putString("selector_type", "1");
        emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class,bundle);

        // Binds the fragment to the comment list view before it is added.
        emotionMainFragment.bindToContentView(mIrc);
        // Uses the activity's framework fragment manager, because the fragment is committed
        // through android.app.FragmentTransaction.
        FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
        ft.replace(R.id.fl_emotionview_main, emotionMainFragment);

        // With the back stack entry, pressing back removes the reply fragment and restores the
        // container.
        ft.addToBackStack(null);
        // 提交修改
        ft.commit();
    }

}
