/*
 * Shows a string array resource as one block of text in a text view. The layout is inflated in
 * onCreateView, and the text is filled in onViewCreated. Entries are joined with a blank line
 * between each pair.
 */
package com.mi.healthglobal.ui.reference;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.mi.healthglobal.BaseFragment;
import com.mi.healthglobal.R;

@Deprecated
public class ReferenceFragment extends BaseFragment {

    @Override
    public String getPageTag() {
        return "fragment_reference";
    }

    @Override
    @Nullable
    public View
    onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reference, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView referenceView = (AppCompatTextView) view.findViewById(R.id.reference_text);

        String[] references = requireActivity().getResources().getStringArray(R.array.references);
        String text = null;

        if (references.length == 0) {
            // Nothing
        } else {
            StringBuilder s = new StringBuilder();
            // Every entry but the last gets a blank-line separator, so entries A, B, C become A,
            // blank line, B, blank line, C, with nothing trailing.
            if (references.length > 1) {
                for (int i = 0; i < references.length - 1; i++) {
                    s.append(references[i]).append("\n\n");
                }
            }
            s.append(references[references.length - 1]);

            text = s.toString();
        }

        // An empty array leaves text null, so the text view keeps whatever text its layout gave
        // it.
        if (!TextUtils.isEmpty(text)) {
            referenceView.setText(text);
        }
    }

}
