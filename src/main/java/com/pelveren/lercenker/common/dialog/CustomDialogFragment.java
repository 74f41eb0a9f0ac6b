/*
 * Shows a card-style dialog whose texts, listeners and bottom-row visibility come from a Builder
 * that the fragment keeps as params. onCreate restores the four texts and the hide flag from saved
 * state, and onViewCreated copies them into the inflated views and wires the card and cancel
 * clicks to the Builder's listeners. Listeners are not written to the bundle, so a fragment
 * rebuilt by the system through the no-argument constructor has texts but no listeners.
 */
package com.pelveren.lercenker.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.pelveren.lercenker.R;

public class CustomDialogFragment extends DialogFragment {

   private LinearLayout bottomLayout = null;
   private View rootView;
   /**
    * The same Builder object the caller filled, not a copy, so setter calls made on it before the
    * view is created still take effect.
    */
   Builder params;

    private static final String KEY_TITLE = "custom_dialog_title";
    private static final String KEY_CONTENT = "custom_dialog_content";
    private static final String KEY_CANCEL_TEXT = "custom_dialog_cancel_text";
    private static final String KEY_CARD_TEXT = "custom_dialog_card_text";
    private static final String KEY_HIDE_BOTTOM = "custom_dialog_hide_bottom";

    /**
     * The system re-creates fragments through a public no-argument constructor; this one starts
     * from an empty Builder that onCreate fills from the saved bundle.
     */
    public CustomDialogFragment() {
        this.params = new Builder();
    }

    public CustomDialogFragment(Builder builder) {
        this.params = builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the fragment is being re-created, so a first launch
        // keeps the Builder values as given.
        if (savedInstanceState != null) {
            params.title = savedInstanceState.getString(KEY_TITLE);
            params.content = savedInstanceState.getString(KEY_CONTENT);
            params.cancelText = savedInstanceState.getString(KEY_CANCEL_TEXT);
            params.cardText = savedInstanceState.getString(KEY_CARD_TEXT);
            params.hideBottom = savedInstanceState.getBoolean(KEY_HIDE_BOTTOM);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, params.title);
        outState.putString(KEY_CONTENT, params.content);
        outState.putString(KEY_CANCEL_TEXT, params.cancelText);
        outState.putString(KEY_CARD_TEXT, params.cardText);
        outState.putBoolean(KEY_HIDE_BOTTOM, params.hideBottom);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_fragment,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bottomLayout = view.findViewById(R.id.linear_bottom);
        TextView title = view.findViewById(R.id.title_tv);
        TextView content = view.findViewById(R.id.content_tv);
        TextView cancel = view.findViewById(R.id.cancel);
        CardView card = view.findViewById(R.id.card);
        TextView cardTv = view.findViewById(R.id.card_tv);

        // Null texts from an unset Builder field show as empty text.
        title.setText(params.title);
        cancel.setText(params.cancelText);
        content.setText(params.content);
        cardTv.setText(params.cardText);

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card click does not dismiss; the listener gets the fragment so it can decide
                // whether to.
                if (params.cardListener != null) {
                    params.cardListener.onCardClick(CustomDialogFragment.this);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so the listener can't keep the dialog open.
                dismiss();
                if (params.cancelListener != null) {
                    params.cancelListener.onCancel();
                }
            }
        });
        if(params.hideBottom) {
            // INVISIBLE keeps the bottom row's space in the layout, where GONE would collapse it.
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    public static class Builder {
        public String title = null;
        public String content = null;
        public String cancelText = null;
        public String cardText = null;
        public CardListener cardListener = null;
        public CancelListener cancelListener = null;
        public boolean hideBottom = false;


        /**
         * Builds from the argument, not from this Builder; for example new
         * Builder().setTitle("A").create(other) shows other's title, not A.
         */
        public CustomDialogFragment create(Builder params) {
            return new CustomDialogFragment(params);
        }
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setHideBottom(boolean hideBottom) {
            this.hideBottom = hideBottom;
            return this;
        }

        public Builder setCardText(String cardText) {
            this.cardText = cardText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelListener(CancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCardListener(CardListener CardListener) {
            this.cardListener = CardListener;
            return this;
        }

    }

    public interface CardListener {
        void onCardClick(CustomDialogFragment dialog);
    }

    public interface CancelListener {
        void onCancel();
    }

}
