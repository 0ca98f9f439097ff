/*
 * Keeps an in-memory list of saved login accounts and round-trips it through a JSON text read and
 * written by LJFile, under a top-level "user" array with one object per account. initFromFile
 * replaces the list from the file. The add and update methods change the list in memory only, so
 * saveToFile must be called afterwards to persist them. The list runs oldest first: addAllUser
 * appends the newest account, drops an earlier entry with the same accountId, and caps the size at
 * USER_MAX_COUNT by removing from the front.
 */
package com.zenranex.sdk.common;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LJUserCollection {

    /**
     * Order matters: index 0 is the oldest entry and the first one dropped when the cap is
     * exceeded. getAllUser hands out this same list object, so changes made through it also reach
     * saveToFile.
     */
    private ArrayList<LJUserInfo> mUserList = new ArrayList<LJUserInfo>();
    /**
     * Only addAllUser enforces this cap; a file holding more entries loads all of them.
     */
    private static final int USER_MAX_COUNT = 15;

    public void initFromFile(Context context) {

        try {
            // Clearing first makes a repeated call replace the list rather than append to it; if
            // parsing then fails, the list keeps only the entries read before the exception.
            mUserList.clear();

            LJFile file = new LJFile();
            String conf = file.readUserConfig(context);

            // An empty config yields an empty list; text without a "user" array throws at
            // getJSONArray and likewise leaves the list empty.
            if (!conf.equals("")) {
                JSONObject jsonObject = new JSONObject(conf);
                JSONArray userArray = jsonObject.getJSONArray("user");
                int userNumber = userArray.length();
                for (int i = 0; i < userNumber; i++) {
                    JSONObject userObject = userArray.getJSONObject(i);
                    LJUserInfo userInfo = new LJUserInfo();
                    // A missing key (saveToFile drops null fields) reads as "" or false, so one
                    // such entry does not stop the load of the rest.
                    userInfo.accountName = userObject.optString("accountName");
                    userInfo.LatestLogin = userObject.optBoolean("latestLogin");
                    userInfo.isBind = userObject.optBoolean("isBind");
                    userInfo.userType = userObject.optString("userType");
                    userInfo.accountId = userObject.optString("accountId");
                    userInfo.NickName = userObject.optString("NickName");
                    userInfo.token = userObject.optString("token");
                    userInfo.mobile = userObject.optString("mobile");
                    userInfo.isBindEmail = userObject.optBoolean("isBindEmail");
                    userInfo.email = userObject.optString("email");
                    userInfo.thirdNickName = userObject.optString("thirdNickName");
                    userInfo.showType = userObject.optString("showType");
                    mUserList.add(userInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the whole file from the current list; key names must match those read in
     * initFromFile or the next load reads those fields as empty.
     */
    public void saveToFile(Context context) {

        // A JSONException skips writeUserConfig, so this call writes nothing at all rather than a
        // partial file.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray userArray = new JSONArray();
            int userNumber = mUserList.size();
            for (int j = 0; j < userNumber; j++) {
                LJUserInfo userInfo = mUserList.get(j);
                JSONObject tmpObject = new JSONObject();
                tmpObject.put("accountName", userInfo.accountName);
                tmpObject.put("latestLogin", userInfo.LatestLogin);
                tmpObject.put("isBind", userInfo.isBind);
                tmpObject.put("accountId", userInfo.accountId);
                tmpObject.put("userType", userInfo.userType);
                tmpObject.put("NickName",userInfo.NickName);
                tmpObject.put("token", userInfo.token);
                tmpObject.put("mobile", userInfo.mobile);
                tmpObject.put("isBindEmail", userInfo.isBindEmail);
                tmpObject.put("email", userInfo.email);
                tmpObject.put("thirdNickName", userInfo.thirdNickName);
                tmpObject.put("showType", userInfo.showType);
                userArray.put(tmpObject);
            }

            jsonObject.put("user", userArray);

            LJFile file = new LJFile();
            file.writeUserConfig(context, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ArrayList<LJUserInfo> getAllUser() {
        return mUserList;
    }

    /**
     * Clears every LatestLogin flag, removes the first stored entry whose accountId equals the new
     * one, then appends the new entry, which keeps the LatestLogin value it was passed with.
     * Example: with 15 entries and a new accountId the list grows to 16 and the trim loop removes
     * index 0 once; re-adding a stored account instead moves it to the end with no trim. Each
     * stored accountId must be non-null, since equals is called on it.
     */
    public void addAllUser(LJUserInfo userInfo) {

        for (int i = 0, len = mUserList.size(); i < len; i++) {
            mUserList.get(i).LatestLogin = false;
        }
        for (int j = 0, len = mUserList.size(); j < len; j++) {
            if (mUserList.get(j).accountId.equals(userInfo.accountId)) {

                mUserList.remove(j);
                break;

            }
        }

        mUserList.add(userInfo);

        // Each pass removes the oldest entry until the size is back at USER_MAX_COUNT.
        for (int j = mUserList.size(); j > USER_MAX_COUNT; j--) {
            mUserList.remove(0);
        }

    }

    /**
     * Matches on accountName despite the method name; returns null when nothing matches.
     */
    public LJUserInfo getUserById(String accountName) {

        int userNumber = mUserList.size();
        LJUserInfo userInfo = null;
        for (int i = 0; i < userNumber; i++) {
            userInfo = mUserList.get(i);
            if (!userInfo.accountName.equals(accountName)) {
                // Resetting on each mismatch is what turns a full pass with no match into null
                // instead of the last entry.
                userInfo = null;
            } else {
                break;
            }
        }
        return userInfo;
    }

    /**
     * Each update method changes only the first entry with the given accountName and does nothing
     * when none matches; the change is not persisted until saveToFile runs.
     */
    public void updateUserMobileById(String accountName, String mobile) {
        for (int i = 0; i < mUserList.size(); i++) {
            LJUserInfo userInfo = mUserList.get(i);
            if (userInfo.accountName.equals(accountName)) {
                userInfo.mobile = mobile;
                break;
            }
        }
    }

    public void updateUserBindById(String accountName, boolean isBind) {
        for (int i = 0; i < mUserList.size(); i++) {
            LJUserInfo userInfo = mUserList.get(i);
            if (userInfo.accountName.equals(accountName)) {
                userInfo.isBind = isBind;
                break;
            }
        }
    }

    public void updateUserTypeById(String accountName, String userType) {
        for (int i = 0; i < mUserList.size(); i++) {
            LJUserInfo userInfo = mUserList.get(i);
            if (userInfo.accountName.equals(accountName)) {
                userInfo.userType = userType;
                break;
            }
        }
    }

    public void updateUserNicknamedById(String accountName, String nickname) {
        for (int i = 0; i < mUserList.size(); i++) {
            LJUserInfo userInfo = mUserList.get(i);
            if (userInfo.accountName.equals(accountName)) {
                userInfo.NickName = nickname;
                break;
            }
        }
    }

    // 没有标记为最近登录的用户时返回列表中最后一个用户
    public LJUserInfo getLatestLoginUser() {
        // An empty list returns null; otherwise the first flagged entry wins.
        int userNumber = mUserList.size();
        LJUserInfo userInfo = null;
        for (int i = 0; i < userNumber; i++) {
            userInfo = mUserList.get(i);
            if (userInfo.LatestLogin) {
                break;
            }
        }
        return userInfo;
    }
}
