/*
 * Shows one page of the user's custom stickers in a 4 by 2 grid, where the first cell of the first
 * page is an add button. newInstance stores height and page index in the arguments and keeps the
 * sticker list and listener in fields. onCreate derives the cell size from the height, and
 * onCreateView attaches a CustomSmileAdapter for that page. Binding shifts indices by one to make
 * room for the add cell and tags each cell so onClick can tell the add button from a sticker.
 * onActivityResult rebuilds the adapter, so the grid is redrawn on returning from another screen.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.uban.R;

import java.io.File;
import java.util.List;

public class EmojCustomFragment extends BaseEmojFragment {
    private RecyclerView recyclerView = null;
    private CustomSmileAdapter adapter = null;
    private int height = 0;
    private int position = 0;
    private int cellHeight = 0;
    private int cellWidth = 0;
    private int gridSpacing = 0;

    private OnCustomSmileListener listener = null;
    private List<CustomSmileEntity> customSmiles = null;

    public static EmojCustomFragment newInstance(int height, int position, List<CustomSmileEntity> customSmiles, OnCustomSmileListener listener) {
        EmojCustomFragment fragment = new EmojCustomFragment();
        fragment.customSmiles = customSmiles;
        Bundle bundle = new Bundle();
        bundle.putInt("height", height);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        height = getArguments().getInt("height");
        position = getArguments().getInt("position");
        height = height - DensityUtil.dp2px(getActivity(), 50);
        // Same sizing as the built-in sticker pages: the height is trimmed by 50 dp, the gap is
        // height / 25, and four columns and two rows share the remaining space.
        gridSpacing = height / 25;
        cellWidth = (getContext().getResources().getDisplayMetrics().widthPixels - 4 * gridSpacing) / 4;
        cellHeight = (height - gridSpacing) / 2;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customsmile, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.view);
        adapter = new CustomSmileAdapter();
        adapter.pageIndex = position;
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public int getPageCount() {
        int pageNum = 1;
        if (customSmiles != null && customSmiles.size() > 0) {
            // The add cell takes one slot, so the page count is the ceiling of (size + 1) / 8: 15
            // stickers fill exactly 2 pages and 16 need 3. A null or empty list still gives one
            // page holding just the add button.
            pageNum = (customSmiles.size() + 1) % (8) == 0 ? (customSmiles.size() + 1) / (8) : (customSmiles.size() + 1) / (8) + 1;
        }

        return pageNum;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Needs the fragment's view to exist, since getView() supplies the RecyclerView.
        recyclerView = (RecyclerView) getView().findViewById(R.id.view);
        adapter = new CustomSmileAdapter();
        adapter.pageIndex = position;
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
    }

    private class CustomSmileAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private int pageIndex = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_item, null, false);
            GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(cellWidth, cellHeight);
            rootView.setLayoutParams(params);
            return new CustomSmileViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CustomSmileViewHolder) {
                CustomSmileViewHolder smileViewHolder = (CustomSmileViewHolder) holder;
                // Global cell index; only cell 0 of page 0 is the add button, and every later cell
                // is shifted back by one, so cell 0 of page 1 is pos 8, which becomes sticker 7.
                int pos = position + pageIndex * 8;
                if (pos == 0) {
                    smileViewHolder.image.setBackgroundResource(com.belrebex.base.R.drawable.message_add);
                    smileViewHolder.itemView.setTag("add");
                } else {
                    if (customSmiles != null) {
                        pos--;
                        if (pos < customSmiles.size()) {
                            CustomSmileEntity smile = customSmiles.get(pos);
                            String path = smile.getUrl();
                            // A local copy of the sticker is used instead of its URL when its path
                            // is set and the file exists.
                            if (!TextUtils.isEmpty(smile.getPath()) && new File(smile.getPath()).exists()) {
                                path = "file://" + smile.getPath();
                            }
                            AppUtils.loadFrescoImage(path, smile.getIsGif(), smileViewHolder.image, false);
                            // The tag is the sticker index as a string, parsed back in onClick.
                            smileViewHolder.itemView.setTag("" + pos);
                        }
                    }

                }
                smileViewHolder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            if (v != null && v.getTag() != null) {
                String tag = v.getTag().toString();
                if ("add".equals(tag)) {
                    listener.onAddClick();
                } else {
                    // Any tag other than "add" is read as a numeric sticker index; the range check
                    // ignores indices outside the current list.
                    int pos = Integer.valueOf(tag);
                    if (pos >= 0 && customSmiles != null && customSmiles.size() > pos) {
                        listener.onSmileClick(customSmiles.get(pos));
                    }
                }
            }
        }

        private class CustomSmileViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView image;

            public CustomSmileViewHolder(View itemView) {
                super(itemView);

                image = (SimpleDraweeView) itemView.findViewById(com.belrebex.base.R.id.image);
            }
        }

        @Override
        public int getItemCount() {
            // Every page reports eight cells, whether or not stickers fill them.
            return 8;
        }
    }

    public void setListener(OnCustomSmileListener listener) {
        this.listener = listener;
    }

    public interface OnCustomSmileListener {
        void onAddClick();

        void onSmileClick(CustomSmileEntity smile);
    }
}
