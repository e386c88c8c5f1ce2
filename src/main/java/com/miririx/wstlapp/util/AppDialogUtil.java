/*
 * Shows an update prompt and a network error prompt, each either as a builder-made AlertDialog or
 * as a Dialog inflated from the nkw_dialog layout. Every method posts its work with runOnUiThread,
 * so it may be called from a worker thread, and all texts, layouts, ids and styles are looked up
 * by resource name at run time. The latest dialog of each kind is kept in a static field, and the
 * update prompts' cancel handlers dismiss through it. Confirming an update opens the URL in a
 * browser and leaves the prompt up, cancelling dismisses it and reports 0, and confirming a
 * network error ends the process.
 */
package com.miririx.wstlapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miririx.NKLog;
import com.miririx.NKUtil;
import com.miririx.util.AppUtil;
import com.miririx.wstlapp.listener.UpdateAppListener;

public class AppDialogUtil {

    /**
     * Latest AlertDialog update prompt; its negative button reads this field when tapped, so a
     * newer prompt replaces the one that button closes.
     */
    private static AlertDialog updateDialog;
    private static AlertDialog errorDialog;
    private static Dialog nkUpdateDialog = null;
    private static Dialog nkErrorDialog = null;

    /**
     * cancelable only adds or omits the negative button; setCancelable(false) keeps back presses
     * and outside touches from closing the dialog either way.
     */
    public static void showUpdateDialog(final Activity activity, final String url, final boolean cancelable, final UpdateAppListener updateAppListener) {

        NKLog.MiriRix.d("show update dialog");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String title = NKUtil.getStringFromResource(activity, "nkw_update_dialog_title");
                String message = NKUtil.getStringFromResource(activity, "nkw_update_dialog_content");
                String sure = NKUtil.getStringFromResource(activity, "nkb_dialog_sure");
                String cancel = NKUtil.getStringFromResource(activity, "nkb_dialog_cancel");

                int styleId = NKUtil.getResourceId(activity, "NKAlertDialog", "style");

                AlertDialog.Builder builder = new AlertDialog.Builder(activity, styleId)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(sure, null);
                if (cancelable) {
                    builder.setNegativeButton(cancel, null);
                }
                updateDialog = builder.create();
                updateDialog.show();

                // Buttons exist only once the dialog is shown, hence the listeners are set after
                // show; a listener set straight on the button replaces the built-in one that
                // dismisses, so the prompt stays open after the browser opens.
                updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.openBrowser(activity,url);
                    }
                });

                // When cancelable is false no negative button was added; getButton still returns
                // the dialog's hidden button.
                updateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        updateAppListener.onUpdateResult(0);
                    }
                });

            }
        });
    }

    /**
     * Custom-layout variant of showUpdateDialog; the nkw_dialog layout must hold views with ids
     * nkw_btn_sure and nkw_btn_cancel, since a missing one makes findViewById return null and the
     * listener setup throw.
     */
    public static void showNkUpdateDialog(final Activity activity, final String url, final boolean cancelable, final UpdateAppListener updateAppListener) {

        NKLog.MiriRix.d("showNkUpdateDialog");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int dialogId = NKUtil.getResourceId(activity, "nkw_dialog", "layout");
                View view = LayoutInflater.from(activity).inflate(dialogId, null);

                int sureId = NKUtil.getResourceId(activity, "nkw_btn_sure", "id");
                int cancelId = NKUtil.getResourceId(activity, "nkw_btn_cancel", "id");

                TextView sureBtn = view.findViewById(sureId);
                final TextView cancelBtn = view.findViewById(cancelId);


                // Only a true cancelable makes the cancel button visible; otherwise it keeps the
                // visibility the layout declares.
                if (cancelable) {
                    cancelBtn.setVisibility(View.VISIBLE);
                }

                sureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AppUtil.openBrowser(activity,url);
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // nkUpdateDialog is assigned below before show, so it is set by the time
                        // this button can be tapped.
                        nkUpdateDialog.dismiss();
                        updateAppListener.onUpdateResult(0);
                    }
                });

                int styleId = NKUtil.getResourceId(activity, "UpdateDialog", "style");
                nkUpdateDialog = new Dialog(activity, styleId);
                nkUpdateDialog.setContentView(view);
                nkUpdateDialog.setCancelable(false);
                nkUpdateDialog.show();
            }
        });
    }


    /**
     * The only button ends the process, and setCancelable(false) leaves no other way out of the
     * prompt.
     */
    public static void showNetErrorDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String title = NKUtil.getStringFromResource(activity, "nkw_net_error_title");
                String message = NKUtil.getStringFromResource(activity, "nkw_net_error");
                String sure = NKUtil.getStringFromResource(activity, "nkb_dialog_sure");

                int styleId = NKUtil.getResourceId(activity, "NKAlertDialog", "style");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, styleId)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitApp();
                            }
                        });
                errorDialog = builder.create();
                errorDialog.show();
            }
        });
    }

    /**
     * Fills nkw_dialog_content with the error text and wires only the confirm button; the cancel
     * button keeps the layout's own visibility and has no listener.
     */
    public static void showNkNetErrorDialog(final Activity activity) {

        NKLog.MiriRix.d("showNkNetErrorDialog");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final int dialogId = NKUtil.getResourceId(activity, "nkw_dialog", "layout");
                View view = LayoutInflater.from(activity).inflate(dialogId, null);

                int sureId = NKUtil.getResourceId(activity, "nkw_btn_sure", "id");
                int contentId = NKUtil.getResourceId(activity, "nkw_dialog_content", "id");
                TextView sureBtn = view.findViewById(sureId);
                TextView contentView = view.findViewById(contentId);

                String message = NKUtil.getStringFromResource(activity, "nkw_net_error");

                contentView.setText(message);

                sureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitApp();
                    }
                });
                int styleId = NKUtil.getResourceId(activity, "UpdateDialog", "style");
                nkErrorDialog = new Dialog(activity, styleId);
                nkErrorDialog.setContentView(view);
                nkErrorDialog.setCancelable(false);
                nkErrorDialog.show();
            }
        });
    }


    /**
     * Ends the whole process with status 0 rather than finishing the activity.
     */
    private static void exitApp() {
        System.exit(0);
    }
}
