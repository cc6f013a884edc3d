/*
 * Implements the game-service resolver so that no call reaches any service: lifecycle, sign-in,
 * achievement, snapshot and leaderboard methods have empty bodies. The availability and sign-in
 * checks return false. The manager passed to setGameServicesManager is not stored, so no load or
 * get request here ever produces a manager callback.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesManager;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesResolver;

public class GameServicesResolver implements IGameServicesResolver {
	@Override
	public void setGameServicesManager(IGameServicesManager gameServicesManager) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * Reports services as unavailable on every call.
	 */
	@Override
	public boolean isGooglePlayServicesAvailable() {
		return false;
	}

	@Override
	public void onActivityResult(Object... args) {

	}

	/**
	 * Stays false even after signIn, because signIn does nothing.
	 */
	@Override
	public boolean isSignedIn() {
		return false;
	}

	@Override
	public void signIn() {

	}

	@Override
	public void signOut() {

	}

	@Override
	public void showAchievements() {

	}

	@Override
	public void unlockAchievement(String id) {

	}

	@Override
	public void loadSnapshot(String fileName) {

	}

	/**
	 * Both saveSnapshot overloads discard the data, description and progress value, and the second
	 * also discards its cover Pixmap; nothing is written.
	 */
	@Override
	public void saveSnapshot(String fileName, String description, long progressValue, byte[] data) {

	}

	@Override
	public void saveSnapshot(String fileName, Pixmap coverImage, String description, long progressValue, byte[] data) {

	}

	@Override
	public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {

	}

	@Override
	public void showLeaderboardAllTime(String id) {

	}

	@Override
	public void showLeaderboardWeekly(String id) {

	}

	@Override
	public void showLeaderboardDaily(String id) {

	}

	@Override
	public void showAllLeaderboards() {

	}

	@Override
	public void submitScore(String id, long score, String typeLabel) {

	}

	@Override
	public void submitScore(String id, long score) {

	}

	/**
	 * The player-centered and top score loads ignore maxResults and send no result back.
	 */
	@Override
	public void loadPlayerCenteredScoresAllTime(String id, int maxResults) {

	}

	@Override
	public void loadPlayerCenteredScoresWeekly(String id, int maxResults) {

	}

	@Override
	public void loadPlayerCenteredScoresDaily(String id, int maxResults) {

	}

	/**
	 * The score queries for all three time spans return nothing, so no score value is delivered
	 * through this class.
	 */
	@Override
	public void getLeaderboardScoreAllTime(String id) {

	}

	@Override
	public void getLeaderboardScoreWeekly(String id) {

	}

	@Override
	public void getLeaderboardScoreDaily(String id) {

	}

	/**
	 * Increment calls with and without a player id do nothing, so neither the success nor the
	 * failure increment callback follows from them.
	 */
	@Override
	public void incLeaderboardScoreAllTime(String id) {

	}

	@Override
	public void incLeaderboardScoreWeekly(String id) {

	}

	@Override
	public void incLeaderboardScoreDaily(String id) {

	}

	@Override
	public void incLeaderboardScoreAllTime(String id, String playerId) {

	}

	@Override
	public void incLeaderboardScoreWeekly(String id, String playerId) {

	}

	@Override
	public void incLeaderboardScoreDaily(String id, String playerId) {

	}

	@Override
	public void loadTopScoresAllTime(String id, int maxResults) {

	}

	@Override
	public void loadTopScoresWeekly(String id, int maxResults) {

	}

	@Override
	public void loadTopScoresDaily(String id, int maxResults) {

	}
}
