/*
 * Static helpers for a fixed delay, hex logging of buffers, and conversion between byte arrays,
 * hex strings and text.
 */
package it.welledex.argmobpagamenti.utility;

import android.util.Log;

public class Utility {

	/**
	 * This method implements a delay of one second
	 * 
	 * @param seconds
	 *            not used, the thread always sleeps one second
	 */
	public static void Sleep(int seconds) {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
	
	public static void stampaLog(byte[] aByteMess, int aLenMess){
		
		try{
				// Keeps the first aLenMess*2 characters of the hex text, e.g. 6 for aLenMess 3; a
				// length past the end throws, and the catch logs it instead of failing.
				Log.d("ARG_LOG", HexHandler.toHex(aByteMess).substring(0, aLenMess*2));
		}catch (Exception e) {
			Log.d("ARG_LOG", "stampaLog" + e);
		}
	}
	
	public static String fromByteArrayToStringTEST(byte[] aSourceArray) {
		Log.d("ARG_LOG", "operazioneEnvDongle: fromByteArrayToStringTEST");
		String retValue = "";
		for (byte a : aSourceArray) {
			// %02x gives two lowercase hex digits per byte, and a negative byte prints as its
			// unsigned form, e.g. -1 gives ff.
			retValue += String.format("%02x", a);
		}
		Log.d("ARG_LOG", "operazioneEnvDongle: fromByteArrayToStringTEST: " + retValue);
		return retValue;
	}

	public static String fromByteArrayToString(byte[] aSourceArray) {
		Log.d("ARG_LOG", "operazioneEnvDongle: fromByteArrayToString");
		String retValue = "";
		for (byte a : aSourceArray) {
			// Appends each byte's signed decimal value with no separator, e.g. {1, -2, 10} gives
			// "1-210", so the result cannot be split back into bytes.
			retValue += a;
		}
		Log.d("ARG_LOG", "operazioneEnvDongle: fromByteArrayToString: " + retValue);
		
		return retValue;
	}
	
	  public static String convertHexToString(String aStrHex) {
		  
		    // Converting Hex to readable text format
		    StringBuilder sb = new StringBuilder();
		    StringBuilder temp = new StringBuilder();
		
		    // Stepping by two up to length-1 drops a trailing odd digit, e.g. "414" reads only
		    // "41" and yields "A".
		    for (int i = 0; i < aStrHex.length() - 1; i += 2) {
		
		        // grab the hex in pairs
		        String output = aStrHex.substring(i, (i + 2));

		        // convert hex to decimal
		        int decimal = Integer.parseInt(output, 16);

		        // convert the decimal to character
		        sb.append((char) decimal);

		        temp.append(decimal);
		    }

			return sb.toString();
			
		}
		
		 public static String ConvertHexString(final String aRetString) {
			 	byte[] bytes = new byte[aRetString.length() / 2];
		        for (int i = 0; i < bytes.length; ++i) {
		            // Each pair of hex digits becomes one byte, and values above 127 wrap to
		            // negative bytes in the cast.
		            final int c_int = Integer.parseInt(aRetString.substring(2 * i, 2 * i + 2), 16);
		            final char d = (char)Math.abs(c_int);
		            bytes[i] = (byte)d;
		        }
		        
		        // Decodes the bytes with the platform default charset.
		        String retString = new String(bytes);
		        
		        return retString;
			}
	
}
