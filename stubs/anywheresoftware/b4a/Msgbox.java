// Stand-in for the B4A runtime: Msgbox, runs modal dialogs (the caller waits, the main looper's messages keep running).
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Msgbox {
    /** Set while the activity dismisses its dialogs on pause (kept for the activities' shells). */
    public static boolean isDismissing;
    private static Dialog modal;

    /** Closes the modal dialog that is open, if any (the activity is pausing). */
    public static void dismiss(boolean addToWaitingList) {
        isDismissing = true;
        if (modal != null && modal.isShowing())
            modal.dismiss();
    }

    /** Adds the buttons whose text is not empty (positive, cancel as neutral, negative) and the icon, if any. */
    public static AlertDialog.Builder buttons(AlertDialog.Builder b, String positive, String cancel, String negative,
                                              DialogInterface.OnClickListener click, Bitmap icon) {
        if (positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            b.setNegativeButton(negative, click);
        if (icon != null)
            b.setIcon(new BitmapDrawable(b.getContext().getResources(), icon));
        return b;
    }

    /**
     * Shows d and returns once it is closed, dispatching the main looper's messages meanwhile
     * (taken one by one from the queue). Under Robolectric the clock does not move by itself, so
     * a dialog that nothing queued can close is an error rather than a hang.
     */
    public static void showModal(Dialog d) {
        Dialog outer = modal;
        modal = d;
        try {
            d.show();
            MessageQueue q = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            boolean robolectric = "robolectric".equals(Build.FINGERPRINT);
            while (d.isShowing()) {
                if (robolectric && !hasDueMessage(q))
                    throw new IllegalStateException("A modal dialog is open and no queued message closes it.");
                Message m = (Message) next.invoke(q);
                if (m == null)
                    break;
                m.getTarget().dispatchMessage(m);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw BA.toRuntime(e);
        } finally {
            if (d.isShowing())
                d.dismiss();
            modal = outer;
        }
    }

    private static boolean hasDueMessage(MessageQueue q) throws Exception {
        Field f = MessageQueue.class.getDeclaredField("mMessages");
        f.setAccessible(true);
        Message m = (Message) f.get(q);
        return m != null && m.getWhen() <= SystemClock.uptimeMillis();
    }
}
