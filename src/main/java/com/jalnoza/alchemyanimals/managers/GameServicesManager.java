/*
 * Receives game-services callbacks and forwards three of them (sign-in, sign-out and a leaderboard
 * score) to one optional listener. Every other callback is accepted and ignored. The listener
 * starts as null and is set through setGameServicesListener. Each forward checks for null first,
 * so callbacks that arrive before registration are dropped.
 */
package com.jalnoza.alchemyanimals.managers;

import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesListener;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesManager;
import com.jalnoza.alchemyanimals.objects.LeaderboardPlayer;

import java.util.List;

public class GameServicesManager implements IGameServicesManager {
    private GameManager gm;
    private IGameServicesListener listener;

    public GameServicesManager(GameManager gm) {
        listener = null;
        this.gm = gm;
    }

    public void setGameServicesListener(IGameServicesListener listener) {
        this.listener = listener;
    }

    @Override
    public void signedIn() {
        if (listener != null) {
            listener.signedIn();
        }
    }

    @Override
    public void signedOut() {
        if (listener != null) {
            listener.signedOut();
        }
    }

    /**
     * These empty handlers only satisfy the interface: status codes, player lists, score
     * submissions and snapshots have no effect here.
     */
    @Override
    public void callbackStatusCode(int statusCode) { }

    @Override
    public void receivedCenteredPlayersInfo(String leaderboardId, List<LeaderboardPlayer> list) { }

    @Override
    public void receivedTopPlayersInfo(String leaderboardId, List<LeaderboardPlayer> list) { }

    /**
     * onLeaderboardScore reaches the listener as leaderboardScore, with the same id and score.
     */
    @Override
    public void onLeaderboardScore(String leaderboardId, long score) {
        if (listener != null) {
            listener.leaderboardScore(leaderboardId, score);
        }
    }

    @Override
    public void onFailureSubmitScoreForInc(String leaderboardId, String error) { }

    @Override
    public void onSuccessSubmitScoreForInc(String leaderboardId) { }

    @Override
    public void onFailureLoadTopScores(String leaderboardId) { }

    @Override
    public void onFailureLoadPlayerCenteredScores(String leaderboardId) { }

    @Override
    public void createNewSnapshot() { }

    @Override
    public void onLoadedSnapshot(String json, byte[] data) { }
}
