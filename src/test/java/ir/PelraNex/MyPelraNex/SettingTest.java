/*
 * Tests for the settings screen, run under Robolectric. The Host rule starts the app. Each test
 * may seed tags into a SQLite table, then opens the screen and connects. It clicks buttons,
 * answers dialogs and types input. It then checks the frames written to Device, the rows left in
 * AllTag, the toasts shown and the message of the latest dialog. Device replies go through reply,
 * which runs the main looper so the app has handled each one before the next assertion.
 */
package ir.PelraNex.MyPelraNex;

import static ir.PelraNex.MyPelraNex.ConnectTest.message;
import static ir.PelraNex.MyPelraNex.ConnectTest.rows;
import static ir.PelraNex.MyPelraNex.Device.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reset, device code, admin card; the code's length and repeat checks. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * The text constants are matched exactly against message(), so they must equal the app's texts
     * character for character.
     */
    static final String WIPED = "\u062d\u0630\u0641 \u062d\u0627\u0641\u0638\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f";
    static final String CODE_SAVED = "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
    static final String NOT_REPEATED = "\u062a\u06a9\u0631\u0627\u0631 \u0631\u0645\u0632 \u062c\u062f\u06cc\u062f \u0631\u0627 \u0627\u0634\u062a\u0628\u0627\u0647 \u0648\u0627\u0631\u062f \u0646\u0645\u0648\u062f\u0647 \u0627\u06cc\u062f!";
    static final String CARD_SAVED = "\u06a9\u0627\u0631\u062a \u0645\u062f\u06cc\u0631\u06cc\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
    static final String WIPE = "<11234000010120000000000>";
    static final String BRING_CARD = "\u0644\u0637\u0641\u0627\u064b \u0628\u0639\u062f \u0627\u0632 \u062a\u0627\u06cc\u06cc\u062f \u0627\u06cc\u0646 \u067e\u06cc\u0627\u0645 \u06a9\u0627\u0631\u062a \u0645\u062f\u06cc\u0631\u06cc\u062a \u062c\u062f\u06cc\u062f \u0631\u0627 \u0646\u0632\u062f\u06cc\u06a9 \u062f\u0633\u062a\u06af\u0627\u0647 \u06a9\u0646\u06cc\u062f";
    static final String PASSPHRASE = "ADMIN_PASSPHRASE";
    static final String ASK_DEVICE = "\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062d\u0630\u0641 \u06a9\u0627\u0631\u062a \u0647\u0627\u06cc \u0645\u0648\u062c\u0648\u062f \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u062e\u0648\u062f\u0631\u0648 \u0647\u0633\u062a\u06cc\u062f\u061f";

    @Rule
    public final Host host = new Host();

    /** Starts the app, stores the tags in the database's AllTag, opens setting and connects. */
    private void open(String dbName, String... tags) throws Exception {
        host.start();
        // The try-with-resources closes the database before the screen opens. Every row gets the
        // same fixed values apart from its tag, and with no tags the table is not touched.
        try (SQLiteDatabase d = ConnectTest.db(dbName)) {
            for (String t : tags)
                d.execSQL("INSERT INTO AllTag VALUES(1,?,'x','x',1,'')", new Object[] {t});
        }
        ConnectTest.openSetting(host);
        ConnectTest.connect(() -> setting.mostCurrent._lb_connect);
        // This read clears the frames sent while connecting, so later frames() calls list only
        // what the tested action sends.
        Device.frames();
    }

    private static void reply(String line) throws Exception {
        Device.reply(line);
        // The 150 ms idle lets the app handle the reply before the caller checks its result.
        Host.idle(150);
    }

    /** Confirms the app's table cleared, then the device's wipe, typing the device code. */
    private static void reset(anywheresoftware.b4a.objects.ButtonWrapper button) {
        button.getObject().performClick();
        // The short idle lets the first confirmation dialog show before it is pressed.
        Host.idle(10);
        Device.press(DialogInterface.BUTTON_POSITIVE);
        Device.press(DialogInterface.BUTTON_POSITIVE);
        // The typed 1234 is the same as characters 2 to 5 of every frame this class expects.
        type(false, "1234");
        Device.press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void resetCarClearsTheTableThenWipesTheDevice() throws Exception {
        open("CarKey.db", "0000000001", "0000000002");
        reset(setting.mostCurrent._but_reset_car);
        assertEquals(0, rows("CarKey.db", "SELECT * FROM AllTag").size());
        assertEquals(asList(WIPE), Device.frames());
        // The reply echoes the sent frame with its second character changed from 1 to 0.
        reply("<01234000010120000000000>");
        assertEquals(WIPED, message());
    }

    /** Declining the app's table keeps it and shows no success box: the device question comes next. */
    @Test
    public void declinedResetKeepsTheTableAndClaimsNoDelete() throws Exception {
        open("CarKey.db", "0000000001");
        setting.mostCurrent._but_reset_car.getObject().performClick();
        Host.idle(10);
        // The decline is answered with BUTTON_NEUTRAL, and the table must still hold its one row.
        Device.press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, rows("CarKey.db", "SELECT * FROM AllTag").size());
        assertEquals(ASK_DEVICE, message());
    }

    @Test
    public void resetHomeReadsEachIndexDeletesEachTagThenWipes() throws Exception {
        open("AsanBaz.db", "1111111111");
        // TreeMap keeps the indexes in ascending order, so slots.values() gives the tags in the
        // order the app is expected to delete them. For example, index 99 holds "%010d" of 5099,
        // which is "0000005099".
        TreeMap<Integer, String> slots = new TreeMap<>();
        for (int i : new int[] {0, 9, 10, 99, 100, 199})
            slots.put(i, String.format("%010d", 5000 + i));
        reset(setting.mostCurrent._but_reset_home);
        assertEquals(0, rows("AsanBaz.db", "SELECT * FROM AllTag").size());
        List<String> sent = new ArrayList<>();
        // Each round answers every pending frame and then idles. The loop stops once WIPE has been
        // sent, or after 1000 rounds so that a stalled app cannot hang the test.
        for (int n = 0; n < 1000 && !sent.contains(WIPE); n++) {
            for (String f : Device.frames()) {
                sent.add(f);
                // A read frame carries a four-digit index at characters 6 to 9. For
                // "<11234009901200000000000>", substring(6,10) is "0099", which parses to 99 and
                // finds "0000005099" in slots.
                boolean read = f.matches("<11234\\d{4}01200000000000>");
                String tag = read ? slots.get(Integer.parseInt(f.substring(6, 10))) : null;
                // Frames that are not reads are echoed with a leading "<0". A read of an empty
                // slot gets one fixed reply. For index 99 the reply is "<0" + "12340099" + "0120"
                // + "0000005099" + ">".
                Device.reply(!read ? "<0" + f.substring(2)
                        : tag == null ? "<0123430000120" + "0000000000>" : "<0" + f.substring(2, 10) + "0120" + tag + ">");
            }
            Host.idle(100);
        }
        // The extra idle lets the app handle the answer to WIPE before message() is checked.
        Host.idle(100);
        List<String> expected = new ArrayList<>();
        // The order is checked as a whole: all 200 reads, then one frame per filled slot in index
        // order, then WIPE. A delete that came before a read finished would make the lists differ.
        for (int i = 0; i < 200; i++)
            expected.add(String.format("<11234%04d01200000000000>", i));
        for (String tag : slots.values())
            expected.add("<1123400000111" + tag + ">");
        expected.add(WIPE);
        assertEquals(expected, sent);
        assertEquals(WIPED, message());
    }

    private static void changeCode(anywheresoftware.b4a.objects.ButtonWrapper button, String... typed) {
        button.getObject().performClick();
        Host.idle(10);
        type(false, typed);
        // All typed values are given before the single positive press that answers the first
        // prompt.
        Device.press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void changesTheDeviceCodeOnlyWhenRepeated() throws Exception {
        open("AsanBaz.db");
        // A repeat that differs from the new code brings up NOT_REPEATED, from either button.
        changeCode(setting.mostCurrent._but_change_id_home, "1234", "5678", "8765");
        assertEquals(NOT_REPEATED, message());
        Device.press(DialogInterface.BUTTON_POSITIVE);
        changeCode(setting.mostCurrent._but_change_id_car, "1234", "5678", "8765");
        assertEquals(NOT_REPEATED, message());
        Device.press(DialogInterface.BUTTON_POSITIVE);
        // Neither rejected change may have sent a frame.
        assertEquals(Collections.emptyList(), Device.frames());
        changeCode(setting.mostCurrent._but_change_id_home, "1234", "5678", "5678");
        // The new code ends the frame, zero-padded: "...0000005678".
        assertEquals(asList("<11234000010180000005678>"), Device.frames());
        reply("<01234000010180000005678>");
        assertEquals(CODE_SAVED, message());
    }

    @Test
    public void deviceCodeMustHaveFourDigits() throws Exception {
        open("AsanBaz.db");
        String[] toasts = {"\u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u06a9\u0631\u062f\u06cc\u062f!",
                "\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u06a9\u0645\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a",
                "\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"};
        for (String t : toasts)
            assertFalse(ShadowToast.showedToast(t));
        // Each group of entries ends in a valid four-digit value, so every empty, short or long
        // entry has to be refused and asked for again before the flow goes on. Only then is the
        // single frame sent.
        changeCode(setting.mostCurrent._but_change_id_car,
                "", "123", "12345", "1234", "", "5", "12345678901234567890", "5678", "", "567", "56789", "5678");
        for (String t : toasts)
            assertTrue(t, ShadowToast.showedToast(t));
        assertEquals(asList("<11234000010180000005678>"), Device.frames());
    }

    /** A long click on the title, the passphrase typed; the box about the admin card, if one opens, answered. */
    private static boolean adminMode(String passphrase, int answer) {
        // The passphrase is typed before the long click, so it is ready for the prompt the click
        // opens.
        type(false, passphrase);
        setting.mostCurrent._lb_title.getObject().performLongClick();
        Host.idle(10);
        // Whether the card dialog is showing decides the return value; a wrong passphrase must
        // leave it closed.
        boolean asked = Device.dialog().isShowing();
        if (asked) {
            assertEquals(BRING_CARD, message());
            Device.press(answer);
        }
        return asked;
    }

    @Test
    public void adminModeNeedsTheLinkAndThePassphrase() throws Exception {
        host.start();
        ConnectTest.openSetting(host);
        setting.mostCurrent._lb_title.getObject().performLongClick();
        Host.idle(10);
        // Before connecting, a long click must open no dialog of any kind.
        assertEquals(Collections.emptyList(), ShadowDialog.getShownDialogs());
        ConnectTest.connect(() -> setting.mostCurrent._lb_connect);
        assertFalse(adminMode("ADMIN", DialogInterface.BUTTON_POSITIVE));
        assertTrue(adminMode(PASSPHRASE, DialogInterface.BUTTON_NEUTRAL));
        assertCardIgnored();
        assertTrue(adminMode(PASSPHRASE, DialogInterface.BUTTON_POSITIVE));
        // After admin mode was accepted with a positive answer, this wrong passphrase must leave
        // the next card ignored.
        assertFalse(adminMode("ADMIN", DialogInterface.BUTTON_POSITIVE));
        assertCardIgnored();
        assertEquals(Collections.emptyList(), Device.frames());
    }

    /** A card held to the reader opens nothing (no device code asked) and sends nothing. */
    private static void assertCardIgnored() throws Exception {
        int shown = ShadowDialog.getShownDialogs().size();
        // A card arrives as a bare ten-digit value, without the angle brackets of a frame.
        reply("0012345678");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void storesTheNextCardAsAdminCard() throws Exception {
        open("AsanBaz.db");
        // The lower-cased passphrase is still accepted, so the app must compare it without regard
        // to case.
        assertTrue(adminMode(PASSPHRASE.toLowerCase(), DialogInterface.BUTTON_POSITIVE));
        // No idle is run here, so the code can be typed before the idle that lets the app handle
        // the card.
        Device.reply("0012345678");
        type(true, "1234");
        Host.idle(150);
        assertEquals(asList("<1123400000104" + "0012345678" + ">"), Device.frames());
        // A second card, sent before the device confirms the first, must send nothing.
        reply("0087654321");
        assertEquals(Collections.emptyList(), Device.frames());
        reply("<0123400000104" + "0012345678" + ">");
        assertEquals(CARD_SAVED, message());
    }
}
