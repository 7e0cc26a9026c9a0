/*
 * Inflates the static fragment_location_preview layout and does nothing else.
 */
package com.pellavex.dralafen.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pellavex.dralafen.R

class LocationPreviewFragment : Fragment() {

    companion object {
        private const val ARG_CAUGHT = "myFragment_caught"
        /**
         * Stores caught in the arguments under ARG_CAUGHT via putSerializable; onCreateView never
         * reads it.
         */
        fun newInstance(caught: String): LocationPreviewFragment {
            val args = Bundle()
            args.putSerializable(ARG_CAUGHT, caught)
            val sampleFrag = LocationPreviewFragment()
            sampleFrag.arguments = args
            return sampleFrag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_location_preview, container, false)
    }

}
