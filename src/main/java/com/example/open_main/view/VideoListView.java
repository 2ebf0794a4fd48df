package com.example.open_main.view;

import com.example.common.bean.AreaListBean;
import com.example.common.core.BaseMvpView;
import com.example.open_main.bean.GradeListBean;
import com.example.open_main.bean.HttpVideoListBean;
import com.example.open_main.bean.SubjectBean;
import com.example.open_main.bean.VideoHistoryBean;
import com.example.open_main.bean.VideoTypeBean;

import java.util.List;

/**
 * Declared in Java because the fragment takes the category and city lists as MutableList while
 * the presenter hands over the beans' read-only lists. The fragment shows no loading or error
 * state, so the three BaseMvpView members do nothing by default.
 */
public interface VideoListView extends BaseMvpView {
    void shownavicatorlist(List<VideoTypeBean.Data> mutableList);

    void showsubjectView(List<SubjectBean> subjectlist);

    void showTeachType(GradeListBean data);

    void showGradeList(GradeListBean data1);

    void showWeiKeList(HttpVideoListBean.Data data);

    void showVideoHistory(VideoHistoryBean.Data data);

    void showcitylist(List<AreaListBean.Data> data);

    @Override
    default void showLoding(String msg) {
    }

    @Override
    default void hideLoding() {
    }

    @Override
    default void showerr(String err) {
    }
}
