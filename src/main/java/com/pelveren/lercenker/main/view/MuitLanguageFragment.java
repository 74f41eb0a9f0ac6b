/*
 * Language picker page: it marks the row for the stored language, lets the user move that mark,
 * and saves the new choice only when applyLanguage is called. showCurrentLanguage runs on each
 * onStart and loads the stored code into both originalLanguage and selectedLanguage, so an unsaved
 * pick is reset whenever the page restarts. Codes map to rows as 1 English, 2 hans, 3 hanz, 4
 * Russian and 5 ja. A change is saved through LanguageManager and, when the host is HomeActivity,
 * is followed by a "recreate" navigation.
 */
package com.pelveren.lercenker.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.view.MenuItemView;

import unnamed.LanguageManager;

/**
 * 多语言设置
 */
public class MuitLanguageFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds codes 1 to 5 as set in onClick. originalLanguage keeps the stored code so
     * applyLanguage can compare against it.
     */
    private int selectedLanguage = 0;
    private int originalLanguage = 0;

    /**
     * Its direct MenuItemView children are what selectItem scans; children of other types are
     * skipped.
     */
    private LinearLayout languageRoot;

    private MenuItemView englishItem;
    private MenuItemView hansItem;
    private MenuItemView hanzItem;
    private MenuItemView russianItem;
    private MenuItemView jaItem;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_muit_language, container, false);
        languageRoot = rootView.findViewById(R.id.ll_root_mult_language);
        englishItem = rootView.findViewById(R.id.miv_menu_item_english);
        hansItem = rootView.findViewById(R.id.miv_menu_item_hans);
        hanzItem = rootView.findViewById(R.id.miv_menu_item_hanz);
        russianItem = rootView.findViewById(R.id.miv_menu_item_russian);
        jaItem = rootView.findViewById(R.id.miv_menu_item_ja);

        ImageView leftImage = rootView.findViewById(R.id.iv_muit_language_back);


        leftImage.setOnClickListener(this);
        englishItem.setOnClickListener(this);
        hansItem.setOnClickListener(this);
        hanzItem.setOnClickListener(this);

        russianItem.setOnClickListener(this);
        jaItem.setOnClickListener(this);



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        showCurrentLanguage();
    }

    /**
     * Any code other than 1, 3, 4 or 5, including 2 or an unknown value, marks the hans row. For
     * example, stored 0 marks hans while selectedLanguage stays 0.
     */
    private void showCurrentLanguage() {
        int language = LanguageManager.getInstance().getLanguage();
        originalLanguage = language;
        selectedLanguage = language;
        if (language == 3) {
            selectItem(hanzItem);

        } else if (language == 1) {
            selectItem(englishItem);
        } else if (language == 4) {
            selectItem(russianItem);
        } else if (language == 5) {
            selectItem(jaItem);
        } else {
            selectItem(hansItem);
        }
    }

    /**
     * Matches by view id rather than by reference and clears the icon on every other MenuItemView
     * child, so only the row with that id keeps the check mark.
     */
    private void selectItem(MenuItemView itemView) {

        int childCount = languageRoot.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = languageRoot.getChildAt(index);
            if (!(childView instanceof MenuItemView)) {
                continue;
            }
            if (childView.getId() == itemView.getId()) {
                ((MenuItemView) childView).setContentDrawableRight(R.mipmap.ic_confirm);
            } else {
                ((MenuItemView) childView).setContentDrawableRight(null);
            }
        }
    }

    /**
     * Returns true only when the pick differs from the code read at the last onStart. For example,
     * stored 2 and picked 2 saves nothing and returns false.
     */
    public boolean applyLanguage() {
        if (originalLanguage != selectedLanguage) {
            LanguageManager.getInstance().setLanguage(selectedLanguage);
            if (getActivity() != null && getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).navigateToPage("recreate");
            }
            return true;
        }
        return false;
    }

    /**
     * Clicks only change the pending pick and the check mark. Nothing is saved until applyLanguage
     * runs; HomeActivity calls it when back is pressed on this page.
     */
    @Override
    public void onClick(View v) {
        // Back only forwards to the activity's back handling and saves nothing itself.
        switch (v.getId()) {
            case R.id.iv_muit_language_back:
                requireActivity().onBackPressed();
                break;
            case R.id.miv_menu_item_english:
                selectedLanguage = 1;
                selectItem(englishItem);
                break;
            case R.id.miv_menu_item_hans:
                selectedLanguage = 2;
                selectItem(hansItem);
                break;
            case R.id.miv_menu_item_hanz:
                selectedLanguage = 3;
                selectItem(hanzItem);
                break;

            case R.id.miv_menu_item_russian:
                selectedLanguage = 4;
                selectItem(russianItem);
                break;
            case R.id.miv_menu_item_ja:
                selectedLanguage = 5;
                selectItem(jaItem);
                break;

        }
    }
}
