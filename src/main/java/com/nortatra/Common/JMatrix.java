/*
 * Stores an m-by-n matrix as a row-major array of rows, built from zeros, from a caller's
 * two-dimensional array, or from a packed one-dimensional array, and copies out in either packed
 * order. times and getMatrix build new matrices. getArray and the two-dimensional constructor
 * share storage with the caller, so a change on either side shows on the other.
 */
package com.nortatra.Common;

import java.util.Arrays;

/**
 * A small dense matrix of doubles in the manner of JAMA. Element (i, j) is row i, column j;
 * "row packed" means the elements row by row and "column packed" column by column.
 */
public class JMatrix {

    /**
     * Row i is A[i], and every row has length n, which the constructors check or guarantee.
     */
    private final double[][] A;
    private final int m;
    private final int n;

    /**
     * An m-by-n matrix of zeros.
     */
    public JMatrix(int m, int n) {
        this.m = m;
        this.n = n;
        A = new double[m][n];
    }

    /**
     * Uses the given array as storage, one inner array per row; all rows must have the same
     * length.
     */
    public JMatrix(double[][] A) {
        m = A.length;
        // An empty array gives a 0-by-0 matrix rather than reading a missing first row.
        n = m == 0 ? 0 : A[0].length;
        for (int i = 0; i < m; i++) {
            if (A[i].length != n) {
                throw new IllegalArgumentException("All rows must have the same length.");
            }
        }
        this.A = A;
    }

    /**
     * Builds a matrix with m rows from a one-dimensional array: row packed when rowPacked is
     * true, column packed (as JAMA's Matrix(double[], int)) otherwise. For example {1, 2, 3, 4}
     * with m = 2 gives rows {1, 2}, {3, 4} when row packed and {1, 3}, {2, 4} when column packed.
     */
    public JMatrix(double[] vals, int m, boolean rowPacked) {
        this.m = m;
        // Examples: 6 values with m = 2 give n = 3. 6 values with m = 4 give n = 1, and since 4 *
        // 1 differs from 6 the constructor throws. m = 0 accepts only an empty array.
        n = m != 0 ? vals.length / m : 0;
        if (m * n != vals.length) {
            throw new IllegalArgumentException("Array length must be a multiple of m.");
        }
        A = new double[m][n];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                // Column packed stores column j as the m values starting at j * m.
                A[i][j] = rowPacked ? vals[i * n + j] : vals[i + j * m];
            }
        }
    }

    public int getRowDimension() {
        return m;
    }

    public int getColumnDimension() {
        return n;
    }

    public double get(int i, int j) {
        return A[i][j];
    }

    /**
     * The internal storage, not a copy: changes to it change the matrix.
     */
    public double[][] getArray() {
        return A;
    }

    public double[] getRowPackedCopy() {
        double[] vals = new double[m * n];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                // Row packing places (i, j) at i * n + j, so a 2-by-3 matrix puts (1, 0) at index
                // 3.
                vals[i * n + j] = A[i][j];
            }
        }
        return vals;
    }

    public double[] getColumnPackedCopy() {
        double[] vals = new double[m * n];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                // Column packing places (i, j) at i + j * m, so in a 2-by-3 matrix (1, 0) lands at
                // index 1.
                vals[i + j * m] = A[i][j];
            }
        }
        return vals;
    }

    /**
     * Overwrites every element from a row-packed array of at least m * n values.
     */
    public void setRowPackedCopy(double[] vals) {
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                // A shorter array throws ArrayIndexOutOfBoundsException partway, after the earlier
                // elements were already overwritten.
                A[i][j] = vals[i * n + j];
            }
        }
    }

    /**
     * The submatrix of rows i0 to i1 and columns j0 to j1, bounds included.
     */
    public JMatrix getMatrix(int i0, int i1, int j0, int j1) {
        JMatrix X = new JMatrix(i1 - i0 + 1, j1 - j0 + 1);
        for (int i = i0; i <= i1; i++) {
            for (int j = j0; j <= j1; j++) {
                X.A[i - i0][j - j0] = A[i][j];
            }
        }
        return X;
    }

    /**
     * The matrix product this * B.
     */
    public JMatrix times(JMatrix B) {
        if (B.m != n) {
            throw new IllegalArgumentException("Matrix inner dimensions must agree.");
        }
        // A 2-by-3 matrix times a 3-by-1 matrix gives a 2-by-1 matrix; each element sums n
        // products over the inner dimension.
        JMatrix X = new JMatrix(m, B.n);
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < B.n; j++) {
                double s = 0;
                for (int k = 0; k < n; k++) {
                    s += A[i][k] * B.A[k][j];
                }
                X.A[i][j] = s;
            }
        }
        return X;
    }

    /**
     * Equal when the dimensions and all elements are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JMatrix)) return false;
        JMatrix that = (JMatrix) o;
        // deepEquals compares doubles by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ.
        // hashCode follows the same rule, which keeps the two consistent.
        return m == that.m && n == that.n && Arrays.deepEquals(A, that.A);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * m + n) + Arrays.deepHashCode(A);
    }
}
