/*
 * Declares what a traffic data source must supply to the rest of the program. It returns single
 * traffic samples by entity and index or for a context, and accepts new samples. It also returns
 * per-entity value lists with separate Wi-Fi and mobile lists, sample stores with or without app
 * info, and entity arrays. Finally it supplies month, all-time and period series.
 */
package unnamed;

import android.content.Context;

import com.zaldeRia.base.Entity;
import com.zaldeRia.interfaces.IEntity;

import java.util.ArrayList;

/**
 * Provides the collected traffic samples, values and series.
 */
public interface TrafficDataProvider {

    public abstract AppTraffic getSample(int entity, int index);

    public abstract AppTraffic getSampleFor(Context context);

    public abstract AppTraffic addSample(AppTraffic sample);

    public abstract ArrayList<Double> getValues(final int entity);

    public abstract SampleHolder getStore(Context context, boolean appInfo);

    public abstract Entity[] getEntities();

    public abstract Context getContext();

    public abstract SampleHolder getOtherStore(Context context, boolean appInfo);

    public abstract IEntity[] getEntityArray(int entity);

    public abstract AppTraffic getSampleAt(int index);

    public abstract ArrayList<Double> getWifiValues();

    public abstract ArrayList<Double> getMobileValues();

    public abstract ArrayList<ArrayList> getMonthSeries();

    public abstract ArrayList<ArrayList> getAllTimeSeries();

    public abstract ArrayList<ArrayList> getPeriodSeries();
}
