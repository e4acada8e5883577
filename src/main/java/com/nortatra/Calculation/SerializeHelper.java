package com.nortatra.Calculation;

import com.nortatra.Common.JMatrix;
import com.nortatra.Common.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

/*****************************************************************************
* This class contains various static utility functions useful when 
* serializing / deserializing data.
****************************************************************************/
public class SerializeHelper {
	
	/*****************************************************************************
	 * This function writes a JMatrix object to the passed in output stream. 
	 * 
	 * @param dos - the data stream
	 * @param jm - the matrix to write
	 * @throws IOException
	 ****************************************************************************/
	public static void WriteJMatrix(DataOutputStream dos, JMatrix jm) throws IOException {
		int cols = jm.getColumnDimension();
		int rows = jm.getRowDimension();

		// Size prefix covers the cols and rows ints plus the doubles: a 3x3 matrix gives 8 + 72 =
		// 80. Readers skip it.
		dos.writeInt(8 + cols * rows * 8);
		dos.writeInt(cols);
		dos.writeInt(rows);

		double[] packed = jm.getRowPackedCopy();
		for (int i = 0; i < packed.length; i++) {
			dos.writeDouble(packed[i]);
		}
		
		// done
		return;
	}
	
	/*****************************************************************************
	 * This function reads a JMatrix object from the passed in input stream.
	 * 
	 * @param dis - the data input stream
	 * @return the JMatrix instance from file
	 * @throws IOException
	 ****************************************************************************/
	public static JMatrix ReadJMatrix(DataInputStream dis) throws IOException {
		
		// get the data from the stream
		dis.readInt();
		int cols = dis.readInt();
		int rows = dis.readInt();
		
		// read the values
		int length = elementCount(cols, rows);
		double[] read = readDoubles(dis, length);

		// create our return matrix and add to it
		JMatrix jm = new JMatrix(rows, cols);
		jm.setRowPackedCopy(read);
		
		// done
		return jm;
	}
	
	/*****************************************************************************
	 * This function writes a Vector<JMatrix> array to the passed in output stream. 
	 * 
	 * @param dos - the data stream
	 * @param vjm - the vector to write
	 * @throws IOException
	 ****************************************************************************/
	public static void WriteVectorJM(DataOutputStream dos, Vector<JMatrix> vjm) throws IOException {
		int len = vjm.size();
		
		// write the data 
		if (len == 0) {
			dos.writeInt(0);
			Logger.debug(SerializeHelper.class, "Zero-length data.");
			return;
		}

		// All matrices are assumed to have the first matrix's shape; a different shape writes a
		// different number of doubles and desynchronises the reader.
		JMatrix jm = vjm.firstElement();
		int cols = jm.getColumnDimension();
		int rows = jm.getRowDimension();

		// 8 for len and cols, another 8 for rows and the prefix: 2 matrices of 2x2 give 64 + 16 =
		// 80.
		dos.writeInt(cols * rows * len * 8 + 8 + 8);
		dos.writeInt(len);
		dos.writeInt(cols);
		dos.writeInt(rows);

		for (int i = 0; i < len; i++) {
			jm = vjm.elementAt(i);

			double[] packed = jm.getRowPackedCopy();
			for (int j = 0; j < packed.length; j++) {
				dos.writeDouble(packed[j]);
			}
		}
		
		// done
		return;
	}
	
	/*****************************************************************************
	 * This function reads a Vector<JMatrix> object from the passed in input
	 * stream. 
	 * 
	 * @param dis - data input stream
	 * @return - the vector from the data input stream
	 * @throws IOException
	 ****************************************************************************/
	public static Vector<JMatrix> ReadVectorJM(DataInputStream dis) throws IOException {
		int length = 0;		
        Vector<JMatrix> vjm = new Vector<JMatrix>();
		
		// read data into the vector 
		length = dis.readInt();
		if (length == 0) {
			return vjm;
		}

		int len = dis.readInt();
		int cols = dis.readInt();
		int rows = dis.readInt();
		// Called only to reject a negative element count.
		elementCount(len);
		int vect_len = elementCount(cols, rows);

		for (int i = 0; i < len; i++) {

			double[] read = readDoubles(dis, vect_len);

			JMatrix jm = new JMatrix(rows, cols);
			jm.setRowPackedCopy(read);
			vjm.addElement(jm);
		}
        	
		// return
		return vjm;
	}
	
    /********************************************************************************
     * Writes out a byte array
     ********************************************************************************/
	public static void WriteArrayByte(DataOutputStream out, byte[] arr) throws IOException {
		out.writeInt(arr.length);
		out.write(arr);
	}

	/***************************************************************************
	 * Returns a byte array
	 ***************************************************************************/
	public static byte[] ReadArrayByte(DataInputStream dis) throws IOException {
		int len = elementCount(dis.readInt());
		// The buffer starts at no more than 8192 bytes and doubles as data arrives, so a bogus
		// length cannot force one huge allocation before bytes exist. readFully throws
		// EOFException if the stream is short.
		byte[] arr = new byte[Math.min(len, 8192)];
		int filled = 0;
		while (filled < len) {
			if (filled == arr.length) {
				// Growth is capped at len, and the 2L keeps the doubling from overflowing int.
				arr = Arrays.copyOf(arr, (int) Math.min(len, 2L * arr.length));
			}
			dis.readFully(arr, filled, arr.length - filled);
			filled = arr.length;
		}
		return arr;
	}

	/***************************************************************************
	 * Returns the number of elements for the given dimensions read from a
	 * stream, rejecting negative or oversized values.
	 ***************************************************************************/
	private static int elementCount(int... dims) throws IOException {
		// The product is a long so overflow is caught. A zero dimension gives 0 and is accepted.
		long count = 1;
		for (int dim : dims) {
			if (dim < 0) {
				throw new IOException("Negative dimension in stream: " + dim);
			}
			count *= dim;
			if (count > Integer.MAX_VALUE) {
				throw new IOException("Dimensions in stream too large");
			}
		}
		return (int) count;
	}

	/***************************************************************************
	 * Reads count doubles, growing the buffer as values arrive.
	 ***************************************************************************/
	private static double[] readDoubles(DataInputStream dis, int count) throws IOException {
		// Starts small and grows with the data, capped at count.
		double[] values = new double[Math.min(count, 1024)];
		for (int i = 0; i < count; i++) {
			if (i == values.length) {
				values = Arrays.copyOf(values, (int) Math.min(count, 2L * values.length));
			}
			values[i] = dis.readDouble();
		}
		return values;
	}

	/***************************************************************************
	 * Reads count ints, growing the buffer as values arrive.
	 ***************************************************************************/
	private static int[] readInts(DataInputStream dis, int count) throws IOException {
		int[] values = new int[Math.min(count, 1024)];
		for (int i = 0; i < count; i++) {
			if (i == values.length) {
				values = Arrays.copyOf(values, (int) Math.min(count, 2L * values.length));
			}
			values[i] = dis.readInt();
		}
		return values;
	}
	
	/*****************************************************************************
	 *  Writes out a int[][] object to the passed in output stream.
	 *  
	 * @param DataOutputStream out. The stream to write the data to.
	 * @param int[][] iArr. The two dimensional array to write. 
     ****************************************************************************/
	public static void WriteArrayInt2(DataOutputStream out, int[][] iArr) throws IOException 
	{
		int rows = iArr.length;
		if (rows == 0) 
		{
			out.writeInt(0);
			Logger.debug(SerializeHelper.class, "Zero-length data.");
		} 
		else 
		{
			int cols = iArr[0].length;
			// Size prefix covers rows, cols and the 4 byte values; the extra 12 exceeds those two
			// ints by 4, and readers ignore it. Rows shorter than the first row throw, and longer
			// rows are truncated.
			int bytes = (rows * cols * 4) + 12;
			
			out.writeInt(bytes);
			out.writeInt(rows);
			out.writeInt(cols);

			for (int i = 0; i < rows; i++) 
			{
				for (int j = 0; j < cols; j++) 
				{
					out.writeInt(iArr[i][j]);
				}
			}
		}
	}
	
	/*****************************************************************************
	 * Reads in a int[][] object from the passed in input stream. The rows and
	 * columns are read from the stream before the values.
	 * 
	 * @param DataInputStream in. The stream to read the data from.
	 * @return int[][] The two dimensional integer array.
	 * @throws IOException
     ****************************************************************************/
	public static int[][] readArrayInt2(DataInputStream in) throws IOException 
	{
		// A zero size prefix means an empty array; any other value is otherwise ignored.
		if (0 == in.readInt()) 
		{                                                           // if length zero
			return new int[0][0];
		}
		int rows = in.readInt();
		int cols = in.readInt();
		int[] values = readInts(in, elementCount(rows, cols));
		int[][] reada = new int[rows][cols];
		for (int j = 0; j < rows; j++) 
		{                  			 // for all outer entries
			for (int k = 0; k < cols; k++) 
			{ 	// for all inner entries
				// Values arrive row by row, so for 3 columns element (1,2) is at index 5.
				reada[j][k] = values[j * cols + k];                // take the next number
			}
		}
		return reada;
	}
	
	/*****************************************************************************
	 *  Writes out a double[][] object to the passed in output stream.
	 *  
	 * @param DataOutputStream out. The stream to write the data to.
	 * @param double[][] iArr. The two dimensional array to write. 
     ****************************************************************************/
	public static void WriteArrayDouble2(DataOutputStream out, double[][] iArr) throws IOException 
	{
		int rows = iArr.length;
		if (rows == 0) 
		{
			out.writeInt(0);
			Logger.debug(SerializeHelper.class, "Zero-length data.");
		} 
		else 
		{
			// Every row is written with the first row's length.
			int cols = iArr[0].length;
			int bytes = (rows * cols * 8) + 12;
			
			// Write buffer size, rows, then columns
			out.writeInt(bytes);
			out.writeInt(rows);
			out.writeInt(cols);

			// Write out the matrix
			for (int i = 0; i < rows; i++) 
			{
				for (int j = 0; j < cols; j++) 
				{
					out.writeDouble(iArr[i][j]);
				}
			}
		}
	}
	
	/*****************************************************************************
	 * Reads in a double[][] object from the passed in input stream. The rows and
	 * columns are read from the stream before the values.
	 * 
	 * @param DataInputStream in. The stream to read the data from.
	 * 
	 * @return double[][] The two dimensional double array.
	 * 
	 * @throws IOException
     ****************************************************************************/
	public static double[][] readArrayDouble2(DataInputStream in) throws IOException 
	{
		if (0 == in.readInt()) 
		{                                                           // if length zero
			return new double[0][0];
		}
		int rows = in.readInt();
		int cols = in.readInt();
		double[] values = readDoubles(in, elementCount(rows, cols));
		double[][] reada = new double[rows][cols];
		for (int j = 0; j < rows; j++) 
		{                  			 // for all outer entries
			for (int k = 0; k < cols; k++) 
			{ 	
				// for all inner entries
				reada[j][k] = values[j * cols + k];                   // take the next number
			}
		}
		return reada;
	}
	
	/*****************************************************************************
	 * Writes the passed in date object out to the passed in output stream as a long.
	 * 
	 * @param DataOutputStream out. The stream to write the date out to.
	 * @param Date dt. The date to write out.
	 * @throws IOException
	 ****************************************************************************/
	public static void WriteDate(DataOutputStream out, Date dt) throws IOException {
		// Milliseconds since the epoch; a null date throws NullPointerException.
		out.writeLong(dt.getTime());
	}

	/*****************************************************************************
	 * Reads a long from the passed in input stream and converts that into a date
	 * object.
	 * 
	 * @param DataInputStream dis. The stream from which to read the date data.
	 * @return Date The date object.
	 * @throws IOException
	 ****************************************************************************/
	public static Date ReadDate(DataInputStream dis) throws IOException {
		long dateLong = dis.readLong();
		Date dt = new Date(dateLong);
		return dt;
	}
	
}
