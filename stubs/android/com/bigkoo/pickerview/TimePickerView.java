// Stand-in for Android-PickerView (not served on any registry): a date picker handed to the framework's
// android.app.DatePickerDialog (year, month and day), opened at the builder's date, with the builder's
// button texts and colours; the picked date goes to OnTimeSelectListener.onTimeSelect. The wheel-only
// settings (type, centre text colour, title background, labels) are kept but have no dialog equivalent.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens a framework DatePickerDialog on a clone of the builder's Calendar, or of the current time,
 * so the caller's Calendar is never changed. Only year, month and day are set on that clone before
 * it reaches onTimeSelect, so its time of day stays as it was. Each button text is set with the
 * dialog itself as the click listener. Colours are applied only after show(), because the dialog's
 * buttons are null before then.
 */
public class TimePickerView {

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Calendar date = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        DatePickerDialog dialog = new DatePickerDialog(builder.context, (view, year, month, dayOfMonth) -> {
            date.set(year, month, dayOfMonth);
            builder.listener.onTimeSelect(date.getTime(), view);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (builder.submitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.submitText, dialog);
        }
        if (builder.cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText, dialog);
        }
        dialog.show();
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (builder.submitColor != null && submit != null) {
            submit.setTextColor(builder.submitColor);
        }
        if (builder.cancelColor != null && cancel != null) {
            cancel.setTextColor(builder.cancelColor);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private String cancelText;
        private String submitText;
        private Calendar date;
        private Integer submitColor;
        private Integer cancelColor;
        private int textColorCenter;
        private int titleBgColor;
        private boolean centerLabel;
        private String[] labels;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown; the dialog always shows year, month and day. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
