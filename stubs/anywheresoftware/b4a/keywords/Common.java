// Stand-in for the B4A runtime: Common, the B4A keywords (dialogs, toasts, resumable subs, conversions).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

@SuppressWarnings("deprecation")
public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;
    public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = null;
    public static final anywheresoftware.b4a.keywords.DateTime DateTime = null;
    public static final anywheresoftware.b4a.keywords.Regex Regex = null;
    public static final File File = null;
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    public static char Chr(int code) {
        return (char) code;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    /** A random integer from min (included) to max (excluded). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * id and color are ignored here and every line goes to logcat at info level under the B4A tag,
     * whereas B4A uses them to link and colour the line in its IDE's logs.
     */
    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    /** The sender of the event being handled. */
    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    /** The exception caught last by a Try block of the module. */
    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    /** A Map of the keys and values given in turn. */
    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    public static List ArrayToList(Object[] items) {
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(items)));
        return l;
    }

    /** Loads an image from the assets (dir = File.getDirAssets()) or from the file system. */
    public static Bitmap LoadBitmap(String dir, String fileName) throws IOException {
        InputStream in = File.getDirAssets().equals(dir) ? BA.applicationContext.getAssets().open(fileName)
                : new FileInputStream(new java.io.File(dir, fileName));
        try {
            Bitmap b = BitmapFactory.decodeStream(in);
            if (b == null)
                throw new IOException("Not an image: " + fileName);
            return b;
        } finally {
            in.close();
        }
    }

    /** Starts an activity, given as its class (a module's getObject()) or its class name. */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        // Only a class or a class name is accepted here, whereas B4A's StartActivity also takes an
        // Intent, which this stub would pass to Class.forName as text.
        Class<?> cls = activity instanceof Class ? (Class<?>) activity : Class.forName(String.valueOf(activity));
        Context ctx = ba.findActivity();
        Intent intent = new Intent(ctx != null ? ctx : BA.applicationContext, cls);
        if (ctx == null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (ctx != null ? ctx : BA.applicationContext).startActivity(intent);
    }

    private static Context dialogContext(BA ba) {
        Activity a = ba.findActivity();
        if (a == null)
            throw new IllegalStateException("No activity to show a dialog on.");
        return a;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(dialogContext(ba));
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    /** Modal message box: returns once it is closed. */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        AlertDialog d = new AlertDialog.Builder(dialogContext(ba)).setMessage(message).setTitle(title)
                .setPositiveButton("OK", null).create();
        Msgbox.showModal(d);
    }

    /** Message box with an OK button; closing it raises msgbox_result(DialogResponse.POSITIVE). */
    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        // Nothing is returned here, whereas B4A's MsgboxAsync, Msgbox2Async and InputListAsync
        // return the dialog for use as the sender filter of Wait For.
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /**
     * Message box with up to three buttons (empty text: no button); the pressed one raises
     * msgbox_result with DialogResponse.POSITIVE, CANCEL or NEGATIVE, as does closing it (CANCEL).
     */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
                                    String negative, Bitmap icon, final BA ba, boolean cancelable) {
        final int[] answer = {anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL};
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                answer[0] = which;
            }
        };
        Context ctx = dialogContext(ba);
        AlertDialog.Builder b = new AlertDialog.Builder(ctx).setMessage(message).setTitle(title).setCancelable(cancelable);
        Msgbox.buttons(b, positive, cancel, negative, click, icon);
        b.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                ba.raiseEvent2(null, true, "msgbox_result", false, answer[0]);
            }
        });
        b.show();
    }

    /** A list to pick from; the choice raises inputlist_result(index), cancelling it DialogResponse.CANCEL. */
    public static void InputListAsync(List items, CharSequence title, int checkedItem, final BA ba, boolean cancelable) {
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        final int[] answer = {anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL};
        new AlertDialog.Builder(dialogContext(ba)).setTitle(title).setCancelable(cancelable)
                .setSingleChoiceItems(texts, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        answer[0] = which;
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        ba.raiseEvent2(null, true, "inputlist_result", false, answer[0]);
                    }
                }).show();
    }

    /** Suspends rsub until event is raised on ba (from senderFilter when given); the event resumes it. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object senderFilter) {
        ba.addWaiter(event, rsub, senderFilter);
    }

    /** Resumes rsub after milliseconds, from the main looper. */
    public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    rsub.resume(ba, null);
                } catch (Exception e) {
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                }
            }
        }, milliseconds);
    }
}
