/*
 * Banner content with a message, an optional action button and an optional icon, built from an
 * included layout and faded in or out alongside Banner's slide animations. The child views are
 * looked up in onFinishInflate, so the getters and both animations depend on this view being
 * inflated from XML.
 */
package com.obvitix.transitia.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.obvitix.transitia.R;

public class SimpleBannerView extends BaseBannerView {

    private TextView messageTextView;
    private ImageButton actionImageButton;
    private ImageView iconImageView;

    public SimpleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Inflates the include layout with this view as its root, so its children are added
        // directly to this card.
        LayoutInflater.from(context).inflate(R.layout.view_simple_banner_include,this);

        // The polite live region lets accessibility services announce the banner's content when it
        // changes, without interrupting speech already in progress.
        ViewCompat.setAccessibilityLiveRegion(this,ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
    }

    /**
     * Package-private getters let banner classes in this package fill in the views; they return
     * null until onFinishInflate has run.
     */
    ImageButton getActionImageButton() {
        return actionImageButton;
    }

    ImageView getIconImageView() {
        return iconImageView;
    }

    TextView getMessageTextView() {
        return messageTextView;
    }

    @Override
    void animateIn(long delay, long duration) {
        // The message always fades, while the button and icon fade only when VISIBLE, so a hidden
        // one stays hidden. Each alpha is reset first, so the fade starts from fully transparent
        // even if an earlier animation was cut short.
        messageTextView.setAlpha(0f);
        ViewCompat.animate(messageTextView)
                .alpha(1f)
                .setDuration(duration)
                .setStartDelay(delay)
                .start();

        if (actionImageButton.getVisibility() == VISIBLE){
            actionImageButton.setAlpha(0f);
            ViewCompat.animate(actionImageButton)
                    .alpha(1f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .start();
        }

        if (iconImageView.getVisibility() == VISIBLE){
            iconImageView.setAlpha(0f);
            ViewCompat.animate(iconImageView)
                    .alpha(1f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .start();
        }

    }

    @Override
    void animateOut(long delay, long duration) {
        // Mirror of animateIn, going from opaque to transparent, with the same VISIBLE checks.
        messageTextView.setAlpha(1f);
        ViewCompat.animate(messageTextView)
                .alpha(0f)
                .setDuration(duration)
                .setStartDelay(delay)
                .start();

        if (actionImageButton.getVisibility() == VISIBLE){
            actionImageButton.setAlpha(1f);
            ViewCompat.animate(actionImageButton)
                    .alpha(0f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .start();
        }

        if (iconImageView.getVisibility() == VISIBLE){
            iconImageView.setAlpha(1f);
            ViewCompat.animate(iconImageView)
                    .alpha(0f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The ids come from the included layout; an id that is not found leaves its field null.
        messageTextView = findViewById(R.id.textview_banner_message);
        actionImageButton = findViewById(R.id.button_banner_action);
        iconImageView = findViewById(R.id.imageview_banner_icon);

    }
}
