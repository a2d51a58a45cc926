package unnamed;

import java.util.ArrayList;

/**
 * Holds the current and the past traffic samples.
 */


public interface SampleHolder {

    /**
     * Current samples. The earlier ones are kept through getHistory.
     */
    public ArrayList<AppTraffic> getSamples();

    public void setSamples(ArrayList<AppTraffic> samples);

    public ArrayList<AppTraffic> getHistory();

    public void setHistory(ArrayList<AppTraffic> history);
}
