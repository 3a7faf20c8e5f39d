/*
 * Fetches a ChooseRoomVo for a time window and flattens its myBookRooms, freeRooms and clashRooms
 * groups into one list of RoomChoiceVo rows for the view. Each non-empty group becomes a header
 * row followed by one row per item, always in that group order. Loading is shown before the
 * request and hidden on result or error.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import java.util.ArrayList;
import java.util.List;

public class RoomChoicePresenter extends BasePresenter2<RoomChoiceView>{

    private long orgId;

    public RoomChoicePresenter(long orgId) {
        super();
        this.orgId = orgId;
    }

    public void loadRoomChoices(final long beginTime, final long endTime){
        getView().showLoading();
        disposables.add(AppContext.getServices().getRoomBookRepository().chooseRoom(orgId, beginTime, endTime)
                .compose(RxSchedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ChooseRoomVo>(){
                    @Override
                    public void onNext(ChooseRoomVo chooseRoomVo) {
                        handleRooms(chooseRoomVo);
                    }

                    // Header rows use types 1, 2 and 3, and item rows use types 4, 5 and 6, for
                    // the three groups in order; a null or empty group adds nothing. For example,
                    // one booking, no free rooms and two clashes give types [1, 4, 3, 6, 6].
                    public void handleRooms(ChooseRoomVo chooseRoomVo) {
                        getView().hideLoading();
                        List<RoomChoiceVo> rooms = new ArrayList<>();
                        if(!CollectionUtils.isEmpty(chooseRoomVo.myBookRooms)){
                            rooms.add(new RoomChoiceVo(1));
                            for(MyBookRoomVo myBookRoomVo : chooseRoomVo.myBookRooms){
                                rooms.add(new RoomChoiceVo(4, myBookRoomVo));
                            }
                        }
                        if(!CollectionUtils.isEmpty(chooseRoomVo.freeRooms)){
                            rooms.add(new RoomChoiceVo(2));
                            for(RoomVo roomVo : chooseRoomVo.freeRooms){
                                rooms.add(new RoomChoiceVo(5, roomVo));
                            }
                        }
                        if(!CollectionUtils.isEmpty(chooseRoomVo.clashRooms)){
                            rooms.add(new RoomChoiceVo(3));
                            for(RoomVo roomVo : chooseRoomVo.clashRooms){
                                rooms.add(new RoomChoiceVo(6, roomVo));
                            }
                        }
                        // The requested window is passed back together with the rows.
                        getView().onGetRoomForSelect(beginTime, endTime, rooms);

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            getView().showError(msg);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

}
