/*
 * Bridges the game's game-services interface to PluginGameServices on Android, in both directions.
 * Calls from the game for sign-in, achievements, leaderboards, snapshots and the activity
 * lifecycle go straight to the plugin, with a Pixmap turned into a Bitmap where a snapshot image
 * is given. Results the plugin reports come back through one callback object built in the
 * constructor. Each callback is re-posted with Gdx.app.postRunnable, so the manager is called on
 * the libGDX render thread, and leaderboard rows are copied into the game's LeaderboardPlayer type
 * on the way. The manager starts as a GameServicesManagerSt and can be swapped with
 * setGameServicesManager.
 */
package com.jalnoza.alchemyanimals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.StreamUtils;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesManager;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesResolver;
import com.jalnoza.alchemyanimals.objects.LeaderboardPlayer;
import com.jalnoza.alchemyanimals.resolvers.GameServicesManagerSt;
import com.jalnoza.pl_game_services.IPluginCallbacks;
import com.jalnoza.pl_game_services.LeaderboardPlayerInfo;
import com.jalnoza.pl_game_services.PluginGameServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameServicesResolver implements IGameServicesResolver {

    /**
     * Receives every plugin callback. Each posted runnable reads this field when it runs, not when
     * the callback arrives, so a manager set in between also gets results that were already
     * queued.
     */
    private IGameServicesManager pIGameServicesManager = new GameServicesManagerSt();

    private final PluginGameServices mPluginGameServices;

    public GameServicesResolver(Activity activity, RelativeLayout gameLayout) {
        // The callback object is created once here and stays with the plugin for this resolver's
        // lifetime; only the manager it forwards to can change.
        mPluginGameServices = new PluginGameServices(activity, gameLayout, false, false, new IPluginCallbacks() {
            // Status codes are dropped: nothing is posted and the manager is not told.
            @Override
            public void callbackStatusCode(final int statusCode) {
            }

            @Override
            public void signedIn() {
                // Posting defers the manager call to a later libGDX frame, so manager code runs on
                // the same thread as the rest of the game loop, whatever thread the plugin called
                // from.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.signedIn();
                    }
                });
            }

            @Override
            public void signedOut() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.signedOut();
                    }
                });
            }

            @Override
            public void onLeaderboardScore(final String leaderboardID, final long score) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onLeaderboardScore(leaderboardID, score);
                    }
                });
            }

            @Override
            public void onFailureLoadPlayerCenteredScores(final String leaderboardID) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureLoadPlayerCenteredScores(leaderboardID);
                    }
                });
            }

            @Override
            public void onFailureLoadTopScores(final String leaderboardID) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureLoadTopScores(leaderboardID);
                    }
                });
            }

            @Override
            public void onSuccessSubmitScoreForInc(final String leaderboardID) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onSuccessSubmitScoreForInc(leaderboardID);
                    }
                });
            }

            @Override
            public void onFailureSubmitScoreForInc(final String leaderboardID, final String mess) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureSubmitScoreForInc(leaderboardID, mess);
                    }
                });
            }

            @Override
            public void receivedCenteredPlayersInfo(final String leaderboardID, final List<LeaderboardPlayerInfo> players) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
						// The plugin's list is read inside the runnable, so it is walked on the
						// render thread after the callback has returned. Each entry is copied
						// field by field; an empty list gives an empty list, and a null list
						// throws on that thread.
						List<LeaderboardPlayer> pPlayers = new ArrayList<>();
						for (LeaderboardPlayerInfo p : players) {
							pPlayers.add(new LeaderboardPlayer(p.getName(), p.getRank(), p.getScore(), p.getTag(), p.isMy()));
						}
                        pIGameServicesManager.receivedCenteredPlayersInfo(leaderboardID, pPlayers);
                    }
                });
            }

            @Override
            public void receivedTopPlayersInfo(final String leaderboardID, final List<LeaderboardPlayerInfo> players) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
						// Same copy as for centered scores, delivered to receivedTopPlayersInfo
						// instead.
						List<LeaderboardPlayer> pPlayers = new ArrayList<>();
						for (LeaderboardPlayerInfo p : players) {
							pPlayers.add(new LeaderboardPlayer(p.getName(), p.getRank(), p.getScore(), p.getTag(), p.isMy()));
						}
                        pIGameServicesManager.receivedTopPlayersInfo(leaderboardID, pPlayers);
                    }
                });
            }

            @Override
            public void onLoadedSnapshot(final String snapshotName, final byte[] array) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The byte array is handed on as received, without a copy.
                        pIGameServicesManager.onLoadedSnapshot(snapshotName, array);
                    }
                });
            }

            @Override
            public void createNewSnapshot() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.createNewSnapshot();
                    }
                });
            }

        });
    }

    @Override
    public void setGameServicesManager(IGameServicesManager pIGameServicesManager){
        // Replacing the manager also redirects callbacks already posted but not yet run.
        this.pIGameServicesManager = pIGameServicesManager;
    }

    @Override
    public void onPause() {
        // Lifecycle calls are forwarded one to one; the plugin sees them only if the Activity
        // calls these methods.
        mPluginGameServices.onPause();
    }

    @Override
    public void onResume() {
        mPluginGameServices.onResume();
    }

    @Override
    public void onStart() {
        mPluginGameServices.onStart();
    }

    @Override
    public void onStop() {
        mPluginGameServices.onStop();
    }

    @Override
    public void onDestroy() {
        mPluginGameServices.onDestroy();
    }

    @Override
    public void onActivityResult(Object... params) {
        // params must hold at least three elements: two Integers, then an Intent, in the order the
        // plugin's onActivityResult takes them. Fewer elements throw
        // ArrayIndexOutOfBoundsException, other types throw ClassCastException, and a null in
        // either Integer slot throws NullPointerException on unboxing; a null Intent passes
        // through.
        mPluginGameServices.onActivityResult((Integer) params[0], (Integer) params[1], (Intent) params[2]);
    }

    @Override
    public boolean isGooglePlayServicesAvailable() {
        return mPluginGameServices.isGooglePlayServicesAvailable();
    }

    @Override
    public void signIn() {
        mPluginGameServices.signIn();
    }

    @Override
    public void signOut() {
        mPluginGameServices.signOut();
    }

    @Override
    public boolean isSignedIn() {
        return mPluginGameServices.isSignedIn();
    }

    @Override
    public void showAchievements() {
        mPluginGameServices.showAchievements();
    }

    @Override
    public void unlockAchievement(String achievementID) {
        mPluginGameServices.unlockAchievement(achievementID);
    }

    @Override
    public void showAllLeaderboards() {
        mPluginGameServices.showAllLeaderboards();
    }

    @Override
    public void showLeaderboardDaily(String LeaderboardID) {
        mPluginGameServices.showLeaderboardDaily(LeaderboardID);
    }

    @Override
    public void showLeaderboardWeekly(String LeaderboardID) {
        mPluginGameServices.showLeaderboardWeekly(LeaderboardID);
    }

    @Override
    public void showLeaderboardAllTime(String LeaderboardID) {
        mPluginGameServices.showLeaderboardAllTime(LeaderboardID);
    }

    @Override
    public void submitScore(String LeaderboardID, long score) {
        mPluginGameServices.submitScore(LeaderboardID, score);
    }

    @Override
    public void submitScore(String LeaderboardID, long score, String tag) {
        mPluginGameServices.submitScore(LeaderboardID, score, tag);
    }

    @Override
    public void getLeaderboardScoreDaily(String LeaderboardID) {
        mPluginGameServices.getLeaderboardScoreDaily(LeaderboardID);
    }

    @Override
    public void getLeaderboardScoreWeekly(String LeaderboardID) {
        mPluginGameServices.getLeaderboardScoreWeekly(LeaderboardID);
    }

    @Override
    public void getLeaderboardScoreAllTime(String LeaderboardID) {
        mPluginGameServices.getLeaderboardScoreAllTime(LeaderboardID);
    }

    @Override
    public void incLeaderboardScoreDaily(String LeaderboardID) {
        mPluginGameServices.incLeaderboardScoreDaily(LeaderboardID);
    }

    @Override
    public void incLeaderboardScoreWeekly(String LeaderboardID) {
        mPluginGameServices.incLeaderboardScoreWeekly(LeaderboardID);
    }

    @Override
    public void incLeaderboardScoreAllTime(String LeaderboardID) {
        mPluginGameServices.incLeaderboardScoreAllTime(LeaderboardID);
    }

    @Override
    public void incLeaderboardScoreDaily(String LeaderboardID, String tag) {
        mPluginGameServices.incLeaderboardScoreDaily(LeaderboardID, tag);
    }

    @Override
    public void incLeaderboardScoreWeekly(String LeaderboardID, String tag) {
        mPluginGameServices.incLeaderboardScoreWeekly(LeaderboardID, tag);
    }

    @Override
    public void incLeaderboardScoreAllTime(String LeaderboardID, String tag) {
        mPluginGameServices.incLeaderboardScoreAllTime(LeaderboardID, tag);
    }

    @Override
    public void loadPlayerCenteredScoresDaily(String LeaderboardID, int limit) {
        mPluginGameServices.loadPlayerCenteredScoresDaily(LeaderboardID, limit);
    }

    @Override
    public void loadPlayerCenteredScoresWeekly(String LeaderboardID, int limit) {
        mPluginGameServices.loadPlayerCenteredScoresWeekly(LeaderboardID, limit);
    }

    @Override
    public void loadPlayerCenteredScoresAllTime(String LeaderboardID, int limit) {
        mPluginGameServices.loadPlayerCenteredScoresAllTime(LeaderboardID, limit);
    }

    @Override
    public void loadTopScoresDaily(String LeaderboardID, int limit) {
        mPluginGameServices.loadTopScoresDaily(LeaderboardID, limit);
    }

    @Override
    public void loadTopScoresWeekly(String LeaderboardID, int limit) {
        mPluginGameServices.loadTopScoresWeekly(LeaderboardID, limit);
    }

    @Override
    public void loadTopScoresAllTime(String LeaderboardID, int limit) {
        mPluginGameServices.loadTopScoresAllTime(LeaderboardID, limit);
    }

    @Override
    public void saveSnapshot(String snapshotName, String description, long playedTimeNs, byte[] array) {
        mPluginGameServices.saveSnapshot(snapshotName, description, playedTimeNs, array);
    }

    @Override
    public void saveSnapshot(String snapshotName, Pixmap image, String description, long playedTimeNs, byte[] array) {
        // The Pixmap is converted before the call, and pixmapToBitmap disposes it, so the caller
        // must not use image afterwards.
        mPluginGameServices.saveSnapshot(snapshotName, pixmapToBitmap(image), description, playedTimeNs, array);
    }

    @Override
    public void loadSnapshot(String snapshotName) {
        mPluginGameServices.loadSnapshot(snapshotName);
    }

    @Override
    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        // maxSnapshots and both flags are passed on unchanged; no range is checked here.
        mPluginGameServices.showSnapshots(title, allowAddButton, allowDelete, maxSnapshots);
    }

    /**
     * Encodes the Bitmap as PNG and decodes that into a new Pixmap, which the caller then owns.
     * The first buffer is width*height*2 bytes; for 100x100 that is 20000. Returns null when the
     * Bitmap cannot be encoded.
     */
    public Pixmap bitmapToPixmap(Bitmap bitmap) {
        byte[] arr = {};
        int len = bitmap.getWidth() * bitmap.getHeight() * 2;
        while (true) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(len);
            // Quality 0 is passed, but PNG is lossless and Android ignores the quality for it, so
            // nothing is lost.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos)) {
                arr = baos.toByteArray();
                break;
            }
            // Compress fails only for a Bitmap it cannot encode, which a larger buffer would not
            // change.
            return null;
        }
        return new Pixmap(arr, 0, arr.length);
    }

    /**
     * Writes the Pixmap as PNG in memory and decodes that with BitmapFactory. The Pixmap is
     * disposed in every case, on success or failure, so ownership passes to this method. If
     * writing throws, the trace is printed and whatever bytes were written are decoded;
     * BitmapFactory returns null when they do not form an image.
     */
    public Bitmap pixmapToBitmap(Pixmap pixmap) {
        // The buffer hint is width*height*1.5 bytes, truncated to int; a 100x100 Pixmap gives
        // 15000.
        PixmapIO.PNG png = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
        // PixmapIO.PNG flips rows by default; turning that off keeps the top row first, the same
        // order Bitmap uses.
        png.setFlipY(false);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            png.write(os, pixmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream does not clear it, so toByteArray below still
            // returns the written bytes.
            StreamUtils.closeQuietly(os);
            png.dispose();
            pixmap.dispose();
        }
        byte[] pngArr = os.toByteArray();
        return BitmapFactory.decodeByteArray(pngArr, 0, pngArr.length);
    }
}
