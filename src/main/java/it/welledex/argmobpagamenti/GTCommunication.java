/*
 * Static helpers for a TCP exchange with a GT endpoint, all working on a Socket the caller passes
 * in. The usual order is connect, then send, then one of the receive variants, then DisConnect.
 * The receive methods report the byte count through exCode[0], a one-element array used as an
 * out-parameter. They return null when nothing usable arrived.
 */
package it.welledex.argmobpagamenti;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class GTCommunication {
	/**
	 * Milliseconds. In receive, this value is both the socket read timeout and the deadline for
	 * the loop that waits for the first byte.
	 */
	public static final int FIRSTREAD_TIMEOUT = 2000;
	public static final int SECONDREAD_TIMEOUT = 2000;
	public static final int CONN_TIMEOUT = 5000;
	/**
	 * The size of the read buffers below. In receive, one STX byte goes at offset 0 and up to
	 * 1500 more bytes go from offset 1.
	 */
	public static final int BUFFER_LEN = 1501;
	
	/**
	 * Blocks for up to CONN_TIMEOUT ms. It returns null on any IOException, so callers must check
	 * for null before sending.
	 */
	public static Socket connect(String ipGT, int portGT) {		
		Socket socket;
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(ipGT, portGT), CONN_TIMEOUT);
		} catch (IOException e) {
			e.printStackTrace();
			socket = null;
		}
		
		return socket;
	}
	
	/**
	 * A null socket throws inside the try, which gives "KO". A socket that was never connected is
	 * not closed, yet the method still returns "OK".
	 */
	public static String DisConnect(Socket socket) {
		try {
			if (socket.isConnected())
				socket.close();
		}
		catch (Exception e) {
			e.printStackTrace();  
			Log.d("ARG_LOG", "GtCommunication: Connection Close Failed: " + e.getMessage());
			return "KO";
		}
		
		return "OK";
	}
	
	/**
	 * Returns "WRITE OK" even when the socket is not connected and nothing was written. On failure
	 * it returns the exception message, which may be null.
	 */
	public static String send(Socket socket, byte[] request) { 
		try {
			if (socket.isConnected()) {
	            OutputStream os = socket.getOutputStream();
	         
	            // The wrapper is left open, because closing it would also close the socket's
	            // output stream.
	            DataOutputStream outputStream = new DataOutputStream(os);
	            outputStream.write(request, 0, request.length);
			}
			return("WRITE OK");
		}
		catch(Exception e) {
			e.printStackTrace(); 
			
			return(e.getMessage());
		}
	}

	/**
	 * Makes one read of up to BUFFER_LEN bytes and returns an array trimmed to the count read. It
	 * returns null on end of stream (exCode[0] = -1), on timeout, or on an error. In the last two
	 * cases exCode is left untouched.
	 */
	public static byte[] receive2(Socket socket, int [] exCode) throws IOException {
		
		byte[] readBuffer = new byte[BUFFER_LEN];
		byte[] tmpBuffer = null;
		int readCount = 0;
		
		Log.d("ARG_LOG", "RECEIVE2: Setting read timeout");
		// This 500 ms timeout stays on the socket for any later reads by other methods.
		socket.setSoTimeout(500);
		InputStream is = socket.getInputStream();
		
		
		try {
			// Waits briefly so the reply can arrive before the single read.
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		try {
			Log.d("ARG_LOG","Receive2: Reading from GT");
			readCount = is.read(readBuffer,0,BUFFER_LEN);
			exCode[0] = readCount;
			Log.d("ARG_LOG","after internal read call");
			if(readCount > 0) {
				tmpBuffer = new byte[readCount];
				System.arraycopy(readBuffer, 0, tmpBuffer, 0, readCount);
			}
			else {
				Log.d("ARG_LOG","Read Returned: " + readCount);				
			}
		}
		catch (java.io.IOException ie){
			Log.d("ARG_LOG","SECOND Exception: " + ie.getMessage());
			
			Log.d("ARG_LOG","SECOND Exception 2: " + ie);
			
		}
		catch (Exception e) {
			Log.d("ARG_LOG","Receive2: THird Exception: " + e.getMessage());
		}
		
		return tmpBuffer;	
	}

	
	/**
	 * Same as receive2, except the read length comes from readLen. A readLen above BUFFER_LEN
	 * makes read throw IndexOutOfBoundsException; the catch-all below catches it, so the method
	 * returns null. For example, readLen 2000 gives null.
	 */
	public static byte[] receive3(Socket socket,int readLen, int [] exCode) throws IOException {
		
		byte[] readBuffer = new byte[BUFFER_LEN];
		byte[] tmpBuffer = null;
		int readCount = 0;
		
		Log.d("ARG_LOG","RECEIVE2: Setting read timeout");
		socket.setSoTimeout(500);
		InputStream is = socket.getInputStream();
		

		try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		try {
			Log.d("ARG_LOG","Receive2: Reading from GT");
			readCount = is.read(readBuffer,0,readLen);
			exCode[0] = readCount;
			Log.d("ARG_LOG","after internal read call");
			if(readCount > 0) {
				tmpBuffer = new byte[readCount];
				System.arraycopy(readBuffer, 0, tmpBuffer, 0, readCount);
			}
			else {
				Log.d("ARG_LOG","Read Returned: " + readCount);				
			}

		}
		catch (java.io.IOException ie){
			Log.d("ARG_LOG","SECOND Exception: " + ie.getMessage());
		}
		catch (Exception e) {
			Log.d("ARG_LOG","Receive2: THird Exception: " + e.getMessage());
		}
		
		return tmpBuffer;	
	}	
	

	/**
	 * Returns the whole BUFFER_LEN array, not a trimmed copy, so only the first exCode[0] bytes
	 * are valid.
	 */
	public static byte[] receive(Socket socket, int [] exCode)  { 

		byte[] readBuffer = new byte[BUFFER_LEN];
		int readTot = 0; 
		
		
		try {
			InputStream is = socket.getInputStream();
			// A read with nothing to read waits this long, then throws (caught below: null)
			socket.setSoTimeout(FIRSTREAD_TIMEOUT);
			
			int val = -1, i = 0;
			
			// read returns -1 only at end of stream. A silent peer instead throws
			// SocketTimeoutException, which is caught below and gives null. So this loop repeats
			// only on a closed stream, until the deadline passes.
			long expireTime = System.currentTimeMillis() + FIRSTREAD_TIMEOUT;
			// Questo ciclo aspetta lo STX
			do {
				// Leggo un carattere alla volta. Sarà uno STX
				val = is.read(readBuffer,0,1);
			} while (val == -1 && System.currentTimeMillis() <= expireTime);
				
			if (val != -1) {
				i = i + val;
					// Runs only after one byte was stored at offset 0. The loop ends after the
					// first successful block read, so only one chunk is collected.
					expireTime = System.currentTimeMillis() + SECONDREAD_TIMEOUT;
					do {
						// Leggo in blocco tutto quello che arriva e lo metterò in coda allo STX.
						// In mezzo ci saranno DATA e infine ETX
						val = is.read(readBuffer,1,1500);
						if (val != -1) {
							i = i + val;
						expireTime = System.currentTimeMillis() + SECONDREAD_TIMEOUT;
						}
					} while (val == -1 && System.currentTimeMillis() <= expireTime);
					// End of stream after the first byte gives null, and exCode is not set.
					if (val == -1) {
						return null;
					}
				} else {
					// Se non so cosa leggere torno NULL, ovviamente !!
					return null;
				}
				// For example, the first byte plus a 40-byte chunk gives readTot 41.
				readTot = i;

			// Ritorno tutto il buffer letto (STX+DATA+ETX)
			exCode[0] = readTot;
			return readBuffer;
			
		}  catch ( Exception ioexp ) {
			ioexp.printStackTrace();
		}				

		return null;
	}
}
