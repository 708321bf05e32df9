/*
 * Gives typed access to the ad image, its wrapping and container layouts, and the shimmer
 * placeholder views of a merge layout. inflate merges the layout's children straight into the
 * given parent, then bind looks them up under that parent, which becomes the binding's root. bind
 * checks the five views in a fixed order and throws, naming the first id it cannot find.
 */
package co.belbevia.viaadsdigital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.belbevia.viaadsdigital.R;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * View binding of view_prire_nia, a merge layout inflated into its PrireNiaView.
 */
public final class ViewPrireNiaBinding implements ViewBinding {
  /**
   * The parent the layout's children were merged into, not a view of the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageviewAds;

  @NonNull
  public final RelativeLayout layoutWrapAd;

  @NonNull
  public final RelativeLayout layoutAdContainer;

  @NonNull
  public final FrameLayout shimmerLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerAds;

  private ViewPrireNiaBinding(@NonNull View rootView, @NonNull ImageView imageviewAds,
      @NonNull RelativeLayout layoutWrapAd, @NonNull RelativeLayout layoutAdContainer,
      @NonNull FrameLayout shimmerLayout, @NonNull ShimmerFrameLayout shimmerAds) {
    this.rootView = rootView;
    this.imageviewAds = imageviewAds;
    this.layoutWrapAd = layoutWrapAd;
    this.layoutAdContainer = layoutAdContainer;
    this.shimmerLayout = shimmerLayout;
    this.shimmerAds = shimmerAds;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrireNiaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a non-null parent, this inflate call attaches the children to it, which a merge layout
    // requires, since it has no root of its own.
    inflater.inflate(R.layout.view_prire_nia, parent);
    // Binding from the parent works because the merged children become its descendants, where
    // findViewById reaches them.
    return bind(parent);
  }

  @NonNull
  public static ViewPrireNiaBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a miss the code after the block reports exactly
    // that id, e.g. R.id.shimmerAds when only the shimmer is absent.
    missingId: {
      id = R.id.imageviewAds;
      ImageView imageviewAds = rootView.findViewById(id);
      if (imageviewAds == null) {
        break missingId;
      }

      id = R.id.layoutWrapAd;
      RelativeLayout layoutWrapAd = rootView.findViewById(id);
      if (layoutWrapAd == null) {
        break missingId;
      }

      id = R.id.layoutAdContainer;
      RelativeLayout layoutAdContainer = rootView.findViewById(id);
      if (layoutAdContainer == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      FrameLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.shimmerAds;
      ShimmerFrameLayout shimmerAds = rootView.findViewById(id);
      if (shimmerAds == null) {
        break missingId;
      }

      return new ViewPrireNiaBinding(rootView, imageviewAds, layoutWrapAd, layoutAdContainer,
          shimmerLayout, shimmerAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
