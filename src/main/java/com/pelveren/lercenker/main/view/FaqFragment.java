/*
 * Shows the FAQ as a bundled HTML asset in the base web fragment. The page is picked from the app
 * language code, falling back to the simplified Chinese page.
 */
package com.pelveren.lercenker.main.view;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseWebFragment;

import unnamed.LanguageManager;

public class FaqFragment extends BaseWebFragment {
    @Override
    public void setTitle(String title) {
        // The title passed in is ignored; the FAQ title resource is always shown.
        titleView.setText(getString(R.string.faq_titel));
    }

    @Override
    protected boolean hasTopPadding() {
        return true;
    }

    @Override
    public void initContent() {
        String url;
        int type = LanguageManager.getInstance().getLanguage();
        // Pick the FAQ page for the current app language, simplified Chinese otherwise
        if (type == 1) {
            url = "file:///android_asset/LercenkerFAQ_En.html";
        } else if (type == 4) {
            url = "file:///android_asset/LercenkerFAQ_Ru.html";
        } else if (type == 3) {
            url = "file:///android_asset/LercenkerFAQ_Hant.html";
        } else if (type == 5) {
            url = "file:///android_asset/LercenkerFAQ_ja.html";
        } else if (type == 6) {
            url = "file:///android_asset/LercenkerFAQ_de.html";
        } else {
            // Any other code, such as 2, lands here.
            url = "file:///android_asset/LercenkerFAQ_Hans.html";
        }
        webView.loadUrl(url);
    }
}
