package com.belrebex.core.widget.pullrv;

public abstract class PullAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
}
