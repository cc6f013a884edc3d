/*
 * List entry that draws one of two atlas images centred on a point and hit-tests touches against a
 * fixed-size rectangle around the same point. setActive switches between the normal and the
 * highlighted image. Selection is not tracked, since isSelect reports false and select does
 * nothing.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.jalnoza.alchemyanimals.interfaces.IListObject;

public class ListImageObject implements IListObject {
    public AtlasRegion image, imageSelect;
    private float posX, posY;
    private Rectangle bounds;
    private boolean active = false;
    /**
     * Debug outlines of the bounds; only when true does an instance create a ShapeRenderer.
     */
    private boolean drawDebug = false;
    private ShapeRenderer shapeRenderer;

    public ListImageObject(AtlasRegion i, AtlasRegion select, float x, float y, float w, float h) {
        image = i;
        imageSelect = select;
        posX = x;
        posY = y;

        // Bounds are centred on x, y; for example x = 100, y = 50, w = 40, h = 20 gives a box from
        // (80, 40) to (120, 60).
        bounds = new Rectangle(x - w / 2, y - h / 2, w, h);
        if (drawDebug) shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void present(SpriteBatch sb, float delta) {
        // Both images are placed using the normal image's region width and original height, each
        // halved with integer division, so 101 becomes 50.
        if (!active)
            sb.draw(image, posX - image.getRegionWidth() / 2, posY - image.originalHeight / 2);
        else
            sb.draw(imageSelect, posX - image.getRegionWidth() / 2, posY - image.originalHeight / 2);

        if (drawDebug) {
            sb.end();
            shapeRenderer.setProjectionMatrix(sb.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0, 0.7f, 0, 1);
            shapeRenderer.box(bounds.x, bounds.y, 0, bounds.width, bounds.height, 0);
            shapeRenderer.end();
            sb.begin();
        }
    }

    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;

        // Only the corner moves; the bounds keep the size given to the constructor.
        bounds.setX(posX - bounds.width / 2);
        bounds.setY(posY - bounds.height / 2);
    }

    @Override
    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    public void select(boolean select) {
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }
}
