/*
 * Contract whose implementations build the startup maps: lazy values keyed by string, task lists
 * keyed by integer or by two nested integers, and single tasks keyed by string.
 */
package miuix.arch.component;

import androidx.annotation.Keep;

import app.startup.ComponentTask;
import app.startup.LazyValue;

import java.util.List;
import java.util.Map;

@Keep
public interface ComponentConfiguration {

    Map<String, LazyValue> createAppComponentDelegates();

    Map<Integer, List<ComponentTask>> createMainComponentInitMap();

    Map<Integer, Map<Integer, List<ComponentTask>>> createBackgroundComponentInitMap();

    Map<String, ComponentTask> createOnEventTaskMap();

}
