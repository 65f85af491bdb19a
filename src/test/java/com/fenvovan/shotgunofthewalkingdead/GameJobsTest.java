/*
 * Plays the running game the way a player would, and checks what it does through sounds, node
 * state, the layer's cargado flag and the stored preferences. Each test first launches a fresh
 * activity with MainActivityTest.start, then takes the game layer and the shadow of the sound
 * engine's SoundPool. Accelerometer readings go through the shadow SensorManager, and touch-downs
 * go to the content view in screen pixels. idle advances the main looper, which runs the
 * director's frames and so the game's schedules and actions. Checks therefore depend on how much
 * fake time has passed since a reading or a touch.
 */
package com.fenvovan.shotgunofthewalkingdead;

import static com.fenvovan.shotgunofthewalkingdead.MainActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.SensorEventBuilder;

/** Jobs 2-6, played through MainActivity: readings, touches and time on the fake device. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	MainActivity activity;
	GameLayerSmall.Box2DSmallLayer layer;
	/**
	 * Records every effect the game plays, because the game's effects all go through this one
	 * pool.
	 */
	ShadowSoundPool sounds;

	@Before
	public void startGame() throws Exception {
		activity = start();
		layer = layer();
		// soundPool is the engine's own field, read by reflection, and it exists only once the
		// started game has loaded its effects.
		sounds = shadowOf((SoundPool) field(SoundEngine.sharedEngine(), "soundPool"));
		// After this, the checks count only the sounds that a test's own readings, touches and
		// idling cause.
		sounds.clearPlayed();
	}

	/**
	 * Hands one event straight to every registered listener, the game layer's among them while it
	 * is in the running scene, and stamps it with the fake clock's time.
	 */
	void reading(float x, float y, float z) {
		Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z })
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/**
	 * Two strong x readings 100 ms apart; the next tests show that this loads the gun, while weak
	 * readings or the same pair 600 ms apart do not.
	 */
	void shake() {
		reading(20, 0, 9.8f);
		idle(100);
		reading(20, 0, 9.8f);
	}

	/**
	 * p is in pixels with y pointing down, as onScreen gives it; only a down event is sent, and
	 * the director flips y before it hit-tests menu items and then the layers.
	 */
	void touch(CGPoint p) {
		View view = activity.findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
	}

	/**
	 * A fixed point on the screen; it counts as a shot only if no menu item covers it.
	 */
	void fire() {
		touch(CGPoint.make(160, 300));
	}

	/**
	 * Scans every raw id from zombie1 to zombie9, so it assumes these nine ids are numbered in an
	 * unbroken run.
	 */
	boolean anyZombie() {
		for (int id = R.raw.zombie1; id <= R.raw.zombie9; id++)
			if (sounds.wasResourcePlayed(id))
				return true;
		return false;
	}

	@Test
	public void shakeLoadsThePump() throws Exception {
		// mango and bala are private nodes of the layer; their start positions are the rest state
		// that the loading animation must return to.
		CCNode mango = field(layer, "mango"), bala = field(layer, "bala");
		CGPoint pump = mango.getPosition(), shell = bala.getPosition();

		// 100 ms after the second reading, the load is under way: the sound has played, both nodes
		// have moved left, bala shows, and cargado is still false.
		shake();
		idle(100);
		assertTrue(sounds.wasResourcePlayed(R.raw.load));
		assertTrue(mango.getPosition().x < pump.x);
		assertTrue(bala.getVisible());
		assertTrue(bala.getPosition().x < shell.x);
		assertFalse(layer.cargado);

		// At 500 ms in all the animation is over; exact equality holds because a move at t = 1
		// gives its end point exactly.
		idle(400);
		assertEquals(pump.x, mango.getPosition().x, 0);
		assertTrue(layer.cargado);
		assertFalse(bala.getVisible());
		assertEquals(shell.x, bala.getPosition().x, 0);
		assertEquals(shell.y, bala.getPosition().y, 0);
		assertEquals(0, bala.getRotation(), 0);
	}

	@Test
	public void weakOrSlowMovementsAndShakesWhileLoadedLoadNothing() {
		// Ten weak readings, 50 ms apart.
		for (int i = 0; i < 10; i++) {
			reading(3, 3, 9.8f);
			idle(50);
		}
		// Two strong readings, but 600 ms apart, which is too slow to count as a shake.
		reading(20, 0, 9.8f);
		idle(600);
		reading(20, 0, 9.8f);
		idle(500);
		assertFalse(sounds.wasResourcePlayed(R.raw.load));
		assertFalse(layer.cargado);

		shake();
		idle(500);
		// The gun is loaded now, so clearing here lets the check see whether the second shake
		// alone replays the load sound.
		sounds.clearPlayed();
		shake();
		idle(500);
		assertFalse(sounds.wasResourcePlayed(R.raw.load));
	}

	@Test
	public void touchFiresALoadedGunOnly() throws Exception {
		CCNode fuego = field(layer, "fuego");
		// Unloaded, a touch plays no shot and shows no flash.
		fire();
		idle(200);
		assertFalse(sounds.wasResourcePlayed(R.raw.shot));
		assertFalse(fuego.getVisible());

		shake();
		idle(500);
		// The rest height of mainLayer once loaded; the recoil must bring the layer back to it.
		float y = layer.mainLayer.getPosition().y;
		// The shot and died sounds and the fuego flash happen during the touch itself, before any
		// idling.
		fire();
		assertTrue(sounds.wasResourcePlayed(R.raw.shot));
		assertTrue(sounds.wasResourcePlayed(R.raw.died));
		assertTrue(fuego.getVisible());
		// Within 20 ms the kick has reached its end: 10 units up and turned to -10 degrees.
		idle(20);
		assertEquals(y + 10, layer.mainLayer.getPosition().y, 0);
		assertEquals(-10, layer.mainLayer.getRotation(), 0);

		// 170 ms after the shot everything is back at rest, and cargado is false, so the next shot
		// needs another shake.
		idle(150);
		assertEquals(y, layer.mainLayer.getPosition().y, 0);
		assertEquals(0, layer.mainLayer.getRotation(), 0);
		assertFalse(fuego.getVisible());
		assertFalse(layer.cargado);
	}

	@Test
	public void orientationButtonFlipsTheOrientation() {
		// The stored value "1" gives landscape and "2" reverse landscape; a first start stores
		// "2", so the first tap turns it to "1" and the second turns it back.
		touch(onScreen(layer.orientationItem));
		assertEquals("1", preferences().getString("orientacion", null));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		touch(onScreen(layer.orientationItem));
		assertEquals("2", preferences().getString("orientacion", null));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
				activity.getRequestedOrientation());
	}

	@Test
	public void soundButtonMutesAndUnmutes() throws Exception {
		// sonidoOff covers the sound button while muted; background is the MediaPlayer that start
		// captured.
		CCNode cover = field(layer, "sonidoOff");
		touch(onScreen(layer.soundItem));
		assertEquals("off", preferences().getString("sonido", null));
		assertFalse(background.isPlaying());
		assertTrue(cover.getVisible());

		touch(onScreen(layer.soundItem));
		assertEquals("on", preferences().getString("sonido", null));
		assertTrue(background.isPlaying());
		assertFalse(cover.getVisible());
	}

	@Test
	public void zombiesMoanOnlyWithSoundOn() {
		// 100 s of fake time is about 6250 frames at 16 ms each, which is long enough for a moan
		// with sound on.
		idle(100_000);
		assertTrue(anyZombie());

		// Muted: the test still expects the shot effect, but neither died nor any moan during the
		// next 100 s.
		touch(onScreen(layer.soundItem));
		sounds.clearPlayed();
		shake();
		idle(500);
		fire();
		idle(100_000);
		assertTrue(sounds.wasResourcePlayed(R.raw.shot));
		assertFalse(sounds.wasResourcePlayed(R.raw.died));
		assertFalse(anyZombie());
	}
}
