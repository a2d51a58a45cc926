/*
 * Each update walks TrafficManager.widgets and calls refresh on matching entries; the nested
 * instanceof checks skip all other entries through continue.
 */
package unnamed;

import com.zaldeRia.widget.ZaldeRiaWidget;
import com.zaldeRia.widget.ZaldeRiaWidgetSmall;

import java.util.Iterator;

final class WidgetRefresher
  implements Updater
{
  @Override
  public final void update()
  {
    // The copy-on-write iterator walks a snapshot, so entries added or removed during a refresh
    // are not seen in this pass.
    Iterator<Refreshable> it = TrafficManager.widgets.iterator();

    while (it.hasNext())
    {
      Refreshable refreshable = it.next();

      // Only widgets, notifiers and the reset task are refreshed
      if (!(refreshable instanceof ZaldeRiaWidget)) {
    	  if (!(refreshable instanceof ZaldeRiaWidgetSmall)) {
    		  if (!(refreshable instanceof UsageNotifier)) {
    			  if (!(refreshable instanceof DataResetTask)) {
    				  continue;
    			  }
    		  }
    	  }
      }

      refreshable.refresh();
    }
  }
}
