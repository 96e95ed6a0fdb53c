/*
 * Turns a polyline of map points into a smoothed curve. smooth copies each XLatLng into a mutable
 * PointD. It treats each pair of neighbouring points as a centripetal Catmull-Rom segment, turns
 * that segment into a cubic Bezier and samples it. The samples are then converted back to XLatLng.
 * optimumPoints is a separate pass that inserts evenly spaced points between far-apart neighbours.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.map.XLatLng;
import com.garbenor.waiqing.utils.WUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PointSmoother {

	/**
	 * With 0.5, powf(d, 2 * Alpha) is d itself and powf(d, Alpha) is its square root.
	 */
	private static final float Alpha = 0.5f;

	public static List<XLatLng> smooth(List<XLatLng> points) {
		// Fewer than four points cannot fill the p0..p3 window, so the same list instance is
		// returned untouched.
		if (points.size() < 4) {
			return points;
		}

		List<PointD> list = new ArrayList<PointD>();
		for (XLatLng p : points) {
			list.add(new PointD(p.latitude, p.longitude));
		}
		List<PointD> pointList = list;
		List<PointD> pointList2 = new ArrayList<PointD>();

		int numberOfPoints = pointList.size();
		// Builds n - 1 segments from p1 to p2, and the window wraps: for n = 4, segment 0 uses the
		// last point as p0 and segment 2 uses point 0 as p3.
		for (int i = 0; i < numberOfPoints - 1; i++) {
			PointD p0, p1, p2, p3;

			if (i - 1 < 0) {
				p0 = pointList.get(numberOfPoints - 1);
			} else {
				p0 = pointList.get(i - 1);
			}

			p1 = pointList.get(i);
			p2 = pointList.get((i + 1) % (numberOfPoints));
			p3 = pointList.get((i + 2) % (numberOfPoints));

			double d1 = ccpLength(ccpSub(p1, p0));
			double d2 = ccpLength(ccpSub(p2, p1));
			double d3 = ccpLength(ccpSub(p3, p2));

			// Bezier control points between p1 and p2, derived from the neighbouring points
			PointD b1 = ccpMult(p2, powf(d1, 2 * Alpha));
			PointD b2 = ccpMult(p0, powf(d2, 2 * Alpha));
			PointD b = ccpAdd(ccpSub(b1, b2),
					ccpMult(p1, (2 * powf(d1, 2 * Alpha) + 3 * powf(d1, Alpha)
							* powf(d2, Alpha) + powf(d2, 2 * Alpha))));
			double l = powf(d1, Alpha) * 3 * (powf(d1, Alpha) + powf(d2, Alpha));
			// Coincident points give a zero divisor, so 1 is used instead.
			if (l == 0) {
				l = 1;
			}
			b = ccpMult(b, 1 / l);

			PointD c1 = ccpMult(p1, powf(d3, 2 * Alpha));
			PointD c2 = ccpMult(p3, powf(d2, 2 * Alpha));
			PointD c = ccpAdd(ccpSub(c1, c2),
					ccpMult(p2, (2 * powf(d3, 2 * Alpha) + 3 * powf(d3, Alpha)
							* powf(d2, Alpha) + powf(d2, 2 * Alpha))));
			l = powf(d3, Alpha) * 3 * (powf(d3, Alpha) + powf(d2, Alpha));
			if (l == 0) {
				l = 1;
			}
			c = ccpMult(c, 1 / l);

			// A control point with a zero coordinate falls back to the segment end, which flattens
			// that side of the curve.
			if (b.x == 0 || b.y == 0) {
				b.x = p1.x;
				b.y = p1.y;
			}

			if (c.x == 0 || c.y == 0) {
				c.x = p2.x;
				c.y = p2.y;
			}

			// sample the cubic Bezier from p1 to p2 in steps of 0.05
			BigDecimal time = new BigDecimal(0);
			// t runs 0, 0.05 … 1, giving 21 samples per segment; the first sample equals p1 and
			// the last equals p2.
			while (time.floatValue() <= 1) {
				PointD newPoint = new PointD(Math.pow((1 - time.floatValue()), 3)
						* p1.x + 3 * time.floatValue()
						* Math.pow((1 - time.floatValue()), 2) * b.x
						+ 3 * Math.pow(time.floatValue(), 2)
						* (1 - time.floatValue()) * c.x + Math.pow(
							time.floatValue(), 3)
						* p2.x, Math.pow((1 - time.floatValue()), 3) * p1.y + 3
						* time.floatValue()
						* Math.pow((1 - time.floatValue()), 2) * b.y + 3
						* Math.pow(time.floatValue(), 2) * (1 - time.floatValue())
						* c.y + Math.pow(time.floatValue(), 3) * p2.y);

				pointList2.add(newPoint);

				time = time.add(new BigDecimal(0.050000000745058059692382812f));
			}
		}
		
		
		List<XLatLng> result = new ArrayList<XLatLng>();
		for (PointD p : pointList2) {
			result.add(new XLatLng(p.x, p.y));
		}
		return result;
	}
	
	/**
	 * Each point at least 1800 units (as WUtils.calculateLocationDistance measures) from the last
	 * kept point gets num = floor(distance / 1800). Points at fractions j / (num + 1), for j =
	 * 0..num, are then added before it. For a distance of 4000, num = 2, giving fractions 0, 1/3
	 * and 2/3.
	 */
	protected static List<PointD> optimumPoints(List<PointD> mPointList) {
		List<PointD> list = new ArrayList<PointD>();
		int listSize = mPointList.size();
		for (int i = 0; i < listSize; i++) {
			PointD point = mPointList.get(i);
			if(list.size() > 0){
				PointD prePoint = list.get(list.size() - 1);
				int num = (int) (WUtils.calculateLocationDistance(
						point.x, point.y, 
						prePoint.x, prePoint.y) / 1800.0F);
				if(num > 0){
					for(int j = 0; j <= num;j++){
						list.add(new PointD(prePoint.x + j * (point.x - prePoint.x) / (num + 1),
								prePoint.y + j * (point.y - prePoint.y) / (num + 1)) );
					}
				}
			}
			list.add(point);
		}
		return list;
	}

	/**
	 * x holds latitude and y holds longitude; smooth overwrites control point fields in place.
	 */
	public static class PointD {

		public double x;
		public double y;

		public PointD(double a, double b) {
			x = a;
			y = b;
		}
		
	}

	private static double powf(double a, double b) {
		return Math.pow(a, b);
	}

	private static PointD ccpSub(PointD a, PointD b) {
		return new PointD(a.x - b.x, a.y - b.y);
	}

	private static double ccpLength(PointD a) {
		return Math.sqrt(Math.pow(a.x, 2.0) + Math.pow(a.y, 2.0));
	}

	private static PointD ccpMult(PointD a, double b) {
		return new PointD(a.x * b, a.y * b);
	}

	private static PointD ccpAdd(PointD a, PointD b) {
		return new PointD(a.x + b.x, a.y + b.y);
	}

}
