package com.nortatra.Bluetooth.Messaging;

import com.nortatra.Common.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base for request/response messages: complete reads the reply on the I/O thread, and a caller
 * blocked in blockUntilComplete is woken only when it succeeds. Messages chain through
 * nextMessage.
 */
public abstract class AbstractSynchronousMessage implements SynchronousMessage {

	protected byte[] message;
	protected final Object lock = new Object();
	protected SynchronousMessage nextMessage;
	private boolean completed;

	@Override
	public boolean complete(InputStream is, OutputStream os) throws IOException {
					
		// allow overloaded implementations to prepend a wait for their
		// desired response here
		boolean rc = awaitResponseHeader(is);
		
		// blocking call
		if (rc) {
            Logger.debug(this.getClass(), "calling doComplete");
			rc = doComplete(is, os);
		}
	
		// notify our waiter
		if (rc) { 
			// Waiters are notified only on success, so a failed header scan or doComplete leaves
			// blockUntilComplete callers waiting.
			synchronized (lock) {
				completed = true;
				lock.notifyAll();
			}
		}
		
		// return results
		return rc;
	}
		
	/*****************************************************************************
	 * Reads the message specific response once the response header was found.
	 ****************************************************************************/
	protected abstract boolean doComplete(InputStream is, OutputStream os) throws IOException;
			
	/*****************************************************************************
	 * This function scans through available inputStream looking for a specified
	 * number of consecutive response bytes. Can be overloaded by child classes
	 * for custom response. 
	 * 
	 * @param is - the input stream to scan
	 * @return true if found, else false
	 ****************************************************************************/
	public boolean awaitResponseHeader(InputStream is) throws IOException {
		
		// specific to swingbyte
		byte responseByte = 'S';
		// Four consecutive 'S' bytes count as the header; any other byte resets the run, so
		// "SSxSSSS" matches only at its final S.
		int threshold = 4;
		// -1 removes the pass bound, so only the 2000 ms window ends a failed scan.
		int limit = -1;
		int windowTime = 2000;
		
		return scanUntil(is, responseByte, threshold, limit, windowTime, false);
	}
	
    /*****************************************************************************
     * Reads until threshold consecutive responseByte values were seen, limit
     * passes were made or windowTime ms have gone by (-1 disables a bound).
     ****************************************************************************/
	boolean scanUntil(InputStream is, byte responseByte, int threshold, 
			int limit, int windowTime, boolean throwException) throws IOException {
		
		Logger.info(this.getClass(), "Started scanUntil");
		boolean rc = false;
		int counter = 0;
		int limitCounter = 0;
		long windowTimeStart = System.currentTimeMillis();
		
		// scan for limit bytes
		while ( (limitCounter++ < limit || limit == -1) && 
				!rc && (windowTime == -1 || 
						System.currentTimeMillis() - windowTimeStart <= windowTime)) {	

			// read one byte
			if (is.available() != 0) {
				// read returns an int; the byte operand is widened, so this only works for
				// response bytes in 0..127, which 'S' is.
				if (responseByte == is.read()) {					
					counter++;
				} else {
					counter = 0;
				}
			
				// check for completion
				if (counter == threshold) {
					rc = true;
				} else {
					rc = false;	
				}
			}
		}
		
		// return 
		if (!rc && throwException) {
			Logger.debug(this.getClass(), "response not found");
			throw new IOException("value not found in window allotted");
		}		
		return rc;
	}
	
	@Override
	public byte[] getMessage() {
		return message;
	}

	@Override
	public void blockUntilComplete() throws InterruptedException {
		// waits until a successful complete has run on this message, including one that ran
		// before this call.
		synchronized(lock) {
			while (!completed) {
				lock.wait();
			}
		}
	}

	@Override
	public SynchronousMessage addNextMessage(SynchronousMessage message) {
		// add the message
		if (nextMessage == null) {
			nextMessage = message;
		} else {
			nextMessage.addNextMessage(message);
		}
		
		// return root message
		return this;
	}
	
	@Override
	public boolean hasNext() {
		return nextMessage != null;
	}

	@Override
	public SynchronousMessage getNext() {
		return this.nextMessage;
	}
}
