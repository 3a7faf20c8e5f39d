/*
 * Uses Tinker's default patch-result handling unchanged.
 */
package com.belrebex.qoffice.tinker;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;

public class PatchResultService extends DefaultTinkerResultService {
}
