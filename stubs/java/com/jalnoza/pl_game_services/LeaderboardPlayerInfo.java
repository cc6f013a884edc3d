/*
 * Stand-in for a leaderboard entry of the Google Play Games plug-in, which can't be had here (see
 * PluginGameServices).
 */
package com.jalnoza.pl_game_services;

public class LeaderboardPlayerInfo {
    private final String name, tag;
    private final long rank, score;
    private final boolean my;

    public LeaderboardPlayerInfo(String name, long rank, long score, String tag, boolean my) {
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.tag = tag;
        this.my = my;
    }

    public String getName() {
        return name;
    }

    public long getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMy() {
        return my;
    }
}
