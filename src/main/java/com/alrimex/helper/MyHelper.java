/*
 * Static helpers that switch the app's locale and save the choice through SharedPreferenceHelper,
 * build the path of the statuses folder, and copy one file onto another with a true or false
 * result instead of an exception.
 */
package com.alrimex.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class MyHelper {

    /** Applies the language to the resources and saves it as "set_lang". */
    public static void changeLanguage(Context context, String lang) {
        Locale locale = new Locale(lang);
        // Locale.setDefault also changes the JVM-wide default, so locale-dependent formatting
        // anywhere in the process follows lang, not only these resources.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        SharedPreferenceHelper.createSP(context, "set_lang", lang);
    }

    /** The statuses folder on external storage, listed by the image and video tabs. */
    public static File directory(Activity act) {
        // Only builds the path; nothing is created or checked here, so the folder may not exist
        // yet.
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    public static boolean copyFile(File from, File to) {
        // The input opens first, so a missing source fails before the target file is created or
        // truncated.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; a 20000-byte file is written
            // in chunks such as 8192, 8192 and 3616.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
