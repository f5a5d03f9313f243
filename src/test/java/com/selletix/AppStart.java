/*
 * Launches SplashActivity with a launcher intent, then follows each activity it starts by building
 * the started class from its intent, for at most five hops. It stops when nothing new starts
 * within waitFor's 15-second limit. After a further second it prints the screen's class, title and
 * visible texts, then lays the window out at 480x800 and writes a PNG. The server and helpers come
 * from AppTestBase.
 */
package com.selletix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selletix.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): launches SplashActivity as Android would, follows
 * the screens it routes to, prints the screen reached and writes target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + server.url());
        Activity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Capping the hops at five ends the walk even if screens keep starting one another.
        for (int hops = 0; hops < 5; hops++) {
            Activity current = activity;
            // A lambda can only capture effectively final locals, so the found intent leaves the
            // condition through this one-slot array, and current holds the activity being watched
            // while activity is reassigned.
            final Intent[] next = new Intent[1];
            try {
                waitFor(() -> (next[0] = nextStarted(current)) != null);
            } catch (AssertionError settled) {
                break;
            }
            // asSubclass throws ClassCastException if the started component is not an Activity;
            // setup() takes it through create, start and resume as a launch would.
            activity = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        }
        long settle = System.currentTimeMillis() + 1000; // let images load before the screenshot
        waitFor(() -> System.currentTimeMillis() > settle);
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        printTexts(root);
        // Drawing needs a measured and laid-out view; EXACTLY fixes the image at 480x800 whatever
        // size the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    /**
     * A view that is not VISIBLE returns before its children, so a hidden group hides its whole
     * subtree; non-empty text wins over a hint, and an empty TextView with no hint prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            System.out.println("  text: " + text.getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  hint: " + ((TextView) view).getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
