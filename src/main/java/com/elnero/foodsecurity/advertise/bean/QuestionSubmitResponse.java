/*
 * Carries only the status object returned by a questionnaire submission; with no constructor, Ret
 * stays null until set.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;

/**
 * 资料问卷提交接口
 */

public class QuestionSubmitResponse implements Serializable {


    /**
     * Ret : {"Code":0,"Msg":"str"}
     */

    private RetEntity Ret;

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }

}
