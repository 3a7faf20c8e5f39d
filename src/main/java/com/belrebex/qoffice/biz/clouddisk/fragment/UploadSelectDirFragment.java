/*
 * Lets the user pick a local file or folder for upload to the cloud disk, shown as a RecyclerView
 * list with a one-pixel divider under each row. The fragment arguments choose the source: an
 * explicit path, external storage for type 1, "/system" for other types, or, for type 3, an
 * asynchronous list of local file paths from DiskFileLoader. onCreate must run before
 * onCreateView, which fills the shared files list from currentPath and then starts loadFiles for
 * the type 3 case. A tapped row's tag gives its index, and the file at that index is remembered as
 * the selection and passed to the host activity through DirClickListener.
 */
package com.belrebex.qoffice.biz.clouddisk.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.clouddisk.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.clouddisk.adapter.UploadSelectDirRecycleAdapter;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UploadSelectDirFragment extends MBaseFragment implements View.OnClickListener {

    private Context context;
    private LinearLayoutManager layoutManager;
    private DividerDecoration divider;
    private RecyclerView recyclerView;
    private UploadSelectDirRecycleAdapter adapter;
    private Paint dividerPaint;
    private LinearLayout emptyView;

    /**
     * One list shared with the adapter built in the same onCreateView call; loadFiles adds to it
     * in place, so notifyDataSetChanged is enough to show new entries.
     */
    private ArrayList<File> files;
    private String currentPath;
    /**
     * Source kind taken from the arguments; only 1 and 3 get special handling, and 3 is the only
     * value for which loadFiles does any work.
     */
    private int type;

    private DirClickListener listener;
    /**
     * Path and type go into the arguments so they survive fragment recreation; dir is stored with
     * putSerializable but read back with getString, which works because a String is Serializable.
     */
    public static UploadSelectDirFragment newInstance(String dir, int type) {
        UploadSelectDirFragment fragment = new UploadSelectDirFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentPath", dir);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        // The host must be DiskUploadSelectActivity or this cast throws ClassCastException;
        // onClick relies on listener being set here.
        listener = (DiskUploadSelectActivity)getActivity();
        if (getArguments() != null) {
            String dir = null;
            // When a path is passed, type is not read and keeps its default 0, so loadFiles does
            // nothing and only that path is listed.
            if (getArguments().getString("currentPath") != null) {
                dir = getArguments().getString("currentPath");
            } else {
                type = getArguments().getInt("type");
                // Example: with no path, type 1 lists the external storage root; type 3 leaves
                // currentPath null, so onCreateView skips the synchronous listing.
                if (type == 1) {
                    dir = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else if (type == 3) {
                    // no directory: files are collected asynchronously in loadFiles()
                } else {
                    dir = "/system";
                }
            }
            currentPath = dir;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disk_select_dir, container, false);
        if (!TextUtils.isEmpty(currentPath)) {
            files = DiskFileLoader.listSortedFiles(currentPath);
        }
        // Falls back to an empty list so the adapter never gets null and the type 3 loader has a
        // list to add to.
        if (files == null) {
            files = new ArrayList<>();
        }
        // The paint must exist before the divider decoration is added, since onDrawOver reads it
        // on every draw.
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setColor(getResources().getColor(R.color.c_dc));
        emptyView = (LinearLayout) view.findViewById(R.id.no_file);
        recyclerView = (RecyclerView)view.findViewById(com.belrebex.base.R.id.list);
        adapter = new UploadSelectDirRecycleAdapter(context, files, this);
        // Only full refreshes reach onChanged, so refreshItem's notifyItemChanged never updates
        // the empty view, and until the first notifyDataSetChanged the view keeps its layout
        // visibility.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                emptyView.setVisibility(CollectionUtils.isEmpty(files) ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        divider = new DividerDecoration();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(divider);
        loadFiles();
        return view;
    }

    private void loadFiles() {
        if (type == 3) {
            // The subscription goes into the inherited mCompositeSubscription;
            // RxSchedulers.applySchedulers decides which threads loading and the callbacks run on.
            mCompositeSubscription.add(DiskFileLoader.getLocalFilePaths().compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new DisposableObserver<String[]>() {
                        @Override
                        public void onNext(String[] paths) {
                            addFiles(paths);
                        }

                        // The parameter shadows the field, hence the qualified outer reference;
                        // paths that do not exist or name directories are dropped.
                        public void addFiles(String[] files) {
                            for (String path : files) {
                                File f = new File(path);
                                if (f != null && f.exists() && f.isFile()) {
                                    UploadSelectDirFragment.this.files.add(f);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (files != null) {
                                // newest first
                                Collections.sort(files, new Comparator(){
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        return compareFiles((File)o1, (File)o2);
                                    }

                                    public int compareFiles(File file1, File file2) {
                                        // Sorts by lastModified descending: if file1 was modified
                                        // at 2000 and file2 at 1000, diff is 1000 and -1 puts
                                        // file1 first. Returning only the sign, instead of casting
                                        // the long difference to int, avoids overflow on large
                                        // gaps.
                                        long diff = file1.lastModified() - file2.lastModified();
                                        if (diff > 0) {
                                            return -1;
                                        } else if (diff < 0) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                            }
                            refresh();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the files added so far are still shown, but unsorted.
                            refresh();
                        }
                    }));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        // The tag is turned into a string and parsed, so a tag that is not a number throws
        // NumberFormatException.
        int index = Integer.valueOf(v.getTag() + "");
        File file = adapter.getFile(index);
        if (file == null) {
            return;
        }
        // Set before the listener call so getSelectedDir already returns this file inside
        // clickDir.
        selectedDir = file;
        listener.clickDir(this, file, index);
    }

    public interface DirClickListener {
        void clickDir(UploadSelectDirFragment fragment, File file, int position);
    }

    private File selectedDir;
    public File getSelectedDir() {
        return selectedDir;
    }

    /**
     * Reserves 1px under each item and draws a line with dividerPaint, which must be set up
     * before the decoration is added.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = 1;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                // The line goes at each visible child's bottom edge plus its bottom margin, across
                // the full width, in the space reserved below it.
                final float bottom = child.getBottom() + params.bottomMargin;
                c.drawLine(0, bottom, parent.getWidth(), bottom, dividerPaint);
            }
        }
    }
}
