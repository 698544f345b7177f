// Stand-in for the phone maker's date picker: day, month and year spinners over the solar
// (Gregorian) or, when q is set, the lunar (Chinese) calendar.
package miuix.pickerwidget.widget;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.widget.LinearLayout;

import java.util.Calendar;

import picker.listeners.DatePickerChangeListener;

public class DatePicker extends LinearLayout {
    /** Date-changed listener. */
    public interface a_2 {
        void a(DatePicker picker, int year, int month, int dayOfMonth, boolean lunar);
    }

    /**
     * One instant seen in both calendars. Fields: 1 year, 5 month, 9 day of month (solar);
     * 2, 6, 10 the same in the lunar calendar, whose year is counted like the solar one.
     */
    public static class Cal {
        private static final int LUNAR_YEAR_OFFSET = 2637;
        private static final int[] UNITS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        private static final int[] LUNAR_UNITS = {ChineseCalendar.EXTENDED_YEAR, ChineseCalendar.MONTH, ChineseCalendar.DAY_OF_MONTH};
        public long millis = System.currentTimeMillis();
        private final Calendar solar = Calendar.getInstance();
        private final ChineseCalendar lunar = new ChineseCalendar();

        /** Reads millis into both calendars. */
        public void recompute() {
            solar.setTimeInMillis(millis);
            lunar.setTimeInMillis(millis);
        }

        public int get(int field) {
            return field % 4 == 2 ? lunar.get(LUNAR_UNITS[field / 4]) - (field == 2 ? LUNAR_YEAR_OFFSET : 0)
                    : solar.get(UNITS[field / 4]);
        }

        public void set(int field, int value) {
            if (field % 4 == 2) {
                lunar.set(LUNAR_UNITS[field / 4], value + (field == 2 ? LUNAR_YEAR_OFFSET : 0));
                millis = lunar.getTimeInMillis();
            } else {
                solar.set(UNITS[field / 4], value);
                millis = solar.getTimeInMillis();
            }
            recompute();
        }

        public void add(int field, int delta) {
            if (field % 4 == 2) {
                lunar.add(LUNAR_UNITS[field / 4], delta);
                millis = lunar.getTimeInMillis();
            } else {
                solar.add(UNITS[field / 4], delta);
                millis = solar.getTimeInMillis();
            }
            recompute();
        }

        public int getActualMaximum(int field) {
            return field % 4 == 2 ? lunar.getActualMaximum(LUNAR_UNITS[field / 4]) : solar.getActualMaximum(UNITS[field / 4]);
        }
    }

    /** Day, month and year spinners. */
    public final NumberPicker c;
    public final NumberPicker d;
    public final NumberPicker e;
    /** Lunar calendar. */
    public boolean q;
    /** Scratch and current date. */
    public final Cal l = new Cal();
    public final Cal o = new Cal();
    public a_2 g;

    public DatePicker(Context context) {
        super(context);
        c = new NumberPicker(context);
        d = new NumberPicker(context);
        e = new NumberPicker(context);
        e.setMaxValue(2100);
        e.setMinValue(1900);
        c.listener = d.listener = e.listener = new DatePickerChangeListener(this);
        addView(c);
        addView(d);
        addView(e);
        o.recompute();
        c();
        g();
    }

    /** Sets the current date (solar). */
    public void d(int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, dayOfMonth);
        o.millis = date.getTimeInMillis();
        o.recompute();
    }

    /** Sets the month spinner's range for the current year. */
    public void c() {
        d.setMaxValue(o.getActualMaximum(q ? 6 : 5));
    }

    /** Shows the current date on the spinners. */
    public void g() {
        c.setMaxValue(o.getActualMaximum(q ? 10 : 9));
        c.setMinValue(1);
        c.setValue(o.get(q ? 10 : 9));
        d.setValue(o.get(q ? 6 : 5));
        e.setValue(o.get(q ? 2 : 1));
    }

    public int getYear() {
        return o.get(1);
    }

    public int getMonth() {
        return o.get(5);
    }

    public int getDayOfMonth() {
        return o.get(9);
    }
}
