/*
 * Installs the process-wide RegistryScope and registers this Application before the base context
 * attaches. It also supplies a WorkManager configuration with its own fixed-size task pool.
 */
package com.mi.healthglobal;

import androidx.work.Configuration;

import android.app.Application;
import android.content.Context;

import app.executor.AppExecutors;
import app.executor.NamedThreadFactory;

import di.core.RegistryScope;
import di.core.Scope;

import app.startup.ComponentApplication;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HealthGlobalApplication extends ComponentApplication implements Configuration.Provider {
	
	@Override
	public final Configuration getWorkManagerConfiguration() {
		// Cores minus one, clamped to between 2 and 4: 8 processors give 7, then 4; 2 processors
		// give 1, then 2.
		int cores = Math.max(2, Math.min(Runtime.getRuntime ().availableProcessors () - 1, 4));
		final LinkedBlockingQueue<Runnable> workTaskQueue = new LinkedBlockingQueue<>();
		final NamedThreadFactory workTaskFactory = new NamedThreadFactory("worker-task", 1);
		
		// Core and max sizes are equal, so the pool is fixed. Its queue is unbounded, so tasks
		// wait rather than being rejected while the executor runs.
		final ThreadPoolExecutor workTaskExecutor = new ThreadPoolExecutor(cores, cores, 0L, TimeUnit.SECONDS, workTaskQueue, workTaskFactory,
				new AppExecutors.DelegatingRejectionHandler(new ThreadPoolExecutor.DiscardOldestPolicy()));
		
		Configuration.Builder configBuilder = new Configuration.Builder();
		configBuilder.setExecutor(AppExecutors.getCacheExecutor());
		configBuilder.setTaskExecutor(workTaskExecutor);
		// WorkManager schedules at most 50 jobs at a time.
		configBuilder.setMaxSchedulerLimit(50);
		
		return configBuilder.build();
	}
	
	@Override
	public void attachBaseContext(Context base) {
		RegistryScope registry = new RegistryScope(null);
		// The check and the assignment share the Scope.class lock, so a second install in the
		// process throws.
		synchronized (Scope.class) {
			if (Scope.instance != null) {
				throw new IllegalStateException("Global serviceProvider already exist.");
			}
			Scope.instance = registry;
		}
		// Registered before super.attachBaseContext, so the scope already holds the Application
		// when that call runs.
		registry.register(Application.class, this, null, 1, 0);
		
		super.attachBaseContext(base);
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
