/*
 * Pairs a RetEntity with an integer QueryType as the answer to a submission-state query.
 */
package com.elnero.foodsecurity.advertise.bean;

import com.elnero.foodsecurity.bean.RetEntity;

import java.io.Serializable;

public class SubmitStateResponse implements Serializable {

    private RetEntity Ret;
    private int QueryType;

    /**
     * Unlike the other response beans, this class declares only this two-argument constructor, so
     * code that creates one must supply both values.
     */
    public SubmitStateResponse(RetEntity ret, int queryType) {
        Ret = ret;
        QueryType = queryType;
    }

    public RetEntity getRet() {
        return Ret;
    }

    public void setRet(RetEntity ret) {
        Ret = ret;
    }

    public int getQueryType() {
        return QueryType;
    }

    public void setQueryType(int queryType) {
        QueryType = queryType;
    }
}
