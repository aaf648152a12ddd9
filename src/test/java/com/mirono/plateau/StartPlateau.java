package com.mirono.plateau;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: PlateauProto under Robolectric, from the splash screen into the main menu, and what
 * the screen then shows written to target/plateau-menu.png. Run with: mvn -q test -Pstart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPlateau extends PlateauTestBase {

	@Test
	public void showsTheMainMenu() throws IOException {
		startToMenu();
		// Lets the splash screen hand over and the menu draw before the capture.
		pass(1500);
		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw() produce real pixels in this bitmap.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, which Maven sets to the project root.
		File png = new File("target/plateau-menu.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so Android ignores the quality value 100.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Plateau's main menu (" + screen.getWidth() + "x" + screen.getHeight() + ") is in " + png);
	}
}
