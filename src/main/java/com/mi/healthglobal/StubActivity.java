/*
 * Hosts one fragment named in its intent. startFragmentInStub writes the fragment class name under
 * "frag_name" and its arguments under "frag_args". createRootFragment reads them back and creates
 * the fragment through the FragmentFactory.
 */
package com.mi.healthglobal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.router.ActivityLauncher;
import app.router.RouteRequest;

import app.ui.BaseFragmentActivity;

import java.util.Objects;

public final class StubActivity extends BaseFragmentActivity {
	
	@Override
	public final Fragment createRootFragment() {
		
		Fragment rootFragment = null;
		
		Intent localIntent = getIntent();
		
		String fragName = null;
		Bundle fragArgs = null;
		if (localIntent != null) {
			fragName = localIntent.getStringExtra("frag_name");
			fragArgs = localIntent.getBundleExtra("frag_args");
		}
		
		// A missing or blank name throws; "  " trims to length 0.
		if ((fragName != null) && (fragName.trim().length() > 0))
		{
			// FragmentFactory builds the fragment from the class name through its no-argument
			// constructor.
			rootFragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragName);
			// Arguments are set only when the intent carries them.
			if (fragArgs != null)
				rootFragment.setArguments(fragArgs);
		}
		else
		{
			throw new IllegalStateException("intent should has full name of a fragment");
		}
		
		return rootFragment;
	}
	
	public static boolean startFragmentInStub(Context context, Class<? extends Fragment> clazz, Bundle args, @Nullable Bundle options, int flags) {
		
		Intent intent = new Intent(context, StubActivity.class);
		
		// A flags value of 0 leaves the intent's flags untouched.
		if (flags != 0)
			intent.addFlags(flags);
		RouteRequest request = new RouteRequest(intent);
		request.intent.putExtra("frag_name", clazz.getName());
		// A null args bundle is stored as a null extra, which createRootFragment then skips.
		request.intent.putExtra("frag_args", args);
		
		Intent launchIntent = request.toIntent(Objects.requireNonNull(context));
		boolean jump;
		// tryStartActivity takes any host, so every branch makes the same call. The return value is
		// whatever tryStartActivity reports.
		if((Object) context instanceof Fragment) {
			jump = ActivityLauncher.tryStartActivity(context, launchIntent, -1, options);
		} else if(context instanceof Activity) {
			jump = ActivityLauncher.tryStartActivity(context, launchIntent, -1, options);
		} else {
			jump = ActivityLauncher.tryStartActivity(context, launchIntent, -1, options);
		}

		return jump;
	}
	
}
