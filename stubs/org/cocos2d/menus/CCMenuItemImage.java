// Stand-in for cocos2d-android's CCMenuItemImage: a button the size of its image from assets/ that
// calls target.selector(sender) when tapped.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCMenuItemImage extends CCNode {
	private Object target;
	private String selector;

	/**
	 * selectedImage is ignored here; cocos2d-android shows it while the item is pressed.
	 */
	public static CCMenuItemImage item(String normalImage, String selectedImage, Object target,
			String selector) {
		CCMenuItemImage item = new CCMenuItemImage();
		item.contentSize = CCSprite.sprite(normalImage).getContentSize();
		item.target = target;
		item.selector = selector;
		return item;
	}

	/** Whether a point in the scene's space falls on this item. */
	public boolean contains(CGPoint p) {
		CGPoint a = convertToWorldSpace(0, 0);
		CGPoint b = convertToWorldSpace(contentSize.width, contentSize.height);
		return p.x >= a.x && p.x <= b.x && p.y >= a.y && p.y <= b.y;
	}

	public void activate() {
		perform(target, selector, Object.class, this);
	}
}
