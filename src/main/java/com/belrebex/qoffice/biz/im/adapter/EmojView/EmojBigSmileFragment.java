/*
 * Shows one page of a built-in sticker set as a 4-column, 2-row grid and reports taps to a
 * listener. newInstance picks the name and drawable arrays from the sticker type and stores page
 * index, height and type in the arguments. onCreate reads them back, trims the height and loads
 * md5 arrays for the types that have them, then onCreateView builds a RecyclerView sized from that
 * height. The adapter maps each of the eight cells to a global index from the page offset, and
 * click handling uses that index to look up name and md5 values.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;

public class EmojBigSmileFragment extends BaseEmojFragment {

    /**
     * Together with rowCount this gives eight cells per page; the literal 8 in getPageCount
     * depends on this product.
     */
    private static int columnCount = 4;
    private static int rowCount = 2;
    private int[] smileIds;
    private String[] smileNames;
    private String[] smileMd5;
    private String[] smileMd5Gif;

    /**
     * Page index of this fragment within the sticker set, read back from the arguments in
     * onCreate.
     */
    int position;
    private int height;
    private LayoutInflater inflater;
    /**
     * Set directly on the instance rather than through the arguments bundle.
     */
    private OnSmileSelectedListener listener;
    private EmojAdapter.EmojType emojType;

    public void setListener(OnSmileSelectedListener listener) {
        this.listener = listener;
    }

    public void setSmiles(String[] smileNames, int[] smileIds) {
        this.smileNames = smileNames;
        this.smileIds = smileIds;
    }

    @Override
    public int getPageCount() {
        // Ceiling division by the eight cells per page: 17 stickers give 17 / 8 = 2 with a
        // remainder, so 3 pages, while 16 give exactly 2. smileIds must already be set, which
        // newInstance does only for BIGSMILE through BIGSMILE6.
        return smileIds.length % 8 == 0 ? smileIds.length / 8 :
                smileIds.length / 8 + 1;

    }

    public static EmojBigSmileFragment newInstance(EmojAdapter.EmojType emojType, int position, OnSmileSelectedListener listener, int height) {

        EmojBigSmileFragment bigSmileFragment = new EmojBigSmileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("height", height);
        bundle.putSerializable("emojType", emojType);
        // The name and drawable arrays are attached to the instance, not the bundle; the default
        // case leaves both null, and onBindViewHolder then draws nothing.
        switch (emojType) {
            case BIGSMILE:
                String[] smile1Name = AppContext.get().getResources().getStringArray(R.array.smile_1_name);
                bigSmileFragment.setSmiles(smile1Name, SmileUtils.smileIds1);
                break;
            case BIGSMILE2:
                String[] smile2Name = AppContext.get().getResources().getStringArray(R.array.smile_2_name);
                bigSmileFragment.setSmiles(smile2Name, SmileUtils.smileIds2);
                break;
            case BIGSMILE3:
                String[] smile3Name = AppContext.get().getResources().getStringArray(R.array.smile_3_name);
                bigSmileFragment.setSmiles(smile3Name, SmileUtils.smileIds3);
                break;
            case BIGSMILE4:
                String[] smile4Name = AppContext.get().getResources().getStringArray(R.array.smile_4_name);
                bigSmileFragment.setSmiles(smile4Name, SmileUtils.smileIds4);
                break;
            case BIGSMILE5:
                String[] smile5Name = AppContext.get().getResources().getStringArray(R.array.smile_5_name);
                bigSmileFragment.setSmiles(smile5Name, SmileUtils.smileIds5);
                break;
            case BIGSMILE6:
                String[] smile6Name = AppContext.get().getResources().getStringArray(R.array.smile_6_name);
                bigSmileFragment.setSmiles(smile6Name, SmileUtils.smileIds6);
                break;
            default:
                break;
        }
        bigSmileFragment.setArguments(bundle);
        bigSmileFragment.setListener(listener);
        return bigSmileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = (Integer) getArguments().get("position");
        emojType = (EmojAdapter.EmojType) getArguments().get("emojType");
        height = getArguments().getInt("height");
        // Removes 50 dp from the available height before the grid is sized.
        height = height - DensityUtil.dp2px(getActivity(), 50);
        // Only BIGSMILE3 through BIGSMILE6 load the md5 and gif md5 arrays; for other types both
        // stay null and onClick reports empty strings instead.
        if (emojType == EmojAdapter.EmojType.BIGSMILE3) {
            smileMd5 = getActivity().getResources().getStringArray(R.array.smile_1_md5);
            smileMd5Gif = getActivity().getResources().getStringArray(R.array.smile_1_md5_gif);
        } else if (emojType == EmojAdapter.EmojType.BIGSMILE4) {

            smileMd5 = getActivity().getResources().getStringArray(R.array.smile_2_md5);
            smileMd5Gif = getActivity().getResources().getStringArray(R.array.smile_2_md5_gif);
        } else if (emojType == EmojAdapter.EmojType.BIGSMILE5) {

            smileMd5 = getActivity().getResources().getStringArray(R.array.smile_5_md5);
            smileMd5Gif = getActivity().getResources().getStringArray(R.array.smile_5_md5_gif);
        } else if (emojType == EmojAdapter.EmojType.BIGSMILE6) {

            smileMd5 = getActivity().getResources().getStringArray(R.array.smile_6_md5);
            smileMd5Gif = getActivity().getResources().getStringArray(R.array.smile_6_md5_gif);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return createRecyclerView(position, getActivity());
    }

    public RecyclerView createRecyclerView(int position, Context context) {
        this.inflater = LayoutInflater.from(context);
        // The grid gap is a twenty-fifth of the trimmed height, and the cell size splits what
        // remains: with a height of 500 px and a 1080 px wide screen, space is 20, itemWidth is
        // (1080 - 80) / 4 = 250 and itemHeight is (500 - 20) / 2 = 240.
        int space = height / 25;
        int itemWidth = (context.getResources().getDisplayMetrics().widthPixels - 4 * space) / columnCount;
        int itemHeight = (height - space) / rowCount;
        RecycleAdapter adapter = new RecycleAdapter(itemWidth, itemHeight);
        adapter.pageOffset = position;
        final RecyclerView view = new RecyclerView(context);
        view.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount);
        view.setLayoutManager(layoutManager);
        return view;
    }

    protected class RecycleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private int pageOffset;
        private int itemWidth;
        private int itemHeight;

        public RecycleAdapter(int itemWidth, int itemHeight) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell gets the fixed width and height computed in createRecyclerView instead of
            // sizing from its layout.
            View convertView = inflater.inflate(com.belrebex.uban.R.layout.adapter_gridview_item, null, false);
            ViewGroup.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemHeight);
            convertView.setLayoutParams(params);
            return new SmileViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (smileIds != null && holder instanceof SmileViewHolder) {
                SmileViewHolder viewHolder = (SmileViewHolder) holder;
                viewHolder.icon.setOnClickListener(this);
                // Converts the cell index to a global sticker index: on page 2, cell 3 maps to 3 +
                // 8 * 2 = 19. Cells past the end of the set get no image or label.
                int pos = position + rowCount * columnCount * pageOffset;
                if (pos < smileIds.length) {
                    viewHolder.icon.setImageResource(smileIds[pos]);
                    // The action_bar key holds the drawable id, while the plain tag holds the
                    // index that onClick reads back.
                    viewHolder.icon.setTag(R.id.action_bar, smileIds[pos]);
                    viewHolder.label.setText(smileNames[pos]);
                }
                viewHolder.icon.setTag(pos);

            }
        }

        @Override
        public int getItemCount() {
            // Every page reports all eight cells, including a last page that is only partly
            // filled.
            return rowCount * columnCount;
        }

        @Override
        public void onClick(View v) {
            if (listener == null)
                return;
            int pos = (Integer) v.getTag();

            // The bounds check against smileNames keeps taps on empty trailing cells from reaching
            // the listener.
            if (pos >= 0 && pos < smileNames.length) {
                String md5 = (smileMd5 != null ? smileMd5[pos] : "");
                String md5Gif = (smileMd5Gif != null ? smileMd5Gif[pos] : "");
                listener.onSmileSelected(smileNames[pos], md5, md5Gif);
            }

        }


        private class SmileViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;


            public SmileViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(com.belrebex.uban.R.id.big_smile_IV);
                label = (TextView) itemView.findViewById(com.belrebex.uban.R.id.big_smile_TV);
            }
        }
    }

    public interface OnSmileSelectedListener {
        void onSmileSelected(String smileName, String md5, String md5Gif);
    }
}
