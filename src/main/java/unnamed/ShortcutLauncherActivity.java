/*
 * Base activity that either answers a create-shortcut request or forwards a launch, with the
 * action, label and icon supplied by subclasses. On a create-shortcut intent it returns a shortcut
 * whose intent targets ProxyShortcutActivity with the subclass action. On any other launch it
 * starts ProxyTrampolineActivity with that action only if ProxyShortcutActivity is explicitly
 * enabled, and otherwise shows the external-control hint. Both paths finish at once.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.belrilix.app.R;
import com.belrilix.app.service.ProxyTrampolineActivity;
import kotlin.jvm.internal.Intrinsics;

public abstract class ShortcutLauncherActivity extends Activity {
    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // A null intent or a null action counts as a normal launch, not as a shortcut request.
        if (!Intrinsics.areEqual(intent != null ? intent.getAction() : null, Intent.ACTION_CREATE_SHORTCUT)) {
            // Only COMPONENT_ENABLED_STATE_ENABLED counts as enabled; the default state also shows
            // the hint.
            if (getPackageManager().getComponentEnabledSetting(new ComponentName(this, "com.belrilix.app.service.ProxyShortcutActivity")) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                startActivity(new Intent(this, ProxyTrampolineActivity.class).setAction(getActionName()));
            } else {
                Toast.makeText(this, R.string.external_control_hint, Toast.LENGTH_LONG).show();
            }
            finish();
            return;
        }
        // The shortcut targets the component by class name, so it resolves only while that
        // component exists in this package.
        Intent shortcutIntent = new Intent(getActionName()).setClassName(getPackageName(), "com.belrilix.app.service.ProxyShortcutActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.getClass();
        // The icon is given as a resource reference tied to this package rather than as a bitmap.
        Intent resultIntent = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent).putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(getLabelResId())).putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, getIconResId()));
        resultIntent.getClass();
        // The shortcut is still returned when the component is not enabled; only the hint is added.
        setResult(RESULT_OK, resultIntent);
        if (getPackageManager().getComponentEnabledSetting(new ComponentName(this, "com.belrilix.app.service.ProxyShortcutActivity")) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            Toast.makeText(this, R.string.external_control_hint, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    public abstract String getActionName();

    public abstract int getIconResId();

    public abstract int getLabelResId();
}
