/*
 * Draws an integer as digit images cut from one sprite sheet, and right alignment pads with zeros
 * to a fixed digit count. The constructor splits the sheet into a grid, and each digit d is read
 * as frame d in row-major order. setNumber stores the value, digit count, position, spacing factor
 * and anchor. present uses these to choose right, left or center drawing.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class NumericTime {
    private int N_COUNT = 0;
    private int N = 0;
    private float posX, posY;
    private float delta;
    private Numeric.AnchorMode anchor;
    private int rowSize, colSize, totalFrames;

    private int frameIndex;
    private int u, v;

    private TextureRegion tempRegion;

    private TextureRegion[][] texture;

    /**
     * rowSize ends up as the column count and colSize as the row count, so each cell is width/col
     * by height/rows pixels. split returns cells indexed [row][column].
     */
    public NumericTime(Texture texture, int width, int height, int rows, int col, int total){
        rowSize = col;
        colSize = rows;
        totalFrames = total;

        this.texture = TextureRegion.split(texture, width / rowSize, height / colSize);
    }

    /**
     * NUMBER_COUNT is the minimum number of digits for right alignment only; left and center
     * drawing ignore it.
     */
    public void setNumber(int number, int NUMBER_COUNT, float x, float y, float delta, Numeric.AnchorMode anchor){
        N = number;
        N_COUNT = NUMBER_COUNT;
        posX = x;
        posY = y;
        this.delta = delta;
        this.anchor = anchor;
    }

    /**
     * anchor is set only by setNumber, which must come first, since switching on a null anchor
     * throws NullPointerException.
     */
    public void present(SpriteBatch batch, float deltaTime){
        switch (anchor){
            case LEFT:  drawTextLeft(batch, N, posX, posY, delta);
                        break;
            case RIGHT: drawTextRight(batch, N, posX, posY, delta);
                        break;
            case CENTER: drawTextCenter(batch,N,posX, posY, delta);
                        break;
            default:    drawTextLeft(batch, N, posX, posY, delta);
                        break;
        }
    }

    /**
     * Draws the lowest digit at x and moves left, then pads with zeros up to N_COUNT digits. For
     * example, 5 with N_COUNT 2 draws 5 and then 0 to its left, showing 05. Zero draws N_COUNT
     * zeros, so nothing appears if N_COUNT is 0.
     */
    private void drawTextRight(SpriteBatch batch, int numeric, float x, float y, float delta){
        if(numeric == 0){
            for(int i = 0; i < N_COUNT; i++){
                frameIndex = 0;
                // Maps a frame index to a grid cell: with 5 columns, digit 7 is row 7/5 = 1 and
                // column 7%5 = 2.
                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];
                batch.draw(tempRegion,x,y);
                x -= tempRegion.getRegionWidth()*delta;
            }
        }
        else{
            int i = 0;
            while(numeric > 0){
                frameIndex = numeric%10;
                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];
                numeric/=10;
                batch.draw(tempRegion,x,y);
                x -= tempRegion.getRegionWidth()*delta;
                i++;
            }

            for(; i < N_COUNT; i++){
                frameIndex = 0;
                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];
                batch.draw(tempRegion,x,y);
                x -= tempRegion.getRegionWidth()*delta;
            }
        }
    }
    private void drawTextLeft(SpriteBatch batch, int numeric, float x, float y, float delta){
        if(numeric == 0){
            frameIndex = numeric;
            u = frameIndex / rowSize;
            v = frameIndex % rowSize;
            tempRegion = texture[u][v];
            batch.draw(tempRegion,x,y);
        }
        else {
            // Uses the same digit reversal as Numeric: count holds the digits backwards, and m
            // restores the trailing zeros that the reversal drops, so 120 draws 1, 2, 0.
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
                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];
                count/=10;
                batch.draw(tempRegion,x,y);
                x += tempRegion.getRegionWidth()*delta;
            }
            while(m > 0){
                // The trailing zeros use cell [0][0], which is frame 0.
                tempRegion = texture[0][0];
                batch.draw(tempRegion,x,y);
                x += tempRegion.getRegionWidth()*delta;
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

        // Centers the row on x using the width of cell [0][0] for every digit, stepping left from
        // the rightmost digit as in Numeric.
        float dX = x + 0.5f*delta*length*texture[0][0].getRegionWidth() - texture[0][0].getRegionWidth()*delta;

        if(numeric == 0){
            frameIndex = numeric;
            u = frameIndex / rowSize;
            v = frameIndex % rowSize;
            tempRegion = texture[u][v];
            batch.draw(tempRegion,dX,y);
        }
        else while(numeric > 0){
            frameIndex = numeric%10;
            u = frameIndex / rowSize;
            v = frameIndex % rowSize;
            tempRegion = texture[u][v];
            numeric/=10;
            batch.draw(tempRegion,dX,y);
            dX -= tempRegion.getRegionWidth()*delta;
        }
    }
}
