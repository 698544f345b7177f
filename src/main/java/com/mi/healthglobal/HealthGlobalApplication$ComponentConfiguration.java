/*
 * Lists the app's startup components. The main init map holds one HeartRate task under key 1, and
 * the background and on-event maps are empty. The delegates map links the name "HeartRate" to a
 * HeartRateComponent.
 */
package com.mi.healthglobal;

import app.startup.ComponentTask;
import app.startup.LazyValue;

import b.e.a.heartrate.HeartRateComponent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import miuix.arch.component.ComponentConfiguration;

public final class HealthGlobalApplication$ComponentConfiguration implements ComponentConfiguration {
		
		@Override
		public final Map<Integer, List<ComponentTask>> createMainComponentInitMap() {
			
			// A TreeMap keeps the integer keys in ascending order.
			TreeMap<Integer, List<ComponentTask>> result = new TreeMap<Integer, List<ComponentTask>>();
			
			List<ComponentTask> lifeCycleTasks = new LinkedList<ComponentTask>();
			{
				ComponentTask task = new ComponentTask("HeartRate", "", 3, false);
				lifeCycleTasks.add(task);
			}
			result.put(1, lifeCycleTasks);
			
			return result;
		}
		
		@Override
		public final Map<Integer, Map<Integer, List<ComponentTask>>> createBackgroundComponentInitMap() {
			
			return new TreeMap<Integer, Map<Integer, List<ComponentTask>>>();
			
		}
		
		@Override
		public final Map<String, ComponentTask> createOnEventTaskMap() {

			return new TreeMap<String, ComponentTask>();

		}
		
		@Override
		public final Map<String, LazyValue> createAppComponentDelegates() {
			
			// A ConcurrentHashMap can be read and written from several threads at once but rejects
			// null keys and values.
			Map<String, LazyValue> lazyComponents = new ConcurrentHashMap<String, LazyValue>();
			{
				HeartRateComponent heartrateComp = new HeartRateComponent();
				
				// Uses the same "HeartRate" name as the main init task.
				lazyComponents.put("HeartRate", heartrateComp);
			}
			return lazyComponents;
			
		}
}
