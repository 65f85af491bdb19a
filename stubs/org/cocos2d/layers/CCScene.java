// Stand-in for cocos2d-android's CCScene: the screen-sized root of what the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public CCScene() {
		contentSize = CCDirector.sharedDirector().winSize();
		isRelativeAnchorPoint = false;
	}
}
