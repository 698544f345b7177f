package com.mi.healthglobal.heartrate.ui.finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {host.ShadowServiceOverrides.class, host.ShadowDrawingSurfaceView.class})
public class FingerDebugTmpTest extends FingerFlowTest {
    @Test
    public void dbg() throws Exception {
        ShadowLog.stream = System.out;
        com.mi.healthglobal.heartrate.ui.HeartRateDetectActivity a = open(true, true);
        System.out.println("FRAGS " + a.getSupportFragmentManager().getFragments());
        System.out.println("CMDS " + service.commands + " cb " + service.callback);
    }
}
