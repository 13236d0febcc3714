/*
 * Fragment that owns an AdSessionController created in onCreate and passes activity results and
 * resume callbacks on to it. onCreate must run before either callback, because the field is null
 * until then.
 */
package app.bridge;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class AdHostFragment extends Fragment
{
    private AdSessionController controller;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.controller.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.controller = new AdSessionController(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.controller.resume();
    }
}
