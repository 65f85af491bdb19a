// Stand-in for cocos2d-android's CCFiniteTimeAction: an action that runs on a node for a given
// time.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction {
	protected final float duration;
	protected CCNode target;
	private float elapsed;

	protected CCFiniteTimeAction(float duration) {
		this.duration = duration;
	}

	public void start(CCNode aTarget) {
		target = aTarget;
		elapsed = 0;
	}

	/** Advances by dt seconds; returns the time left over once done, else a negative number. */
	public float step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
		return elapsed - duration;
	}

	/** Sets the target as it stands at t, from 0 to 1, of the duration. */
	protected void update(float t) {
	}
}
