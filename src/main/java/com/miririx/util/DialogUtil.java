/*
 * Shows a non-cancelable retry dialog when account activation fails, in one of two forms: a
 * standard AlertDialog, or a custom layout inflated from resources looked up by name. Both methods
 * post their work to the activity's UI thread. Each keeps the dialog it creates in a static field
 * so its button handler can dismiss it. On retry, each calls NKBaseSDK.activeAccount again with
 * the listener the caller passed in.
 */
package com.miririx.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miririx.NKBaseSDK;
import com.miririx.NKLog;
import com.miririx.NKUtil;
import com.miririx.listener.NKActiveListener;

public class DialogUtil {
    /**
     * Holds the most recent alert dialog, and every call overwrites it. The retry handler
     * dismisses whatever this field holds when the button is clicked.
     */
    private static AlertDialog dialog;

    public static void showActiveFailedDialog(final Activity activity, final NKActiveListener activeListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = NKUtil.getStringFromResource(activity, "nkb_dialog_title");
                String content = NKUtil.getStringFromResource(activity, "nkb_dialog_content");
                String retry = NKUtil.getStringFromResource(activity, "nkb_dialog_retry");

                // Style, string and view ids are resolved by name at run time, so the named
                // resources must exist in the app package.
                int style = NKUtil.getResourceId(activity, "NKAlertDialog", "style");

                // Cancel is disabled, so back presses and outside taps leave the dialog up and
                // retry is the only way to close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, style)
                        .setTitle(title)
                        .setMessage(content)
                        .setCancelable(false)
                        .setPositiveButton(retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The dialog is dismissed before activation restarts with the same
                                // listener, so the caller's listener receives the new attempt's
                                // result.
                                dialog.dismiss();
                                NKBaseSDK.getInstance().activeAccount(activeListener);
                            }
                        });
                dialog = builder.create();
                dialog.show();


            }
        });


    }

    private static Dialog nkActiveFailedDialog;

    public static void showNkActiveFailedDialog(final Activity activity, final NKActiveListener activeListener) {
        NKLog.MiriRix.d("showNkActiveFailedDialog");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                int dialogId = NKUtil.getResourceId(activity, "nkw_dialog", "layout");
                View dialogView = LayoutInflater.from(activity).inflate(dialogId, null);

                int sureBtnId = NKUtil.getResourceId(activity, "nkw_btn_sure", "id");
                int contentId = NKUtil.getResourceId(activity, "nkw_dialog_content", "id");

                TextView sureBtn = dialogView.findViewById(sureBtnId);
                TextView content = dialogView.findViewById(contentId);

                String contentText = NKUtil.getStringFromResource(activity, "nkb_dialog_content");
                String retry = NKUtil.getStringFromResource(activity, "nkb_dialog_retry");

                // The button label and message reuse the string resources of the alert version,
                // and this layout gets no title.
                sureBtn.setText(retry);
                content.setText(contentText);

                sureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nkActiveFailedDialog.dismiss();
                        NKBaseSDK.getInstance().activeAccount(activeListener);
                    }
                });

                int style = NKUtil.getResourceId(activity, "UpdateDialog", "style");

                nkActiveFailedDialog = new Dialog(activity, style);
                nkActiveFailedDialog.setContentView(dialogView);
                nkActiveFailedDialog.setCancelable(false);
                nkActiveFailedDialog.show();
            }
        });

    }
}
