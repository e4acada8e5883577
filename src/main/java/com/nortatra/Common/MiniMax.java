/*
 * Splits a stream of values into alternating runs of small and large magnitude and records, for
 * each run, the index where |value| was lowest or highest. Each pushValue call either lowers the
 * running minimum or raises the running maximum. Switching from one kind of run to the other
 * closes the previous run's slot. Values between the two thresholds change nothing, and the
 * position arrays grow by 20 slots when either slot index reaches the end.
 */
package com.nortatra.Common;

public class MiniMax {

	double minDistance = Double.MAX_VALUE,
		maxDistance = Double.MIN_VALUE,
		minVertDistance = Double.MAX_VALUE,
		currDistance = 0;
	
	int[] 	minPositions = new int[20],
			maxPositions = new int[20];
		
	boolean minMode = false,
			maxMode = false;
	int cMinIdx = 0, cMaxIdx = 0;
	
	public class Pair {
		public final double value;
		public final int index;
		
		public Pair(double value, int index) {
			this.value = value;
			this.index = index;
		}
	}
	
	public void pushValue(double a, int index) {
		if (cMinIdx >= minPositions.length || cMaxIdx >= maxPositions.length)
			growArrays();
		
		currDistance = Math.abs(a);
		
		if (currDistance < minDistance) {
			
			minDistance = currDistance;
			// Inside the same min run, each new lower value overwrites this slot.
			minPositions[cMinIdx] = index;
			
			minMode = true;
			if (maxMode) {
				cMaxIdx++;
				maxMode = false;
			}

			// Doubling resets the max threshold: after a minimum of 5, a max run starts only once
			// |value| exceeds 10.
			maxDistance = currDistance * 2;
			
		} else if (currDistance > maxDistance) {
			
			maxDistance = currDistance;
			maxPositions[cMaxIdx] = index;
			
			maxMode = true;
			if (minMode) {
				cMinIdx++;
				minMode = false;
			}
						
			// The min threshold likewise drops to half this maximum.
			minDistance = currDistance / 2;
		}
	}
	
	private void growArrays() {
		int[] t = new int[minPositions.length + 20];
		System.arraycopy(minPositions, 0, t, 0, minPositions.length);
		minPositions = t;
		
		t = new int[maxPositions.length + 20];
		System.arraycopy(maxPositions, 0, t, 0, maxPositions.length);
		maxPositions = t;
	}

	public int getMin(int idx) { return minPositions[idx]; }
	/**
	 * Returns the array capacity, not the count of recorded runs; unused slots hold 0.
	 */
	public int getMinSize() { return minPositions.length; }
	
	public int getMax(int idx) { return maxPositions[idx]; }
	public int getMaxSize() { return maxPositions.length; }
}
