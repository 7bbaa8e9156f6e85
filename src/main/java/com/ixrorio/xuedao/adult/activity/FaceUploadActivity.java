/*
 * Declares an activity with no members of its own beyond BaseActivity's.
 */
package com.ixrorio.xuedao.adult.activity;

public class FaceUploadActivity extends BaseActivity {
}
