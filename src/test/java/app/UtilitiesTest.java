/*
 * Robolectric tests for the app's small shared helpers: executors and their rejection handler,
 * tagged logging, toasts, preference-backed live data, caches, the weak map, per-thread date
 * formats, locale digits and interaction notices. Several tests change static state such as logger
 * tags, listeners or the default locale, and restore it in finally blocks so later tests see the
 * defaults. Work that finishes off the main thread is awaited by polling while draining the main
 * looper.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.Reference;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.cache.TimedCache;
import app.executor.AppExecutors;
import app.executor.ExecutorAwareRunnable;
import app.executor.TaskFactory;
import app.logging.LogListener;
import app.logging.Logger;
import app.prefs.ActiveLiveData;
import app.prefs.BackgroundLiveData;
import app.prefs.BooleanPrefSupplier;
import app.prefs.CachedSharedPreferences;
import app.toast.DateFormatCache;
import app.toast.DateFormatHolder;
import app.toast.ToastManager;
import cache.Cache;
import cache.CacheFactory;
import text.digits.LocalDigits;
import weakmap.WeakConcurrentMapDefault;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Polls up to 300 times, 10 ms apart, draining the main looper each time so posted results can
     * land. That allows about three seconds in all, and the final assert fails the test if the
     * condition never held.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void executorsRunNamedTasksOnTheirThreads() throws Exception {
        String[] ran = new String[3];
        ((ThreadPoolExecutor) AppExecutors.getCacheExecutor()).submit(() -> { ran[0] = Thread.currentThread().getName(); }).get();
        Runnable work = TaskFactory.wrap("Work", () -> ran[1] = Thread.currentThread().getName());
        // The wrapped task must run on a thread whose name starts with the "Work-" prefix given to
        // wrap, as checked below.
        AppExecutors.getScheduledExecutor().schedule(work, 10, TimeUnit.MILLISECONDS).get();
        // With a 50 ms delay, idling 49 ms must leave ran[2] null, and one more millisecond must
        // run the task on the main looper's thread.
        AppExecutors.postToMainDelayed(() -> ran[2] = Thread.currentThread().getName(), 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(49));
        assertNull(ran[2]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(ran[0].startsWith("Cache-"));
        assertTrue(ran[1].startsWith("Work-"));
        // The wrapped Runnable's toString also starts with the name given to wrap, followed by a
        // colon.
        assertTrue(work.toString().startsWith("Work:"));
        assertEquals(Looper.getMainLooper().getThread().getName(), ran[2]);
    }

    /**
     * Joins Runnable with ExecutorAwareRunnable so one anonymous task can be both run and told
     * about its rejection.
     */
    interface AwareTask extends Runnable, ExecutorAwareRunnable {}

    @Test
    public void rejectionNotifiesTheTaskThenDropsTheOldest() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        List<String> log = new CopyOnWriteArrayList<>();
        // One thread and a queue of one, so the third task cannot fit while the first is still
        // blocked on the gate.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(1), AppExecutors.rejectionHandler);
        pool.execute(() -> { try { gate.await(); } catch (InterruptedException ignored) { } });
        // Waits in the queue behind the blocked task and is expected to be discarded when the
        // third task is rejected.
        pool.execute(() -> log.add("old"));
        // Rejected because the thread and the queue are both full. The handler must first call
        // onRejected, then make room by dropping "old", so the log ends as rejected, new.
        pool.execute(new AwareTask() {
            public void run() { log.add("new"); }
            public void onRejected(Executor e) { log.add("rejected"); }
        });
        gate.countDown();
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("rejected", "new"), log);
    }

    @Test
    public void logLinesReachListenersAndEnabledTags() {
        List<String> got = new ArrayList<>();
        // The listener reads the tag name from the first argument and the message pieces from the
        // extra arguments. Its debug does nothing, so only the info and error lines are checked.
        LogListener listener = new Logger() {
            @Override public void info(String f, Object... a) { got.add(f + " " + a[0]); }
            @Override public void error(String f, Object... a) { got.add(f + " " + a[0] + " " + a[1]); }
            @Override public void debug(String f, Object... a) { }
        };
        // The listener list is shared static state, so it is removed again in finally even when an
        // assert fails.
        Logger.listeners.get().add(listener);
        try {
            Logger.info("net", "x %d", 1);
            Logger.errorWithThrowable("net", "boom", new IllegalStateException("why"));
            // The "net" tag is not yet enabled, so this debug line must not reach the Android log
            // under "Logger:net".
            Logger.debug("net", "quiet");
            new Logger().debug("untagged");
            assertTrue(ShadowLog.getLogsForTag("Logger:net").stream().noneMatch(l -> l.msg.equals("quiet")));
            // Enabling the tag lets the next debug line through to the Android log.
            Logger.enabledTags.add("net");
            Logger.debug("net", "loud");
            assertTrue(ShadowLog.getLogsForTag("Logger:net").stream().anyMatch(l -> l.msg.equals("loud")));
        } finally {
            Logger.enabledTags.clear();
            Logger.listeners.get().remove(listener);
        }
        // The tag arrives as "Logger:net" and the format is already applied, so "x %d" with 1
        // becomes "x 1".
        assertEquals("Logger:net x 1", got.get(0));
        // The error listener gets the message and then the throwable, whose toString is the class
        // name, a colon and the message.
        assertEquals("Logger:net boom java.lang.IllegalStateException: why", got.get(1));
    }

    @Test
    public void toastShownAndReuseNotRepeated() {
        Context app = RuntimeEnvironment.getApplication();
        ToastManager.showToast(app, "Hi", 1000, ToastManager.ToastMode.NEW, 0);
        // The same text in REUSE mode must not count as a second shown toast.
        ToastManager.showToast(app, "Hi", 1000, ToastManager.ToastMode.REUSE, 60_000);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Hi", ShadowToast.getTextOfLatestToast());
        // REUSE with different text must update what the latest toast shows.
        ToastManager.showToast(app, "Other", 1000, ToastManager.ToastMode.REUSE, 0);
        assertEquals("Other", ShadowToast.getTextOfLatestToast());
        // After the 1000 ms duration passes, the manager must drop its current toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(ToastManager.currentToast);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void prefChangeAndClearRefreshObservedValue() throws Exception {
        // Wires the preference cache and its live data by hand: the value is stored under key "k"
        // and given an ActiveLiveData, so a change to "k" can find it.
        CachedSharedPreferences prefs = new CachedSharedPreferences(RuntimeEnvironment.getApplication(), "t");
        BackgroundLiveData<Boolean> value = new BackgroundLiveData<>(new BooleanPrefSupplier(prefs, "k", false));
        prefs.cache.put("k", value);
        value.liveData = new ActiveLiveData(value);
        List<Boolean> seen = new CopyOnWriteArrayList<>();
        // The first observation loads the default false. It arrives asynchronously, hence the wait
        // for one entry.
        value.liveData.observeForever((Observer<Boolean>) seen::add);
        idleUntil(() -> seen.size() == 1);
        CachedSharedPreferences.CachedEditor editor = (CachedSharedPreferences.CachedEditor) prefs.edit();
        // Writes through the wrapped editor and applies through the caching editor, which must
        // push true to the observer.
        editor.delegateEditor.putBoolean("k", true);
        editor.apply();
        idleUntil(() -> seen.size() == 2);
        // a clear is reported with no key: every observed value goes back to its default
        assertTrue(prefs.edit().clear().commit());
        idleUntil(() -> seen.size() == 3);
        // Default, then the written value, then the default again after the clear.
        assertEquals(Arrays.asList(false, true, false), seen);
    }

    @Test
    public void cacheStrategies() {
        // The assertions below expect the first argument to select how the cache behaves once it
        // holds two entries: create(1, 2) loses "a", create(3, 2) still returns it, and create(2,
        // 2) keeps it in place.
        Cache<String, String> dropping = CacheFactory.create(1, 2), spilling = CacheFactory.create(3, 2), unbounded = CacheFactory.create(2, 2);
        for (Cache<String, String> c : Arrays.asList(dropping, spilling, unbounded)) {
            c.put("a", "A");
            c.put("b", "B");
            // Putting a new key returns null because there was no previous value for "c".
            assertNull(c.put("c", "C"));
            assertEquals("C", c.get("c"));
        }
        assertNull(dropping.get("a"));
        assertEquals("A", spilling.get("a"));
        // A put on an existing key returns the value it replaces, so "A" shows that the entry was
        // kept.
        assertEquals("A", unbounded.put("a", "A2"));
    }

    @Test
    public void timedCacheReleasesStrongHoldAfterThirtySeconds() {
        TimedCache<Object> cache = new TimedCache<Object>() {
            @Override public Object create() { return new Object(); }
        };
        Object held = cache.get();
        // At 29 seconds the strong hold must still point at the created object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertSame(held, cache.value.get());
        // One more second reaches the 30 second mark, after which the strong hold must be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(cache.value.get());
        // The object stays reachable through the local variable held, so get returns that same
        // instance rather than creating a new one.
        assertSame(held, cache.get());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void weakMapKeepsReputEntry() throws Exception {
        WeakConcurrentMapDefault<String, Object> map = new WeakConcurrentMapDefault<>();
        map.put("k", new Object());
        // Captures the internal reference for the first value so the test can wait until the
        // collector enqueues it.
        Reference<?> old = (Reference<?>) map.map.get("k");
        Object current = new Object();
        // Replaces the value, leaving the first object reachable only through the old reference.
        map.put("k", current);
        // Forces collection up to 100 times, 10 ms apart, until the old reference is enqueued.
        for (int i = 0; i < 100 && !old.isEnqueued(); i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertTrue(old.isEnqueued());
        // Processing the stale reference for "k" must not remove the entry just put under the same
        // key.
        assertSame(current, map.get("k"));
    }

    @Test
    public void datePatternCachedPerThread() throws Exception {
        DateFormatCache.formatCache.put("yyyy", new DateFormatHolder("yyyy"));
        // A holder hands out one format per thread: the same thread gets the same instance back.
        SimpleDateFormat mine = DateFormatCache.formatCache.get("yyyy").get();
        assertSame(mine, DateFormatCache.formatCache.get("yyyy").get());
        // A separate thread must get its own instance built from the same pattern.
        SimpleDateFormat other = Executors.newSingleThreadExecutor().submit(() -> DateFormatCache.formatCache.get("yyyy").get()).get();
        assertNotSame(mine, other);
        assertEquals(mine.toPattern(), other.toPattern());
    }

    @Test
    public void digitsPaddedInLocale() {
        Locale before = Locale.getDefault();
        try {
            // The sign counts toward the width: -5 padded to 3 is a minus sign and two digits.
            assertEquals("-05", LocalDigits.formatPadded(3, -5));
            Locale.setDefault(Locale.forLanguageTag("ar-EG"));
            // 12 padded to width 3 gives three digits, the first a zero, written in the ar-EG
            // digit forms rather than ASCII.
            assertEquals("\u0660\u0661\u0662", LocalDigits.formatPadded(3, 12));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void interactionReachesListeners() {
        List<String> events = new ArrayList<>();
        app.ui.InteractionTracker.INSTANCE.listeners.add(events::add);
        app.ui.InteractionTracker.notifyInteraction(true);
        // Listeners are cleared before asserting, so the shared list is left empty even if an
        // assert fails.
        app.ui.InteractionTracker.INSTANCE.listeners.clear();
        // One notification reaches each listener once, with the event name as its string.
        assertEquals(Collections.singletonList("method_user_interaction"), events);
        // Passing true also sets the "u_interaction" flag in the tracker's extras.
        assertTrue(app.ui.InteractionTracker.INSTANCE.extras.getBoolean("u_interaction"));
    }
}
