/*
 * Holds an online course list response: the items and an error message, both tagged NetJsonFiled.
 */
package com.telvator.chooseSubject;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class OnlineListData {
    @NetJsonFiled(objClassName="com.telvator.chooseSubject.OnlineStudyListItems")
    public ArrayList<OnlineStudyListItems> onlineList;
    @NetJsonFiled
    public String errorMsg;
}
