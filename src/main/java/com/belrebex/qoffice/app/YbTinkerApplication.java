package com.belrebex.qoffice.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application the manifest names: Tinker loads any patch, then hands every callback on to
 * YbApplication.
 */
public class YbTinkerApplication extends TinkerApplication {

    public YbTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.belrebex.qoffice.YbApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
