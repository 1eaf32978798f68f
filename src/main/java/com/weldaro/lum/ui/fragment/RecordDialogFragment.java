/*
 * A non-cancelable dialog that records to an MP3 file with MP3Recorder. The record button toggles
 * between startRecord and finishRecord, while a handler tick on the main thread counts seconds and
 * shows them as mm:ss. The caller must set the question number with Timu_Number, and may set the
 * question with setBean, before the dialog is shown, since the file name and the question text are
 * read when recording starts or the view is built. stopRecorder is shared by finish, cancel and
 * onDestroyView, so the tick and the recorder end on each of these paths.
 */
package com.weldaro.lum.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.ServerSubQuesBean;
import com.weldaro.lum.utils.FileService;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.MessageEvent;
import com.weldaro.lum.utils.T;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Records one voice answer as FileService.sdCard/w{timu}.mp3. When the user finishes it posts
 * MessageEvent(duration "mm:ss", seconds, timu); when the user cancels it posts
 * MessageEvent("cancle", "00", timu).
 */
public class RecordDialogFragment extends DialogFragment {

    private String timuNumber;
    private ServerSubQuesBean.SubjectsBean subjectsBean;
    private MP3Recorder mRecorder;
    /**
     * True between a successful start and stopRecorder; it decides what the record button does.
     */
    private boolean isRecording;
    /**
     * Whole seconds counted by mTick, reset to 0 at each start.
     */
    private int seconds;
    private TextView mTimeTv;
    private Button mRecordBtn;
    /**
     * Bound to the main looper so that mTick can update mTimeTv.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Adds one second, shows it and reposts itself every 1000 ms until stopRecorder removes it;
     * for example, after 75 ticks the text reads 01:15.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            mTimeTv.setText(duration());
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The question number (or, for comments, a timestamp) that names the file and is sent back in
     * the event.
     */
    public void Timu_Number(String timuNumber) {
        this.timuNumber = timuNumber;
    }

    /**
     * The question being answered; its text is shown above the recorder.
     */
    public void setBean(ServerSubQuesBean.SubjectsBean subjectsBean, FragmentManager fragmentManager) {
        this.subjectsBean = subjectsBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Back presses and outside taps do not dismiss the dialog, so it ends through the record
        // or cancel buttons, each of which posts an event.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_record, container, false);
        TextView questionTv = (TextView) view.findViewById(R.id.record_question_tv);
        // With no bean or an empty question, the text view is hidden.
        if (subjectsBean != null && !TextUtils.isEmpty(subjectsBean.zhuguan_question)) {
            questionTv.setText(subjectsBean.zhuguan_question);
        } else {
            questionTv.setVisibility(View.GONE);
        }
        mTimeTv = (TextView) view.findViewById(R.id.record_time_tv);
        // Shows 00:00 before any recording, since seconds starts at 0.
        mTimeTv.setText(duration());
        mRecordBtn = (Button) view.findViewById(R.id.record_btn);
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    finishRecord();
                } else {
                    startRecord();
                }
            }
        });
        view.findViewById(R.id.record_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecorder();
                // Deletes any partial file for this question, even if recording never started;
                // "00" is the seconds value sent with the cancel marker.
                new File(FileService.sdCard, "w" + timuNumber + ".mp3").delete();
                EventBus.getDefault().post(new MessageEvent("cancle", "00", timuNumber));
                dismiss();
            }
        });
        return view;
    }

    private void startRecord() {
        File dir = new File(FileService.sdCard);
        // Creates the folder and any missing parents before the recorder opens its file.
        dir.mkdirs();
        // Uses the same name that the cancel path deletes: w, then the question number, then .mp3.
        mRecorder = new MP3Recorder(new File(dir, "w" + timuNumber + ".mp3"));
        try {
            mRecorder.start();
        } catch (Exception e) {
            L.e("录音失败：" + e.getMessage());
            mRecorder = null;
            T.showShort(getActivity(), "录音失败");
            return;
        }
        isRecording = true;
        seconds = 0;
        mTimeTv.setText(duration());
        mRecordBtn.setText(R.string.ti_record_done);
        // The first tick comes one second after start, keeping the count in whole elapsed seconds.
        mHandler.postDelayed(mTick, 1000);
    }

    private void finishRecord() {
        stopRecorder();
        L.e("录音完成：" + timuNumber + "，" + seconds + "秒");
        // The duration text and the raw seconds go together; for example, 75 seconds posts 01:15
        // and "75".
        EventBus.getDefault().post(new MessageEvent(duration(), "" + seconds, timuNumber));
        dismiss();
    }

    private void stopRecorder() {
        // Removing the tick first stops the counter even when no recorder exists; a second call
        // finds mRecorder null and only clears the flag.
        mHandler.removeCallbacks(mTick);
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        isRecording = false;
    }

    private String duration() {
        // Minutes are not capped at 59, so 3725 seconds shows 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onDestroyView() {
        // Ends the tick and the recorder when the view goes away, so neither keeps running after
        // the dialog is gone; after finish or cancel it finds nothing left to stop.
        stopRecorder();
        super.onDestroyView();
    }
}
