/*
 * Runs team creation through TeamRepository with a loading state and answers the view with one
 * showData call: the new org id, or -1 for a null id or any error, so the view has a single path
 * for both outcomes.
 */
package com.belrebex.qoffice.biz.open.ui;

import com.belrebex.core.BasePresenter;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.qoffice.biz.open.team.TeamApiWrapper;
import com.belrebex.qoffice.biz.open.team.TeamRepository;

public class CreateTeamPresenter extends BasePresenter<CreateTeamView> {
    private final TeamRepository repository = new TeamRepository(new TeamApiWrapper());

    public void createTeam(OrgTeamInfo team) {
        subscribeWithLoading(repository.createTeam(team), new Callback<Long>() {
            @Override
            public void onSuccess(Long orgId) {
                getView().showData(orgId == null ? -1 : orgId);
            }

            @Override
            public void onError(Throwable e) {
                getView().showData(-1);
            }
        });
    }
}
