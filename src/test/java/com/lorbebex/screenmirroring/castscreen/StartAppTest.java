/*
 * Walks the launch flow a user sees, from the package manager's launch intent through the splash
 * screen and the continue screen to the menu. It checks the class reached at each step and saves a
 * PNG of each screen. launch() turns any recorded intent into a running activity by loading the
 * class it names, so the test follows the app's own navigation instead of building each screen
 * directly. NATIVE graphics mode makes drawing real, and the fixed device qualifiers keep the
 * screenshot size the same on every run.
 */
package com.lorbebex.screenmirroring.castscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does: the manifest's launcher activity, the splash, the continue
 * screen and the menu, writing a screenshot of each under target/screenshots/; then each menu entry
 * opens its part.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void launcherReachesMenuAndEachPart() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's launcher activity; if none is declared
        // it yields null and launch() fails its not-null check.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = launch(launch);
        assertEquals(StartActivity.class, start.getClass());
        screenshot(start, "start");

        // Advances the paused main looper by three seconds so the splash's delayed hand-off runs
        // and records the next intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity continueScreen = launch(shadowOf(start).getNextStartedActivity());
        assertEquals(ContinueActivity.class, continueScreen.getClass());
        screenshot(continueScreen, "continue");

        continueScreen.findViewById(R.id.continue_button).performClick();
        Activity menu = launch(shadowOf(continueScreen).getNextStartedActivity());
        assertEquals(MenuActivity.class, menu.getClass());
        screenshot(menu, "menu");
        // Once the menu is reached the splash must be finishing, so going back does not return to
        // it.
        assertEquals(true, start.isFinishing());

        // Each openedBy call clicks one entry and pops one recorded intent, so the three checks
        // never see each other's intents; the fully qualified names tell apart the three classes
        // named FirstActivity.
        assertEquals(FirstActivity.class.getName(), openedBy(menu, R.id.menu_cast));
        assertEquals(com.lorbebex.screenmirroring.castscreen.tvremote.FirstActivity.class.getName(), openedBy(menu, R.id.menu_tv_remote));
        assertEquals(com.lorbebex.screenmirroring.castscreen.acremote.FirstActivity.class.getName(), openedBy(menu, R.id.menu_ac_remote));
    }

    private static Activity launch(Intent intent) throws Exception {
        assertNotNull(intent);
        // Loads the class named in the intent's component; asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String openedBy(Activity menu, int buttonId) {
        menu.findViewById(buttonId).performClick();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // Idling first lets pending layout and posted work finish so the decor view has its final
        // size; a width or height of 0 would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the test process's working directory; mkdirs simply
        // returns false when the folder already exists.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
