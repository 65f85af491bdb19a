// Stand-in for cocos2d-android's CCDirector: runs the scene's frames on the main looper and hands
// it the view's touches. Nothing is drawn.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared = new CCDirector();
	private static final long FRAME_MILLIS = 16;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private CCScene runningScene;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			// Frames tick here on the main looper, not on cocos2d-android's GL render thread.
			runningScene.tick((now - lastFrame) / 1000f);
			lastFrame = now;
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	public void attachInView(View view) {
		activity = (Activity) view.getContext();
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		if (runningScene != null)
			runningScene.onExit();
		runningScene = scene;
		scene.onEnter();
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	/** A touch goes to the menu item under it, else to every touch-enabled layer. */
	public boolean onTouchEvent(MotionEvent event) {
		// Only touch-downs reach the game here; cocos2d-android also passes moves and lifts on,
		// and its menus activate an item on the lift.
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		CGPoint p = CGPoint.make(event.getX(), winSize().height - event.getY());
		List<CCNode> nodes = new ArrayList<>();
		collect(runningScene, nodes);
		for (CCNode node : nodes) {
			if (node instanceof CCMenuItemImage && ((CCMenuItemImage) node).contains(p)) {
				((CCMenuItemImage) node).activate();
				return true;
			}
		}
		for (CCNode node : nodes) {
			if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
				((CCLayer) node).ccTouchesBegan(event);
		}
		return true;
	}

	private static void collect(CCNode node, List<CCNode> out) {
		out.add(node);
		for (CCNode child : node.getChildren())
			collect(child, out);
	}
}
