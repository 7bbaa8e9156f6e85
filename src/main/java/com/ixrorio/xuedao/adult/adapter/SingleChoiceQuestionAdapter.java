/*
 * Renders the options of one exam question as list rows, each showing the option key on a
 * RadioButton and the option's HTML body drawn by RichText into a TextView. Two public maps keyed
 * by option key hold per-option state: statusHashMap holds a checked flag and
 * statusAnalysisHashMap holds a grading mark such as "right" or "error". getView only reads these
 * maps, so whoever changes them must refresh the list to see the result. Each row is drawn either
 * in a plain selection style or in a graded style, chosen from paperModel, practiceMode and the
 * question's have_answer value.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ExamPaper.ExamPaperModule.ExamPaperList;
import com.ixrorio.xuedao.adult.domain.ExamPaper.ExamPaperModule.ExamPaperList.ExamPaperOption;
import com.ixrorio.xuedao.adult.utils.DensityUtil;
import com.ixrorio.xuedao.adult.utils.ScreenUtil;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SingleChoiceQuestionAdapter extends BaseAdapter {
    private Context mContext;
    private ExamPaperList mExamPaperList;
    public HashMap<String, Boolean> statusHashMap;
    public HashMap<String, String> statusAnalysisHashMap;
    private int paperModel;
    private int practiceMode;

    public SingleChoiceQuestionAdapter(Context context, ExamPaperList examPaperList, int paperModel, int practiceMode) {
        mContext = context;
        mExamPaperList = examPaperList;
        this.paperModel = paperModel;
        this.practiceMode = practiceMode;

        // Both maps are rebuilt here, so a new adapter always starts with no selection and no
        // grading.
        statusHashMap = new HashMap<>();
        statusAnalysisHashMap = new HashMap<>();
        // Every option key starts unchecked and with an empty mark, so the lookups in getView find
        // an entry for each key present now; options that share a key share one entry.
        for (int i = 0; i < examPaperList.getOption().size(); i++) {
            statusHashMap.put(examPaperList.getOption().get(i).getKey(), false);
            statusAnalysisHashMap.put(examPaperList.getOption().get(i).getKey(), "");
        }
    }

    @Override
    public int getCount() {
        return mExamPaperList.getOption().size();
    }

    @Override
    public Object getItem(int position) {
        return mExamPaperList.getOption().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_question, parent, false);
            holder.choiceSequence = convertView.findViewById(R.id.single_choice_sequence);
            holder.choiceContent = convertView.findViewById(R.id.single_choice_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamPaperOption examPaperOption = mExamPaperList.getOption().get(position);
        // The option HTML is parsed so that site-relative image paths can be made absolute before
        // rendering: a src of " /img/a.png" is trimmed and becomes the fixed host plus
        // "/img/a.png", while any src not starting with "/" is left as it is.
        Document document = Jsoup.parse(examPaperOption.getValue());
        Elements elements = document.select("img[src]");
        for (Element element : elements) {
            String imgSrc = element.attr("src");
            if (imgSrc.trim().startsWith("/")) {
                imgSrc = "https://www.exam-site.example" + imgSrc.trim();
                element.attr("src", imgSrc);
            }
        }

        // Opening and closing p tags are stripped from the serialized HTML before it is rendered
        // into the content view. With autoFix off, the onImageReady callback below sets each
        // image's final size.
        RichText.from(document.toString().replace("<p>", "")
                .replace("</p>", ""))
                .autoFix(false)
                .clickable(false)
                .scaleType(3)
                .fix(new ImageFixCallback() {
                    @Override
                    public void onInit(ImageHolder holder) {

                    }

                    @Override
                    public void onLoading(ImageHolder holder) {

                    }

                    @Override
                    public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {

                    }

                    @Override
                    public void onImageReady(ImageHolder holder, int width, int height) {
                        // An image is drawn at double size unless that would exceed the screen
                        // width minus 30dp; in that case it is scaled to that cap and keeps its
                        // aspect ratio. Example: on a 1080px screen at 3x density the cap is 990,
                        // so a 600x300 image (1200 when doubled) becomes 990x495, while a 400x200
                        // image becomes 800x400. The long cast keeps height times cap from
                        // overflowing int.
                        if (width * 2 > ScreenUtil.getScreenwidth(mContext) - DensityUtil.dip2px(mContext, 30)) {
                            int cappedWidth = ScreenUtil.getScreenwidth(mContext) - DensityUtil.dip2px(mContext, 30);
                            height = (int) ((long) height * cappedWidth / width);
                            width = cappedWidth;
                        } else {
                            width = width * 2;
                            height = height * 2;
                        }
                        holder.setWidth(width);
                        holder.setHeight(height);
                    }

                    @Override
                    public void onFailure(ImageHolder holder, Exception e) {

                    }
                })
                .into(holder.choiceContent);

        // The plain style is used when paperModel is 1 and practiceMode is 2, or when the question
        // has no answer; it shows the key and the checked state from statusHashMap.
        if ((paperModel == 1 && practiceMode == 2) || mExamPaperList.getHave_answer() == 0) {
            holder.choiceSequence.setChecked(statusHashMap.get(examPaperOption.getKey()));
            holder.choiceSequence.setText(examPaperOption.getKey());
        } else {
            // In the graded style a "right" or "error" mark swaps the background and clears the
            // key text. Any other mark, including the initial "", shows the key in grey on the
            // normal background.
            if (statusAnalysisHashMap.get(examPaperOption.getKey()).equals("right")) {
                holder.choiceSequence.setTextColor(Color.WHITE);
                holder.choiceSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_right);
                holder.choiceSequence.setText("");
            } else if (statusAnalysisHashMap.get(examPaperOption.getKey()).equals("error")) {
                holder.choiceSequence.setTextColor(Color.WHITE);
                holder.choiceSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_error2);
                holder.choiceSequence.setText("");
            } else {
                holder.choiceSequence.setTextColor(0xff999999);
                holder.choiceSequence.setBackgroundResource(R.drawable.single_choice_sequence_bg_normal);
                holder.choiceSequence.setText(examPaperOption.getKey());
            }
        }
        return convertView;
    }

    /**
     * Holds the two child views in the row's tag, so a recycled row skips findViewById.
     */
    class ViewHolder {
        private RadioButton choiceSequence;
        private TextView choiceContent;
    }
}
