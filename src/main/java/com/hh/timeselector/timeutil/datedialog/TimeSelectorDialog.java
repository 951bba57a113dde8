package com.hh.timeselector.timeutil.datedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obderen.gxpb.R;

import java.util.Calendar;

/**
 * 时间选择对话框：按显示类型（TimeConfig）显示年、月、日、时、分各列，
 * 确定后把所选时间交给 DateListener。
 */
public class TimeSelectorDialog extends Dialog {
    private String title = "";
    private int showType = TimeConfig.YEAR_MONTH_DAY_HOUR_MINUTE;
    private boolean emptyIsShow = false;
    private int startYear;
    private int endYear;
    private int textSize = 0;
    private DateListener listener;
    /** 当前选中的年、月、日、时、分 */
    private final int[] value = new int[5];

    private final NumberPicker[] pickers = new NumberPicker[5];
    private final int[] mins = new int[5];

    public TimeSelectorDialog(Context context) {
        super(context);
        Calendar c = Calendar.getInstance();
        value[0] = c.get(Calendar.YEAR);
        value[1] = c.get(Calendar.MONTH) + 1;
        value[2] = c.get(Calendar.DAY_OF_MONTH);
        value[3] = c.get(Calendar.HOUR_OF_DAY);
        value[4] = c.get(Calendar.MINUTE);
        startYear = value[0] - 10;
        endYear = value[0] + 10;
    }

    public void setTimeTitle(String title) {
        this.title = title;
    }

    public void setIsShowtype(int type) {
        this.showType = type;
    }

    /**
     * 设置初始时间，可为 "yyyy-MM-dd HH:mm"、"yyyy-MM-dd"、"yyyy-MM" 或 "HH:mm"。
     */
    public void setCurrentDate(String date) {
        if (date == null) {
            return;
        }
        String[] parts = date.trim().split("[- :]");
        int first = date.trim().matches("\\d{1,2}:\\d{1,2}.*") ? 3 : 0;
        for (int i = 0; i < parts.length && first + i < 5; i++) {
            try {
                value[first + i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                return;
            }
        }
    }

    public void setEmptyIsShow(boolean show) {
        this.emptyIsShow = show;
    }

    public void setStartYear(int year) {
        this.startYear = year;
        if (endYear < year) {
            endYear = year + 10;
        }
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    public void setDateListener(DateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gg_timeselector);
        ((TextView) findViewById(R.id.Gg_TimeSelector_lblTitle)).setText(title);
        int[] ids = {R.id.Gg_TimeSelector_NpYear, R.id.Gg_TimeSelector_NpMonth, R.id.Gg_TimeSelector_NpDay,
                R.id.Gg_TimeSelector_NpHour, R.id.Gg_TimeSelector_NpMinute};
        boolean[] shown = shownColumns();
        value[0] = Math.max(startYear, Math.min(endYear, value[0]));
        for (int i = 0; i < 5; i++) {
            pickers[i] = (NumberPicker) findViewById(ids[i]);
            pickers[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            if (textSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pickers[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        getContext().getResources().getDisplayMetrics()));
            }
            final int col = i;
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    value[col] = mins[col] + newVal;
                    if (col < 2) {
                        fillDays();
                    }
                }
            });
        }
        fill(0, startYear, endYear);
        fill(1, 1, 12);
        fillDays();
        fill(3, 0, 23);
        fill(4, 0, 59);

        TextView lblOk = (TextView) findViewById(R.id.Gg_TimeSelector_lblOk);
        TextView lblQx = (TextView) findViewById(R.id.Gg_TimeSelector_lblQx);
        TextView lblQk = (TextView) findViewById(R.id.Gg_TimeSelector_lblQk);
        lblQk.setVisibility(emptyIsShow ? View.VISIBLE : View.GONE);
        lblOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                for (int i = 0; i < 5; i++) {
                    value[i] = mins[i] + pickers[i].getValue();
                }
                if (listener != null) {
                    listener.onReturnDate(format(), value[0], value[1], value[2], value[3], value[4], 0);
                }
                dismiss();
            }
        });
        lblQx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        lblQk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReturnDate("");
                }
                dismiss();
            }
        });
    }

    /** 年、月、日、时、分哪些列显示 */
    private boolean[] shownColumns() {
        switch (showType) {
            case TimeConfig.YEAR_MONTH_DAY_HOUR:
                return new boolean[]{true, true, true, true, false};
            case TimeConfig.YEAR_MONTH_DAY:
                return new boolean[]{true, true, true, false, false};
            case TimeConfig.HOUR_MINUTE:
                return new boolean[]{false, false, false, true, true};
            case TimeConfig.YEAR_MONTH:
                return new boolean[]{true, true, false, false, false};
            default:
                return new boolean[]{true, true, true, true, true};
        }
    }

    /** 按显示类型格式化所选时间 */
    private String format() {
        String ymd = String.format("%04d-%02d-%02d", value[0], value[1], value[2]);
        String hm = String.format("%02d:%02d", value[3], value[4]);
        switch (showType) {
            case TimeConfig.YEAR_MONTH_DAY_HOUR:
                return ymd + String.format(" %02d", value[3]);
            case TimeConfig.YEAR_MONTH_DAY:
                return ymd;
            case TimeConfig.HOUR_MINUTE:
                return hm;
            case TimeConfig.YEAR_MONTH:
                return String.format("%04d-%02d", value[0], value[1]);
            default:
                return ymd + " " + hm;
        }
    }

    /** 当前年月的天数变化时重填“日”列 */
    private void fillDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value[0], value[1] - 1, 1);
        fill(2, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void fill(int col, int min, int max) {
        WheelAdapter adapter = new NumericWheelAdapter(min, max);
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        NumberPicker p = pickers[col];
        mins[col] = min;
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(items.length - 1);
        p.setDisplayedValues(items);
        value[col] = Math.max(min, Math.min(max, value[col]));
        p.setValue(value[col] - min);
    }
}
