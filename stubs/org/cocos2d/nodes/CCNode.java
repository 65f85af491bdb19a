// Stand-in for cocos2d-android's CCNode: a node of the scene tree with its place, schedules and
// actions. Nothing is drawn.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CGPoint position = CGPoint.make(0, 0);
	protected CGPoint anchorPoint = CGPoint.make(0.5f, 0.5f);
	protected CGSize contentSize = CGSize.make(0, 0);
	// Sprites and items are centred on their position; layers, scenes and menus only scale
	// about their anchor.
	protected boolean isRelativeAnchorPoint = true;
	protected float scale = 1;
	protected float rotation;
	protected boolean visible = true;
	protected CCNode parent;
	protected final List<CCNode> children = new ArrayList<>();
	private final List<CCFiniteTimeAction> actions = new ArrayList<>();
	private final List<Timer> timers = new ArrayList<>();

	private static final class Timer {
		final String selector;
		final float interval;
		float elapsed;

		Timer(String selector, float interval) {
			this.selector = selector;
			this.interval = interval;
		}
	}

	/** Calls target.selector(arg) by name, as the engine's selectors are given. */
	public static void perform(Object target, String selector, Class<?> type, Object arg) {
		try {
			Method method = target.getClass().getMethod(selector, type);
			method.setAccessible(true);
			method.invoke(target, arg);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void addChild(CCNode child) {
		children.add(child);
		child.parent = this;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void onEnter() {
		for (CCNode child : children)
			child.onEnter();
	}

	public void onExit() {
		for (CCNode child : children)
			child.onExit();
	}

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		timers.add(new Timer(selector, interval));
	}

	public void runAction(CCFiniteTimeAction action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** One frame: this node's schedules and actions, then its children's. */
	public void tick(float dt) {
		// Schedules and actions run here whether or not the node has entered; cocos2d-android
		// keeps them paused until onEnter.
		for (Timer timer : new ArrayList<>(timers)) {
			timer.elapsed += dt;
			if (timer.elapsed >= timer.interval) {
				float passed = timer.elapsed;
				timer.elapsed = timer.interval > 0 ? passed - timer.interval : 0;
				perform(this, timer.selector, float.class, passed);
			}
		}
		for (CCFiniteTimeAction action : new ArrayList<>(actions)) {
			if (actions.contains(action) && action.step(dt) >= 0)
				actions.remove(action);
		}
		for (CCNode child : new ArrayList<>(children))
			child.tick(dt);
	}

	/** A point of this node (y upward) in the scene's space; rotation is left out. */
	public CGPoint convertToWorldSpace(float x, float y) {
		float ax = anchorPoint.x * contentSize.width, ay = anchorPoint.y * contentSize.height;
		float px = position.x + (isRelativeAnchorPoint ? 0 : ax) + (x - ax) * scale;
		float py = position.y + (isRelativeAnchorPoint ? 0 : ay) + (y - ay) * scale;
		return parent == null ? CGPoint.make(px, py) : parent.convertToWorldSpace(px, py);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.make(x, y);
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float s) {
		scale = s;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}
}
