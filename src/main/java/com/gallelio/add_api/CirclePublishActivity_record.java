/*
 * Records a spoken book excerpt to an MP3 file, lets the user play it back, and uploads it with
 * the book id and any selected text. The record button checks the microphone permission.
 * showRecordDialog then holds a wake lock, binds the recording panel and starts both the recorder
 * and a one-second Timer. Timer ticks reach the main-thread handler, which advances the shared
 * static minute and second counters and redraws either the recording clock or the playback
 * progress. Stopping fixes totals_second, and sharing and re-recording are both posted as a
 * MessageEvent through EventBus back to onMessage, where doShow either resets the screen (seconds
 * "00") or uploads. Recording, playback and upload all use the same file path, built from the bid
 * extra.
 */
package com.gallelio.add_api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.gallelio.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class CirclePublishActivity_record extends Activity implements Runnable {
    /**
     * Text chosen by the user, or null when no extra was passed; in that case the abstract box is
     * hidden and no text field is uploaded.
     */
    String mBookName;
    String mSelectedText;
    /**
     * Holds the same bid extra as bid; it names the MP3 file (bid plus ".mp3") used by recording,
     * playback and upload, and is carried in each MessageEvent.
     */
    String timu_number;
    String bid;
    String intent_jwt;
    String intent_isText;
    /**
     * Path of the finished recording, set by doShow just before the upload.
     */
    String voiceurl = "";
    /**
     * Created in initdialogView, so it is null until the first recording starts; playback and
     * upload both read its sdCard directory.
     */
    private FileService fileService = null;
    public LinearLayout mDoLeft;
    ImageView record_btn_one;
    RelativeLayout rl_bottom;
    public AutofitTextView mTitleTv;
    private static final int GALLERY_REQUEST = 105;
    /**
     * Icons for the main button: share after stopping and pause while recording; gray_pause is a
     * second copy of the pause image, shown on the play button during playback.
     */
    TextView mTvidea_book_name;
    EditText mTv_Abstracts;
    Drawable top_pause2share_share;
    Drawable top_pause2share_pause;
    Drawable gray_pause;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Static, so every instance of this activity shares it; each ToRecord replaces it with a
     * recorder that writes to the bid-named file.
     */
    private static MP3Recorder mRecorder = null;
    MediaPlayer mediaPlayer;
    /**
     * True from ToRecord until ToStopRecord; it decides whether the main button stops recording or
     * shares, and it picks the wording of the exit warning.
     */
    boolean isRecording;
    /**
     * Set only once the player has prepared and started; the handler uses it to choose between the
     * progress view and the recording clock.
     */
    private boolean isPlaying;
    Context mContext;
    /**
     * The clock counters are static and start at -1, meaning no tick has happened yet;
     * checkBeforeOut treats second > 0 as unsaved audio, and onDestroy puts second back to -1 for
     * the next instance.
     */
    static int minute = -1;
    static int second = -1;
    /**
     * Counts ticks since the last reset: the recording length while recording, and the seconds
     * played during playback.
     */
    static int trans_second = -1;
    /**
     * Length in seconds of the last finished recording, copied from trans_second in ToStopRecord;
     * it gates sharing and is the denominator of the playback percentage.
     */
    static int totals_second = -1;
    PowerManager pm;
    PowerManager.WakeLock wakeLock;

    TextView tv_pause2share;
    TextView tv_re_record;

    /**
     * 第2页的布局
     **/
    TextView tv_record_play;
    ImageView iv_record_play;
    LinearLayout ll_record_time_blue;
    LinearLayout ll_record_time_gray;
    TextView tv_count_minute_blue;
    TextView tv_count_second_blue;
    TextView tv_count_minute_gray;
    TextView tv_count_second_gray;
    CircleProgressView mProgressRead;

    /**
     * Packs the five strings as extras under the keys that onCreate reads back; bid is stored once
     * but read into both bid and timu_number.
     */
    public static void startAction(Activity mactivity,
                                   String bookName,
                                   String selectContent,
                                   String bid,
                                   String intent_jwt, String intent_isText) {
        Intent intent = new Intent(mactivity, CirclePublishActivity_record.class);
        intent.putExtra("intent_bookName", bookName);
        intent.putExtra("intent_selectedTv", selectContent);
        intent.putExtra("intent_bid", bid);
        intent.putExtra("intent_jwt", intent_jwt);
        intent.putExtra("intent_isText", intent_isText);

        mactivity.startActivity(intent);
    }

    LinearLayout ll_play_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_zone_record);

        top_pause2share_share = getResources().getDrawable(R.mipmap.pause2share_share);
        top_pause2share_pause = getResources().getDrawable(R.mipmap.pause2share_pause);
        gray_pause= getResources().getDrawable(R.mipmap.pause2share_pause);
        mContext = this;
        // Registers with EventBus only when the class carries BindEventBus and is not already
        // registered, matching the conditional unregister in onDestroy; without registration
        // onMessage would never get the share or re-record events.
        if (!EventBus.getDefault().isRegistered(this)) {
            if (getClass().isAnnotationPresent(BindEventBus.class)) {
                EventBus.getDefault().register(this);
            }
        }
        bid = getIntent().getStringExtra("intent_bid");
        intent_jwt = getIntent().getStringExtra("intent_jwt");

        mBookName = getIntent().getStringExtra("intent_bookName");
        timu_number = getIntent().getStringExtra("intent_bid");
        intent_isText = getIntent().getStringExtra("intent_isText");

        if (getIntent().getStringExtra("intent_selectedTv") != null) {
            mSelectedText = getIntent().getStringExtra("intent_selectedTv");
        } else {
            mSelectedText = null;
        }
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        // initView must run before initDatas, which writes into the views it looks up.
        initView();
        initDatas();

    }

    public void initView() {
        // Starts in the idle state: only the round record button shows, and the bottom recording
        // bar stays hidden until recording begins.
        record_btn_one = (ImageView) findViewById(R.id.record_one);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        record_btn_one.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.GONE);

        record_btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recording starts only through the permission check, either at once or after the
                // grant result arrives.
                permission();

            }
        });

        mTitleTv = (AutofitTextView) findViewById(R.id.title_tv);
        mDoLeft = (LinearLayout) findViewById(R.id.do_left);
        mDoLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkBeforeOut();
            }
        });

        mTvidea_book_name = (TextView) findViewById(R.id.idea_book_name);
        mTv_Abstracts = (EditText) findViewById(R.id.tv_Abstracts);


    }


    /**
     * Asks only for RECORD_AUDIO, and only when it is not yet granted; if it is granted, recording
     * starts at once, otherwise onRequestPermissionsResult continues under request code
     * GALLERY_REQUEST.
     */
    private void permission() {

        List<String> permissionLists = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionLists.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!permissionLists.isEmpty()) {  //有未授予的权限，请求授权
            ActivityCompat.requestPermissions(this, permissionLists.toArray(new String[permissionLists.size()]), GALLERY_REQUEST);
        } else {    //权限都已授予
            doSomeThing();
        }
    }

    private void doSomeThing() {
        showRecordDialog();
    }

    private void initDatas() {
        // The book name is wrapped in title marks, e.g. a name of Walden shows as 《Walden》.
        mTvidea_book_name.setText("《" + mBookName + "》");
        mTitleTv.setText("书摘录音");
        if (mSelectedText != null) {
            mTv_Abstracts.setVisibility(View.VISIBLE);
            mTv_Abstracts.setText(mSelectedText);
        } else {
            mTv_Abstracts.setVisibility(View.GONE);
        }


    }

    /**
     * Wires the three buttons of the recording panel. It runs on every initdialogView call, and
     * setOnClickListener replaces the listener, so each session overrides the earlier ones instead
     * of stacking them.
     */
    private void initClicklistener() {
        tv_pause2share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same button stops a running recording and, once it has stopped, shares it.
                if (isRecording) {
                    ToStopRecord();
                } else {

                    // Sharing needs at least 4 seconds: totals_second 3 shows the too-short toast,
                    // while 4 posts the share event.
                    if (totals_second <= 3) {
                        T.showShort(CirclePublishActivity_record.this, "录音时间过短,小于4秒");
                    } else {
                        ToShare();
                    }
                }
            }
        });

        tv_re_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped and its UI reset before asking. Confirming posts a "00"
                // MessageEvent that doShow turns back into the idle record button; declining
                // leaves the recording in place.
                stopMediaPlayer();
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                endTimer();


                isPlaying = false;


                tv_record_play.setVisibility(View.VISIBLE);
                iv_record_play.setVisibility(View.VISIBLE);
                ll_record_time_blue.setVisibility(View.GONE);

                mProgressRead.setVisibility(View.GONE);
                iv_record_play.setImageResource(R.mipmap.record_play);

                showNormalDialog(v, timu_number);

            }
        });
        iv_record_play.setOnClickListener(new View.OnClickListener() {

            @Override


            public void onClick(View v) {

                // A tap while playing stops playback, cancels the timer and drops queued tick
                // messages, so no stale tick redraws the progress after the reset.
                if (isPlaying) {


                    stopMediaPlayer();
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                    endTimer();


                    isPlaying = false;


                    tv_record_play.setVisibility(View.VISIBLE);
                    iv_record_play.setVisibility(View.VISIBLE);
                    ll_record_time_blue.setVisibility(View.GONE);

                    mProgressRead.setVisibility(View.GONE);
                    iv_record_play.setImageResource(R.mipmap.record_play);
                    if (handler != null) {

                        handler.removeCallbacksAndMessages(null);
                    }
                } else {
                    // The file played is the one ToRecord wrote: the FileService directory plus
                    // the bid and ".mp3".
                    String voiceUrl = fileService.sdCard + File.separator + timu_number + ".mp3";

                    Log.e("voiceUrl---", "\nvoiceUrl：" + voiceUrl);

                    if (!voiceUrl.equals(null) || !voiceUrl.equals("")) {
                        // Any earlier player is released before a new one is made. A failed
                        // setDataSource (a missing or unreadable file) releases the new player and
                        // plays nothing.
                        stopMediaPlayer();
                        mediaPlayer = new MediaPlayer();
                        try {
                            mediaPlayer.setDataSource(voiceUrl);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        } catch (Exception e) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                            return;
                        }
                        // The playback UI switches only in onPrepared, after the asynchronous
                        // prepare finishes. The timer then restarts from 0:00, and because
                        // isPlaying is now true, the handler drives the blue clock and the
                        // circular progress.
                        mediaPlayer
                                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();                                        //这里是可以播放的界面ui
                                        isPlaying = true;

                                        //这里写 暂停图片
                                        tv_record_play.setVisibility(View.GONE);
                                        iv_record_play.setImageDrawable(gray_pause);

                                        iv_record_play.setVisibility(View.VISIBLE);

                                        mProgressRead.setVisibility(View.VISIBLE);
                                        ll_record_time_blue.setVisibility(View.VISIBLE);

                                        tv_pause2share.setText("分享");
                                        startTimer();
                                        setOriginTime(0, 0);

                                    }
                                });

                        mediaPlayer.prepareAsync();
                        // At the end of the file the player is reset rather than released, the
                        // timer stops and the play icon returns; the next tap still builds a new
                        // player after stopMediaPlayer.
                        mediaPlayer
                                .setOnCompletionListener( new MediaPlayer.OnCompletionListener(){
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mediaPlayer
                                                .reset();
                                        endTimer();

                                        isPlaying = false;

                                        tv_record_play.setVisibility(View.VISIBLE);
                                        iv_record_play.setVisibility(View.VISIBLE);
                                        ll_record_time_blue.setVisibility(View.GONE);

                                        mProgressRead.setVisibility(View.GONE);
                                        iv_record_play.setImageResource(R.mipmap.record_play);
                                        if (handler != null) {

                                            handler.removeCallbacksAndMessages(null);
                                        }
                                    }
                                });
                        mediaPlayer
                                .setOnErrorListener(new MediaPlayer.OnErrorListener(){

                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        // Returning true marks the error as handled, so
                                        // MediaPlayer does not also call the completion listener;
                                        // the views stay as they were and only the counting stops.
                                        endTimer();


                                        isPlaying = false;
                                        handler.removeCallbacksAndMessages(null);


                                        return true;
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Opens no dialog: it takes the wake lock, then initdialogView switches this screen into
     * recording mode and starts recording.
     */
    private void showRecordDialog() {


        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen stays dimly awake while recording so the device does not sleep. Each run of
        // showRecordDialog releases the lock of the run before and acquires a new one; the last is
        // released in onDestroy.
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = this.pm.newWakeLock(
                PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK,
                "TAG");
        wakeLock.acquire();
        initdialogView();
    }

    private void initdialogView() {

        // A new FileService is made for each recording session; fileService stays null before the
        // first one.
        fileService = new FileService(this);

        /*原来存在的第一页布局*/
        iv_record_play = (ImageView) findViewById(R.id.iv_record_play);
        ll_play_time = (LinearLayout) findViewById(R.id.ll_play_time);
        ll_record_time_blue = (LinearLayout) findViewById(R.id.ll_record_time_blue);
        ll_record_time_gray = (LinearLayout) findViewById(R.id.ll_record_time_gray);
        tv_count_minute_gray = (TextView) findViewById(R.id.tv_count_minute_gray);
        tv_count_second_gray = (TextView) findViewById(R.id.tv_count_second_gray);
        tv_count_minute_blue = (TextView) findViewById(R.id.tv_count_minute_blue);
        tv_count_second_blue = (TextView) findViewById(R.id.tv_count_second_blue);
        tv_record_play = (TextView) findViewById(R.id.tv_record_play);
        tv_pause2share = (TextView) findViewById(R.id.tv_pause2share);
        tv_re_record = (TextView) findViewById(R.id.tv_re_record);

        mProgressRead = (CircleProgressView) findViewById(R.id.progress_read);

        /*点击弹出窗口后首先加载第一页布局*/
        ll_play_time.setVisibility(View.GONE);
        tv_pause2share.setVisibility(View.VISIBLE);

        tv_re_record.setVisibility(View.GONE);
        mProgressRead.setVisibility(View.GONE);

        record_btn_one.setVisibility(View.INVISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
        // Recording begins right away with no further tap; the listeners are attached afterwards
        // and use the views bound above.
        ToRecord();

        initClicklistener();


    }

    //检测系统和应用的设置权限状态
    private void CheckPermission() {
        // Acts only on API 23 and above. Without the write-settings grant it opens the system page
        // for this package, and only with the grant does it switch brightness to automatic; below
        // API 23 it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.System.canWrite(this)) {
                Uri selfPackageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS, selfPackageUri);
                startActivity(intent);
            } else {
                // 修改屏幕亮度模式为自动调节模式
                setBrightnessMode(this);
            }
        }
    }

    /**
     * 修改屏幕亮度模式为自动调节模式
     */
    private void setBrightnessMode(Context context) {
        // Writes the automatic mode, then notifies observers of the screen_brightness setting URI
        // so that they re-read it.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Uri uri = Settings.System
                .getUriFor("screen_brightness");
        context.getContentResolver().notifyChange(uri, null);
    }

    private void checkBeforeOut() {

        // second > 0 means the clock has ticked since the last reset, which is taken as audio not
        // yet uploaded. In that case a confirm dialog, worded for an ongoing or a finished
        // recording, guards finish(); otherwise the activity closes at once.
        if (second > 0) {
            String msg = "发现有录制的音频未保存，是否退出";
            if (isRecording) {
                msg = "正处于录音中，是否退出";
            }
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(msg)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } else {
            finish();
        }
    }


    /**
     * Both outcomes return the screen to the idle record button. "00" is the re-record signal from
     * showNormalDialog; any other value is a recording length from ToShare, which starts the
     * upload with that length as voiceTime.
     */
    private void doShow(MessageEvent event) {
        if (event.getTrans_second().equals("00")) {
            record_btn_one.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);


        } else {
            //录音成功，进行上传
            record_btn_one.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);
            voiceTime = event.getTrans_second();
            voiceurl = fileService.sdCard + File.separator + timu_number + ".mp3";//这个是录好的mp3，拿去上传
            upLoadVoice();
        }


    }

    /**
     * Recording length in seconds as text, sent as the time parameter.
     */
    String voiceTime;

    /**
     * Stops, releases and clears the player; with no player it does nothing, so callers may call
     * it before making a new one.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }


    /**
     * Sends a multipart POST authorized by the jwt extra, carrying the bid, the length in seconds,
     * the text when it is non-empty, and the MP3 file. On success it shows a toast and finishes;
     * on error it shows the response message and stays, so the user can share again.
     */
    private void upLoadVoice() {
        if (voiceurl != null) {
            Log.e("voiceurl", voiceurl + "\ntext----->" + mSelectedText);

            PostRequest<LzyResponse> request = OkGo.<LzyResponse>post("https://share-server.example/share");
            request.tag(this)
                    .headers("AUTHORIZATION", intent_jwt)
                    .params("bid", bid)
                    .params("time", voiceTime);
            if (mSelectedText != null && !mSelectedText.equals("")) {
                request.params("text", "" + mSelectedText);
            }
            request.params("audio", new File(fileService.sdCard + File.separator, timu_number + ".mp3"))
                    .isMultipart(true)
                    .execute(new DialogCallback<LzyResponse>(this) {


                        @Override
                        public void onSuccess(Response<LzyResponse> response) {
                            if (response != null) {
                                T.showShort(mContext, getString(R.string.circle_publish_success));
                                finish();
                            }
                        }

                        @Override
                        public void onError(Response<LzyResponse> response) {
                            if (response != null) {
                                T.showShort(mContext, response.message());

                            }
                        }
                    });
        } else {

            T.showShort(mContext, getString(R.string.circle_publish_empty));

        }
    }


    /**
     * Sharing goes through EventBus instead of calling doShow directly, and onMessage receives it
     * on the main thread.
     */
    private void ToShare() {


        EventBus.getDefault().post(new MessageEvent("录音", totals_second + "", timu_number));
    }


    /**
     * Each recording overwrites the bid-named file with a fresh recorder and resets both counters.
     * setOriginTime runs after the timer is scheduled, but tick messages are handled on this same
     * main thread, so they run only after the reset and the clock starts from 0:00.
     */
    private void ToRecord() {

        File fileVoice = fileService.saveVoiceToSDCard(timu_number + ".mp3");
        mRecorder = new MP3Recorder(fileVoice);
        isRecording = true;
        isAlive = true;
        trans_second = 0;
        totals_second = 0;
        startLuYin();
        setOriginTime(0, 0);
        tv_pause2share.setCompoundDrawablesWithIntrinsicBounds(null, top_pause2share_pause, null, null);

    }

    /**
     * The timu_number parameter shadows the field and receives the same value: the bid carried in
     * the re-record event.
     */
    private void showNormalDialog(View view, String timu_number) {
        new AlertDialog.Builder(CirclePublishActivity_record.this)
                .setTitle("提示")
                .setMessage("是否重新录制音频")
                .setPositiveButton("是", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        EventBus.getDefault().post(new MessageEvent("录音", "00", timu_number));


                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }


    /**
     * Stops the recorder and timer, turns the main button into Share, shows the playback row and
     * re-record button, and freezes the length; e.g. after 75 ticks totals_second becomes 75 and
     * the clock shows 01:15.
     */
    private void ToStopRecord() {
        isRecording = false;
        isAlive = false;
        endLuYin();
        tv_pause2share.setCompoundDrawablesWithIntrinsicBounds(null, top_pause2share_share, null, null);
        tv_pause2share.setText("分享");
        ll_play_time.setVisibility(View.VISIBLE);

        tv_record_play.setVisibility(View.VISIBLE);
        ll_record_time_blue.setVisibility(View.GONE);
        ll_record_time_gray.setVisibility(View.VISIBLE);
        tv_re_record.setVisibility(View.VISIBLE);
        totals_second = trans_second;
        Log.e("totals_second", "totals_second-->" + totals_second);




    }


    /**
     * Schedules the timer before starting the recorder; if the recorder fails to start, the error
     * is only logged, so the clock keeps running while isRecording stays true.
     */
    void startLuYin() {
        startTimer();

        try {

            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The TimerTask runs on the Timer's own thread, so it only posts a what=1 message, and all
     * counting happens in the handler on the main thread.
     */
    private void startTimer() {
        //每间隔1000ms发送Message
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        // This fires every 1000 ms with no initial delay, so the first tick counts a second almost
        // at once.
        timer.schedule(timerTask, 0, TimeGapMilliSecond);
    }

    /**
     * Stops counting first, then the recorder, then drops any tick already queued so the clock
     * does not advance after stopping.
     */
    void endLuYin() {
        //重新初始化数据，关闭线程；
        endTimer();

        if (mRecorder != null) {
            mRecorder.stop();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (tv_pause2share != null) {
            tv_pause2share.setEnabled(true);
        }
    }

    /**
     * Clearing the fields lets startTimer build a new Timer next time, since a cancelled Timer
     * cannot be scheduled again.
     */
    private void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    /**
     * Recording display: writes mm and ss to both clocks and to the main button, and stops
     * recording when the minute field reads 10, i.e. at 10:00 after 600 ticks.
     */
    public void tvShow() {

        tv_count_second_gray.setText(alignmentString(second));
        tv_count_minute_gray.setText(alignmentString(minute));

        tv_count_second_blue.setText(alignmentString(second));
        tv_count_minute_blue.setText(alignmentString(minute));


        tv_pause2share.setText(alignmentString(minute) + ":" + alignmentString(second));
        Log.e("e", "\nminute-->" + minute + "\nsecond--->" + second + "\ntrans_second--->" + trans_second + "\nalignmentString(minute)--->" + alignmentString(minute) + "\nalignmentString(second)--->" + alignmentString(second));


        if (alignmentString(minute).equals("10")) {
            T.showShort(this, "本次录音已达到最大时间10分钟");
            if (isRecording) {
                ToStopRecord();

            }

        }
    }

    //播放进度变化
    public void tvShowLeft() {
        tv_count_second_blue.setText(alignmentString(second));
        tv_count_minute_blue.setText(alignmentString(minute));

        // Percentage played: 15 ticks of a 60-second recording gives 0.25 * 100 = 25.
        int currentProgress = (int) (((float) trans_second / (float) totals_second) * 100); //百分比转为整数形式

        mProgressRead.setProgress(currentProgress);
    }


    /**
     * Pads to two digits: 7 gives "07" and 42 gives "42".
     */
    public String alignmentString(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return "" + time;
        }
    }

    /**
     * Resets the clock; trans_second takes only the seconds value, so minutes passed in do not
     * count toward it.
     */
    public void setOriginTime(int setMinute, int setSecond) {
        minute = setMinute;
        second = setSecond;
        trans_second = setSecond;
    }

    final int TimeGapMilliSecond = 1000;  //任务被调用的时间间隔,这里是1000毫秒

    /**
     * Each what=1 tick adds one to trans_second and rolls the clock over: 0:59 becomes 1:00, and
     * 59:59 wraps to 0:00. Every message, including what=0 from run, then redraws either the
     * playback progress or the recording clock.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                trans_second++;
                if (second == 59) {
                    if (minute == 59) {
                        second = 0;
                        minute = 0;
                    } else {
                        minute++;
                        second = 0;
                    }
                } else {
                    second++;
                }
            }

            if (isPlaying) {
                tvShowLeft();
            } else {
                tvShow();
            }
        }
    };


    /**
     * Receives both the share and the re-record events on the main thread, which doShow needs
     * because it changes views and starts the upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        //多线程注意ui线程更新问题：在事件的处理函数上添加注解
        if (event != null) {
            Log.e("msg", event.getMessage() + "\n秒数--->" + event.getTrans_second() + "\nbid--->" + event.getIndexFragment());
            doShow(event);
        }

    }

    /**
     * Set together with isRecording in ToRecord and cleared in ToStopRecord; it is the loop
     * condition of run.
     */
    private boolean isAlive;

    /**
     * While isAlive holds, posts a what=0 message every 100 ms; these only redraw the display and
     * never advance the counters.
     */
    @Override
    public void run() {
        while (isAlive) {
            handler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case GALLERY_REQUEST: {
                // An empty result array, as when the request is interrupted, does nothing; any
                // denied entry shows a toast, and recording does not start.
                if (grantResults != null && grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            //提示必须打开麦克风权限
                            T.showShort(this, "请给予麦克风权限");
                            return;
                        }
                    }
                    doSomeThing();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBeforeOut();
            // The back key stops here, so only checkBeforeOut (or its dialog) finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stops playback, the timer and the recorder, and puts second back to -1 so a later instance
     * starts with no unsaved audio. It then releases the wake lock and posts a
     * CircleReturnTagEvent of type record before unregistering from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMediaPlayer();
        endLuYin();
        second = -1;
        if (wakeLock != null) {
            this.wakeLock.release();
        }
        if (mRecorder != null) {
            mRecorder.stop();
        }
        EventBus.getDefault().post(new CircleReturnTagEvent(null, 0, "record", null, null));//tag-textId,position,type-图文还是音频
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
