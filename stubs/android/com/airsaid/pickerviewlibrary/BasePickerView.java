// Stands in for the common part of airsaid pickerview's pickers: a head with cancel and submit over a
// row of wheels, shown in a dialog at the bottom of the screen. Submit hands the picked value on.
package com.airsaid.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Unlike airsaid pickerview, whose pickers draw their own wheel views, this stub builds its head
 * and wheels from plain TextView and NumberPicker widgets.
 */
public abstract class BasePickerView extends LinearLayout {
    protected final NumberPicker[] wheels;
    private final LinearLayout head;
    private final TextView cancel;
    private final TextView submit;
    private Dialog dialog;

    /** wheelsId names the row of wheels, wheelIds each wheel. */
    protected BasePickerView(Context context, int wheelsId, int... wheelIds) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        head = new LinearLayout(context);
        cancel = new TextView(context);
        submit = new TextView(context);
        cancel.setText("取消");
        submit.setText("确定");
        cancel.setPadding(pad, pad, pad, pad);
        submit.setPadding(pad, pad, pad, pad);
        head.addView(cancel);
        head.addView(new TextView(context), new LayoutParams(0, 0, 1));
        head.addView(submit);
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setId(wheelsId);
        wheels = new NumberPicker[wheelIds.length];
        for (int i = 0; i < wheelIds.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setId(wheelIds[i]);
            wheels[i].setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
    }

    /** Reports the value the wheels show. */
    protected abstract void onSubmit();

    /** Text size of the wheels, in dp. */
    public void setTextSize(float size) {
        for (NumberPicker wheel : wheels) wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()));
    }

    public void setCancelText(String text) {
        cancel.setText(text);
    }

    public void setSubmitText(String text) {
        submit.setText(text);
    }

    public void setHeadBackgroundColor(int color) {
        head.setBackgroundColor(color);
    }

    public void show() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** Shows values on a wheel, the first one picked. */
    protected static void fill(NumberPicker wheel, String[] values) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
    }
}
