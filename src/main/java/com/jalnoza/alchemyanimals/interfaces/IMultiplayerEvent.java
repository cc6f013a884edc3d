/*
 * Supplies empty default callbacks, so a subclass overrides only the multiplayer events it
 * handles.
 */
package com.jalnoza.alchemyanimals.interfaces;

public abstract class IMultiplayerEvent {
    public void signed() {
    }

    public void readMessage(String message) {
    }

    public void leftRoom() {
    }

    public void peerLeft(int idPlayer) {
    }

    public void inGame(int idPlayer) {
    }
}
