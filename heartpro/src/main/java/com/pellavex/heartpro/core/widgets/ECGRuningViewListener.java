/*
 * Relays ECG sample batches and redraw requests from a producer to one registered Listener, such
 * as ECGRuningView, and keeps a view index the producer can set and read.
 */
package com.pellavex.heartpro.core.widgets;

public class ECGRuningViewListener {

    public interface Listener {
        /**
         * Called with new ECG sample data.
         */
        void notifyDataChanged(float[] pFloats,int index);
        /**
         * Called when the view should be invalidated.
         */
        void notifyInvalidate();



    }


    private Listener mListener;

    private int mInt_index=0;


    public ECGRuningViewListener() {
    }

    /**
     * Forwards only when StringUtils.getParameterIsNull(mListener) returns true, and returns false
     * in every case.
     */
    public boolean setData(float[] pValues,int index) {

        if (StringUtils.getParameterIsNull(mListener)) {
            mListener.notifyDataChanged(pValues,index);
        }
        return false;
    }

    /**
     * Stores the index before forwarding under the same check as setData, and likewise always
     * returns false.
     */
    public boolean setInvalidate(int index) {
        mInt_index=index;
        if (StringUtils.getParameterIsNull(mListener)) {
            mListener.notifyInvalidate();
        }
        return false;
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    public int getViewIndex(){
        return mInt_index;
    }

    public void setViewIndex(int canvasIndex){
        mInt_index=canvasIndex;
    }

}
