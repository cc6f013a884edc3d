/*
 * Receives platform multiplayer callbacks, records their state in static fields of GoogleData, and
 * forwards some of them to at most one IMultiplayerEvent listener set through setEventListener. A
 * connect that arrives before gm.isLoadCompleted is set raises isWaitConnect. checkConnectOnline
 * clears the flag once loading is done, and leftRoom clears it unconditionally. Callbacks for
 * player data, invitations, scores, restart and start are accepted and ignored.
 */
package com.jalnoza.alchemyanimals.managers;

import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.data.GoogleData;
import com.jalnoza.alchemyanimals.interfaces.IGoogleManager;
import com.jalnoza.alchemyanimals.interfaces.IMultiplayerEvent;

public class GoogleManager implements IGoogleManager {
    private GameManager gm;
    /**
     * Null until setEventListener runs; each forwarding callback checks for null, so events that
     * arrive before then are dropped.
     */
    private IMultiplayerEvent eventListener = null;
    
    private boolean isWaitConnect = false;

    public GoogleManager(GameManager mGameManager) {
        gm = mGameManager;
    }


    /**
     * The invitation lookup runs on every call, whether or not a connect was waiting.
     */
    public void checkConnectOnline() {
        if (isWaitConnect && gm.isLoadCompleted) {
            isWaitConnect = false;
        }
        gm.googleResolver.getInvitation();
    }

    @Override
    public void signed() {
        GoogleData.isSigned = true;
        if (eventListener != null) {
            eventListener.signed();
        }
    }

    @Override
    public void leftRoom() {
        isWaitConnect = false;
    	gm.getPopups().closeWaitPopup();
        if (eventListener != null) {
            eventListener.leftRoom();
        }
    }

    @Override
    public void message(byte[] message) {
    	// GoogleData.readMessageData decodes the raw bytes and also receives this manager.
    	GoogleData.readMessageData(message, this);
    }

    @Override
    public void peerLeft(int idPlayer) {
        if (eventListener != null) {
            eventListener.peerLeft(idPlayer);
        }
    }

    @Override
    public void readMessage(String message) {
        if (eventListener != null) {
            eventListener.readMessage(message);
        }
    }

    @Override
    public void playerData(String playerName) {
    }


    @Override
    public void variant(int idx) {
        GoogleData.VARIANT = idx;
    }

    @Override
    public void invitation(String invitation) {
    }

    @Override
    public void score(long score) {

    }

    @Override
    public void restart(String m) {

    }

    @Override
    public void inGame(String idPlayer) {
        // The id arrives as text. With a four-slot ONLINE_PLAYERS_IN_GAME, "2" marks slot 2 and
        // forwards 2, while "abc", "-1" or "4" is dropped without notifying the listener.
        int index;
        try {
            index = Integer.parseInt(idPlayer);
        } catch (NumberFormatException e) {
            return;
        }
        if (index < 0 || index >= GoogleData.ONLINE_PLAYERS_IN_GAME.length) {
            return;
        }
        GoogleData.ONLINE_PLAYERS_IN_GAME[index] = true;
        if (eventListener != null) {
            eventListener.inGame(index);
        }
    }

    @Override
    public void connect(int idx) {
        GoogleData.M_INDEX = idx;
        if (gm.isLoadCompleted) {
            isWaitConnect = false;
        } else {
            isWaitConnect = true;
        }
    }

    @Override
    public void start(String idPlayer) {
    }

    public void setEventListener(IMultiplayerEvent eventListener) {
        this.eventListener = eventListener;
    }

}
