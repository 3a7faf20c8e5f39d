/*
 * Base for a list row that holds one cloud-disk file and the adapter showing it, and receives
 * transfer events shaped like xUtils Callback ones: start, progress, error, cancel, success and
 * finish.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import com.belrebex.qoffice.biz.clouddisk.download.adapter.DiskFileAdapter;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import org.xutils.common.Callback;

public abstract class DiskFileHolder {
	protected DiskFileInfoVo fileInfo;
	protected DiskFileAdapter adapter;
	
	public DiskFileHolder(DiskFileInfoVo fileInfo) {
		this.fileInfo = fileInfo;
	}
	
	public DiskFileHolder(DiskFileInfoVo fileInfo, DiskFileAdapter adapter) {
		this.fileInfo = fileInfo;
		this.adapter = adapter;
	}

	public DiskFileInfoVo getFileInfo() {
		return fileInfo;
	}
	
	/**
	 * Repoints a recycled row at another file and adapter; the subclass override calls this before
	 * redrawing, so the redraw reads the new file.
	 */
	public void bind(DiskFileInfoVo fileInfo, DiskFileAdapter adapter) {
		this.fileInfo = fileInfo;
		this.adapter = adapter;
	}
	
	public abstract void onStarted();

	public abstract void onLoading(long total, long current);

	public abstract void onError(Throwable e, boolean isOnCallback);

	public abstract void onCancelled(Callback.CancelledException e);

	public abstract void onSuccess();

	public abstract void onFinished();
}
