package ir.PelraNex.MyPelraNex;

import static ir.PelraNex.MyPelraNex.AsanbazTest.*;
import static ir.PelraNex.MyPelraNex.ConnectTest.message;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** asanbaz talking to the device: read the card list, delete / block / unblock a family, cards at the reader. */
@RunWith(RobolectricTestRunner.class)
public class AsanbazDeviceTest {
    private static final String ID = "1234", YES = "\u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f";
    private static final int POS = DialogInterface.BUTTON_POSITIVE;

    @Rule
    public final Host host = new Host();

    /** Two Ahmadi cards (ids 1, 2) and one Bahrami card (id 3). */
    private void openConnected() throws Exception {
        open(host, row(1, "0000000011", "Ali", "Ahmadi", 3, OK), row(2, "0000000022", "Sara", "Ahmadi", 3, OK),
                row(3, "0000000033", "Reza", "Bahrami", 5, OK));
        connect();
    }

    /** The device answers a line; the screen reads it on its next tick. */
    private static void reply(String line) throws Exception {
        Device.reply(line);
        Host.idle(150);
    }

    private static List<String> frame(String body) {
        return Collections.singletonList("<1" + ID + body + ">");
    }

    /** Confirms the read of the card list with these device codes typed, then closes the "started" notice. */
    private static void startListRead(String... codes) {
        tab(1);
        asanbaz.mostCurrent._but_update_list.getObject().performClick();
        Host.idle(10);
        Device.type(false, codes);
        Device.press(POS);
        Device.press(POS);
    }

    /** Clicks a family item's button, confirms, types the device code. */
    private static void familyCommand(int item, int button) {
        click(item, button);
        Device.type(false, ID);
        Device.press(POS);
    }

    /** Counter 0000.. requests, unknown codes stored under the counter's id, known ones passed over, end marker. */
    @Test
    public void readCardList() throws Exception {
        open(host, row(0, "0000000011", "Ali", "Ahmadi", 3, OK));
        connect();
        startListRead(ID);
        assertEquals(frame("000001200000000000"), Device.frames());
        reply("<0" + ID + "00000120" + "0000000011>");
        assertEquals(frame("000101200000000000"), Device.frames());
        reply("<0" + ID + "00010120" + "0000000055>");
        assertEquals(frame("000201200000000000"), Device.frames());
        reply("<0" + ID + "00020120" + "0016777215>");
        assertEquals(Collections.emptyList(), Device.frames());
        assertEquals(asList("0 0000000011 Ali Ahmadi 3 " + OK, "1 0000000055 " + NONAME + " " + NONAME + " 0 " + OK), table());
        assertEquals(DONE, message());
        assertTrue(page(0) && tabSelected(0));
        assertEquals(2, items().getChildCount());
    }

    /** Delete a family, one card sent at a time, each acknowledged card deleted from the table. */
    @Test
    public void deleteFamily() throws Exception {
        openConnected();
        familyCommand(0, R.id.but_delete);
        assertEquals(frame("00000111" + "0000000011"), Device.frames());
        reply("<0" + ID + "00000111" + "0000000011>");
        assertEquals(2, table().size());
        assertEquals(frame("00000111" + "0000000022"), Device.frames());
        reply("<0" + ID + "00000111" + "0000000022>");
        assertEquals(Collections.emptyList(), Device.frames());
        assertEquals(asList("3 0000000033 Reza Bahrami 5 " + OK), table());
        assertEquals("\u062d\u0630\u0641 \u062e\u0627\u0646\u0648\u0627\u062f\u0647 Ahmadi " + YES, message());
        assertEquals(1, items().getChildCount());
    }

    /** Block then unblock a family, last card first, the status updated per acknowledged card. */
    @Test
    public void blockAndUnblockFamily() throws Exception {
        openConnected();
        String[][] ways = {{"00000111", BLOCKED, "\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646"},
                {"00000110", OK, "\u0631\u0641\u0639 \u0645\u0633\u062f\u0648\u062f\u06cc\u062a"}};
        for (String[] w : ways) {
            familyCommand(0, R.id.but_block);
            assertEquals(frame(w[0] + "0000000022"), Device.frames());
            reply("<0" + ID + w[0] + "0000000022>");
            assertEquals("2 0000000022 Sara Ahmadi 3 " + w[1], table().get(1));
            assertFalse(table().get(0).endsWith(w[1]));
            assertEquals(frame(w[0] + "0000000011"), Device.frames());
            reply("<0" + ID + w[0] + "0000000011>");
            assertEquals(Collections.emptyList(), Device.frames());
            assertEquals("1 0000000011 Ali Ahmadi 3 " + w[1], table().get(0));
            assertTrue(table().get(2).endsWith(OK));
            assertEquals(w[2] + " \u062e\u0627\u0646\u0648\u0627\u062f\u0647 Ahmadi " + YES, message());
            assertEquals(w[1], text(0, R.id.but_block));
            Device.press(POS);
        }
    }

    /** A card at the reader shows its holder, or the unknown-card message; in admin mode the raw code. */
    @Test
    public void cardAtTheReader() throws Exception {
        openConnected();
        reply("0000000022");
        assertEquals("Sara \u0628\u0627 \u06a9\u062f\u06a9\u0627\u0631\u0628\u0631\u06cc 2 \u06a9\u0627\u0631\u062a \u062e\u0648\u062f \u0631\u0627 \u0646\u0632\u062f\u06cc\u06a9 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u06a9\u0631\u062f", message());
        Device.press(POS);
        reply("0000000099");
        assertEquals("\u06cc\u06a9 \u0641\u0631\u062f \u0646\u0627\u0634\u0646\u0627\u0633 \u06a9\u0627\u0631\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0647 \u06cc\u0627\u0631 \u06a9\u0644\u06cc\u062f \u0646\u0632\u062f\u06cc\u06a9 \u06a9\u0631\u062f", message());
        Device.press(POS);
        title("admin_passphrase", POS);
        reply("0000000022");
        assertEquals("\u06cc\u06a9 \u06a9\u0627\u0631\u062a \u0628\u0627 \u06a9\u062f 0000000022 \u0628\u0647 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0646\u0632\u062f\u06cc\u06a9 \u0634\u062f", message());
    }

    /** Rule: the four-digit counter carries 0009->0010, 0099->0100, 0999->1000 and finishes at 1001. */
    @Test
    public void counterCarries() throws Exception {
        open(host);
        connect();
        startListRead(ID);
        Device.frames();
        String[][] steps = {{"0009", "0010"}, {"0099", "0100"}, {"0999", "1000"}, {"1000", null}};
        for (String[] s : steps) {
            asanbaz._i_list_1 = (byte) (s[0].charAt(0) - '0');
            asanbaz._i_list_2 = (byte) (s[0].charAt(1) - '0');
            asanbaz._i_list_3 = (byte) (s[0].charAt(2) - '0');
            asanbaz._i_list_4 = (byte) (s[0].charAt(3) - '0');
            reply("<0" + ID + s[0] + "0120" + "00000" + s[0] + "0>");
            assertEquals(s[1] == null ? Collections.emptyList() : frame(s[1] + "01200000000000"), Device.frames());
        }
        assertEquals(asList("9", "99", "999", "1000"), ids());
        assertEquals(DONE, message());
    }

    /** Rule: a reply for another counter value is passed over; "3000" in the counter field ends the read. */
    @Test
    public void endMarkerInCounterField() throws Exception {
        open(host);
        connect();
        startListRead(ID);
        Device.frames();
        reply("<0" + ID + "00010120" + "0000000055>");
        assertEquals(Collections.emptyList(), Device.frames());
        reply("<0" + ID + "30000120" + "0000000000>");
        assertEquals(Collections.emptyList(), Device.frames());
        assertEquals(Collections.emptyList(), table());
        assertEquals(DONE, message());
    }

    /** Rule: the device code must be 4 characters: empty, 1-3 and 5-20 characters ask again. */
    @Test
    public void deviceCodeLength() throws Exception {
        open(host);
        connect();
        startListRead("", "1", "123", "12345", "12345678901234567890", ID);
        assertTrue(ShadowToast.showedToast("\u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u06a9\u0631\u062f\u06cc\u062f!"));
        assertTrue(ShadowToast.showedToast("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u06a9\u0645\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"));
        assertTrue(ShadowToast.showedToast("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 4 \u0631\u0642\u0645 \u0627\u0633\u062a"));
        assertEquals(frame("000001200000000000"), Device.frames());
    }

    /** Not connected: a family command offers the connection (the device list) and sends nothing. */
    @Test
    public void notConnectedOffersConnection() throws Exception {
        open(host, row(1, "0000000011", "Ali", "Ahmadi", 3, OK));
        Device.pair();
        click(0, R.id.but_delete);
        Device.press(POS);
        assertEquals("\u0627\u0631\u062a\u0628\u0627\u0637 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0628\u0627 \u06cc\u0627\u0631\u06a9\u0644\u06cc\u062f \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!", message());
        Device.press(POS);
        assertEquals(Device.NAME, shadowOf(Device.dialog()).getItems()[0].toString());
        assertEquals(1, table().size());
    }

    private static List<String> ids() {
        List<String> out = new java.util.ArrayList<>();
        for (String r : table())
            out.add(r.split(" ")[0]);
        return out;
    }
}
