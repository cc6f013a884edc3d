/*
 * Wraps a scene2d TextField in its own Stage so a one-line text entry can be drawn inside a
 * SpriteBatch scene and take input through a shared InputMultiplexer. The field is placed relative
 * to a centre point. A separately blinking cursor texture is drawn at a pixel offset summed from
 * glyph advances. Keystrokes of six reserved characters are rolled back, and each accepted change
 * is reported to ITextListener. The stage receives input only after activate, and present needs
 * the batch already begun.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.managers.ScreenManager;

public class InputText {
    private String TEXT;
    private int width, height, stateField, cursorPosition, saveCursorPosition;
    private float xField, yField, timerCursor;
    private boolean drawCursor;
    private InputMultiplexer inputMultiplexer;

    private Stage stage;
    private TextField textField;
    private GameManager gm;
    private AtlasRegion texCursor;

    private ShapeRenderer shapeRenderer;
    public final boolean drawDebug = false;

    public interface ITextListener {
        void setText(String text);
    }

    public InputText(float x, float y, int width, int height, GameManager m,
                     AtlasRegion cursor, String text, int maxChar,
                     InputMultiplexer mul, ITextListener listener) {
        stateField = 0;
        timerCursor = 0;
        drawCursor = false;
        cursorPosition = saveCursorPosition = 0;

        gm = m;
        inputMultiplexer = mul;
        texCursor = cursor;
        TEXT = text;
        xField = x;
        yField = y;
        this.width = width;
        this.height = height;

        stage = new Stage(new StretchViewport(ScreenManager.WIN_WIDTH_CONST, ScreenManager.WIN_HEIGHT_CONST));

        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = gm.getFont(1);
        textFieldStyle.fontColor = new Color(0.004f, 0.0275f, 0.619f, 1);
        textField = new TextField(TEXT, textFieldStyle);
        textField.setOriginX(0);
        textField.setCursorPosition(textField.getText().length());
        textField.setMaxLength(maxChar);

        // поле по центру, со сдвигом 30 вправо
        textField.setBounds(xField - width / 2 + 30, yField - height / 2, width * 0.85f, height);

        // The cursor's pixel offset is the sum of xadvance of each glyph before the cursor index.
        // saveCursorPosition keeps that index for rolling back a rejected key.
        cursorPosition = 0;
        saveCursorPosition = textField.getCursorPosition();
        for (int i = 0; i < textField.getCursorPosition(); i++)
            cursorPosition += textField.getStyle().font.getData().getGlyph(textField.getText().charAt(i)).xadvance;

        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // A rejected key restores the text and cursor index recorded before it, so these
                // characters are removed right after being typed.
                if (key == '/' || key == '\\' || key == '"' || key == '\'' || key == ';' || key == '#') {
                    textField.setText(TEXT);
                    textField.setCursorPosition(saveCursorPosition);
                }

                TEXT = textField.getText();
                // An emptied field reports the constructor's initial text instead of an empty
                // string.
                if (listener != null) listener.setText(TEXT.length() == 0 ? text : TEXT);
            }
        });

        stage.addActor(textField);
    }

    public void update(float delta) {
        timerCursor += delta;
        // The cursor flips every 0.55 s, so one full blink lasts 1.1 s.
        if (timerCursor >= 0.55f) {
            timerCursor = 0;
            drawCursor = !drawCursor;
        }

        cursorPosition = 0;
        saveCursorPosition = textField.getCursorPosition();
        for (int i = 0; i < textField.getCursorPosition(); i++)
            cursorPosition += textField.getStyle().font.getData().getGlyph(textField.getText().charAt(i)).xadvance;
    }

    public void present(SpriteBatch sb, float delta) {
        update(delta);

        // The stage draws with its own batch and viewport, so the caller's batch is ended around
        // it and begun again afterwards.
        sb.end();
        stage.draw();
        sb.begin();

        // Uses the same left edge as the field bounds: with x = 400 and width = 200 it is 400 -
        // 100 + 30 = 330 plus the glyph offset. width / 2 is integer division.
        if (drawCursor)
            sb.draw(texCursor, xField - width / 2 + 30 + cursorPosition, yField - height / 2 + 18);
    }

    public void setPosition(float x, float y) {
        xField = x;
        yField = y;

        // Only the position changes; width, height and the 0.85 width factor stay as set in the
        // constructor.
        textField.setBounds(xField - width / 2 + 30, yField - height / 2, width * 0.85f, height);
    }

    public void activate() {
        // Input reaches the text field only while its stage is in the multiplexer; deactivate
        // removes it again.
        inputMultiplexer.addProcessor(stage);
    }

    public void deactivate() {
        inputMultiplexer.removeProcessor(stage);
    }
}
