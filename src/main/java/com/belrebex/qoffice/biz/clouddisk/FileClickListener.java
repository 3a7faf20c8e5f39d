/*
 * Declares the callback a disk folder fragment uses to report a tapped file or folder entry.
 */
package com.belrebex.qoffice.biz.clouddisk;

import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

/**
 * 文件条目点击事件
 */
public interface FileClickListener {

    void click(DiskHomeFragment homeFragment, DiskFileInfoVo info);

}
