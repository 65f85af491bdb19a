// Stand-in for cocos2d-android's CCRotateTo: turns a node evenly to an angle.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCFiniteTimeAction {
	private final float end;
	private float begin;

	protected CCRotateTo(float duration, float angle) {
		super(duration);
		end = angle;
	}

	public static CCRotateTo action(float duration, float angle) {
		return new CCRotateTo(duration, angle);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		begin = aTarget.getRotation();
	}

	@Override
	protected void update(float t) {
		// Blends straight from begin to end; cocos2d-android's CCRotateTo turns the shorter way,
		// within 180 degrees.
		target.setRotation(begin * (1 - t) + end * t);
	}
}
