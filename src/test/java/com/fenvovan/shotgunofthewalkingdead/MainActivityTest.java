/*
 * Launches MainActivity under Robolectric and checks its first screen, and it also holds the
 * static helpers that GameJobsTest imports. start sets up the fake device and launches the
 * activity; only after that do layer, onScreen and idle have a director with a running scene and
 * an activity. background is set as a side effect of start, through the shadow's create listener,
 * so it always holds the MediaPlayer created most recently. Preferences written before start
 * decide the launch orientation and sound, and those read afterwards show what the game stored.
 */
package com.fenvovan.shotgunofthewalkingdead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The start job: MainActivity as a player launches it, on a fake device with an accelerometer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static MediaPlayer background;

	/**
	 * The application's SensorManager; start adds the accelerometer to its shadow, and reading
	 * sends events through it.
	 */
	static SensorManager sensors() {
		Context app = RuntimeEnvironment.getApplication();
		return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * The store where the game keeps orientacion and sonido.
	 */
	static SharedPreferences preferences() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences("MyGamePreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Launches the game on a fake device with an accelerometer and media the player can open
	 * (long, as the fake player's short loops pile up messages).
	 */
	static MainActivity start() {
		// 600 000 ms is ten minutes, longer than the longest idle of any test (100 s), so the
		// looping background never reaches its end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		// Runs for every MediaPlayer created, so background ends up as the last one that the sound
		// engine made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> background = player);
		// getDefaultSensor finds an accelerometer only after one is added to the shadow manager.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// setup takes the activity through create, start and resume and makes it visible, so the
		// scene is running and its first frame is queued.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Assumes that the game layer is the running scene's first child.
	 */
	static GameLayerSmall.Box2DSmallLayer layer() {
		return (GameLayerSmall.Box2DSmallLayer) CCDirector.sharedDirector().getRunningScene()
				.getChildren().get(0);
	}

	/**
	 * Runs every main-looper message that falls due, including each frame the director posts every
	 * 16 ms; idle(100), for example, runs about six frames.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A field of the game or engine that only its own code reads. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField searches only the owner's own class, so the field must be declared
		// there and not in a superclass.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** Where a node's centre is on the screen, in pixels, y downward. */
	static CGPoint onScreen(CCNode node) {
		// The centre is given in the node's own space and carried up through its parents to the
		// scene.
		CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2,
				node.getContentSize().height / 2);
		// Touch events count y from the top; in a 480-pixel-high window, a centre at scene y 400
		// becomes pixel y 80.
		return CGPoint.make(p.x, CCDirector.sharedDirector().winSize().height - p.y);
	}

	@Test
	public void firstStartRunsTheGameWithSoundAndReverseLandscape() throws Exception {
		MainActivity activity = start();

		assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof GameLayerSmall);
		GameLayerSmall.Box2DSmallLayer layer = layer();
		// With nothing stored, the game writes its defaults "2" and "on".
		assertEquals("2", preferences().getString("orientacion", null));
		assertEquals("on", preferences().getString("sonido", null));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
				activity.getRequestedOrientation());
		assertTrue(background.isPlaying());
		assertTrue(background.isLooping());
		for (String hidden : new String[] { "sonidoOff", "fuego", "bala" })
			assertFalse(MainActivityTest.<CCNode>field(layer, hidden).getVisible());

		// Laid out in the 2250-unit design space: the gun across the middle line, the
		// orientation button near the top right corner, the sound button near the top left.
		float width = CCDirector.sharedDirector().winSize().width;
		float height = CCDirector.sharedDirector().winSize().height;
		// mainLayer is scaled so that 2250 design units span the window's width; a 480-pixel width
		// gives about 0.2133.
		assertEquals(width / 2250, layer.mainLayer.getScale(), 1e-6);
		CGPoint gun = onScreen(field(layer, "shotgun"));
		// Within one pixel of the window's centre.
		assertEquals(width / 2, gun.x, 1);
		assertEquals(height / 2, gun.y, 1);
		CGPoint arrows = onScreen(layer.orientationItem);
		assertTrue(arrows.x > width * 3 / 4 && arrows.y < height / 8);
		CGPoint sound = onScreen(layer.soundItem);
		assertTrue(sound.x < width / 4 && sound.y < height / 8);
	}

	@Test
	public void storedSettingsGiveLandscapeAndMutedStart() throws Exception {
		// commit writes at once, so the values are stored before the activity reads them.
		preferences().edit().putString("orientacion", "1").putString("sonido", "off").commit();

		MainActivity activity = start();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertFalse(background.isPlaying());
		CCNode cover = field(layer(), "sonidoOff");
		assertTrue(cover.getVisible());
	}
}
