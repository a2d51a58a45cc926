package unnamed;

import com.zaldeRia.base.Unit;

/**
 * The class responsible for formatting the data into user friendly data
 *
 */
public final class TrafficFormatter {

	/**
	 * Return a user-friendly representation of bytes
	 * @param b the amount of bytesCount
	 * @return Byte representation
	 */
	public static UnitValue formatBytes(double b)
	{
		
		String byteString = null;
		Unit unitTypeString = null;
		
        // Input is in kilobytes. The *100/100 does not round: 1500 gives "1.4648438" MB.
        if (b < 1024)
        {
        	byteString = String.valueOf(((float)(b*100)/100));
        	unitTypeString = Unit.UNIT_KB;
        }
        else if (b >= 1024 && b < 1048576)
        {
        	byteString = String.valueOf(((float)(b/1024*100)/100));
        	unitTypeString = Unit.UNIT_MB;
        }
        else
        {
        	byteString = String.valueOf(((float)(b/1048576*100)/100));
        	unitTypeString = Unit.UNIT_GB;
        }
        return new UnitValue(unitTypeString,byteString);
	}
	
	/**
	 * Return a user-friendly representation of bytesCount/second
	 * @param b the amount of bytesCount per second
	 * @return Byte representation in bytesCount/second
	 */
	public static UnitValue formatRate(double b)
	{
		String byteString = null;
		Unit unitTypeString = null;
		
        if (b < 1024)
        {
        	// Rounds to 2 decimals: 1500 gives "1.46" MB/s.
        	byteString = String.valueOf(Math.round(b*100)/100f);
        	unitTypeString = Unit.UNIT_KBS;
        }
        else if (b >= 1024 && b < 1048576)
        {
        	byteString = String.valueOf(Math.round(b/1024*100)/100f);
        	unitTypeString = Unit.UNIT_MBS;
        }
        else
        {
        	byteString = String.valueOf(Math.round(b/1048576*100)/100f);
        	unitTypeString = Unit.UNIT_GBS;
        }
        return new UnitValue(unitTypeString,byteString);
	}

	
	/**
	 * Return a user-friendly representation of bytesCount
	 * @param b the amount of bytesCount
	 * @return Byte representation
	 */
	public static UnitValue formatBytesRounded(double b)
	{
		
		String byteString = null;
		Unit unitTypeString = null;
		
        if (b < 1024)
        {
        	byteString = String.valueOf(Math.round(b*100)/100f);
        	unitTypeString = Unit.UNIT_KB;
        }
        else if (b >= 1024 && b < 1048576)
        {
        	byteString = String.valueOf(Math.round(b/1024*100)/100f);
        	unitTypeString = Unit.UNIT_MB;
        }
        else
        {
        	byteString = String.valueOf(Math.round(b/1048576*100)/100f);
        	unitTypeString = Unit.UNIT_GB;
        }

        return new UnitValue(unitTypeString,byteString);
	}
	
	public static double maxOf(double[] numbers)
	{
		// Starting at 0 means an empty or all-negative array returns 0.
		double max=0;
		for (int i = 0; i < numbers.length; i++) 
		{
			max =  Math.max(max, numbers[i]);
		}
		return max;
	}
	
	
	/**
	 * Convert bytesCount to gigabytes; values below the MB range give 0.
	 * 
	 * @param bytesCount
	 */
	public static double toGigabytes(double bytesCount)
	{
		// Do not return the user-friendly unit, but the raw value
		double result = 0.0;
		// Input is in kilobytes and is parsed back from the text. For example 512000 gives "500.0"
		// MB, which becomes 0.488 GB with 3 decimals.
		UnitValue out = formatBytes(bytesCount);
		if(out.unit.isMB())
		{
			result = Math.round((Double.parseDouble(out.text)/1024)*1000);
			result  /= 1000;
		}
		else if(out.unit.isGB())
		{
			result = Math.round((Double.parseDouble(out.text))*100);
			result /= 100;
		}

		return result;
	}
	
	/**
	 * Convert bytesCount to megabytes.
	 * 
	 * @param bytesCount
	 */
	public static double toMegabytes(double bytesCount)
	{
		double result = 0; 
		UnitValue out = TrafficFormatter.formatBytes(bytesCount);
		if(out.unit.isKB())
		{
			// 512 KB gives 0.5 MB.
			result = (Math.round(Double.parseDouble(out.text)/1024*100));
			result = result/100;
		}
		else if(out.unit.isMB())
		{
			result = (Math.round(Double.parseDouble(out.text)*100));
			result = result/100;
		}
		else if(out.unit.isGB())
		{
			result = (Math.round((Double.parseDouble(out.text)*1024)*100));
			result = result/100;
		}
		return result;
	}
	
	/**
	 * Round plus one, not a true ceiling: 100 gives 1, 1024 gives 2, 1536 gives 3. Zero or
	 * negative input gives 0.
	 */
	public static long toKilobytesCeil(double bytesCount)
	{
		long result = 0;
		if(bytesCount>0)
			result = Math.round(bytesCount/1024)+1;
		else
			result = 0;
		return result;
	}
	
	public static double toKilobytes(double bytesCount)
	{
		double result = 0;
		// Round trip through the formatted text, so float precision can shift the result slightly.
		UnitValue out = formatBytes(bytesCount);
		if(out.unit.isKB())
		{
			result = Math.round((Double.parseDouble(out.text))*100);
			result = result/100;
		}
		else if(out.unit.isMB())
		{
			result = Math.round((Double.parseDouble(out.text)*1024)*100);
			result = result/100;
		}
		else if(out.unit.isGB())
		{
			result = Math.round((Double.parseDouble(out.text)*1024*1024)*100);
			result = result/100;
		}

		return result;
	}
	
	
}
