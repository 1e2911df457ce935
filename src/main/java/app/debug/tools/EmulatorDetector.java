/*
 * Computes, once per process, whether the device looks like an emulator, whether any app can
 * handle a dial intent and whether the screen is large. It then exposes these cached flags through
 * a holder-based singleton. Detection runs in the constructor, which the JVM first calls on the
 * first getInstance, so CallalinConfig should already have a context by then for the dialer,
 * screen and qemu checks.
 */
package app.debug.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Method;

import cn.callalin.android.core.config.CallalinConfig;

public class EmulatorDetector {
    public boolean emulatorDetected;
    public boolean dialerAvailable;
    public boolean largeScreen;

    public String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public boolean isEmulator() {
        return emulatorDetected;
    }

    public boolean hasDialer() {
        return dialerAvailable;
    }

    public boolean isLargeScreen() {
        return largeScreen;
    }

    public static final class DetectorHolder {
        public static final EmulatorDetector instance = new EmulatorDetector();
    }

    public static EmulatorDetector getInstance() {
        return DetectorHolder.instance;
    }

    public EmulatorDetector() {
        emulatorDetected = false;
        dialerAvailable = true;
        largeScreen = false;
        // Any exception leaves emulatorDetected false. The checks short-circuit, so isQemu's
        // reflection runs only when every Build field check fails.
        try {
            emulatorDetected = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || "unKnown".equals(Build.SERIAL)
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || isQemu();
        } catch (Exception ignore) {
        }
        // dialerAvailable starts true and stays true if the lookup throws, for example when there
        // is no context yet.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("tel:123456"));
            intent.setAction(Intent.ACTION_DIAL);
            PackageManager pm = CallalinConfig.getContext().getPackageManager();
            dialerAvailable = intent.resolveActivity(pm) != null;
        } catch (Exception ignored) {
        }
        if (CallalinConfig.getContext() != null) {
            // Masking keeps only the size bits, and the >= comparison counts both large and xlarge
            // layouts.
            largeScreen = (CallalinConfig.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
    }

    public final boolean isQemu() {
        return "1".equals(getSystemProperty(CallalinConfig.getContext(), "ro.kernel.qemu"));
    }

    // Reads a hidden system property through reflection; empty on failure
    public static String getSystemProperty(Context context, String name) {
        String value = "";
        try {
            // A null context throws here and is caught, so the result is the initial value.
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            Method get = SystemProperties.getMethod("get", String.class);

            Object[] params = new Object[1];
            params[0] = new String(name);
            // get is static, so the receiver passed to invoke is ignored.
            value = (String) get.invoke(SystemProperties, params);
        } catch (Exception ignored) {
        }
        return value;
    }

    public static boolean hasBluetooth() {
        // A null default adapter means the device has no Bluetooth hardware.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

}
