/*
 * Opens the game in a 540 by 960 desktop window with a DesktopGamesService, and each frame swaps
 * Gdx.input for a KeyboardTilt wrapper so the game reads tilt from the keyboard.
 */
package com.zaltenor.spaceescape.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zaltenor.spaceescape.SpaceEscape;

public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Space Escape");
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new SpaceEscape(new DesktopGamesService()) {
			private Input tilt;

			@Override
			public void create() {
				// The wrapper is built once, around the backend's input, before the game's own
				// create runs; render then reuses the same wrapper every frame.
				tilt = KeyboardTilt.over(Gdx.input);
				super.create();
			}

			@Override
			public void render() {
				// the backend puts its own input back into Gdx.input before each frame
				Gdx.input = tilt;
				super.render();
			}
		}, config);
	}
}
