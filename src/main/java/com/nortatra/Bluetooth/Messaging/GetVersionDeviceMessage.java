/*
 * Requests the device version by sending the single byte 'v'; once the base class has found the
 * response header, reads up to four reply bytes into data, which getVersion turns into a string.
 */
package com.nortatra.Bluetooth.Messaging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GetVersionDeviceMessage extends AbstractSynchronousMessage {

	private byte[] data = new byte[4];
		
	/*****************************************************************************
	 * This 'magic' message is according to the 
	 * communications protocol
	 ****************************************************************************/
	public GetVersionDeviceMessage() {		
		message = new byte[]{'v'};
	}
	
	@Override
	protected boolean doComplete(InputStream is, OutputStream os) throws IOException {
		is.read(data);
		return true; 
	}
	
	public String getVersion() {
		try {
			// The bytes are decoded with the platform's default charset.
			return new String(data);
		} catch (Exception exc) {
			return "";
		}
	}
}
