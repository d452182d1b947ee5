package it.welledex.argmobpagamenti.task;

import android.os.AsyncTask;

import it.welledex.argmobpagamenti.GTCommunication;

import java.net.Socket;

/**
 * 
 * <p>
 * This class makes a disconnection calling a static method of {@link GTCommunication} class.
 */
public class DisConnectTask extends AsyncTask<String, Void, String> {
	
	/**
	 * Must be set with setaSocket before execute(), since doInBackground reads it on the worker
	 * thread.
	 */
	private Socket aSocket = null;

	

	public Socket getaSocket() {
		return aSocket;
	}



	public void setaSocket(Socket aSocket) {
		this.aSocket = aSocket;
	}



	/**
	 * The string params are ignored; only the stored socket is passed to DisConnect.
	 */
	@Override
    protected String doInBackground(final String... params) {
		return GTCommunication.DisConnect(aSocket);
    }
	
	
}
