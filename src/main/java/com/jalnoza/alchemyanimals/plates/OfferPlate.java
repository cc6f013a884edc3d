/*
 * Builds a ribbon badge with three light sprites and animates it: the group swings to a target
 * point, then each light starts an endless squash, hop and bounce-back loop, staggered in time.
 * The lights are added before the ribbon, so the ribbon is drawn over them.
 */
package com.jalnoza.alchemyanimals.plates;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Resources;

public class OfferPlate extends Group {
	private GameManager gm;
	private Resources res;
	private Image []lights;

	private final float scaleButton = 1f;
	private final float deltaAction = 1.2f;
	
	public OfferPlate(GameManager gm) {
		this.gm = gm;
		res = this.gm.getResources();
		
		// Height comes from the ribbon's width, not its height: a 200-wide region gives a 200 ×
		// 160 group, and the centered origin makes scaling grow from the middle.
		setSize(res.tOfferRibbon.getRegionWidth(), res.tOfferRibbon.getRegionWidth() * 0.8f);
		setOrigin(this.getWidth()/ 2, this.getHeight() / 2);

		lights = new Image[3];
		for (int i = 0; i < lights.length; i++) {
			lights[i] = new Image(res.tOfferLight[i]);
			lights[i].setOrigin(lights[i].getWidth() / 2, lights[i].getHeight() / 2);
		}
		lights[0].setPosition(13, 32);
		lights[1].setPosition(68, 35);
		lights[2].setPosition(37, 33);

		lights[0].setRotation(10);
		lights[1].setRotation(-10);

		for (int i = 0; i < lights.length; i++) {
			addActor(lights[i]);
		}

		
		Image ribbon  = new Image(res.tOfferRibbon);
		ribbon.setPosition(0, 0);

		addActor(ribbon);
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		// Passing 1 instead of parentAlpha keeps the plate opaque while a parent fades; the batch
		// color is copied first and restored after, so a child's tint does not carry into later
		// drawing.
		Color color = batch.getColor().cpy();
		super.draw(batch, 1f);
		batch.setColor(color);
	}
	

	/**
	 * The return point is the actor's position when this is called. One cycle lasts 0.12 + 0.156 +
	 * 0.516 + pause seconds, so 0.792 s plus the pause.
	 */
	private void addBounceAction(final Actor actor, float time, final float pause){
		 actor.addAction(Actions.sequence(Actions.delay(time),
				 Actions.forever(
				                Actions.sequence(Actions.scaleTo(1.15f*1, .85f*1, .12f, Interpolation.fade),
				                                 Actions.parallel(Actions.moveTo(actor.getX(), actor.getY()+  30,.156f), Actions.sequence(Actions.scaleTo(0.85f, 1.15f, 0.048f),Actions.scaleTo(1, 1, 0.072f))),
				                                 Actions.parallel(Actions.moveTo(actor.getX(), actor.getY(), .516f,  Interpolation.bounceOut), Actions.scaleTo(1, 1, .084f)),
				                                 Actions.delay(pause)
				                )
				 )
		 ));
	}
	
	public void addMoveAction(float x, float y, final float time){
		// The bounce loops start only once the 0.5 s swing-out move ends; time becomes the pause
		// between hops, not a start delay.
		this.addAction(Actions.sequence(Actions.moveTo(x, y, .5f, Interpolation.swingOut), new RunnableAction(){
			@Override
			public void run() {
				addAllBounceAction(time);
			}
		}));
	}

	public void addAllBounceAction(float time){
		// Delays 0, 0.3 and 0.6 s go to the lights at x 13, 37 and 68, so hops run left to right;
		// all cycles share one length, so the stagger holds.
		addBounceAction(lights[0],  0    , time);
		addBounceAction(lights[2],  0.3f , time);
		addBounceAction(lights[1],  0.6f , time);
	}
}
