package it.welledex.argmobpagamenti.task;

import android.os.AsyncTask;
import android.util.Log;

import it.welledex.argmobpagamenti.GTCommunication;

import java.io.IOException;
import java.net.Socket;

/**
 * 
 * <p>
 * This class uses receive2 method from GTCommunication to receive a message. It return a byte array
 * representing a string of info about sale operation  
 */
public class ReceiveTaskSSA extends AsyncTask<Socket, Void, byte[]> {
	
		/**
		 * Receives on the first socket passed to execute(); other exception types propagate.
		 */
		@Override
	    protected byte[] doInBackground(Socket... params) {
	        // One-element out parameter for the received length; this task never reads it.
	        int[] fLenOut=new int[1];
	        byte[] fRcvBuffer = null;
	      
	        try {
				fRcvBuffer = GTCommunication.receive2(params[0],fLenOut);
			} catch (IOException e) {
				Log.d("ARG_LOG", "Exception in GTReceiveTASK: " + e.getMessage());
				e.printStackTrace();
			}
	         Log.d("ARG_LOG", "after call to function Receive2");
	        
			// Null when receive2 threw IOException.
			return fRcvBuffer;
	    }
	
}
