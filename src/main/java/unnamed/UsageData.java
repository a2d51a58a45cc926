/*
 * Holds usage counters and plan dates kept in SettingsStore under short keys, plus mobile and
 * wireless entities stored as objects in a separate "entity" store. While useStorage is true each
 * getter rereads its key; load reads everything once and then clears the flag, so later getters
 * return the cached fields. Setters update the field and write the key at once, whereas entity
 * changes reach the store only through save or setMobileEntity. refresh sets the flag again and
 * reloads when the store was changed from outside.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.zaldeRia.base.Entity;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRia.service.ZaldeRiaService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class UsageData {
	private IEntity mobileEntity;
    
    public IEntity wirelessEntity;
    
    /**
     * Cached counters, read in load and in their getters from WSTT, MSTT, MTXS, MRXS and MST; the
     * Base fields below use MSTX and MSRX, and wirelessStart uses WST.
     */
    private long wirelessTotal = 0;
    private long mobileTotal = 0;
    private long mobileTx = 0;
    private long mobileRx = 0;
    private long mobileStart = 0;
    // previous upload/download values
    private long mobileTxBase = 0;
    private long mobileRxBase = 0;
    
    private long wirelessStart = 0;
    private String resetDay = "1";
    
    /**
     * Kept under MED, MEDA as yyyy-MM-dd text and MEO.
     */
    private long elapsedTransfer = 0;
    private String periodEndDate = "";
    private long planLimit = 0;
    
    private String periodStart = "";
    
    /**
     * Starts true so the constructor's load reads the entities from the store; load leaves it
     * false.
     */
    public boolean useStorage = true;
    public boolean enabled = false;
    
    SettingsStore storage;
    
    public SettingsStore entityStorage;
    
    /**
     * Uses the first context if one is given, else the running service's context; one of them must
     * exist, since load reads the store at once.
     */
    UsageData(Context... args)
    {
    	if(args != null && args.length > 0 && args[0] != null)
        {
        	storage = new SettingsStore(args[0]);
        	entityStorage = new SettingsStore(args[0], "entity");    	
        }
        else
        {
        	if(ZaldeRiaService.getInstance() != null)
        	{
        		storage = new SettingsStore(ZaldeRiaService.getInstance().getContext());
        		entityStorage = new SettingsStore(ZaldeRiaService.getInstance().getContext(), "entity");
        	}
        }
    	
    	load();	
    }
    
    /**
     * Reads every counter and date key directly from the store whatever the flag says; only the
     * entity reads depend on it.
     */
    public void load(){
    	mobileTx = storage.getLong("MTXS");
    	mobileRx = storage.getLong("MRXS");
    	mobileTxBase = storage.getLong("MSTX");
    	mobileRxBase = storage.getLong("MSRX");
        wirelessTotal = storage.getLong("WSTT");
        mobileTotal = storage.getLong("MSTT");
        mobileStart = storage.getLong("MST");
        wirelessStart = storage.getLong("WST");
        
        periodEndDate = storage.getString("MEDA");
        planLimit = storage.getLong("MEO");
        resetDay = storage.getString("MRD");
        // As in getResetDay, a reset day that was never stored reads as day 1.
        if(resetDay.equals(""))
        	resetDay = "1";
        elapsedTransfer = storage.getLong("MED");
        
        periodStart = storage.getString("APD");
        
        // if user has updated android version, flush app gsm/wifi usage count
        int sdkInt = Build.VERSION.SDK_INT;
        // This comparison runs on every load, including each refresh, against the running SDK
        // level.
        if(storage.getInt("KAA") != sdkInt)
        {
        	storage.putString("GSM_INT", "");
        	storage.putString("WIFI_INT", "");
        } 
        
        // Both entities are read while the flag is still true; a missing stored entity becomes a
        // new one typed M or W.
        if(useStorage)
		{
        	mobileEntity = getMobileEntity();
        	if(mobileEntity == null)
        	{
        		mobileEntity = new Entity("M");
        	}
		}
        
        if(useStorage)
		{
        	wirelessEntity = getWirelessEntity();
        	if(wirelessEntity == null)
        	{
        		wirelessEntity = new Entity("W");
        	}
		}
        
        // From here on getters no longer reread the store, so values written elsewhere stay unseen
        // until refresh.
        useStorage = false;
    }
    
    
   /**
    * A stored wireless entity with no type gets "W"; once the flag is off the cached entity is
    * returned.
    */
   public IEntity getWirelessEntity(){
	   if(useStorage)
		{
			wirelessEntity = (Entity)entityStorage.getObject("ENWR", Entity.class);
			if(wirelessEntity == null)
			{
				wirelessEntity = new Entity("W");
			}
			else if(wirelessEntity != null && wirelessEntity.getType() == null)
			{
				wirelessEntity.setType("W");
			}
		}
	    return wirelessEntity;
   }
	   
   /**
    * A missing ENMO entity is rebuilt from the stored MED value when that is positive, so the
    * elapsed transfer outlives a lost entity; a stored entity with no type gets "M".
    */
   public IEntity getMobileEntity(){
	// only load from storage while the storage flag is set
	   if(useStorage)
	   {
		   mobileEntity = (Entity)entityStorage.getObject("ENMO", Entity.class);
		   if(mobileEntity == null && getElapsedTransfer() > 0)
		   {
			   mobileEntity = new Entity("M");
			   mobileEntity.setElapsedTransfer(getElapsedTransfer());
		   }
		   else if(mobileEntity == null)
		   {
			   mobileEntity = new Entity("M");
		   }
		   else if(mobileEntity != null && mobileEntity.getType() == null)
		   {
			   mobileEntity.setType("M");
		   }
	   }
	   return mobileEntity;
   }
   
   public void setMobileEntity(IEntity entity)
   {
	   // This writes only to the store; the cached mobileEntity stays the previous object until
	   // refresh reloads it.
	   entityStorage.putObject("ENMO", (Entity)entity);
   }
    
    public long getMobileTx()
    {
    	// The getters below share this rule: reread the key only while the flag is true, else
    	// return the cached field, which the matching setter keeps current.
    	if(useStorage)
    	{
    		mobileTx = storage.getLong("MTXS");
    	}
    	return mobileTx;
    }
   
    public long getMobileRx()
    {
    	if(useStorage)
    	{
    		mobileRx = storage.getLong("MRXS");
    	}
    	return mobileRx;
    }
    
    public long getMobileTxBase()
    {
    	if(useStorage)
    	{
    		mobileTxBase = storage.getLong("MSTX");
    	}
    	return mobileTxBase;
    }
    
    public long getMobileRxBase()
    {
    	if(useStorage)
    	{
    		mobileRxBase = storage.getLong("MSRX");
    	}
    	return mobileRxBase;
    }
    
    public void setMobileTx(long amount)
    {
    	// Each setter writes the field and the key together, so the cache and store agree without
    	// calling save.
    	mobileTx = amount;
    	storage.putLong("MTXS", mobileTx);
    }
       
    public void setMobileRx(long amount)
    {
    	mobileRx = amount;
    	storage.putLong("MRXS", mobileRx);
    }
    
    public void setMobileTxBase(long amount)
    {
    	mobileTxBase = amount;
    	storage.putLong("MSTX", mobileTxBase);
    }
    
    public void setMobileRxBase(long amount)
    {
    	mobileRxBase = amount;
    	storage.putLong("MSRX", mobileRxBase);
    }
    
    public long getWirelessTotal()
    {
    	if(useStorage)
    	{
    		wirelessTotal = storage.getLong("WSTT");
    	}
    	return wirelessTotal;
	}

    public long getMobileTotal()
    {
    	if(useStorage)
    	{
    		mobileTotal = storage.getLong("MSTT");
    	}
    	return mobileTotal;
    }
    
    public long getMobileStart()
    {
    	if(useStorage)
    	{
    		mobileStart = storage.getLong("MST");
    	}
    	return mobileStart;
    }
    
    public long getWirelessStart()
    {
    	if(useStorage)
    	{
    		wirelessStart = storage.getLong("WST");
    	}
    	return wirelessStart;
    }
    
    public void setWirelessTotal(long value)
    {
    	wirelessTotal = value;
    	storage.putLong("WSTT", wirelessTotal);
	}

    public void setMobileTotal(long value)
    {
    	mobileTotal = value;
    	storage.putLong("MSTT", mobileTotal);
    }
    
    public void setMobileStart(long value)
    {
    	mobileStart = value;
    	storage.putLong("MST", mobileStart);
    }
    
    public void setWirelessStart(long value)
    {
    	wirelessStart = value;
    	storage.putLong("WST", wirelessStart);
    }
    
    public void setPeriodEndDate(String value)
    {
    	periodEndDate = value;
    	storage.putString("MEDA", periodEndDate);
    	// The same text is also written under MEDAO.
    	storage.putString("MEDAO", periodEndDate);
    }
    
    private String getPeriodEndText()
    {
    	if(useStorage && periodEndDate.equals(""))
		{
    		periodEndDate = storage.getString("MEDA");
		}
    	return periodEndDate;
    }
    
    public Date getPeriodEndDate()
    {
    	Date date = null;
    	// Text parsed as yyyy-MM-dd gives midnight local time; empty or one-character text, or
    	// text that fails to parse, gives the current time minus one day.
    	if(getPeriodEndText().length() > 1)
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");	
			try {
				date = formatter.parse(getPeriodEndText());
			} catch (ParseException e) { 
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.DATE, -1);
				date = cal.getTime();
			}
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			cal.add(Calendar.DATE, -1);
			date = cal.getTime();
		}
    	return date;		
    }
    
    // As above but bypasses the cached value and gets the date directly from persistent store
    public Date getStoredPeriodEndDate()
    {
    	// DataResetTask reads this to find the day of month before a monthly rollover.
    	Date date = null;
    	String storedDate = storage.getString("MEDA");    	
    	if(storedDate.length() > 1)
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");	
			try {
				date = formatter.parse(storedDate);
			} catch (ParseException e) { 
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.DATE, -1);
				date = cal.getTime();
			}
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			cal.add(Calendar.DATE, -1);
			date = cal.getTime();
		}
    	return date;		
    }
    
    public void setPeriodStart(String value)
    {
    	periodStart = value;
    	storage.putString("APD", periodStart);
    }
    
    public String getPeriodStart()
    {
    	if(useStorage && periodStart.equals(""))
		{
    		periodStart = storage.getString("APD");
		}    	
    	return periodStart;
    }
    
    /**
     * Unlike getPeriodEndDate, any text goes to parse; empty or malformed text throws ParseException
     * and gives now minus one day. A parsed date is midnight local time.
     */
    public Date getPeriodStartDate()
    {
		Calendar calendar = Calendar.getInstance();
		String dateString = getPeriodStart();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setTime(new Date());
    	try {
    		calendar.setTime(formatter.parse(dateString));
        } catch(ParseException ex) {
        	calendar.setTime(new Date());
        	calendar.add(Calendar.DATE, -1);
        }
    	return calendar.getTime();
    }
    
    public void setResetDay(String value)
    {
    	// Anything Integer.parseInt rejects becomes "1": "abc" and "" are stored as "1", while
    	// "15" stays "15".
    	if(value.length() > 0)
		{
			try {
				Integer.parseInt(value);
			} catch (Exception e) {
				value = "1";
			} 
		} else {
			value = "1";
		}
    	resetDay = value;
    	storage.putString("MRD", resetDay);
    }
    
    public int getResetDay()
    {
    	if(useStorage)
    	{
    		resetDay = storage.getString("MRD");
    		if(resetDay.equals(""))
    		{
    			resetDay = "1";
    		}
    	}
    	return Integer.parseInt(resetDay);
    }
    
    public void setPlanLimit(long value){
    	
    	planLimit = value;
    	storage.putLong("MEO", planLimit);
    }
    
    public long getPlanLimit()
    {
    	if(useStorage)
    	{
    		planLimit = storage.getLong("MEO");
    	}
    	return planLimit;	
    }
    
    public long getElapsedTransfer()
    {
    	if(useStorage)
    	{
    		elapsedTransfer = storage.getLong("MED");
    	}
    	return elapsedTransfer;	
    }
    
    public void setElapsedTransfer(long value)
    {
    	elapsedTransfer = value;
    	storage.putLong("MED", elapsedTransfer);
    }
    
    /**
     * Persists both entities; the counter setters already write through.
     */
    public void save()
    {
    	// ENMO and ENWR are the keys getMobileEntity and getWirelessEntity read back.
    	entityStorage.putObject("ENMO", (Entity)mobileEntity);
    	entityStorage.putObject("ENWR", (Entity)wirelessEntity);
    }
    
    /**
     * Rereads everything after the store was written behind this cache (settings import).
     */
    public void refresh()
    {
    	// Without setting the flag first, load would reread the counters but keep the cached
    	// entities.
    	useStorage = true;
    	load();
    }
}
