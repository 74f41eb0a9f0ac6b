/*
 * Binds a DefaultContract.View to DisposablePresenter and adds no behaviour beyond the
 * constructor.
 */
package com.pelveren.lercenker.main.presenter;

import com.pelveren.lercenker.base.DisposablePresenter;

import unnamed.DefaultContract;

public class DefaultPresenter extends DisposablePresenter<DefaultContract.View> implements DefaultContract.Presenter{

    public DefaultPresenter(DefaultContract.View view) {
        super(view);
    }


}
