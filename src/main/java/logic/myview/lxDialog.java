/*
 * Keeps one AlertDialog prompt on screen through a lazily created shared instance. showPrompt
 * closes any current prompt, builds a new one and records it in mDialog. It reports button, cancel
 * and dismiss events to the caller's callback together with the caller's id. close dismisses
 * whatever mDialog holds, and only the commit, cancel and dismiss callback methods are ever called
 * from here.
 */
package logic.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.Map;

/*
* 提示对话框(单例)
* */
public class lxDialog {
    /**
     * One prompt at a time: showing a new prompt closes the previous one first. The button does not
     * close the prompt by itself; the callback decides, through close().
     */
    public static final String TAG = "lxDialog";

    private static lxDialog instance = null;
    public AlertDialog mDialog = null;

    public interface Callback {
        void onlxDialogCommit(int id);

        void onlxDialotChose(int id, Map.Entry<String, Integer> selected);

        void onlxDialogCancel(int id);

        void onlxDialogTimeOut(int id);

        void onlxDialogDismiss(int id);
    }

    public static lxDialog getInstance() {
        if (instance == null) {
            instance = new lxDialog();
        }
        return instance;
    }

    //显示提示框：标题、内容、一个按钮
    public void showPrompt(Context context, final Callback callback, final int id, String title, String message, String button) {
        // Closing first keeps at most one prompt on screen. The old prompt's dismiss listener
        // still reports, with the old prompt's own id.
        close();
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .create();
        // Back key or outside tap reports cancel; every way of closing reports dismiss.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.onlxDialogCancel(id);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // mDialog is cleared only if it still points at this dialog, so a late dismiss of
                // an older prompt cannot wipe out the newer one.
                if (mDialog == dialog) mDialog = null;
                callback.onlxDialogDismiss(id);
            }
        });
        mDialog = dialog;
        // getButton returns the button only after show() has created the views, so the click
        // listener must be set after this call.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onlxDialogCommit(id);
            }
        });
    }

    //关闭当前提示框
    public void close() {
        if (mDialog != null) {
            AlertDialog dialog = mDialog;
            // mDialog is cleared before dismiss, so the dismiss listener finds it already changed
            // and leaves it alone.
            mDialog = null;
            if (dialog.isShowing()) dialog.dismiss();
        }
    }
}
