/*
 * Shows a month calendar for choosing a date later than today and broadcasts the choice. onCreate
 * sets up the window and the ButterKnife fields, starts weeks on Sunday with today as the earliest
 * date, and clears any selection. OK builds a year-month-day string from the selection, checks it
 * against today with daysFromToday, and posts a CalendarEvent before closing. Cancel just closes.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldaro.lum.R;
import com.weldaro.lum.bean.CalendarEvent;
import com.weldaro.lum.utils.DateUtils;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.T;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TeacherCalendarActivity extends Activity {

    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.calendarView)
    MaterialCalendarView mcv;
    private String okStringDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_calendar_view);
        // ButterKnife.bind must follow setContentView, because it looks up the views in the layout
        // just set.
        ButterKnife.bind(this);

        // The calendar blocks days before today; today itself passes this limit and is caught by
        // the daysFromToday check on OK.
        mcv.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(DateUtils.getDate(DateUtils.currentDate()))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        mcv.clearSelection();

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mcv.getSelectedDate() != null) {
                    // The month from java.util.Date is zero-based, hence the +1: month 0 becomes
                    // "1". Fields are not zero-padded, so the fifth day gives "5", which the
                    // yyyy-MM-dd parse in daysFromToday still accepts.
                    okStringDate = mcv.getSelectedDate().getYear() + "-"
                            + (mcv.getSelectedDate().getDate().getMonth() + 1) + "-" + mcv.getSelectedDate().getDay();
                }
                L.e("日期已选择：" + okStringDate);

                if (TextUtils.isEmpty(okStringDate)) {
                    T.showShort(TeacherCalendarActivity.this, "请选择日期");
                } else {
                    //只接受今天之后的日期
                    if (daysFromToday(okStringDate) > 0) {
                        EventBus.getDefault().post(new CalendarEvent("CalendarEvent", okStringDate));
                        finish();
                    } else {
                        T.showShort(TeacherCalendarActivity.this, "请选择正确日期");
                    }
                }

            }
        });


    }

    /**
     * Returns the day count from today to the given year-month-day string, as computed by
     * DateUtils.getIntervalDays; a later date gives a positive count.
     */
    private int daysFromToday(String okStringDate) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Date curDate = new Date(System.currentTimeMillis());
        try {
            date = d.parse(okStringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Formatting and then parsing drops the time of day, leaving curDate at midnight today, so
        // both dates compare as whole days.
        String dateStrNew = d.format(curDate);
        try {
            curDate = d.parse(dateStrNew);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int cur = DateUtils.getIntervalDays(curDate, date);
        L.e("时间差：" + cur);
        return cur;
    }
}
