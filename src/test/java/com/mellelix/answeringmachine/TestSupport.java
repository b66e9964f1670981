package com.mellelix.answeringmachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.PhoneProvider;
import standin.UpgradeServer;

/**
 * Starts the app's parts the way the phone does and waits for their background work. The tests
 * extend it: the upgrade stand-in runs before Robolectric creates each test's application, and the
 * phone's providers are there before each test.
 */
public class TestSupport {

    public static UpgradeServer upgradeServer;

    @BeforeClass
    public static void startUpgradeServer() throws Exception {
        upgradeServer = UpgradeServer.start();
    }

    @AfterClass
    public static void stopUpgradeServer() {
        upgradeServer.stop();
    }

    @Before
    public void registerPhoneProviders() {
        PhoneProvider.register();
    }

    /**
     * The app's background threads outlive a test and write through its static database handles:
     * a call's reject timer is stopped, the others (call-log reads) may finish first.
     */
    @After
    public void endAppThreads() throws InterruptedException {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(thread.getValue());
            if (thread.getKey() != Thread.currentThread() && stack.contains("com.mellelix.answeringmachine")) {
                if (stack.contains("IncomingCallReceiver")) {
                    thread.getKey().interrupt();
                }
                thread.getKey().join(5000);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background threads post to it). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits until the app (from any thread) has started a service, and returns its intent. */
    public static Intent nextStartedService() {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app()).getNextStartedService();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Runs the service an intent names, as the phone would start it. */
    @SuppressWarnings("unchecked")
    public static Service runService(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                return Robolectric.buildIntentService((Class<IntentService>) type, intent).create()
                        .handleIntent().get();
            }
            return Robolectric.buildService((Class<Service>) type, intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the next service the app starts and returns the intent that started it. */
    public static Intent runNextStartedService() {
        Intent intent = nextStartedService();
        runService(intent);
        return intent;
    }

    /** A PHONE_STATE broadcast as the phone sends it, delivered to the manifest receivers. */
    public static void phoneState(String state, String number) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", state).putExtra("incoming_number", number));
        idle();
    }

    /** A contact's phone row in the phone's contacts (the provider stand-in). */
    public static void contact(String number, String name, int starred) {
        ContentValues row = new ContentValues();
        row.put("data1", number);
        row.put("display_name", name);
        row.put("starred", starred);
        app().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
    }

    /** The launcher intent opens the splash, which opens MainActivity once its migration ends. */
    public static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
