/*
 * Reads raw byte counters from kernel files under /sys/class/net, /proc/net/dev and
 * /proc/uid_stat. Each reader opens its file, takes what it needs and closes it in a finally
 * block. An unreadable file gives 0 or false; other read errors propagate from the interface
 * readers but give 0 from the uid readers.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the kernel's traffic counters in raw bytes. A counter that is missing reads as 0.
 */
final class NetStats {

	/**
	 * These are not final, so assigning a path changes every later read.
	 */
	static String sysClassNet = "/sys/class/net/";
	static String procNetDev = "/proc/net/dev";
	static String uidStat = "/proc/uid_stat/";

	/**
	 * True when /sys/class/net/<iface>/operstate reads "up".
	 */
	static boolean isInterfaceUp(String iface)
	{
		try
		{
			return "up".equals(readLine(sysClassNet + iface + "/operstate"));
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Reads /sys/class/net/<iface><suffix>, e.g. suffix "/statistics/rx_bytes". The iface may be null.
	 */
	static long readStatistic(String iface, String suffix) throws IOException
	{
		String line = iface == null ? null : readLine(sysClassNet + iface + suffix);
		// Text that is not a whole number makes Long.parseLong throw NumberFormatException to the
		// caller.
		return line == null ? 0 : Long.parseLong(line.trim());
	}

	/**
	 * Field of the iface's /proc/net/dev line, the name being field 0: 1 is received bytes, 9 sent bytes.
	 */
	static long readProcNetDev(String iface, int field) throws IOException
	{
		File file = new File(procNetDev);
		if (iface == null || !file.canRead())
			return 0;
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				int colon = line.indexOf(':');
				// Names are padded with spaces before the colon, hence the trim; the exact match
				// keeps eth1 from matching eth10.
				if (colon > 0 && line.substring(0, colon).trim().equals(iface))
				{
					// Rebuilding the line with the name first puts the name at index 0 and also
					// handles a missing space after the colon: "eth0:100 2 ..." becomes ["eth0",
					// "100", "2", ...].
					String[] fields = (iface + " " + line.substring(colon + 1).trim()).split("\\s+");
					// A field index past the end of the line gives 0 instead of an exception.
					return field < fields.length ? Long.parseLong(fields[field]) : 0;
				}
			}
		}
		finally
		{
			reader.close();
		}
		return 0;
	}

	static long readUidRx(int uid)
	{
		return readUid(uid, "/tcp_rcv");
	}

	static long readUidTx(int uid)
	{
		return readUid(uid, "/tcp_snd");
	}

	private static long readUid(int uid, String name)
	{
		try
		{
			String line = readLine(uidStat + uid + name);
			// Only IOException is turned into 0; text that does not parse still throws.
			return line == null ? 0 : Long.parseLong(line.trim());
		}
		catch (IOException e)
		{
			return 0;
		}
	}

	/**
	 * First line of the file, or null when it cannot be read.
	 */
	private static String readLine(String path) throws IOException
	{
		File file = new File(path);
		if (!file.canRead())
			return null;
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try
		{
			return reader.readLine();
		}
		finally
		{
			reader.close();
		}
	}
}
