package com.jalnoza.alchemyanimals;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game on the desktop in a 1024x600 window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(GameManager.WIN_WIDTH_CONST, GameManager.WIN_HEIGHT_CONST);
        new Lwjgl3Application(new GameManager(), config);
    }
}
