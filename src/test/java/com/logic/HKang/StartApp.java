/*
 * Boots the app under Robolectric on a 360x640 dp xhdpi screen (720x1280 px), finds the launcher
 * activity through the package manager and takes it through its lifecycle up to resumed. The main
 * looper is then idled so posted work settles. Only after that is the decor view tree walked depth
 * first, printing each shown view's class, id name and text. The same tree is then drawn into an
 * ARGB bitmap and written out as a PNG.
 */
package com.logic.HKang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. This starts the manifest's launcher activity (with the manifest's
 * application class), prints each visible view of the screen and writes it to target/screen.png.
 * Left out of the normal test run; run it by name: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the component the manifest marks as the launcher, so no activity
        // class has to be named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name and narrowed to Activity so that buildActivity can take it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, which also lays out the
        // decor view.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks posted during setup, such as handler posts and fragment transactions, so the
        // printout and the picture both include their effects.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcher.getName());
        print(root);
        // The bitmap takes its size from the laid-out decor view, which is why the looper has to
        // be idle before this point.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // module root.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /**
     * This is a pre-order walk. isShown() is false when the view or any ancestor is not visible,
     * so a hidden subtree is skipped in one step.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // A resolved id prints as, for example, " #title"; a view with no id prints nothing here.
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        // Subclasses such as Button and EditText are TextViews too, so their text is printed as
        // well.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            // Ids with no resource entry, such as ones generated at run time, make this throw; the
            // numeric id is printed instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
