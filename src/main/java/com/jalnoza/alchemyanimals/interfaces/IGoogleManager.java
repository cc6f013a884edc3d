/*
 * Declares the callbacks invoked on the game side for sign-in, room and peer changes, raw and
 * decoded messages, invitations, scores and game start.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IGoogleManager {
    void signed();

    void leftRoom();

    void message(byte[] message);

    void peerLeft(int idPlayer);

    void readMessage(String message);

    void playerData(String playerName);

    void variant(int idx);

    void invitation(String invitation);

    void score(long score);

    void restart(String m);

    void inGame(String idPlayer);

    void connect(int mIndex);

    void start(String idPlayer);
}
