/*
 * Base fragment for MVP screens that logs each lifecycle callback lazily and tracks whether a
 * host-managed fragment is visible. A host reports visibility with dispatchPageAction: ADD only
 * marks the fragment as being added and onResume later promotes it to shown, while SHOW and HIDE
 * set the state and call onShown or onHidden at once. isShown reads the resulting state.
 * Orientation changes set or clear FLAG_FULLSCREEN on the host activity's window, the same way
 * BaseMVPActivity does for itself.
 */
package com.pelveren.lercenker.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.android.common.mvp.AbsMVPFragment;
import com.pelveren.android.common.mvp.AbsPresenter;
import com.pelveren.xplayer.IOrientationChanged;

import unnamed.LazyLogger;

/**
 * 文件描述: MVP 基础 fragment
 */
public abstract class BaseMVPFragment<V, P extends AbsPresenter<V>> extends AbsMVPFragment<V, P> implements IOrientationChanged {
    /**
     * Starts as NONE in the constructor and changes only in dispatchPageAction and onResume.
     */
    protected BaseMVPFragment.State state;

    private String getPauseTag() {
        // Most tags append this fragment's toString so that two instances of the same class can be
        // told apart in the log; the create, create-view and destroy tags do not.
        return this.getClass().getSimpleName() + ":onPause：" + this;
    }

    private String getResumeTag() {
        return this.getClass().getSimpleName() + ":onResume：" + this;
    }

    private String getShowTag() {
        return this.getClass().getSimpleName() + ":onShow：" + this;
    }

    private String getStartTag() {
        return this.getClass().getSimpleName() + ":onStart：" + this;
    }

    private String getStopTag() {
        return this.getClass().getSimpleName() + ":onStop：" + this;
    }

    private String getAttachTag(Context context) {
        return this.getClass().getSimpleName() + ":onAttach:" + context;
    }

    private String getConfigChangeTag(Configuration newConfig) {
        return this.getClass().getSimpleName() + ":onConfigurationChanged  " + newConfig;
    }

    private String getCreateTag() {
        return this.getClass().getSimpleName() + ":onCreate";
    }

    private String getCreateViewTag() {
        return this.getClass().getSimpleName() + ":onCreateView";
    }

    private String getDestroyTag() {
        return this.getClass().getSimpleName() + ":onDestroy";
    }

    private String getDestroyViewTag() {
        return this.getClass().getSimpleName() + ":onDestroyView：" + this;
    }

    private String getDetachTag() {
        return this.getClass().getSimpleName() + ":onDetach：" + this;
    }

    private String getHideTag() {
        return this.getClass().getSimpleName() + ":onHide：" + this;
    }

    private String getPageActionTag(PageAction pageAction) {
        return this.getClass().getSimpleName() + ":onPageAction:" + pageAction;
    }

    /**
     * Called for a HIDE action; the base version only logs.
     */
    public void onHidden() {
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getHideTag();
        });
    }

    /**
     * A null action throws NullPointerException from the enum switch before any state changes.
     */
    public void dispatchPageAction(PageAction pageAction) {
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getPageActionTag(pageAction);
        });
        switch (pageAction) {
            case ADD:
                // No callback here: onShown waits until onResume finds the ADD_ING state.
                this.state = State.ADD_ING;
                break;
            case SHOW:
                this.state = State.SHOW;
                this.onShown();
                break;
            case HIDE:
                this.state = State.HIDE;
                this.onHidden();
        }

    }

    /**
     * Called for a SHOW action, or from onResume when an added fragment first resumes.
     */
    public void onShown() {
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getShowTag();
        });
    }

    /**
     * True only after a SHOW action or the first resume following ADD; NONE, ADD_ING and HIDE all
     * give false.
     */
    public boolean isShown() {
        return this.state == State.SHOW;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getAttachTag(context);
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getConfigChangeTag(newConfig);
        });
        // Only landscape and portrait are handled; other orientation values change nothing.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.onLandscapeOrientation();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.onPortraitOrientation();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getCreateTag();
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getCreateViewTag();
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // An Exception from super.onDestroy is printed and swallowed so the destroy log still
        // runs; an Error is not caught.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getDestroyTag();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getDestroyViewTag();
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getDetachTag();
        });
    }

    @Override
    public void onLandscapeOrientation() {
        // getActivity is null once detached, and then both orientation methods do nothing.
        if (this.getActivity() != null) {
            WindowManager.LayoutParams params = this.getActivity().getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getActivity().getWindow().setAttributes(params);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getPauseTag();
        });
    }

    @Override
    public void onPortraitOrientation() {
        if (this.getActivity() != null) {
            WindowManager.LayoutParams params = this.getActivity().getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getActivity().getWindow().setAttributes(params);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getResumeTag();
        });
        // Example: ADD sets ADD_ING, the first onResume moves it to SHOW and calls onShown; later
        // resumes see SHOW or HIDE and do not call onShown again.
        if (this.state == State.ADD_ING) {
            this.state = State.SHOW;
            this.onShown();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getStartTag();
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        LazyLogger.log(() -> {
            return BaseMVPFragment.this.getStopTag();
        });
    }

    public BaseMVPFragment() {
        this.state = State.NONE;
    }

    /**
     * Actions a host passes to dispatchPageAction.
     */
    public static enum PageAction {
        ADD,
        SHOW,
        HIDE;

        private PageAction() {
        }
    }

    /**
     * Visibility states kept in the state field; ADD_ING lasts from an ADD action until the next
     * onResume.
     */
    public static enum State {
        NONE,
        ADD_ING,
        SHOW,
        HIDE;

        private State() {
        }
    }

    public static enum Permission {
        NONE,
        REQUEST_ING,
        PASS,
        GRANTED;

        private Permission() {
        }
    }
}
