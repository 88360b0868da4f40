package ir.PelraNex.MyPelraNex;

import static ir.PelraNex.MyPelraNex.ConnectTest.message;
import static ir.PelraNex.MyPelraNex.ConnectTest.rows;
import static ir.PelraNex.MyPelraNex.Device.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The car key screen; its saved-device branch and the key list's counter and end markers. */
@RunWith(RobolectricTestRunner.class)
public class KaycarTest {
    static final String EMPTY_TOAST = "\u0686\u06cc\u0632\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a!\n\u0644\u0637\u0641\u0627\u064b \u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u06a9\u0627\u0631\u062a \u0647\u0627 \u0631\u0627 \u0627\u0646\u062c\u0627\u0645 \u062f\u0647\u06cc\u062f ";
    static final String UPDATED = "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f";
    static final String A = "0000000001", B = "0000000002", C = "0000000003", D = "0000000004";

    @Rule
    public final Host host = new Host();

    private void open(String... tags) {
        host.start();
        try (SQLiteDatabase d = ConnectTest.db("CarKey.db")) {
            for (int i = 0; i < tags.length; i++)
                d.execSQL("INSERT INTO AllTag VALUES(?,?,'x','x',0,'')", new Object[] {i, tags[i]});
        }
        home.mostCurrent._btn_car.getObject().performClick();
        host.settle();
    }

    private static void connect() throws Exception {
        ConnectTest.connect(() -> kaycar.mostCurrent._lb_connect);
        Device.frames();
    }

    private static String on(String code) {
        return "<1" + code + "000010020000000000>";
    }

    /** Panels 1..3: enabled (and their delete buttons) for the stored keys only. */
    private static List<Boolean> panels() {
        kaycar k = kaycar.mostCurrent;
        List<Boolean> out = asList(k._panel_key1.getObject().isEnabled(), k._panel_key2.getObject().isEnabled(),
                k._panel_key3.getObject().isEnabled());
        assertEquals(out, asList(k._but_delete_key1.getObject().isEnabled(), k._but_delete_key2.getObject().isEnabled(),
                k._but_delete_key3.getObject().isEnabled()));
        return out;
    }

    @Test
    public void keyPanelsFollowCarKeyDb() {
        open(A, B);
        assertEquals(asList(true, true, false), panels());
    }

    @Test
    public void onOffConnectsAsksTheCodeSavesItAndSends() throws Exception {
        open();
        Device.pair();
        kaycar.mostCurrent._but_on_off.getObject().performClick();
        Host.idle(10);
        shadowOf(Device.dialog()).clickOnItem(0);
        type(false, "1234");
        Device.waitFor(() -> ConnectTest.CONNECTED.equals(kaycar.mostCurrent._lb_connect.getText()));
        Host.idle(10);
        assertEquals(asList(on("1234")), Device.frames());
        assertEquals(asList("1|" + Device.MAC + "|1234"), rows("CarKey.db", "SELECT * FROM BT"));
    }

    @Test
    public void savedDeviceIsConnectedAndSentToWithoutAsking() throws Exception {
        host.start();
        try (SQLiteDatabase d = ConnectTest.db("CarKey.db")) {
            d.execSQL("UPDATE BT SET BT_MAC=?, BT_Pass=? WHERE BT_ID=1", new Object[] {Device.MAC, "4321"});
        }
        home.mostCurrent._btn_car.getObject().performClick();
        host.settle();
        Device.pair();
        kaycar.mostCurrent._but_on_off.getObject().performClick();
        Device.waitFor(() -> ConnectTest.CONNECTED.equals(kaycar.mostCurrent._lb_connect.getText()));
        Host.idle(10);
        assertEquals(asList(on("4321")), Device.frames());
        Device.aclConnected(true);
        kaycar.mostCurrent._but_on_off.getObject().performClick();
        Host.idle(10);
        assertEquals(asList(on("4321")), Device.frames());
        assertEquals(Collections.emptyList(), ShadowDialog.getShownDialogs());
    }

    /** Asks for the update, types the code, lets it start: the first request goes out. */
    private static void startKeyList(String code) throws Exception {
        kaycar.mostCurrent._but_update_listkay.getObject().performClick();
        Host.idle(10);
        type(false, code);
        Device.press(DialogInterface.BUTTON_POSITIVE);
        Device.press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void reply(String line) throws Exception {
        Device.reply(line);
        Host.idle(150);
    }

    private static String key(int i, String tag) {
        return "<01234000" + i + "0120" + tag + ">";
    }

    private static String request(int i) {
        return "<11234000" + i + "01200000000000>";
    }

    @Test
    public void readsTheKeyListUntilTheEndMarker() throws Exception {
        open();
        assertTrue(ShadowToast.showedToast(EMPTY_TOAST));
        connect();
        startKeyList("1234");
        reply(key(0, A));
        reply(key(1, B));
        reply("<0123430000120" + "0000000000>");
        assertEquals(asList(request(0), request(1), request(2)), Device.frames());
        assertEquals(UPDATED, message());
        assertEquals(asList("0|" + A, "1|" + B), rows("CarKey.db", "SELECT Tag_ID, Tag_Code FROM AllTag"));
        assertEquals(asList(true, true, false), panels());
    }

    @Test
    public void keyListCounterStopsAfterFourAndARepeatedReadStartsAgain() throws Exception {
        open(A);
        connect();
        startKeyList("1234");
        reply(key(0, A));
        reply(key(0, B));
        reply(key(1, B));
        reply(key(2, C));
        reply(key(3, D));
        assertEquals(asList(request(0), request(1), request(2), request(3)), Device.frames());
        assertEquals(UPDATED, message());
        assertEquals(asList(A, B, C, D), rows("CarKey.db", "SELECT Tag_Code FROM AllTag"));
        Device.press(DialogInterface.BUTTON_POSITIVE);
        startKeyList("1234");
        assertEquals(asList(request(0)), Device.frames());
        reply(key(0, "0016777215"));
        assertEquals(UPDATED, message());
        assertEquals(4, rows("CarKey.db", "SELECT * FROM AllTag").size());
    }

    /** Confirms the delete of a key's panel and types the code: the device is asked to delete that key. */
    private static String delete(anywheresoftware.b4a.objects.ButtonWrapper button, String tag) throws Exception {
        button.getObject().performClick();
        Host.idle(10);
        type(false, "1234");
        Device.press(DialogInterface.BUTTON_POSITIVE);
        String frame = Device.frames().get(0);
        reply("<0123400000111" + tag + ">");
        return frame;
    }

    /** On/off first leaves the shared cursor on the BT row: each delete still sends its own key. */
    @Test
    public void deletesKeysOneTwoAndThree() throws Exception {
        open(A, B, C);
        Device.pair();
        kaycar.mostCurrent._but_delete_key1.getObject().performClick();
        Host.idle(10);
        Device.press(DialogInterface.BUTTON_POSITIVE);
        Device.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(asList(Device.NAME), ConnectTest.items(Device.dialog()));
        shadowOf(Device.dialog()).clickOnItem(0);
        Device.waitFor(() -> ConnectTest.CONNECTED.equals(kaycar.mostCurrent._lb_connect.getText()));
        Device.aclConnected(true);
        type(false, "1234");
        kaycar.mostCurrent._but_on_off.getObject().performClick();
        Host.idle(10);
        assertEquals(asList(on("1234")), Device.frames());
        kaycar k = kaycar.mostCurrent;
        assertEquals("<1123400000111" + C + ">", delete(k._but_delete_key3, C));
        assertEquals(asList(true, true, false), panels());
        assertEquals("<1123400000111" + B + ">", delete(k._but_delete_key2, B));
        assertEquals(asList(A), rows("CarKey.db", "SELECT Tag_Code FROM AllTag"));
        assertEquals("<1123400000111" + A + ">", delete(k._but_delete_key1, A));
        assertEquals(asList(false, false, false), panels());
        assertEquals(0, rows("CarKey.db", "SELECT * FROM AllTag").size());
    }

    @Test
    public void onOffWhenConnectedAsksTheCodeSavesItAndSends() throws Exception {
        open(A);
        connect();
        type(false, "1234");
        kaycar.mostCurrent._but_on_off.getObject().performClick();
        Host.idle(10);
        assertEquals(asList(on("1234")), Device.frames());
        assertEquals(asList("1|" + Device.MAC + "|1234"), rows("CarKey.db", "SELECT * FROM BT"));
    }
}
