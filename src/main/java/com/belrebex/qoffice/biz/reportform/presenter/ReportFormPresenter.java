package com.belrebex.qoffice.biz.reportform.presenter;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.BaseView;

/**
 * The report screen's own presenter: its two tabs load through their fragments.
 */
public class ReportFormPresenter extends BasePresenter<BaseView> {
}
