// Stand-in for the B4A runtime: Timer, raises <name>_tick every interval on the main looper.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private Runnable ticker;

    /** Starts ticking (a repeated Initialize replaces the earlier ticking). */
    public void Initialize(final BA ba, String eventName, final long interval) {
        if (ticker != null)
            BA.handler.removeCallbacks(ticker);
        final String event = eventName.toLowerCase(BA.cul) + "_tick";
        ticker = new Runnable() {
            public void run() {
                BA.handler.postDelayed(this, interval);
                ba.raiseEvent(Timer.this, event);
            }
        };
        BA.handler.postDelayed(ticker, interval);
    }
}
