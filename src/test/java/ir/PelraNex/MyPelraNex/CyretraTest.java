package ir.PelraNex.MyPelraNex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;

import com.cyretra.core.Cyretra;
import com.cyretra.core.PurchaseInfo;
import com.cyretra.core.TrialSubscriptionInfo;

import ir.cafebazaar.cyretra.Payment;
import ir.cafebazaar.cyretra.StandInStore;
import ir.cafebazaar.cyretra.config.SecurityCheck;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Setting's activation buttons and the Cyretra library over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CyretraTest {
    private static final String UNPAID = "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f";
    private static final String NO_PLAN = "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0627\u0644\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f";
    private static final String REACTIVATED = "\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0645\u062c\u062f\u062f \u0627\u0646\u062c\u0627\u0645 \u0634\u062f:\n";
    private static final String PAID = "\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f";
    private static final String NO_STORE = "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0628\u0627\u0632\u0627\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f";

    private static final String PKG = "ir.PelraNex.MyPelraNex";

    @Rule
    public final Host host = new Host();
    private Activity screen;

    @After
    public void emptyStore() {
        StandInStore.purchased.clear();
        StandInStore.subscribed.clear();
    }

    private void openSetting() {
        Activity home = host.start();
        Menu m = shadowOf(home).getOptionsMenu();
        m.performIdentifierAction(m.getItem(0).getItemId(), 0);
        screen = host.settle();
    }

    /** Clicks a button, then answers the store page it opened; returns the product id the page was asked for. */
    private String pay(ButtonWrapper b, int resultCode) {
        b.getObject().performClick();
        Host.idle(10);
        return answerStore(resultCode);
    }

    private String answerStore(int resultCode) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, resultCode, null);
        Host.idle(10);
        return started.intent.getStringExtra("productId");
    }

    /** The message of the box on screen, which is then closed. */
    private static String box() {
        String s = String.valueOf(shadowOf(Device.dialog()).getMessage());
        Device.press(DialogInterface.BUTTON_POSITIVE);
        return s;
    }

    @Test
    public void activationButtonsOpenTheStorePageAndShowTheUnpaidAnswer() {
        openSetting();
        setting s = setting.mostCurrent;
        ButtonWrapper[] buttons = {s._but_activate_month_home, s._but_activate_year_home, s._but_activate_unlimited_home,
                s._but_activate_month_car, s._but_activate_year_car, s._but_activate_unlimited_car};
        String[] products = {"month_home", "year_home", "unlimited_home", "month_car", "year_car", "unlimited_car"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(products[i], pay(buttons[i], i % 2 == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED));
            assertEquals(products[i], UNPAID, box());
        }
        // A plan the store holds: month and year are subscriptions, unlimited a purchase.
        StandInStore.subscribed.add("year_car");
        pay(s._but_activate_year_car, Activity.RESULT_OK);
        assertEquals(PAID, box());
        // No store app to open the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        s._but_activate_unlimited_home.getObject().performClick();
        Host.idle(10);
        assertEquals(NO_STORE, box());
    }

    @Test
    public void reactivateListsTheOwnedPlansOfThatDeviceOnly() {
        openSetting();
        setting.mostCurrent._but_reactivate_car.getObject().performClick();
        Host.idle(10);
        assertEquals(NO_PLAN, box());
        StandInStore.purchased.add("unlimited_car");
        StandInStore.subscribed.add("month_car");
        StandInStore.subscribed.add("year_home");
        setting.mostCurrent._but_reactivate_car.getObject().performClick();
        Host.idle(10);
        assertEquals(REACTIVATED + "unlimited_car\nmonth_car\n", box());
        setting.mostCurrent._but_reactivate_home.getObject().performClick();
        Host.idle(10);
        assertEquals(REACTIVATED + "year_home\n", box());
    }

    @Test
    public void cyretraReportsEachCallAsAnEventUnderTheLowerCasedPrefix() throws Exception {
        openSetting();
        final ArrayList<String> events = new ArrayList<>();
        BA probe = new BA(screen, null, null, "", "probe") {
            @Override
            public Object raiseEvent2(Object sender, boolean allow, String event, boolean mustExist, Object... params) {
                StringBuilder sb = new StringBuilder(event);
                for (Object p : params)
                    sb.append(' ').append(text(p));
                events.add(sb.toString());
                return super.raiseEvent2(sender, allow, event, mustExist, params);
            }
        };
        Cyretra c = new Cyretra();
        c.init(probe, "CyRetra", "MIIBKeyAB");
        StandInStore.purchased.add("unlimited_car");
        StandInStore.subscribed.add("month_car");
        c.connect();
        Host.idle(10);
        c.purchaseProduct("unlimited_car", "p1");
        Host.idle(10);
        answerStore(Activity.RESULT_OK);
        c.subscribeProduct("month_car", "p2");
        Host.idle(10);
        answerStore(Activity.RESULT_OK);
        c.consumeProduct("token-unlimited_car");
        c.consumeProduct("token-unlimited_car");
        c.queryPurchasedProducts();
        c.querySubscribedProducts();
        c.checkTrialSubscription();
        c.disconnect();
        Host.idle(10);
        assertEquals(java.util.Arrays.asList(
                "cyretra_connectionsucceed",
                "cyretra_purchaseflowbegan", "cyretra_purchasesucceed unlimited_car/p1/token-unlimited_car/order-unlimited_car/PURCHASED/" + PKG,
                "cyretra_purchaseflowbegan", "cyretra_purchasesucceed month_car/p2/token-month_car/order-month_car/PURCHASED/" + PKG,
                "cyretra_consumesucceed", "cyretra_consumefailed Nothing to consume for token token-unlimited_car",
                "cyretra_querysucceed []", "cyretra_querysucceed [month_car]",
                "cyretra_checktrialsubscriptionsucceed false/0", "cyretra_disconnected"), events);
        // The key reaches the billing client's configuration unchanged.
        Payment payment = (Payment) ((kotlin.Lazy<?>) field(field(c, "cyretraWrapper"), "payment$delegate")).getValue();
        assertEquals("MIIBKeyAB", ((SecurityCheck.Enable) payment.getConfiguration().getLocalSecurityCheck()).getRsaPublicKey());
    }

    /** An event's argument as text: a purchase by its fields, a list by its product ids. */
    private static String text(Object p) {
        if (p instanceof PurchaseInfo) {
            PurchaseInfo i = (PurchaseInfo) p;
            return i.productId + "/" + i.payload + "/" + i.purchaseToken + "/" + i.orderId + "/" + i.purchaseState + "/" + i.packageName;
        }
        if (p instanceof TrialSubscriptionInfo)
            return ((TrialSubscriptionInfo) p).isAvailable + "/" + ((TrialSubscriptionInfo) p).trialPeriodDays;
        if (!(p instanceof List))
            return String.valueOf(p);
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < ((List) p).getSize(); i++)
            ids.add(((PurchaseInfo) ((List) p).Get(i)).productId);
        return ids.toString();
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
