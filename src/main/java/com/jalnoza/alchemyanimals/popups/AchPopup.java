/*
 * Shows an achievement popup over a blurred scene: rotating ray fans, a pulsing ribbon with two
 * captions, the badge and drifting particles. openPopup resets the animation, scatters 100
 * particles and swaps in an empty input multiplexer; present draws everything and then calls
 * update, which runs the grow and shrink animations, ducks the game music and decides when to
 * close. closePopup starts the shrink and gives input back, and animationScaleDown finishes the
 * close, disposing both blur buffers and calling the listener.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.MusicName;
import com.jalnoza.alchemyanimals.sounds.SoundName;
import com.jalnoza.alchemyanimals.tools.LabelAngle;
import com.jalnoza.alchemyanimals.tools.Matic;

import java.util.Random;

public class AchPopup implements IPopupResolver{
	private boolean isPopup = false;
	private GameManager gm;
	private Resources res;
	
	/**
	 * scale drives the ribbon, captions and badge, scaleR the ten front rays and scaleR2 the
	 * thirty back rays; each restarts at 0.3 on open.
	 */
	private float scale  = 0.3f;
	private float scaleR = 0.3f;
	private float scaleR2 = 0.3f;
	private boolean stateScaleUp   = false;
	private boolean stateScaleDown = false;
	
	private float timeCount = 0;
	/**
	 * inputMultiplexer holds no processors, so while installed input events reach nothing and
	 * update polls Gdx.input instead; saveIM is the processor put back on close.
	 */
	private InputMultiplexer inputMultiplexer, saveIM;
	public Texture texture;                       // текстурка размытой сцены
	
	private int []idP;
	private Matic.MPoint []posP;
	/**
	 * Each entry is -1, 0 or 1, so a particle drifts 10 units per second along an axis,
	 * diagonally, or stays still.
	 */
	private int []deltaX, deltaY;
	private final int N = 100; // кол-во частиц
	
	private float angle1 = 0, angle2 = 0;
	private float offsetP, speedP;
	private float pulse, speedS;
	
	private LabelAngle textRibbon1, textRibbon2;
	private float scaleL1, scaleL2;
	
	private int index;
	
	public AchPopup(GameManager gm, IAchPopupListener l){
		this.gm = gm;
		this.res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();
		
		listenerPopup = l;
		
		idP  = new int[N];
		posP = new Matic.MPoint[N];
		deltaX = new int[N];
		deltaY = new int[N];
		
		width = ScreenManager.WIN_WIDTH_CONST;
		height = ScreenManager.WIN_HEIGHT_CONST;
		
		projectionMatrix = new Matrix4();
		// Ortho spans y from -height to 0 and the scale flips y first, so y = 0 lands at the top
		// and y = height at the bottom of this batch's view.
		projectionMatrix.setToOrtho2D(0, -height, width, height).scale(1, -1, 1);
		
		sb = new SpriteBatch();
		sb.setProjectionMatrix(projectionMatrix);
		
		gm.getFont(0).setUseIntegerPositions(false);
		Label.LabelStyle label1Style = new Label.LabelStyle(gm.getFont(0), new Color(1, 1, 1, 1));
		
		textRibbon1 = new LabelAngle("", label1Style, 10);
		textRibbon1.setPosition(362, 265);
		textRibbon1.setAlignment(Align.center);
		textRibbon1.setText(Language.get(Str.NEW_LEVEL_1));
		textRibbon1.setFontScale(gm.getTextScale(textRibbon1, 290));
		// scaleL1 and scaleL2 are base font scales; present multiplies them by scale + pulse each
		// frame, replacing the font scales set just above.
		scaleL1 = gm.getTextScale(textRibbon1, 290);

		textRibbon2 = new LabelAngle("", label1Style, 10);
		textRibbon2.setPosition(362, 270);
		textRibbon2.setAlignment(Align.center);
		textRibbon2.setText(Language.get(Str.NEW_LEVEL_2));
		textRibbon2.setFontScale(gm.getTextScale(textRibbon2, 250));
		scaleL2 = gm.getTextScale(textRibbon2, 290);
				
		gm.getFont(0).setUseIntegerPositions(true);
	}
	
	/**
	 * Only scale ends the grow phase: from 0.3 it takes 0.7 s at 1 per second, while scaleR
	 * reaches 1 after 0.35 s and scaleR2 reaches 0.9 after about 0.4 s.
	 */
	public void animationScaleUp(float dt){
		if (scale + 1f * dt <= 1f)
			scale += 1f * dt;
		else{
			scale = 1f;
			stateScaleUp = false;
		}
		
		if (scaleR + 2f * dt <= 1f)
			scaleR += 2f * dt;
		else
			scaleR = 1;
		
		if (scaleR2 + 1.5f * dt <= 0.9f)
			scaleR2 += 1.5f * dt;
		else
			scaleR2 = 0.9f;
	}
	
	/**
	 * Shrinking from 1 to 0.3 at 3 per second takes about 0.23 s; only then is the popup hidden
	 * and the listener told.
	 */
	public void animationScaleDown(float dt){
		if (scale - 3f * dt >= 0.3f)
			scale -= 3f * dt;
		else{
			scale = 0.3f;
			stateScaleDown = false;
			isPopup = false;
			
			if (blurTarget != null)
				blurTarget.dispose();
			if (blurTarget2 != null)
				blurTarget2.dispose();
			
			volume = 1f;
		
			gm.getFont(0).setUseIntegerPositions(true);
		
			if (listenerPopup!=null)
				listenerPopup.onClose();
		}
	}
	
	@Override
	public void openPopup(Object ...params){
		if ( params.length > 0)
			index =(Integer)params[0];
		isPopup = true;
		scale = 0.3f;
		scaleR = 0.3f;
		scaleR2 = 0.3f;
		
		stateScaleUp = true;
		stateScaleDown = false;
		
		timeCount = 0f;
		volume = 1f;
		
		gm.getFont(0).setUseIntegerPositions(false);
		
		SoundManager.play(SoundName.achieve);
		
		Random random = new Random();
		for (int p = 0; p < N; p++){
			idP[p] = random.nextInt(3);
			posP[p] = new Matic.MPoint(random.nextInt(ScreenManager.WIN_WIDTH_CONST), random.nextInt(ScreenManager.WIN_HEIGHT_MAX));
			deltaX[p] = random.nextInt(3) - 1;
			deltaY[p] = random.nextInt(3) - 1;
		}
		
		offsetP = 0;
		speedP = 1.0f;
		
		pulse = 0;
		speedS  = 1.0f;
		
		// The current processor must be an InputMultiplexer, or this cast throws
		// ClassCastException.
		saveIM = (InputMultiplexer)Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	@Override
	public void closePopup(){
		// Requests made while growing or shrinking are ignored, so the popup cannot close during
		// its 0.7 s opening.
		if (!stateScaleDown && !stateScaleUp) {
			isPopup = true;
			scale = 1f;
			stateScaleUp = false;
			stateScaleDown = true;
			
			Gdx.input.setInputProcessor(saveIM);
		}
	}
	
	@Override
	public void quitPopup(){
		Gdx.input.setInputProcessor(saveIM);
	}
	
	public void update(float dt){
		if (isPopup){
			// timeCount stops just below 11 s, and from then on each frame asks for a close, which
			// the guard accepts once no animation is running.
			if (timeCount + dt < 11f)
				timeCount += dt;
			else if (!stateScaleUp && !stateScaleDown)
				closePopup();
			
			if (Gdx.input.isKeyPressed(Input.Keys.BACK)||Gdx.input.isKeyPressed(Input.Keys.Q))
				closePopup();
			
			// Touch closes only after 4 s, so a tap that triggered the popup does not dismiss it
			// at once.
			if (timeCount > 4 && Gdx.input.isTouched())
				if (!stateScaleUp && !stateScaleDown)
					closePopup();
		}
		
		if (stateScaleUp) 
			animationScaleUp(dt);
		if (stateScaleDown) 
			animationScaleDown(dt);
		
		// The volume is applied before this frame's step: it eases toward 0.3 at 3 per second
		// while the popup shows and back to 1 during the shrink.
		if (SoundManager.isPlaying(MusicName.track_game))
			SoundManager.setVolume(MusicName.track_game, volume);
		if (!stateScaleDown){
			if (volume - 3f * dt > 0.3f)
				volume -= 3f * dt;
			else 
				volume = 0.3f;
		}
		else
		{
			if (volume + 3f * dt < 1.0f)
				volume += 3f * dt;
			else 
				volume = 1f;
		}
		
		for (int p = 0; p < N; p++){
			posP[p].x += deltaX[p] * 10 * dt;
			posP[p].y += deltaY[p] * 10 * dt;
		}
		
		angle1 = (angle1 + 3 * dt) % 360;  // вращение первого луча
		angle2 = (angle2 + 1 * dt) % 360;  // вращение 2ого луча
		
		// offsetP swings between about -5 and 5 degrees: with speedP = 1, offsetP = 4.99 and dt =
		// 0.016 the sum 5.006 is not below 5, so the direction flips.
		if (speedP * offsetP + 1f * dt < 5f)
			offsetP += speedP * 1f * dt;
		else
			speedP *= -1;
		
		// pulse swings between about -0.04 and 0.04 at 0.01 per second, 8 s per half swing after
		// the first 4 s rise, and is added to the ribbon and caption scale.
		if (speedS * pulse + 0.01f * dt < 0.04f)
			pulse += speedS * 0.01f * dt;
		else
			speedS *= -1;
	}
	
	private float volume;
	private int width, height;
	private Matrix4 projectionMatrix;
	public  SpriteBatch sb;
		
	@Override
	public void present(SpriteBatch batch, float delta) {
		if (!isPopup) return;
			
		int i;
		if (texture != null)
			batch.draw(texture, 0, 0, 0, 0,
					width, height, 1f, 1f, 0f,
					0, 0, texture.getWidth(), texture.getHeight(), false, false);

		ScreenManager.beginMaxBg(gm.getCamera(), batch);
		// Thirty rays 12 degrees apart make a full circle, each turning about its bottom center at
		// (491, 381).
		for (i = 0; i < 30; i++)
			batch.draw(res.tRay[1], 491, 381, res.tRay[1].getRegionWidth() / 2, 0, res.tRay[1].getRegionWidth(), res.tRay[1].getRegionHeight(), scaleR2, scaleR2, -(12 * i + angle2));

		// Ten rays 36 degrees apart, each turning about the middle of its right edge.
		for (i = 0; i < 10; i++)  // 10 лучей
		{
			batch.draw(res.tRay[0],
					-140, 285, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight() / 2,
					res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(), scaleR, scaleR, 36 * i + angle1);
		}
		
		batch.draw(res.tRibbon, 281, 123, res.tRibbon.getRegionWidth()/2, res.tRibbon.getRegionHeight()/2, res.tRibbon.getRegionWidth(), res.tRibbon.getRegionHeight(), scale + pulse, scale + pulse, 0f);
		// Captions move with the ribbon's scale: at scale + pulse = 1 the first sits at (505, 515)
		// and the second at (555, 90), both plus PADDING_Y_CONST.
		textRibbon1.setPosition(525 - (scale + pulse) * 20, 305 + (scale + pulse) * 210 + ScreenManager.PADDING_Y_CONST);
		textRibbon2.setPosition(540 + (scale + pulse) * 15, 305 - (scale + pulse) * 215 + ScreenManager.PADDING_Y_CONST);
		textRibbon1.setFontScale((scale + pulse) * scaleL1);
		textRibbon2.setFontScale((scale + pulse) * scaleL2);
		textRibbon1.draw(batch);
		textRibbon2.draw(batch);
	
		batch.draw(res.tAch[0], (ScreenManager.WIN_WIDTH_CONST - res.tAch[0].getRegionWidth())/2 - 15, (ScreenManager.WIN_HEIGHT_CONST - res.tAch[0].getRegionHeight())/2 + ScreenManager.PADDING_Y_CONST,
				res.tAch[0].getRegionWidth()/2, res.tAch[0].getRegionHeight()/2,
				res.tAch[0].getRegionWidth(), res.tAch[0].getRegionHeight(),
				scale, scale, 0 + offsetP);
		
		batch.draw(res.tAch[index], (ScreenManager.WIN_WIDTH_CONST - res.tAch[index].getRegionWidth())/2, (ScreenManager.WIN_HEIGHT_CONST - res.tAch[index].getRegionHeight())/2 + ScreenManager.PADDING_Y_CONST,
				res.tAch[index].getRegionWidth()/2, res.tAch[index].getRegionHeight()/2,
				res.tAch[index].getRegionWidth(), res.tAch[index].getRegionHeight(),
				scale, scale, 0f);
		
		// At scale 1 the achievement text is drawn from (421, 153 + PADDING_Y_CONST); index 1 uses
		// tAchText[0].
		batch.draw(res.tAchText[index-1], 401 + 20 * scale, 223 - 70 * scale + ScreenManager.PADDING_Y_CONST,
				res.tAchText[index-1].getRegionWidth()/2, res.tAchText[index-1].getRegionHeight()/2,
				res.tAchText[index-1].getRegionWidth(), res.tAchText[index-1].getRegionHeight(),
				scale, scale, 0f);

		
		// Particles are drawn last, so they sit over the badge and text.
		for (i = 0; i < N; i++)
			batch.draw(res.tParticles[idP[i]], posP[i].x, posP[i].y);
		
		ScreenManager.endMaxBg(gm.getCamera(), batch);

		// Updates run only from present, so the popup animates only while it is
		// being presented.
		update(delta);
	}
	
	public FrameBuffer blurTarget, blurTarget2;  // размытие
	public final static  float MAX_BLUR = 1f;    // количество блюра
	public final static int FBO_SIZE = 1024;     //1024*1024 размер размытой сцены
	
	/**
	 * Takes the second blur buffer's texture as the backdrop, and only while the popup is showing.
	 */
	public void restoreCompleted () {
		if (!isPopup) return;
			
		if (blurTarget2 != null)
			texture = blurTarget2.getColorBufferTexture();
	}
	
	@Override
	public boolean getState() {
		return isPopup;
	}

	@Override
	public void changeScene() {
	}

	public static interface IAchPopupListener{
		void onClose();
	}
	
	private IAchPopupListener listenerPopup;
}
