/*
 * Holds a shared lock object and a cache from String keys to per-thread SimpleDateFormat holders.
 */
package app.toast;

import cache.Cache;
import cache.CacheFactory;

import java.text.SimpleDateFormat;

public class DateFormatCache {
    public static final Object LOCK = new Object();
    public static final Cache<String, ThreadLocal<SimpleDateFormat>> formatCache =
            CacheFactory.create(1, 5);
}
