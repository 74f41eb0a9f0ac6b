package com.pelveren.android.common.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * MVP base activity. onCreate builds the presenter through createPresenter and adds it to this
 * activity's lifecycle, so the presenter sees onCreate ... onDestroy of this screen.
 */
public abstract class AbsMVPActivity<V, P extends AbsPresenter<V>> extends AppCompatActivity {

    /**
     * Null until onCreate has run. Public, so a screen's helper classes (PreviewActivity's
     * FileListObserver) reach the presenter too.
     */
    public P mPresenter;

    /**
     * Called once from onCreate, after super.onCreate.
     */
    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            getLifecycle().addObserver(mPresenter);
        }
    }
}
