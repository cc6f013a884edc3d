/*
 * Base class for the game's screens. The constructor caches the GameManager's resources and data
 * in protected fields, so subclasses use them directly. Subclasses supply their lifecycle hooks,
 * sprite batch and input multiplexer.
 */
package com.jalnoza.alchemyanimals;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Scene {
    protected GameManager gm;
    protected Resources res;
    protected Data data;

    public Scene(GameManager gm) {
        this.gm = gm;
        this.res = gm.getResources();
        this.data = gm.getData();
    }

    public abstract void create();

    public abstract void update(float delta);

    public abstract void present(float delta);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract SpriteBatch getBatch();

    public abstract InputMultiplexer getMultiplexer();
}
