// Stand-in for the B4A runtime: Timer, raises <name>_tick every interval on the main looper while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private Runnable ticker;
    private long interval;

    /** Sets the event and the interval; the timer stops until it is enabled. */
    public void Initialize(final BA ba, String eventName, long interval) {
        setEnabled(false);
        this.interval = interval;
        final String event = eventName.toLowerCase(BA.cul) + "_tick";
        ticker = new Runnable() {
            public void run() {
                BA.handler.postDelayed(this, Timer.this.interval);
                ba.raiseEvent(Timer.this, event);
            }
        };
    }

    public void setEnabled(boolean enabled) {
        if (ticker == null)
            return;
        BA.handler.removeCallbacks(ticker);
        if (enabled)
            BA.handler.postDelayed(ticker, interval);
    }
}
