/*
 * Static numeric helpers over sensor sample rows held in circular buffers. Columns 1 to 3 are
 * combined with the config's A offsets and K scales, and columns 4 to 6 with its G offsets. Window
 * positions are reduced modulo the buffer length, so a window may start near the end and wrap to
 * the start. The variance builds on the windowed mean helpers, the two RMS checks share the same
 * calibrated vectors and norm, and the slope variance calls the rate-of-change helper once per
 * sample pair. No state is kept between calls.
 */
package com.nortatra.Calculation;

import com.nortatra.Model.SwingConfig;

/*****************************************************************************
* This class contains the methods for calculating the accelerometer and gyro 
* metrics.
****************************************************************************/
public strictfp class AccelGyroCalc {
   
	/*****************************************************************************
	 * This method calculates the variance associated with the three gyro axes in 
	 * the window defined by buffSize and within the limit (size) the buffer 
	 * allows. 
	 ****************************************************************************/
	public static double VarianceGyro(int[][] gyroVectors, int buffPointer, 
			int buffSize, int limit) {
		
		// return a large variance on bad data
		if (buffPointer < 0) {
			// A negative pointer is reported as a very large variance instead of being used as an
			// index.
			return 1e6;
		}
		
		double vg[] = new double[3];
		// Columns 4, 5 and 6 are averaged and summed here; vg holds one squared-deviation sum per
		// column.
		int idx[] = new int[]{4, 5, 6};
		double[] meanGyro = mean(gyroVectors, idx, buffPointer, buffSize, limit);

		// The sum spans the same buffSize samples as the mean.
		for (int i = buffPointer; i < buffPointer + buffSize; i++){
			for (int j = 0; j < vg.length; j++){
				// Taking i % limit wraps the window: with limit 100, pointer 98 and size 4, rows
				// 98, 99, 0 and 1 are used.
				double helper = gyroVectors[i % limit][j + 4] - meanGyro[j];
				vg[j] += helper * helper;
			}
		}
		
		// The three per-column variances are summed and divided by buffSize, not buffSize - 1; a
		// buffSize of 0 gives 0/0, which is NaN.
		return (vg[0] + vg[1] + vg[2]) / buffSize;
	}
		
	/*****************************************************************************
	 * Weighted gyro magnitude, or 1e7 if the accelerometer magnitude deviates
	 * from G by the tolerance or more.
	 ****************************************************************************/
	public static double RMSGyro(float[][] circularAverage, SwingConfig config, 
			int[] weight, int buf_position, int buffLen, double tolerance) {

		double sum = 0;
		// Only the single averaged row at this wrapped position is examined.
		int index = buf_position % buffLen;
		
		double[] tg = {
			circularAverage[index][4] - config.Gx,
			circularAverage[index][5] - config.Gy,
			circularAverage[index][6] - config.Gz
		};
		
		double[] ta = {
			(circularAverage[index][1] - config.Ax) / config.Kx,
			(circularAverage[index][2] - config.Ay) / config.Ky,
			(circularAverage[index][3] - config.Az) / config.Kz
		};
		
		double magnitude = norm(ta);
	
		// This gate uses relative deviation: with G 9.81, magnitude 10.3 and tolerance 0.1, |10.3
		// - 9.81| / 9.81 is about 0.05, so the weighted gyro norm is returned.
		if ((Math.abs(magnitude - config.G)/ config.G) < tolerance) {
			for (int i = 0; i < 3; i++){
				// Each squared component is scaled by its weight before the root, so weights {1,
				// 1, 2} count the third column twice.
				sum += tg[i] * tg[i] * weight[i];
			}
			double ans = Math.sqrt(sum);
			return ans;
	    } else {
	    	// A deviation equal to the tolerance or greater fails the strict less-than test and
	    	// lands here.
	    	return 1e7;
	    }
	}
	
	/*****************************************************************************
	 * Relative accelerometer deviation from G, or 1e7 if the weighted gyro
	 * magnitude reaches the tolerance.
	 ****************************************************************************/
	public static double RMSAccel(float[][] circularAverage, SwingConfig config, 
			int[] weight, int buff_position, int buffLen, double tolerance) {

		double sum = 0;
		int index = buff_position % buffLen;
		
		double[] tg = {
			circularAverage[index][4] - config.Gx,
			circularAverage[index][5] - config.Gy,
			circularAverage[index][6] - config.Gz
		};
		
		double[] ta = {
			(circularAverage[index][1] - config.Ax) / config.Kx,
			(circularAverage[index][2] - config.Ay) / config.Ky,
			(circularAverage[index][3] - config.Az) / config.Kz
		};
		
		double magnitude = norm(ta);
		// N is the same relative deviation from G that RMSGyro uses as its gate.
		double N = Math.abs( (magnitude - config.G) / config.G ); 
	
		for (int i = 0; i < 3; i++){
			sum += tg[i] * tg[i] * weight[i];
		}
		double ans = Math.sqrt(sum);
		
		// The roles are the reverse of RMSGyro's: the weighted gyro norm is the gate and N is the
		// result; a norm exactly equal to the tolerance returns 1e7.
		return ans < tolerance ? N : 1e7;
	}

	
	/*************************************************************************************
	 * Function for calculating rate of change without bias introduced due to sequence
	 *************************************************************************************/
	public static double DwDtGyro(float[][] accelVector, int iterator, int vectorToSubtractIndex, int buffSize, int element) {
	
		// precalculate
		int baseIndex = 4 + element;
		float[] centralVector = accelVector[iterator % buffSize];
		float[] vectorToSubtract = accelVector[vectorToSubtractIndex % buffSize];
		// Both follow-on indices wrap, so with buffSize 10 and iterator 9 the next row is 0.
		int nextIndex = (iterator + 1) % buffSize;
		int nextIndexToSubtract = (vectorToSubtractIndex + 1) % buffSize;
		
		// calculate and save
		double dwdt = (double)centralVector[baseIndex] - 
				(double)vectorToSubtract[baseIndex] + 
				((double)accelVector[nextIndex][baseIndex] - 
				(double)accelVector[nextIndexToSubtract][baseIndex]);
		// The result averages two differences, ((a - b) + (c - d)) / 2. With a 10, next c 14, b 12
		// and next d 18, it is (-2 - 4) / 2 = -3.
		dwdt /= 2;
		
		// return
 		return dwdt;
	}
	
	/**
	 * The sum is count - iterator squared slopes, one per consecutive sample pair, divided by
	 * vectorToSubtractIndex - 2; a value of 2 divides by zero and yields
	 * infinity or NaN.
	 */
	public static double SlopeVarianceGyro(float[][] accelVector, int iterator, int vectorToSubtractIndex, int buffSize, int element) {
		
		// precalculate
		int count = iterator + vectorToSubtractIndex - 1;
		
		// calculate  
		for (int i = iterator; i < count; i++) {
			DwDtGyro(accelVector, iterator, iterator + 1, buffSize, element);
		}
		double sumAccel = 0.0;
		for (int i = iterator; i < count; i++){
			// With the second index i + 1, each term reduces to (x[i] - x[i+2]) / 2; for values 3,
			// 5 and 9 that is ((3 - 5) + (5 - 9)) / 2 = -3.
			double diff = DwDtGyro(accelVector, i, i + 1, buffSize, element);
			sumAccel += (diff * diff);
		}
    
		// return
		return sumAccel / (vectorToSubtractIndex - 2);  
	}
		
	/**
	 * Averages the listed columns over buffSize rows starting at buffPointer, wrapping rows modulo
	 * limit; a buffSize of 0 gives NaN in every column.
	 */
	public static double[] mean(int[][] vectors, int[] idx, int buffPointer, int buffSize, int limit) {
		double[] ans = new double[idx.length];

		// save into answer vector
		for (int i = buffPointer; i < buffPointer + buffSize; i++){
			for (int j = 0; j < idx.length; j++){
				ans[j] += (double) vectors[i % limit][idx[j]];
			}
		}

		// calc mean 
		for (int j = 0; j < idx.length; j++) {
			ans[j] /= buffSize;
		}

		// return 
		return ans;
	}

	/**
	 * The same windowed mean for float samples, which are summed as doubles.
	 */
	public static double[] mean(float[][] vectors, int[] idx, int buffPointer, int buffSize, int limit) {
		double[] ans = new double[idx.length];

		// save into answer vector
		for (int i = buffPointer; i < buffPointer + buffSize; i++) {
			for (int j = 0; j < idx.length; j++) {
				ans[j] += (double) vectors[i % limit][idx[j]];
			}
		}

		// calc mean 
		for (int j = 0; j < idx.length; j++) {
			ans[j] /= buffSize;
		}

		// return 
		return ans;
	}
		
	/*****************************************************************************
	 * Get mean
	 ****************************************************************************/
	public static double[] mean(double[][] vectors, int[] idx) {
		// The whole-array mean starts at row 0 and covers every row, so no wrapping takes place.
		return mean(vectors, idx, 0, vectors.length, vectors.length);
	}

	public static double[] mean(double[][] vectors, int[] idx, 
			int buffPointer, int buffSize, int limit) {

		double[] ans = new double[idx.length];
		for (int i = buffPointer; i < buffPointer + buffSize; i++){
			for (int j = 0; j < idx.length; j++){
				ans[j] += vectors[i % limit][idx[j]];
			}
		}
		for (int j = 0; j < idx.length; j++){
			ans[j] /= buffSize;
		}
		return ans;
	}

	public static int SequentialDiffAccel(int[][] vectors, int i, 
			int lag, int limit) {

		int idx1 = i % limit;
		// Java's % keeps the sign of the dividend, so a negative i - lag is shifted into range
		// below: i 1, lag 3 and limit 10 give -2, then 8.
		int idx2 = (i - lag) % limit;

		if (idx2 < 0)
			idx2 += limit;

		// If either row has 0 in column 0, the result is 0; otherwise it is the sum of absolute
		// differences over columns 1 to 3.
		if (vectors[idx1][0] != 0 && vectors[idx2][0] != 0) {
			return Math.abs(vectors[idx1][1] - vectors[idx2][1]) + 
					Math.abs(vectors[idx1][2] - vectors[idx2][2]) + 
					Math.abs(vectors[idx1][3] - vectors[idx2][3]);
		} else {
			return 0;
		}
	}
	
	
	public static int SequentialDiffAccel(int[][] accelVector, int iterator, int vectorToSubtractIndex){
		// There is no wrapping here, so iterator + vectorToSubtractIndex must itself be a valid
		// row.
		return Math.abs(accelVector[iterator][1] - accelVector[iterator + vectorToSubtractIndex][1]) + Math.abs(accelVector[iterator][2] - accelVector[iterator + vectorToSubtractIndex][2]) + Math.abs(accelVector[iterator][3] - accelVector[iterator + vectorToSubtractIndex][3]);
	}
	
	public static float SequentialDiffAccelZ(float[][] accelVector, int iterator, int vectorToSubtractIndex) {
		// Looks back vectorToSubtractIndex rows, compares column 3 only and does not wrap, so
		// iterator must be at least that far from the start.
		return Math.abs(accelVector[iterator][3] - accelVector[iterator - vectorToSubtractIndex][3]);

	}

	/**
	 * Subtracts val element-wise from the slice of arr that begins at offset; with offset 4 and a
	 * three-element val, arr[4] to arr[6] are used.
	 */
	public static double[] arraySub(int[] arr, double[] val, int offset) {
		double [] ans = new double[val.length];
		for (int i = offset; i < val.length + offset; i++) {
			ans[i - offset] = arr[i] - val[i - offset];
		}
		return ans;
	}
	
	/**
	 * Euclidean length; an empty array gives 0.
	 */
	public static double norm(double[] arr) {
		double val = 0;
		for (int i = 0; i < arr.length; i++) {
			val = val + (arr[i] * arr[i]);
		}
		return Math.sqrt(val);
	}

}
