package com.calmeno.mobile.ui.weight;

import android.content.Context;

/**
 * The month drop-down of the account records: the same list popup, filled with months.
 */
public class DatePickerPPW extends SpinerPopWindow {

    public DatePickerPPW(Context context) {
        super(context);
    }
}
