package com.belrebex.qoffice.biz;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.skinlibrary.loader.SkinLoaderManager;

/**
 * A screen drawn with the current skin: when it comes back after the skin was switched on or off,
 * onThemeUpdate lets it redraw its skinned parts.
 */
public class SkinBaseActivity extends AppBaseActivity {

    private boolean skinEnabled = SkinLoaderManager.getInstance().isSkinEnabled();

    @Override
    protected void onResume() {
        super.onResume();
        boolean enabled = SkinLoaderManager.getInstance().isSkinEnabled();
        if (enabled != skinEnabled) {
            skinEnabled = enabled;
            onThemeUpdate();
        }
    }

    public void onThemeUpdate() {
    }
}
