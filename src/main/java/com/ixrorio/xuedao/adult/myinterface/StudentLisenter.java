/*
 * Success passes the fetched StudentDetails, and failure carries no details.
 */
package com.ixrorio.xuedao.adult.myinterface;

import com.ixrorio.xuedao.adult.domain.StudentDetails;

/**
 * 学生信息请求回调
 */
public interface StudentLisenter {
    void onStudentSuccess(StudentDetails studentDetails);

    void onStudentFailure();
}
