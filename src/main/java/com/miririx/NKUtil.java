/*
 * Static and instance helpers the SDK uses for its Android UI and device checks: tip dialogs,
 * toasts, a spinning progress dialog, resource lookup by name, random strings, pay callback URLs
 * and emulator detection. Most UI helpers hop to the activity's UI thread with runOnUiThread, so
 * they can be called from worker threads such as network callbacks. Resources are resolved by name
 * against the host application's package, so the layouts, styles, colors and ids named here must
 * exist there. Each toast kind keeps its last instance in a static field and cancels it before
 * showing the next.
 */
package com.miririx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Random;

public class NKUtil {

    /**
     * Last toast shown by each of the three toast helpers. They are only read and written inside
     * runOnUiThread, so a new call cancels the previous toast of the same kind instead of queueing
     * behind it.
     */
    private static Toast shortToast = null;
    private static Toast longToast = null;
    private static Toast customToast = null;

    /**
     * Chooses the display by the runtime class of the SDK singleton. Only when its simple name is
     * exactly NKSDK is the H5 path tried; otherwise a plain alert shows with tip as title and info
     * as body. The type argument is used only on the H5 path.
     */
    public void showTipDialog(final Activity activity, final String type, final String tip, final String info) {
        NKLog.MiriRix.d("class name： " + NKBaseSDK.getInstance().getClass().getSimpleName());
        if (NKBaseSDK.getInstance().getClass().getSimpleName().equals("NKSDK")) {
            showDialogWithH5(activity, type, tip, info);
        } else {
            showAlertDialog(activity, tip, info);
        }
    }

    /*此处为展示H5界面需要的反射包装*/
    void showDialogWithH5(Activity activity, final String type, final String tip, final String info) {
        NKUtil nkUtil = null;

        try {
            // Loads NKSDKUtil by name and builds it through its declared no-arg constructor, made
            // accessible so a non-public constructor still works. The instance is used only if it
            // is an NKUtil, and the call is then dispatched on that instance.
            Constructor<?> constructor = Class.forName("com.miririx.NKSDKUtil").getDeclaredConstructor();
            constructor.setAccessible(true);
            Object o = constructor.newInstance();
            if (o instanceof NKUtil) {
                nkUtil = (NKUtil) o;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (nkUtil != null) {
            nkUtil.showDialogWithH5(activity, type, tip, info);
        } else {
            showAlertDialog(activity, tip, info);
        }
    }

    /**
     * Does nothing when activity is null. The dialog is built on the UI thread and has a single OK
     * button that just closes it. Because it is not cancelable, back presses and outside touches
     * do not close it.
     */
    static void showAlertDialog(final Activity activity, final String title, final String content) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    builder.setMessage(content);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setCancelable(false);
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Returning true for the search key consumes it so it cannot act on
                            // the dialog; every other key falls through to default handling.
                            return (keyCode == KeyEvent.KEYCODE_SEARCH);
                        }
                    });
                    builder.create();
                    builder.show();
                }
            });
        }
    }

    /**
     * Draws each character independently from 62 letters and digits. nextFloat is in [0, 1), so
     * the index runs from 0 to 61 and never reaches str.length(). For length 8 the loop appends 8
     * characters; zero or a negative length returns an empty string.
     */
    static String getRandomString(int length) {
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < length) { // length of the random string.
            int index = (int) (rnd.nextFloat() * str.length());
            salt.append(str.charAt(index));
        }
        return salt.toString();
    }

    /**
     * Appends the platform id to the configured PayCallback value with no separator, so the config
     * value must already end where the id belongs. For id 12 the result is that value followed by
     * "12".
     */
    public static String getPayCallbackUrl(int platform_id) {
        String host = NKConfig.getInstatnce().getConfigValue("PayCallback");
        return host + platform_id;
    }

    /**
     * Shows a spinner and runs the request on a new thread; the spinner is dismissed on the UI
     * thread once the request has run, unless the activity is already destroyed.
     */
    public static void NetworkGRPCRequest(final Activity activity, final Runnable netRunnable) {
        // The spinner is created and shown on the calling thread, so this is meant to be called
        // from the UI thread.
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                netRunnable.run();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed()) {
                            progress.dismiss();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Looks the name up in the application package, so resources defined by the host app are
     * found. getIdentifier returns 0 when nothing matches, and the callers here pass that result
     * straight to the resource APIs.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getApplicationContext().getResources().getIdentifier(name, type, context.getApplicationContext().getPackageName());
    }

    /**
     * 判断是否为模拟器
     */
    public static boolean isEmulator(Context context) {
        // Asks the package manager whether any activity can handle a dial intent; a device with
        // none counts as an emulator in the check below.
        final String URL = "tel:" + "123456";
        Intent intent = new Intent();
        intent.setData(Uri.parse(URL));
        intent.setAction(Intent.ACTION_DIAL);
        boolean canCallPhone = intent.resolveActivity(context.getPackageManager()) != null;
        //是否为模拟器的判断条件
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox") // Virtualbox
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.SERIAL.equalsIgnoreCase("unknown")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion") // Genymotion
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                //设备运营商名称
                || (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android"))
                || (!canCallPhone)
                || notHasLightSensorManager(context)) {
            // One hit among the build-property checks, an operator name of "android", no dial
            // handler or no light sensor is enough to report an emulator. The method returns false
            // only when none of them match.
            return true;
        }

        return false;
    }

    /**
     * 判断是否有光传感器
     */
    public static Boolean notHasLightSensorManager(Context context) {
        // Reports true (no sensor) when the sensor service has no default light sensor; isEmulator
        // counts that as one emulator sign.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == sensor) {

            NKLog.MiriRix.d("没有光传感器");
            return true;
        } else {
            NKLog.MiriRix.d("有光传感器");
            return false;
        }
    }

    public static String getStringFromResource(Context context, String name) {
        // Resolves the string's id by name in the application package and then reads it. An
        // unknown name gives id 0, which getString rejects with Resources.NotFoundException.
        return context.getApplicationContext().getString(context.getResources().getIdentifier(name, "string", context.getApplicationContext().getPackageName()));
    }

    /**
     * Needs a live activity. The toast is made, placed at the top edge and shown on the UI thread,
     * replacing any short toast still visible.
     */
    static void showShortToastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shortToast != null) {
                    shortToast.cancel();
                }
                shortToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                shortToast.setGravity(Gravity.TOP, 0, 0);
                shortToast.show();
            }
        });
    }

    /**
     * Same flow as the short toast but with LENGTH_LONG and its own static slot, so short and long
     * toasts do not cancel each other.
     */
    public static void showLongToastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (longToast != null) {
                    longToast.cancel();
                }
                longToast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                longToast.setGravity(Gravity.TOP, 0, 0);
                longToast.show();
            }
        });
    }

    public static void showCustomToastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customToast != null) {
                    customToast.cancel();
                }

                // Builds a fresh Toast with a plain TextView as its view, styled by the host app's
                // nkb_toast_bg and nkb_toast_text colors. Padding is in pixels, the text is 14 sp,
                // and the toast always uses the long duration.
                customToast = new Toast(activity);
                TextView textView = new TextView(activity);
                int drawableResource = getResourceId(activity, "nkb_toast_bg", "color");
                int textColor = getResourceId(activity, "nkb_toast_text", "color");
                textView.setBackgroundResource(drawableResource);
                textView.setTextColor(activity.getResources().getColor(textColor));
                textView.setPadding(80, 20, 80, 20);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                textView.setText(message);

                customToast.setView(textView);
                customToast.setGravity(Gravity.TOP, 0, 0);
                customToast.setDuration(Toast.LENGTH_LONG);
                customToast.show();
            }
        });
    }

    /**
     * Counterpart of showProgressDialog that tolerates null. It dismisses on the UI thread, so it
     * can be called from network callbacks.
     */
    public static void hideProgressDialog(final Activity activity, final Dialog progressDialog) {
        NKLog.MiriRix.d("hideProgressDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns the dialog without showing it; the caller must call show() and later pass the dialog
     * to hideProgressDialog. The layout nkb_dialog_pregress must contain an ImageView with id
     * nkb_loading, and the dialog takes the host app's ProgressDialog style.
     */
    public static Dialog showProgressDialog(final Activity activity) {
        int stylePrimaryId = NKUtil.getResourceId(activity, "ProgressDialog", "style");
        Dialog progressDialog = new Dialog(activity, stylePrimaryId);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(getResourceId(activity, "nkb_dialog_pregress", "layout"), null);

        // The image spins about its own centre: one full turn per 1000 ms, repeated without end at
        // constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the last rotation frame instead of snapping back when the animation
        // stops.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        ImageView imageView = v.findViewById(NKUtil.getResourceId(activity, "nkb_loading", "id"));
        imageView.startAnimation(rotateAnimation);
        rotateAnimation.start();
        progressDialog.setContentView(v);
        // Not cancelable, so back cannot close it and only dismiss removes it. The transparent
        // window background leaves just the inflated layout visible.
        progressDialog.setCancelable(false);
        if (null != progressDialog.getWindow()) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        return progressDialog;
    }
}
