package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pellavex.dralafen.R;

/**
 * View binding for the fragment_location_preview layout.
 */
public final class FragmentLocationPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentLocationPreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  /**
   * Inflate a new instance of FragmentLocationPreviewBinding.
   *
   * @param inflater The inflater for the root view of the fragment
   * @return an inflated FragmentLocationPreviewBinding
   */
  @NonNull
  public static FragmentLocationPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes from the XML are not applied until the
    // view is added to a parent.
    return FragmentLocationPreviewBinding.inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance of FragmentLocationPreviewBinding.
   *
   * @param inflater The inflater for the root view of the fragment
   * @param parent Optional view to be the parent of the generated hierarchy (if
   * {@code attachToParent} is true)
   * @param attachToParent Whether the inflated hierarchy should be attached to the parent
   * view. If false, parent is only used to create the correct subclass of LayoutParams for
   * the root view in the XML.
   * @return an inflated FragmentLocationPreviewBinding
   * @throws NullPointerException if {@code attachToParent} is true and {@code parent} is
   * null.
   */
  @NonNull
  public static FragmentLocationPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand. This way parent still supplies
    // LayoutParams for the root even when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_location_preview, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPreviewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so a null is rejected explicitly here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root of the layout is not a FrameLayout.
    return new FragmentLocationPreviewBinding((FrameLayout) rootView);
  }
}
