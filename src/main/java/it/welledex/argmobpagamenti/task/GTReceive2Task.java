package it.welledex.argmobpagamenti.task;

import android.os.AsyncTask;
import android.util.Log;

import it.welledex.argmobpagamenti.GTCommunication;

import java.io.IOException;
import java.net.Socket;

/**
 * 
 * <p>
 * This class uses receive3 method from GTCommunication to receive a message. It return a byte array
 * representing a string of info about sale operation  
 */
public class GTReceive2Task extends AsyncTask<Socket, Void, byte[]> {
		
		/**
		 * Defaults to 0 unless SetRcvLen is called before execute(); the worker thread reads it
		 * once.
		 */
		int RcvLen;
		
		@Override
	    protected byte[] doInBackground(Socket... params) {
	        // One-element array used as an out parameter; the length written into it is discarded
	        // here.
	        int[] fLenOut=new int[1];
	        byte[] fRcvBuffer = null;
	      
	        try {
	        	Log.d("DEV_DEBUG", "In GTReceive2Task " );
				fRcvBuffer = GTCommunication.receive3(params[0],RcvLen, fLenOut);
			} catch (IOException e) {
				Log.d("DEV_DEBUG", "Exception in GTReceiveTASK: " + e.getMessage());
				e.printStackTrace();
			}
	         Log.d("DEV_DEBUG", "after call to function Receive2");
	        
			// Null when receive3 threw IOException, so callers must check before using the bytes.
			return fRcvBuffer;
	    }
		
		public void SetRcvLen(int aRcvLen){
			RcvLen = aRcvLen;
		}

	
}
