/*
 * Data for one leaderboard row: player name, rank, score, tag and whether the row is the current
 * player's. The constructor sets every value, and only getters read them afterwards.
 */
package com.jalnoza.alchemyanimals.objects;

public class LeaderboardPlayer {
	
	private String name;
	private long rank, score;
	private String tag;
	private boolean my;
	
	public LeaderboardPlayer(String name, long rank, long score, String tag, boolean my) {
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
	
	public boolean isMine() {
		return my;
	}
	
}
