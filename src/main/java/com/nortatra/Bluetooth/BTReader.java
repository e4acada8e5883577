/*
 * Reads sensor frames from a Bluetooth socket on a dedicated thread and groups them into blocks of
 * 100 seven-value samples for consumers. StartReader opens the streams and runs readAndInterpret.
 * That method first hunts for a header of four bytes of value 66, then reads fixed-length frames,
 * checks an XOR checksum, decodes each frame by device version and appends the row to the current
 * block. Header frames inside the stream update the battery level and the m_x/m_y/m_z values.
 * Pending outgoing messages are sent between frames by sendMessages under the object lock, and
 * GetNext100 removes finished blocks under the same lock.
 */
package com.nortatra.Bluetooth;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Bluetooth.Messaging.SynchronousMessage;
import com.nortatra.Common.Logger;
import com.nortatra.Events.BatteryLevelChangedEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Events.ShowErrorEvent;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

public class BTReader implements IReader {

	private IEventHub	eventHub	= null;
	/**
	 * Selects the frame length (13 bytes for 1, 14 otherwise) and the decoding. It is read for
	 * each frame, so setDeviceVersion takes effect at the next frame.
	 */
	private int deviceVersion = 2;

	/**
	 * Status code, starting at 1. StartReader sets 3, a connect failure 4, the end of reading 5,
	 * and UpdateReaderSettings 2; GetAvailable reports data only while it is 3.
	 */
	public volatile int Status_2 = 1;
	/**
	 * Written by StopReader from another thread and checked by the read loop once per pass.
	 */
	private volatile boolean stop = false;
	private Context context;
	
	private volatile boolean actStopped = false;
	
	private BluetoothSocket	socket;
	/**
	 * Head of a chain of pending messages, set by sendMessage and consumed by sendMessages.
	 */
	private SynchronousMessage message = null;
	/**
	 * Millisecond time of the last checksum failure or message attempt; 0 means none since the
	 * last reset.
	 */
	private long lastOOS = 0;
	private long lastConnect = 0;
	private long lastDisconnect = 0;
	private int oosCount = 0;
	/**
	 * Raw value from the last header frame; getBatteryLevel converts it.
	 */
	private short batteryLevel = 0;
	
	/**
	 * Latest three values from a header frame, copied into axis by GetNext100.
	 */
	private short m_x = 0;
	private short m_y = 0;
	private short m_z = 0;
	
	private final int blockLength = 100;
	/**
	 * Block being filled and its next row index; only the reader thread touches them.
	 */
	private short[][] currentBlock = null;
	private int currentBlockLine = 0;
	
	
	/**
	 * Finished blocks in arrival order, guarded by this, waiting for GetNext100.
	 */
	private ArrayList<short[][]> blocks = new ArrayList<short[][]>();

	private long totalBytesRead = 0;
	private long totalBytesSent = 0;
	
	public BTReader(IEventHub eventhub, Context context) {
		this.eventHub = eventhub;
		this.context = context;
	}

	@Override
	public void StartReader(BluetoothSocket socket) {
		// Status is set before the thread starts, so GetStatus reflects the start immediately.
		SetStatus( 3 );
		this.stop = false;
		actStopped = false;
		this.socket = socket;
		Thread thread = new Thread() {
			@Override
			public void run() {
				Logger.warning( getClass(), "BTReader.run()" );
				InputStream inputStream = null;
				OutputStream outputStream = null;
				
				try {
					synchronized(this) {	
						try {
							inputStream = new BufferedInputStream( socket.getInputStream() );
							outputStream = socket.getOutputStream();		
							lastConnect = ( new Date() ).getTime();
							lastDisconnect = 0;
							resetLastOOS();
							resetTotalBytesTranferred();
							resetOOSCount();
							Logger.warning( getClass(),"Connected" );
						} catch ( IOException connectException) {
							// If the streams cannot be obtained, the status becomes 4, both stop
							// flags are set, the socket is closed, and the thread returns without
							// publishing events.
							Logger.error( getClass(),"Exception while connecting", connectException );
							BugSenseHandler.sendException(connectException);
							actStopped = true;
							stop = true;
							SetStatus( 4 );
							try {
								socket.close();
							} catch ( IOException closeException ) {
								Logger.error( getClass(),"Exception while closing connection", closeException );
								BugSenseHandler.sendException(closeException);
								closeException.printStackTrace();
							}
							try {
								socket.close();
								if( inputStream != null )
									inputStream.close();
							} catch ( IOException closeException ) {
								Logger.error( getClass(), closeException );
							}
							return;
						}				
					}

					try {
						// Any exception from reading ends it, including the IOException thrown
						// when a message gets no response. An error and a CANCEL recording status
						// are then published.
						readAndInterpret( inputStream, outputStream );
					} catch ( Exception e ) {
						try {
							socket.close();
							inputStream.close();
						} catch ( IOException closeException ) {
							Logger.error( getClass(), closeException );
						}
						Logger.warning( getClass(), "error checking available", e );
						eventHub.publishEvent( new ShowErrorEvent( context.getResources().getString( R.string.device_lost_error_text ) ) );
						eventHub.publishEvent( new RecordingStatusUpdatedEvent( ISwingProcessor.Status.CANCEL, context.getResources().getString( R.string.device_lost_error_text ) ) );
					}		
					
					// Reached after both a normal stop and a failure. It closes the socket,
					// records the disconnect time used by the uptime getters, and sets status 5.
					closePort();
					
					if( !actStopped ) {
						actStopped = true;
						Logger.warning( getClass(),"forced disconnect - it's impossible on android" );
					}
					lastDisconnect = ( new Date() ).getTime();
					
					SetStatus( 5 );
					Logger.warning( getClass(),"Bluetooth reader stopped" );
				} finally {
					Logger.warning( getClass(), "BTReader.run()" );
				}
			}
		};
		thread.setPriority( Thread.MAX_PRIORITY );
		thread.start();
	}
	
	/**
	 * For each message in the chain, buffered input is discarded so the response is not mixed with
	 * stale sensor bytes, the message is written, and complete() reads the response. On success
	 * the bytes are counted and the next message follows. On failure it sleeps 50 ms and resends;
	 * tries starts at 30 and is post-decremented, so the 31st failed attempt throws IOException.
	 */
	private synchronized void sendMessages( InputStream inputStream, OutputStream outputStream ) throws IOException, InterruptedException {
		boolean done = false;
		int tries = 30;
		while( this.message != null && !done ) {
			Logger.warning( getClass(), "Sending message" );
			inputStream.skip( inputStream.available() );
			byte[] messageData = this.message.getMessage();
			Logger.warning( getClass(), String.format( "Writing %d bytes", messageData.length ) );
			outputStream.write( messageData );
			outputStream.flush();
			
			Logger.warning( getClass(), "Locking until message response is received" );
			done = this.message.complete( inputStream, outputStream );
			if( done ) {
				totalBytesSent += messageData.length;
				if( !this.message.hasNext() ) {
					this.message = null;
				} else {
					this.message = this.message.getNext();
					done = false;
				}
			} else {
				if( tries-- <= 0 )
					throw new IOException( "unable to get message response in time allotted" );
				Thread.sleep( 50 );
			}
			// Updated after every attempt, so getTimeSinceLastOOS also measures from the last
			// message exchange.
			lastOOS = System.currentTimeMillis();
		}
	}

	@Override
	public void sendMessage( SynchronousMessage message ) {
		synchronized( this ) {
			// Replaces any message not yet sent, and waits while sendMessages holds the lock; the
			// reader thread sends it when counter next reaches a multiple of 100.
			this.message = message;
		}
	}



	/********************************************************************************
	 * close port
	 ********************************************************************************/
	private void closePort() {
		Logger.warning( getClass(),"Trying to disconnect" );
		try {
			this.socket.close();
			Logger.warning( getClass(),"Disconnected" );			
		} catch ( IOException e ) {
			Logger.error( getClass(),"Error disconnecting", e );
			e.printStackTrace();
			BugSenseHandler.sendException( e );
		}

		// Set even when closing fails.
		actStopped = true;

	}

	@Override
	public void StopReader() {
		// Only sets the flag; the reader finishes its current frame, then closes the port.
		this.stop = true;
	}
	
	@Override
	public boolean GetNext100(int[] actualData, int[] axis) {
		short[][] btData = null;
		
		synchronized (this) {
			if( blocks.size() == 0 ) {
				return false;
			}
			btData = blocks.remove(0);
		}
		
		for( int i = 0; i < blockLength; i ++ ) {
			for( int j = 0; j < 7; j ++ ) {				
				actualData[ i * 7 + j ] = btData[i][j];
			}
		}
		
		axis[0] = m_x;
		axis[1] = m_y;
		axis[2] = m_z;
		
		return true;
	}

	@Override
	public int getBlocksSize() {
		return blocks.size();
	}
	
	@Override
	public synchronized boolean GetAvailable()  {
		// True only with status 3 and at least one finished block.
		if( blocks.size() > 0 && Status_2 == 3)
			return true;
		else
			return false;
	}


	@Override
	public void UpdateReaderSettings() throws Exception {
		SetStatus( 2 );
	}

	
	public void SetStatus( int newStatus) {
		this.Status_2 = newStatus;
		Logger.warning( this.getClass(),"Status updated to : " + newStatus );
	}

	@Override
	public int GetStatus() {
		return this.Status_2;
	}

	private void readAndInterpret(InputStream inputStream, OutputStream outputStream) throws Exception {
		long count = 0;
		int available = 0;		
		boolean inSync = false;
		short[] sensors = null;
		
		sendMessages( inputStream, outputStream );
		
		int counter = 0;
		while( !stop ) {
			// A fresh buffer is made each pass, sized by the current version.
			byte[] result = new byte[( this.deviceVersion == 1 ) ? 13 : 14]; 
			// counter counts valid frames, so sendMessages also runs on every pass before the
			// first valid frame; with nothing pending it returns at once.
			if( ( counter % 100 ) == 0 )
				sendMessages( inputStream, outputStream );
			if( !inSync ) {
				if( inputStream.available() > 0 ) {
					int byteRead = inputStream.read();		
					// Short-circuit evaluation stops reading at the first byte that is not 66, so
					// the next pass resumes with the following byte.
					if( byteRead == 66 && inputStream.read() == 66 && inputStream.read() == 66 && inputStream.read() == 66 ) {
						int currentIndex = 5;
						do {
							// Reads eight bytes into positions 5 to 12, consuming the rest of the
							// header without parsing it; it loops because read may return fewer
							// bytes than asked.
							currentIndex += inputStream.read( result, currentIndex, 13 - currentIndex );
						} while( currentIndex < 13 );
						this.totalBytesRead += currentIndex - 5;
						Logger.warning( this.getClass(),"synced OK " + result.length );
						inSync = true;	
					}
				}
			} else {
				count++;
				// available is a cached count, queried again when it drops to 100 or below or on
				// every 1000th pass. If 1000 bytes or fewer are waiting, it sleeps 330 ms.
				// Example: 1400 cached with 14-byte frames reaches 98 after 93 frames, so it is
				// queried again.
				if( available <= 100 || ( count % 1000 == 0 ) ) {
					available = inputStream.available();
					if( available <= 1000 ) {
						Thread.sleep( 330 );
					}
				}
				// Nothing buffered: the pass is skipped and counter is unchanged.
				if( available == 0 )
					continue;
				int currentIndex = 0;
				do {
					currentIndex += inputStream.read( result, currentIndex, result.length - currentIndex );
				} while( currentIndex < result.length );
				available -= result.length;
				this.totalBytesRead += currentIndex;
				// A header frame inside the stream holds big-endian fields at 4-5, 6-7, 8-9 and
				// 10-11, while sample fields are little-endian. For example, bytes 0x0D and 0xA8
				// give a battery value of 3496.
				if( result[0] == 66 && result[1] == 66 && result[2] == 66 && result[3] == 66 ) {
					short localBatteryLevel = (short) ( ( (short) result[4] << 8 ) | (short) ( 0xff & result[5] ) );
					this.m_x = (short) ( ( (short) result[6] << 8 ) | (short) ( 0xff & result[7] ) );
					this.m_y = (short) ( ( (short) result[8] << 8 ) | (short) ( 0xff & result[9] ) );
					this.m_z = (short) ( ( (short) result[10] << 8 ) | (short) ( 0xff & result[11] ) );
					
					if( batteryLevel != localBatteryLevel ) {
						batteryLevel = localBatteryLevel;
						// Published only when the raw value changes.
						this.eventHub.publishEvent( new BatteryLevelChangedEvent( getBatteryLevel() ) );
					}
					
					// The header takes 12 bytes, so the 1 or 2 leftover bytes begin the next
					// sample frame. They are moved to the front and the rest is read, leaving a
					// whole sample frame in result.
					System.arraycopy( result, 12, result, 0, ( this.deviceVersion == 1 ) ? 1 : 2 );
					int currentIndex1 = ( this.deviceVersion == 1 ) ? 1 : 2;
					do {
						currentIndex1 += inputStream.read( result, currentIndex1, result.length - currentIndex1 );
					} while( currentIndex1 < result.length );
					this.totalBytesRead += currentIndex1 - ( ( this.deviceVersion == 1 ) ? 1 : 2 );
				}
				// The XOR of every byte except the last must equal the last; for example, 0x01,
				// 0x02 and 0x04 need 0x07. A mismatch counts an out-of-sync event and returns to
				// the header search.
				byte chechSum = 0;

				for( int i = 0; i < ( result.length - 1 ); i++ ) {
					chechSum ^= result[i];
				}
				if( chechSum != result[result.length - 1] ) {
					oosCount++;
					lastOOS = System.currentTimeMillis();
					Logger.warning( this.getClass(),"out of sync ");
					inSync = false;
					continue;
				}
				counter++;
				switch( this.deviceVersion ) {
					case 1: {
						// Version 1 takes little-endian pairs and keeps their upper 14 bits as the
						// axis values through an arithmetic shift right by 2.
						short a = (short) ( ( (short) result[1] << 8 ) | (short) ( 0xff & result[0] ) );
						short b = (short) ( ( (short) result[3] << 8 ) | (short) ( 0xff & result[2] ) );
						short c = (short) ( ( (short) result[5] << 8 ) | (short) ( 0xff & result[4] ) );
						short x = (short) ( b >> 2 );
						short y = (short) ( c >> 2 );
						short z = (short) ( a >> 2 );
						// temperature is packed from the two low bits of each axis value
						short stemp = 0;
						stemp |= ( c & 3 );
						stemp = (short) ( stemp << 2 );
						stemp |= ( b & 3 );
						stemp = (short) ( stemp << 2 );
						stemp |= ( a & 3 );
						// Example: a&3=1, b&3=2, c&3=3 pack to 57, stored as 1257.
						stemp += 1200;

						sensors = new short[7];
						sensors[0] = stemp;
						sensors[1] = z;
						sensors[2] = x;
						sensors[3] = y;
						sensors[4] = (short) ( ( (short) result[7] << 8 ) | (short) ( 0xff & result[6] ) );
						sensors[5] = (short) ( ( (short) result[9] << 8 ) | (short) ( 0xff & result[8] ) );
						sensors[6] = (short) ( ( ( (short) result[11] ) << 8 ) | (short) ( 0xff & result[10] ) );
						break;
					} case 2: {
						sensors = new short[7];
						// Version 2 stores byte 12 as a signed offset from 1150, so -20 gives
						// 1130; the remaining channels follow in the same z, x, y order as version
						// 1.
						sensors[0] = (short) ( (short)result[12] + 1150 );//rawTemp;						
						short z = (short) ( ( (short) result[1] << 8 ) | ( (short) result[0] & 0xff ) );
						short x = (short) ( ( (short) result[3] << 8 ) | ( (short) result[2] & 0xff ) );
						short y = (short) ( ( (short) result[5] << 8 ) | ( (short) result[4] & 0xff ) );
						short gx = (short) ( ( (short) result[7] << 8 ) | ( (short) result[6] & 0xff ) );
						short gy = (short) ( ( (short) result[9] << 8 ) | ( (short) result[8] & 0xff ) );
						short gz = (short) ( ( (short) result[11] << 8 ) | ( (short) result[10] & 0xff ) );
						sensors[1] = z;
						sensors[2] = x;
						sensors[3] = y;
						sensors[4] = gx;
						sensors[5] = gy;
						sensors[6] = gz;						
						break;
					} default: {
						// An unknown version still stores a row of zeros.
						sensors = new short[7];
						break;
					}
				}
			
				// A full block joins blocks only when the next row arrives, so the latest 100 rows
				// stay unavailable until row 101. The first row creates the first block.
				if( currentBlock == null ) {
					currentBlock = new short[blockLength][7];
				} else if( currentBlockLine >=  blockLength ) {
					synchronized (this) {
						blocks.add( currentBlock );
					}
					currentBlock = new short[blockLength][7];
					currentBlockLine = 0;
				}
				
				currentBlock[ currentBlockLine++ ] = sensors;						
			}		
		}
	}


	public long getLastOOS() {
		return lastOOS;
	}
	
	public long getTimeSinceLastOOS() {
		// Whole seconds from lastOOS to now while connected, or to the disconnect time; for
		// example, lastOOS at 10000 ms and disconnect at 25000 ms give 15.
		if( lastOOS == 0 )
			return 0;
		return (lastDisconnect == 0? (( new Date() ).getTime() - lastOOS ): (lastDisconnect - lastOOS )) / 1000;
	}
	
	public int getOOSCount() {
		return oosCount;
	}
	
	public long getTotalBytesTransferred() {
		return totalBytesRead + totalBytesSent;
	}

	public long getConnectionUpTime() {
		// Whole seconds from connect to now, or to the disconnect time; 0 if never connected.
		if( lastConnect == 0 )
			return 0;
		return (((lastConnect > 0 && lastDisconnect == 0) ? (( new Date() ).getTime()) : lastDisconnect ) - lastConnect ) / 1000;
	}
	
	public double getBatteryLevel() {
		
		// Version 1 maps 768 to 0.5 through (raw-512)/512; other versions map 3496 to 0.5 through
		// (raw-2900)/1192.
		if( deviceVersion == 1 )
			return ( ( (double) batteryLevel ) - 512 ) / 512;
		else
			return ((double) batteryLevel - 2900 )/ 1192 ;
	}
	
	public void resetLastOOS() {
		lastOOS = 0;
	}
	
	public void resetOOSCount() {
		oosCount = 0;
	}

	public void resetTotalBytesTranferred() {
		totalBytesSent = 0;
		totalBytesRead = 0;
	}
	
	@Override
	public void setDeviceVersion( int deviceVersion ) {
		this.deviceVersion = deviceVersion;
	}
}
