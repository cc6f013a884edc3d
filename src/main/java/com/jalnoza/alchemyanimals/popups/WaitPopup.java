/*
 * Shows a modal waiting plate. openPopup sets the message, saves the active input processor and
 * hands input to a private multiplexer that holds only the cross button. present, called each
 * frame, runs update and then draws. Opening and closing blend scale between 0.7 and 1 and alpha
 * between 0 and 1 over 0.2 s; while open, trailing dots cycle and Back or Q starts closing.
 * closePopup or quitPopup must follow each openPopup, since both restore the saved processor.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

import java.util.ArrayList;

public class WaitPopup implements IPopupResolver {
	private StateMode state = StateMode.CLOSED;
	
	private Resources res;
	
	/**
	 * saveIM is the processor that was active when openPopup ran; closePopup and quitPopup hand
	 * input back to it.
	 */
	private InputMultiplexer inputMultiplexer, saveIM;
	
	private GameManager gm;

	private IWaitPopupListener listenerPopup;

	private ArrayList<IButton> arrButtons;
	private IButton button;
	
	private Label labelPopup;
	private Label labelPoints;

	public WaitPopup(GameManager gm, IWaitPopupListener listener){
		this.gm = gm;
		res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();
		
		
		this.listenerPopup = listener;

		posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHint.getRegionWidth()) / 2;
		posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHint.getRegionHeight()) / 2 + ScreenManager.PADDING_Y_CONST;

		// The text x is a fixed 495 and is not derived from posX; the text y sits 85 above the
		// plate's lower edge.
		posXText = 495;
		posYText = posY + 85;
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1f));
		labelPopup = new Label("", labelStyle);
		labelPopup.setPosition(posXText, posYText);
		labelPopup.setAlignment(Align.center);
		
		labelPoints = new Label("", labelStyle);
		labelPoints.setAlignment(Align.left);
		
		arrButtons = new ArrayList<IButton>();
        // The cross button sits at posX + 343, posY + 123. Its touch-up only forwards to the
        // listener's onClose, so closing is left to the listener.
        button = new Button(res.tBtnCross[0], res.tBtnCross[1], SoundName.click_down, SoundName.click_up,
                posX + 943 - 600, posY + 123, 0, 0, 0, 0,
                new IButtonListener() {
                    public void onTouchUp() {
						if(listenerPopup != null)listenerPopup.onClose();
                    }
                });
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button.getInputAdapter());
		
	}
	
	/**
	 * Rebuilds the style from gm.getFont(0) at call time and reapplies it to both labels, so they
	 * use whatever font index 0 holds now; the arguments are not read.
	 */
	public void resetLabel(Object ... objects){
		Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1f));
		
		labelPopup.setStyle(labelStyle);
		labelPoints.setStyle(labelStyle);
	}

	private float START_SCALE, END_SCALE, START_ALPHA, END_ALPHA;
	private float time, scale, alpha;
	private float timeCount;
	private final float START_END_SCALE = 0.7f;
	private final float TIME_S = 0.2f;


	private String[] pointStr = {"",".","..","..."};
	
	private int indexPoint;
	private String textPopup;
	/**
	 * time is elapsed seconds over 0.2, clamped to 1, and drives a linear blend. After 0.1 s of
	 * opening, time is 0.5, scale is 0.7 + 0.3 × 0.5 = 0.85 and alpha is 0.5. The state only
	 * advances once time exceeds 1.
	 */
	public void animation(float deltaTime) {
		
		timeCount += deltaTime;
		
		time =timeCount/TIME_S;
		if(time>1f){
			time = 1;
			 if (state==StateMode.ANIM_OPEN)	state = StateMode.OPENED;
			 else if (state==StateMode.ANIM_CLOSE)	state = StateMode.CLOSED;
		}
		
		scale = START_SCALE + (END_SCALE - START_SCALE) * time;
		alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
	}

    private int posX, posY;
	private int posXText, posYText;
	public void openPopup(Object ... arguments) {
		// Only the first argument is read, and it must be a String; with no arguments the previous
		// text stays.
		if(arguments.length > 0) {
			textPopup = (String) arguments[0];
			
			labelPopup.setText(textPopup);
			// The font scale is set before measuring because getTextWidth multiplies by
			// getFontScaleX. The dots then start half the text width right of posXText, e.g. 495 +
			// 100 for a 200-wide message.
			labelPopup.setFontScale(gm.getTextScale(labelPopup, 250f));
			labelPoints.setText(" "+pointStr[0]);
			labelPoints.setPosition(posXText + (getTextWidth(labelPopup) / 2), posYText);
		}
		state = StateMode.ANIM_OPEN;
		timeCount = 0;
		
		START_SCALE = START_END_SCALE; END_SCALE = 1f; START_ALPHA = 0f; END_ALPHA = 1f;
		timeSave = 0;
		indexPoint=0;
		
		// The current processor is cast here, so it must be an InputMultiplexer.
		saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void closePopup() {
		if (state ==StateMode.CLOSED) return;
		state =StateMode.ANIM_CLOSE;
		timeCount = 0;
		
		START_SCALE = 1f; END_SCALE = START_END_SCALE; START_ALPHA = 1f; END_ALPHA = 0f;
		// Input returns at the start of the close animation, not at its end.
		Gdx.input.setInputProcessor(saveIM);
	}
	/**
	 * Skips the close animation and restores input from any state, including CLOSED.
	 */
	public void quitPopup(){
		state =StateMode.CLOSED;
		Gdx.input.setInputProcessor(saveIM);
	}

	float timeSave;
	public void update( float deltaTime) {
		if (state ==StateMode.ANIM_OPEN || state ==StateMode.ANIM_CLOSE) {
			animation(deltaTime);
		}
		else if (state ==StateMode.OPENED) {
			// cycle the trailing dots
			timeSave += deltaTime;
			// Every 0.7 s the index steps through 0 to 3 and wraps, giving no dots, then one, two
			// and three; any overshoot past 0.7 is dropped.
			if (timeSave >= 0.7f) {
				timeSave = 0f;
				indexPoint = (indexPoint+1)%pointStr.length;
			}
			labelPoints.setText(" "+pointStr[indexPoint]);

			// Held keys are polled here. closePopup moves the state to ANIM_CLOSE, so this branch
			// stops running and the close fires once.
			if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
				closePopup();
			}
		}

	}
	
	public void present(SpriteBatch batch, float deltaTime) {
		if (state ==StateMode.CLOSED) return;
		update(deltaTime);
		
		batch.begin();

		ScreenManager.beginMaxBg(gm.getCamera(), batch);
		// The alpha fades only the blackout and the plate; it is restored before the labels and
		// button, which draw at full opacity.
		Color saveColor = gm.setBatchAlpha(batch, alpha);
		gm.drawBlackout(batch);
		batch.draw(res.tPlateHint, posX, posY, res.tPlateHint.getRegionWidth() / 2, res.tPlateHint.getRegionHeight() / 2, res.tPlateHint.getRegionWidth(), res.tPlateHint.getRegionHeight(), scale, scale, 0f);
		gm.restoreBatchAlpha(batch, saveColor);
		
		// This exact comparison holds only once the opening time has clamped to 1. On the first
		// closing frame, update has already lowered scale, so text and button vanish at once.
		if(scale==1f){
			labelPopup.draw(batch, 1f);
			labelPoints.draw(batch, 1f);
			
			for(int i=0; i<arrButtons.size(); i++){
				arrButtons.get(i).present(batch, deltaTime);
			}
		}
		ScreenManager.endMaxBg(gm.getCamera(), batch);

		batch.end();
	}
	
	public boolean getState(){
        return state != StateMode.CLOSED;
    }

    public void changeScene(){}

	public interface IWaitPopupListener {
		void onClose();
	}
	
	/**
	 * Sums xadvance times the horizontal font scale for each character that has a glyph. Missing
	 * glyphs add 0 and kerning is ignored; for example, ten 20-unit glyphs at scale 0.5 give 100.
	 */
	public float getTextWidth(Label label){
		float width = 0;
		float scale = label.getFontScaleX();
		
		for(int i = 0; i < label.getText().length(); i++){
			if(label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null){
				width += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance * scale;
			}
		}
		
		return width;
	}
}
