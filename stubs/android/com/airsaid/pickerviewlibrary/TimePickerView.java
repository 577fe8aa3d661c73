// Stands in for airsaid pickerview's TimePickerView: year, month and day wheels (in the row with id
// timepicker); submit reports the date.
package com.airsaid.pickerviewlibrary;

import android.content.Context;

import com.fentania.module.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.id.timepicker, R.id.year, R.id.month, R.id.day);
        Calendar today = Calendar.getInstance();
        wheels[0].setMinValue(1900);
        wheels[0].setMaxValue(2100);
        wheels[1].setMinValue(1);
        wheels[1].setMaxValue(12);
        wheels[2].setMinValue(1);
        wheels[0].setValue(today.get(Calendar.YEAR));
        wheels[1].setValue(today.get(Calendar.MONTH) + 1);
        wheels[0].setOnValueChangedListener((p, o, n) -> fitDays());
        wheels[1].setOnValueChangedListener((p, o, n) -> fitDays());
        fitDays();
        wheels[2].setValue(today.get(Calendar.DAY_OF_MONTH));
    }

    /** The day wheel goes up to the length of the month shown. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Whether the wheels wrap around at their ends. */
    public void setCyclic(boolean cyclic) {
        for (android.widget.NumberPicker wheel : wheels) wheel.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }

    @Override
    protected void onSubmit() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue());
        if (onTimeSelectListener != null) onTimeSelectListener.onTimeSelect(date.getTime());
    }

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
