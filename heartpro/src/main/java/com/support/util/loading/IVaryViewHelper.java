package com.support.util.loading;

import android.content.Context;
import android.view.View;

/**
 * The helper interface for {@link VaryViewHelper},
 * so that {@link VaryViewHelperController} can also inflate the loading, empty and error
 * layout
 *
 * */
public interface IVaryViewHelper {

    /**
     * Get the top most view of this helper,
     * using for {@link View#post(Runnable)}
     * @return the top most view
     */
    View getView();

    /**
     * Context used to inflate the loading, empty and error layouts that replace the original view.
     */
    Context getContext();
    /**
     * Show a new created layout
     * @param view the layout to show
     */
    void showLayout(View view);

    /**
     * Restore the orgin view
     */
    void restoreView();

    /**
     * Get the showing layout
     */
    View getCurrentLayout();

    /**
     * Inflate a new layout,<br>
     * if this helper's view is a ViewGroup,just <br>
     * <code>return LayoutInflater.from(mContext).inflate(layoutId, (ViewGroup) mView, false);</code> <br>
     * of course, your can do some scale
     */
    View inflate(int layoutId);
}
