package com.jalnoza.pl_online;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginOnline implements GameHelper.GameHelperListener, OnInvitationReceivedListener, RealTimeMessageReceivedListener,
		RoomStatusUpdateListener, RoomUpdateListener {

	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_ALL = 11;

	static final String TAG = "pl_google_3.1";

	// sign client ---------------------------------------------------------------

	private IPluginOnline pIPlugin;
	protected GameHelper mHelper;

	// Request codes for the UIs that we show with startActivityForResult:
	final static int RC_SELECT_PLAYERS = 10000;
	final static int RC_INVITATION_INBOX = 10001;
	final static int RC_WAITING_ROOM = 10002;
	final static int REQUEST_ACHIEVEMENTS = 10003;
	final static int REQUEST_LEADERBOARD = 10004;

	// Is debug logging enabled?
	static final boolean ENABLE_DEBUG = false;

	// Client used to sign in/out with Google //
	protected int mRequestedClients = CLIENT_GAMES;

	// variables online----------------------------------------------------------

	// minimum and maximum number of opponents
	private int MIN_OPPONENTS = 1;
	private int MAX_OPPONENTS = 1;
	// number of participants in the current room
	private int N_PLAYERS = 1;
	private int MODE = 1;
	private int MODE_INVITATION = 1;

	// Room ID where the currently active game is taking place; null if we're
	// not playing.
	private String mRoomId = null;

	// The participants in the currently active game
	private ArrayList<Participant> mParticipants = null;

	// My participant ID in the currently active game
	private String mMyId = null;

	// If non-null, this is the id of the invitation we received via the
	// invitation listener
	private String mIncomingInvitationId = null;


	/**
	 * Own position in arrIds. It is set by startGame and passed to connect.
	 */
	private int mIndex=0;
	// sorted participant ids, so every peer sees the same player order
	private String[] arrIds=null;

	private Activity mActivity;

	public PluginOnline(Activity act, int int_min_players, int int_max_players, IPluginOnline ipPlOnline) {
		mActivity = act;
		pIPlugin = ipPlOnline;
		MIN_OPPONENTS = int_min_players;
		MAX_OPPONENTS = int_max_players;

		if (mHelper == null) {
			mHelper = new GameHelper(act, mRequestedClients);
			mHelper.enableDebugLog(ENABLE_DEBUG);
		}
		mHelper.setup(this);


	}

	public void signIn() {

	}
	/** Sign out and disconnect from the APIs. */
	public void signOut() {
		mHelper.signOut();

	}

	public boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	public void onSignInFailed() {

	}

	public void onSignInSucceeded() {

		pIPlugin.signed();

		// Starts listening for invitations
		Games.Invitations.registerInvitationListener(mHelper.getApiClient(), this);

		// An invitation that came with sign-in is joined straight away, without asking the user.
		if (mHelper.getInvitationId() != null) {
			acceptInviteToRoom(mHelper.getInvitationId());
		}

	}

	// game main ------------------------------------------------------------------
	public void onStart() {
		mHelper.onStart(mActivity);
	}

	/**
	 * Leaving on stop also fires leftRoom when no room is active.
	 */
	public void onStop() {
		// Leave the room when player exits
		leaveRoom();
		mHelper.onStop();
	}

	public void onPluginActivityResult(int requestCode, int responseCode, Intent intent) {

		// The helper sees every result before the switch, whatever the request code.
		mHelper.onActivityResult(requestCode, responseCode, intent);

		switch (requestCode) {
		case RC_SELECT_PLAYERS:
			// we got the result from the "select players" UI -- ready to
			// create the room
			handleSelectPlayersResult(responseCode, intent);
			// handleSelectPlayersResult acts only on RESULT_OK, so a cancelled picker is reported
			// as leftRoom here.
			if (responseCode == Activity.RESULT_CANCELED) {
				pIPlugin.leftRoom();
			}
			break;
		case RC_INVITATION_INBOX:
			// we got the result from the "select invitation" UI (invitation
			// inbox). We're
			// ready to accept the selected invitation:
			handleInvitationInboxResult(responseCode, intent);
			// As above, a cancelled inbox only surfaces as leftRoom here.
			if (responseCode == Activity.RESULT_CANCELED) {
				pIPlugin.leftRoom();
			}
			break;
		case RC_WAITING_ROOM:
			// we got the result from the "waiting room" UI.
			if (responseCode == Activity.RESULT_OK) {
				// ready to start playing
				startGame();
			} else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
				// the player left the room from the waiting room UI
				leaveRoom();
			} else if (responseCode == Activity.RESULT_CANCELED) {
				// Waiting room was dismissed with the back button: leave
				// the room
				leaveRoom();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handler for Invitation Inbox results received from the Android SDK.
	 * Accepts the selected invitation.
	 */
	private void handleInvitationInboxResult(int response, Intent data) {
		if (response == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			Invitation inv = extras.getParcelable(Multiplayer.EXTRA_INVITATION);
			MODE_INVITATION = inv.getVariant();
			acceptInviteToRoom(inv.getInvitationId());
		}
	}

	/**
	 * Receives the result from the select opponents UI and creates a
	 * game with the selected players as the opponents.
	 */
	private void handleSelectPlayersResult(int response, Intent data) {
		if (response == Activity.RESULT_OK) {
			// get the invitee list
			ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

			Bundle autoMatchCriteria = null;
			int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
			int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
			// Auto-match criteria are only added when the picker asked for auto-match slots. The
			// exclusive mask is 0.
			if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
				autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
			}

			// create the room
			RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
			rtmConfigBuilder.addPlayersToInvite(invitees);
			rtmConfigBuilder.setMessageReceivedListener(this);
			rtmConfigBuilder.setRoomStatusUpdateListener(this);
			// MODE comes from setMode. Rooms only match players using the same variant.
			rtmConfigBuilder.setVariant(MODE);
			if (autoMatchCriteria != null) {
				rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
			}

			Games.RealTimeMultiplayer.create(mHelper.getApiClient(), rtmConfigBuilder.build());
		}
	}

	/**
	 * React to a message from another player.
	 */
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		pIPlugin.message(rtm.getMessageData());
	}

	public void sendReliableMessage(String message) {
		if(mRoomId != null){
			// Sends one reliable message per peer and skips this device and anyone not in
			// STATUS_JOINED. getBytes uses the platform default charset, so both ends decode raw
			// bytes in message() with that charset.
			for(Participant p : mParticipants){
				if(!p.getParticipantId().equals(mMyId) && p.getStatus() == Participant.STATUS_JOINED){
					Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, message.getBytes(), mRoomId, p.getParticipantId());
				}
			}
		}
	}

	public void sendUnreliableMessage(String message) {
		if (mRoomId != null) { // if in a curRoom
			Games.RealTimeMultiplayer.sendUnreliableMessageToOthers(mHelper.getApiClient(), message.getBytes(), mRoomId);
		}
	}

	/**
	 * idx uses the same sorted numbering as connect and peerLeft. arrIds is only set in
	 * onConnectedToRoom, so it is null before the first connection, and an idx outside
	 * 0..arrIds.length-1 throws.
	 */
	public void sendUnreliableMessage(String message, int idx) {
		if (mRoomId != null) { // if in a curRoom
			Games.RealTimeMultiplayer.sendUnreliableMessage(mHelper.getApiClient(), message.getBytes(), mRoomId, arrIds[idx]);
		}
	}


	// handle errors ------------------------------------------------------------------

	void showGameError(String s) {
		showToast(s, true);
	}
	/**
	 * When in a room, leftRoom reaches the game later through onLeftRoom. Otherwise it is reported
	 * at once, so the game gets leftRoom either way.
	 */
	void leaveRoom() {
		if (mRoomId != null) {
			Games.RealTimeMultiplayer.leave(mHelper.getApiClient(), this, mRoomId);
			mRoomId = null;

		} else {
			pIPlugin.leftRoom();
		}

	}



	public void showAchievements() {
		if (isSignedIn()) {
			mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
		}

	}

	public void unlockAchievement(String ach){
		if (isSignedIn()) {
			Games.Achievements.unlock(mHelper.getApiClient(), ach);

		}
	}

	public void submitScore(String leader, long score){
		if (isSignedIn()) {
			Games.Leaderboards.submitScore(mHelper.getApiClient(), leader, score);
		}
	}

	/**
	 * Raises the player's score on the leaderboard by one.
	 * 
	 * @param leader
	 *            leaderboard id
	 */
	public void incScore(final String leader) {
		if (isSignedIn()) {
			// Loads up to 25 all-time social scores centred on the player, forcing a reload. If
			// the player has no entry, old_score stays 0 and 1 is submitted. Example: raw score 41
			// submits 42.
			PendingResult<Leaderboards.LoadScoresResult> sr = Games.Leaderboards.loadPlayerCenteredScores(mHelper.getApiClient(), leader, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_SOCIAL,
					25, true);
			sr.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

				public void onResult(Leaderboards.LoadScoresResult result) {

					long old_score = 0;
					String my_id = Games.Players.getCurrentPlayerId(mHelper.getApiClient());
					LeaderboardScoreBuffer scores = result.getScores();
					for(LeaderboardScore score : scores){
						if (score.getScoreHolder().getPlayerId().equals(my_id)) {
							old_score = score.getRawScore();
						}
					}
					scores.release();
					submitScore(leader, old_score + 1);
				}
			});
		}
	}


	public void getRank(String leader) {
		if (!isSignedIn()) {

		}
	}




	public void getScore(final String leader) {

		if (isSignedIn()) {
			PendingResult<Leaderboards.LoadScoresResult> sr = Games.Leaderboards.loadPlayerCenteredScores(mHelper.getApiClient(), leader, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_SOCIAL,
					25, true);
			sr.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

				public void onResult(Leaderboards.LoadScoresResult result) {

					long old_score = 0;
					String my_id = Games.Players.getCurrentPlayerId(mHelper.getApiClient());
					LeaderboardScoreBuffer scores = result.getScores();
					for(LeaderboardScore score : scores){
						if (score.getScoreHolder().getPlayerId().equals(my_id)) {
							old_score = score.getRawScore();
						}
					}
					scores.release();
					// Reports 0 when the player has no entry in the loaded page.
					pIPlugin.score(old_score);
				}
			});
		}


	}


	public void getTopScore(String leader) {
		if (!isSignedIn()) {

		}
	}

	
	public void showLeaderboards() {
		mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), REQUEST_LEADERBOARD);
	}

	public void showLeaderboard(String leader) {
		mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), leader), REQUEST_LEADERBOARD);
	}


	/**
	 * A null room keeps the previous participant list. N_PLAYERS counts every participant, this
	 * device and peers not yet joined included.
	 */
	void updateRoom(Room room) {
		if (room != null) {
			mParticipants = room.getParticipants();
		}
		if (mParticipants != null) {
			N_PLAYERS = mParticipants.size();
		}

	}



	// Show the waiting room UI to track the progress of other players as they
	// enter the
	// curRoom and get connected.
	void showWaitingRoom(Room room) {
		// For simplicity, we require everyone to join the game before we start
		// it
		// (this is signaled by Integer.MAX_VALUE).
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mHelper.getApiClient(), room, Integer.MAX_VALUE);

		// show waiting room UI
		mActivity.startActivityForResult(i, RC_WAITING_ROOM);
	}

	// Called when we get an invitation to play a game. We react by showing that
	// to the user.
	@Override
	public void onInvitationReceived(Invitation invitation) {
		// We got an invitation to play a game! So, store it in
		// mIncomingInvitationId
		// and show the popup on the screen.
		mIncomingInvitationId = invitation.getInvitationId();
		// Kept so acceptInviteToRoom can pass the inviter's variant to the game.
		MODE_INVITATION = invitation.getVariant();
		pIPlugin.invitation(invitation.getInviter().getDisplayName());
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		// Only the stored invitation is dropped. A different removed id leaves it in place.
		if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) {
			mIncomingInvitationId = null;
		}
	}



	public void quickGame(int minPlayers, int maxPlayers, long exclusiveBitMask) {
		startQuickGame(minPlayers, maxPlayers, exclusiveBitMask);
	}
	/**
	 * Uses the opponent range given to the constructor.
	 */
	public void quickGame(long exclusiveBitMask) {
		startQuickGame(MIN_OPPONENTS, MAX_OPPONENTS, exclusiveBitMask);
	}


	/**
	 * Finds this device's position in the ids sorted by onConnectedToRoom, so arrIds must already
	 * be filled when the waiting room returns OK. If the own id is missing, the index becomes
	 * arrIds.length. Example: sorted ids ["a","b","c"] with own id "c" gives index 2.
	 */
	void startGame() {
		// own position in the sorted ids, or arrIds.length if not found
		int i = 0;
		while (i < arrIds.length && !arrIds[i].equals(mMyId)) {
			i++;
		}
		mIndex = i;
		
		pIPlugin.connect(mIndex);
	}




	// ---------------

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			showGameError(mActivity.getResources().getText(R.string.gamehelper_game_error).toString());

			// show error message and return to main screen
			pIPlugin.leftRoom();

			return;
		}

		// As in onRoomCreated, so leaveRoom can leave a joined room still in the waiting room.
		mRoomId = room.getRoomId();

		// show the waiting room UI
		showWaitingRoom(room);

	}


	@Override
	public void onRoomCreated(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			showGameError(mActivity.getResources().getText(R.string.gamehelper_game_error).toString());

			// show error message and return to main screen
			pIPlugin.leftRoom();

			return;
		}

		// The id is stored at creation so leaveRoom can leave a room that is still in the waiting
		// room.
		mRoomId = room.getRoomId();

		// show the waiting room UI
		showWaitingRoom(room);
	}



	@Override
	public void onRoomConnected(int statusCode, Room room) {

		if (statusCode != GamesStatusCodes.STATUS_OK) {
			showGameError(mActivity.getResources().getText(R.string.gamehelper_game_error).toString());

			// show error message and return to main screen
			pIPlugin.leftRoom();

			return;
		}
		updateRoom(room);
	}


	// VIEW stuff ---------------------------------------------------------------------------------------------------

	public void showToast(final String text, final boolean isLong) {

		// Posted to the UI thread because callers such as room callbacks may run elsewhere.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mActivity, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});


	}



	// room ---------------------------------------------------------------------------------------------------------

	@Override
	public void onConnectedToRoom(Room room) {
		mRoomId = room.getRoomId();
		mParticipants = room.getParticipants();
		N_PLAYERS = mParticipants.size();
		mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mHelper.getApiClient()));

		arrIds = new String[mParticipants.size()];
		for (int i = 0; i < arrIds.length; i++) {
			arrIds[i] = mParticipants.get(i).getParticipantId();
		}
		// Sorting makes every peer build the same order, so an index means the same player on all
		// devices. Example: participants "p3","p1","p2" become ["p1","p2","p3"] everywhere.
		Arrays.sort(arrIds);
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		// With mRoomId null the send methods do nothing. arrIds and mIndex keep their last values.
		mRoomId = null;
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		updateRoom(room);
	}

	@Override
	public void onRoomConnecting(Room room) {
		updateRoom(room);
	}

	@Override
	public void onP2PConnected(String participantId) {
	}

	@Override
	public void onP2PDisconnected(String participantId) {
	}

	@Override
	public void onPeerDeclined(Room room, List<String> participantIds) {
		updateRoom(room);
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
		updateRoom(room);

	}

	@Override
	public void onPeerJoined(Room room, List<String> participantIds) {
		updateRoom(room);
	}

	@Override
	public void onPeerLeft(Room room, List<String> idsPlayersWhoLeft) {
		// Each leaving id is turned into its index in the sorted arrIds. An id not found reports
		// arrIds.length. arrIds is not shrunk here, so indices of the remaining players stay
		// stable.
		if(arrIds != null && arrIds.length > 0){
			for(String s : idsPlayersWhoLeft){
				int d = 0;
				while (d < arrIds.length && !arrIds[d].equals(s)) {
					d++;
				}
				pIPlugin.peerLeft(d);
			}
		}
		// peerLeft is reported before the participant list and N_PLAYERS are refreshed.
		updateRoom(room);
	}
	
	@Override
	public void onPeersConnected(Room room, List<String> participantIds) {
		updateRoom(room);
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> participantIds) {
		updateRoom(room);
	}


	@Override
	public void onLeftRoom(int code, String roomId) {
		pIPlugin.leftRoom();
	}
	/**
	 * Show the invitation inbox.
	 */
	public void seeInvitations() {
		Intent intent = Games.Invitations.getInvitationInboxIntent(mHelper.getApiClient());
		mActivity.startActivityForResult(intent, RC_INVITATION_INBOX);
	}
	/**
	 * Get user input for invitation to game
	 */
	public void invitePlayers() {
		// launch the intent to select players from the standard UI framework.
		Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mHelper.getApiClient(), MIN_OPPONENTS, MAX_OPPONENTS);
		mActivity.startActivityForResult(intent, RC_SELECT_PLAYERS);
	}
	/**
	 * Accept invitation from player. Must be signed in to do this.
	 */
	public void acceptInvitation() {
		if (mIncomingInvitationId != null) {
			acceptInviteToRoom(mIncomingInvitationId);
		}
		// The id is cleared even when it was null, so a stored invitation can be accepted only
		// once.
		mIncomingInvitationId = null;
	}
	void acceptInviteToRoom(String invId) {
		// An invitation held by the helper overrides the variant stored by the listener or the
		// inbox.
		if (mHelper.getInvitationId() != null) {
			MODE_INVITATION = mHelper.getInvitation().getVariant();

		}
		// The game is told the variant before joining so it can switch to the inviter's mode.
		pIPlugin.variant(MODE_INVITATION);

		// accept the invitation
		RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
		roomConfigBuilder.setInvitationIdToAccept(invId).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
		Games.RealTimeMultiplayer.join(mHelper.getApiClient(), roomConfigBuilder.build());
	}
	void startQuickGame(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, exclusiveBitMask);
		// create the room
		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		// Auto-matching also uses MODE, so setMode must be called before quickGame to take effect.
		rtmConfigBuilder.setVariant(MODE);
		Games.RealTimeMultiplayer.create(mHelper.getApiClient(), rtmConfigBuilder.build());
	}
	public void setMode(int mode) {
		MODE = mode;
	}

	public boolean isPlayServicesInstalled(){
		// Check if Google Play Services is available!
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		boolean hasPlayServices = (errorCode == ConnectionResult.SUCCESS);
		if (!hasPlayServices) {
			// The error dialog must be built and shown on the UI thread. The method still returns
			// false right away, without waiting for the dialog.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Dialog d = GooglePlayServicesUtil.getErrorDialog(errorCode, mActivity, 69);
					d.show();
				}
			});
			

			
		}

		return hasPlayServices; 
	}

	public void leaveGame() {
		leaveRoom();
		
	}

	public int getCountPlayers() {
		return N_PLAYERS;
	}
}
