/*
 * Shows one image whose URL and kind come from the fragment arguments, and closes the host
 * activity on a single tap. onCreateView inflates the layout and hands it to the init method,
 * which reads the arguments, picks one of two image loaders by file type, and installs the tap
 * listener.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.imagepicker.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.widget.TouchImageView;

/**
 * Note :  show student ID card image
 */
public class StudentIDCardFragment extends BaseFragment {

    /**
     * Receives the image and the tap listener.
     */
    private TouchImageView mTouchImageView;
    private String imageUrl;
    /**
     * A value of 0 selects the zoomed ImageLoader path; any other value uses the image picker's
     * loader with 0 for width and height.
     */
    private int fileType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_student_idcard, container, false);

        // initial view
        initLSPersonalIDCard(rootView);

        return rootView;

    }

    /**
     * Note : initial student ID card view
     *
     * @param rootView current fragment view
     */
    private void initLSPersonalIDCard(View rootView) {

        // Expects arguments holding "image_url" and "file_type"; a missing int key reads as 0 and
        // takes the zoomed path.
        Bundle bundle = getArguments();
        imageUrl = bundle.getString("image_url");
        fileType = bundle.getInt("file_type");

        mTouchImageView = (TouchImageView) rootView.findViewById(R.id.id_card_image);



        // For type 0, zoom is held between 2 and 3 and starts at 2.
        if (fileType == 0) {
            mTouchImageView.setMinZoom(2);
            mTouchImageView.setMaxZoom(3);
            mTouchImageView.setZoom(2);
            ImageLoader.getInstance().displayImage(imageUrl, mTouchImageView);
        } else {
            ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), imageUrl, mTouchImageView, 0, 0);
        }
        // Both double-tap callbacks return false, so only a confirmed single tap does anything
        // here.
        mTouchImageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onDoubleTapEvent(MotionEvent arg0) {

                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent arg0) {

                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent arg0) {
                getActivity().finish();
                // Called right after finish, this applies the two given animations to the closing
                // transition.
                getActivity().overridePendingTransition(R.anim.anim_stay, R.anim.default_anim_out);
                return false;
            }
        });
    }

}
