/*
 * Contract for a device command: the bytes to send, a complete step that reads the reply, a wait
 * for completion, and chaining of follow-up commands.
 */
package com.nortatra.Bluetooth.Messaging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface SynchronousMessage {
	public boolean complete(InputStream is, OutputStream os) throws IOException;
	public byte[] getMessage();
	public void blockUntilComplete() throws InterruptedException;
	public SynchronousMessage addNextMessage(SynchronousMessage message);
	public boolean hasNext();
	public SynchronousMessage getNext();
}
