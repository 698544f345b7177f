package com.mi.healthglobal;

import a.y.c_2;

import android.app.Application;
import android.content.Context;

import app.executor.AppExecutors;
import app.executor.NamedThreadFactory;

import di.core.RegistryScope;
import di.core.Scope;

import app.startup.i;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HealthGlobalApplication extends i implements c_2.b_2 {
	
	@Override
	public final c_2 a() {
		// Worker count is CPUs minus one, clamped to 2..4. For example, 8 CPUs give 4, 4 give 3,
		// and 2 give 2.
		int cores = Math.max(2, Math.min(Runtime.getRuntime ().availableProcessors () - 1, 4));
		final LinkedBlockingQueue<Runnable> workTaskQueue = new LinkedBlockingQueue<>();
		int threadCount = AppExecutors.threadCount;
		final NamedThreadFactory workTaskFactory = new NamedThreadFactory("worker-task", 1);
		
		// Core and max sizes match and the queue is unbounded, so the pool never grows past cores.
		// Rejection only happens after shutdown or with Integer.MAX_VALUE queued tasks.
		final ThreadPoolExecutor workTaskExecutor = new ThreadPoolExecutor(cores, cores, 0L, TimeUnit.SECONDS, workTaskQueue, workTaskFactory,
				new AppExecutors.RejectedHandlerWrapper(new ThreadPoolExecutor.DiscardOldestPolicy()));
		
		c_2.a_2 configBuilder = new c_2.a_2();
		configBuilder.a = AppExecutors.initExecutor();
		configBuilder.b = workTaskExecutor;
		configBuilder.c = Math.min(50, 50);
		
		return new c_2(configBuilder);
	}
	
	@Override
	public void attachBaseContext(Context base) {
		// The global provider may be set once per process. A second set throws. It is registered
		// before the superclass call runs.
		RegistryScope registry = new RegistryScope(null);
		synchronized (Scope.class) {
			if (Scope.globalProvider != null) {
				throw new IllegalStateException("Global serviceProvider already exist.");
			}
			Scope.globalProvider = registry;
		}
		registry.register(Application.class, this, null, 1, 0);
		
		super.attachBaseContext(base);
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
