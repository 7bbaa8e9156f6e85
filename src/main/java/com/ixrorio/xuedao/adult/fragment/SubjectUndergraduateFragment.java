package com.ixrorio.xuedao.adult.fragment;

/**
 * 科目（本科）：与专科页相同，参数 category、current_page，科目列表取自 subject_list2
 */
public class SubjectUndergraduateFragment extends SubjectJuniorColFragment {
}
