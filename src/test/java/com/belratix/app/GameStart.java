package com.belratix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belratix.base.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The game's start on the Robolectric host: the host creates the application and MainActivity,
 * the looper runs past the splash, and pictures of the splash and the lobby are written to
 * target/start. It asserts nothing. Run: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

	@Test
	public void start() throws IOException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		picture(activity, "splash");
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		picture(activity, "lobby");
	}

	/** Draws the activity's window into target/start/NAME.png. */
	public static void picture(MainActivity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
