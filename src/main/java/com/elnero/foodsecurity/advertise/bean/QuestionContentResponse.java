/*
 * Response for topic content, pairing a status object with a content string and an int QueryType,
 * all set by one constructor.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;

/**
 * 获取主题内容
 */

public class QuestionContentResponse implements Serializable {


    /**
     * Ret : {"Code":0,"Msg":"str"}
     * Content : str
     * QueryType : int
     */

    private RetEntity Ret;
    private String Content;
    /**
     * Nothing in this class defines what the QueryType numbers mean; as a primitive int it reads 0
     * unless set.
     */
    private int QueryType;

    public QuestionContentResponse(RetEntity ret,String content,int queryType){
        this.Ret = ret;
        this.Content = content;
        this.QueryType = queryType;
    }

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity Ret) {
        this.Ret = Ret;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getQueryType() {
        return QueryType;
    }

    public void setQueryType(int QueryType) {
        this.QueryType = QueryType;
    }
}
