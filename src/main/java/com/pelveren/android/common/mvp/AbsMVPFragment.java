package com.pelveren.android.common.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * MVP base fragment. onCreate builds the presenter through createPresenter and adds it to this
 * fragment's lifecycle, so the presenter is ready before onCreateView.
 */
public abstract class AbsMVPFragment<V, P extends AbsPresenter<V>> extends Fragment {

    /**
     * Null until onCreate has run.
     */
    protected P mPresenter;

    /**
     * Called once from onCreate, after super.onCreate.
     */
    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            getLifecycle().addObserver(mPresenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
