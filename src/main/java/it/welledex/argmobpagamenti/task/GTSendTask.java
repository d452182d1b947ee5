package it.welledex.argmobpagamenti.task;

import android.os.AsyncTask;
import android.util.Log;

import it.welledex.argmobpagamenti.GTCommunication;
import it.welledex.argmobpagamenti.utility.HexHandler;

import java.net.Socket;

/**
 * 
 * <p>
 * This class uses the send method of GTCommunication class to send a message to the server
 * every time that this class is called must be initiated passing an instance of {@link Socket}
 */
public class GTSendTask extends AsyncTask<String, Void, String> {
	
	/**
	 * Must be set before execute(); while it is null the task sends nothing.
	 */
	private Socket aSocket = null;
	
	
	
	public Socket getaSocket() {
		return aSocket;
	}



	public void setaSocket(Socket aSocket) {
		this.aSocket = aSocket;
	}



	@Override
    protected String doInBackground(final String... params) {
		
		String retValue = null;
		
		
		// Without a socket the task returns null instead of failing, so a null result can mean
		// "not sent".
		if (aSocket!=null)
		{
	        Log.d("DEV_DEBUG", "From send thread: socket != null");
	        String messaggio = params[0];
	        // params[0] is a hex string and is turned into raw bytes before sending.
	        retValue = GTCommunication.send(aSocket, HexHandler.hexStringToByteArray(messaggio));
		}
        return retValue ;
    }
	
}
