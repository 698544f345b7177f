package com.mi.healthglobal;

import a.c.c.g;

import android.os.Bundle;

/**
 * Deprecated. It only inflates activity_main.
 */
@Deprecated
public class HealthGlobalMainActivity extends g {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate (savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
	}
	
}
