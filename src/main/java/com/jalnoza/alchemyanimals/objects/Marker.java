package com.jalnoza.alchemyanimals.objects;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;

public class Marker
        extends InputAdapter
        implements IButton {
    /**Ширина зоны отклика по левой стороне*/
    private float deltaX_L;
    /**Ширина зоны отклика по правой стороне*/
    private float deltaX_R;
    /**Ширина зоны отклика поа верхней стороне*/
    private float deltaY_T;
    /**Ширина зоны отклика по нижней стороне*/
    private float deltaY_B;
    /**Высота текстуры*/
    private float height;
    /**Ширина текстуры*/
    private float width;
    /**Позиция по иксу*/
    private float posX;
    /**Позиция по игрику*/
    private float posY;
    /**Текстуры маркера в обычном и активном состоянии*/
    private TextureAtlas.AtlasRegion button_0, button_1;
    /**Интферфейс слушателя маркера*/
    private IButtonListener listener;
    /**Состояние нажатия маркера*/
    private boolean isState = false;
    /**Активность маркера*/
    private boolean isActive = false;
    /**Состояние маркера*/
    public boolean stateDown, stateUp;
    /**Анимация появления/скрытия маркера*/
    private boolean isAnim = false;
    /**Анимация открытия контейнера*/
    private boolean isOpenAnim = false;
    /**Направление движения маркера*/
    private int direction;
    /**Значение смещения по иксу*/
    private final int DELTA_X = 70;
    /**Начальная позиция маркера по иксу, нужно для анимации*/
    private float startX;
    /**Конечная позиция маркера по иксу*/
    private float endX;
    /**Был открыт ли контейнер?*/
    private boolean open;

    private ShapeRenderer shapeRenderer;

    /**
     * lastFingerId is the pointer holding the marker, -1 when free. The pointer in fingerId cannot
     * capture it by dragging in.
     */
    private int lastFingerId = -1;
    private int fingerId = -1;
    /** флаг отладочной отрисовки */
    public final boolean drawDebug = false;

    public Marker(TextureAtlas.AtlasRegion button_0,
                  TextureAtlas.AtlasRegion button_1,
                  float posX,
                  float posY,
                  float deltaX_L,
                  float deltaX_R,
                  float deltaY_T,
                  float deltaY_B,
                  boolean open,
                  IButtonListener listener) {

        this.listener = listener;
        this.button_0 = button_0;
        this.button_1 = button_1;
        this.posX = posX;
        this.posY = posY;
        startX = posX;
        this.open = open;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // Size comes from the normal texture, else the active one. With neither, the hit area is
        // only the margins.
        if (button_0 != null) {
            width = this.button_0.getRegionWidth();
            height = this.button_0.getRegionHeight();
        } else if (button_1 != null) {
            width = this.button_1.getRegionWidth();
            height = this.button_1.getRegionHeight();
        }else {
            width = 0;
            height = 0;
        }
    }

    public void setFingerId(int fingerId) {
        this.fingerId = fingerId;
    }

    /**
     * The show/hide slide moves 250 px/s toward endX. On arrival it turns back toward startX and
     * clears isActive, then stops at startX. From startX 100 with direction 1 it reaches 170 in
     * 0.28 s and is back in another 0.28 s.
     */
    public void update(float deltaTime) {
        if (isAnim) {
            if (direction * posX + 250 * deltaTime < direction * endX) {
                posX += direction * 250 * deltaTime;
            } else {
                if (endX == startX) {
                    posX = startX;
                    isAnim = false;
                } else {
                    posX = endX;
                    endX = startX;
                    direction *= -1;
                    isActive = false;
                }
            }
        }
        // The open slide moves 200 px/s and sets open on arrival. It shares direction and endX
        // with the slide above.
        if (isOpenAnim) {
            if (direction * posX + 200 * deltaTime < direction * endX) {
                posX += direction * 200 * deltaTime;
            } else {
                posX =endX;
                isOpenAnim = false;
                open = true;
            }
        }
    }

    @Override
    public void present(SpriteBatch spriteBatch, float deltaTime) {
        // The active texture shows only while not sliding; with no button_1 nothing is drawn then.
        if (isActive && !isAnim) {
            if (button_1 != null) {
                spriteBatch.draw(button_1, posX, posY);
            }
        } else if (button_0 != null) {
            spriteBatch.draw(button_0, posX, posY);
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Only a free marker can be captured; other pointers are ignored while one holds it.
        if (contains(ScreenManager.getScreenX(x),
                ScreenManager.getScreenY(y)) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;
            listener.onTouchDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // An owning pointer that leaves releases the marker through offState, so its later touchUp
        // does nothing. Returning false lets other processors see every drag.
        if (contains(ScreenManager.getScreenX(x),
                ScreenManager.getScreenY(y)) && lastFingerId == pointer) {
            listener.onTouchMoved();
        } else if (contains(ScreenManager.getScreenX(x),
                ScreenManager.getScreenY(y)) && lastFingerId == -1 && pointer != this.fingerId) {
            isState = true;
            lastFingerId = pointer;
            listener.onTouchMoved();
        } else if (!contains(ScreenManager.getScreenX(x),
                ScreenManager.getScreenY(y)) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            listener.offState();
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Counts only when the owning pointer is released inside the hit area; released elsewhere
        // it only frees the marker.
        if (contains(ScreenManager.getScreenX(x),
                ScreenManager.getScreenY(y)) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            listener.onTouchUp();
            return true;
        } else if (lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
        }
        return false;
    }

    /**
     * The hit area extends past the texture by the margins: posX 100, width 50, left 10 and right
     * 20 accept x from 90 to 170.
     */
    public boolean contains(int x, int y) {
        if (x >= posX - deltaX_L &&
                x <= posX + deltaX_R + width &&
                y >= posY - deltaY_B &&
                y <= posY + deltaY_T + height) {
            return true;
        }
        return false;
    }

    @Override
    public void setState(boolean state) {
        isState = state;
    }

    @Override
    public float getX() {
        return 0;
    }

    @Override
    public float getY() {
        return 0;
    }

    @Override
    public void translate(float x, float y) {
        //TODO добавить анимацию передвижения маркера по x и позднее по y
    }

    /**Состояние нажатия маркера*/
    public boolean getState() {
        return isState;
    }

    /**Установить состояние активности маркера
     * На данный момент nарегируем/не нарегируем*/
    public void setActive(boolean active) {
        isActive = active;
    }

    /**Получить состояние активности маркера*/
    public boolean getActive(){
        return isActive;
    }

    /**Поичяление/скрытие контейнера*/
    public void setAnim(boolean active, int direction) {
        isAnim = active;
        this.direction = direction;
        endX = startX + direction * DELTA_X;
    }

    /**Получить состояние анимации маркера*/
    public boolean getAnim() {
        return isAnim;
    }

    /**Открытие контейнера*/
    public void setAnimOpen(boolean active, int direction) {
        isOpenAnim = active;
        this.direction = direction;
        posX = startX - direction * DELTA_X;
        endX = startX;
    }

    /**Получить состояние открытие маркера*/
    public boolean getAnimOpen() {
        return isOpenAnim;
    }

    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    @Override
    public void setAnim(float x, float y) {
        //Dont use
    }

    /**Установить состояние открытости контейнера*/
    public void setOpen(boolean open) {
        this.open = open;
    }

    /**получить является ли открытым контейнер*/
    public boolean isOpen() {
        return open;
    }

    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }
}
