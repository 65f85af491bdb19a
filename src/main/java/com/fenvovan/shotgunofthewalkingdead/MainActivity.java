/*
 * Starts the game: a cocos2d GL view becomes the whole content, the shared director is attached to
 * it, and then the director runs a GameLayerSmall scene.
 */
package com.fenvovan.shotgunofthewalkingdead;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		CCDirector.sharedDirector().attachInView(view);
		// The scene must be built after attachInView, because a scene's constructor reads the
		// director's window size, which comes from the attached view's activity.
		CCDirector.sharedDirector().runWithScene(new GameLayerSmall());
	}
}
