/*
 * Backs the cloud-disk file list: it holds the file records and keeps folder-like entries on top
 * while sorting the rest by time or name. It also tracks edit-mode checks, the row whose action
 * menu is open and the search keyword. getView creates or reuses a DiskFileItemViewHolder for each
 * row and repoints any running transfer task at that holder. A row click toggles its check in edit
 * mode and otherwise goes to the ItemListener.
 */
package com.belrebex.qoffice.biz.clouddisk.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.util.StringUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.service.CloudDiskManager;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileTransferTask;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DiskFileAdapter extends BaseListAdapter<DiskFileInfoVo> {
	private final LayoutInflater inflater;
	private Context context;
	private View emptyView;
	/**
	 * 0 sorts newest update first and 1 sorts by name; any other value keeps the current order,
	 * since the comparator then returns 0 and Collections.sort is stable.
	 */
	private int sortType = 0;
	private DiskFileInfoVo selectedFile;
	private String keyword;
	private boolean editMode = false;
	private boolean dirsOnly = false;
	/**
	 * Used as a set: a present key means checked, and the value is always true. Membership follows
	 * DiskFileInfoVo's equals and hashCode.
	 */
	private HashMap<DiskFileInfoVo, Boolean> checkedItems = new HashMap<>();
	/**
	 * Mode 3 drops folder-like entries in setItems, and the row holder hides the menu button in
	 * that mode.
	 */
	private int mode;
	private ItemListener listener;

	public static interface ItemListener {
		void onItemClick(DiskFileItemViewHolder holder, DiskFileInfoVo file);
		void onEditItemClick();
		void onMenuClick(DiskFileInfoVo file, int menuId);
	}

	public DiskFileAdapter(Context context, int mode, boolean dirsOnly, View emptyView) {
		super(context, null);
		this.context = context;
		this.emptyView = emptyView;
		this.mode = mode;
		this.dirsOnly = dirsOnly;
		inflater = LayoutInflater.from(context);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		notifyDataSetChanged();
	}

	public int getMode() {
		return mode;
	}

	public DiskFileInfoVo getSelectedFile() {
		return selectedFile;
	}

	public void setSelectedFile(DiskFileInfoVo selectedFile) {
		this.selectedFile = selectedFile;
	}

	/**
	 * Collects intro-file entries and org directories in list order; sortBy and mode 3 treat these
	 * as the folder group.
	 */
	private List<DiskFileInfoVo> getFolderItems() {
		List<DiskFileInfoVo> folderList = new ArrayList<>();
		for (int i = 0; i <mList.size() ; i++) {
			if(mList.get(i).getFileType() == DiskFileInfoVo.TYPE_INTRO_FILE||mList.get(i).isOrgDir()){
				folderList.add(mList.get(i));
			}
		}
		return folderList;
	}

	// folder items are kept at the top, the rest is sorted by time (0) or name (1)
	public void sortBy(int type) {
		if(mList==null||mList.size()==0){
			return;
		}

		// The folder group is lifted out before sorting and put back at index 0 in its original
		// order, so it is never sorted and always stays first.
		List<DiskFileInfoVo> folderList = getFolderItems();
		mList.removeAll(folderList);
		// Stored before sorting because the comparator reads the field, and so that later addItem
		// and setItems calls reuse the last choice.
		this.sortType = type;
		Collections.sort(mList, new Comparator<DiskFileInfoVo>() {
			@Override
			public int compare(DiskFileInfoVo lhs, DiskFileInfoVo rhs) {
				return compareFiles(lhs, rhs);
			}

			public int compareFiles(DiskFileInfoVo f1, DiskFileInfoVo f2) {
				if (sortType == 0) {
					// Larger timestamp first: an item updated at 200 comes before one updated at
					// 100.
					if (f1.getUpdatedTime() > f2.getUpdatedTime())
						return -1;
					else if (f1.getUpdatedTime() < f2.getUpdatedTime())
						return 1;

					return 0;
				} else if (sortType == 1) {
					return StringUtils.compare(f1.getName(), f2.getName());
				}

				return 0;
			}
		});
		mList.addAll(0,folderList);
		notifyDataSetChanged();
	}

	public Context getContext() {
		return context;
	}

	public void setListener(ItemListener listener) {
		this.listener = listener;
	}

	public ItemListener getListener() {
		return listener;
	}

	/**
	 * Null or empty input gives a fresh empty list. With dirsOnly, a new list of directories is
	 * built; otherwise the caller's list itself becomes the backing list, so later removals and
	 * sorts change it too.
	 */
	public void setItems(List<DiskFileInfoVo> items) {
		if (items == null || items.size() == 0) {
			this.mList = new ArrayList<>();
			notifyDataSetChanged();
		} else {
			if (dirsOnly) {
				this.mList = new ArrayList<>();
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).isDir()) {
						this.mList.add(items.get(i));
					}
				}
			} else {
				this.mList = items;
			}
			if(mode == 3){
				this.mList.removeAll(getFolderItems());
			}
			sortBy(sortType);
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends and then re-sorts, so the new item lands in its sorted place rather than at the end;
	 * sortBy also refreshes the view.
	 */
	public void addItem(DiskFileInfoVo item) {
		if(mList==null){
			mList = new ArrayList<>();
		}
		mList.add(item);
		sortBy(sortType);
	}
	
	public void removeItem(DiskFileInfoVo item) {
		mList.remove(item);
		notifyDataSetChanged();
	}

	public void removeItems(List<DiskFileInfoVo> removes) {
		mList.removeAll(removes);
		notifyDataSetChanged();
	}

	public List<DiskFileInfoVo> getItems() {
		return mList;
	}
	
	public void clearItems() {
		if (mList == null)
			return;
		
		mList.clear();
		notifyDataSetChanged();
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Leaving edit mode forgets every check, so the next edit session starts with nothing
	 * selected.
	 */
	public void setEditMode(boolean edit) {
		editMode = edit;
		if (!edit) {
			checkedItems.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Intro-file entries are never checked. The listener is told in both cases, so it can refresh
	 * whatever shows the selection.
	 */
	public void selectAll(boolean selectAll) {
		if (selectAll) {
			for (DiskFileInfoVo file : mList) {
				if(file.getFileType()!= DiskFileInfoVo.TYPE_INTRO_FILE){
					checkedItems.put(file, true);
				}
			}
		} else {
			checkedItems.clear();
		}

		if (listener != null) {
			listener.onEditItemClick();
		}
		notifyDataSetChanged();
	}

	public HashMap<DiskFileInfoVo, Boolean> getCheckedItems() {
		return checkedItems;
	}

	@Override
	public int getCount() {
		if(mList==null||mList.size()==0){
			if(emptyView!=null){
				emptyView.setVisibility(View.VISIBLE);
			}
			return 0;
		}
		if(emptyView!=null){
			emptyView.setVisibility(View.GONE);
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}


	/**
	 * Returns null only for an empty or null list; an out-of-range position on a non-empty list
	 * throws from List.get.
	 */
	public DiskFileInfoVo getItemAt(int position) {
		return mList == null || mList.size() == 0 ? null : mList.get(position);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		DiskFileInfoVo fileInfo = mList.get(position);
		final DiskFileItemViewHolder itemHolder;
		// A new row's holder already drew itself in its constructor, and updateState redraws it
		// with transfer state added. A reused row is rebound to this position's file, which also
		// redraws it.
		if (view == null) {
			view = inflater.inflate(R.layout.item_cloud_disk_file, null);
			itemHolder = new DiskFileItemViewHolder(this, view, fileInfo);
			view.setTag(itemHolder);
			itemHolder.updateState();
		} else {
			itemHolder = (DiskFileItemViewHolder) view.getTag();
			itemHolder.bind(fileInfo, DiskFileAdapter.this);
		}

		// A running transfer for this file is pointed at the holder now showing it, so its
		// progress callbacks update the right row after recycling.
		DiskFileTransferTask task = CloudDiskManager.getInstance().getTransferTasks().get(fileInfo);
		if (task != null) {
			task.switchViewHolder(itemHolder);
		}

		// Set on every getView call so the closure captures this position's file and holder, not
		// those from the row's earlier use.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(editMode) {
					if(fileInfo.getFileType() == DiskFileInfoVo.TYPE_INTRO_FILE) {
						return;
					}
					// Toggles the check: a missing entry becomes checked, and an existing entry is
					// removed.
					boolean checked = checkedItems.get(fileInfo)==null;
					itemHolder.itemCb.setChecked(checked);
					if(checked){
						checkedItems.put(fileInfo,true);
					}else {
						checkedItems.remove(fileInfo);
					}
					if(listener!=null){
						listener.onEditItemClick();
					}
				}else {
					if (listener != null) {
						listener.onItemClick(itemHolder, fileInfo);
					}
				}
			}
		});
		return view;
	}
}
