/*
 * Checks, under Robolectric, when BaseMVPFragment calls onShown and onHidden as page actions
 * arrive. An ADD sent before the fragment is attached fires nothing, and the first resume after
 * attaching fires a single show. After that, HIDE and SHOW each fire the matching callback at
 * once.
 */
package com.pelveren.lercenker.base;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.pelveren.android.common.mvp.AbsPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab pages (Playback / Camera / Settings, J1) learn they are shown or hidden through
 * dispatchPageAction: an added page is shown on its first resume only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseMVPFragmentTest {

    /**
     * Records each visibility callback in order, after the base class has run its own handling, so
     * one assertEquals can compare the whole sequence.
     */
    public static class PageFragment extends BaseMVPFragment<Object, AbsPresenter<Object>> {
        final List<String> events = new ArrayList<>();

        @Override
        protected AbsPresenter<Object> createPresenter() {
            // Returns no presenter, because the test uses only page actions and visibility
            // callbacks.
            return null;
        }

        @Override
        public void onShown() {
            super.onShown();
            events.add("shown");
        }

        @Override
        public void onHidden() {
            super.onHidden();
            events.add("hidden");
        }
    }

    @Test
    public void addedPageIsShownOnceOnResumeThenFollowsShowAndHide() {
        // setup() takes the host activity through create, start and resume, so the page added
        // later joins an activity that is already resumed.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PageFragment page = new PageFragment();
        // ADD arrives while the page is detached and not resumed, so nothing may fire yet; the
        // show has to wait for a resume.
        page.dispatchPageAction(BaseMVPFragment.PageAction.ADD);
        assertEquals(List.of(), page.events);

        controller.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // The show may come from the resume inside commitNow or from this pause and resume, but
        // the assertion allows exactly one, so the pending ADD is used up by the first resume
        // only.
        controller.pause().resume();
        assertEquals(List.of("shown"), page.events);

        // On an attached, resumed page HIDE and SHOW fire immediately, adding hidden and then
        // shown after the first shown.
        page.dispatchPageAction(BaseMVPFragment.PageAction.HIDE);
        page.dispatchPageAction(BaseMVPFragment.PageAction.SHOW);
        assertEquals(List.of("shown", "hidden", "shown"), page.events);
    }
}
