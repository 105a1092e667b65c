package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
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
        // Without the CREATE_SHORTCUT action this is a direct launch: it forwards the subclass
        // action to ProxyTrampolineActivity or shows the hint, then finishes.
        if (!Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.CREATE_SHORTCUT")) {
            // Only state 1 (COMPONENT_ENABLED_STATE_ENABLED) counts as enabled; the default state
            // 0 also shows the hint.
            if (getPackageManager().getComponentEnabledSetting(new ComponentName(this, "com.belrilix.app.service.ProxyShortcutActivity")) == 1) {
                startActivity(new Intent(this, (Class<?>) ProxyTrampolineActivity.class).setAction(getActionName()));
            } else {
                Toast.makeText(this, R.string.external_control_hint, 1).show();
            }
            finish();
            return;
        }
        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
        Intent shortcutIntent = new Intent(getActionName()).setClassName(getPackageName(), "com.belrilix.app.service.ProxyShortcutActivity").addFlags(268435456);
        shortcutIntent.getClass();
        Intent resultIntent = new Intent().putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent).putExtra("android.intent.extra.shortcut.NAME", getString(getLabelResId())).putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, getIconResId()));
        resultIntent.getClass();
        // -1 is RESULT_OK. The shortcut is still returned when the component is not enabled; only
        // the hint is added.
        setResult(-1, resultIntent);
        if (getPackageManager().getComponentEnabledSetting(new ComponentName(this, "com.belrilix.app.service.ProxyShortcutActivity")) != 1) {
            Toast.makeText(this, R.string.external_control_hint, 1).show();
        }
        finish();
    }

    public abstract String getActionName();

    public abstract int getIconResId();

    public abstract int getLabelResId();
}
