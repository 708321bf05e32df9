/*
 * A labelled value row that shows either a read-only text view or, while editing, an edit field
 * next to a struck-through copy of the old value. When inflation finishes, the child views are
 * bound and refreshViews copies the stored title, value, hint, editing flag and click listener
 * onto them. getText then reads from whichever view is active.
 */
package com.obvitix.transitia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitix.transitia.R;

public class LabelWithEditButton extends LinearLayout {

    @BindView(R.id.titleLabel)
    TextView titleLabel;

    @BindView(R.id.textBox)
    View layoutGroup;

    @BindView(R.id.textView)
    TextView textView;

    @BindView(R.id.editIcon)
    ImageView editIcon;

    @BindView(R.id.editText)
    EditText editText;

    /**
     * Current editing state. refreshViews resets it from initialEditing, and getText and the
     * animation listener read it.
     */
    private boolean isEditing;

    private CharSequence titleText;
    private CharSequence valueText;
    private CharSequence hintText;
    private boolean initialEditing;
    private OnClickListener clickListener;

    protected LabelWithEditButton() {
        super(null);
    }

    public LabelWithEditButton(Context context) {
        super(context);
    }

    public LabelWithEditButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshViews() {
        titleLabel.setText(titleText);
        textView.setText(valueText);
        editText.setHint(hintText);
        isEditing = initialEditing;
        editIcon.setSelected(isEditing);

        if (isEditing) {
            // Strike-through is added with bitwise OR and removed with AND-NOT, so the text view's
            // other paint flags are kept.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            editText.setVisibility(View.VISIBLE);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            editText.setVisibility(View.GONE);
        }

        // This listener runs at the end of any animation later run on editText's animator. It
        // hides the field when editing is off and gives it focus when editing is on.
        editText.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isEditing) {
                    editText.setVisibility(View.GONE);
                } else {
                    editText.requestFocus();
                }
            }
        });

        layoutGroup.setOnClickListener(clickListener);
    }

    public Editable getEditTextText() {
        return editText.getText();
    }

    /**
     * Returns the edit field's live Editable while editing, otherwise the displayed value.
     */
    public CharSequence getText() {
        if (isEditing) {
            return getEditTextText();
        } else {
            return getTextViewText();
        }
    }

    public CharSequence getTextViewText() {
        return textView.getText();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        refreshViews();
    }
}
