// Stand-in for the agraham Dialogs library: InputDialog, a modal dialog with one input field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {
    public static final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
    public static final int INPUT_TYPE_NUMBERS = InputType.TYPE_CLASS_NUMBER;
    private int inputType = INPUT_TYPE_TEXT;
    private String hint = "";
    private boolean passwordMode;
    private String input = "";
    private int response;

    public void setInputType(int type) { inputType = type; }
    public void setHint(String hint) { this.hint = hint; }
    public void setPasswordMode(boolean password) { passwordMode = password; }
    /** The text entered in the last Show. */
    public String getInput() { return input; }

    /**
     * Shows the dialog and returns when it closes: DialogResponse.POSITIVE, NEGATIVE or CANCEL (also
     * for a dismissed dialog). Buttons with an empty text are left out. The field has the id
     * android.R.id.edit.
     */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba,
                    Bitmap icon) {
        final EditText edit = new EditText(ba.findActivity());
        edit.setId(android.R.id.edit);
        edit.setInputType(inputType);
        if (passwordMode)
            edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edit.setHint(hint);
        edit.setText(input);
        response = DialogResponse.CANCEL;
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                response = which;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(ba.findActivity()).setTitle(title).setMessage(message)
                .setView(edit);
        Msgbox.buttons(b, positive, cancel, negative, click, icon);
        Msgbox.showModal(b.create());
        input = edit.getText().toString();
        return response;
    }
}
