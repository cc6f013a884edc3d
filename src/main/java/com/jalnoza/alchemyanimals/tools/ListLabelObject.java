/*
 * One entry of a selectable list: it keeps a label, a centered hit rectangle and background
 * regions, and draws them around a center point. present draws the select region when selected, or
 * else one of two item regions chosen by id parity, and then draws the label on top. setPosition
 * moves the rectangle and the label together, and contains hit-tests against the rectangle.
 * setActive and select each switch the label between its two styles.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemyanimals.interfaces.IListObject;

public class ListLabelObject implements IListObject{
    private boolean active = false;
    private boolean select = false;
    private boolean drawDebug = false;

    private Label label;
    private Label.LabelStyle style0;
    private Label.LabelStyle style1;

    private float posX;
    private float posY;

    private int id;

    private Rectangle bounds;
    private ShapeRenderer shapeRenderer;

    public TextureAtlas.AtlasRegion[] tItem;
    public TextureAtlas.AtlasRegion tSelect;

    /**
     * x and y are the center, and bounds is built around them, so a width of 100 at x 50 spans 0
     * to 100. The label itself is not moved here.
     */
    public ListLabelObject(Label label, int id, Label.LabelStyle style0, Label.LabelStyle style1, TextureAtlas.AtlasRegion[] tItem, TextureAtlas.AtlasRegion tSelect, float x, float y, float width, float height){
        this.label = label;
        this.id = id;
        this.style0 = style0;
        this.style1 = style1;
        this.tItem = tItem;
        this.tSelect = tSelect;
        posX = x;
        posY = y;
        bounds = new Rectangle(x - width/2, y - height/2, width, height);

        // The debug branch in present uses shapeRenderer, which exists only if this same flag was
        // true at construction.
        if(drawDebug){
            shapeRenderer = new ShapeRenderer();
        }
    }
    @Override
    public void present(SpriteBatch batch, float dt) {
        if(tSelect != null && select){
            batch.draw(tSelect, posX - tSelect.getRegionWidth()/2, posY - tSelect.getRegionHeight()/2);
         }

        if(tItem != null && !select){
            // id%2 alternates rows between tItem[0] and tItem[1], so id 3 uses tItem[1]; the array
            // needs at least two regions.
            batch.draw(tItem[id%2], posX -tItem[id%2].getRegionWidth()/2, posY - tItem[id%2].getRegionHeight()/2);
        }
        label.draw(batch, 1f);
        if(drawDebug){
            // ShapeRenderer cannot draw while the batch is open, so the batch is ended and then
            // restarted around it.
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0,0.7f,0,1);
            shapeRenderer.box(bounds.x, bounds.y, 0, bounds.width, bounds.height, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;

        // Only the corner moves; the width and height from the constructor are kept, so the
        // rectangle stays centered on the new point.
        bounds.setX(posX - bounds.width/2);
        bounds.setY(posY - bounds.height/2);

        label.setPosition(x, y);
    }
    @Override
    public boolean contains(float x, float y){
        if(bounds.contains(x,y)){
            return true;
        }
        return false;
    }
    @Override
    public void setActive(boolean active) {
        this.active = active;
        if(active) {
            label.setStyle(style1);
        }
        else label.setStyle(style0);
    }
    @Override
    public void select(boolean select) {
        this.select = select;
        if(select){
            label.setStyle(style1);
        }
        else label.setStyle(style0);
    }

    @Override
    public boolean isSelect(){
        return select;
    }
}
