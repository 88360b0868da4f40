// Stand-in for the B4A Serial library: BluetoothAdmin, the phone's Bluetooth adapter (on / off).
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;

@SuppressWarnings("deprecation")
public class BluetoothAdmin {
    /** Whether the adapter is on. */
    public boolean getBluetooth() {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        return a != null && a.isEnabled();
    }

    public boolean TurnBluetoothOn() {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        return a != null && a.enable();
    }

    public boolean TurnBluetoothOff() {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        return a != null && a.disable();
    }
}
