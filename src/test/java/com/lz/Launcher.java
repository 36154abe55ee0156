package com.lz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import standin.GameServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program on this host: the stand-in game server, then MainActivity under Robolectric with the project's manifest and
 * application, the main looper idled until the start has settled (bounded), then prints every
 * native -> game message and saves a screenshot to target/screenshot.png.
 * Kept out of the default test run; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The game script asks for its login as soon as it runs; the SDK replays it once init is done.
        Global.nativeAndroid.callFromGame("login", "");
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        synchronized (EgretNativeAndroid.SENT) {
            for (String[] message : EgretNativeAndroid.SENT) {
                System.out.println("native -> game: " + message[0] + " " + message[1]);
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("player url: " + Global.nativeAndroid.url);
        System.out.println("screenshot: " + out.getAbsolutePath());
        server.stop();
    }
}
