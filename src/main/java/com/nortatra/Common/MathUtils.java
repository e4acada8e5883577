/*
 * Static numeric helpers over plain arrays, lists of rows, JMatrix columns and Number3d vectors.
 * They cover element-wise sums and scaling, column means over row windows, tolerance checks,
 * squared distances, angle and projection geometry, and a feet-and-inches formatter. The JMatrix
 * helpers read a 3D vector from rows 0–2 of one column, narrow it to float as a Number3d, and pass
 * it to the Number3d geometry. The mean overloads funnel into windowed versions that take a column
 * selection, a start row and a row count. No state is kept between calls.
 */
package com.nortatra.Common;

import java.util.ArrayList;

import min3d.vos.Number3d;

public class MathUtils {

	/**
	 * The result width is taken from row 0, so a later row that is longer overruns it, and a
	 * shorter one adds only its own columns.
	 */
	public static double[] vectorAdd(double[][] dataMat) {
		double[] result = new double[dataMat[0].length];
		
		for (int i = 0; i < dataMat.length; i++) {
			for (int j = 0; j < dataMat[i].length; j++) {
				result[j] += dataMat[i][j];
			}
		}
		
		return result;
	}

	/**
	 * The result length comes from a, so b must be at least as long.
	 */
	public static double[] vectorAdd(double a[], double[] b) {
		double[] result = new double[a.length];
		
		for (int i = 0; i < a.length; i++) {
			result[i] = a[i] + b[i];
		}
		
		return result;
	}

	public static double[] scalarMultiply(double[] vector, double multiplier) {
		double[] result = new double[vector.length];
		
		for (int i = 0; i < vector.length; i++) {
			result[i] = vector[i] * multiplier;
		}
		
		return result;
	}
	
	/**
	 * Averages every column over all rows, using row 0's width; null or empty input yields an
	 * empty array.
	 */
	public static double[] mean(ArrayList<double[]> dataMat) {
		if (dataMat == null || dataMat.isEmpty())
			return new double[0];
		
		int[] cols = new int[dataMat.get(0).length];
		
		for (int i = 0; i < cols.length; i++) {
			cols[i] = i;
		}
		
		return mean(dataMat, cols, 0, dataMat.size());
	}
	
	public static double[] mean(double[][] dataMat, int[] cols) {
		return mean(dataMat, cols, 0, dataMat.length);
	}
	
	/**
	 * Averages the chosen columns over rows startRow to startRow+rowCount-1; cols[k] maps output
	 * slot k to a source column, so cols {2,0} gives the mean of column 2 and then column 0. A
	 * rowCount of zero gives NaN.
	 */
	public static double[] mean(double[][] dataMat, int[] cols, int startRow, int rowCount) {
		double[] mean = new double[cols.length];
		
		for (int row = startRow; row < startRow + rowCount; row++) {
			for (int col = 0; col < cols.length; col++) {
				mean[col] += dataMat[row][cols[col]];
			}
		}
		
		for (int i = 0; i < cols.length; i++) {
			mean[i] /= rowCount;
		}
		
		return mean;
	}
	
	/**
	 * Stops at the first null row and divides by the rows actually summed, so a list padded with
	 * nulls averages only its leading rows; if the first row is null the result is NaN.
	 */
	public static double[] mean(ArrayList<double[]> dataMat, int[] cols, int startRow, int rowCount) {
		double[] mean = new double[cols.length];
		int rollingRowCount = 0;
		
		for (int row = startRow; row < startRow + rowCount; row++) {
			if (dataMat.get(row) == null)
				break;
			
			for (int col = 0; col < cols.length; col++) {
				mean[col] += dataMat.get(row)[cols[col]];
			}
		
			rollingRowCount++;
		}
		
		for (int i = 0; i < cols.length; i++) {
			mean[i] /= rollingRowCount;
		}
		
		return mean;
	}
	
	public static int[] mean(int[][] dataMat, int[] cols) {
		return mean(dataMat, cols, 0, dataMat.length);
	}
	
	/**
	 * Integer means: the division truncates toward zero, so a column summing to 7 over 2 rows
	 * gives 3.
	 */
	public static int[] mean(int[][] dataMat, int[] cols, int startRow, int rowCount) {
		int[] mean = new int[cols.length];

		for (int row = startRow; row < startRow + rowCount; row++) {
			for (int col = 0; col < cols.length; col++) {
				mean[col] += dataMat[row][cols[col]];
			}
		}
		
		for (int i = 0; i < cols.length; i++) {
			mean[i] /= rowCount;
		}

		return mean;
	}

	/**
	 * Row indices wrap modulo loopRows, so the window can run past the end of a circular buffer:
	 * with loopRows 4, startRow 3 and rowCount 3 it reads rows 3, 0, 1.
	 */
	public static double[] mean(int[][] mat, int[] cols, int startRow,
			int rowCount, int loopRows) {
		double[] mean = new double[cols.length];
		
		for (int row = startRow; row < startRow + rowCount; row++) {
			for (int col = 0; col < cols.length; col++) {
				mean[col] += mat[row % loopRows][cols[col]];
			}
		}
		
		for (int i = 0; i < cols.length; i++) {
			mean[i] /= rowCount;
		}
		
		return mean;
	}

	public static double mean(double[] arr, int start, int range) {
		double sum = 0;
		for (int i = start; i < start + range; i++) sum += arr[i];
		return sum / range;
	}

	/**
	 * Tolerance is a fraction of num: num 100 with tolerance 0.05 accepts inner strictly between
	 * 95 and 105. With num 0 the band is empty and the result is always false.
	 */
	public static boolean isWithin(double num, double inner, double tolerance) {
		return isWithinFixed(num, inner, Math.abs(num * tolerance));
	}

	/**
	 * Applies the relative tolerance of each column element by element and returns false at the
	 * first miss; the dimensions walked are those of data1.
	 */
	public static boolean closeTo(JMatrix data1, JMatrix data2, double [] tolerance) {
		double[][] dataMat1 = data1.getArray();
		double[][] dataMat2 = data2.getArray();
		
		for (int row = 0; row < dataMat1.length; row++) {
			for (int col = 0; col < dataMat1[row].length; col++) {
				if (!isWithin(dataMat1[row][col], dataMat2[row][col], tolerance[col]))	
					return false;
			}
		}

		return true;
	}

	/**
	 * Sums squared differences over all columns without a square root: (1,2) against (4,6) gives
	 * 9+16=25.
	 */
	public static double distanceBetween(JMatrix a, JMatrix b) {
		double result = 0;
		
		for (int col = 0; col < a.getColumnDimension(); col++) {
			result += distanceBetween(a, b, col);
		}
		
		return result;
	}
	
	public static double distanceBetween(JMatrix a, JMatrix b, int col) {
		double[][] dataMat1 = a.getArray();
		double[][] dataMat2 = b.getArray();
		
		double result = 0;
		
		for (int row = 0; row < dataMat1.length; row++) {
			result += 	(dataMat1[row][col] - dataMat2[row][col]) * 
						(dataMat1[row][col] - dataMat2[row][col]);
		}
		
		return result;
	}

	/**
	 * Subtracts 90 once only: 120 becomes 30, but 200 becomes 110.
	 */
	public static double limitAngles(double in) {
		if (in > 90.0) return in - 90.0;
		else return in;
	}

	/**
	 * Reflects angles above 180 about 180, so 270 becomes 90.
	 */
	public static double limitAngles2(double in) {
		if (in > 180) return 360.0 - in;
		else return in;
	}
	
	/**
	 * Reads rows 0–2 only, treating the column as a 3D vector.
	 */
	public static double length(JMatrix a, int col) {
		return Math.sqrt(a.get(0, col) * a.get(0, col) + 
						 a.get(1, col) * a.get(1, col) + 
						 a.get(2, col) * a.get(2, col) );
	}

	public static double radToDeg(double rad) {
		return rad * 180.0 / Math.PI;
	}
	
	public static double degToRad(double deg) {
		return deg * Math.PI / 180.0;
	}
	
	/**
	 * Nothing clamps the cosine here, so rounding that pushes it past ±1 yields NaN.
	 */
	public static double angleBetween(JMatrix a, JMatrix b, int colA, int colB) {
		return Math.acos( (	a.get(0, colA) * b.get(0, colB) + 
							a.get(1, colA) * b.get(1, colB) + 
							a.get(2, colA) * b.get(2, colB))/ 
						  (length(a, colA) * length(b, colB))) ;
	}
	
	public static double length(Number3d a) {
		return Math.sqrt(a.x * a.x + a.y * a.y + a.z * a.z);
	}

	public static double angleBetween(Number3d a, Number3d b) {
		double val = (a.x * b.x + a.y * b.y + a.z * b.z) / (length(a) * length(b));
		
		// Clamping stops rounding error from making acos return NaN for near-parallel vectors; a
		// zero-length vector still gives NaN.
		if (val > 1.0f) val = 1.0f;
		if (val < -1.0f) val = -1.0f;
		
		return Math.acos(val);
	}

	/**
	 * Computes u − (u·n)n, which is the in-plane part only when n has unit length; n is duplicated
	 * so the caller's normal is not scaled.
	 */
	public static Number3d projectOnPlane(Number3d u, Number3d n) {
		Number3d n1 = new Number3d(n.x, n.y, n.z);
		
		n1.multiply(Number3d.dot(u, n));
		
		return Number3d.subtract(u, n1);
	}
	
	public static Number3d projectOnPlane(JMatrix x, JMatrix n, int colX, int colN) {
		Number3d u = new Number3d((float)x.get(0, colX), (float)x.get(1, colX), (float)x.get(2, colX));
		Number3d norm = new Number3d((float)n.get(0, colN), (float)n.get(1, colN), (float)n.get(2, colN));
		
		return projectOnPlane(u, norm);
	}

	public static Number3d vectorFromColumn(JMatrix in, int col) {
		return new Number3d((float)in.get(0, col), (float)in.get(1, col), (float)in.get(2, col));
	}

	/***
	 * Intersects a line running along <direction> with a plane of normal <normal>.
	 * Returns null when the line is parallel to the plane.
	 */
	public static Number3d intersectWithPlane(Number3d normal, Number3d direction, Number3d anchor, Number3d p1) {
		// direction is duplicated because multiply scales u in place.
		Number3d u = new Number3d(direction.x, direction.y, direction.z);
		Number3d w2 = Number3d.subtract(anchor, p1);
		Number3d w3 = new Number3d();
		w3.setAllFrom(w2);
		
		float D = Number3d.dot(normal, u);
		float N = -Number3d.dot(normal, w3);
		
		if (Math.abs(D) < .00000001) return null;
		
		// sI is the parameter along direction where anchor + sI·direction meets the plane through
		// p1.
		float sI = N / D;
		
		u.multiply(sI);
		
		// Gives anchor − p1 + sI·direction, so the intersection is returned relative to p1, not in
		// absolute coordinates.
		return Number3d.add(w2, u);
	}

	/**
	 * Both parts are truncated: 5.5 gives 5 feet 6 inches, and 0.99 gives 11 inches, because 11.88
	 * is cut to 11.
	 */
	public static String feetAsString(double d) {
		int feet = (int) d;
		int inches = (int) ((d - feet) * 12);
		
		// if both are zero return 0 foot
		if (feet == 0 && inches == 0) {
			return "0'";
			
		// if inches is zero then return just feet
		} else if (inches == 0) {
			return String.valueOf(feet) + "'";
			
		} else if (feet == 0) {
			return String.valueOf(inches) + "\"";
		
		} else return String.format("%d' %d\"", feet, inches);
	}

	public static Number3d getVectorFromColumn(JMatrix mXinput, int col,
			float convert) {
		// Each component is narrowed to float before being scaled by convert.
		return new Number3d((float)mXinput.get(0, col) * convert, 
							(float)mXinput.get(1, col) * convert, 
							(float)mXinput.get(2, col) * convert);
	}

	public static Number3d getVectorFromColumn(JMatrix mXinput, int col) {
		return new Number3d((float)mXinput.get(0, col), 
				(float)mXinput.get(1, col), 
				(float)mXinput.get(2, col));
	}

	public static JMatrix getMatrixFromColumn(JMatrix input, int col) {
		// Selects every row of column col as a one-column matrix.
		return input.getMatrix(0, input.getRowDimension() - 1, col, col);
	}

	/***
	 * Computes the standard deviation from an array of double (as doubles)
	 * @param <start> - the starting index to sample from
	 * @param <range> - the range of data to sample from
	 */
	public static double stdev(double[] arr, int start, int range) {
		// Sample standard deviation, dividing by range − 1: for 2, 4, 6 the mean is 4, the squared
		// deviations sum to 8, and the result is sqrt(4) = 2. A range of 1 gives 0/0, which is
		// NaN.
		double mean = mean(arr, start, range);
		double sum = 0;
		
		for (int i = start; i < start + range; i++) {
			sum += (arr[i] - mean) * (arr[i] - mean);
		}
		
		return Math.sqrt(sum / (range - 1));
	}
	
	public static boolean isWithinFixed(double num, double inner, double tolerance) {
		// Both bounds are strict, so a difference exactly equal to tolerance fails.
		return (num + tolerance > inner && num - tolerance < inner) ;
	}

}
