package com.example.open_main.view;

import com.example.common.core.BaseMvpView;
import com.example.open_main.bean.RecordNoteBean;

import java.util.List;

/**
 * Declared in Java because the screen takes the records as a MutableList while RecordNoteBean
 * holds a read-only list.
 */
public interface TestRecordView extends BaseMvpView {
    void showList(List<RecordNoteBean.Datum> datums);
}
