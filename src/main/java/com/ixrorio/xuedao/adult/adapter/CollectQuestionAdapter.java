/*
 * Declares an empty adapter class with no members or behaviour.
 */
package com.ixrorio.xuedao.adult.adapter;

public class CollectQuestionAdapter {
}
