/*
 * Loads a bundled privacy-policy HTML page into the base class's web view, choosing the asset by
 * the language code from LanguageManager, and always sets the policy title.
 */
package com.pelveren.lercenker.main.view;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseWebFragment;

import unnamed.LanguageManager;

public class PolicyFragment extends BaseWebFragment {
    @Override
    public void initContent() {
        final int languageCode = LanguageManager.getInstance().getLanguage();
        final String url;
        // Codes 3, 1, 4, 5 and 6 select the hant, en, ru, ja and de pages; any other code falls
        // back to the hans page.
        if (languageCode == 3) {
            url = "file:///android_asset/privacy-hant.html";
        } else if (languageCode == 1) {
            url = "file:///android_asset/privacy-en.html";
        } else if (languageCode == 4) {
            url = "file:///android_asset/privacy-ru.html";
        } else if (languageCode == 5) {
            url = "file:///android_asset/privacy-ja.html";
        } else if (languageCode == 6) {
            url = "file:///android_asset/privacy-de.html";
        } else {
            url = "file:///android_asset/privacy-hans.html";
        }
        webView.loadUrl(url);
    }

    @Override
    public void setTitle(String title) {
        // The title argument is ignored; the policy string resource is always shown.
        titleView.setText(getString(R.string.policy_titel));
    }
}
