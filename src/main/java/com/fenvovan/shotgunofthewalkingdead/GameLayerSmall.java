/*
 * Runs a single-screen shotgun toy: a cocos2d scene wraps one layer that draws a shotgun, mango,
 * fuego and bala sprites and reacts to device shakes and screen touches. Accelerometer samples
 * pass through a gravity filter, and two strong samples close together set isShake. The per-frame
 * update turns that into a pump animation and a shell ejection, ending with cargado set. A touch
 * while cargado is set plays the shot, shows fuego, jolts and tilts the main layer for 0.1 s, then
 * clears cargado so the next shake can reload. Two menu buttons toggle orientation and sound,
 * storing both as strings in a private SharedPreferences file that the constructor reads at start.
 */
package com.fenvovan.shotgunofthewalkingdead;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * The scene only hosts the nested layer; all state and input handling live in Box2DSmallLayer.
 */
public class GameLayerSmall extends CCScene {
	public GameLayerSmall() {
		addChild(new Box2DSmallLayer());
	}

	/**
	 * Positions are given in a 2250-unit-wide design space, and both child layers are scaled by
	 * scaleOf to fit the real window.
	 */
	static class Box2DSmallLayer extends CCLayer {
		/**
		 * Counts the over-threshold accelerometer samples in the current shake window;
		 * resetShakeDetection sets it back to zero.
		 */
		int moveCount = 0;
		/**
		 * Read when the layer is constructed and used for every vertical centring below.
		 */
		CGSize winSize = CCDirector.sharedDirector().winSize();

		/**
		 * Milliseconds. A burst of strong samples that spans longer than this is discarded instead
		 * of being counted as a shake.
		 */
		private static final int MAX_SHAKE_DURATION = 500;
		/**
		 * Compared against the largest filtered linear-acceleration component, in whatever units
		 * the accelerometer callback delivers.
		 */
		private static final int MIN_SHAKE_ACCELERATION = 8;
		/**
		 * moveCount must exceed this, so at least two strong samples inside one window are needed.
		 */
		private static final int MIN_MOVEMENTS = 1;

		/**
		 * Indices into mGravity and mLinearAcceleration.
		 */
		private static final int X = 0;
		private static final int Y = 1;
		private static final int Z = 2;

		/**
		 * Static; set in the constructor and used to request screen orientation changes.
		 */
		public static Activity theApp = null;
		Context context;
		/**
		 * isShake is set by the accelerometer, consumed by update and cleared in loadFinished.
		 * pumpReady is false while the pump animation runs, and firing stays true from a touch
		 * until endRotateFunction.
		 */
		boolean isShake = false;
		boolean cargado = false;
		boolean pumpReady = true;
		boolean firing = false;
		int orient = 0;
		/**
		 * 1 means sound on and 2 means off; sounds and ccTouchesBegan check only for 1.
		 */
		int sonido = 0;

		/**
		 * Starts at zero, so the estimate needs several samples to settle. For a first sample v,
		 * gravity becomes 0.2v and the linear value is 0.8v.
		 */
		private float mGravity[] = new float[] { 0, 0, 0 };
		private float mLinearAcceleration[] = new float[] { 0, 0, 0 };
		CCSprite arrows;
		CCSprite menu;
		CCLayer mainLayer;
		CCLayer menuLayer;
		float scaleOf;
		CCMenuItemImage orientationItem;
		CCMenuItemImage soundItem;
		private CCSprite shotgun;
		private CCSprite fuego;
		private CCSprite sonidoOff;
		private CCSprite mango;
		private CCSprite bala;
		/**
		 * Start point of the shell, restored by balaFinished after each ejection.
		 */
		CGPoint balPos;
		/**
		 * Zero means no shake window is open.
		 */
		long startTime = 0;

		// Constructor
		public Box2DSmallLayer() {
			// enable touches
			this.setIsTouchEnabled(true);
			// Required for ccAccelerometerChanged to be called.
			this.setIsAccelerometerEnabled(true);

			mainLayer = CCLayer.node();
			menuLayer = CCLayer.node();

			this.addChild(mainLayer);
			this.addChild(menuLayer);

			theApp = CCDirector.sharedDirector().getActivity();

			context = CCDirector.sharedDirector().getActivity();

			// Each effect is loaded once here so that later playEffect calls can play it; the
			// background track below loops because of the true flag.
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.shot);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.load);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.zombie1);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.zombie2);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.zombie3);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.zombie4);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.zombie5);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.zombie6);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.zombie7);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.zombie8);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.zombie9);
			SoundEngine.sharedEngine().preloadEffect(context, R.raw.died);

			SoundEngine.sharedEngine().playSound(context, R.raw.background,
					true);

			// Converts the 2250-wide design space to the window. For example, a window 1125 pixels
			// wide gives a scaleOf of 0.5.
			scaleOf = winSize.width / 2250;
			orientationItem = CCMenuItemImage.item("flechas.png", "flechas.png", this,
					"item1Touched");
			CCMenu orientationMenu = CCMenu.menu(orientationItem);
			menuLayer.addChild(orientationMenu);
			// Placed 1.5 button widths in from the right edge of the design width. soundMenu uses the
			// same inset from the left.
			orientationMenu.setPosition(2250 - orientationItem.getContentSize().width * 1.5f,
					winSize.height / 2);

			soundItem = CCMenuItemImage.item("sonido1.png", "sonido1.png", this,
					"item2Touched");
			CCMenu soundMenu = CCMenu.menu(soundItem);
			menuLayer.addChild(soundMenu);
			soundMenu.setPosition(0 + soundItem.getContentSize().width * 1.5f,
					winSize.height / 2);

			// Drawn at soundItem's position so it covers the sound button while muted.
			sonidoOff = CCSprite.sprite("sonido0.png");

			sonidoOff.setPosition(0 + soundItem.getContentSize().width * 1.5f,
					winSize.height / 2);

			menuLayer.addChild(sonidoOff);
			sonidoOff.setVisible(false);

			menuLayer.setScale(scaleOf);
			menuLayer.setAnchorPoint(0, 1);

			// A missing key returns a default equal to the key name. The code treats that as a
			// first run and stores a real default.
			SharedPreferences settings = context.getSharedPreferences(
					"MyGamePreferences", Context.MODE_PRIVATE);
			if (settings.getString("orientacion", "orientacion").equals(
					"orientacion")) {
				Editor editor = settings.edit();
				editor.putString("orientacion", "2");
				editor.commit();
			}

			System.out.println("ORIENTACION "
					+ settings.getString("orientacion", "orientacion"));

			// Only "1" selects landscape; "2" or any other stored value selects reverse landscape.
			if (context.getSharedPreferences("MyGamePreferences",
					Context.MODE_PRIVATE).getString("orientacion", "orientacion")
					.equals("1")) {
				theApp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				theApp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}

			settings = context.getSharedPreferences("MyGamePreferences",
					Context.MODE_PRIVATE);
			if (settings.getString("sonido", "sonido").equals("sonido")) {
				Editor editor = settings.edit();
				editor.putString("sonido", "on");
				editor.commit();
			}
			System.out.println("SONIDO"
					+ settings.getString("sonido", "sonido"));

			// Only "on" enables sound; any other stored value pauses it and shows sonidoOff over
			// the button.
			if (context.getSharedPreferences("MyGamePreferences",
					Context.MODE_PRIVATE).getString("sonido", "sonido")
					.equals("on")) {
				sonido = 1;
				SoundEngine.sharedEngine().resumeSound();
				sonidoOff.setVisible(false);
			} else {
				sonido = 2;
				SoundEngine.sharedEngine().pauseSound();
				sonidoOff.setVisible(true);
			}

			shotgun = CCSprite.sprite("shotgun.png");

			// x 1125 is the centre of the design width.
			shotgun.setPosition(CGPoint.make(1125, winSize.height / 2));

			mainLayer.addChild(shotgun);

			mango = CCSprite.sprite("mango.png");

			// Right edge sits at x 1554. pumpMango slides it 75 units left of here and back.
			mango.setPosition(CGPoint.make(1554
					- (mango.getContentSize().width / 2), winSize.height / 2));

			mainLayer.addChild(mango);

			fuego = CCSprite.sprite("fuego.png");

			// Left edge at x 1995.
			fuego.setPosition(1995 + (fuego.getContentSize().width / 2),
					winSize.height / 2);

			mainLayer.addChild(fuego);
			fuego.setVisible(false);

			bala = CCSprite.sprite("bala.png");

			// Right edge at x 970; ejectBala flies it left from here.
			bala.setPosition(970 - (bala.getContentSize().width / 2),
					winSize.height / 2);

			mainLayer.addChild(bala);
			bala.setVisible(false);

			balPos = bala.getPosition();
			
			mainLayer.setScale(scaleOf);
			mainLayer.setAnchorPoint(0, 0.5f);

			// sounds runs once a second, and update runs every frame.
			this.schedule("sounds", 1.0f);
			this.schedule("update");

		}

		/**
		 * Selector target of orientationItem. A stored "2" switches to "1" and landscape; any
		 * other value switches to "2" and reverse landscape, so the stored value and the requested
		 * orientation stay in step.
		 */
		public void item1Touched(Object sender) {
			SharedPreferences settings = context.getSharedPreferences(
					"MyGamePreferences", Context.MODE_PRIVATE);
			if (settings.getString("orientacion", "orientacion").equals("2")) {
				Editor editor = settings.edit();
				editor.putString("orientacion", "1");
				editor.commit();

				theApp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				Editor editor = settings.edit();
				editor.putString("orientacion", "2");
				editor.commit();

				theApp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
		}

		/**
		 * Selector target of soundItem. "off" flips to "on"; any other value flips to "off".
		 * sonido, the engine state and sonidoOff's visibility change together with the stored
		 * value.
		 */
		public void item2Touched(Object sender) {
			SharedPreferences settings = context.getSharedPreferences(
					"MyGamePreferences", Context.MODE_PRIVATE);
			if (settings.getString("sonido", "sonido").equals("off")) {
				Editor editor = settings.edit();
				editor.putString("sonido", "on");
				editor.commit();
				System.out.println("ON");
				sonido = 1;
				SoundEngine.sharedEngine().resumeSound();
				sonidoOff.setVisible(false);
			} else {
				Editor editor = settings.edit();
				editor.putString("sonido", "off");
				editor.commit();
				System.out.println("OFF");
				sonido = 2;
				SoundEngine.sharedEngine().pauseSound();
				sonidoOff.setVisible(true);
			}
		}

		public void update(float dt) {
			// Reload flow: a shake sets isShake, this plays the load sound once, and pumpReady stays
			// false until loadFinished. That callback sets cargado, which blocks further reloads
			// until a shot clears it.
			if (isShake && pumpReady == true && cargado == false) {

				SoundEngine.sharedEngine().playEffect(context, R.raw.load);
				pumpReady = false;

				// Both animations start in the same frame. Only the pump's end callback clears
				// isShake and sets cargado, so the shell may still be in flight when a shot
				// becomes possible.
				pumpMango();
				ejectBala();

			}
		}

		// Once a second, a one-in-five chance of a random zombie sound.
		public void sounds(float dt) {
			// randomNum is in 1..5 and zombieSound in 1..9, so each of the nine clips has a 1/45
			// chance per tick.
			if (sonido == 1) {
				int randomNum = (int) (Math.random() * 5) + 1;

				int zombieSound = (int) (Math.random() * 9) + 1;

				if (randomNum == 1 && zombieSound == 1) {

					SoundEngine.sharedEngine().playEffect(context,
							R.raw.zombie1);
				} else if (randomNum == 1 && zombieSound == 2) {
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.zombie2);
				} else if (randomNum == 1 && zombieSound == 3) {
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.zombie3);
				} else if (randomNum == 1 && zombieSound == 4) {
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.zombie4);
				} else if (randomNum == 1 && zombieSound == 5) {
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.zombie5);
				} else if (randomNum == 1 && zombieSound == 6) {

					SoundEngine.sharedEngine().playEffect(context,
							R.raw.zombie6);
				} else if (randomNum == 1 && zombieSound == 7) {
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.zombie7);
				} else if (randomNum == 1 && zombieSound == 8) {
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.zombie8);
				} else if (randomNum == 1 && zombieSound == 9) {
					SoundEngine.sharedEngine().playEffect(context,
							R.raw.zombie9);
				}
			}

		}

		/**
		 * Two 0.2 s moves, 75 units left and then back to the resting x, followed by loadFinished.
		 * Both targets keep the y read at call time.
		 */
		public void pumpMango() {
			CCMoveTo actionMove = CCMoveTo.action(0.2f, CGPoint.ccp(1479
					- (mango.getContentSize().width / 2), mango.getPosition().y));
			
			CCMoveTo actionMove1 = CCMoveTo.action(0.2f, CGPoint.ccp(1554
					- (mango.getContentSize().width / 2), mango.getPosition().y));
			CCSequence sequence = CCSequence
					.actions(actionMove, actionMove1, CCCallFuncN.action(this, "loadFinished"));
			mango.runAction(sequence);

		}

		/**
		 * Called through CCCallFuncN after the pump returns, with node set to the mango sprite.
		 */
		public void loadFinished(Object node) {
			isShake = false;
			pumpReady = true;
			cargado = true;

		}

		/**
		 * Every target is computed from the position at call time, giving 15 steps of 0.02 s (0.3
		 * s in total). Across them x falls by 70 per step to -1050. y rises 60 per step to +300 at
		 * step 5, returns to 0 at step 10, then drops 110 per step to -550.
		 */
		public void ejectBala() {
			bala.setVisible(true);
			
			CCMoveTo actionMove1 = CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-70, bala.getPosition().y+60));
			CCMoveTo actionMove2= CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-140, bala.getPosition().y+120));
			CCMoveTo actionMove3= CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-210, bala.getPosition().y+180));
			CCMoveTo actionMove4= CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-280, bala.getPosition().y+240));
			CCMoveTo actionMove5= CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-350, bala.getPosition().y+300));
			CCMoveTo actionMove6= CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-420, bala.getPosition().y+240));
			CCMoveTo actionMove7= CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-490, bala.getPosition().y+180));
			CCMoveTo actionMove8= CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-560, bala.getPosition().y+120));
			CCMoveTo actionMove9= CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-630, bala.getPosition().y+60));
			CCMoveTo actionMove10 = CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-700, bala.getPosition().y+0));
			
			CCMoveTo actionMove11 = CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-770, bala.getPosition().y-110));
			CCMoveTo actionMove12 = CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-840, bala.getPosition().y-220));
			CCMoveTo actionMove13 = CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-910, bala.getPosition().y-330));
			CCMoveTo actionMove14 = CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-980, bala.getPosition().y-440));
			CCMoveTo actionMove15 = CCMoveTo.action(0.02f, CGPoint.ccp(bala.getPosition().x-1050, bala.getPosition().y-550));		
					
			
			CCSequence sequence = CCSequence
					.actions(actionMove1,actionMove2,actionMove3,actionMove4,actionMove5,
							actionMove6,actionMove7,actionMove8,actionMove9,actionMove10,actionMove11,actionMove12,
							actionMove13,actionMove14,actionMove15,CCCallFuncN.action(this, "balaFinished"));
			
			
			// Runs alongside the move sequence and reaches -180 degrees after 0.2 s, before the
			// 0.3 s path ends.
			CCRotateTo rotate = CCRotateTo.action(0.2f, -180);
			
			bala.runAction(sequence);
			bala.runAction(rotate);

		}

		/**
		 * Called through CCCallFuncN once the last move step finishes.
		 */
		public void balaFinished(Object node) {

			// Restoring rotation, visibility and the start point lets the next ejectBala repeat the
			// same arc.
			bala.setRotation(0);
			bala.setVisible(false);
			bala.setPosition(balPos);
		}

		/**
		 * Returns true for every touch, whether or not a shot fires.
		 */
		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			// firing blocks another shot until endRotateFunction, and a shot needs a load first.
			if (cargado == true && firing == false) {
				firing = true;

				// The shot effect plays whatever sonido holds; the died effect plays only when
				// sonido is 1.
				SoundEngine.sharedEngine().playEffect(context, R.raw.shot);
				if (sonido == 1) {
					SoundEngine.sharedEngine()
							.playEffect(context, R.raw.died);
				}

				fuego.setVisible(true);

				CCCallFuncN endFire = CCCallFuncN.action(this,
						"endFireFunction");

				// The sequence holds only the callback, so endFireFunction is run by the shotgun's
				// action rather than called directly from the touch handler.
				CCSequence actions = CCSequence.actions(endFire);

				shotgun.runAction(actions);
			}

			return true;
		}

		/**
		 * Lifts mainLayer 10 units and tilts it -10 degrees. After 0.1 s, endRotateFunction undoes
		 * both, and the two 10-unit offsets must match or the layer drifts with every shot.
		 */
		public void endFireFunction(Object sender) {
			mainLayer.setPosition(mainLayer.getPosition().x,
					mainLayer.getPosition().y + 10);

			mainLayer.setRotation(-10);

			CCCallFuncN endRotate = CCCallFuncN.action(this,
					"endRotateFunction");

			CCSequence actions = CCSequence.actions(
					CCDelayTime.action(0.1f), endRotate);

			mainLayer.runAction(actions);
		}

		public void endRotateFunction(Object sender) {
			// Stops anything still running on mainLayer before its position and rotation are
			// restored.
			mainLayer.stopAllActions();

			mainLayer.setPosition(mainLayer.getPosition().x,
					mainLayer.getPosition().y - 10);

			mainLayer.setRotation(0);
			fuego.setVisible(false);

			// Clearing cargado lets the next shake reload, and clearing firing lets the next touch
			// be handled.
			cargado = false;
			firing = false;
		}

		/**
		 * Both lifecycle overrides only delegate to the superclass.
		 */
		@Override
		public void onEnter() {
			super.onEnter();
		}

		@Override
		public void onExit() {
			super.onExit();
		}

		/**
		 * Only samples above the threshold reach the window logic. For example, strong samples at
		 * 0 ms and 120 ms raise moveCount to 2, which exceeds 1 and counts as a shake. If the
		 * second arrives at 600 ms instead, the window is dropped without counting it, and the
		 * next strong sample starts a new one.
		 */
		@Override
		public void ccAccelerometerChanged(float accelX, float accelY,
				float accelZ) {
			setCurrentAcceleration(accelX, accelY, accelZ);

			if (getMaxCurrentLinearAcceleration() > MIN_SHAKE_ACCELERATION) {
				long now = System.currentTimeMillis();

				if (startTime == 0) {
					startTime = now;
				}
				long elapsedTime = now - startTime;
				if (elapsedTime > MAX_SHAKE_DURATION) {
					resetShakeDetection();
					isShake = false;
				} else {

					moveCount++;

					if (moveCount > MIN_MOVEMENTS) {
						// Shakes while cargado is set are still counted and reset, but they
						// request no reload.
						if (cargado == false) {
							isShake = true;
						}

						resetShakeDetection();
					}
				}
			}
		}

		/**
		 * Filters out gravity and stores the linear acceleration values in
		 * mLinearAcceleration.
		 */
		private void setCurrentAcceleration(float valuesX, float valuesY,
				float valuesZ) {
			// Each sample keeps 80% of the previous gravity estimate and adds 20% of the new
			// reading.
			final float alpha = 0.8f;

			// Isolate the force of gravity with the low-pass filter.
			mGravity[X] = alpha * mGravity[X] + (1 - alpha) * valuesX;
			mGravity[Y] = alpha * mGravity[Y] + (1 - alpha) * valuesY;
			mGravity[Z] = alpha * mGravity[Z] + (1 - alpha) * valuesZ;

			// Remove the gravity contribution with the high-pass filter.
			mLinearAcceleration[X] = valuesX - mGravity[X];
			mLinearAcceleration[Y] = valuesY - mGravity[Y];
			mLinearAcceleration[Z] = valuesZ - mGravity[Z];
		}

		/**
		 * Takes the largest signed component, so only a positive value on some axis can pass
		 * MIN_SHAKE_ACCELERATION; large negative values never raise the maximum.
		 */
		private float getMaxCurrentLinearAcceleration() {
			float maxLinearAcceleration = mLinearAcceleration[X];

			if (mLinearAcceleration[Y] > maxLinearAcceleration) {
				maxLinearAcceleration = mLinearAcceleration[Y];
			}
			if (mLinearAcceleration[Z] > maxLinearAcceleration) {
				maxLinearAcceleration = mLinearAcceleration[Z];
			}

			return maxLinearAcceleration;
		}

		/**
		 * Closes the current window, whether it ended in a detected shake or timed out.
		 */
		private void resetShakeDetection() {
			startTime = 0;
			moveCount = 0;
		}

	}
}
