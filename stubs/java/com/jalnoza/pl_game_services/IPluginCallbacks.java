/*
 * Stand-in for the callbacks of the Google Play Games plug-in, which can't be had here (see
 * PluginGameServices): what the plug-in reports back to GameServicesResolver.
 */
package com.jalnoza.pl_game_services;

import java.util.List;

public interface IPluginCallbacks {
    void callbackStatusCode(int statusCode);

    void signedIn();

    void signedOut();

    void onLeaderboardScore(String leaderboardID, long score);

    void onFailureLoadPlayerCenteredScores(String leaderboardID);

    void onFailureLoadTopScores(String leaderboardID);

    void onSuccessSubmitScoreForInc(String leaderboardID);

    void onFailureSubmitScoreForInc(String leaderboardID, String message);

    void receivedCenteredPlayersInfo(String leaderboardID, List<LeaderboardPlayerInfo> players);

    void receivedTopPlayersInfo(String leaderboardID, List<LeaderboardPlayerInfo> players);

    void onLoadedSnapshot(String snapshotName, byte[] array);

    void createNewSnapshot();
}
