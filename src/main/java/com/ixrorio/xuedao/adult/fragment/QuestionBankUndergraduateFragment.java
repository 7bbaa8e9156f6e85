package com.ixrorio.xuedao.adult.fragment;

/**
 * 题库（本科）：与专科页相同，参数 category、current_page
 */
public class QuestionBankUndergraduateFragment extends QuestionBankJuniorColFragment {
}
