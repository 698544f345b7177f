/*
 * Formats an int zero-padded to a minimum width, written in the default locale's digits. The
 * locale's zero digit is cached in static fields and refreshed whenever the default locale differs
 * from the cached one. Pooled StringBuilders hold the intermediate text.
 */
package text.digits;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import util.pool.Pools;

public class LocalDigits {
    /**
     * Cached zero digit and the locale it came from; formatPadded compares the current default
     * against currentLocale with equals.
     */
    public static char zeroDigit = 0;
    public static Locale currentLocale;

    static {
        Locale locale = Locale.getDefault();
        currentLocale = locale;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(currentLocale);
        zeroDigit = symbols.getZeroDigit();
    }

    /**
     * digits is the minimum width including any minus sign. For example, formatPadded(3, -5) gives
     * "-05" and formatPadded(2, 7) gives "07".
     */
    public static String formatPadded(int digits, int value) {
        Locale usedLocale = Locale.getDefault();
        if (usedLocale == null) {
            throw new NullPointerException("locale == null");
        }
        if (!usedLocale.equals(currentLocale)) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(usedLocale);
            zeroDigit = symbols.getZeroDigit();
            currentLocale = usedLocale;
        }

        StringBuilder result = Pools.stringBuilderPool.acquire();
        if (value < 0) {
            result.append('-');
            value = -value;
            // The minus sign uses one place of the width, so -5 with width 3 leaves two places for
            // "05".
            digits = digits - 1;
        }

        // Values of five or more digits are measured through their string length. Smaller ones
        // count digits by range checks: 456 gives 3, so width 5 adds two zeros.
        if (value >= 10000) {
            String str = Integer.toString(value);
            for (int strLen = str.length(); strLen < digits; strLen++) {
                result.append('0');
            }

            result.append(str);
        } else {
            int numDigits;
            if (value >= 1000) {
                numDigits = 4;
            } else if (value >= 100) {
                numDigits = 3;
            } else if (value >= 10) {
                numDigits = 2;
            } else {
                numDigits = 1;
            }

            for (int z = numDigits; z < digits; z++) {
                result.append('0');
            }

            result.append(value);
        }

        // toString copies the text out before the builder goes back to the pool, where it may be
        // reused.
        String resultStr = result.toString();

        Pools.stringBuilderPool.release(result);

        // Shift ASCII digits to the locale's own digit range
        if (zeroDigit != '0') {
            int resLen = resultStr.length();
            int diff = zeroDigit - '0';
            StringBuilder stringBuilder = Pools.stringBuilderPool.acquire();
            for (int index = 0; index < resLen; ++index) {
                char c = resultStr.charAt(index);
                // Only ASCII digits are shifted, so the minus sign stays as it is. With zero digit
                // z, '7' becomes z + 7.
                if (c >= '0' && c <= '9') {
                    c += diff;
                }

                stringBuilder.append(c);
            }

            resultStr = stringBuilder.toString();
            Pools.stringBuilderPool.release(stringBuilder);
        }

        return resultStr;
    }
}
