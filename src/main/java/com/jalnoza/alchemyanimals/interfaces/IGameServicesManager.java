/*
 * Results a game services implementation reports back: sign-in state, leaderboard scores and
 * player lists, and failures of score loads and score increments. It also carries loaded snapshot
 * bytes, a request to create a new snapshot, and int status codes.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.jalnoza.alchemyanimals.objects.LeaderboardPlayer;

import java.util.List;

public interface IGameServicesManager {
    void signedIn();

    void signedOut();

    /**
     * Each leaderboard callback from here down to the increment failure names the leaderboard id
     * it refers to.
     */
    void onLeaderboardScore(String idLeaderboard, long score);

    void receivedCenteredPlayersInfo(String idLeaderboard, List<LeaderboardPlayer> leaderboardPlayers);

    void receivedTopPlayersInfo(String idLeaderboard, List<LeaderboardPlayer> leaderboardPlayers);

    void onFailureLoadPlayerCenteredScores(String idLeaderboard);

    void onFailureLoadTopScores(String idLeaderboard);

    void onSuccessSubmitScoreForInc(String idLeaderboard);

    void onFailureSubmitScoreForInc(String idLeaderboard, String errorMessage);

    void onLoadedSnapshot(String nameSnapshot, byte[] byteDataSnapshot);
    void createNewSnapshot();

    void callbackStatusCode(int statusCode);
}
