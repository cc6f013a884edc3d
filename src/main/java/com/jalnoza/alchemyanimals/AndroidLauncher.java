/*
 * Builds the game object and hands it one resolver per platform service. It then puts libGDX's
 * view inside a RelativeLayout that GameServicesResolver also receives. The fields keep the three
 * resolvers that get lifecycle callbacks. The notification and Firebase resolvers are only handed
 * to the game.
 */
package com.jalnoza.alchemyanimals;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnoza.alchemyanimals.interfaces.IBillingResolver;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesResolver;
import com.jalnoza.alchemyanimals.interfaces.IPlatformResolver;

/**
 * Starts the game on Android with the Android resolvers and forwards the activity's lifecycle to
 * them. The resolvers are set before initializeForView, since create() wires them in.
 */
public class AndroidLauncher extends AndroidApplication {
    /**
     * These fields are package-private so tests can read them and swap in mocks after onCreate.
     * The lifecycle methods call whatever the fields hold at the time.
     */
    GameManager gameManager;
    IPlatformResolver platformResolver;
    IBillingResolver billingResolver;
    IGameServicesResolver gameServicesResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is created before the resolvers because GameServicesResolver needs it as well
        // as the game view.
        RelativeLayout layout = new RelativeLayout(this);
        gameManager = new GameManager();
        // Each assignment inside the call keeps the resolver for the lifecycle methods below and
        // also passes it to the game.
        gameManager.setPlatformResolver(platformResolver = new PlatformResolver(this));
        gameManager.setNotificationResolver(new NotificationResolver(this));
        gameManager.setFirebaseResolver(new FirebaseResolver(this));
        gameManager.setBillingResolver(billingResolver = new BillingResolverV2(this));
        gameManager.setGameServicesResolver(gameServicesResolver = new GameServicesResolver(this, layout));
        // The game's GL view is added to the same layout that GameServicesResolver got. The tests
        // expect the view to be the layout's first child.
        layout.addView(initializeForView(gameManager, new AndroidApplicationConfiguration()));
        setContentView(layout);
        // The daily-hint reminder needs this permission from Android 13 on.
        if (Build.VERSION.SDK_INT >= 33)
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameServicesResolver.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three resolvers get onResume in this fixed order, after the superclass has resumed
        // the game.
        platformResolver.onResume();
        gameServicesResolver.onResume();
        billingResolver.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Billing gets no onPause. It only sees onResume and onDestroy.
        platformResolver.onPause();
        gameServicesResolver.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameServicesResolver.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The resolvers are torn down after super.onDestroy, so the game's own shutdown has
        // already run.
        platformResolver.onDestroy();
        gameServicesResolver.onDestroy();
        billingResolver.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        platformResolver.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Apart from the superclass, only game services sees activity results.
        gameServicesResolver.onActivityResult(requestCode, resultCode, data);
    }
}
