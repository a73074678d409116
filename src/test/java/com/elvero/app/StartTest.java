/*
 * A Robolectric test that starts the app through AppHost and checks the first screen. The home
 * activity must show its view pager and bottom navigation, plus the new-label, cloud-template and
 * agreement texts.
 */
package com.elvero.app;

import android.app.Activity;

import com.elvero.app.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheHomeScreenWithTheAgreementOnFirstRun() {
        Activity front = AppHost.launch();

        assertTrue(front instanceof MainActivity);
        // The list of visible texts is used as the failure message, so a missing text shows what
        // was actually on screen.
        List<String> texts = AppHost.visibleTexts(front);
        assertTrue(texts.toString(), texts.contains("新建标签"));
        assertTrue(texts.toString(), texts.contains("云端模板"));
        assertTrue(texts.toString(), texts.contains("同意"));
        assertTrue(front.findViewById(R.id.home_viewpager).isShown());
        assertTrue(front.findViewById(R.id.home_bottomNV).isShown());
    }
}
