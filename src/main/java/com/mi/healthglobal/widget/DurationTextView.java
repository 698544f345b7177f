/*
 * Compound widget showing a duration as two value/unit pairs, such as 24 Hrs 60 Mins, using four
 * text views from an inflated layout. The constructor reads sizes, colours, typefaces, margins and
 * an optional first value from styled attributes. It then applies gaps, styles, unit start margins
 * and a baseline nudge to the views. Callers pass four strings through setText or setDurationText;
 * each empty string hides its view, and the joined text becomes the content description.
 */
package com.mi.healthglobal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.AttrIds;

import com.mi.healthglobal.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DurationTextView extends ConstraintLayout {

    /**
     * These pixel sizes and colours are defaults, replaced by the styled attribute values when
     * those are set.
     */
    public int valueTextSize = 140;
    public int valueColor = Color.RED;
    public int unitTextSize = 40;
    public int unitColor = Color.BLUE;

    /**
     * The last strings shown, which getDurationText joins for the content description.
     */
    public String firstValue = "24";
    public String firstUnit = "Hrs";
    public String secondValue = "60";
    public String secondUnit = "Mins";

    public String valueTypeface;
    public String unitTypeface;

    public int internalGap = 0;
    public String firstText;

    public TextView tvDataFirst;
    public TextView tvUnitFirst;
    public TextView tvDataSecond;
    public TextView tvUnitSecond;

    public int startMargin;

    public DurationTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // Each index of AttrIds.SECONDARY_ATTRS is read into its field, keeping the field's
        // default when the attribute is absent; the typeface names and firstText stay null when
        // absent.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.SECONDARY_ATTRS);
        valueTextSize = a.getDimensionPixelSize(2, valueTextSize);
        valueColor = a.getColor(0, valueColor);
        unitTextSize = a.getDimensionPixelSize(8, unitTextSize);
        unitColor = a.getColor(6, unitColor);
        startMargin = a.getDimensionPixelOffset(5, startMargin);
        valueTypeface = a.getString(1);
        unitTypeface = a.getString(7);
        internalGap = a.getDimensionPixelOffset(3, internalGap);
        firstText = a.getString(4);
        a.recycle();

        // Passing true attaches the inflated children to this layout, so the four views and their
        // ConstraintLayout params can be looked up and edited right away.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_time_duration, this, true);

        tvDataFirst = view.findViewById(R.id.tv_data_first);
        tvUnitFirst = view.findViewById(R.id.tv_unit_first);
        tvDataSecond = view.findViewById(R.id.tv_data_second);
        tvUnitSecond = view.findViewById(R.id.tv_unit_second);

        // The end margin goes on the first value, the first unit and the second value, leaving the
        // second unit without one.
        setInternalGap(tvDataFirst);
        setInternalGap(tvUnitFirst);
        setInternalGap(tvDataSecond);

        styleText(tvDataFirst, valueTextSize, valueColor, valueTypeface);
        styleText(tvDataSecond, valueTextSize, valueColor, valueTypeface);
        styleText(tvUnitFirst, unitTextSize, unitColor, unitTypeface);
        styleText(tvUnitSecond, unitTextSize, unitColor, unitTypeface);

        if (!TextUtils.isEmpty(firstText)) {
            tvDataFirst.setText(firstText);
        }

        // A zero start margin leaves the unit margins from the layout untouched.
        if (startMargin != 0) {
            LayoutParams lp1 = (LayoutParams)tvUnitFirst.getLayoutParams();
            lp1.setMarginStart(startMargin);
            tvUnitFirst.setLayoutParams(lp1);

            LayoutParams lp2 = (LayoutParams)tvUnitSecond.getLayoutParams();
            lp2.setMarginStart(startMargin);
            tvUnitSecond.setLayoutParams(lp2);
        }

        // This runs after styling, so the font metrics it reads reflect the final text sizes and
        // typefaces.
        alignBaseline(tvDataFirst, tvUnitFirst);
        alignBaseline(tvDataSecond, tvUnitSecond);
    }

    public final void styleText(TextView textView, int textSize, int color, String typeface) {
        textView.setTextColor(color);
        // The size is set in raw pixels because the attribute values were already read as pixel
        // sizes, so no further scaling applies.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A null or empty family name keeps the typeface given in the layout.
        if (!TextUtils.isEmpty(typeface)) {
            textView.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
    }

    public void setText(String... strings) {
        // Pads the input to four entries with empty strings: setText("5", "Mins") becomes 5, Mins,
        // "", "", which hides the second pair. With more than four arguments, gap is negative,
        // nothing is added and setDurationText throws.
        LinkedList<String> list = new LinkedList<>(Arrays.asList(strings));

        int gap = 4 - strings.length;
        for (int i = 0; i < gap; i++) {
            list.add("");
        }

        setDurationText(list);
    }

    public void setDurationText(List<String> durations) {
        // Null or empty input clears the stored strings but leaves the views, the content
        // description and the layout unchanged.
        if (durations == null || durations.isEmpty()) {
            firstValue = firstUnit = secondValue = secondUnit = null;
        } else {
            if (durations.size() != 4) {
                throw new IllegalStateException("strings size must be 4");
            } else {
                firstValue = durations.get(0);
                firstUnit = durations.get(1);
                secondValue = durations.get(2);
                secondUnit = durations.get(3);

                updateView(firstValue, tvDataFirst);
                updateView(firstUnit, tvUnitFirst);
                updateView(secondValue, tvDataSecond);
                updateView(secondUnit, tvUnitSecond);

                // The four parts are joined without spaces; with the defaults this reads
                // 24Hrs60Mins.
                setContentDescription(getDurationText());

                requestLayout();
            }
        }
    }

    private void setInternalGap(TextView textView) {
        LayoutParams lp = (LayoutParams)textView.getLayoutParams();
        lp.setMarginEnd(internalGap);
        textView.setLayoutParams(lp);
    }

    public String getDurationText() {
        // Empty or null parts are rewritten to empty strings in the fields themselves, so the
        // format never prints null.
        if (TextUtils.isEmpty(firstValue)) {
            firstValue = "";
        }

        if (TextUtils.isEmpty(firstUnit)) {
            firstUnit = "";
        }

        if (TextUtils.isEmpty(secondValue)) {
            secondValue = "";
        }

        if (TextUtils.isEmpty(secondUnit)) {
            secondUnit = "";
        }

        // With only %s conversions, the result is plain concatenation of the four parts.
        return String.format(Locale.US, "%s%s%s%s",
            firstValue, firstUnit, secondValue, secondUnit);
    }

    public final void updateView(String data, TextView textView) {
        // GONE rather than INVISIBLE makes a hidden view take no space, so the row collapses
        // around it.
        if (TextUtils.isEmpty(data)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(data);
        }
    }

    public final void alignBaseline(TextView target, TextView align) {
        Paint.FontMetricsInt targetMetrics = target.getPaint().getFontMetricsInt();
        Paint.FontMetricsInt alignMetrics = align.getPaint().getFontMetricsInt();

        // The shift is the value font's bottom minus the unit font's descent. With a bottom of 40
        // and a descent of 10, the unit view moves up by 30 + 3 = 33 pixels.
        int shift = targetMetrics.bottom - alignMetrics.descent;
        align.setY(align.getY() - shift - 3f);
    }

}
