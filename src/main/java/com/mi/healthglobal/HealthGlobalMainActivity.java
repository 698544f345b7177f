/*
 * Deprecated activity that only sets activity_main as its content when it is created.
 */
package com.mi.healthglobal;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

@Deprecated
public class HealthGlobalMainActivity extends AppCompatActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate (savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
	}
	
}
