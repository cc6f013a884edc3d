/*
 * Declares sign-in, leaderboard, achievement and real-time multiplayer requests, covering quick
 * games, invitations, leaving a room, and reliable, unreliable or per-player messages. Only
 * isSignedIn and getCountPlayers return a value; the others return nothing.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IGoogle {
    void signIn();

    void signOut();

    boolean isSignedIn();

    void showLeaderboards();

    void getScore(String leaderboardId);

    void submitScore(String leaderboardId, long score);

    void showAchievements();

    void unlockAchievement(String achievementId);

    void quickGame(long selectedIndex);

    int getCountPlayers();

    void quickGame(int min, int max, long variant);

    void leaveGame();

    void setMode(int mode);

    void getInvitation();

    void showInvitations();

    void sendUnreliableMessage(String message);

    void sendReliableMessage(String message);

    void sendUnreliableMessage(String message, int idPlayer);

    void acceptInvitation();

    void invitePlayers();
}
