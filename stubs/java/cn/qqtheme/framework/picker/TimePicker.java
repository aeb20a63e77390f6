// Stand-in for WheelPicker's cn.qqtheme.framework.picker.TimePicker, written from the app's callers: a dialog
// with an hour and a minute wheel (NumberPicker) that reports the choice, both values zero-padded ("09", "05").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

public class TimePicker {
    private final Activity activity;
    /** Mode 0 is 24-hour (hours 00-23); any other mode offers 00-11. */
    private final int mode;
    private int selectedHour, selectedMinute;
    private OnTimePickListener onTimePickListener;
    private AlertDialog dialog;

    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        final NumberPicker hourView = wheel(mode == 0 ? 24 : 12, selectedHour);
        final NumberPicker minuteView = wheel(60, selectedMinute);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.addView(hourView);
        layout.addView(minuteView);
        dialog = new AlertDialog.Builder(activity).setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selectedHour = hourView.getValue();
                        selectedMinute = minuteView.getValue();
                        if (onTimePickListener != null) {
                            onTimePickListener.onTimePicked(pad(selectedHour), pad(selectedMinute));
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private NumberPicker wheel(int count, int value) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = pad(i);
        }
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, Math.min(count - 1, value)));
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
