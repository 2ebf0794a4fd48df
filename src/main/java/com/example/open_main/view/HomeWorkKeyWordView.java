package com.example.open_main.view;

import com.example.common.bean.HttpExciseTestPageBean;
import com.example.common.bean.TestQuestionThreeVO;
import com.example.common.core.BaseMvpView;
import com.example.open_main.bean.WordTypeBean;

import java.util.List;
import java.util.Map;

/**
 * Java, so that its implementers may take the lists as List or MutableList and the values as
 * nullable or not.
 */
public interface HomeWorkKeyWordView extends BaseMvpView {
    void showTypeList(List<WordTypeBean.Data> data);
    void showSmallListSingle(Map<String, List<TestQuestionThreeVO>> data);
    /**
     * Has an empty default body, so implementers override it only if they use the one-argument
     * form.
     */
    default void showSmallList(Map<String, List<TestQuestionThreeVO>> data) {}
    void showSmallList(Map<String, List<TestQuestionThreeVO>> data, HttpExciseTestPageBean data1);
    void jumpToSuccess();
    void exit();
    void showMsg(String s);
}
