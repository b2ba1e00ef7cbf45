package com.oblatra.waktusolatmalaysia.retrofit;

import java.util.List;

/**
 * A server answer: value "1" when the code is known, with the rows of the call that was made.
 */
public class Value {
    private String value;
    private List<Result> result;
    private List<ResultIndo> resultIndo;
    private List<ResultMenu> resultMenu;

    public String getValue() {
        return value;
    }

    public List<Result> getResult() {
        return result;
    }

    public List<ResultIndo> getResultIndo() {
        return resultIndo;
    }

    public List<ResultMenu> getResultMenu() {
        return resultMenu;
    }
}
