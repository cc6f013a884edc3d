/*
 * Holds one alchemy element: its texture index, id, name, two parent names, open flag, screen
 * position and an optional wrapped name label. present calls update every frame, so a fade-in of
 * the label alpha and a grow-from-small scale play out once setAnimScale(true) has reset them. The
 * label's font scale is chosen once in the constructor by getElementTextScale from measured glyph
 * widths. After moving posX/posY, call updatePosition so the label follows the texture.
 */
package com.jalnoza.alchemyanimals.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.enums.ElementName;

public class Element {
    private Resources res;

    public Label textName;
    /**id текстуры*/
    public int idTex;
    /**ID елемента*/
    private int id;
    /**Параметр-название елемента*/
    private ElementName name;
    /**Первый родитель*/
    private ElementName parent1;
    /**Второй родитель*/
    private ElementName parent2;
    /**Отрисовка имени*/
    public boolean drawName;
    /**Ширина елемента*/
    public int width;
    /**Высота елемента*/
    public int height;
    /**Ширина текстура для имени*/
    public final int widthText;
    /**Позиция по иксу*/
    public float posX;
    /**Позиция по игрику*/
    public float posY;
    /**Степень прозрачности*/
    private float alpha;
    /**Активность елемента (позиция на панели)*/
    public boolean active;
    /**Елемент открыт или еще нет*/
    private boolean open;
    /**Анимация масштабирования*/
    private boolean animScale;
    /**Масштаб текстуры*/
    private float scale;
    /**Строково представляемое имя*/
    private String strName;

    public Element(Resources res,
                   int idTex,
                   int id,
                   Label.LabelStyle styleName,
                   ElementName name,
                   ElementName parent1,
                   ElementName parent2,
                   boolean open) {
        widthText = 100;
        alpha = 1f;
        animScale = false;
        scale = 1f;
        drawName = true;
        active = false;
        this.res = res;
        this.idTex = idTex;
        this.id = id;
        this.name = name;
        this.parent1 = parent1;
        this.parent2 = parent2;
        this.open = open;

        // Size comes from the first region, not idTex, so hit testing and label placement assume
        // every element texture has that size.
        width = res.tElements[0].getRegionWidth();
        height = res.tElements[0].getRegionHeight();
        // Without a style no label is built and drawName is false, so present never touches
        // textName; updatePosition still uses textName, so it needs a style.
        if (styleName != null) {
            strName = Language.get(name);
            textName = new Label("", styleName);
            // posX and posY are still 0 here, so with width 100 the label starts at (0, 5) until
            // updatePosition is called.
            textName.setPosition(posX + width / 2 - widthText / 2f, posY + 5);
            textName.setAlignment(Align.top, Align.center);
            textName.setWidth(widthText + 10);
            textName.setWrap(true);
            // Text must be set before the scale call, which measures the label's current text.
            textName.setText("" + strName);
            textName.setFontScale(getElementTextScale(textName, widthText));
        } else {
            drawName = false;
        }
    }

    public void update(float delta) {
        // Alpha rises 2 per second and is clamped at 1, so a fade from 0 takes 0.5 s; at delta
        // 0.016 it gains 0.032 per frame.
        if (alpha + 2 * delta < 1) {
            alpha += 2 * delta;
        } else alpha = 1;
        if (animScale) {
            // From 0.2 at 2.1 per second the scale reaches 1 in about 0.38 s, then the animation
            // flag clears.
            if (scale + 2.1f * delta < 1) {
                scale += 2.1f * delta;
            } else {
                scale = 1;
                animScale = false;
            }
        }
    }

    public void present(SpriteBatch batch, float delta) {
        update(delta);
        if (active) {
            // The highlight is drawn first so it sits under the element, offset 14 px left and
            // down.
            batch.draw(res.tSelect, posX - 14, posY - 14);
        }
        // The origin is the centre, so the scale animation grows the texture from its middle;
        // alpha affects only the label, not this texture.
        batch.draw(res.tElements[idTex],
                posX,
                posY,
                width / 2,
                height / 2,
                width,
                height,
                scale,
                scale, 0);
        if (drawName) {
            textName.draw(batch, alpha);
        }
    }

    public void updatePosition() {
        // widthText/2 is integer division here, but with widthText 100 it matches the
        // constructor's 50f.
        textName.setPosition(posX + width / 2 - widthText / 2, posY + 5);
    }

    public TextureAtlas.AtlasRegion getAtlasRegion() {
        return res.tElements[idTex];
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**Установить название эллемента*/
    public void setName(ElementName name) {
        this.name = name;
    }

    /**Получить название эллемента*/
    public ElementName getName() {
        return name;
    }

    /**Установить строковое представление названия элемента*/
    public void setStrName(String str) {
        strName = str;
    }

    /**Получить строковое представление названия элемента*/
    public String getStrName() {
        return strName;
    }

    /**Получить название первого предка*/
    public ElementName getParentName1() {
        return parent1;
    }

    /**Получить название второго предка*/
    public ElementName getParentName2() {
        return parent2;
    }

    /**Установить ID елемента*/
    public void setId(int id) {
        this.id = id;
    }

    /**Получить ID елемента*/
    public int getId() {
        return id;
    }

    /**Установить статус открытия елемента, т.е. статус его реализации */
    public void setOpen(boolean open) {
        this.open = open;
    }

    /**Получить состояние реализации елемента*/
    public boolean isOpen() {
        return open;
    }

    public void setAnimScale(boolean state) {
        // Any call marks the element open; only true restarts the fade and scale animation.
        open = true;
        if (state) {
            animScale = true;
            alpha = 0;
            scale = 0.2f;
        }
    }

    /**Проверка на нажатие по елементу*/
    public boolean contains(int x, int y) {
        // Edges are inclusive and the unscaled size is used, so the box stays full size during the
        // scale animation.
        if (x >= posX && x <= posX + width && y >= posY && y <= posY + height) {
            return true;
        }
        return false;
    }

    /**Добавляет пробел после каждого дефиса, чтобы имя могло переноситься*/
    public String changeName(String o) {
        // For example "a-b" becomes "a- b", giving the wrapping label a break point.
        String str = "";
        for (int i = 0; i < o.length(); i++) {
            if (o.charAt(i) == '-') {
                str = str + "- " ;
            }else {
                str = str + o.charAt(i);
            }
        }

        return str;
    }

    /**
     * Estimates the single-line width as the sum of each glyph's xadvance times the current font
     * scale and returns a scale for that text. It only shrinks when the width exceeds widthText.
     * When label is textName, the last branch rewrites strName and textName.
     */
    public float getElementTextScale(Label label, float widthText) {
        float fontScale = label.getFontScaleX();
        String[] arrStr = label.getText().toString().split("\\s+");

        float widthName = 0;

        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null) {
                widthName += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance * fontScale;
            }
        }

        if (widthName > widthText) {
            // More than 2.5 times too wide: scale so the text fits about two lines, e.g. 300
            // against 100 at scale 1 gives 1 × 200/300 ≈ 0.67.
            if (widthName / widthText > 2.5f) {
                fontScale = fontScale * (widthText * 2f / widthName);
            } else if (widthName / widthText > 2f) {
                fontScale = 0.8f;
            } else if (arrStr.length > 1) {
                for (int i = 0; i < arrStr.length; i++) {
                    if (arrStr[i].length() > 15) {
                        return 15f / arrStr[i].length();
                    } else if (arrStr[i].length() > 10) {
                        return 10f / arrStr[i].length();
                    }
                }
                return 0.9f;
            } else if (label.getText().length() < 16) {
                if (label.getText().length() > 15) {
                    return 15f / label.getText().length();
                } else if (label.getText().length() > 10) {
                    return 10f / label.getText().length();
                }
            } else {
                // A single word of 16 or more chars gets spaces after its hyphens; with no hyphen,
                // 20 chars give 13/20 = 0.65.
                strName = changeName(strName);
                textName.setText("" + strName);
                if (strName.indexOf("-") == -1) {
                    return 13f / label.getText().length();
                } else {
                    fontScale = 0.8f;
                }
            }
        }
        return fontScale;
    }
}
