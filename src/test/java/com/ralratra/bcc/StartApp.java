/*
 * Boots the app under Robolectric with native graphics against a locally started BccServer, builds
 * whichever activity MainActivity starts, and draws that screen's decor view into a PNG file.
 */
package com.ralratra.bcc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralratra.common.GlobalValues;
import com.ralratra.server.BccServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app in Robolectric as its host would, against the service replacement, and writes a
 * screenshot of the screen it opens to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BccServer server = new BccServer().start();
		// Set before MainActivity is built, so every service call the app makes goes to the local
		// server.
		GlobalValues.C_SERVICE_API = server.apiUrl();
		System.out.println("service replacement at " + server.apiUrl());

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling the main looper runs the posted work, so the activity MainActivity starts is
		// recorded before it is read. If nothing was started, next is null and the next line
		// fails.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("shown: " + shown.getClass().getName());

		View root = shown.getWindow().getDecorView();
		// The bitmap takes the laid-out decor view's size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
		server.stop();
	}
}
