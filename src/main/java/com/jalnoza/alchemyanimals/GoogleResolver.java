/*
 * Bridges the online-play plugin (sign-in, achievements, leaderboards, real-time rooms and
 * invitations) to the game's IGoogle interface. Requests from the game go straight to the plugin.
 * Every plugin callback is wrapped in a Runnable and posted with Gdx.app.postRunnable, so the
 * IGoogleManager sees it on the libGDX thread. The manager field is the only state shared between
 * the two sides: setGoogleManager writes it and the callbacks read it, and events are dropped
 * while it is null. onStart, onStop and onActivityResult only delegate, so the hosting activity
 * has to call them for the plugin to see those events.
 */
package com.jalnoza.alchemyanimals;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.jalnoza.alchemyanimals.interfaces.IGoogle;
import com.jalnoza.alchemyanimals.interfaces.IGoogleManager;
import com.jalnoza.pl_online.IPluginOnline;
import com.jalnoza.pl_online.PluginOnline;

public class GoogleResolver implements IGoogle {
	private PluginOnline mPluginOnline;
	private IGoogleManager pIGoogleManager;

	public GoogleResolver(Activity activity) {
				// The plugin is built once here with two fixed integer arguments and one listener.
				// The listener keeps no state of its own and reads pIGoogleManager each time an
				// event arrives.
				mPluginOnline = new PluginOnline(activity, 1, 3, new IPluginOnline() {

					@Override
					public void signed() {
						// The null check runs when the event arrives, so an event that comes
						// before setGoogleManager is lost rather than queued.
						if (pIGoogleManager!=null) {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									pIGoogleManager.signed();
								}
							});
						}
					}

			@Override
			public void score(long level) {
				if (pIGoogleManager!=null) {
					// Parameters are copied into final locals because an anonymous Runnable can
					// capture only final variables under older Java rules.
					final long lvl = level;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.score(lvl);
						}
					});
				}
			}

					@Override
					public void connect(int status) {
				if (pIGoogleManager!=null) {
					final int sts = status;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.connect(sts);
						}
					});
				}
					}

					@Override
					public void invitation(String invitationId) {
				if (pIGoogleManager!=null) {
					final String id = invitationId;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.invitation(id);
						}
					});
				}
					}

					@Override
					public void variant(int variant) {
				if (pIGoogleManager!=null) {
					final int var = variant;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.variant(var);
						}
					});
				}					}

					@Override
					public void leftRoom() {
						if (pIGoogleManager!=null) {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									pIGoogleManager.leftRoom();
								}
							});
						}
					}

					@Override
					public void peerLeft(int id) {
						if (pIGoogleManager!=null) {
							final int peerId = id;
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									pIGoogleManager.peerLeft(peerId);
								}
							});
						}
					}

					@Override
					public void message(byte[] b) {
						if (pIGoogleManager!=null) {
							// The array is passed by reference, so the manager receives the same
							// array object that the plugin delivered.
							final byte[] buf = b;
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									pIGoogleManager.message(buf);
								}
							});
						}
			}
		});										
    }

	/**
	 * Only stores the manager and makes no plugin call, so sign-in and game requests must be
	 * started separately.
	 */
	public void setGoogleManager(IGoogleManager googlePlayManager) {
		this.pIGoogleManager = googlePlayManager;
	}

	@Override
	public boolean isSignedIn() {
		return mPluginOnline.isSignedIn();
	}

	@Override
	public void signIn() {
		mPluginOnline.signIn();
	}

	@Override
	public void signOut() {
		mPluginOnline.signOut();
	}

	@Override
	public void unlockAchievement(String ach) {
		mPluginOnline.unlockAchievement(ach);
	}

	@Override
	public void showAchievements() {
		mPluginOnline.showAchievements();
	}

	@Override
	public void submitScore(String name, long level) {
		mPluginOnline.submitScore(name, level);
	}
	
	@Override
	public void getScore(String name) {
		mPluginOnline.getScore(name);
	}

	@Override
	public void showLeaderboards() {
		mPluginOnline.showLeaderboards();
	}

	@Override
	public void setMode(int mode) {
		mPluginOnline.setMode(mode);
	}

	@Override
	public void sendReliableMessage(String msg) {
		mPluginOnline.sendReliableMessage(msg);
	}

	@Override
	public void sendUnreliableMessage(String msg) {
		mPluginOnline.sendUnreliableMessage(msg);
	}

	@Override
	public void sendUnreliableMessage(String msg, int id) {
		mPluginOnline.sendUnreliableMessage(msg, id);
	}

	@Override
	public void quickGame(long variant) {
		mPluginOnline.quickGame(variant);
	}

	@Override
	public void quickGame(int minim, int maxim, long variant) {
		mPluginOnline.quickGame(minim, maxim, variant);
		
	}

	@Override
	public void leaveGame() {
		mPluginOnline.leaveGame();		
	}

	@Override
	public int getCountPlayers() {
		return mPluginOnline.getCountPlayers();
	}

	@Override
	public void invitePlayers() {
		mPluginOnline.invitePlayers();
	}

	@Override
	public void getInvitation() {
		
	}

	@Override
	public void acceptInvitation() {
		mPluginOnline.acceptInvitation();
	}

	@Override
	public void showInvitations() {
		// The game's showInvitations maps onto the plugin's seeInvitations.
		mPluginOnline.seeInvitations();
	}

	/**
	 * Every result is forwarded without filtering by request code, and the plugin decides which
	 * codes it acts on.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mPluginOnline.onPluginActivityResult(requestCode, resultCode, data);
	}

	public void onStart() {
		mPluginOnline.onStart();
	}

	public void onStop() {
		mPluginOnline.onStop();
	}
}
