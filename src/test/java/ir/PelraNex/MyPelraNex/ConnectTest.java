package ir.PelraNex.MyPelraNex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: connect and disconnect from a screen's lb_connect. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void lbConnectPicksThePairedDeviceAndConnects() throws Exception {
        host.start();
        Device.pair();
        home.mostCurrent._btn_asanbaz.getObject().performClick();
        host.settle();
        asanbaz.mostCurrent._lb_connect.getObject().performClick();
        Host.idle(10);
        shadowOf(Device.dialog()).clickOnItem(0);
        Device.waitFor(() -> asanbaz.mostCurrent._lb_connect.getText().contains("\u0645\u062a\u0635\u0644"));
        Device.aclConnected(true);
        assertEquals("Connect", starter._bt_status);
        Device.reply("1234567890");
        Host.idle(200);
        System.out.println("dialog: " + shadowOf(Device.dialog()).getMessage());
    }
}
