package ir.PelraNex.MyPelraNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Connect and disconnect from each screen's lb_connect. Also the helpers that KaycarTest and SettingTest share. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    static final String CONNECTED = " \u0645\u062a\u0635\u0644" + (char) 57768;
    static final String DISCONNECTED = " \u0642\u0637\u0639" + (char) 57769;
    static final String LINKED_TOAST = "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0634\u062f";

    @Rule
    public final Host host = new Host();

    @Test
    public void asanbazConnects() throws Exception {
        AsanbazTest.open(host);
        connect(() -> asanbaz.mostCurrent._lb_connect);
        assertEquals(CONNECTED, asanbaz.mostCurrent._lb_connect.getText());
    }

    @Test
    public void kaycarConnectsAndDisconnects() throws Exception {
        host.start();
        home.mostCurrent._btn_car.getObject().performClick();
        host.settle();
        connect(() -> kaycar.mostCurrent._lb_connect);
        assertEquals(Device.MAC, kaycar._mac_address_bt);
        kaycar.mostCurrent._lb_connect.getObject().performClick();
        Host.idle(10);
        assertDisconnected(kaycar.mostCurrent._lb_connect);
    }

    @Test
    public void settingConnectsAndDisconnects() throws Exception {
        host.start();
        openSetting(host);
        connect(() -> setting.mostCurrent._lb_connect);
        setting.mostCurrent._lb_connect.getObject().performClick();
        Host.idle(10);
        assertDisconnected(setting.mostCurrent._lb_connect);
    }

    private static void assertDisconnected(LabelWrapper label) throws Exception {
        assertEquals(DISCONNECTED, label.getText());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(Device.socket().isConnected());
        Device.aclConnected(false);
        assertEquals("Disconnect", starter._bt_status);
    }

    /** The device paired; a tap on the screen's label, the device picked from the list: the link is up. */
    static void connect(Supplier<LabelWrapper> label) throws Exception {
        Device.pair();
        assertEquals(DISCONNECTED, label.get().getText());
        label.get().getObject().performClick();
        Host.idle(10);
        assertEquals(Arrays.asList(Device.NAME), items(Device.dialog()));
        shadowOf(Device.dialog()).clickOnItem(0);
        Device.waitFor(() -> CONNECTED.equals(label.get().getText()));
        assertTrue(Device.socket().isConnected());
        assertTrue(ShadowToast.showedToast(LINKED_TOAST));
        Device.aclConnected(true);
        assertEquals("Connect", starter._bt_status);
        assertEquals(CONNECTED, label.get().getText());
    }

    static List<String> items(Dialog d) {
        List<String> out = new ArrayList<>();
        for (CharSequence c : shadowOf((AlertDialog) d).getItems())
            out.add(c.toString());
        return out;
    }

    /** From home's options menu, as the user opens it. */
    static setting openSetting(Host host) {
        Menu m = shadowOf(home.mostCurrent).getOptionsMenu();
        m.performIdentifierAction(m.getItem(0).getItemId(), 0);
        return (setting) host.settle();
    }

    /** The message of the dialog on screen. */
    static String message() {
        return shadowOf(Device.dialog()).getMessage().toString();
    }

    static SQLiteDatabase db(String name) {
        return SQLiteDatabase.openDatabase(BA.applicationContext.getExternalFilesDir(null) + "/Database/" + name, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /** Each row of a query, its columns joined by '|'. */
    static List<String> rows(String dbName, String sql) {
        List<String> out = new ArrayList<>();
        try (SQLiteDatabase d = db(dbName); Cursor c = d.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++)
                    sb.append(i == 0 ? "" : "|").append(c.getString(i));
                out.add(sb.toString());
            }
        }
        return out;
    }
}
