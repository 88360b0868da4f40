package ir.PelraNex.MyPelraNex;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

/** The README's start: launches the app under Robolectric and prints what its home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public final Host host = new Host();

    @Test
    public void start() {
        Activity shown = host.start();
        System.out.println("== " + shown.getClass().getSimpleName() + " ==");
        System.out.print(Host.describe(shown));
    }
}
