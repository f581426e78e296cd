package com.valrobex.tigercloud;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valrobex.tigercloud.net.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start, as its users would start it (README's start command; not part of the test
 * run): the replacement backend starts on this machine, the app's server setting points at it,
 * and the launcher opens LoadingActivity; after its countdown the screen it reaches is printed and
 * saved as a PNG under the build folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("start.port", 8080));
        System.setProperty(RetrofitManager.SERVER_SETTING, server.getBaseUrl());
        try {
            Activity reached = TestSupport.startFromLauncher();
            TestSupport.await(() -> true);
            View root = reached.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File png = new File(System.getProperty("start.out", "target/start"), reached.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Backend: " + server.getBaseUrl());
            System.out.println("Reached: " + reached.getClass().getName());
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
            System.clearProperty(RetrofitManager.SERVER_SETTING);
        }
    }
}
