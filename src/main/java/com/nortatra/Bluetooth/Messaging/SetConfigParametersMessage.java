package com.nortatra.Bluetooth.Messaging;

import com.nortatra.Common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends config parameters as 'w', a two byte big-endian payload length, then the doubles in
 * big-endian form.
 */
public class SetConfigParametersMessage extends AbstractSynchronousMessage 
{
	private int numDoubles;
	private final int doubleSize = 8;
	private double[] configParameters;
		
	/*****************************************************************************
	 * This 'magic' message and number of doubles is according to the 
	 * communications protocol
	 ****************************************************************************/
	public SetConfigParametersMessage(double[] parameters) {
		
		// write doubles to a byte array output stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
        // Reserve 3 bytes for header
        baos.write(new byte[] {0, 0, 0}, 0, 3);
        
		try {
			for (int i = 0; i < parameters.length; i++) {
				dos.writeDouble(parameters[i]);
			}
			dos.flush();
			baos.flush();
			
		} catch (IOException ioex) {
			ioex.printStackTrace();
			// On failure message stays null.
			return;
		}
		
		// build the message
		message = baos.toByteArray();
		message[0] = 'w';
		// Length excludes the 3 header bytes: 9 doubles give 72 bytes, i.e. 0x00 0x48.
		message[1] = (byte)(((message.length - 3) >> 8) & 0xFF);
        message[2] = (byte)((message.length - 3) & 0xFF);		
	}
	
    @Override
    public byte[] getMessage() {
        return super.getMessage();
    }
	
	@Override
	protected boolean doComplete(InputStream is, OutputStream os) throws IOException {

		// wait 4 seconds for the response to come in
		try {
			// A fixed delay so the whole reply is buffered before available is checked; an
			// interrupt is logged and the read goes ahead.
			Thread.sleep(4000);
		} catch (InterruptedException exc) {
            Logger.error(this.getClass(), "Exception sleeping before message response", exc);
		}
		
		// get the eight character response
		byte[] ok = new byte[8];
		boolean rc = false;
		Logger.info(this.getClass(), "" + is.available());
		if (is.available() > 0) {
			is.read(ok);
			String readback = new String(ok);
			Logger.info(this.getClass(), readback);
			// Success requires this exact eight byte reply; a short read leaves zero bytes and
			// fails the comparison.
			rc = readback.equals("ok:00072");
		}
						
		// done
		return rc;
	}
}
