package com.nortatra.Bluetooth.Messaging;

import com.nortatra.Common.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Requests config parameters with the single command byte 'r'; the reply is a two byte big-endian
 * length followed by that many bytes of big-endian doubles.
 */
public class GetConfigParametersMessage extends AbstractSynchronousMessage {

	private int numDoubles;
	private double[] configParameters;
		
	/*****************************************************************************
	 * This 'magic' message and number of doubles is according to the 
	 * communications protocol
	 ****************************************************************************/
	public GetConfigParametersMessage(int numberOfDoubles) {
		numDoubles = numberOfDoubles;
		message = new byte[]{'r'};
	}
	
	@Override
	protected boolean doComplete(InputStream is, OutputStream os) throws IOException {
		
		// get the number of bytes we will be receiving, and compare against number of doubles
		int byteLength = (is.read() << 8) & 0xFF00 | is.read();	
		if (byteLength != numDoubles * 8) {
		    Logger.debug(this.getClass(), "Receiving " + byteLength + " bytes; expected " + numDoubles*8);
			return false;
		}
		Logger.debug(this.getClass(), "Receiving " + byteLength + " bytes");
		
		// populate a byte array with the proper number of bytes
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// read returns -1 at end of stream; write keeps only the low 8 bits, so a short stream
		// stores 0xFF bytes instead of failing.
		for (int i = 0; i < byteLength; i++){
			baos.write(is.read());
		}
				
		// convert byte stream to doubles 
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
		// Replaced only on a successful read, so getConfigParameters returns null until then.
		configParameters = new double[numDoubles];
		for (int i = 0; i < numDoubles; i++){
			configParameters[i] = dis.readDouble();
		}
		
		// done
		return true; 
	}
	
	public double[] getConfigParameters() {
		return configParameters;
	}
}
