package com.example.open_main.view;

import com.example.common.bean.QuestionListBean;
import com.example.common.core.BaseMvpView;
import com.example.open_main.bean.SaveTestPaperBean;

import java.util.List;

/**
 * Java, so that its implementers may take the list as List or MutableList and the values as
 * nullable or not.
 */
public interface TestMainView extends BaseMvpView {
    void showpage(List<QuestionListBean> mutableList);
    void jumpToHomeWorkSuccess();
    void jumptoSuccessPage(SaveTestPaperBean data);
    void exit();
    void showMsg(String msg);
    /**
     * Both default to doing nothing, so implementers need to override them only if they use them.
     */
    default void deleteSeletitem(String testQuestionOneId) {}
    default void finishPage() {}
}
