/*
 * Shows a popup with year, month and day wheels that start on today's date, and reports the chosen
 * labels through a callback when confirm is pressed. Each wheel has its own label list plus a
 * selected label. Choosing a year or month refills the shared day list from one of four prebuilt
 * 28–31 day lists and clamps the selected day to that month's last day. The callback gets empty
 * strings for hour and minute.
 */
package com.galdetor.youjia.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdetor.youjia.R;
import com.galdetor.youjia.intface.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePicker extends PopupWindow
{

    private LoopView mLoopYear;// 时间滚动条
    private LoopView mLoopMonth;
    private LoopView mLoopDay;
    private LoopView mLoopHour;
    private LoopView mLoopMin;
    private Button mBtnCallBack;
    private Button mBtnCancle;
    private TextView mTextTitle;
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Labels are a number plus a one-character unit suffix; index 0 is 1970, so a year's index is
     * the year minus 1970.
     */
    private List<String> mDataYear = new ArrayList<String>();// 年滚动条数据源
    private List<String> mDataMonth = new ArrayList<String>();
    private List<String> mDataDay = new ArrayList<String>();
    private List<String> mDataHour = new ArrayList<String>();
    private List<String> mDataMin = new ArrayList<String>();
    private String mCurrentYear;// 当前滚动条的时间数据
    private String mCurrentMonth;
    private String mCurrentDay;
    private String mCurrentHour;
    private String mCurrentMin;
    private int mDayIndex;
    /**
     * Numeric forms of the selected year and month, parsed by dropping the suffix; currentMonth
     * runs 1 to 12.
     */
    private int currentYear, currentMonth;
    /**
     * Prebuilt day label lists for month lengths 28, 29, 30 and 31, copied into mDataDay whenever
     * the year or month changes.
     */
    private List<String> mDay28 = new ArrayList<String>();// 根据每个月天数的不同的日滚动条的数据的集合
    private List<String> mDay29 = new ArrayList<String>();
    private List<String> mDay30 = new ArrayList<String>();
    private List<String> mDay31 = new ArrayList<String>();

    private OnDatetimeCallBack mDateTimeCallBack;

    public interface OnDatetimeCallBack
    {
        void onDateTimeCallBack(String mCurrentYear, String mCurrentMonth,
                                String mCurrentDay, String mCurrentHour, String mCurrentMin);
    }

    @SuppressWarnings("deprecation")
    public DateTimePicker(Context context, String argTitle)
    {
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        View mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_datetime_picker, null);
        mLoopYear = (LoopView) mView.findViewById(R.id.datetime_picker_loop_year);
        mLoopMonth = (LoopView) mView.findViewById(R.id.datetime_picker_loop_month);
        mLoopDay = (LoopView) mView.findViewById(R.id.datetime_picker_loop_day);
        mBtnCallBack = (Button) mView.findViewById(R.id.popupwindow_datetime_btn_callback);
        mBtnCancle = (Button) mView.findViewById(R.id.popupwindow_datetime_btn_cancle);
        mTextTitle = (TextView) mView.findViewById(R.id.textView);
        mTextTitle.setText(argTitle);
        mLoopYear.setTextSize(20);
        mLoopMonth.setTextSize(20);
        mLoopDay.setTextSize(20);
        initData();
        setListener();
        setContentView(mView);


        // Days 1–28 go into all four lists; the lines below append 29, 30 and 31 as each length
        // needs.
        for (int i = 1; i <= 28; i++)
        {// 用于保存28天的集合
            mDay28.add(String.valueOf(i) + "日");
            mDay29.add(String.valueOf(i) + "日");
            mDay30.add(String.valueOf(i) + "日");
            mDay31.add(String.valueOf(i) + "日");
        }
        mDay29.add("29" + "日");// 用于保存29天的集合
        mDay30.add("29" + "日");
        mDay30.add("30" + "日");
        mDay31.add("29" + "日");
        mDay31.add("30" + "日");
        mDay31.add("31" + "日");
    }

    private void initData()
    {

        // This range must agree with the 1970 offset in setListener; a current year outside it
        // makes the initial year index out of range.
        for (int i = 1970; i <= 2050; i++)
        {// 年份
            mDataYear.add(String.valueOf(i) + "年");
        }
        for (int i = 1; i <= 12; i++)
        {// 月份
            mDataMonth.add(String.valueOf(i) + "月");
        }

        // The day list starts with all 31 days, so today's day index is valid before any month is
        // chosen; the listeners later clear and refill this same list object.
        for (int i = 1; i <= 31; i++)
        {// 31天
            mDataDay.add(String.valueOf(i) + "日");
        }

        for (int i = 0; i <= 23; i++)
        {// 24小时
            mDataHour.add(String.valueOf(i));
        }

        for (int i = 0; i <= 59; i++)
        {// 60分。
            mDataMin.add(String.valueOf(i));
        }

        mLoopYear.setItems(mDataYear);
        mLoopMonth.setItems(mDataMonth);
        mLoopDay.setItems(mDataDay);
    }

    private void setListener()
    {
        mLoopYear.setListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                mCurrentYear = mDataYear.get(index);
                // Strips the suffix, e.g. "1970年" gives 1970.
                currentYear = Integer.parseInt(mCurrentYear.substring(0,
                        mCurrentYear.length() - 1));
                Log.e("tag", "当前年份:" + currentYear);
                // 闰年二月29天，平年二月28天，其余月份30天或31天
                if (isLeepYear(currentYear))
                {
                    mDataDay.clear();
                    // currentMonth is 1-based while isBigMonth takes a 0-based index, hence the
                    // minus one; e.g. month 7 gives index 6, a 31-day month.
                    mDataDay.addAll(currentMonth == 2 ? mDay29 : isBigMonth(currentMonth - 1) ? mDay31
                            : mDay30);
                } else
                {
                    mDataDay.clear();
                    mDataDay.addAll(currentMonth == 2 ? mDay28 : isBigMonth(currentMonth - 1) ? mDay31
                            : mDay30);
                }
                // 所选日超出该月天数时，与日滚动条一样取该月最后一天
                if (!mDataDay.contains(mCurrentDay))
                {
                    mCurrentDay = mDataDay.get(mDataDay.size() - 1);
                }
            }
        });
        // Initial positions are indices: year minus 1970, Calendar.MONTH (already 0-based), and
        // day of month minus 1. The current labels are also seeded, so confirming without
        // scrolling returns today's date.
        mLoopYear.setInitPosition(mCalendar.get(Calendar.YEAR) - 1970);
        mCurrentYear = mDataYear.get(mCalendar.get(Calendar.YEAR) - 1970);
        currentYear = Integer.parseInt(mCurrentYear.substring(0, mCurrentYear.length() - 1));

        mLoopMonth.setListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                mCurrentMonth = mDataMonth.get(index);
                currentMonth = Integer.parseInt(mCurrentMonth.substring(0,
                        mCurrentMonth.length() - 1));
                Log.e("tag", "当前月份:" + currentMonth);
                // 闰年二月29天，平年二月28天，其余月份30天或31天
                mDataDay.clear();
                if (isLeepYear(currentYear))
                {
                    // Here index is the month wheel's own 0-based position, so it goes to
                    // isBigMonth unchanged.
                    mDataDay.addAll(currentMonth == 2 ? mDay29 : isBigMonth(index) ? mDay31
                            : mDay30);
                } else
                {
                    mDataDay.addAll(currentMonth == 2 ? mDay28 : isBigMonth(index) ? mDay31
                            : mDay30);
                }
                // E.g. switching from 31日 to February in a non-leap year: 31日 is not in the
                // 28-item list, so the day becomes 28日.
                if (!mDataDay.contains(mCurrentDay))
                {
                    mCurrentDay = mDataDay.get(mDataDay.size() - 1);
                }
            }
        });
        mLoopMonth.setInitPosition(mCalendar.get(Calendar.MONTH));
        mCurrentMonth = mDataMonth.get(mCalendar.get(Calendar.MONTH));
        // Seeding currentMonth matters because the year listener uses it to pick the day list
        // before any month is chosen.
        currentMonth = Integer.parseInt(mCurrentMonth.substring(0, mCurrentMonth.length() - 1));

        mLoopDay.setListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                // Indexes the shared day list, which the year and month listeners keep matched to
                // the current month length.
                mCurrentDay = mDataDay.get(index);
            }
        });
        mLoopDay.setInitPosition(mCalendar.get(Calendar.DATE) - 1);
        mCurrentDay = mDataDay.get(mCalendar.get(Calendar.DATE) - 1);

        mBtnCallBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // mDateTimeCallBack must be set before confirm is pressed, or this throws
                // NullPointerException.
                mDateTimeCallBack.onDateTimeCallBack(mCurrentYear,
                        mCurrentMonth, mCurrentDay, "", "");
                dismiss();
            }
        });
        mBtnCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

    }

    // 月份下标（0起）是否为31天的大月
    private boolean isBigMonth(int month)
    {
        // Maps January, March, May, July, August, October and December to true; February (1) falls
        // to default, and callers handle it with their own check.
        switch (month)
        {
            case 0:
                return true;
            case 2:
                return true;
            case 4:
                return true;
            case 6:
                return true;
            case 7:
                return true;
            case 9:
                return true;
            case 11:
                return true;
            default:
                return false;
        }
    }


    private boolean isLeepYear(int year)
    {
        // Gregorian rule: 2000 is leap because it is divisible by 400, while 1900 is not because
        // it is divisible by 100 only.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
        {
            // 闰年
            return true;
        } else
        {
            // 不是闰年
            return false;
        }
    }

    public OnDatetimeCallBack getDateTimeCallBack()
    {
        return mDateTimeCallBack;
    }

    public void setDateTimeCallBack(OnDatetimeCallBack dateTimeCallBack)
    {
        this.mDateTimeCallBack = dateTimeCallBack;
    }

}
