/*
 * Binds the views of the chat fragment's layout to its fields and later clears them. bind looks up
 * each view by resource id in the source through the Finder, casts it to the field's type where
 * needed, and stores it on the target. It then returns an unbinder that holds the target. Calling
 * unbind on that unbinder nulls the same sixteen fields and drops the target, so a second call
 * throws.
 */
package com.pellavex.heartpro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.library.widget.FloatingView;
import com.jalnovel.pellavex.R;

/**
 * Typed on ChatFragment or a subclass, so one binder serves any fragment that inherits these
 * fields.
 */
public class ChatFragment$$ViewBinder<T extends com.pellavex.heartpro.ui.fragment.ChatFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup but only reaches the caller if every lookup below
    // succeeds, because findRequiredView throws when an id is missing. The quoted description
    // names the field in that error.
    com.pellavex.heartpro.ui.fragment.ChatFragment$$ViewBinder.InnerUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.frameLayout_chat, "field 'frameLayout_chat'");
    // This view is stored without castView, so no type check is made, unlike most fields below.
    // The same holds for ll_btn.
    target.frameLayout_chat = view;
    view = finder.findRequiredView(source, R.id.btn_camera, "field 'btn_camera'");
    // castView checks the found view against the field's declared type, reusing the id and
    // description in the error if it does not match.
    target.btn_camera = finder.castView(view, R.id.btn_camera, "field 'btn_camera'");
    view = finder.findRequiredView(source, R.id.btn_mic, "field 'btn_mic'");
    target.btn_mic = finder.castView(view, R.id.btn_mic, "field 'btn_mic'");
    view = finder.findRequiredView(source, R.id.btn_pic, "field 'btn_pic'");
    target.btn_pic = finder.castView(view, R.id.btn_pic, "field 'btn_pic'");
    view = finder.findRequiredView(source, R.id.btn_face, "field 'btn_face'");
    target.btn_face = finder.castView(view, R.id.btn_face, "field 'btn_face'");
    view = finder.findRequiredView(source, R.id.btn_input, "field 'btn_input'");
    target.btn_input = finder.castView(view, R.id.btn_input, "field 'btn_input'");
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'll_btn'");
    target.ll_btn = view;
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btn_more'");
    target.btn_more = finder.castView(view, R.id.btn_more, "field 'btn_more'");
    view = finder.findRequiredView(source, R.id.float_view, "field 'float_view'");
    target.float_view = finder.castView(view, R.id.float_view, "field 'float_view'");
    view = finder.findRequiredView(source, R.id.recyclerView_album, "field 'recyclerView_album'");
    target.recyclerView_album = finder.castView(view, R.id.recyclerView_album, "field 'recyclerView_album'");
    view = finder.findRequiredView(source, R.id.relative_pic_list, "field 'relative_pic_list'");
    target.relative_pic_list = finder.castView(view, R.id.relative_pic_list, "field 'relative_pic_list'");
    view = finder.findRequiredView(source, R.id.tv_select_album, "field 'tv_select_album'");
    target.tv_select_album = finder.castView(view, R.id.tv_select_album, "field 'tv_select_album'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
    target.tv_send = finder.castView(view, R.id.tv_send, "field 'tv_send'");
    view = finder.findRequiredView(source, R.id.operation_linear, "field 'operation_linear'");
    target.operation_linear = finder.castView(view, R.id.operation_linear, "field 'operation_linear'");
    view = finder.findRequiredView(source, R.id.linear_content, "field 'linear_content'");
    target.linear_content = finder.castView(view, R.id.linear_content, "field 'linear_content'");
    view = finder.findRequiredView(source, R.id.relative_content, "field 'relative_content'");
    target.relative_content = finder.castView(view, R.id.relative_content, "field 'relative_content'");
    // The caller keeps this handle and calls unbind when the views go away, so the fragment stops
    // holding them.
    return viewBinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder that clears extra fields.
   */
  protected com.pellavex.heartpro.ui.fragment.ChatFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new com.pellavex.heartpro.ui.fragment.ChatFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.fragment.ChatFragment> implements Unbinder {
    /**
     * Non-null only until the first unbind; the null value then marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Makes unbind one-shot: a repeated call fails loudly instead of clearing an unrelated
      // state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared while the target is still held; nulling it first would leave nothing to
      // clear.
      unbind(target);
      target = null;
    }

    /**
     * Must null every field that bind assigns, so overrides should call this method and then clear
     * their own fields.
     */
    protected void unbind(T target) {
      target.frameLayout_chat = null;
      target.btn_camera = null;
      target.btn_mic = null;
      target.btn_pic = null;
      target.btn_face = null;
      target.btn_input = null;
      target.ll_btn = null;
      target.btn_more = null;
      target.float_view = null;
      target.recyclerView_album = null;
      target.relative_pic_list = null;
      target.tv_select_album = null;
      target.tv_send = null;
      target.operation_linear = null;
      target.linear_content = null;
      target.relative_content = null;
    }
  }
}
