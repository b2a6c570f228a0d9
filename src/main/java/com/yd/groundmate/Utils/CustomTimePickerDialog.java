/*
 * Keeps the bound as minutes since midnight and snaps the picker back to it whenever a change goes
 * below it.
 */
package com.yd.groundmate.Utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A TimePickerDialog that, after setMin, keeps the picked time from going earlier than that time.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    /**
     * -1 sits below every possible time, so nothing snaps before setMin.
     */
    private int minMinutes = -1;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hour, int minute, boolean is24HourView) {
        super(context, listener, hour, minute, is24HourView);
    }

    public void setMin(int hour, int minute) {
        minMinutes = hour * 60 + minute;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // e.g. setMin(9, 30) stores 570; choosing 9:10 gives 550 < 570, so the picker is reset to
        // 570 / 60 = 9 and 570 % 60 = 30.
        if (hourOfDay * 60 + minute < minMinutes) {
            view.setCurrentHour(minMinutes / 60);
            view.setCurrentMinute(minMinutes % 60);
        }
    }
}
