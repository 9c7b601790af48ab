/*
 * A label that stands for one numbered node on a square grid. It records its own centre when it is
 * set up with a frame. A static helper turns a point into a node number, and animateNode plays a
 * vertical movement built from a table of steps. validRelativeTo checks whether two nodes share a
 * row or column, or lie on a diagonal from each other.
 */
package com.belratix.app;

import com.belratix.app.models.GameContext;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.Animator;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.view.UILabel;

public class Node extends UILabel {
	protected int number;
	protected CGPoint frameCenter;

	public static int nodeNumberFromPoint(CGPoint p) {
		// Example: with cell size 40, point (85, 130) gives x = 2 and y = 3. With gridSize 11 that
		// is 11 * 2 + 3 = 25.
		float nativeCellSize = GameContext.cellSize();
		int x = (int)Math.floor(p.x / nativeCellSize);
		int y = (int)Math.floor(p.y / nativeCellSize);
		// Both indexes are clamped to 0..10 whatever gridSize returns, so negative coordinates map
		// to 0.
		x = Math.min(Math.max(x, 0), 10);
		y = Math.min(Math.max(y, 0), 10);

		int nodeNumber = GameContext.gridSize() * x + y;

		return nodeNumber;
	}

	public Node(S8InitType t) {
	  super(t);
	}
	
	public Node() {
		super(S8InitType.Never);
		init();
	}
	
	public Node(Rect frame, int number_) {
		super(S8InitType.Never);
		initWithFrameNumber(frame, number_);
	}

	private boolean initialized = false;
	@Override
	public Node init() {
		if (!initialized) {
			initialized = true;
			super.init();
		}

		return this;
	}

	private boolean initializedWithFrameNumber;
	public Node initWithFrameNumber(Rect frame, int number_) {
		if (!initializedWithFrameNumber) {
			initializedWithFrameNumber = true;
			super.initWithFrame(new Rect(frame));
			if (this != null) {
				setNumber(number_);
				// The centre is captured once, after the frame is set. Later layout changes do not
				// update it; only setFrameCenter or makeFrameCenter do.
				setFrameCenter(center());
			}
		}

		return this;
	}

	public void animateNode(float iconHeight) {
		final int incrementAmount = 32;
		final float[] pixels = { 0, 32, 60, 83, 100, 114, 124, 128, 128, 124, 114, 100, 83, 60, 32, 0, 24, 42, 54, 62, 64, 62, 54, 42, 24, 0, 18, 28, 32, 28, 18, 0 };
		StormArray values = new StormArray();
		for (int i = 0; i < incrementAmount; ++i) {
			// Each entry is divided by 128, scaled by iconHeight and negated. Example: entry 64
			// with iconHeight 3 gives an offset of -1.5.
			float positionOffset = pixels[i] / 128.0f * iconHeight;
			{
				if (values != null) {
					values.addObject(new Float(0.0f - positionOffset));
				}
			}
		}
		Animator translator;
		{
			Animator base = Animator.animator();
			Animator duration;
			// Each builder stage is null-checked. A null at any stage leaves translator null, and
			// then no animation runs.
			if (base != null) {
				duration = base.durate(0.9f);
			} else {
				duration = null;
			}
			Animator animator;
			if (duration != null) {
				animator = duration.fill(0);
			} else {
				animator = null;
			}
			if (animator != null) {
				translator = animator.translateYWithSteps(values);
			} else {
				translator = null;
			}
		}
		if (translator != null) {
			translator.animateOn(this);
		}
		return;
	}

	public void select() {
		// With a height of 3, each offset is at most 3 in size (table entry 128).
		animateNode(3.0f);
	}

	/**
	 * True when the centres share x but not y, share y but not x, or have equal absolute
	 * differences after truncating to int. Identical centres pass through the third clause (0 ==
	 * 0). Example: (10,10) against (40,40) is true; (15,10) against (40,30) gives 25 and 20, so
	 * false.
	 */
	public boolean validRelativeTo(Node node) {
		return (frameCenter().x == (node != null ? node.frameCenter() : null).x && frameCenter().y != (node != null ? node.frameCenter() : null).y) ||
			 (frameCenter().x != (node != null ? node.frameCenter() : null).x && frameCenter().y == (node != null ? node.frameCenter() : null).y) ||
			 (Math.abs((int)(frameCenter().x - (node != null ? node.frameCenter() : null).x)) == Math.abs((int)(frameCenter().y - (node != null ? node.frameCenter() : null).y)));
	}

	/**
	 * Alias of frameCenter(), just as makeFrameCenter is an alias of setFrameCenter.
	 */
	public CGPoint getFrameCenter() {
		return frameCenter();
	}

	public void makeFrameCenter(CGPoint pos) {
		setFrameCenter(pos);
	}

	public int number() { 
		return number; 
	}
	
	public void setNumber(int v_) {
		number = v_;
	}
	
	public CGPoint frameCenter() {
		return frameCenter;
	}
	
	public void setFrameCenter(CGPoint v_) {
		frameCenter = v_;
	}
}
