/*
 * Creates a fragment that stores a tag string in its arguments and inflates the fragment_coupon
 * layout, reading nothing from the arguments.
 */
package com.mitenor.student.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitenor.student.R;

public class CouponFragment extends Fragment {

    /**
     * Puts the given tag under the "tag" key of a new argument Bundle; onCreateView fetches the
     * arguments but discards them.
     */
    public static CouponFragment newInstance(String tag) {
        CouponFragment fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getArguments();
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);

        return view;
    }
}
