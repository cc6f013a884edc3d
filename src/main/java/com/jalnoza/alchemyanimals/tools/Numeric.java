/*
 * Draws a non-negative integer as a row of digit images, where texture[d] holds the image of digit
 * d. setNumber stores the value, position, spacing factor and anchor. present then dispatches on
 * the anchor to right-, left- or center-aligned drawing. Each digit advances the pen by its region
 * width times delta.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Numeric {
    private int N = 0;
    private float posX, posY;
    private float delta;
    private AnchorMode anchor;
    private int frameIndex;

    private TextureAtlas.AtlasRegion[] texture;

    public Numeric(TextureAtlas.AtlasRegion[] t){
        texture = t;
    }

    public void setNumber(int number, float x, float y, float delta, AnchorMode anchor){
        N = number;
        posX = x;
        posY = y;
        this.delta = delta;
        this.anchor = anchor;
    }

    public void setNumber(int number){
        N = number;
    }

    /**
     * anchor is set only by the five-argument setNumber, and switching on a null anchor throws
     * NullPointerException, so call that method first.
     */
    public void present(SpriteBatch batch){
        switch (anchor){
            case LEFT:  drawTextLeft(batch,N,posX, posY, delta);
                break;
            case RIGHT: drawTextRight(batch,N,posX, posY, delta);
                break;
            case CENTER: drawTextCenter(batch,N,posX, posY, delta);
                break;
            default:    drawTextLeft(batch,N,posX, posY, delta);
                break;
        }
    }

    /**
     * Draws the lowest digit at x and steps left, so x is where the last digit begins. Negative
     * numbers draw nothing.
     */
    private void drawTextRight(SpriteBatch batch, int numeric, float x, float y, float delta){
        if(numeric == 0){
            frameIndex = numeric;
            batch.draw(texture[numeric],x,y);
        }
        else while(numeric > 0){
            frameIndex = numeric%10;
            numeric/=10;
            batch.draw(texture[frameIndex],x,y);
            x -= texture[frameIndex].getRegionWidth()*delta;
        }
    }
    private void drawTextLeft(SpriteBatch batch, int numeric, float x, float y, float delta){
        if(numeric == 0){
            frameIndex = numeric;
            batch.draw(texture[numeric],x,y);
        }
        else {
            // count holds the digits reversed so they can be popped highest first. Trailing zeros
            // of the number become leading zeros of count and vanish. m counts zeros, loses one
            // for each zero drawn, and the rest are drawn at the end. For 120, count is 21 and m
            // is 1, so the output is 1, 2, then a final 0.
            long count = 0;
            int m = 0;

            while(numeric > 0)
            {
                frameIndex = numeric%10;
                if(frameIndex == 0)m++;
                count = count*10 + frameIndex;
                numeric/=10;
            }

            while(count > 0)
            {
                frameIndex = (int)(count%10);
                if(frameIndex == 0)m--;
                count/=10;
                batch.draw(texture[frameIndex],x,y);
                x += texture[frameIndex].getRegionWidth()*delta;
            }
            while(m > 0){
                frameIndex = 0;
                batch.draw(texture[0],x,y);
                x += texture[0].getRegionWidth()*delta;
                m--;
            }

        }

    }
    private void drawTextCenter(SpriteBatch batch, int numeric, float x, float y, float delta){
        int length = 0;
        if(numeric == 0){
            length = 1;
        }
        else {
            int rest = numeric;
            while(rest > 0){
                rest /= 10;
                length++;
            }
        }

        // Places the rightmost digit so the row is centered on x, assuming every digit is as wide
        // as texture[0]. With length 3, width 10 and delta 1, digits land at x+5, x-5 and x-15,
        // spanning x-15 to x+15.
        float dX = x + 0.5f*delta*length*texture[0].getRegionWidth() - texture[0].getRegionWidth()*delta;

        if(numeric == 0){
            frameIndex = numeric;
            batch.draw(texture[numeric],dX,y);
        }
        else while(numeric > 0){
            frameIndex = numeric%10;
            numeric/=10;
            batch.draw(texture[frameIndex],dX,y);
            dX -= texture[frameIndex].getRegionWidth()*delta;
        }
    }

    public enum AnchorMode {
        LEFT, RIGHT, CENTER
    }
}
