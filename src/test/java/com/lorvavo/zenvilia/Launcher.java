package com.lorvavo.zenvilia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -q test -Dtest=Launcher), left out of the test run: starts the
 * app through its launcher intent against the backend stand-in, waits until the home screen has
 * loaded and prints what it shows.
 */
public class Launcher extends WithBackend {

    private static final int[] ROWS = {R.id.rv_latest, R.id.rv_featured, R.id.rv_category, R.id.rv_action,
            R.id.rv_adventure, R.id.rv_animation, R.id.rv_drama, R.id.rv_scifi, R.id.rv_comedy};

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity is read from the manifest's launch intent rather than named here,
        // so this follows whichever activity the manifest marks as launcher.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // This is the same loaded-home condition that startHome waits for.
        waitUntil(() -> activity.findViewById(R.id.msgfront).getVisibility() == View.VISIBLE);

        for (int row : ROWS) {
            // substring(3) drops the "rv_" prefix, so "rv_latest" prints as "latest".
            System.out.println(context.getResources().getResourceEntryName(row).substring(3) + ": "
                    + String.join(" | ", titles(activity.findViewById(row))));
        }
        System.out.println("front message: " + text(activity, R.id.psn) + " (" + text(activity, R.id.link) + ")");
    }
}
