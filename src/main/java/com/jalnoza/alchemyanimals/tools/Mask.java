/*
 * Plays a one-shot shader transition: a mask texture sits on texture unit 1, and shaderMask reads
 * it through u_mask while tex is drawn. start resets time to -1. Each present call then advances
 * time by SPEED*dt and passes it to the shader until it would reach 1. bindTexture and
 * restoreCompleted put a new mask back on unit 1.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Resources;

public class Mask {
    private Resources res;
    private int width;
    private int height;

    private float time;

    private boolean start = false;
    private Texture mask;
    private Texture tex;

    private float SPEED;

    public Mask(GameManager game, Texture mask, Texture tex, float SPEED){
        this.res = game.getResources();
        this.mask = mask;
        this.tex = tex;
        this.SPEED = SPEED;
        this.width = tex.getWidth();
        this.height = tex.getHeight();

        res.shaderMask.begin();
        res.shaderMask.setUniformi("u_mask", 1);
        res.shaderMask.end();

        // After the mask is bound to unit 1, unit 0 is made active again, so later binds by the
        // batch land on unit 0.
        mask.bind(1);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        time = -1f;
    }

    /**
     * width and height stay those of the constructor's tex, so t is drawn at that size.
     */
    public void bindTexture(Texture m, Texture t){
        tex = t;
        mask = m;

        mask.bind(1);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
    }

    public void start(){
        start = true;
        time = -1f;
    }

    public void present(SpriteBatch batch, float dt, float posX, float posY){
        if(!start) return;
        // The first flush sends sprites queued under the previous shader; the second flush draws
        // tex before the default shader returns.
        batch.flush();
        batch.setShader(res.shaderMask);
        res.shaderMask.setUniformi("u_mask", 1);

        // With SPEED 2 and dt 0.25, time goes -1, -0.5, 0, 0.5. The next step would reach 1, so
        // start is cleared and that last frame draws without a new time value.
        if(time + SPEED*dt < 1f){
            time = time + SPEED*dt;
            res.shaderMask.setUniformf("time", time);
        }
        else{
            start = false;
        }

        batch.draw(tex, posX, posY, width, height);

        batch.flush();
        batch.setShader(null);
    }

    public void dispose(){

    }
    public void restoreCompleted(Texture m){
        if(m != null){
            mask = m;

            mask.bind(1);
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        }
    }
}
