/*
 * Binds the survey screen, whose layout root is a FragmentContainerView that serves as both
 * rootView and surveyContainer, so bind does no child lookups. inflate builds the tree from
 * LayoutResources.activity_survey.
 */
package com.obvitix.transitia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.obvitix.transitia.LayoutResources;

public final class ActivitySurveyBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView surveyContainer;

  private ActivitySurveyBinding(@NonNull final FragmentContainerView rootView,
      @NonNull final FragmentContainerView surveyContainer) {
    this.rootView = rootView;
    this.surveyContainer = surveyContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflation never attaches; a true attachToParent with a null parent fails at addView.
    final View root = inflater.inflate(LayoutResources.activity_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyBinding bind(@NonNull final View rootView) {
    // Casting null would succeed silently, so this check is what keeps both fields non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type throws ClassCastException here.
    final FragmentContainerView surveyContainer = (FragmentContainerView) rootView;

    return new ActivitySurveyBinding((FragmentContainerView) rootView, surveyContainer);
  }
}
