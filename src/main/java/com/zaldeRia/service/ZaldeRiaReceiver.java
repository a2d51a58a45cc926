/*
 * Handles broadcasts that drive periodic traffic sampling, a daily rollover just before midnight,
 * and a daily plan window set by hour. onReceive dispatches by action: UPDATE raises stored
 * counters in StatsHolder to the live readings and rearms through scheduleUpdate, MIDNIGHT calls
 * scheduleMidnight, PLAN calls schedulePlan, and anything else starts ZaldeRiaService. Each
 * scheduling method arms a one-shot RTC_WAKEUP alarm whose PendingIntent targets this receiver
 * with its own action, so each alarm that fires leads on to the next. The three alarms use request
 * codes 1, 2 and 3, and state between calls is kept in SettingsStore keys and StatsHolder rather
 * than in instance fields.
 */
package com.zaldeRia.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.StatsHolder;
import unnamed.UsageData;
import unnamed.TrafficCounter;
import unnamed.TrafficManager;
import unnamed.NetworkTrafficReader;
import unnamed.AppLog;
import unnamed.TrafficFormatter;
import unnamed.SettingsStore;

/**
 * Receiver for monitoring wakeup alarms and custom actions
 */
public class ZaldeRiaReceiver extends BroadcastReceiver
{
    /**
     * Delay in seconds before the next UPDATE alarm; its growing value survives between calls only
     * through the KTSE setting that scheduleUpdate writes back.
     */
    private int updateDelay = 3;
    /**
     * Action of the periodic alarm; onReceive matches it to sample counters and rearm.
     */
    private final static String UPDATE_WIDGET = "UPDATE";
    /**
     * Action of the midnight alarm, dispatched to scheduleMidnight.
     */
    private final static String MOBILE_MIDNIGHT_ACTION = "MIDNIGHT";
    /**
     * The update alarm, the one cancelAlarm cancels. The plan and midnight alarms keep their own,
     * so that a disconnect does not cancel them.
     */
    private static AlarmManager alarmManager;
    /**
     * Set only by scheduleUpdate and null until that first runs, which is why cancelAlarm checks
     * it; alarmManager, by contrast, is reassigned by all three scheduling methods.
     */
    private static PendingIntent alarmIntent = null;
    /**
     * Schedule the next widget update; the delay grows by 3 sec up to
     * 120 sec, or is fixed while a profile plan is running
     */
    public void scheduleUpdate( Context context )
    {
        // update for current profile plan for each 5 min

        SettingsStore commonPreferences = new SettingsStore( context
                .getApplicationContext() );
        // KTLU and KTFU are read as "Y"/"N" flags, and together they pick one of three delay
        // modes.
        String isRunning = commonPreferences.getString( "KTLU" );
        String isForced = commonPreferences.getString( "KTFU" );

        // Both "Y": use 300 s once and clear KTFU, so the next call takes the 1800 s branch while
        // KTLU stays "Y".
        if( isRunning.equals( "Y" ) && isForced.equals( "Y" ) )
        {
            updateDelay = 300;
            commonPreferences.putString( "KTFU", "N" );
        }
        else if( isRunning.equals( "Y" ) && isForced.equals( "N" ) )
        {
            updateDelay = 1800;
        }
        else
        {
            // Otherwise back off: the stored delay plus 3, capped at 120 and saved. Example: KTSE
            // 117 gives 120, and every later call stays at 120.
            updateDelay = commonPreferences.getInt( "KTSE" );
            updateDelay += 3;
            if( updateDelay > 120 )
                updateDelay = 120;
            commonPreferences.putInt( "KTSE", updateDelay );
        }
        
        Intent intent = new Intent( context.getApplicationContext(),
                ZaldeRiaReceiver.class );
        // The extra carries fixed text; dispatch in onReceive depends only on the action.
        intent.putExtra( "alarm_message", "O'Doyle Rules!" );
        intent.setAction( UPDATE_WIDGET );
        // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
        // setting it again replaces the pending update alarm rather than adding a second one.
        alarmIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(), 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT );
        alarmManager = ( AlarmManager )context.getSystemService( context.ALARM_SERVICE );
        
        // The updater runs only at these delays. Example: KTSE 30 becomes 33 and the update runs,
        // the next call gives 36 and it is skipped, and from 63 on, as in both plan modes (300,
        // 1800), it runs on every call.
        if(updateDelay == 21 || updateDelay == 33 || updateDelay == 42 || updateDelay == 51 || updateDelay > 60)
        {
            TrafficManager.getUpdater( context.getApplicationContext() ).update();
        }

        // updateDelay * 1000 is int arithmetic; the largest delay used, 1800, gives 1,800,000 ms,
        // well within int range.
        alarmManager.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + updateDelay * 1000, alarmIntent );
    }

    /**
     * Arms the next PLAN alarm (request code 3) when KSTC is "Y", picking the next start or stop
     * boundary of a daily window and taking mobile counter snapshots at those points. When KSTC is
     * not "Y" it does nothing, so any earlier plan alarm stays armed.
     */
    public static void schedulePlan( Context paramContext )
    {
        SettingsStore localSettingsStore = new SettingsStore(paramContext);
        String isEnabled = localSettingsStore.getString("KSTC");
 
        long bytes_start_tx = 0;
        long bytes_start_rx = 0;
        long bytes_total_tx = 0;
        long bytes_total_rx = 0;
        PendingIntent alarmIntent;

        if (isEnabled.equals("Y"))
        {
            // KSTCT and KSTCTS are hour offsets from today's local midnight; Calendar.add rolls
            // values of 24 or more into the next day.
            int startHour = localSettingsStore.getInt("KSTCT");
            int stopHour = localSettingsStore.getInt("KSTCTS");
                    
            Intent intent = new Intent(paramContext, ZaldeRiaReceiver.class);
            intent.putExtra("alarm_message", "O'Doyle Rules!");
            intent.setAction("PLAN");

            Calendar now = Calendar.getInstance();
            now.setTime(new Date());

            // start and stop are today's midnight plus the configured hours. Example: start 22 and
            // stop 6 give 22:00 and 06:00 today, so stop < start and the overnight branches below
            // apply.
            Calendar start = Calendar.getInstance();
            start.setTime(new Date());
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            start.add(Calendar.HOUR_OF_DAY, startHour);

            Calendar stop = Calendar.getInstance();
            stop.setTime(new Date());
            stop.set(Calendar.HOUR_OF_DAY, 0);
            stop.set(Calendar.MINUTE, 0);
            stop.set(Calendar.SECOND, 0);
            stop.set(Calendar.MILLISECOND, 0);
            stop.add(Calendar.HOUR_OF_DAY, stopHour);

            // These snapshots are read once here; the branches below test them against zero to
            // decide whether to record new ones.
            bytes_start_tx = localSettingsStore.getLong("TCVST");
            bytes_start_rx = localSettingsStore.getLong("TCVSR");
            bytes_total_tx = localSettingsStore.getLong("TCVT");
            bytes_total_rx = localSettingsStore.getLong("TCVR");

//arm for start today
           if (new Date().getTime() < start.getTimeInMillis() && new Date().getTime() < stop.getTimeInMillis() && 
                   start.getTimeInMillis() < stop.getTimeInMillis())
           {
                // Window with start < stop and both still ahead: alarm at today's start. If now
                // equals either boundary, or both hours are the same, none of the six branches
                // matches and no plan alarm is armed.
                alarmIntent = PendingIntent.getBroadcast(paramContext, 3, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmManager = (AlarmManager) paramContext.getSystemService(paramContext.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, start.getTimeInMillis(), alarmIntent);
               
                // In the start-ahead branches this pair is recorded only while TCVT/TCVR are both
                // nonzero and TCVST/TCVSR both zero, so an existing TCVST/TCVSR snapshot is not
                // overwritten.
                if(bytes_total_tx != 0 && bytes_total_rx != 0 && bytes_start_tx == 0 && bytes_start_rx == 0)
                {
                   long txBytes = NetworkTrafficReader.getInstance().getMobileTxBytes(paramContext);
                   localSettingsStore.putLong("TCVST", NetworkTrafficReader.getInstance().getMobileRxBytes(paramContext));
                   localSettingsStore.putLong("TCVSR", txBytes);
                }      

           }
//arm for stop today when plan started
           else if (new Date().getTime() > start.getTimeInMillis() && new Date().getTime() < stop.getTimeInMillis() && 
                   start.getTimeInMillis() < stop.getTimeInMillis())
           {
                // Inside the window (start < now < stop): alarm at today's stop, and if TCVT and
                // TCVR are both zero the live counters are recorded into them.
                alarmIntent = PendingIntent.getBroadcast(paramContext, 3, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmManager = (AlarmManager) paramContext.getSystemService(paramContext.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, stop.getTimeInMillis(), alarmIntent);

                if(bytes_total_tx == 0 && bytes_total_rx == 0)
                {
                   long txBytes = NetworkTrafficReader.getInstance().getMobileTxBytes(paramContext);
                   localSettingsStore.putLong("TCVT", NetworkTrafficReader.getInstance().getMobileRxBytes(paramContext));
                   localSettingsStore.putLong("TCVR", txBytes);
                }                    

           }
//arm for next day start when plan stopped           
           else if(new Date().getTime() > start.getTimeInMillis() && new Date().getTime() > stop.getTimeInMillis() && 
                    start.getTimeInMillis() < stop.getTimeInMillis())
           {
                // The window is already over today, so start moves one day ahead. Example: start
                // 8, stop 17, now 18:00 gives an alarm at 08:00 tomorrow.
                alarmIntent = PendingIntent.getBroadcast(paramContext, 3, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmManager = (AlarmManager) paramContext.getSystemService(paramContext.ALARM_SERVICE);
                //arm for next start day
                start.add(Calendar.DAY_OF_YEAR, 1);
                alarmManager.set(AlarmManager.RTC_WAKEUP, start.getTimeInMillis(), alarmIntent);

                if(bytes_total_tx != 0 && bytes_total_rx != 0 && bytes_start_tx == 0 && bytes_start_rx == 0)
                {
                   long txBytes = NetworkTrafficReader.getInstance().getMobileTxBytes(paramContext);
                   localSettingsStore.putLong("TCVST", NetworkTrafficReader.getInstance().getMobileRxBytes(paramContext));
                   localSettingsStore.putLong("TCVSR", txBytes);
                } 

           }
//arm for start today when stop time is already past            
           else if (new Date().getTime() < start.getTimeInMillis() && new Date().getTime() > stop.getTimeInMillis())
           {
                // Reached when stop < now < start, an overnight window that has not reopened yet
                // today; the alarm goes at today's start. Example: start 22, stop 6, now 12:00
                // gives 22:00 today.
                alarmIntent = PendingIntent.getBroadcast(paramContext, 3, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmManager = (AlarmManager) paramContext.getSystemService(paramContext.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, start.getTimeInMillis(), alarmIntent);

                if(bytes_total_tx != 0 && bytes_total_rx != 0 && bytes_start_tx == 0 && bytes_start_rx == 0)
                {
                   long txBytes = NetworkTrafficReader.getInstance().getMobileTxBytes(paramContext);
                   localSettingsStore.putLong("TCVST", NetworkTrafficReader.getInstance().getMobileRxBytes(paramContext));
                   localSettingsStore.putLong("TCVSR", txBytes);
                } 
           }
//arm profile off today when on early           
           else if (new Date().getTime() < start.getTimeInMillis() && new Date().getTime() < stop.getTimeInMillis() && 
                    stop.getTimeInMillis() < start.getTimeInMillis())
          {
               // Overnight window before today's stop (now < stop < start): alarm at today's stop.
               // Example: start 22, stop 6, now 03:00 gives 06:00 today.
               alarmIntent = PendingIntent.getBroadcast(paramContext, 3, intent,
                       PendingIntent.FLAG_UPDATE_CURRENT);

               alarmManager = (AlarmManager) paramContext.getSystemService(paramContext.ALARM_SERVICE);
               alarmManager.set(AlarmManager.RTC_WAKEUP, stop.getTimeInMillis(), alarmIntent);

               if(bytes_total_tx == 0 && bytes_total_rx == 0)
               {
                  long txBytes = NetworkTrafficReader.getInstance().getMobileTxBytes(paramContext);
                  localSettingsStore.putLong("TCVT", NetworkTrafficReader.getInstance().getMobileRxBytes(paramContext));
                  localSettingsStore.putLong("TCVR", txBytes);
               } 
             
          }
//arm profile off next day           
          else if(new Date().getTime() > start.getTimeInMillis() && new Date().getTime() > stop.getTimeInMillis() && 
                   stop.getTimeInMillis() < start.getTimeInMillis())
          {
               // Overnight window after today's start (stop < start < now): the alarm goes to
               // tomorrow's stop. Example: start 22, stop 6, now 23:00 gives 06:00 tomorrow.
               alarmIntent = PendingIntent.getBroadcast(paramContext, 3, intent,
                       PendingIntent.FLAG_UPDATE_CURRENT);

               alarmManager = (AlarmManager) paramContext.getSystemService(paramContext.ALARM_SERVICE);
               //arm for next stop day
               stop.add(Calendar.DAY_OF_YEAR, 1);
               alarmManager.set(AlarmManager.RTC_WAKEUP, stop.getTimeInMillis(), alarmIntent);

               if(bytes_total_tx == 0 && bytes_total_rx == 0)
               {
                  long txBytes = NetworkTrafficReader.getInstance().getMobileTxBytes(paramContext);
                  localSettingsStore.putLong("TCVT", NetworkTrafficReader.getInstance().getMobileRxBytes(paramContext));
                  localSettingsStore.putLong("TCVR", txBytes);
               } 

          }   
        } 
    }

    /**
     * Sets up an alarm five seconds before the next midnight and, once
     * that time has passed, rolls the daily counters over
     * 
     * @param context
     *            Context
     */
    public static void scheduleMidnight( Context context )
    {
        // create midnight alarm
        Intent intent = new Intent( context, ZaldeRiaReceiver.class );
        intent.putExtra( "alarm_message", "O'Doyle Rules!" );
        intent.setAction( MOBILE_MIDNIGHT_ACTION );

        // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving today's local
        // midnight. If parsing fails, the fallback is the current instant, which moves the alarm
        // to 5 s short of 24 h from now.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
        String date_string = sdf.format( new Date() );

        Date dt;
        try
        {
            dt = sdf.parse( date_string );
        }
        catch( ParseException e )
        {
            dt = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        // Midnight plus one day minus 5 s is 23:59:55 today.
        calendar.setTime( dt );
        // add 1 day
        calendar.add( Calendar.DAY_OF_YEAR, 1 );
        // subtract 5 seconds from midnight
        calendar.add( Calendar.SECOND, -5 );

        Calendar now = Calendar.getInstance();
        now.setTime( new Date() );
        
        // Request code 2 keeps the midnight alarm apart from the update (1) and plan (3) alarms.
        PendingIntent alarmIntent = PendingIntent.getBroadcast( context, 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT );

        alarmManager = ( AlarmManager )context
                .getSystemService( Context.ALARM_SERVICE );
        // alarm time still ahead: just arm it
        if( calendar.getTime().getTime() > now.getTime().getTime() )
        {
            // Before 23:59:55 the call only arms the alarm, and no counters change.
            alarmManager.set( AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), alarmIntent );
        }
        else if( calendar.getTime().getTime() < now.getTime().getTime() )
        {
            // read the current values before resetting the mobile counters
            if(StatsHolder.getInstance( context ).getResetDay() == 1) {
                // The rollover runs when this is called after 23:59:55, as when the alarm fires.
                // If the current time equals the alarm time exactly, neither branch runs and
                // nothing is rearmed. This mobile block runs only when getResetDay() is 1.
                UsageData widgetData = StatsHolder.getInstance( context );
                long mobileTx = NetworkTrafficReader.getInstance().getMobileTxBytes(context);
                long mobileRx = NetworkTrafficReader.getInstance().getMobileRxBytes(context);
                long mobileSum = mobileTx+mobileRx;
                
                // Each stored value is raised to the live counter when that is higher, so the
                // figures kept are high-water marks. Example: stored total 900 and live Tx+Rx 1000
                // give 1000.
                long mob_traff = StatsHolder.getInstance(context).getMobileTotal();
                if(mobileSum >= mob_traff){
                    mob_traff = mobileSum;
                }    
                // Same crossed pairing as onReceive: the stored Rx slot is raised by the live Tx
                // count, and the stored Tx slot by the live Rx count.
                long mobile_tx = StatsHolder.getInstance(context).getMobileTx();
                long mobile_rx = StatsHolder.getInstance(context).getMobileRx();
                if(mobileTx >= mobile_rx){
                    mobile_rx = mobileTx;
                }
                if(mobileRx >= mobile_tx){
                    mobile_tx = mobileRx;
                }                
                    StatsHolder.getInstance(context).setMobileRx(mobile_rx);
                    StatsHolder.getInstance(context).setMobileTx(mobile_tx);
                    StatsHolder.getInstance(context).setMobileTotal(mob_traff);
                    
                TrafficCounter manager = new TrafficCounter(context);
                // Called after the maxima are stored; its boolean result chooses between the base
                // reset below and logging an error.
                boolean ret = manager.fillEntityAdjusted(true,widgetData.getMobileEntity());
                if(ret) {
                    // pendingTransfer is static shared state; it is read and reset to 0 here, so
                    // each pending amount is consumed by one midnight only.
                    int ptran = TrafficCounter.pendingTransfer;
                    TrafficCounter.pendingTransfer = 0;
                    TrafficFormatter.formatBytesRounded(ptran);
                    if(ptran > 0){
                        // Only with a positive pending amount: the bases take the day's high-water
                        // Tx/Rx, and the start mark takes the live Tx+Rx sum, or the stored total
                        // when that sum is 0.
                        StatsHolder.getInstance(context).setMobileTxBase(mobile_tx);
                        StatsHolder.getInstance(context).setMobileRxBase(mobile_rx);                        
                        long mob_start2 = NetworkTrafficReader.getInstance().getMobileTxBytes(context)+NetworkTrafficReader.getInstance().getMobileRxBytes(context);
                        if(mob_start2 > 0){
                          StatsHolder.getInstance(context).setMobileStart(mob_start2);
                        }  
                        else{
                          StatsHolder.getInstance(context).setMobileStart(mob_traff);
                        }                          
                    }                         
                }else{
                    AppLog.getInstance( context );
                    AppLog.log("mobile midnight  error");
                }
                // The day's mobile counters are zeroed whether or not the fill succeeded.
                StatsHolder.getInstance( context ).setMobileTx( 0 );
                StatsHolder.getInstance( context ).setMobileRx( 0 );                
                StatsHolder.getInstance( context ).setMobileTotal( 0 );
            }

            // The Wi-Fi rollover runs on every midnight, whatever the reset day.
            UsageData widgetData = StatsHolder.getInstance( context );
            long tx = NetworkTrafficReader.getInstance().getWifiTotalBytes(context);
            // Same high-water rule as the mobile total: a stored 500 and a live 700 save 700.
            long trtotal = StatsHolder.getInstance( context ).getWirelessTotal();
            if(tx >= trtotal){
                trtotal = tx;
            }
                StatsHolder.getInstance( context ).setWirelessTotal( trtotal );
            SettingsStore commonPreferences = new SettingsStore(context);
            // KHON is filled from the connected SSID only while it is empty; a null SSID or the
            // literal "null" leaves it empty, so a later midnight tries again.
            String name = commonPreferences.getString("KHON");
            if(name.equals("")){
              WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
              WifiInfo wifiInfo = manager.getConnectionInfo();
              name = wifiInfo.getSSID();
              if( name != null && !name.equals("null") ) {
                  commonPreferences.putString("KHON", name);                         
              }  
            }  
            TrafficCounter manager = new TrafficCounter(context);
            // Unlike the mobile counters, WirelessTotal is zeroed and WirelessStart moved to the
            // day's high-water mark only when fillEntity succeeds; on failure both keep their
            // values.
            boolean ret = manager.fillEntity(true,widgetData.getWirelessEntity());
            if(!ret) {
                AppLog.getInstance(context);
                AppLog.log("wifi  midnight problem");
            }else{

                long wifi_start = StatsHolder.getInstance( context ).getWirelessTotal()-StatsHolder.getInstance(context).getWirelessStart();
                TrafficFormatter.formatBytesRounded( wifi_start );
                
                StatsHolder.getInstance(context).setWirelessStart( trtotal );
                StatsHolder.getInstance(context).setWirelessTotal( 0 );
            }
            
            
            // get next day
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            // calendar still holds today 23:59:55, so one more day gives tomorrow 23:59:55, and
            // the same request code replaces the alarm that just fired.
            alarmManager.set( AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), alarmIntent );
            
        }
    }

    /**
     * Cancels the existing Alarm associated with the Alarm Intent
     * This will only run if receiver is already set
     */
    public static void cancelAlarm()
    {
        // Both fields are static, so any instance can cancel, but only after scheduleUpdate has
        // run in this process.
        if( alarmManager != null && alarmIntent != null )
        {
            alarmManager.cancel( alarmIntent );
        }
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        // run the widget update service
        if( intent.getAction() != null
                && intent.getAction().equals( UPDATE_WIDGET ) )
        {
           
            // The service is started only when its getInstance() returns null, so repeated alarms
            // do not start it again while an instance exists.
            if( ZaldeRiaService.getInstance() == null )
            {
                Intent i = new Intent( context.getApplicationContext(),
                        ZaldeRiaService.class );
                context.getApplicationContext().startService( i );
            }
            
            // From here on the application context is used, the same one scheduleUpdate and the
            // StatsHolder lookups receive.
            context = context.getApplicationContext();
            
            SettingsStore commonPreferences = new SettingsStore( context );
            
            // Stored totals only rise here: each is replaced by the live counter only when that is
            // larger. Example: stored 1000 and live 400 keep 1000.
            long wifi_tx = NetworkTrafficReader.getInstance().getWifiTotalBytes(context);
            if( wifi_tx > StatsHolder.getInstance( context ).getWirelessTotal() )
            {
                StatsHolder.getInstance( context ).setWirelessTotal( wifi_tx );
            }              

            long mobileTx = NetworkTrafficReader.getInstance().getMobileTxBytes(context);
            long mobileRx = NetworkTrafficReader.getInstance().getMobileRxBytes(context);
            long mobile_sum = mobileTx + mobileRx;

            if( mobile_sum > StatsHolder.getInstance( context ).getMobileTotal() )
            {
                StatsHolder.getInstance( context ).setMobileTotal( mobileTx + mobileRx );
            }  
            
            // With SRD "Y" the per-direction values are raised too, using the same crossed pairing
            // as scheduleMidnight.
            if( commonPreferences.getString("SRD").compareTo("Y") == 0 ){
                // Stored Tx is read before either setter runs; the two updates touch different
                // slots, so their order does not change the result.
                long mobile_tx = StatsHolder.getInstance( context ).getMobileTx();
                if( mobileTx > StatsHolder.getInstance( context ).getMobileRx() )
                {
                    StatsHolder.getInstance( context ).setMobileRx( mobileTx );
                }
                if( mobileRx > mobile_tx )
                {
                    StatsHolder.getInstance( context ).setMobileTx( mobileRx );
                }            
            }
            
            // Rearming at the end keeps the update loop going, with one new alarm for each UPDATE
            // broadcast.
            scheduleUpdate(context.getApplicationContext());
        }
        else if( intent.getAction() != null
                && intent.getAction().equals( MOBILE_MIDNIGHT_ACTION ) )
        {
            scheduleMidnight(context.getApplicationContext());
        }
        else if( intent.getAction() != null
                && intent.getAction().equals( "PLAN" ) )
        {
            // PLAN gets the receiver's context directly, not the application context.
            schedulePlan(context);
        }   
        else
        {
            // Any other action, or none, only starts the service, and no alarm is armed here.
            Intent bindIntent = new Intent( context.getApplicationContext(),
                    ZaldeRiaService.class );
            context.getApplicationContext().startService( bindIntent );
        }

    }
}
