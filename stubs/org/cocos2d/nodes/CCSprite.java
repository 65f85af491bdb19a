// Stand-in for cocos2d-android's CCSprite: an image from assets/, of which only the size is read.
// Nothing is drawn.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.BitmapFactory;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	public static CCSprite sprite(String filename) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(filename)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		CCSprite sprite = new CCSprite();
		sprite.contentSize = CGSize.make(bounds.outWidth, bounds.outHeight);
		return sprite;
	}
}
