// Stand-in for cocos2d-android's CCSequence: runs its actions one after another, each starting with
// the time the one before left over.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;

	protected CCSequence(CCFiniteTimeAction[] actions) {
		// Duration 0 here, while cocos2d-android's sequence lasts the sum of its actions'
		// durations.
		super(0);
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = 0;
		actions[0].start(aTarget);
	}

	@Override
	public float step(float dt) {
		float left = actions[current].step(dt);
		while (left >= 0 && ++current < actions.length) {
			actions[current].start(target);
			left = actions[current].step(left);
		}
		return left;
	}
}
