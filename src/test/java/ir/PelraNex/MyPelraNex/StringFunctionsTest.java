package ir.PelraNex.MyPelraNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import ADR.stringdemo.stringfunctions;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** stringfunctions, as asanbaz holds it once the app has opened that screen. */
@RunWith(RobolectricTestRunner.class)
public class StringFunctionsTest {
    @Rule
    public final Host host = new Host();
    private final TimeZone zone = TimeZone.getDefault();
    private stringfunctions sf;

    @Before
    public void openAsanbaz() {
        host.start();
        home.mostCurrent._btn_asanbaz.getObject().performClick();
        host.settle();
        sf = asanbaz.mostCurrent._sf;
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void slicingCaseTrimAndSearch() throws Exception {
        assertEquals("ell", sf.mid("hello", 2, 3));
        assertEquals("", sf.mid("", 5, 3));
        assertEquals("ab", sf.left("abc", 2));
        assertEquals("abc", sf.left("abc", 10));
        assertEquals("bc", sf.right("abc", 2));
        assertEquals("abc", sf.right("abc", 10));
        assertEquals(5L, sf.length2("hello"));
        assertEquals("ABC", sf.toUpper("aBc"));
        assertEquals("abc", sf.toLower("aBc"));
        assertEquals("a b", sf.trim("  a b \t"));
        assertEquals("a b  ", sf.trimLeft("   a b  "));
        assertEquals("\ta", sf.trimLeft(" \ta"));
        assertEquals("  a b", sf.trimRight("  a b   "));
        assertEquals("", sf.trimRight("   "));
        assertTrue(sf.isEmpty("   "));
        assertFalse(sf.isEmpty(" a "));
        assertTrue(sf.isBlank(""));
        assertFalse(sf.isBlank("x"));
        assertEquals(2, sf.indexOfText("abcabc", "c"));
        assertEquals(-1L, sf.positionOf("abc", "z"));
        assertEquals("   ", sf.spaces(3));
        assertEquals("yes", sf.chooseIf("true", "yes", "no"));
        assertEquals("no", sf.chooseIf("True", "yes", "no"));
    }

    @Test
    public void splitReplaceAndReorder() throws Exception {
        List parts = sf.split("a,b,,c", ",");
        assertEquals(4, parts.getSize());
        assertEquals("", parts.Get(2));
        assertEquals("c", parts.Get(3));
        assertEquals(2, sf.split("a.b", "\\.").getSize());
        assertEquals("a", sf.splitItem("a|b|c", "\\|", 1));
        assertEquals("c", sf.splitItem("a|b|c", "\\|", 3));
        assertEquals("Invalid Element Selected", sf.splitItem("a|b|c", "\\|", 0));
        assertEquals("Invalid Element Selected", sf.splitItem("a|b|c", "\\|", 4));
        assertEquals("a+b-c", sf.replaceText("a-b-c", "+", "-"));
        assertEquals("xyz-c", sf.replaceText("a-b-c", "xyz", "a-b"));
        assertEquals("Ab Cd  Ef", sf.reorderWords("ab cd  ef  "));
    }

    @Test
    public void numbersAndRandomText() throws Exception {
        assertEquals(12.0, sf.toNumber("12abc"), 0);
        assertEquals(-3.5, sf.toNumber("-3.5 kg"), 0);
        assertEquals(0.0, sf.toNumber(""), 0);
        assertEquals(0.0, sf.toNumber("abc"), 0);
        assertThrows(NumberFormatException.class, () -> sf.toNumber("a1b"));
        assertEquals("", sf.randomString(0, 0));
        String mixed = sf.randomString(60, 0);
        assertTrue(mixed, mixed.matches("[A-Za-z]{60}") && mixed.matches(".*[A-Z].*") && mixed.matches(".*[a-z].*"));
        assertTrue(sf.randomString(40, 1).matches("[A-Z]{40}"));
        assertTrue(sf.randomString(40, 7).matches("[a-z]{40}"));
    }

    /** Each letter class is whole: 'Z' and 'z' are drawn too (Common.Rnd's upper bound is excluded). */
    @Test
    public void randomStringDrawsEveryLetterOfItsClass() throws Exception {
        assertEquals(26, letters(sf.randomString(3000, 1)));
        assertEquals(26, letters(sf.randomString(3000, 2)));
        assertEquals(52, letters(sf.randomString(6000, 0)));
    }

    @Test
    public void dates() throws Exception {
        assertEquals("01/02/2021", sf.addDays("12/30/2020", 3));
        assertEquals("02/29/2020", sf.addDays("03/01/2020", -1));
        assertEquals(3, sf.daysBetween("01/02/2021", "12/30/2020"));
        assertEquals(-3, sf.daysBetween("12/30/2020", "01/02/2021"));
        assertEquals(0, sf.daysBetween("05/05/2020", "05/05/2020"));
        assertTrue(sf.isValidDate("02/29/2020"));
        assertFalse(sf.isValidDate("02/29/2021"));
        assertFalse(sf.isValidDate("hello"));
        assertTrue(sf.isDateWithinDays("03/01/2020", "03/04/1999", 3));
        assertTrue(sf.isDateWithinDays("03/01/2020", "03/01/2021", 0));
        assertFalse(sf.isDateWithinDays("03/01/2020", "03/05/2021", 3));
        assertFalse(sf.isDateWithinDays("03/01/2020", "02/29/2020", 3));
        assertFalse(sf.isDateWithinDays("hello", "03/01/2020", 3));
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String before = f.format(new Date());
        String today = sf.getToday();
        assertTrue(today, today.equals(before) || today.equals(f.format(new Date())));
    }

    /** A day is 23 or 25 hours long where the clocks change; the count of days must not lose one. */
    @Test
    public void daysBetweenCountsWholeDaysAcrossADaylightSavingChange() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals(3, sf.daysBetween("03/12/2024", "03/09/2024"));
        assertEquals(-3, sf.daysBetween("03/09/2024", "03/12/2024"));
        assertEquals(2, sf.daysBetween("11/04/2024", "11/02/2024"));
    }

    @Test
    public void fileExistsAndMessageBoxes() throws Exception {
        String db = BA.applicationContext.getExternalFilesDir(null) + "/Database/";
        assertTrue(sf.fileExists(db + "AsanBaz.db"));
        assertFalse(sf.fileExists(db + "Nothing.db"));

        Device.answerModal(null, DialogInterface.BUTTON_POSITIVE);
        sf.showMessage("Hello");
        assertEquals("Hello", shadow().getMessage().toString());

        Device.answerModal(null, DialogInterface.BUTTON_POSITIVE);
        sf.showAsciiTable();
        String table = shadow().getMessage().toString();
        assertEquals("Ascii Codes", shadow().getTitle().toString());
        assertEquals(255, java.util.regex.Pattern.compile("(?md)^\\d+: ").matcher(table).results().count());
        assertTrue(table.startsWith("1: \u0001\n") && table.contains("\n65: A\n") && table.endsWith("\n255: \u00ff\n"));
    }

    private static ShadowAlertDialog shadow() {
        return shadowOf(Device.dialog());
    }

    private static int letters(String s) {
        TreeSet<Character> set = new TreeSet<>();
        for (char c : s.toCharArray())
            set.add(c);
        return set.size();
    }
}
