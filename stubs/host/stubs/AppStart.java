package stubs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start on this machine: the Robolectric host in place of a device. It launches the
 * launcher activity with the replacement server up, lets the main looper settle, prints the
 * activity in front and its visible texts, and saves a screenshot to target/screen.png.
 * Run it with the README's start command (surefire runs it only when named with -Dtest).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity front = AppHost.launch();
        System.out.println("Activity: " + front.getClass().getName());
        for (String text : AppHost.visibleTexts(front)) {
            System.out.println("  " + text);
        }
        File screen = new File(System.getProperty("basedir", "."), "target/screen.png");
        AppHost.screenshot(front, screen);
        System.out.println("Screenshot: " + screen.getAbsolutePath());
    }
}
