// Stand-in for cocos2d-android's CCLayer: a screen-sized node that takes touches and, while in the
// running scene, the accelerometer's readings.
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled;
	private boolean isAccelerometerEnabled;
	private SensorManager sensors;
	private final SensorEventListener listener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public CCLayer() {
		contentSize = CCDirector.sharedDirector().winSize();
		isRelativeAnchorPoint = false;
	}

	public static CCLayer node() {
		return new CCLayer();
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled;
	}

	/**
	 * Only stores the flag, so a change while the layer is already in the running scene does not
	 * take effect at once, unlike cocos2d-android, whose setter registers or unregisters right
	 * away.
	 */
	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled = enabled;
	}

	/**
	 * Only stores the flag, which onEnter reads; cocos2d-android registers or unregisters the
	 * accelerometer right away if the layer is running.
	 */
	public void setIsAccelerometerEnabled(boolean enabled) {
		isAccelerometerEnabled = enabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (isAccelerometerEnabled) {
			sensors = (SensorManager) CCDirector.sharedDirector().getActivity()
					.getSystemService(Context.SENSOR_SERVICE);
			sensors.registerListener(listener, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onExit() {
		if (sensors != null)
			sensors.unregisterListener(listener);
		super.onExit();
	}
}
