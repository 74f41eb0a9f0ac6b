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

/**
 * Dialog fragment built from a Builder's texts, listeners and hideBottom flag. They are applied in
 * onViewCreated.
 */
public class CustomDialogFragment extends DialogFragment {

   private LinearLayout bottomLayout = null;
   private View rootView;
   /**
    * Kept by reference, so Builder changes made before onViewCreated still show.
    */
   Builder params;

    public CustomDialogFragment(Builder builder) {
        this.params = builder;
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

        // TextView shows null as empty text, so unset Builder fields leave their views blank.
        title.setText(params.title);
        cancel.setText(params.cancelText);
        content.setText(params.content);
        cardTv.setText(params.cardText);

        // A card click does not dismiss. The listener gets the fragment so it can dismiss it
        // itself.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.cardListener != null) {
                    params.cardListener.onCardClick(CustomDialogFragment.this);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the cancel listener runs.
                dismiss();
                if (params.cancelListener != null) {
                    params.cancelListener.onCancel();
                }
            }
        });
        // INVISIBLE keeps the bottom row's space in the layout, unlike GONE.
        if(params.hideBottom) {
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
         * The params argument configures the fragment, not the Builder this is called on.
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
