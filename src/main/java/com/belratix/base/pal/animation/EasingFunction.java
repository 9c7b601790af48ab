/*
 * Android Interpolator that maps animation progress through a cubic Bezier running from (0,0) to
 * (1,1), bent by two caller-given control points. The constructor checks the control-point x
 * values and stores power-form coefficients for x(t) and y(t). Each getInterpolation call then
 * runs idx and fy with those coefficients. The static factories return named presets.
 */
package com.belratix.base.pal.animation;

import android.view.animation.Interpolator;

import java.security.InvalidParameterException;

// Cubic Bezier easing curve; x is solved for t by Newton's method, then y(t) is returned.
public class EasingFunction implements Interpolator{

	/**
	 * Number of Newton steps before idx gives up; epsilon is the allowed error in x.
	 */
	public static final int maxTries = 7;
	public static final float epsilon = (float) 1e-7;

	public static EasingFunction functionWithControlPoints(float c1x, float c1y, float c2x, float c2y)
	{
		return new EasingFunction(c1x,c1y,c2x,c2y);
	}
	public static EasingFunction linear(){
		// Both control points lie on y = x, so the x and y coefficients are equal and the output
		// matches the input up to Newton's error.
		return functionWithControlPoints((float) 0.4, (float) 0.4, (float) 0.6,  (float) 0.6);
	}
	public static EasingFunction inSine() {
		return functionWithControlPoints((float) 0.470, (float) 0.000, (float) 0.745,  (float) 0.715);
	}
	public static EasingFunction outSine() {
		return functionWithControlPoints((float) 0.390, (float) 0.575, (float) 0.565,  (float) 1.000);
	}
	public static EasingFunction inOutSine() {
		return functionWithControlPoints((float) 0.445, (float) 0.050, (float) 0.550,  (float) 0.950);
	}
	public static EasingFunction inBack() {
		// A negative y control value lets the output drop below 0 early in the curve.
		return functionWithControlPoints((float) 0.250, (float) -0.600, (float) 0.500,  (float) 0.200);
	}
	public static EasingFunction outBack()
	{
        // A second control y above 1 lets the output overshoot 1 before it ends at 1.
        return functionWithControlPoints((float) 0.500, (float) 0.800, (float) 0.750, (float) 1.600);
	} 
 

	/**
	 * Coefficients of x(t) = ax*t^3 + bx*t^2 + cx*t; the y fields below are the matching
	 * coefficients for y(t).
	 */
	float ax;
	float bx;
	float cx;

	float ay;
	float by;
	float cy;


	public EasingFunction(float c1x, float c1y, float c2x, float c2y)
	{
		// Only the x control values are range-checked; y values may lie outside [0, 1], and the
		// Back presets rely on that.
		if (c1x < 0 || c1x > 1) {
			throw new InvalidParameterException("Abscissa value of control pointer one is out of range: [0, 1].");
		}
		if (c2x < 0 || c2x > 1) {
			throw new InvalidParameterException("Abscissa value of control pointer two is out of range: [0, 1].");
		}
		initCoefficients(c1x, c1y, c2x, c2y);
	}

	@Override
	public float getInterpolation(float input) {
		float t = idx(input); 
		return fy(t);
	}

	private void initCoefficients(float c1x, float c1y, float c2x, float c2y) {
		// Example with c1x=0.4 and c2x=0.6: cx=1.2, bx=3*0.2-1.2=-0.6, ax=1-1.2+0.6=0.4. The three
		// sum to 1, so x(1)=1.
		cx = 3.f * c1x;
		bx = 3.f * (c2x - c1x) - cx;
		ax = 1.f - cx - bx;

		cy = 3.f * c1y;
		by = 3.f * (c2y - c1y) - cy;
		ay = 1.f - cy - by;
	}

	private  float idx(float x) {
		// Newton's method starts from t equal to the requested x.
		float t = x;
		float x2;
		float d2;

		int countDown = maxTries;
		// The pre-decrement runs the body exactly maxTries times: countDown takes the values 6
		// down to 0, which is 7 passes.
		while(--countDown >= 0) {
			x2 = fx(t) - x;
			if (Math.abs(x2) <= epsilon){
				return t;
			}
			d2 = dfx(t);
			t -= x2 / d2;
		}
		String.format("The result of t: %f for x: %f is not very approximate", t,x);
		// After the last step, the current estimate is returned even if its error still exceeds
		// epsilon.
		return t;
	}

	private  float fx(float t) {
		// Horner form of ax*t^3 + bx*t^2 + cx*t.
		return ((ax * t + bx) * t + cx) * t;
	}

	private  float dfx(float t) {
		// Derivative 3ax*t^2 + 2bx*t + cx, used as the Newton step divisor.
		return (3.f * ax * t + 2.f * bx) * t + cx;
	}

	private float fy(float t) {
		return ((ay * t + by) * t + cy) * t;
	}

}
