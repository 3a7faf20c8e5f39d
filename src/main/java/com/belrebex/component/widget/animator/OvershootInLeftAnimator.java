package com.belrebex.component.widget.animator;

import android.animation.Animator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class OvershootInLeftAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.setTranslationX(-view.getRootView().getWidth());
        view.animate().translationX(0).setDuration(getAddDuration()).setInterpolator(new OvershootInterpolator())
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTranslationX(0);
                        view.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                }).start();
        return false;
    }
}
