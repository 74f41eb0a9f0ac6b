/*
 * Loads the user agreement into the inherited web view from an HTML file bundled in the app
 * assets, picking the file by the current language code. The page always shows the agreement's own
 * string as its title.
 */
package com.pelveren.lercenker.main.view;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseWebFragment;

import unnamed.LanguageManager;

/**
 * 用户协议
 */
public class UserFragment extends BaseWebFragment {

    @Override
    public void initContent(){
        int language = LanguageManager.getInstance().getLanguage();
        String url = "file:///android_asset/useragreement-hans.html";
        // Codes 3, 1, 4, 5 and 6 each pick their own asset; any other code keeps the default set
        // just above.
        if (language == 3){
            url = "file:///android_asset/useragreement-hant.html";
        }else if (language == 1){
            url = "file:///android_asset/useragreement-en.html";
        }else if (language == 4){
            url = "file:///android_asset/useragreement-ru.html";
        }else if (language == 5){
            url = "file:///android_asset/useragreement-ja.html";
        }else if (language == 6){
            url = "file:///android_asset/useragreement-de.html";
        }

        webView.loadUrl(url);
    }

    @Override
    public void setTitle(String title) {
        // The passed title is ignored, so callers cannot change the heading.
        titleView.setText(getString(R.string.user_titel));
    }
}
