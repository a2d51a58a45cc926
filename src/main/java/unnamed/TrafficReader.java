/*
 * Source of byte counters: per-uid receive and send counts, plus mobile and wifi counts that take
 * a Context. writeInterfaceReport returns nothing, so any report it makes is a side effect.
 */
package unnamed;

import android.content.Context;

/**
 * Reads the byte counters of each uid and of the mobile and wifi interfaces.
 */

public interface TrafficReader {

    /**
     * Per-uid counters take a uid. Network-wide counters take a Context.
     */
    public long getUidRxBytes(int uid);

    public long getMobileRxBytes(Context context);

    public long getUidTxBytes(int uid);

    public long getMobileTxBytes(Context context);

    public long getMobileTotalBytes(Context context);

    public long getWifiTotalBytes(Context context);

    public void writeInterfaceReport(Context context);
}
