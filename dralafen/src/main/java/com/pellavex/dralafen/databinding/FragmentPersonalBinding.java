/*
 * Declares the binding for the personal screen: thirteen final references to views in
 * fragment_personal, nine bindable variables, and static factories that inflate or bind that
 * layout. Each variable has a getter here and an abstract setter, so a concrete subclass supplies
 * the storing and rebinding while callers use this fixed API. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the fragment_personal layout id.
 * The non-deprecated overloads pass DataBindingUtil's default component to the deprecated ones,
 * which take an explicit component.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter;
import com.pellavex.dralafen.ui.base.OnItemClickListener;
import com.pellavex.dralafen.ui.my.PersonalFragment;
import com.youth.banner.Banner;

public abstract class FragmentPersonalBinding extends ViewDataBinding {
  /**
   * The view fields are set once by the constructor and point into the inflated tree for as long
   * as this binding exists.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final RecyclerView recyclerItem;

  @NonNull
  public final TextView tvAgreementPrivacy;

  @NonNull
  public final TextView tvAgreementService;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvVersion;

  /**
   * The variable fields are protected so subclass setters can write them; they start as null
   * unless a subclass assigns them.
   */
  @Bindable
  protected PersonalFragment mHolder;

  @Bindable
  protected String mNickText;

  @Bindable
  protected String mVersion;

  @Bindable
  protected String mPhoneNum;

  @Bindable
  protected String mUserId;

  /**
   * A boxed Boolean rather than boolean, so it can also hold null; code reading it must handle
   * null before unboxing.
   */
  @Bindable
  protected Boolean mIsProVersion;

  /**
   * This variable is separate from the binding root: getView returns whatever was last stored
   * here, not the inflated layout.
   */
  @Bindable
  protected View mView;

  @Bindable
  protected OnItemClickListener mItemClick;

  /**
   * Typed as BaseRecyclerAdapter with no type argument, so an adapter of any item type can be
   * stored.
   */
  @Bindable
  protected BaseRecyclerAdapter mAdapter;

  /**
   * Receives views the subclass has already located, in the order declared here; the field count
   * is forwarded unchanged to ViewDataBinding.
   */
  protected FragmentPersonalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, RelativeLayout header, ImageView ivAvatar, ImageView ivCopy, ImageView ivLogo,
      LinearLayout llAgreement, RecyclerView recyclerItem, TextView tvAgreementPrivacy,
      TextView tvAgreementService, TextView tvName, TextView tvPhone, TextView tvUserId,
      TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.header = header;
    this.ivAvatar = ivAvatar;
    this.ivCopy = ivCopy;
    this.ivLogo = ivLogo;
    this.llAgreement = llAgreement;
    this.recyclerItem = recyclerItem;
    this.tvAgreementPrivacy = tvAgreementPrivacy;
    this.tvAgreementService = tvAgreementService;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvUserId = tvUserId;
    this.tvVersion = tvVersion;
  }

  /**
   * Abstract, so the subclass decides how storing a variable schedules a rebind; the paired getter
   * only returns the stored field.
   */
  public abstract void setHolder(@Nullable PersonalFragment holder);

  @Nullable
  public PersonalFragment getHolder() {
    return mHolder;
  }

  public abstract void setNickText(@Nullable String nickText);

  @Nullable
  public String getNickText() {
    return mNickText;
  }

  public abstract void setVersion(@Nullable String version);

  @Nullable
  public String getVersion() {
    return mVersion;
  }

  public abstract void setPhoneNum(@Nullable String phoneNum);

  @Nullable
  public String getPhoneNum() {
    return mPhoneNum;
  }

  public abstract void setUserId(@Nullable String userId);

  @Nullable
  public String getUserId() {
    return mUserId;
  }

  public abstract void setIsProVersion(@Nullable Boolean isProVersion);

  @Nullable
  public Boolean getIsProVersion() {
    return mIsProVersion;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  public abstract void setItemClick(@Nullable OnItemClickListener itemClick);

  @Nullable
  public OnItemClickListener getItemClick() {
    return mItemClick;
  }

  public abstract void setAdapter(@Nullable BaseRecyclerAdapter adapter);

  @Nullable
  public BaseRecyclerAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated.
   * @deprecated This version uses a deprecated version of DataBindingComponent.  Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead and provide the binding component
   * using {@link androidx.databinding.DataBindingUtil#setDefaultComponent(DataBindingComponent)}.
   * @param bindingComponent The DataBindingComponent to use.
   */
  @NonNull
  @Deprecated
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // As with LayoutInflater, attachToRoot true adds the new view to root, while false uses root
    // only to build layout params.
    return ViewDataBinding.<FragmentPersonalBinding>inflateInternal(inflater, R.layout.fragment_personal, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated.
   * @deprecated This version uses a deprecated version of DataBindingComponent.  Use
   * {@link #inflate(LayoutInflater)} instead and provide the binding component
   * using {@link androidx.databinding.DataBindingUtil#setDefaultComponent(DataBindingComponent)}.
   * @param bindingComponent The DataBindingComponent to use.
   */
  @NonNull
  @Deprecated
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the layout is inflated detached and its root view gets no
    // layout params from a parent.
    return ViewDataBinding.<FragmentPersonalBinding>inflateInternal(inflater, R.layout.fragment_personal, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentPersonalBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_personal layout; binding goes through the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated.
   * @deprecated This version uses a deprecated version of DataBindingComponent.  Use
   * {@link #bind(View)} instead and provide the binding component using
   * {@link androidx.databinding.DataBindingUtil#setDefaultComponent(DataBindingComponent)}.
   * @param bindingComponent The DataBindingComponent to use.
   */
  @NonNull
  @Deprecated
  public static FragmentPersonalBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id lets the base bind choose the binding class, and the result is cast to this
    // type.
    return (FragmentPersonalBinding)bind(bindingComponent, view, R.layout.fragment_personal);
  }
}
