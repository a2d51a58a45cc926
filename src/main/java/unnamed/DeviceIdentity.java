/*
 * Derives a six-character device code, mostly digits, and keeps a lazily created shared instance.
 * getDeviceId2 tries three sources in turn: the telephony device ID, then
 * Settings.Secure.ANDROID_ID, then the Wi-Fi MAC address. Any exception moves it to the next
 * source, and if all three fail it uses a fixed code. From the chosen source it takes six
 * characters and maps the hex letters a to f, in either case, to the digits 1 to 6; other
 * characters pass through unchanged, so every result has six characters.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class DeviceIdentity
{
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static DeviceIdentity instance;
	
	public static DeviceIdentity getInstance() {
		if (DeviceIdentity.instance == null) {
			DeviceIdentity.instance = new DeviceIdentity();
		}
		return DeviceIdentity.instance;
	}
	
	/**
	 * The telephony path uses the characters at indices 8 to 13 of the device ID. For example, if
	 * those characters are "12ab5f", the loop yields "121256".
	 */
	public static String getDeviceId2(Context context) {
		String deviceID;
		try {
			try {
				try {
					// Any failure here moves to the ANDROID_ID path: a null manager, a missing
					// permission, a null ID, or an ID shorter than 14 characters all throw.
					TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
					
					String workingTemp = telephonyManager.getDeviceId();
					deviceID = "";
					for (int i = 8; i < 14; i++) {
						switch (workingTemp.charAt(i)) {
							case 'a':
							case 'A':
								deviceID += "1";
								break;
								
							case 'b':
							case 'B':
								deviceID += "2";
								break;
								
							case 'c':
							case 'C':
								deviceID += "3";
								break;
								
							case 'd':
							case 'D':
								deviceID += "4";
								break;
								
							case 'e':
							case 'E':
							case ' ':
								deviceID += "5";
								break;
								
							case 'f':
							case 'F':
								deviceID += "6";
								break;
								
							default:
								deviceID += workingTemp.charAt(i);
						}
					}
					return deviceID;
				} catch (Exception e) {
					// This path takes the last six characters. If the ID is null or shorter than
					// six, the exception escapes to the outer catch and the MAC path runs. Unlike
					// the telephony path, it does not return here; its result is returned at the
					// end of the method.
					String workingTemp = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					deviceID = "";
					for (int i = (workingTemp.length() - 6); i < workingTemp.length(); i++) {
						switch (workingTemp.charAt(i)) {
							case 'a':
							case 'A':
								deviceID += "1";
								break;
								
							case 'b':
							case 'B':
								deviceID += "2";
								break;
								
							case 'c':
							case 'C':
								deviceID += "3";
								break;
								
							case 'd':
							case 'D':
								deviceID += "4";
								break;
								
							case 'e':
							case 'E':
							case ' ':
								deviceID += "5";
								break;
								
							case 'f':
							case 'F':
								deviceID += "6";
								break;
								
							default:
								deviceID += workingTemp.charAt(i);
						}
					}
				}
			} catch (Exception e2) {
				// Unlike the other two paths, this one also maps ':' to 3. For a MAC ending in
				// ":aa:bc", the result is "311323".
				String workingTemp = DeviceIdentity.getWifiMacAddress(context);
				deviceID = "";
				for (int i = (workingTemp.length() - 6); i < workingTemp.length(); i++) {
					switch (workingTemp.charAt(i)) {
						case 'a':
						case 'A':
							deviceID += "1";
							break;
							
						case 'b':
						case 'B':
							deviceID += "2";
							break;
							
						case 'c':
						case 'C':
						case ':':
							deviceID += "3";
							break;
							
						case 'd':
						case 'D':
							deviceID += "4";
							break;
							
						case 'e':
						case 'E':
						case ' ':
							deviceID += "5";
							break;
							
						case 'f':
						case 'F':
							deviceID += "6";
							break;
							
						default:
							deviceID += workingTemp.charAt(i);
					}
				}
			}
		} catch (Exception e3) {
			// Used only when all three sources have thrown. It has the same six-character length
			// as the other results.
			deviceID = "240647";
		}
		
		return deviceID;
	}
	
	private static String getWifiMacAddress(Context context) {
	    // A null from getConnectionInfo throws here, and a null address throws in getDeviceId2
	    // when its length is read. Either way the caller falls through to the fixed code.
	    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	    boolean wifiEnabled = wifiManager.isWifiEnabled();
	    boolean switchedOn = false;
	    try {
	        if (!wifiEnabled) {
	            try {
	                wifiManager.setWifiEnabled(true);
	                switchedOn = true;
	            } catch (Exception e) {
	                // Adressen forsoeges laest alligevel.
	            }
	        }
	        
	        return wifiManager.getConnectionInfo().getMacAddress();
		} finally {
			// Gendan wifi tilstanden fra foer kaldet.
			if (switchedOn) {
				wifiManager.setWifiEnabled(false);
			}
		}
	}
}
