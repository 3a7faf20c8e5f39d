/*
 * Callbacks that VoteOptionView fires as option rows are edited, added or removed.
 */
package com.belrebex.qoffice.biz.vote.listener;

public interface VoteOptionListener {
    void textChanged();

    void addOption();

    void addOptionIMG(int optionIndex);

    void showOptionIMG(int optionIndex, String path);

    void delOption();
}
