package com.belrebex.core.widget.pullrv;

public interface PullListener {
}
