/*
 * Stand-in for the Google Play Games plug-in (sign-in, achievements, leaderboards, saved games),
 * which can't be had here. It is a sign-in service with no account to sign in: Play services are
 * not available, a sign-in attempt reports signed out, and every call that needs a signed-in player
 * does nothing or reports its failure.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

public class PluginGameServices {
    private static final String NOT_SIGNED_IN = "not signed in";

    private final IPluginCallbacks callbacks;

    public PluginGameServices(Activity activity, RelativeLayout gameLayout, boolean printLog, boolean cloudSave, IPluginCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isGooglePlayServicesAvailable() {
        return false;
    }

    public void signIn() {
        callbacks.signedOut();
    }

    public void signOut() {
        callbacks.signedOut();
    }

    public boolean isSignedIn() {
        return false;
    }

    public void showAchievements() {
    }

    public void unlockAchievement(String achievementID) {
    }

    public void showAllLeaderboards() {
    }

    public void showLeaderboardDaily(String leaderboardID) {
    }

    public void showLeaderboardWeekly(String leaderboardID) {
    }

    public void showLeaderboardAllTime(String leaderboardID) {
    }

    public void submitScore(String leaderboardID, long score) {
    }

    public void submitScore(String leaderboardID, long score, String tag) {
    }

    public void getLeaderboardScoreDaily(String leaderboardID) {
    }

    public void getLeaderboardScoreWeekly(String leaderboardID) {
    }

    public void getLeaderboardScoreAllTime(String leaderboardID) {
    }

    public void incLeaderboardScoreDaily(String leaderboardID) {
        callbacks.onFailureSubmitScoreForInc(leaderboardID, NOT_SIGNED_IN);
    }

    public void incLeaderboardScoreWeekly(String leaderboardID) {
        callbacks.onFailureSubmitScoreForInc(leaderboardID, NOT_SIGNED_IN);
    }

    public void incLeaderboardScoreAllTime(String leaderboardID) {
        callbacks.onFailureSubmitScoreForInc(leaderboardID, NOT_SIGNED_IN);
    }

    public void incLeaderboardScoreDaily(String leaderboardID, String tag) {
        callbacks.onFailureSubmitScoreForInc(leaderboardID, NOT_SIGNED_IN);
    }

    public void incLeaderboardScoreWeekly(String leaderboardID, String tag) {
        callbacks.onFailureSubmitScoreForInc(leaderboardID, NOT_SIGNED_IN);
    }

    public void incLeaderboardScoreAllTime(String leaderboardID, String tag) {
        callbacks.onFailureSubmitScoreForInc(leaderboardID, NOT_SIGNED_IN);
    }

    public void loadPlayerCenteredScoresDaily(String leaderboardID, int limit) {
        callbacks.onFailureLoadPlayerCenteredScores(leaderboardID);
    }

    public void loadPlayerCenteredScoresWeekly(String leaderboardID, int limit) {
        callbacks.onFailureLoadPlayerCenteredScores(leaderboardID);
    }

    public void loadPlayerCenteredScoresAllTime(String leaderboardID, int limit) {
        callbacks.onFailureLoadPlayerCenteredScores(leaderboardID);
    }

    public void loadTopScoresDaily(String leaderboardID, int limit) {
        callbacks.onFailureLoadTopScores(leaderboardID);
    }

    public void loadTopScoresWeekly(String leaderboardID, int limit) {
        callbacks.onFailureLoadTopScores(leaderboardID);
    }

    public void loadTopScoresAllTime(String leaderboardID, int limit) {
        callbacks.onFailureLoadTopScores(leaderboardID);
    }

    public void saveSnapshot(String snapshotName, String description, long playedTimeNs, byte[] array) {
    }

    public void saveSnapshot(String snapshotName, Bitmap image, String description, long playedTimeNs, byte[] array) {
    }

    public void loadSnapshot(String snapshotName) {
    }

    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
    }
}
