package com.example.login.view;

import com.example.common.bean.AreaListBean;
import com.example.common.bean.ClassListBean;
import com.example.common.core.BaseMvpView;
import com.example.login.bean.BaseUserInfoBean;
import com.example.login.bean.GradeListBean;
import com.example.login.bean.SchoolBean;

import java.util.List;

/**
 * View of the profile screens (completing it after the first login, and editing it). Declared in
 * Java because its implementers take the lists as List or MutableList.
 */
public interface CompleteView extends BaseMvpView {
    void showclassList(List<ClassListBean.Data> data);

    void showuserInfo(BaseUserInfoBean baseUserInfoBean);

    /**
     * Where the uploaded picture can be loaded from.
     */
    void showuserico(String httpPicUrl);

    void showcitylist(List<AreaListBean.Data> datums);

    void showSchool(List<SchoolBean.Data> datums);

    void showgrade(List<GradeListBean.Data> datums);

    void showmsg(String s);

    /**
     * Saved: leave the edit mode.
     */
    void setStateToDefault();

    /**
     * Closes the wait dialog shown while the profile is sent; only the completing screen has one.
     */
    default void hideDialog() {
    }

    /**
     * Completed: go on to the main screen.
     */
    void jumptomain();
}
