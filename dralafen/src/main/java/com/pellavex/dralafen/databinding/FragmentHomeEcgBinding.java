/*
 * Gives typed access to the views of the fragment_home_ecg layout and holds its eight bindable
 * variables, from the connection status text to the ECGFragment that receives clicks. Callers get
 * an instance through inflate or bind and assign variables through the abstract setters. The
 * getters return the protected fields that those setters write. FragmentHomeEcgBindingImpl
 * supplies the setters and decides which views each variable refreshes.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dralafen.ECGFragment;
import com.dralafen.widget.RTSEcgView;
import com.pellavex.dralafen.R;
import com.pellavex.dralafen.view.BatteryView;
import com.pellavex.dralafen.view.MyDashboardView;

public abstract class FragmentHomeEcgBinding extends ViewDataBinding {
  @NonNull
  public final BatteryView battery;

  @NonNull
  public final MyDashboardView dashboardView;

  @NonNull
  public final RTSEcgView ecgView;

  @NonNull
  public final TextView flashBlock;

  @NonNull
  public final ImageButton ibDisconnect;

  @NonNull
  public final ImageButton ibInfo;

  @NonNull
  public final TextView localDataSize;

  @NonNull
  public final Button monitor;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView tvPatchId;

  @NonNull
  public final TextView tvPatchIdLabel;

  /**
   * Bindable fields are written only by the subclass setters, and the getters return them as
   * stored, so each stays null until its setter runs.
   */
  @Bindable
  protected String mConnectStatus;

  @Bindable
  protected ECGFragment mHolder;

  @Bindable
  protected String mPatchId;

  @Bindable
  protected String mRemainingBlock;

  @Bindable
  protected String mKvSize;

  @Bindable
  protected String mFwVersion;

  /**
   * Kept for getView only; the implementation never reads it when it refreshes views.
   */
  @Bindable
  protected View mView;

  @Bindable
  protected String mMonitorText;

  /**
   * Receives views already located in the inflated layout; every view field is final, so these
   * references stay fixed for the life of the binding.
   */
  protected FragmentHomeEcgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BatteryView battery, MyDashboardView dashboardView, RTSEcgView ecgView, TextView flashBlock,
      ImageButton ibDisconnect, ImageButton ibInfo, TextView localDataSize, Button monitor,
      TextView status, TextView tvPatchId, TextView tvPatchIdLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.battery = battery;
    this.dashboardView = dashboardView;
    this.ecgView = ecgView;
    this.flashBlock = flashBlock;
    this.ibDisconnect = ibDisconnect;
    this.ibInfo = ibInfo;
    this.localDataSize = localDataSize;
    this.monitor = monitor;
    this.status = status;
    this.tvPatchId = tvPatchId;
    this.tvPatchIdLabel = tvPatchIdLabel;
  }

  /**
   * Abstract so that the subclass can pair storing the value with marking its views for refresh;
   * writing mConnectStatus directly would skip that refresh.
   */
  public abstract void setConnectStatus(@Nullable String connectStatus);

  @Nullable
  public String getConnectStatus() {
    return mConnectStatus;
  }

  public abstract void setHolder(@Nullable ECGFragment holder);

  @Nullable
  public String getMonitorText() {
    return mMonitorText;
  }

  public abstract void setPatchId(@Nullable String patchId);

  public abstract void setRemainingBlock(@Nullable String remainingBlock);

  @Nullable
  public String getPatchId() {
    return mPatchId;
  }

  @Nullable
  public String getFwVersion() {
    return mFwVersion;
  }

  @Nullable
  public String getKvSize() {
    return mKvSize;
  }

  @Nullable
  public String getRemainingBlock() {
    return mRemainingBlock;
  }

  @Nullable
  public ECGFragment getHolder() {
    return mHolder;
  }

  public abstract void setKvSize(@Nullable String kvSize);

  public abstract void setFwVersion(@Nullable String fwVersion);

  public abstract void setView(@Nullable View view);

  public abstract void setMonitorText(@Nullable String monitorText);

  @Nullable
  public View getView() {
    return mView;
  }

  /**
   * Fills in the default binding component, then follows the same path as the four-argument
   * overload, which inflates R.layout.fragment_home_ecg.
   */
  @NonNull
  public static FragmentHomeEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeEcgBinding>inflateInternal(inflater, R.layout.fragment_home_ecg, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static FragmentHomeEcgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeEcgBinding>inflateInternal(inflater, R.layout.fragment_home_ecg, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_home_ecg; the cast assumes the view came from that
   * layout.
   */
  public static FragmentHomeEcgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeEcgBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeEcgBinding)bind(component, view, R.layout.fragment_home_ecg);
  }
}
