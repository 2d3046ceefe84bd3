/*
 * Resolves two colour resources into a listener that sets the text colour of every TextView inside
 * a tab to the selected or the unselected colour.
 */
package com.calmeno.mobile.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeno.mobile.view.indicator.ScrollIndicatorView;

/**
 * Builds the tab colouring: the texts of the selected tab take one colour, the others another.
 */
public class TransitionBuilder {

    public ScrollIndicatorView.OnTransitionListener build(Context context, int selectColorRes, int unSelectColorRes) {
        // Colours are looked up once here, not on every transition.
        final int selected = context.getResources().getColor(selectColorRes);
        final int unselected = context.getResources().getColor(unSelectColorRes);
        return new ScrollIndicatorView.OnTransitionListener() {
            @Override
            public void onTransition(View tab, boolean isSelected) {
                color(tab, isSelected ? selected : unselected);
            }
        };
    }

    private static void color(View view, int color) {
        // TextViews and their subclasses are coloured and ViewGroups searched recursively; any
        // other view is left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                color(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }
}
