/*
 * Label that draws rotated by a fixed angle in degrees about the point last passed to
 * setPosition(x, y). It turns the batch's projection matrix around that point, draws, then turns
 * it back.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelAngle extends Label {
    private float angle, posX, posY;
    private Vector2 tmpVector1 = new Vector2();
    private Matrix4 projection;

    public LabelAngle(CharSequence text, Label.LabelStyle labelStyle, float angle) {
        super(text, labelStyle);
        this.angle = angle;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        posX = x;
        posY = y;
    }

    public void draw(SpriteBatch batch) {
        // The matrix is changed in place and SpriteBatch applies it on begin, so the batch is
        // ended first. draw therefore expects a batch that is already begun.
        batch.end();

        tmpVector1.set(posX, posY);
        projection = batch.getProjectionMatrix();
        projection.translate(tmpVector1.x, tmpVector1.y, 0f);
        projection.rotate(0, 0, 1, angle);
        projection.translate(-tmpVector1.x, -tmpVector1.y, 0f);
        batch.begin();

        super.draw(batch, 1);

        batch.end();

        projection.translate(tmpVector1.x, tmpVector1.y, 0f);
        projection.rotate(0, 0, 1, -angle);
        projection.translate(-tmpVector1.x, -tmpVector1.y, 0f);

        batch.begin();
    }
}
