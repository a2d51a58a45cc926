/*
 * Loads the per-app usage samples off the UI thread into UsageChartLoader's shared static list.
 * Back on the UI thread, it redraws the owner's view if data arrived and dismisses any progress
 * dialog.
 */
package unnamed;

import android.os.AsyncTask;

import com.zaldeRia.service.ZaldeRiaService;

final class ChartLoadTask  extends AsyncTask {

final UsageChartLoader owner;

    @Override
    protected final Object doInBackground(Object... params)
    {
      UsageChartLoader.usages = ZaldeRiaService.getInstance().getOtherStore(this.owner.view.getContext(), this.owner.forceRefresh).getSamples();
        return "";
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // A null or empty list skips the redraw, but the dialog is still dismissed.
        if ((UsageChartLoader.usages != null) && (UsageChartLoader.usages.size() > 0))
        	this.owner.view.invalidate();
        
        if (this.owner.progressDialog != null)
        	this.owner.progressDialog.dismiss();
        
        super.onPostExecute(result);
    }

 ChartLoadTask(UsageChartLoader parent)
 {
   this.owner = parent;
 }
}
