/*
 * Launches the app's launcher activity under Robolectric, then prints the activity title and the
 * title and count of each list row to standard output.
 */
package com.mibefen.bkbdev.listpad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: starts the activity that the manifest's launcher intent names under
 * Robolectric and prints the rows of the home screen. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The activity is resolved from the manifest's launcher intent rather than named in code;
        // get(0) throws if no activity matches.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> home = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the activity visible, so the list's rows
        // are laid out before they are read.
        Activity activity = Robolectric.buildActivity(home, launcher).setup().get();

        System.out.println(activity.getTitle());
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_list);
        // Only rows attached as RecyclerView children are read, so rows scrolled off screen are
        // not printed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.textview_list_title);
            TextView count = (TextView) row.findViewById(R.id.textview_title_count);
            // Children without a title view are skipped, and a row with a title is expected to
            // have a count view too.
            if (title != null) {
                System.out.println(title.getText() + "\t" + count.getText());
            }
        }
    }
}
