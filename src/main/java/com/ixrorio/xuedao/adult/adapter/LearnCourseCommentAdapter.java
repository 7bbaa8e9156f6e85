/*
 * Shows course comments as a two-level expandable list: each group is a top-level comment and its
 * children are the replies from its child list. Group rows show name, avatar, time and a teacher
 * tag, and child rows are one HTML-styled line whose wording depends on where the reply sits in
 * the thread and whether either party is a teacher. Taps on a comment or reply call prepareInput
 * on the hosting OnlineVideoPlayerActivity's comment fragment with the ids and positions of the
 * target. Items flagged isInsert hide their time and reply button and ignore content taps. User
 * names and text are HTML-escaped before being embedded in markup.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.domain.LearnCourseComment;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

public class LearnCourseCommentAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Held by reference; group and child positions index directly into this list and each item's
     * child list.
     */
    private List<LearnCourseComment.LearnCourseCommentList> mLearnCourseCommentList;
    public LearnCourseCommentAdapter(Context context,
                                     List<LearnCourseComment.LearnCourseCommentList> learnCourseCommentList) {
        this.mContext = context;
        this.mLearnCourseCommentList = learnCourseCommentList;
    }

    @Override
    public int getGroupCount() {
        return mLearnCourseCommentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group must have a non-null child list, or this count and the row builders that
        // call it throw.
        return mLearnCourseCommentList.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mLearnCourseCommentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mLearnCourseCommentList.get(groupPosition).getChild()
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so children at the same index in different groups
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int location, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Views are reused through the holder in the row's tag, so every visibility set below is
        // set on both branches of each test to override values left from a recycled row.
        CourseGroupViewHolder holder;
        if (convertView == null) {
            holder = new CourseGroupViewHolder();
            convertView = View.inflate(mContext, R.layout.item_learn_course_comment_group, null);
            holder.commenterName = (TextView) convertView.findViewById(R.id.course_commenter_name);
            holder.commentContent = (TextView) convertView.findViewById(R.id.course_comment_content);
            holder.commentImage = (ImageView) convertView.findViewById(R.id.course_commenter_image);
            holder.commentTime = (TextView) convertView.findViewById(R.id.course_comment_time);
            holder.commentReplyBtn = (ImageButton) convertView.findViewById(R.id.course_comment_reply_btn);
            holder.divider = convertView.findViewById(R.id.course_comment_divider);
            holder.teacherTag = (TextView) convertView.findViewById(R.id.teacher_tag);
            convertView.setTag(holder);
        } else {
            holder = (CourseGroupViewHolder) convertView.getTag();
        }
        LearnCourseComment.LearnCourseCommentList item = mLearnCourseCommentList.get(location);
        final boolean isInsert = item.getIsInsert();
        holder.commenterName.setText(item.getUser_name());
        holder.commentContent.setText(item.getComment_content());
        ImageLoader.getInstance().displayImage(item.getUser_photo(),
                holder.commentImage,
                ImageLoaderProperty.setUserImageProperty(),
                new AnimateFirstDisplayListener());
        if(item.getUser_type() == 2){
            holder.teacherTag.setVisibility(View.VISIBLE);
        }else{
            holder.teacherTag.setVisibility(View.GONE);
        }
        // The reply button becomes INVISIBLE, keeping its space in the layout, while the time is
        // GONE and takes no space.
        if(isInsert){
            holder.commentReplyBtn.setVisibility(View.INVISIBLE);
            holder.commentTime.setVisibility(View.GONE);
        }else{
            holder.commentTime.setVisibility(View.VISIBLE);
            holder.commentReplyBtn.setVisibility(View.VISIBLE);
            // The add time is a string of seconds, multiplied by 1000 for milliseconds: "60"
            // becomes 60000. A non-numeric value makes parseLong throw.
            holder.commentTime.setText(TimeUtil.getTime3(Long.parseLong(item
                    .getComment_addtime()) * 1000));
        }
        // A group draws its own divider only when it has no replies; otherwise its last reply row
        // draws the divider below the thread.
        if (getChildrenCount(location) == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // The reply button passes the group's comment id as both of the first two arguments, the
        // commenter's id and name, the number 2, the group position and child index 0. The content
        // tap below passes the same values but is skipped for isInsert items.
        holder.commentReplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnlineVideoPlayerActivity) mContext).mLearnCourseCommentFragment
                        .prepareInput(
                                mLearnCourseCommentList.get(location)
                                        .getComment_id(),
                                mLearnCourseCommentList.get(location)
                                        .getComment_id(),
                                mLearnCourseCommentList.get(location)
                                        .getUser_id(), 2,
                                mLearnCourseCommentList.get(location)
                                        .getUser_name(), location, 0);
            }
        });

        holder.commentContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments flagged isInsert ignore taps.
                if(isInsert){
                    return;
                }
                ((OnlineVideoPlayerActivity) mContext).mLearnCourseCommentFragment
                        .prepareInput(
                                mLearnCourseCommentList.get(location)
                                        .getComment_id(),
                                mLearnCourseCommentList.get(location)
                                        .getComment_id(),
                                mLearnCourseCommentList.get(location)
                                        .getUser_id(), 2,
                                mLearnCourseCommentList.get(location)
                                        .getUser_name(), location, 0);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int gPosition, final int cPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        CourseChildViewHolder holder;
        if (convertView == null) {
            holder = new CourseChildViewHolder();
            convertView = View.inflate(mContext, R.layout.item_learn_course_comment_child, null);
            holder.commentReplyContent = (TextView) convertView.findViewById(R.id.course_comment_reply_content);
            holder.divider = convertView.findViewById(R.id.course_comment_reply_divider);
            convertView.setTag(holder);
        } else {
            holder = (CourseChildViewHolder) convertView.getTag();
        }
        final LearnCourseComment.LearnCourseCommentList subItem = mLearnCourseCommentList.get(gPosition);
        final LearnCourseComment.LearnCourseCommentList.LearnCourseCommentReply replySubItem = subItem.getChild().get(
                cPosition);

        // Chooses the short "name: content" form when the reply's parent and top ids match and are
        // non-zero, or when its reply level is 2. Every other reply uses "name 回复 parent:
        // content". For example, parent 5 and top 5 give the short form, and parent 7 with top 5
        // and level 1 gives the reply form.
        if ((replySubItem.getParent_id() == replySubItem.getTop_id() && replySubItem
                .getParent_id() != 0) || replySubItem.getReply_level() == 2) {
            if (replySubItem.getUser_type() == 2) {
                holder.commentReplyContent.setText(Html
                        .fromHtml("<font color='#7b8f9a'>" + escapeHtml(replySubItem.getUser_name())
                                + "</font>" + "<font color='#ff7173'>[老师]: </font></font>" +
                                "<font color='#666666'>"
                                + escapeHtml(replySubItem.getComment_content()) + "</font>"));
            } else {
                holder.commentReplyContent.setText(Html
                        .fromHtml("<font color='#7b8f9a'>" + escapeHtml(replySubItem.getUser_name())
                                + ": </font><font color='#666666'>" + escapeHtml(replySubItem.getComment_content())
                                + "</font>"));
            }
        } else {
            // User types 1 and 2 are combined pairwise; type 2 on either side adds the [老师] tag
            // after that name. Any other pair of types falls to the untagged reply form at the
            // end.
            if (replySubItem.getUser_type() == 1
                    && replySubItem.getParent_user_type() == 1) {
                holder.commentReplyContent.setText(Html
                        .fromHtml("<font color='#7b8f9a'>" + escapeHtml(replySubItem.getUser_name())
                                + "</font><font color='#666666'> 回复 </font><font color='#7b8f9a'>" +
                                escapeHtml(replySubItem.getParent_user_name()) + ": </font></font>" +
                                "<font color='#666666'>"
                                + escapeHtml(replySubItem.getComment_content()) + "</font>"));
            } else if (replySubItem.getUser_type() == 1
                    && replySubItem.getParent_user_type() == 2) {
                holder.commentReplyContent.setText(Html
                        .fromHtml("<font color='#7b8f9a'>" + escapeHtml(replySubItem.getUser_name())
                                        + "</font><font color='#666666'> 回复 </font><font color='#7b8f9a'>"
                                        + escapeHtml(replySubItem.getParent_user_name())
                                        + "</font><font color='#ff7173'>[老师]: </font></font>"
                                        + "<font color='#666666'>"
                                        + escapeHtml(replySubItem.getComment_content()) + "</font>"
                        )
                );
            } else if (replySubItem.getUser_type() == 2
                    && replySubItem.getParent_user_type() == 1) {
                holder.commentReplyContent.setText(Html
                        .fromHtml("<font color='#7b8f9a'>" + escapeHtml(replySubItem.getUser_name())
                                        + "</font><font color='#ff7173'>[老师]</font></font>" +
                                        "<font color='#666666'> 回复 </font><font color='#7b8f9a'>" +
                                        escapeHtml(replySubItem.getParent_user_name()) +
                                        ": </font></font>" + "<font color='#666666'>"
                                        + escapeHtml(replySubItem.getComment_content()) + "</font>"
                        )
                );
            } else if (replySubItem.getUser_type() == 2
                    && replySubItem.getParent_user_type() == 2) {
                holder.commentReplyContent.setText(Html
                        .fromHtml("<font color='#7b8f9a'>" + escapeHtml(replySubItem.getUser_name())
                                        + "</font><font color='#ff7173'>[老师]</font></font>"
                                        + "<font color='#666666'> 回复 </font><font color='#7b8f9a'>"
                                        + escapeHtml(replySubItem.getParent_user_name())
                                        + "</font><font color='#ff7173'>[老师]: </font></font>"
                                        + "<font color='#666666'>" + escapeHtml(replySubItem.getComment_content())
                                        + "</font>"
                        )
                );
            } else {
                holder.commentReplyContent.setText(Html
                        .fromHtml("<font color='#7b8f9a'>" + escapeHtml(replySubItem.getUser_name())
                                        + "</font><font color='#666666'> 回复 </font><font color='#7b8f9a'>"
                                        + escapeHtml(replySubItem.getParent_user_name()) + ": </font></font>" +
                                        "<font color='#666666'>"
                                        + escapeHtml(replySubItem.getComment_content()) + "</font>"));
            }
        }
        // Only the last reply of a group shows a divider: VISIBLE below a group that is not the
        // last, INVISIBLE under the very last group so it keeps its height, and GONE for other
        // replies. With 3 groups, the last reply of group 1 shows it and the last reply of group 2
        // does not.
        if (cPosition == getChildrenCount(gPosition) - 1) {
            if(gPosition != getGroupCount() - 1){
                holder.divider.setVisibility(View.VISIBLE);
            }else{
                holder.divider.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // Reply taps pass the group's comment id, then the reply's own comment id, user id and
        // name, the number 3, and both positions; isInsert replies do nothing.
        holder.commentReplyContent
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(replySubItem.getIsInsert()){
                            return;
                        }
                        ((OnlineVideoPlayerActivity) mContext).mLearnCourseCommentFragment
                                .prepareInput(
                                        mLearnCourseCommentList.get(gPosition).getComment_id(),
                                        mLearnCourseCommentList.get(gPosition).getChild()
                                                .get(cPosition)
                                                .getComment_id(),
                                        mLearnCourseCommentList.get(gPosition).getChild()
                                                .get(cPosition).getUser_id(), 3,
                                        mLearnCourseCommentList.get(gPosition).getChild()
                                                .get(cPosition).getUser_name(),
                                        gPosition, cPosition);
                    }
                });
        return convertView;
    }

    /**
     * Escapes characters such as < and & so names and text appear literally instead of being read
     * as tags by Html.fromHtml. A null value stays null and is then joined into the markup as the
     * text "null".
     */
    private static String escapeHtml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected as list items as well as getting their own
        // content clicks.
        return true;
    }

    /**
     * Caches a group row's views; divider is a plain View because only its visibility is changed.
     */
    class CourseGroupViewHolder {
        private TextView commenterName;
        private TextView commentContent;
        private ImageView commentImage;
        private ImageButton commentReplyBtn;
        private TextView commentTime;
        private View divider;
        private TextView teacherTag;
    }

    /**
     * Caches a reply row's text view and the divider shown below the last reply of a group.
     */
    class CourseChildViewHolder {
        private TextView commentReplyContent;
        private View divider;
    }
}
