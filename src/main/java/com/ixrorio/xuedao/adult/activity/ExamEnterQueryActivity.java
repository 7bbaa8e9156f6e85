/*
 * Hosts the exam enrollment query screen, with a back button that closes the activity and a
 * container that receives a single query fragment.
 */
package com.ixrorio.xuedao.adult.activity;

import android.os.Bundle;
import android.view.View;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.fragment.ExamEnterQueryFragment;

/**
 * 报考信息查询：放 ExamEnterQueryFragment（它从本页的 intent 读 student_details、object_id）
 */
public class ExamEnterQueryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_enter_query);
        findViewById(R.id.exam_enter_query_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.exam_enter_query_container, new ExamEnterQueryFragment())
                    .commit();
        }
    }
}
