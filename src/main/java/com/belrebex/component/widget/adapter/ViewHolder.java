package com.belrebex.component.widget.adapter;

public class ViewHolder extends ViewHolderUtils {
}
