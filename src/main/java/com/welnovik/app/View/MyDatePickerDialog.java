/*
 * Shows a bottom-anchored, screen-wide dialog with a DatePicker capped at the current moment and
 * tries to hide the day column, so the user picks a year and month. The constructor builds and
 * shows the dialog at once. initDate then sets the picker's starting date, either from
 * initDateTime parsed as yyyy-MM-dd or from today. Each picker change is formatted into dateTime
 * through the shared sdf; the ok button passes dateTime to the ResultHandler and closes, while
 * cancel only closes. spliteString is a separate static helper for cutting a string around a
 * pattern.
 */
package com.welnovik.app.View;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welnovik.app.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDatePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private Context context;
    private Dialog datePickerDialog;
    private DatePicker datePicker;
    private TextView tv_ok,tv_cancle;
    private ResultHandler handler;
    private String dateTime; // 日期时间
    private String initDateTime; // 初始日期时间值
    private Long startTime; // 起始时间
    /**
     * One formatter serves both formatting dateTime and parsing initDateTime, so both use the
     * yyyy-MM-dd pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 构造函数
     * @param context
     * @param handler
     * @param initDateTime 初始日期时间值
     * @param startTime
     */
    public MyDatePickerDialog(Context context, ResultHandler handler, String initDateTime, Long startTime) {
        this.context = context;
        this.handler = handler;
        this.initDateTime = initDateTime;
        this.startTime=startTime;
        // Building the dialog also shows it, so constructing this object is enough to put the
        // picker on screen.
        initDialog();
    }

    @SuppressLint("ResourceAsColor")
    private void initDialog() {
        if (null == datePickerDialog) {  // 只调用一次
            datePickerDialog = new Dialog(this.context, R.style.mytime_dialog);
            datePickerDialog.setCancelable(false); // 不能手动取消
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
            datePickerDialog.setContentView(R.layout.data_dialog);
            //设置dialog的位置在底部
            Window dialogWindow = datePickerDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            //设置dialog的宽度为当前手机屏幕的宽度
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //设置自定义宽度
            lp.width = dm.widthPixels;
            dialogWindow.setAttributes(lp);
        }
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        datePicker = datePickerDialog.findViewById(R.id.datepicker);
        // Dates after the current moment cannot be picked.
        datePicker.setMaxDate(new Date().getTime());
        tv_ok=datePickerDialog.findViewById(R.id.tv_ok);
        tv_cancle = datePickerDialog.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateTime is written only by onDateChanged, so pressing ok before moving the
                // picker hands over today's date as yyyy-MM-dd, even when initDateTime set the
                // picker to another day.
                if(TextUtils.isEmpty(dateTime)){
                    dateTime=sdf.format(new Date());
                }
                handler.handle(dateTime);
                datePickerDialog.dismiss();
            }
        });

        datePickerDialog.show();

        initDate(datePicker);
        hideDay(datePicker);

    }

    /**
     * Hides the day column so only year and month show. From API 21 it looks up the framework's
     * "day" view id and hides that view when both the id and the view exist. Below that level it
     * walks the picker's declared fields for mDaySpinner or mDayPicker and hides the view held
     * there. Any exception is caught and printed, leaving the day column visible.
     */
    @SuppressLint("WrongConstant")
    private void hideDay(DatePicker mDatePicker) {
        try {
            /* 处理android5.0以上的特殊情况 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker").equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化日期显示
     * @param datePicker
     */
    public void initDate(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        // With no initial value the calendar stays at now; otherwise the text is parsed.
        // Calendar.MONTH is zero-based, which is the form DatePicker.init takes, and passing this
        // registers onDateChanged for later changes.
        if (this.initDateTime == null || "".equals(this.initDateTime)) {
            this.initDateTime = calendar.get(Calendar.YEAR)
                    + "-" + calendar.get(Calendar.MONTH)
                    + "-" + calendar.get(Calendar.DAY_OF_MONTH)
            ;
        } else { // 处理带初始时间的情况
            calendar = this.getCalendarByInintData();
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH), this);

    }

    private Calendar getCalendarByInintData() {
        // initDateTime is read as yyyy-MM-dd; text that does not parse leaves today.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(this.initDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Cuts srcStr at the first ("index") or, for any other value, the last occurrence of pattern,
     * and returns the part before it ("front") or, for any other value, after it. The back part
     * starts one character past the match, so only a one-character pattern is fully removed:
     * "a-b-c" with "-", "last" and "back" gives loc 3 and "c", while "a--b" with "--", "index" and
     * "back" gives "-b". A pattern that is not found gives the empty string.
     */
    public static String spliteString(String srcStr, String pattern,
                                      String indexOrLast, String frontOrBack) {
        String result = "";
        int loc = -1;
        if (indexOrLast.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
        } else {
            loc = srcStr.lastIndexOf(pattern); // 取得字符串最后一次出现的位置
        }
        if (frontOrBack.equalsIgnoreCase("front")) {
            if (loc != -1)
                result = srcStr.substring(0, loc); // 截取子串。
        } else {
            if (loc != -1)
                result = srcStr.substring(loc + 1); // 截取子串。
        }
        return result;
    }

    /**
     * 修改其中任何一个内容，重新设置时间
     * @param view
     * @param year
     * @param month
     * @param day
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The year, month and day arguments are ignored and the values are read from view.
        // Calendar.set keeps the current time of day, but only the date reaches dateTime, and
        // month index 0 formats as 01.
        Calendar calendar = Calendar.getInstance();
        calendar.set(view.getYear(), view
                        .getMonth(), view
                        .getDayOfMonth()
        );
        dateTime = sdf.format(calendar.getTime());
        // Each change is also written to the error log.
        Log.e("wewrewr",dateTime);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * handle receives the yyyy-MM-dd text when ok is pressed.
     */
    public interface ResultHandler {
        void handle(String time);
    }

}
