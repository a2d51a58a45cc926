package unnamed;

import android.content.Context;

/**
 * Specifies the contract for TrafficCounter
 */

public interface TrafficCounter2 {

    /**
     * Per-uid counters take a uid. Network-wide counters take a Context.
     */
    public long getUidRxBytes(int uid);

    public long getMobileRxBytes(Context context);

    public long getUidTxBytes(int uid);

    public long getMobileTxBytes(Context context);

    public long getWifiRxBytes(Context context);

    public long getWifiTxBytes(Context context);

    public void resetCounters(Context context);
}
