/*
 * Robolectric tests of ReflectionUtilPal selector calls on a package-private target. A subclass
 * argument reaches a View parameter, and a delayed call runs only once the main looper idles past
 * its delay. An NSTimer selector without a colon calls the no-argument method.
 */
package com.belratix.base.pal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReflectionUtilPalTest {

	/** Package-private, like many targets in the tree. */
	static class Target {
		View view;
		int ticks;

		void setView(View view) {
			this.view = view;
		}

		void tick() {
			ticks++;
		}
	}

	@Test
	public void subclassArgumentReachesSupertypeParameter() {
		Target target = new Target();
		TextView label = new TextView(RuntimeEnvironment.getApplication());
		// The trailing colon in "setView:" selects the one-argument setView.
		ReflectionUtilPal.performSelectorWithObject(target, "setView:", label);
		assertSame(label, target.view);
	}

	@Test
	public void delayedPerformRunsWhenMainLooperIdlesPastDelay() {
		Target target = new Target();
		TextView label = new TextView(RuntimeEnvironment.getApplication());
		ReflectionUtilPal.performSelectorWithObjectAfterDelay(target, "setView:", label, 0.2);
		// After 100 ms of the 200 ms delay nothing has run; 150 ms more brings the total to 250
		// ms, past the delay.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertNull(target.view);
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		assertSame(label, target.view);
	}

	@Test
	public void timerSelectorWithoutColonCallsNoArgMethod() throws Exception {
		Target target = new Target();
		NSTimer timer = NSTimer.scheduledTimerWithTimeIntervalTargetSelectorUserInfoRepeats(0.01, target, "tick", null, false);
		// The timer thread posts to the main looper and waits; idle until the call has run.
		for (int i = 0; i < 200 && target.ticks == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		timer.invalidate();
		// The timer does not repeat, so exactly one tick is expected.
		assertEquals(1, target.ticks);
	}
}
