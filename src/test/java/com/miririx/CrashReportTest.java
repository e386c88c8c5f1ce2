/*
 * Starts TDApplication by hand and checks the app id CrashReport was given. The plain Application
 * config keeps Robolectric from creating the app itself. attachBaseContext is protected on
 * ContextWrapper, so it is invoked by reflection to give onCreate a base context.
 */
package com.miririx;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.miririx.wstlapp.TDApplication;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReportTest {

    @Test
    public void otherFlavourStartsBuglyWithItsAppId() throws Exception {
        // Set before onCreate, so CrashReport's uploads go to the local port.
        CrashReport.setServerUrl("http://127.0.0.1:18614/bugly");
        TDApplication application = new TDApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, RuntimeEnvironment.getApplication());
        application.onCreate();
        assertEquals("0000000014", CrashReport.getAppID());
    }
}
