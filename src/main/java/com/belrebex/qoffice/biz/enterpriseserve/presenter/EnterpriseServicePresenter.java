/*
 * Loads enterprise service data for the attached view. Each load method subscribes to a repository
 * source through BasePresenter.subscribe. It forwards the result to the matching view method, or
 * sends the error text to showError. The view is attached in the constructor, so getView() in the
 * callbacks refers to it. Custom advert entries come straight from the app's advert manager, not
 * from the repository.
 */
package com.belrebex.qoffice.biz.enterpriseserve.presenter;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.enterpriseserve.data.ServerInfoRepository;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;

import java.util.ArrayList;

public class EnterpriseServicePresenter extends BasePresenter<EnterpriseServiceView> {
    private ServerInfoRepository repository;

    public EnterpriseServicePresenter(EnterpriseServiceView view) {
        super.attachView(view);
        repository = new ServerInfoRepository();
    }

    /**
     * Uses the repository's cached source for mobile info, whereas loadEntServerInfo calls
     * getServerInfo.
     */
    public void loadChinaMobileInfo() {
        subscribe(repository.getCachedChinaMobileInfo(), new BaseCallback<ChinaMobileInfoVO>() {
            @Override
            public void onDataReceived(ChinaMobileInfoVO object) {
                getView().showChinaMobileInfo(object);
            }

            @Override
            public void onException(Throwable e) {
                // Only the message string reaches the view; the integer passed to the handler is
                // ignored.
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }

    public void loadEntServerInfo() {
        subscribe(repository.getServerInfo(), new BaseCallback<EntServerInfoVO>() {
            @Override
            public void onDataReceived(EntServerInfoVO object) {
                getView().showEntServerInfo(object);
            }

            @Override
            public void onException(Throwable e) {
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }

    public ArrayList<Customize> getCustomizes(int type) {
        return AppContext.getInstance().getAdvertManager().getCustomizes(type);
    }

}
