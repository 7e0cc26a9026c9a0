/*
 * Declares the binding for the profile-edit layout. Its public final fields hold the inflated
 * views, and its @Bindable fields hold the text values, the commit-enabled flag and the
 * ProfileEditFragment holder, which a subclass applies through the abstract setters. The static
 * inflate and bind methods create an instance for R.layout.fragment_profile_edit. Callers inflate
 * or bind first and then set the holder and values; each getter returns whatever its setter last
 * stored.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.login.ProfileEditFragment;

/**
 * The setters are abstract, so a concrete subclass decides how each new value reaches the views.
 */
public abstract class FragmentProfileEditBinding extends ViewDataBinding {
  /**
   * These view fields are non-null and final, assigned once in the constructor from views that the
   * subclass located.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final AppCompatEditText birth;

  @NonNull
  public final Button commit;

  @NonNull
  public final AppCompatEditText gender;

  @NonNull
  public final AppCompatEditText height;

  @NonNull
  public final AppCompatEditText nick;

  @NonNull
  public final AppCompatEditText weight;

  @Bindable
  protected String mNickText;

  @Bindable
  protected String mGenderText;

  @Bindable
  protected String mBirthText;

  @Bindable
  protected String mWeightText;

  @Bindable
  protected String mHeightText;

  /**
   * This is a boxed Boolean, so null is possible besides true and false, and any reader has to
   * allow for it.
   */
  @Bindable
  protected Boolean mCommitEnable;

  @Bindable
  protected ProfileEditFragment mHolder;

  protected FragmentProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBarBinding actionBar, AppCompatEditText birth, Button commit, AppCompatEditText gender,
      AppCompatEditText height, AppCompatEditText nick, AppCompatEditText weight) {
    // _localFieldCount is passed straight to ViewDataBinding, which sizes its per-field observer
    // tracking from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.birth = birth;
    this.commit = commit;
    this.gender = gender;
    this.height = height;
    this.nick = nick;
    this.weight = weight;
  }

  public abstract void setNickText(@Nullable String nickText);

  @Nullable
  public String getNickText() {
    // Each getter returns the last stored value, which is null until the matching setter runs.
    return mNickText;
  }

  public abstract void setGenderText(@Nullable String genderText);

  @Nullable
  public String getGenderText() {
    return mGenderText;
  }

  public abstract void setBirthText(@Nullable String birthText);

  @Nullable
  public String getBirthText() {
    return mBirthText;
  }

  public abstract void setWeightText(@Nullable String weightText);

  @Nullable
  public String getWeightText() {
    return mWeightText;
  }

  public abstract void setHeightText(@Nullable String heightText);

  @Nullable
  public String getHeightText() {
    return mHeightText;
  }

  public abstract void setCommitEnable(@Nullable Boolean commitEnable);

  @Nullable
  public Boolean getCommitEnable() {
    return mCommitEnable;
  }

  public abstract void setHolder(@Nullable ProfileEditFragment holder);

  @Nullable
  public ProfileEditFragment getHolder() {
    return mHolder;
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload uses the default DataBindingComponent from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileEditBinding>inflateInternal(inflater, R.layout.fragment_profile_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and without attaching, just like passing null and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileEditBinding>inflateInternal(inflater, R.layout.fragment_profile_edit, null, false, component);
  }

  @NonNull
  public static FragmentProfileEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentProfileEditBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_profile_edit layout, because the cast relies on the
    // binding that is created for that layout id.
    return (FragmentProfileEditBinding)bind(component, view, R.layout.fragment_profile_edit);
  }
}
