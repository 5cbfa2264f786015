/*
 * Shows one welcome image, whose drawable resource is picked by setImg, as the background of its
 * only image view.
 */
package com.belrolin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrolin.R;

public class WelcomeFragment extends Fragment {
    int imgId;
    View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.welcome_fragment, null);
        ((ImageView) view.findViewById(R.id.welcome_Img)).setBackgroundResource(
                imgId);

        return view;
    }

    /**
     * Must be called before the view is created, because imgId is read only in onCreateView and
     * defaults to 0.
     */
    public void setImg(int imgId) {
        this.imgId = imgId;
    }
}
