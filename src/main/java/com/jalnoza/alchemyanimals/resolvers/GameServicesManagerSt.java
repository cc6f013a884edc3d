/*
 * Receives game-service results with empty handlers: sign-in changes, snapshot creation and
 * loading, status codes, leaderboard scores, score increments and player lists are discarded
 * without keeping state.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.IGameServicesManager;
import com.jalnoza.alchemyanimals.objects.LeaderboardPlayer;

import java.util.List;

public class GameServicesManagerSt implements IGameServicesManager {

	@Override
	public void signedIn() {

	}

	@Override
	public void signedOut() {

	}

	@Override
	public void createNewSnapshot() {

	}

	/**
	 * The loaded snapshot bytes are neither parsed nor stored.
	 */
	@Override
	public void onLoadedSnapshot(String openedFileName, byte[] data) {

	}

	@Override
	public void callbackStatusCode(int statusCode) {

	}

	@Override
	public void onLeaderboardScore(String leaderboardId, long score) {

	}

	@Override
	public void onSuccessSubmitScoreForInc(String leaderboardId) {

	}

	@Override
	public void onFailureSubmitScoreForInc(String leaderboardId, String error) {

	}

	/**
	 * Both player-list callbacks drop the list they receive, along with the leaderboard id.
	 */
	@Override
	public void receivedTopPlayersInfo(String leaderboardId, List<LeaderboardPlayer> scores) {

	}

	@Override
	public void receivedCenteredPlayersInfo(String leaderboardId, List<LeaderboardPlayer> scores) {

	}

	@Override
	public void onFailureLoadTopScores(String leaderboardId) {

	}

	@Override
	public void onFailureLoadPlayerCenteredScores(String leaderboardId) {

	}
}
