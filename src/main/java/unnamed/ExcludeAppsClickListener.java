package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ExcludeAppsClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ExcludeAppsClickListener(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    public final void onClick(View view) {
        // Whichever activity declares a filter for this scheme and action handles the intent.
        Intent superIntent = new Intent(Intent.ACTION_PICK, Uri.parse("apptraffic://exclude"));
        fragment.startActivity(superIntent);
    }

}
