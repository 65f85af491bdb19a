// Stand-in for cocos2d-android's SoundEngine: effects through Android's SoundPool, the background
// sound through a MediaPlayer.
package org.cocos2d.sound;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();
	private final Map<Integer, Integer> soundIds = new HashMap<>();
	SoundPool soundPool;
	MediaPlayer player;

	public static SoundEngine sharedEngine() {
		return shared;
	}

	public void preloadEffect(Context context, int resId) {
		if (soundPool == null)
			soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		soundIds.put(resId, soundPool.load(context, resId, 1));
	}

	public void playEffect(Context context, int resId) {
		if (!soundIds.containsKey(resId))
			preloadEffect(context, resId);
		soundPool.play(soundIds.get(resId), 1, 1, 1, 0, 1);
	}

	public void playSound(Context context, int resId, boolean loop) {
		if (player != null)
			player.release();
		player = MediaPlayer.create(context, resId);
		player.setLooping(loop);
		player.start();
	}

	public void pauseSound() {
		player.pause();
	}

	public void resumeSound() {
		player.start();
	}
}
