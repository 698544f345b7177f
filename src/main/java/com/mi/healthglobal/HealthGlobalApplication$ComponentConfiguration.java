package com.mi.healthglobal;

import app.startup.m;
import app.startup.u;

import b.e.a.heartrate.HeartRateComponent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import miuix.arch.component.ComponentConfiguration;

public final class HealthGlobalApplication$ComponentConfiguration implements ComponentConfiguration {
		
		/**
		 * TreeMap keeps keys in ascending order. HeartRate is the only task, under key 1.
		 */
		@Override
		public final Map<Integer, List<u>> createMainComponentInitMap() {
			
			TreeMap<Integer, List<u>> result = new TreeMap<Integer, List<u>>();
			
			List<u> lifeCycleTasks = new LinkedList<u>();
			{
				u task = new u("HeartRate", "", 3, false);
				lifeCycleTasks.add(task);
			}
			result.put(1, lifeCycleTasks);
			
			return result;
		}
		
		@Override
		public final Map<Integer, Map<Integer, List<u>>> createBackgroundComponentInitMap() {
			
			// No background or event tasks. These return empty maps, not null.
			return new TreeMap<Integer, Map<Integer, List<u>>>();
			
		}
		
		@Override
		public final Map<String, u> createOnEventTaskMap() {

			return new TreeMap<String, u>();

		}
		
		@Override
		public final Map<String, m> createAppComponentDelegates() {
			
			// The key must match the task name "HeartRate" used above.
			Map<String, m> lazyComponents = new ConcurrentHashMap<String, m>();
			{
				HeartRateComponent heartrateComp = new HeartRateComponent();
				
				lazyComponents.put("HeartRate", heartrateComp);
			}
			return lazyComponents;
			
		}
}
