package com.zaltenor.spaceescape.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zaltenor.spaceescape.SpaceEscape;

public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Space Escape");
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new SpaceEscape(new DesktopGamesService()), config);
	}
}
