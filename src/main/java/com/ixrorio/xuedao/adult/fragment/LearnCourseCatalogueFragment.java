/*
 * Shows a course's video catalogue in a list inside the host OnlineVideoPlayerActivity and starts
 * playback of the entry the user taps. onCreateView reads the course arguments and fetches the
 * catalogue. A full load parses the JSON into VideoCatalog, labels each question, attaches a new
 * adapter and hands the catalogue to the activity. A tap stores the index and calls requestPower.
 * For a course that is not in myCourse and has courseFree 2, access is checked through
 * PowerManager before toLearn plays the video; any other course plays at once.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.adapter.LearnCourseCatalogueAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.PlaybackList;
import com.ixrorio.xuedao.adult.domain.VideoCatalog;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class LearnCourseCatalogueFragment extends BaseFragment {

    /**
     * Set only by a full load. requestPower and toLearn index its list by currentPosition, so it
     * must be loaded before either of them runs.
     */
    private VideoCatalog mVideoCatalog;
    public LearnCourseCatalogueAdapter mAdapter;
    private int courseId;
    public String courseTitle;
    public String courseImage;

    /**
     * Index of the last chosen entry. toLearn reads it, and it may do so later, from the power
     * callback.
     */
    public int currentPosition;
    private PlaybackList.PlaybackListInfo mPlaybackListInfo;
    /**
     * Stored by requestPower because toLearn may run later from powerLisenter and still needs to
     * know whether to record the watch.
     */
    public boolean keepRecord;
    /**
     * When true, catalogue replies are still parsed but are not passed to the activity's videoTips
     * or getContents.
     */
    public boolean isCancle;
    private ListView mListView;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            currentPosition = position;
            // Passing true makes toLearn call keepRecordLimit and update the tapped row in the
            // adapter.
            requestPower(true);
        }
    };
    /**
     * Receives PowerManager's later answer. Playback starts only when access is granted, and a
     * failure does nothing here.
     */
    private PowerLisenter powerLisenter = new PowerLisenter() {
        @Override
        public void onPowerSuccess(boolean isHasPower) {
            if (isHasPower){
                toLearn();
            }
        }

        @Override
        public void onPowerFailure() {
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_course_catalogue,container,false);
        initCatalogue(view);
        requestCatalogue(false,true,true);
        return view;
    }

    /**
     * Needs an arguments bundle with course_id, course_title and course_image. It also fills the
     * inherited fields userId, mParentLayout, mUnusualView and mUnusualTv that the request
     * callbacks use.
     */
    private void initCatalogue(View view){
        mMyApplication = (MyApplication) getActivity().getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        Bundle mBundle = getArguments();
        courseId = mBundle.getInt("course_id");
        courseTitle = mBundle.getString("course_title");
        courseImage = mBundle.getString("course_image");
        mListView = (ListView) view
                .findViewById(R.id.learn_course_contents_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.learn_course_contents_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
    }

    /**
     * With videoProgress true the reply only goes to the activity's videoTips, and mVideoCatalog
     * and the list stay as they were. With false both are rebuilt. isShow and needcancle are
     * passed straight to MyCallBack.
     */
    public void requestCatalogue(final boolean videoProgress, final boolean isShow, boolean needcancle){

        String url = String.format("https://www.course-site.example/api/online_learning/video_list.php?user_id=%s&course_id=%s",userId, courseId+"");
        Map<String,String> mMap = new HashMap<>();
        mMap.put("port","2");
        XUtil.Get(url, mMap, new MyCallBack(getActivity(),mParentLayout,isShow,needcancle,true,mUnusualView,"目录",mOnClickListener){
            @Override
            public void onStarted() {
                super.onStarted();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply of "0" means there is no catalogue: the empty view is shown with a
                // message and made not clickable.
                if (result.equals("0")){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无目录内容");
                    mUnusualView.setClickable(false);
                }else {
                    if (videoProgress){
                        if (!isCancle)
                            ((OnlineVideoPlayerActivity)getActivity()).videoTips(new Gson().fromJson(result, VideoCatalog.class));
                        return;
                    }
                    mVideoCatalog = new Gson().fromJson(result, VideoCatalog.class);
                    // Labels every question of every entry: type 1 becomes single-choice and any
                    // other type subjective. For example, types 1, 2 and 3 give one single-choice
                    // label and two subjective ones.
                    for (int i = 0 ; i < mVideoCatalog.getList().size() ; i++){
                        for (int j = 0 ; j < mVideoCatalog.getList().get(i).getQuestion().size() ; j++){
                            if (mVideoCatalog.getList().get(i).getQuestion().get(j).getQuestion_type() == 1){
                                mVideoCatalog.getList().get(i).getQuestion().get(j).setModule_title("单选题");
                            }else {
                                mVideoCatalog.getList().get(i).getQuestion().get(j).setModule_title("主观题");
                            }
                        }
                    }
                    mAdapter = new LearnCourseCatalogueAdapter(getActivity(), mVideoCatalog.getList(),courseTitle,courseImage);
                    mListView.setAdapter(mAdapter);
                    if (!isCancle)
                        ((OnlineVideoPlayerActivity)getActivity()).getContents(mVideoCatalog);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    public void requestPower(boolean keepRecord) {
        this.keepRecord = keepRecord;
        // Only a course that is not in myCourse and has courseFree equal to 2 needs an access
        // check; every other case plays at once.
        if (!((OnlineVideoPlayerActivity)getActivity()).myCourse && ((OnlineVideoPlayerActivity)getActivity()).courseFree == 2){
            // A true return grants access immediately; otherwise the answer may come later through
            // powerLisenter.onPowerSuccess.
            boolean hasPower = new PowerManager(getActivity(),powerLisenter).requestPower(7,mVideoCatalog.getList().get(currentPosition).getCcs_id()+"");
            if (hasPower){
                toLearn();
            }
        }else {
            toLearn();
        }
    }

    private void toLearn(){
        if (keepRecord) {
            ((OnlineVideoPlayerActivity)getActivity()).keepRecordLimit();
            // Updates the row with the same 0 and index that videoPlay receives below.
            mAdapter.update(0,currentPosition);
        }
        ((OnlineVideoPlayerActivity)getActivity()).videoPlay(0,currentPosition,mVideoCatalog.getList().get(currentPosition).getV_qq_video_url(),
                mVideoCatalog.getList().get(currentPosition).getCcs_title(), mVideoCatalog.getList().get(currentPosition).getSecond());
    }

    /**
     * Passed to MyCallBack; a click on the reload view repeats the full catalogue load.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.reload:
                    requestCatalogue(false,true,true);
                    break;
            }
        }
    };
}
