/*
 * Game services requests from the game: Play Services availability, sign-in and lifecycle hooks,
 * achievements, leaderboards and saved snapshots. Results such as scores, player lists and
 * snapshot bytes are reported through the IGameServicesManager given to setGameServicesManager.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.badlogic.gdx.graphics.Pixmap;

public interface IGameServicesResolver {
    boolean isGooglePlayServicesAvailable();

    /**
     * Takes untyped varargs, so the caller's argument order and types must match what the
     * implementation reads.
     */
    void onActivityResult(Object... params);

    void setGameServicesManager(IGameServicesManager gameServicesManager);

    void onStart();

    void signIn();

    void onStop();

    void signOut();

    boolean isSignedIn();

    void onResume();

    void onPause();

    void onDestroy();

    void showAchievements();

    void unlockAchievement(String idAchievements);

    void showLeaderboardWeekly(String idLeaderboard);

    void showLeaderboardDaily(String idLeaderboard);

    void showLeaderboardAllTime(String idLeaderboard);

    void showAllLeaderboards();

    /**
     * submitScore and the increment methods each come with and without an additionalData string.
     */
    void submitScore(String idLeaderboard, long score);

    void submitScore(String idLeaderboard, long score, String additionalData);

    /**
     * The daily, weekly and all-time variants of each leaderboard call differ only in the time
     * span they use.
     */
    void getLeaderboardScoreDaily(String idLeaderboard);

    void getLeaderboardScoreWeekly(String idLeaderboard);

    void getLeaderboardScoreAllTime(String idLeaderboard);

    /**
     * Increment calls take no amount, only the leaderboard id and optional extra data.
     */
    void incLeaderboardScoreDaily(String idLeaderboard);

    void incLeaderboardScoreWeekly(String idLeaderboard);

    void incLeaderboardScoreAllTime(String idLeaderboard);

    void incLeaderboardScoreDaily(String idLeaderboard, String additionalData);

    void incLeaderboardScoreWeekly(String idLeaderboard, String additionalData);

    void incLeaderboardScoreAllTime(String idLeaderboard, String additionalData);

    /**
     * maxResults limits how many entries a single load returns.
     */
    void loadPlayerCenteredScoresDaily(String idLeaderboard, int maxResults);

    void loadPlayerCenteredScoresWeekly(String idLeaderboard, int maxResults);

    void loadPlayerCenteredScoresAllTime(String idLeaderboard, int maxResults);

    void loadTopScoresDaily(String idLeaderboard, int maxResults);

    void loadTopScoresWeekly(String idLeaderboard, int maxResults);

    void loadTopScoresAllTime(String idLeaderboard, int maxResults);

    void loadSnapshot(String nameSnapshot);

    /**
     * Saves take the payload as raw bytes, plus a description and the played time as a long; the
     * overload below also attaches a Pixmap thumbnail.
     */
    void saveSnapshot(String nameSnapshot, String descriptionSnapshot, long playedTime, byte[] byteData);

    void saveSnapshot(String nameSnapshot, Pixmap thumbnailImage, String descriptionSnapshot, long playedTime, byte[] byteData);
    /**
     * Sets the picker title, whether adding and deleting are allowed, and the maximum number of
     * snapshots shown.
     */
    void showSnapshots(String popupTitle, boolean allowAddButton, boolean allowDelete, int maxSnapshots);
}
