/*
 * Decides whether the running build counts as licensed, with a separate rule for each of three
 * package names, and resets stored settings once a trial has ended. isLicensed reads SettingsStore
 * keys. For the base package it compares an activation code with a value made by encrypting the
 * device id through TripleDesCipher. The four public aliases all return its result. setActivated
 * writes the flag the pro branch reads. resetTrialSettings clears the preferences while carrying
 * over chosen settings and StatsHolder counters, then marks the trial as used so later calls do
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zaldeRia.base.Setting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LicenseKt
{
  /**
   * Returns false for any package name not matched below; the base package returns true directly
   * on a matching code, and every other path ends in the shared result.
   */
  public static boolean isLicensed(Context context) {

      boolean isActivated = false;
      SettingsStore settings = new SettingsStore(context);
      
      if (context.getApplicationContext().getPackageName().equals("com.zaldeRiaPro"))
      {
          String sap = settings.getString("KSAP");
          // An unset KSAP counts as activated, so the pro build stays licensed until setActivated
          // stores false.
          if (sap.equals("") || sap.equals("Y"))
              isActivated = true;
          else
              isActivated = false;
      }
      
      if (context.getApplicationContext().getPackageName().equals("com.zaldeRia"))
      {
          DeviceIdentity _asyncTask = DeviceIdentity.getInstance();
          String deviceId = _asyncTask.getDeviceId2(context);

          String activationCode = settings.getString("KKA");
          boolean isOnFile = false;

          BufferedReader fromFileReader = null;
          FileReader fromFileReader2 = null;

          // A stored code of length 0 or 1 is treated as absent, and only then is the file
          // consulted.
          if (activationCode.length() <= 1) {
              String folder = Environment.getExternalStorageDirectory().toString() + "/zaldeRia/";

              File activationFile = new File(folder, "activateCode.txt");

              // The file is read only when external storage reports writable and the file exists;
              // otherwise activationCode keeps the short stored value and the check below fails.
              if (Environment.getExternalStorageDirectory().canWrite() && activationFile.exists()) {

                  try {
                      fromFileReader2 = new FileReader(activationFile);
                      fromFileReader = new BufferedReader(fromFileReader2);

                      // Only the first line is taken as the code; for an empty file readLine gives
                      // null, which the null check below rejects.
                      String line = fromFileReader.readLine();
                      activationCode = line;

                      // the code read from the file is stored in the settings once it matches
                      isOnFile = true;

                  } catch (FileNotFoundException e) {
                      e.printStackTrace();
                  } catch (IOException e) {
                      e.printStackTrace();
                  } finally {
                      try {
                          if (fromFileReader2 != null)
                              fromFileReader2.close();
                          if (fromFileReader != null)
                              fromFileReader.close();
                      } catch (IOException e) {
                          e.printStackTrace();
                      }
                  }
              }
          }
          // The expected code is the first 10 hex digits of the encrypted device id, in uppercase,
          // and the match is case-sensitive, so a lowercase code fails. At least one 8-byte block
          // is encrypted, giving 16 or more hex digits, so the substring has enough characters.
          if (activationCode != null && activationCode.length() > 1) {
              byte[] des = TripleDesCipher.create().encrypt(deviceId);
              String hex = TripleDesCipher.toHex(des).substring(0, 10).toUpperCase();
              String code = String.valueOf(activationCode);
              if (code.equals(hex)) {
                  // Only a code that came from the file is persisted, so the next call finds it in
                  // KKA and skips the file read.
                  if (isOnFile)
                      settings.putString("KKA", activationCode);
                  return true;
              }
          }
      }
      if (context.getApplicationContext().getPackageName().equals("com.zaldeRiaTrial"))
      {
          String expired = settings.getString("KDEX");
          long trialStartDate = settings.getLong("KDST");
          // The trial counts only while KDEX is empty and the stored KDST time is still in the
          // future; resetTrialSettings sets KDEX to "Y", which ends it for good.
          if (expired.equals(""))
              if (trialStartDate > new Date().getTime()) // valid
                  isActivated = true;
              else
                  isActivated = false;
          else
              isActivated = false;
      }

      return isActivated;
  }

  public static boolean isActivated(Context context) { return isLicensed(context); }
  public static boolean isActive(Context context) { return isLicensed(context); }
  public static boolean isAppsListSupported(Context context) { return isLicensed(context); }
  public static boolean isProVersion(Context context) { return isLicensed(context); }

  // Stores the state just computed; only the com.zaldeRiaPro branch above reads KSAP back.
  public static void setActivated(Context context, boolean activated) {
      new SettingsStore(context).putString("KSAP", activated ? "Y" : "N");
  }

  /**
   * Acts only for the trial and base packages, and never when fromWidget is true.
   */
  public static void resetTrialSettings(Context context, boolean fromWidget) {
      if ((context.getApplicationContext().getPackageName().equals("com.zaldeRiaTrial") || context.getApplicationContext().getPackageName().equals("com.zaldeRia")) && !fromWidget) {
          SettingsStore settings = new SettingsStore(context);
          long trialStartDate = settings.getLong("KDST");

          String expired = settings.getString("KDEX");

          // Does nothing while the KDST time has not passed, or once KDEX is "Y", which the end of
          // this method writes, so the reset runs at most once.
          if (expired.equals("Y") || trialStartDate >= new Date().getTime())
              return;

          // Snapshot of settings and StatsHolder values taken before anything is cleared; every
          // preference not added here is lost.
          Collection<Setting> collection = new ArrayList<Setting>();

          String SRD = settings.getString("SRD");
          collection.add(new Setting("SRD", SRD));

          int KFFD = settings.getInt("KFFD");
          collection.add(new Setting("KFFD", KFFD));

          int KFS = settings.getInt("KFS");
          collection.add(new Setting("KFS", KFS));

          String TWTO = settings.getString("TWTO");
          collection.add(new Setting("TWTO", TWTO));

          String KLUN = settings.getString("KLUN");
          collection.add(new Setting("KLUN", KLUN));

          String KUUN = settings.getString("KUUN");
          collection.add(new Setting("KUUN", KUUN));

          String KCRD = settings.getString("KCRD");
          collection.add(new Setting("KCRD", KCRD));

          String MRD = settings.getString("MRD");
          collection.add(new Setting("MRD", MRD));

          int KFS2 = settings.getInt("KFS");
          collection.add(new Setting("KFS", KFS2));

          long MENDA = settings.getLong("MENDA");
          collection.add(new Setting("MENDA", MENDA));

          long KMCOD = settings.getLong("KMCOD");
          collection.add(new Setting("KMCOD", KMCOD));

          String MEDA = settings.getString("MEDA");
          collection.add(new Setting("MEDA", MEDA));

          String MEDAO = settings.getString("MEDAO");
          collection.add(new Setting("MEDAO", MEDAO));

          long MEO = settings.getLong("MEO");
          collection.add(new Setting("MEO", MEO));

          // These counters come from StatsHolder rather than the preferences, and they are read
          // before its entities are cleared below.
          long MSRX = StatsHolder.getInstance(context).getMobileRxBase();
          collection.add(new Setting("MSRX", MSRX));

          long MST = StatsHolder.getInstance(context).getMobileStart();
          collection.add(new Setting("MST", MST));

          long MSTX = StatsHolder.getInstance(context).getMobileTxBase();
          collection.add(new Setting("MSTX", MSTX));

          long WST = StatsHolder.getInstance(context).getWirelessStart();
          collection.add(new Setting("WST", WST));

          long WSTT = StatsHolder.getInstance(context).getWirelessTotal();
          collection.add(new Setting("WSTT", WSTT));

          long MSTT = StatsHolder.getInstance(context).getMobileTotal();
          collection.add(new Setting("MSTT", MSTT));

          StatsHolder.getInstance(context.getApplicationContext()).useStorage = true;

          StatsHolder.getInstance(context.getApplicationContext()).getMobileEntity().clearAll();
          StatsHolder.getInstance(context.getApplicationContext()).getWirelessEntity().clearAll();
          StatsHolder.getInstance(context.getApplicationContext()).save();

          // commit writes synchronously, so the clear is finished before the restore writes below
          // begin.
          SharedPreferences.Editor editor = settings.preferences.edit();
          editor.clear();
          editor.commit();

          // restore the kept settings after clearing
          for (Setting s : collection) {
              // Each entry is written with the first type that holds a value: a non-null string,
              // else an int other than -1, else a long other than -1. An entry matching none is
              // dropped.
              if (s.getValue() != null) {
                  settings.putString(s.getKey(), s.getValue());
              } else if (s.getValueInt() != -1) {
                  settings.putInt(s.getKey(), s.getValueInt());
              } else if (s.getValueLong() != -1) {
                  settings.putLong(s.getKey(), s.getValueLong());
              }
          }

          // KDST was wiped by the clear and is written back with its old value; KDEX "Y" makes
          // later calls return early and keeps the trial branch of isLicensed false.
          settings.putLong("KDST", trialStartDate);
          settings.putString("KDEX", "Y");
      }
  }
}
