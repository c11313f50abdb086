/*
 * Holds a response parsed from a JSONObject: start time, type and code strings, plus a list of
 * Result entries built from the result key. The no-argument constructor leaves all four fields
 * null.
 */
package com.solravo.dzrb.zhsh.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralResultBean {

    private String eStartTime;

    private ArrayList<Result> result;
    private String code;

    private String eType;


    public String getEStartTime() {
        return eStartTime;
    }

    public void setEStartTime(String eStartTime) {
        this.eStartTime = eStartTime;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEType() {
        return eType;
    }

    public void setEType(String eType) {
        this.eType = eType;
    }

    public IntegralResultBean() {

    }

    /**
     * Does not throw on missing keys: optString yields an empty string for an absent eStartTime,
     * code or eType, and result always ends as a list, empty rather than null.
     */
    public IntegralResultBean(JSONObject in) {
        this.eStartTime = in.optString("eStartTime");

        this.result = new ArrayList<Result>();
        // optJSONArray returns null when result is absent or is not an array, and that null sends
        // control to the single-object branch.
        JSONArray arrayResult = in.optJSONArray("result");
        if (arrayResult != null) {
            for (int i = 0, resultLength = arrayResult.length(); i < resultLength; i++) {
                JSONObject item = arrayResult.optJSONObject(i);
                // Elements that are not objects are skipped, so [{...}, 5] gives a list with one
                // entry.
                if (item != null) {
                    this.result.add(new Result(item));
                }
            }
        }
        else {
            // "result" may also be a single object instead of an array
            JSONObject item = in.optJSONObject("result");
            if (item != null) {
                this.result.add(new Result(item));
            }
        }



        this.code = in.optString("code");
        this.eType = in.optString("eType");
    }

}
