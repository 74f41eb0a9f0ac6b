/*
 * Shows the connection page layout inside a host screen, with its bottom navigation hidden. Its
 * retry button asks the HomeActivity to open the full connection screen with true, instead of
 * connecting here.
 */
package com.pelveren.lercenker.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelveren.lercenker.R;

import unnamed.NullSafe;

public class ConnectionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_page_connect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View rl_content_container = view.findViewById(R.id.layout_bottom_nav);
        // The bottom tabs belong to the standalone connection screen, so they are hidden in this
        // embedded copy.
        rl_content_container.setVisibility(View.GONE);
        View retryButton = view.findViewById(R.id.connection_retry);
        retryButton.setOnClickListener(this::onRetryClicked);
    }

    private void onRetryClicked(View v) {
        NullSafe.ifNotNull((HomeActivity) getActivity(), ConnectionFragment::openConnection);
    }

    private static void openConnection(HomeActivity activity) {
        if(activity instanceof HomeActivity) {
            activity.openConnectionActivity(true);
        }
    }
}
