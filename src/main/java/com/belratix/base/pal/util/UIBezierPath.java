/*
 * Builds an Android Path from points given in logical units, multiplying each coordinate and the
 * line width by ScreenMetrics.density() times ScreenMetrics.scale(). A Paint holds the width, cap,
 * color and style. fill() and stroke() without a Canvas only set the style and anti-aliasing. The
 * overloads taking a Canvas also draw cgPath. startPoint keeps the last moveTo point in logical
 * units for the zero-length check in addLineToPoint.
 */
package com.belratix.base.pal.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.view.UIColor;

public class UIBezierPath {
	public Paint pathPaint;
	public Path cgPath;
	public CGPoint startPoint;
	
	public UIBezierPath() {
		cgPath = new Path();
		pathPaint = new Paint();
		startPoint = new CGPoint(0, 0);
	}
	
	public UIBezierPath(Path newPath) {
		cgPath = new Path(newPath);
		pathPaint = new Paint();
		startPoint = new CGPoint(0, 0);
	}
	
	public void setLineWidth(float lineWidth) {
		// Same factor as the coordinates: width 2 at density 2 and scale 1.5 gives a 6 pixel
		// stroke.
		pathPaint.setStrokeWidth(ScreenMetrics.scale() * lineWidth
				* ScreenMetrics.density());
		return;
	}

	public void setFlatness(double flatness) {
		// flatness control is not supported in Android
	}

	public void setMiterLimit(int limit) {
		// miter limit is ignored
	}

	public void fill() {
		pathPaint.setAntiAlias(true);
		pathPaint.setStyle(Paint.Style.FILL);
		return;
	}
	
	public void fill(Canvas canvas) {
		pathPaint.setAntiAlias(true);
		pathPaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(cgPath, pathPaint);
		return;
	}

	public void stroke() {
		pathPaint.setAntiAlias(true);
		pathPaint.setStyle(Paint.Style.STROKE);
		return;
	}

	public void stroke(Canvas canvas) {
		pathPaint.setAntiAlias(true);
		pathPaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(cgPath, pathPaint);
		return;
	}
	
	public void moveToPoint(CGPoint start) {
		// Kept unscaled, so addLineToPoint compares it with the unscaled end point.
		startPoint = new CGPoint(start.x, start.y);
		cgPath.moveTo(start.x * ScreenMetrics.density() * ScreenMetrics.scale(),
				start.y * ScreenMetrics.density() * ScreenMetrics.scale());

	}

	public Path CGPath() {
		return cgPath;
	}

	static public UIBezierPath bezierPathWithCGPath(Path newPath) {
		return new UIBezierPath(newPath);
	}
	
	public void addLineToPoint(CGPoint end) {
		CGPoint newEndPoint = new CGPoint(end.x, end.y);
		// The end is compared with the last moveTo point, not the previous line end. Example:
		// moveTo (5,5) then addLineToPoint (5,5) draws to (5.1,5.1) before scaling.
		if (startPoint.equals(newEndPoint)) {
			newEndPoint.x += 0.1f;
			newEndPoint.y += 0.1f;
		}
		cgPath.lineTo(newEndPoint.x * ScreenMetrics.density() * ScreenMetrics.scale(),
				newEndPoint.y * ScreenMetrics.density() * ScreenMetrics.scale());
	}

	public void removeAllPoints() {
		cgPath.reset();
		// Also returns the Paint to its defaults, so width, color, cap and style set earlier are
		// lost.
		pathPaint.reset();
	}

	static public UIBezierPath bezierPath() {
		return new UIBezierPath();
	}

	public final static int S8CGLineCapButt = 0;
	public final static int S8CGLineCapRound = 1;
	public final static int S8CGLineCapSquare = 2;

	/**
	 * Any value other than 0 or 2 gives a round cap.
	 */
	public void setLineCapStyle(int lineCap) {
		if (lineCap == S8CGLineCapButt) {
			pathPaint.setStrokeCap(Paint.Cap.BUTT);
		} else if (lineCap == S8CGLineCapSquare) {
			pathPaint.setStrokeCap(Paint.Cap.SQUARE);
		} else {
			pathPaint.setStrokeCap(Paint.Cap.ROUND);
		}
	}

	public void setColor(UIColor color) {
		pathPaint.setColor(color.color());
	}
}
