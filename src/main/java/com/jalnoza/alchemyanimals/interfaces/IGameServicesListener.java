/*
 * Game-side listener for sign-in, multiplayer room and invitation events, incoming messages as
 * strings, and leaderboard scores. Every method has an empty body, so a subclass overrides only
 * the events it uses and the rest are ignored.
 */
package com.jalnoza.alchemyanimals.interfaces;

public abstract class IGameServicesListener {
    public void acceptedInvitation(int num) {
    }

    public void peerLeft(int num) {
    }

    public void onLeftRoom() {
    }

    public void startGame(int playerId) {
    }

    public void signedIn() {
    }

    public void signedOut() {
    }

    public void inGame(int playerId) {
    }

    public void restart(String roomCode) {
    }

    public void start(String roomCode) {
    }

    public void invitationReceived(String id, int invitationType) {
    }

    public void invitationRemoved(String id) {
    }

    public void readMessage(String data) {
    }

    public void leaderboardScore(String idLeaderboard, long score) {
    }
}
