/*
 * Runs as a Robolectric test that launches the main screen, prints its title and the text of every
 * TextView in its content, and writes the whole window to target/main-screen.png.
 */
package com.garnofen.qrmaker;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the manifest's launcher activity from its MAIN/LAUNCHER intent in Robolectric,
 * the app's host here, prints what the main screen shows and saves the window as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrMakerStart {

	@Test
	public void start() throws Exception {
		QrMainActivity activity = Screens.launch();

		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		printWords(activity.findViewById(android.R.id.content));

		Bitmap shot = Screens.draw(activity.getWindow().getDecorView());
		// FileOutputStream throws if the target folder is missing, so this needs a target folder
		// under the working directory.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved to target/main-screen.png");
	}

	private static void printWords(View view) {
		// Walks the tree depth first; every TextView, buttons and plain labels alike, is printed
		// with the Button: prefix, and its children are not visited.
		if (view instanceof TextView) {
			System.out.println("Button: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printWords(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
