/*
 * Keeps one shared LogDao, built from a LogTable on the first getInstance call, and passes plain
 * text to it through log. logException works apart from that store: it writes a timestamped stack
 * trace to a file named error in a folder on external storage.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A singleton class which logs information into the DB
 *
 */
public final class AppLog {
	
	/**
	 * Static and set only by the constructor, so getInstance must have run once before log is
	 * called.
	 */
	private static LogDao logger;
	private static AppLog instance;
	
	private AppLog(Context context)
	{
		 logger = new LogTable(context);	 
	}
	
	public static AppLog getInstance(Context c)
	{
		if(instance == null)
			 instance = new AppLog(c);
		return instance;
	}
	
	public static void log(String logText)
	{
		logger.insertLog(logText);
	}
	
	
	public static void logException(Exception e)
	{
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		String stacktrace = result.toString();
		
		String fileLocation = Environment.getExternalStorageDirectory().toString()+"/zaldeRia/";
		
		File folder = new File(fileLocation);
		if(!folder.exists())
		{
			folder.mkdirs();
		}
		
		BufferedWriter out = null;
		try
		{
			// Only the storage root is checked, not the folder; if the root is not writable the
			// trace is dropped without notice.
			if(!Environment.getExternalStorageDirectory().canWrite())
				return;
			String fileName = "error";
			
			
			File toLog = new File(fileLocation, fileName);
			
			
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
			String dateStr = sdf.format(date);
			String logEntry = "";
			logEntry = dateStr;
			
			
			logEntry += stacktrace;	
			
			
			
			// FileWriter is opened without append mode, so each call replaces the file and it
			// holds only the latest trace, with the stack trace following the timestamp directly.
			FileWriter FW = new FileWriter(toLog);
			out = new BufferedWriter(FW);
			out.write(logEntry);
			
			if(out != null)
			{
				try
				{
					out.close();
					// Setting out to null after closing keeps the catch and finally blocks from
					// closing it a second time.
					out = null;
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
		}
		catch (IOException ioe)
		{
			if(out != null)
			{
				try
				{
					out.close();
					out = null;
				}
				catch (IOException se)
				{
					se.printStackTrace();
				} 
			}
		}
		finally
		{
			if(out != null)
			{
				try
				{
					out.close();
					out = null;
				}
				catch (IOException se)
				{
					se.printStackTrace();
				} 
			}
		}
	}
	

}
