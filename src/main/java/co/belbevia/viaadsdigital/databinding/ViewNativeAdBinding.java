/*
 * Holds typed references to the native-ad layout's views so callers need no lookups of their own.
 * Either inflate builds the layout and hands its root to bind. bind finds the four required
 * children by id and, once all are present, wraps them with the root, cast to NativeAdView. If a
 * child is absent, bind stops at the first one missing and throws, naming that id's resource.
 */
package co.belbevia.viaadsdigital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belbevia.viaadsdigital.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * View binding of view_native_ad, the frame a native ad is drawn in.
 */
public final class ViewNativeAdBinding implements ViewBinding {
  /**
   * Returned by getRoot; because bind casts the view it is given to NativeAdView, the root passed
   * in must be one.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView bodyAds;

  @NonNull
  public final Button callToActionAds;

  private ViewNativeAdBinding(@NonNull NativeAdView rootView, @NonNull MediaView mediaView,
      @NonNull TextView headline, @NonNull TextView bodyAds, @NonNull Button callToActionAds) {
    this.rootView = rootView;
    this.mediaView = mediaView;
    this.headline = headline;
    this.bodyAds = bodyAds;
    this.callToActionAds = callToActionAds;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params are not resolved against any container and nothing is
   * attached.
   */
  @NonNull
  public static ViewNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's own root; attaching,
    // when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.view_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNativeAdBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path; id always holds
    // the id of the lookup that failed, e.g. R.id.headline if only the headline is absent.
    missingId: {
      id = R.id.mediaView;
      MediaView mediaView = rootView.findViewById(id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = rootView.findViewById(id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.bodyAds;
      TextView bodyAds = rootView.findViewById(id);
      if (bodyAds == null) {
        break missingId;
      }

      id = R.id.callToActionAds;
      Button callToActionAds = rootView.findViewById(id);
      if (callToActionAds == null) {
        break missingId;
      }

      return new ViewNativeAdBinding((NativeAdView) rootView, mediaView, headline, bodyAds,
          callToActionAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
