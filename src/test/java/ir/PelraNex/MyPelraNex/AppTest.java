/*
 * Starts the app under Robolectric through the shared Host rule, then checks the start path, the
 * database schema written by starter, and that home opens each screen. host.start returns the
 * activity shown at the end, and host.activities keeps the activity controllers in start order, so
 * index 0 is the first activity started. back() pops the top controller and resumes the one
 * beneath, so a test can return to home between clicks.
 */
package ir.PelraNex.MyPelraNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;

import anywheresoftware.b4a.BA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts at main, makes its databases and reaches home; home opens each screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void launcherShowsItsLayoutMakesTheSchemaAndOpensHome() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(main.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(pkg).getComponent().getClassName());
        // The first activity carries the launch layout's views and is already finishing, so it
        // handed over to home.
        Activity shown = host.start();
        Activity launch = host.activities.get(0).get();
        assertNotNull(launch.findViewById(R.id.img_launch));
        assertNotNull(launch.findViewById(R.id.lb_info));
        assertTrue(launch.isFinishing());
        assertTrue(shown instanceof home);

        // starter's service_create made this folder; the expected column order is the one in its
        // CREATE TABLE statements.
        String dir = BA.applicationContext.getExternalFilesDir(null) + "/Database/";
        String cols = "Tag_ID,Tag_Code,Tag_Name,Tag_Family,Tag_Group,Tag_Status";
        assertEquals(cols, columns(dir + "AsanBaz.db", "AllTag"));
        assertEquals(cols, columns(dir + "CarKey.db", "AllTag"));
        // INSERT OR IGNORE leaves exactly one BT row, with BT_ID 1 and empty MAC and pass texts.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dir + "CarKey.db", null, SQLiteDatabase.OPEN_READONLY);
                Cursor c = db.rawQuery("SELECT BT_ID, BT_MAC, BT_Pass FROM BT", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals("", c.getString(1));
            assertEquals("", c.getString(2));
        }
    }

    @Test
    public void homeOpensAsanbazKaycarAndSettingFromItsMenu() {
        Activity h = host.start();
        home.mostCurrent._btn_asanbaz.getObject().performClick();
        assertTrue(host.settle() instanceof asanbaz);
        back();
        home.mostCurrent._btn_car.getObject().performClick();
        assertTrue(host.settle() instanceof kaycar);
        back();
        Menu m = shadowOf(h).getOptionsMenu();
        // The options menu's first item opens setting.
        m.performIdentifierAction(m.getItem(0).getItemId(), 0);
        assertTrue(host.settle() instanceof setting);
    }

    /** Back: the top screen closes and the one below it comes to the front again. */
    private void back() {
        // The controller is removed first so host.top() returns the screen beneath it; finish()
        // comes before the lifecycle calls so the activity is finishing when it stops.
        ActivityController<? extends Activity> top = host.activities.remove(host.activities.size() - 1);
        top.get().finish();
        top.pause().stop().destroy();
        host.top().restart().resume();
        Host.idle(100);
    }

    private static String columns(String file, String table) {
        StringBuilder sb = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READONLY);
                Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext())
                sb.append(sb.length() > 0 ? "," : "").append(c.getString(1));
        }
        return sb.toString();
    }
}
