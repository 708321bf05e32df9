/*
 * Drives a loading placeholder for a text banner. bindViews stores three views, and updateState
 * shows the content and shimmer views in opposite visibilities, starts or stops the shimmer
 * animation, and sets the text. refresh keeps the text currently shown, so bindViews must run
 * first with a non-null text view.
 */
package announcement.banner;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Switches between the content view and a shimmer placeholder and updates the displayed text.
 */
public class ShimmerLoadingController {

    private AppCompatTextView textView;
    private View contentView;
    private ShimmerFrameLayout shimmerLayout;

    public void bindViews(
            AppCompatTextView textView,
            View contentView,
            ShimmerFrameLayout shimmerLayout
    ) {
        this.textView = textView;
        this.contentView = contentView;
        this.shimmerLayout = shimmerLayout;
    }
    /**
     * Each view is skipped when it is null, so a partial binding still works. For example,
     * isLoading true makes the content INVISIBLE and the shimmer VISIBLE.
     */
    public void updateState(boolean isLoading, String text, boolean runShimmerPlaceholder) {
        if (contentView != null) {
            contentView.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        }

        if (shimmerLayout != null) {
            if (runShimmerPlaceholder) {
                shimmerLayout.showShimmer(true);
                shimmerLayout.startShimmer();
            } else {
                shimmerLayout.stopShimmer();
                shimmerLayout.hideShimmer();
            }

            shimmerLayout.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }

        if (textView != null) {
            textView.setText(text);
        }
    }

    public void refresh(boolean isLoading, boolean runShimmerPlaceholder) {
        // Reads the shown text back from the bound view, and throws a NullPointerException if
        // textView was never bound.
        String text = textView.getText().toString();
        updateState(isLoading, text, runShimmerPlaceholder);
    }
    
}
