/*
 * Plain JUnit checks of two static AccelGyroCalc measures on small hand-built ring buffers, with
 * no Android runtime. Each row holds the temperature column first, then three accelerometer counts
 * and three gyro counts.
 */
package com.nortatra;

import com.nortatra.Calculation.AccelGyroCalc;
import com.nortatra.Model.SwingConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The measures ModelAccessor searches its ring buffer of samples with (columns: temperature,
 * three accelerometer axes, three gyro axes): the accelerometer's step from one sample to the
 * next for impact, and the gyro's turn while the accelerometer reads gravity alone for the
 * still club before the swing.
 */
public class SwingSearchTest {

    @Test
    public void impactStepSumsAccelChangesAcrossTheBufferWrapAndSkipsUnwrittenSamples() {
        // All eight rows are alike, so any step can only come from row 0 below.
        int[][] ring = new int[8][];
        for (int i = 0; i < 8; i++) {
            ring[i] = new int[] {1175, 100, 200, 300, 7, 8, 9};
        }
        // Row 0 differs from row 7 on the accelerometer by |130−100| + |180−200| + |310−300| = 60.
        ring[0] = new int[] {1175, 130, 180, 310, 900, 900, 900};
        // sample 0 follows sample 7; the gyro does not count
        assertEquals(30 + 20 + 10, AccelGyroCalc.SequentialDiffAccel(ring, 0, 1, 8));
        // positions past the end wrap too
        assertEquals(60, AccelGyroCalc.SequentialDiffAccel(ring, 8, 1, 8));
        // Rows 2 and 3 are alike, so there is no step.
        assertEquals(0, AccelGyroCalc.SequentialDiffAccel(ring, 3, 1, 8));

        // a slot the reader has not filled yet reads 0 temperature: no step
        ring[1] = new int[7];
        assertEquals(0, AccelGyroCalc.SequentialDiffAccel(ring, 1, 1, 8));
        // Row 2 against the zeroed row 1 gives no step either, although their accelerometer
        // columns differ by 100, 200 and 300.
        assertEquals(0, AccelGyroCalc.SequentialDiffAccel(ring, 2, 1, 8));
    }

    @Test
    public void stillnessIsTheWeightedGyroOffItsOffsetsWhileTheAccelReadsGravity() {
        SwingConfig config = new SwingConfig();
        // Row 2 below sits at 12, -8 and 20 plus 199 × G on the third axis. Its gyro sits 30, 500
        // and 40 above -15, 22 and 9.
        config.setAKG(new double[] {12, -8, 20, -15, 22, 9, 200, 201, 199});
        config.G = 9.81;
        // Only rows 2 and 3 are filled, the rows the calls below point at.
        float[][] ring = new float[4][];
        // gravity on the third axis; gyro 30, 500 and 40 counts off its offsets
        ring[2] = new float[] {1175, 12, -8, 20 + 199 * 9.81f, -15 + 30, 22 + 500, 9 + 40};
        int[] weights = {1, 0, 1};
        // The middle weight of 0 drops the 500: √(30² + 40²) = 50.
        assertEquals(50, AccelGyroCalc.RMSGyro(ring, config, weights, 2, 4, 0.1), 1e-3);
        // positions wrap at the buffer's length
        assertEquals(50, AccelGyroCalc.RMSGyro(ring, config, weights, 6, 4, 0.1), 1e-3);
        // A weight multiplies its squared term: √(900 + 2 × 250000 + 1600).
        assertEquals(Math.sqrt(30 * 30 + 2 * 500 * 500 + 40 * 40),
                AccelGyroCalc.RMSGyro(ring, config, new int[] {1, 2, 1}, 2, 4, 0.1), 1e-3);

        // the club swinging (the accelerometer reads 1.2 g): never still
        ring[3] = new float[] {1175, 12, -8, 20 + 199 * 9.81f * 1.2f, -15, 22, 9};
        // 1.2 g lies outside a tolerance of 0.1, so 1e7 comes back in place of a gyro measure.
        assertEquals(1e7, AccelGyroCalc.RMSGyro(ring, config, weights, 3, 4, 0.1), 0);
        // within the tolerance it is still
        assertEquals(0, AccelGyroCalc.RMSGyro(ring, config, weights, 3, 4, 0.25), 1e-3);
    }
}
