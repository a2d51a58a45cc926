/*
 * Reports Wi-Fi, mobile and per-uid traffic in kilobytes through the TrafficReader methods, each
 * rounded up by TrafficFormatter.toKilobytesCeil. Mobile counts come from Android's TrafficStats
 * where the API level and the KCRD setting allow, and otherwise from per-interface statistics read
 * by NetStats, with a further fallback to readProcNetDev. Wi-Fi counts always go through the
 * interface lookup. getWifiInterface and getMobileInterface pick an interface name from a static
 * cache, the SettingsStore, a probe of candidate names or a scan of /proc/net/dev, and store it
 * back. writeInterfaceReport dumps what those probes see into a text file.
 */
package unnamed;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

public final class NetworkTrafficReader implements TrafficReader {
	
	/**
	 * Shared by getInstance; the public constructor still allows other instances, which share the
	 * static interface caches below.
	 */
	private static NetworkTrafficReader instance;
	/**
	 * Static caches: once a name is found it is reused for the rest of the process and the probing
	 * in the lookups never runs again.
	 */
	private static String wifiInterfaceName;
	private static String mobileInterfaceName;
	
	/**
	 * Names checked by isInterfaceUp, by the /proc/net/dev scans and by writeInterfaceReport;
	 * order matters because the up-probes keep the last match.
	 */
	private final String[] mobileInterfaceCandidates = {
		"rmnet0","pdp0","ppp0","gre0","vsnet0","hsi0"
	};
	private final String[] wifiInterfaceCandidates = {
		"wlan0", "tiwlan0", "eth0", "athwlan0","eth1"
		    };
	
	public NetworkTrafficReader()
	{
	}
	
	public static TrafficReader getInstance()
	{
		if(instance == null)
			instance = new NetworkTrafficReader();
		return instance;
	}
	
	/**
	 * With a null context only the cached name can be returned, possibly null, because the
	 * settings store needs a context.
	 */
	private String getWifiInterface(Context c)
	{
		String interfaceName = null;
		if( c == null)
		{
			if(wifiInterfaceName != null)
				interfaceName = wifiInterfaceName;
		}
		else
		{
			if(wifiInterfaceName != null)
			{
				interfaceName = wifiInterfaceName;
			}
			else
			{
				SettingsStore sStore = new SettingsStore(c);
				String storedInt = sStore.getString("WIFI_INT");
				// A non-empty stored name is used as is and returned at once, without checking
				// that the interface is up.
				if(storedInt != null && storedInt.length() > 0)
				{
					interfaceName = storedInt;
					wifiInterfaceName = storedInt;
					
					return wifiInterfaceName;
				}
					
				
				// The loop has no break: if wlan0 and eth0 are both up, wlan0 is stored first and
				// then overwritten, so eth0 ends up in WIFI_INT and the cache. KAA records the
				// current SDK level alongside.
				for(String inName : wifiInterfaceCandidates)
				{
					if(NetStats.isInterfaceUp(inName))
					{
						interfaceName = inName; 
						sStore.putString("WIFI_INT", interfaceName);
						sStore.putInt("KAA", Build.VERSION.SDK_INT);
						wifiInterfaceName = interfaceName;
					}
				}
				
				String wifiSetting = sStore.getString("WS");
				// The /proc/net/dev scan runs only when no candidate was up and the WS setting
				// equals "C".
				if(wifiInterfaceName == null && wifiSetting.equals("C"))
				{
					// Look for a known interface name among those listed in /proc/net/dev
					StringBuilder fileLocation = new StringBuilder();
					fileLocation.append("/proc/net/dev");

					File uidFile = new File(fileLocation.toString());
					if(uidFile.exists() && uidFile.canRead())
					{
						FileReader listeningFR = null;
						LineNumberReader listeningLNR = null;
						try
						{
							listeningFR = new FileReader(uidFile);
							listeningLNR = new LineNumberReader(listeningFR);
							// This first line is never tested, because the loop reads the next
							// line before checking it.
							String theRowIWantToRead = listeningLNR.readLine();
							while(theRowIWantToRead != null)
							{
								theRowIWantToRead = listeningLNR.readLine();
		
								if(theRowIWantToRead != null && theRowIWantToRead.contains(":"))
								{
									// Keeps the trimmed text before the colon: a line such as "
									// wlan0: 1234 ..." yields wlan0, which is matched against the
									// candidates. The first match stops both loops and stores
									// WIFI_INT, but not KAA.
									theRowIWantToRead = theRowIWantToRead.substring(0, theRowIWantToRead.indexOf(":"));
									theRowIWantToRead = theRowIWantToRead.trim();
		
									for(String inName : wifiInterfaceCandidates)
									{
										if(theRowIWantToRead != null)
										{
											if(theRowIWantToRead.equals(inName))
											{
												sStore.putString("WIFI_INT", inName);
												wifiInterfaceName = inName;
												break;
											}
										}
									}
									if(wifiInterfaceName != null)
									{
										break;
									}
								}
							}
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						finally
						{
							try
							{
								if(listeningLNR != null)
								{
									listeningLNR.close();
								}
								if(listeningFR != null)
								{
									listeningFR.close();
								}
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
		
					}
				}
			}
			// Every branch that finds a name also fills the cache, so the answer is read from it
			// here; it is null if nothing matched.
			interfaceName = wifiInterfaceName;
		}
		return interfaceName;
	}
	

	/**
	 * Sum of getWifiRxBytes and getWifiTxBytes, both of which read the interface from
	 * getWifiInterface. Each term is rounded separately, so the sum can be 2 KB above the combined
	 * value.
	 */
	@Override
	public long getWifiTotalBytes(Context context)
	{
		return getWifiRxBytes(context) + getWifiTxBytes(context);
	}
	
	
	/**
	 * Each half is rounded up separately, as in getWifiTotalBytes, so 2048 received and 2048 sent
	 * bytes give 3 + 3 = 6.
	 */
	@Override
	public long getMobileTotalBytes(Context context)
	{
		return getMobileRxBytes(context) + getMobileTxBytes(context);
	}
	
	@Override
	public long getMobileRxBytes(Context context)
	{
		long result = 0;
		try
		{
			long existingInBytes = 0;
			SettingsStore sStore  = new SettingsStore(context);
			String fixMar = sStore.getString("KCRD");
			int apiSdk    = Build.VERSION.SDK_INT;
			// If KCRD is "Y" or the API level is 7 or lower, TrafficStats is skipped and the
			// interface statistic is read directly; a zero from that read falls back to
			// readProcNetDev with argument 1.
			if(fixMar.equals("Y") || apiSdk <= 7)
			{
				existingInBytes = NetStats.readStatistic(getMobileInterface(context), "/statistics/rx_bytes");
				if(existingInBytes == 0)
				{
					existingInBytes = NetStats.readProcNetDev(getMobileInterface(context), 1);
				} 
			}
			else
			{
				existingInBytes = TrafficStats.getMobileRxBytes();
				// TrafficStats returns -1 when the counter is unsupported, and only then are the
				// interface reads tried; a real 0 is kept.
				if(existingInBytes == -1)
				{
					existingInBytes = NetStats.readStatistic(getMobileInterface(context), "/statistics/rx_bytes");
					if(existingInBytes == 0)
					{
						existingInBytes = NetStats.readProcNetDev(getMobileInterface(context), 1);
					}
				}
			}
			
			// Example: 1500 bytes round to 1, plus one gives 2 KB; zero or a negative value gives
			// 0, so a failed read shows as 0 KB.
			result =  TrafficFormatter.toKilobytesCeil(existingInBytes);
		}
		catch (IOException e)
		{
			// On a read failure the trace goes to AppLog's error file and 0 is returned.
			AppLog.getInstance(context);
			AppLog.logException(e);
		}
		return result;
	}
	
	@Override
	public long getMobileTxBytes(Context context)
	{
		long result = 0;
		try
		{
			long existingOutBytes = 0;
			
			SettingsStore sStore  = new SettingsStore(context);
			String fixMar = sStore.getString("KCRD");
			int apiSdk    = Build.VERSION.SDK_INT;
			// Same choice of source as getMobileRxBytes, with argument 9 for the readProcNetDev
			// fallback.
			if(fixMar.equals("Y") || apiSdk <= 7)
			{
				existingOutBytes = NetStats.readStatistic(getMobileInterface(context), "/statistics/tx_bytes");
				if(existingOutBytes == 0)
				{
					existingOutBytes = NetStats.readProcNetDev(getMobileInterface(context), 9);
				}
			}
			else
			{
				existingOutBytes = TrafficStats.getMobileTxBytes();
				if(existingOutBytes == -1)
				{
					existingOutBytes = NetStats.readStatistic(getMobileInterface(context), "/statistics/tx_bytes");
					if(existingOutBytes == 0)
					{
						existingOutBytes = NetStats.readProcNetDev(getMobileInterface(context), 9);
					}
				}
			} 
			// When KCSD equals "Y" the counter is read but not used, so transmit reports 0 and
			// getMobileTotalBytes reduces to the receive side.
			fixMar = sStore.getString("KCSD");
			if(!fixMar.equals("Y")) 
			{
				result =   TrafficFormatter.toKilobytesCeil(existingOutBytes);
			}
		}
		catch (IOException e)
		{
			AppLog.getInstance(context);
			AppLog.logException(e);
		}
		return result;
	}
	
	
	private long getWifiRxBytes(Context context)
	{
		long result = 0;
		try
		{
			long existingOutBytes = 0;
			
			String wifiInterface = getWifiInterface(context);
			// Without an interface name the result is 0 and no statistic is read.
			if(wifiInterface != null)
			{
				existingOutBytes = NetStats.readStatistic(wifiInterface, "/statistics/rx_bytes");
				// Unlike the mobile path, any zero or negative value triggers the readProcNetDev
				// fallback.
				if(existingOutBytes <= 0)
				{
					existingOutBytes = NetStats.readProcNetDev(wifiInterface, 1);
				}
				result =   TrafficFormatter.toKilobytesCeil(existingOutBytes);
			}
		}
		catch (IOException e)
		{
			AppLog.getInstance(context);
			AppLog.logException(e);
		}
		return result;
	}
	
	
	private long getWifiTxBytes(Context context)
	{
		long result = 0;
		try
		{
			long existingOutBytes = 0;
			
			String wifiInterface = getWifiInterface(context);
			if(wifiInterface != null)
			{
				existingOutBytes = NetStats.readStatistic(wifiInterface, "/statistics/tx_bytes");
				if(existingOutBytes <= 0)
				{
					existingOutBytes = NetStats.readProcNetDev(wifiInterface, 9);
				}
				result =  TrafficFormatter.toKilobytesCeil(existingOutBytes);
			}
		}
		catch (IOException e)
		{
			AppLog.getInstance(context);
			AppLog.logException(e);
		}
		return result;
	}
	
	/**
	 * Mirrors getWifiInterface with GSM_INT and the MS setting. A stored name does not return
	 * early; control falls through to the MS check, which is skipped because the cache is already
	 * set.
	 */
	private String getMobileInterface(Context c)
	{
		String interfaceName = null;
		if( c == null)
		{
			if(mobileInterfaceName != null)
				interfaceName = mobileInterfaceName;
		}
		else
		{
			if(mobileInterfaceName != null)
			{
				interfaceName = mobileInterfaceName;
			}
			else
			{
				SettingsStore sStore = new SettingsStore(c);
				String storedInt = sStore.getString("GSM_INT");
				if(storedInt != null && storedInt.length() > 0)
				{
					interfaceName = storedInt;
					mobileInterfaceName = storedInt;
				}
				else
				{
					// As with Wi-Fi, the last candidate found up wins and is stored.
					for(String inName : mobileInterfaceCandidates)
					{
						if(NetStats.isInterfaceUp(inName))
						{
							interfaceName = inName; 
							sStore.putString("GSM_INT",interfaceName);
							sStore.putInt("KAA", Build.VERSION.SDK_INT);
							mobileInterfaceName = interfaceName;
						}
					} 
				}
			
				String mobileSetting = sStore.getString("MS");
				if(mobileInterfaceName == null && mobileSetting.equals("C"))
				{
					// Look for a known interface name among those listed in /proc/net/dev
					StringBuilder fileLocation = new StringBuilder();
					fileLocation.append("/proc/net/dev");
		
					File uidFile = new File(fileLocation.toString());
					if(uidFile.exists() && uidFile.canRead())
					{
						FileReader listeningFR = null;
						LineNumberReader listeningLNR = null;
						try
						{
							listeningFR = new FileReader(uidFile);
							listeningLNR = new LineNumberReader(listeningFR);
							String theRowIWantToRead = listeningLNR.readLine();
							while(theRowIWantToRead != null)
							{
								theRowIWantToRead = listeningLNR.readLine();
		
								if(theRowIWantToRead != null && theRowIWantToRead.contains(":"))
								{
									theRowIWantToRead = theRowIWantToRead.substring(0, theRowIWantToRead.indexOf(":"));
									theRowIWantToRead = theRowIWantToRead.trim();
		
									for(String inName : mobileInterfaceCandidates)
									{
										if(theRowIWantToRead != null)
										{
											// A /proc/net/dev match stores GSM_INT but, unlike the
											// probe above, not KAA.
											if(theRowIWantToRead.equals(inName))
											{
												sStore.putString("GSM_INT", inName);
												mobileInterfaceName = inName;
												break;
											}
										}
									}
									if(mobileInterfaceName != null)
									{
										break;
									}
								}
							}
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						finally
						{
							try
							{
								if(listeningLNR != null)
								{
									listeningLNR.close();
								}
								if(listeningFR != null)
								{
									listeningFR.close();
								}
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
		
					}
		
				}
			}
			interfaceName = mobileInterfaceName;
		}
		return interfaceName;
	}

	/**
	 * TrafficStats is tried first; zero or a negative value, including -1 for unsupported, sends
	 * the uid to NetStats.readUidRx before rounding up to kilobytes.
	 */
	@Override
	public long getUidRxBytes(int uid)
	{
		long result = 0;
		long bytes = 0;
		bytes  = TrafficStats.getUidRxBytes(uid);
		if(bytes <= 0)
		{
			bytes = NetStats.readUidRx(uid);
		}
		result = TrafficFormatter.toKilobytesCeil(bytes);
		return result;
	}

	/**
	 * Same fallback as getUidRxBytes, using readUidTx.
	 */
	@Override
	public long getUidTxBytes(int uid)
	{
		long result = 0;
		long bytes = 0;
		bytes =  TrafficStats.getUidTxBytes(uid);
		if(bytes <= 0)
		{
			bytes = NetStats.readUidTx(uid);
		}
		result = TrafficFormatter.toKilobytesCeil(bytes);
		return result;
	}

	/**
	 * Does not touch any counter or setting. It rewrites a '#'-separated diagnostic report at
	 * zaldeRia/interface.txt on external storage.
	 */
	@Override
	public void writeInterfaceReport(Context context)
	{
			String fileLocation = Environment.getExternalStorageDirectory().toString()+"/zaldeRia/";
			
			File folder = new File(fileLocation);
			if(!folder.exists())
			{
				folder.mkdirs();
			}
			String fileName = "interface.txt";
			File fileToFlush = new File(fileLocation+fileName);
			// The old report is deleted before the writability check, so on storage that cannot be
			// written the method leaves no file.
			if(fileToFlush.exists())
				fileToFlush.delete();
			
			FileWriter FW = null;
			BufferedWriter  BW = null;
			try
			{
				if(!Environment.getExternalStorageDirectory().canWrite())
					return;
				FW = new FileWriter(new File(fileLocation, fileName));
				BW = new BufferedWriter(FW);
				
				String report = "";
				for(String inName : wifiInterfaceCandidates)
				{
					if(NetStats.isInterfaceUp(inName))
					{
						// Each candidate that is up adds a '#'-terminated entry with its rx_bytes
						// reading, e.g. isWIFIUP:wlan0#READ5000#.
						report = report + "isWIFIUP:"+inName+"#READ"+ NetStats.readStatistic(inName, "/statistics/rx_bytes")+"#";
					}
				}
				for(String inName : mobileInterfaceCandidates)
				{
					if(NetStats.isInterfaceUp(inName))
					{
						report = report + "isGSMUP:"+inName+"#READ"+ NetStats.readStatistic(inName, "/statistics/rx_bytes")+"#";
					}
				}
				
				File f = new File("/sys/class/net/");
	            File[] files = f.listFiles();
	            
	            // Files and directories under /sys/class/net get the same LIST entry; the second
	            // pass adds ISUPOTHER for entries that are up and ST for entries that have a
	            // statistics/rx_bytes file.
	            for (int i = 0; i < files.length; i++) 
	            {
	              if (files[i].isFile()) 
	              {
	            	  report = report + "LIST:"+files[i].getName()+"#";
	              }
	              else if(files[i].isDirectory())
	              {
	            	  report = report + "LIST:"+files[i].getName()+"#";
	              }
	            }
	            for (int i = 0; i < files.length; i++) 
	            {
	            	if(NetStats.isInterfaceUp(files[i].getName()))
	            	{
	            		report = report + "ISUPOTHER:"+files[i].getName()+"#";
	            	}
	            	File fa = new File("/sys/class/net/"+files[i].getName()+"/statistics/rx_bytes");
		            if(fa.exists())
		            {
		            	report = report + "ST"+files[i].getName()+"#";
		            }
	            }
				
					
					
				SettingsStore sStore = new SettingsStore(context);
				
				// Stored names are read before getWifiInterface runs below, so FILEWIFIINT shows
				// the setting as it was, even if that call probes and stores a new one.
				String interfaceName = sStore.getString("WIFI_INT");
				report +="FILEWIFIINT:"+interfaceName+"#";
				
				
				String gsmInterfaceName = sStore.getString("GSM_INT");
				report +="FILEGSMINT:"+gsmInterfaceName+"#";
				
				
				
				StringBuilder fileLocationd = new StringBuilder();
				fileLocationd.append("/proc/net/dev");
	
				File uidFiled = new File(fileLocationd.toString());
				if(uidFiled.exists() && uidFiled.canRead())
				{
					
					FileReader listeningFR = new FileReader(uidFiled);
					LineNumberReader listeningLNR = new LineNumberReader(listeningFR);
					String theRowIWantToRead = listeningLNR.readLine();
					// Each line read is appended after a newline and followed by #DL#.
					while(theRowIWantToRead != null)
					{
						theRowIWantToRead = listeningLNR.readLine(); 
						report +='\n'+theRowIWantToRead+"#DL#";
					}
					listeningLNR.close();
				}
				
				
				// When no name is cached yet, this call can probe interfaces and write WIFI_INT
				// and KAA to the settings store.
				String iefa =  getWifiInterface(context);
				if(iefa == null)
					report +="WIFI Interface null#";
				else
					report +="WIFI Interface "+iefa+"#";

				// The rx check uses the stored WIFI_INT value read above, not the name just
				// returned; markers are added when the statistic, and then readProcNetDev, give
				// zero or less.
				long gettingRx = NetStats.readStatistic(interfaceName, "/statistics/rx_bytes");
				if(gettingRx <= 0)
				{
					report +="getRxBytes=0#";
					gettingRx = NetStats.readProcNetDev(interfaceName, 1);
					if(gettingRx <= 0)
					{
						report +="getProcRxBytes=0#";
					}
				}
				BW.write(report);
				
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Closing BW also closes FW beneath it; errors from close are ignored.
				if(BW != null)  
				{
					try
					{
						BW.close();
					}
					catch (IOException e)
					{
					} 
				}
			}
			
		
		
	}

}
