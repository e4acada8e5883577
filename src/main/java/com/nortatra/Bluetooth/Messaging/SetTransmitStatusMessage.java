package com.nortatra.Bluetooth.Messaging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Two shared instances, one per command byte: 't' enables and 'x' disables transmission.
 */
public class SetTransmitStatusMessage extends AbstractSynchronousMessage {

	/*****************************************************************************
	 * This 'magic' message is according to the 
	 * communications protocol
	 ****************************************************************************/
	
	private static SetTransmitStatusMessage enable;
	/**
	 * Shared instances carry nextMessage and lock across every use, so chaining one links it for
	 * every later caller.
	 */
	private static SetTransmitStatusMessage disable;
	static {
		enable = new SetTransmitStatusMessage(true);
		disable = new SetTransmitStatusMessage(false);
	}
	
	private SetTransmitStatusMessage(boolean set) {
		message = new byte[]{(byte)(set ? 't' : 'x')};
	}
	
	public static SetTransmitStatusMessage getEnableMessage() {
		return enable;
	}

	public static SetTransmitStatusMessage getDisableMessage() {
		return disable;
	}
	
	@Override
	protected boolean doComplete(InputStream is, OutputStream os) throws IOException {
		// Nothing to do here. This is a fire and forget command.
		return true;
	}
}
