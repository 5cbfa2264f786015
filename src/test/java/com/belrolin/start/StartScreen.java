package com.belrolin.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belrolin.TestApp;
import com.belrolin.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: starts the server stand-in, launches the launcher activity under Robolectric as on a
 * first start and saves what its first screen draws to target/start.png.
 * Run: mvn -B -ntp test -Dtest=StartScreen. It is not part of the test suite: its name matches
 * none of surefire's default test patterns (Test*, *Test, *Tests, *TestCase).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {
    @BeforeClass
    public static void startServer() {
        // Before the app is created, so that it reads the server stand-in's address.
        System.out.println("Server stand-in at " + TestApp.server().url());
    }

    @Test
    public void start() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = welcome.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        OutputStream out = new FileOutputStream(png);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("First screen saved to " + png.getAbsolutePath());
    }
}
