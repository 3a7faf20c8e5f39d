package com.belrebex.core.widget.pullrv;

public interface PullHeader {
}
