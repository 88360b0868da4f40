package ir.PelraNex.MyPelraNex;

import static ir.PelraNex.MyPelraNex.ConnectTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** asanbaz without the serial link: family list, members, search/edit/save, add a card, admin mode. */
@RunWith(RobolectricTestRunner.class)
public class AsanbazTest {
    static final String OK = "\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646", // "block" (card usable)
            BLOCKED = "\u0631\u0641\u0639 \u0645\u0633\u062f\u0648\u062f\u06cc\u062a",
            NONAME = "\u0646\u0627\u0645\u0634\u062e\u0635",
            WITH_ID = " \u0628\u0627 \u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc ",
            DONE = "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f",
            WRONG_USER = "\u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a!";

    @Rule
    public final Host host = new Host();

    // ---- helpers shared with AsanbazDeviceTest ----

    /** Starts the app, seeds AsanBaz.db (rows: id, code, name, family, group, status), opens asanbaz from home. */
    static void open(Host host, Object[]... rows) {
        host.start();
        SQLiteDatabase db = db();
        for (Object[] r : rows)
            db.execSQL("INSERT INTO AllTag VALUES(?,?,?,?,?,?)", r);
        db.close();
        home.mostCurrent._btn_asanbaz.getObject().performClick();
        host.settle();
    }

    static Object[] row(int id, String code, String name, String family, int group, String status) {
        return new Object[] {id, code, name, family, group, status};
    }

    static SQLiteDatabase db() {
        return ConnectTest.db("AsanBaz.db");
    }

    /** The table's rows as "id code name family group status", in id order. */
    static List<String> table() {
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery("SELECT * FROM AllTag ORDER BY Tag_ID", null);
        List<String> out = new ArrayList<>();
        while (c.moveToNext())
            out.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " "
                    + c.getString(4) + " " + c.getString(5));
        c.close();
        db.close();
        return out;
    }

    /** Connects through lb_connect and the paired-device list; the device then reports the link up. */
    static void connect() throws Exception {
        ConnectTest.connect(() -> asanbaz.mostCurrent._lb_connect);
        Device.frames();
    }

    /** Long click on the title, the passphrase typed, then the answer to the confirmation. */
    static void title(String pass, int confirm) {
        Device.type(false, pass);
        asanbaz.mostCurrent._lb_title.getObject().performLongClick();
        Host.idle(10);
        if (confirm != 0)
            Device.press(confirm);
    }

    /** Whether a message box with this message was shown. */
    static boolean shown(String m) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && m.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                return true;
        return false;
    }

    static ViewGroup items() {
        return asanbaz.mostCurrent._clv_asanbaz._items;
    }

    /** Clicks view id of list item i. */
    static void click(int i, int id) {
        items().getChildAt(i).findViewById(id).performClick();
        Host.idle(10);
    }

    static String text(int i, int id) {
        return ((TextView) items().getChildAt(i).findViewById(id)).getText().toString();
    }

    static void tab(int i) {
        ((ViewGroup) ((ViewGroup) asanbaz.mostCurrent._smoothbar.getObject()).getChildAt(0)).getChildAt(i).performClick();
        Host.idle(10);
    }

    static boolean page(int i) {
        return ((ViewGroup) asanbaz.mostCurrent._tab_strip.getObject()).getChildAt(i).getVisibility() == View.VISIBLE;
    }

    static boolean tabSelected(int i) {
        return ((ViewGroup) ((ViewGroup) asanbaz.mostCurrent._smoothbar.getObject()).getChildAt(0)).getChildAt(i).isSelected();
    }

    // ---- jobs ----

    /** One item per family (unit and status from its rows); the tab bar drives the tab strip and the list follows. */
    @Test
    public void familyListAndTabs() {
        open(host, row(1, "0000000001", "Ali", "Ahmadi", 3, OK), row(2, "0000000002", "Sara", "Ahmadi", 3, OK),
                row(3, "0000000003", "Reza", "Bahrami", 5, BLOCKED));
        assertEquals(2, items().getChildCount());
        assertEquals("\u062e\u0627\u0646\u0648\u0627\u062f\u0647 Ahmadi \u0648\u0627\u062d\u062f 3", text(0, R.id.lbl_group));
        assertEquals(OK, text(0, R.id.but_block));
        assertEquals(BLOCKED, text(1, R.id.but_block));
        tab(1);
        assertTrue(page(1) && !page(0) && tabSelected(1) && !tabSelected(0));
        assertEquals(0, items().getChildCount());
        tab(0);
        assertTrue(page(0) && tabSelected(0));
        assertEquals(2, items().getChildCount());
    }

    /** An empty table moves to the edit page (the tab bar follows the strip) with a toast. */
    @Test
    public void emptyTableMovesToEditPage() {
        open(host);
        assertTrue(page(1) && tabSelected(1) && !tabSelected(0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u0686\u06cc\u0632\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634"));
    }

    /** The item's edit button lists the family's members; in admin mode their card codes. */
    @Test
    public void membersOfAFamily() throws Exception {
        open(host, row(4, "0000000004", "Ali", "Ahmadi", 3, OK), row(7, "0000000007", "Sara", "Ahmadi", 3, OK),
                row(9, "0000000009", "Reza", "Bahrami", 5, OK));
        click(0, R.id.but_edit);
        assertEquals("Ali" + WITH_ID + "4\nSara" + WITH_ID + "7\n", message());
        assertEquals("\u0627\u0639\u0636\u0627\u0621 \u062e\u0627\u0646\u0648\u0627\u062f\u0647 Ahmadi",
                shadowOf(Device.dialog()).getTitle().toString());
        Device.press(DialogInterface.BUTTON_POSITIVE);
        connect();
        title("admin_passphrase", DialogInterface.BUTTON_POSITIVE);
        click(1, R.id.but_edit);
        assertEquals("\u06a9\u0627\u0631\u062a 0000000009" + WITH_ID + "9\n", message());
    }

    /** Search a user by code, edit, save; an empty or unknown code gives the error box and a locked form. */
    @Test
    public void searchEditSave() {
        open(host, row(7, "0000000007", "Ali", "Ahmadi", 3, OK));
        tab(1);
        asanbaz a = asanbaz.mostCurrent;
        a._txt_search.setText("7");
        a._but_search.getObject().performClick();
        assertEquals("Ali|Ahmadi|3|\u0642\u0627\u0628\u0644 \u0627\u0633\u062a\u0641\u0627\u062f\u0647",
                a._txt_name.getText() + "|" + a._txt_family.getText() + "|" + a._txt_group.getText() + "|" + a._txt_status.getText());
        assertTrue(a._txt_name.getObject().isEnabled() && a._but_save.getObject().isEnabled());
        a._txt_name.setText("Mina");
        a._txt_family.setText("Karimi");
        a._txt_group.setText("4");
        a._but_save.getObject().performClick();
        Host.idle(10);
        Device.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[7 0000000007 Mina Karimi 4 " + OK + "]", table().toString());
        assertEquals(DONE, message());
        assertEquals("", a._txt_search.getText() + a._txt_name.getText());
        assertFalse(a._but_save.getObject().isEnabled());
        Device.press(DialogInterface.BUTTON_POSITIVE);

        for (String code : new String[] {"", "8"}) {
            a._txt_search.setText(code);
            a._but_search.getObject().performClick();
            Host.idle(10);
            assertEquals(WRONG_USER, message());
            assertFalse(a._txt_name.getObject().isEnabled() || a._but_save.getObject().isEnabled());
            Device.press(DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(shown("\u0644\u0637\u0641\u0627\u064b \u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f"));
    }

    /**
     * A card is added by its 10-character code (upper-cased) under the next free id; other lengths
     * ask again; a stored code is not added twice; a cancelled dialog adds nothing.
     */
    @Test
    public void addCardByCode() {
        open(host, row(7, "0000000007", "Sara", "Ahmadi", 3, OK), row(8, "0000000008", "Ali", "Ahmadi", 3, OK));
        tab(1);
        new Handler(Looper.getMainLooper()).post(() -> Device.dialog().cancel());
        asanbaz.mostCurrent._but_insert_tag.getObject().performClick();
        assertEquals(2, table().size());
        Device.type(false, "123456789", "12345678901", "12345678ab");
        asanbaz.mostCurrent._but_insert_tag.getObject().performClick();
        assertTrue(ShadowToast.showedToast("\u0639\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a"));
        assertEquals("9 12345678AB " + NONAME + " " + NONAME + " 0 " + OK, table().get(2));
        Device.type(false, "12345678AB");
        asanbaz.mostCurrent._but_insert_tag.getObject().performClick();
        assertEquals(3, table().size());
    }

    /** Long click on the title asks the passphrase (any case) while connected, then confirms; a wrong one leaves admin mode. */
    @Test
    public void adminModeByLongClickOnTitle() throws Exception {
        open(host, row(1, "0000000001", "Ali", "Ahmadi", 3, OK));
        asanbaz.mostCurrent._lb_title.getObject().performLongClick();
        Host.idle(10);
        assertEquals(null, Device.dialog());
        connect();
        title("Admin_Passphrase", DialogInterface.BUTTON_NEUTRAL);
        assertFalse(asanbaz._admin);
        title("ADMIN_passphrase", DialogInterface.BUTTON_POSITIVE);
        assertTrue(asanbaz._admin);
        assertEquals("\u0628\u0647 \u062d\u0627\u0644\u062a \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u062f\u06cc\u0631\u06cc\u062a \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f",
                ShadowToast.getTextOfLatestToast());
        title("wrong", 0);
        assertFalse(asanbaz._admin);
        assertTrue(Device.dialog().findViewById(android.R.id.edit) != null); // no confirmation
    }
}
