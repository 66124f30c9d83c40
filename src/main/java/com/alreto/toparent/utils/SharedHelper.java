/*
 * Stores the parent app's session, child, profile, server and UI settings as key-value pairs in
 * the private preferences file named by FILE_NAME. Each typed getter and setter wraps one fixed
 * key and goes through the generic putX/getX helpers near the end, which use the static
 * preferences and editor set by the constructor. An instance must therefore be constructed before
 * any accessor is called, and all instances share the most recently opened handle. Lists and the
 * current child are kept as Gson JSON strings, while setObjectToShare and getObjectFromShare use
 * Java serialization in the app's default preferences instead.
 */
package com.alreto.toparent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.httputils.Urls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharedHelper {
    public static final String FILE_NAME = "parent_client";
    private Context mContext;
    /**
     * Static, so the constructor's assignment is shared by every instance; it stays null until the
     * first SharedHelper is created, and any get or put before that fails.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * One editor is reused by every put method, and each put commits at once, so edits are never
     * batched across calls.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Reopens the file and a fresh editor on every construction, replacing the shared static ones
     * for all existing instances.
     */
    public SharedHelper(Context context) {
        mContext = context;
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public String getAddrInfo() {
        return getString("AddrInfo", "");
    }

    public void setAddrInfo(String addr) {
        putString("AddrInfo", addr);
    }
    
    /**
     * Both first-open style flags default to true when the key was never written, so a fresh
     * install reads true until a setter stores false.
     */
    public boolean getIsAgreePrivacy() {
        return getBoolean("isfirstopen2199", true);
    }

    public void setIsAgreePrivacy(boolean isAgreePrivacy) {
        putBoolean("isfirstopen2199", isAgreePrivacy);
    }

    public boolean getIsFirstOpen() {
        return getBoolean("isfirstopen", true);
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        putBoolean("isfirstopen", isFirstOpen);
    }

    /**
     * False until setIsLogin(true) is stored, and clear() brings it back to this default.
     */
    public boolean getIsLogin() {
        return getBoolean("islogin", false);
    }

    public void setIsLogin(boolean isLogin) {
        putBoolean("islogin", isLogin);
    }

    /**
     * Token, child and unit IDs all default to the empty string, and getBindChild relies on the
     * childId default being empty.
     */
    public String getToken() {
        return getString("token", "");
    }

    public String getChildId() {
        return getString("childId", "");
    }

    public String getChildName() {
        return getString("childName", "");
    }

    public String getChildClassId() {
        return getString("childClassId", "");
    }

    public String getUnitId() {
        return getString("unitId", "");
    }

    public void setUserAccount(String account) {
        putString("account", account);
    }

    public String getUserAccount() {
        return getString("account", "");
    }

    public String getFamilyphoneGoodsID() {
        return getString("familyphoneGoodsID", "");
    }

    public void setFamilyphoneGoodsID(String goodsID){
        putString("familyphoneGoodsID", goodsID);
    }

    public void setFamilyphoneLinkUrl(String link){
        putString("FamilyphoneLinkUrl", link);
    }

    public String getFamilyphoneLinkUrl(){
        return getString("FamilyphoneLinkUrl", "");
    }

    /**
     * Unlike getSelectFunctionItem there is no empty check: when allData was never saved, Gson
     * receives an empty string and returns null, so callers get null rather than an empty list.
     */
    public List<HomeMoudleInfo.DataBean> getAllFunctionWithState(){
        String jsonstr = getString("allData", "");
        Gson gson = new Gson();
        return gson.fromJson(jsonstr, new TypeToken<List<HomeMoudleInfo.DataBean>>(){}.getType());
    }

    /**
     * Serializes the whole list to JSON under allData; a null list is written as the text null,
     * which reads back as null.
     */
    public void saveAllFunctionWithState(List<HomeMoudleInfo.DataBean> data){
        Gson gson = new Gson();
        String text = gson.toJson(data);
        putString("allData", text);
    }

    public void saveSelectFunctionItem(List<HomeMoudleInfo.DataBean> data) {
        //将List<HomeMoudleInfo.DataBean类型的数据data转换为Gson类型的字符串text，便于存入SharedPreferences
        Gson gson = new Gson();
        String text = gson.toJson(data);
        putString("selData", text);
    }

    public List<HomeMoudleInfo.DataBean> getSelectFunctionItem(){
        //将SharedPreferences中储存的Gson类型的字符串解析并返回为List<HomeMoudleInfo.DataBean>类型
        String lists = getString("selData", "");
        // A missing selData key yields the empty-string default, which is mapped to a new empty
        // list so callers can iterate without a null check.
        if ("".equals(lists))
            return new ArrayList<HomeMoudleInfo.DataBean>();
        Gson gson = new Gson();
        return gson.fromJson(lists, new TypeToken<List<HomeMoudleInfo.DataBean>>(){}.getType());
    }

    public boolean getOpenPush() {
        return getBoolean("push", true);
    }

    public void setOpenPush(boolean openPush) {
        putBoolean("push", openPush);


    }

    public void setToken(String token){
        putString("token",token);
    }
    public void setChildId(String childId){
        putString("childId",childId);
    }
    public void setAppVersion(String version){
        putString("version",version);
    }
    public String getAppVersion(){
        return getString("version","");
    }
    public void setChildName(String childName){
        putString("childName",childName);
    }

    public void setChildClassId(String childClassId){
        putString("childClassId",childClassId);
    }

    public void setUnitId(String unitId){
        putString("unitId",unitId);
    }

    public void setpass(String pass){
        putString("password",pass);
    }

    public String getpass(){
        return getString("password","");
    }

    public void setUserId(String userId){
        putString("userId",userId);
    }

    /**
     * Both int fields default to 0 when unset; a key must always be written and read as the same
     * type, since reading an int key stored as another type throws ClassCastException.
     */
    public int getOrgType() {
        return getInt("orgType",0);
    }

    public void setOrgType(int orgtype){
        putInt("orgType",orgtype);
    }


    public String getUserId(){
        return getString("userId","");
    }

    public void saveBindCard(String bindCard) {
        putString("saveBindCard",bindCard);
    }
    public String getBindStatus(){
        return  getString("saveBindCard","");
    }

    public void saveDevice(String bindCard) {
        putString("saveDevice",bindCard);
    }
    /**
     * Device and class space image default to the string "0" rather than empty, so an unset value
     * reads as "0".
     */
    public String getDevice(){
        return  getString("saveDevice","0");
    }
    public void saveClassSpaceImg(String bindCard) {
        putString("ClassSpaceImg",bindCard);
    }
    public String getClassSpaceImg(){
        return  getString("ClassSpaceImg","0");
    }


    public void saveCurrenUserAvatar(String currenUserAvatar){
        putString("saveCurrenUserAvatar",currenUserAvatar);
    }

    public String getCurrenUserAvatar(){
        return getString("saveCurrenUserAvatar","");
    }

    public void saveUserNickName(String nick){
        putString("saveUserNickName",nick);
    }

    public String getUserNickName(){
        return getString("saveUserNickName","");
    }

    public void saveUserBirthDay(String birth){
        putString("saveUserBirthDay",birth);
    }

    /**
     * Birthday and job default to "-1" when unset, unlike the other profile strings, which default
     * to empty.
     */
    public String getUserBirthDay(){
        return getString("saveUserBirthDay","-1");
    }

    public void saveUserJob(String job){
        putString("saveUserJob",job);
    }

    public String getUserJob(){
        return getString("saveUserJob","-1");
    }

    public void saveClassName(String name){
        putString("ClassName",name);
    }

    public String getClassName(){
        return getString("ClassName","");
    }

    public void saveUnitName(String name){
        putString("UnitName",name);
    }

    public String getUnitName(){
        return getString("UnitName","");
    }

    public String getLat() {
        return getString("Lat","");
    }

    public void setLat(String Lat) {
        putString("Lat", Lat);
    }

    public String getLon() {
        return getString("Lon","");
    }

    public void setLon(String Lon) {
        putString("Lon", Lon);
    }


    public String getPushTime() {
        return getString("PushTime","");
    }

    public void setPushTime(String Time) {
        putString("PushTime", Time);
    }

    public int getPayable() {
        return getInt("Payable",0);
    }

    public void setPayable(int payable) {
        putInt("Payable", payable);
    }

    /**
     * Builds the key from the caller's name plus "_name": saveDoMainInfo("api", v) writes key
     * api_name, and getDoMainInfo("api") reads it back, defaulting to empty.
     */
    public void saveDoMainInfo(String doMain,String doMainValue){
        putString(doMain+"_name",doMainValue);
    }
    public String getDoMainInfo(String doMain){
        return getString(doMain+"_name","");
    }

    public void saveHost(String host){
        putString("host", host);
    }
    /**
     * Falls back to Urls.SERVER_DEFAULT_DOMAIN until saveHost stores a value, just as getProtocol
     * falls back to https.
     */
    public String getHost(){
        return getString("host",Urls.SERVER_DEFAULT_DOMAIN);
    }

    public void saveProtocol(String protocol){
        putString("protocol", protocol);
    }
    public String getProtocol(){
        return getString("protocol", "https");
    }

    /**
     * Writes under the caller's raw key in the same file as the fixed keys, so passing a key such
     * as token overwrites that field; saveInfo and getInfo behave identically.
     */
    public void saveSthInfo(String key,String value) {

        putString(key, value);
    }
    public String getSthInfo(String key){
        return getString(key,"");
    }

    public void saveInfo(String key, String value) {
        putString(key, value);
    }
    public String getInfo(String key){
        return getString(key,"");
    }

    public void saveDynamicalDomainInfo(String dynamicalDomainInfo){
        putString("DynamicalDomainInfo", dynamicalDomainInfo);
    }
    /**
     * Defaults to Urls.SERVER_URL, a different constant from the one getHost falls back to.
     */
    public String getDynamicalDomainInfo(){
        return getString("DynamicalDomainInfo",Urls.SERVER_URL);
    }
    /**
     * True exactly when a non-empty childId is stored, so it is false before setChildId and after
     * clear().
     */
    public boolean getBindChild() {
        if (getChildId().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stores the child as JSON under the literal key ChildList.CardListBean, which getCurrenChild
     * parses back.
     */
    public void saveCurrenChild(ChildList.CardListBean child){
        Gson gson = new Gson();
        String text = gson.toJson(child);
        putString("ChildList.CardListBean", text);
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON fails to parse, so callers
     * cannot tell those two cases apart.
     */
    public ChildList.CardListBean getCurrenChild(Context context) {
        String cardJsonStr = getString("ChildList.CardListBean", "");
        if (TextUtils.isEmpty(cardJsonStr)) {
            return null;
        } else {
            ChildList.CardListBean card = null;
            try {
                Gson gson = new Gson();
                card = gson.fromJson(cardJsonStr, ChildList.CardListBean.class);
            } catch (Exception e) {
                return null;
            }
            return card;
        }
    }

    /**
     * Each put writes through the shared editor and commits synchronously, blocking until the file
     * is written; every setter above ends in one of these.
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();

    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();

    }

    /**
     * Empties the whole parent_client file, including login state, token and server settings, but
     * not objects saved by setObjectToShare, which live in the default preferences.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Reads go straight to the shared static preferences and return defaultValue when the key is
     * absent.
     */
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);

    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }


    /**
     * 保存对象进SharedPreferences
     *
     * @param obj      保存的对象
     */
    protected boolean setObjectToShare(Context mContext, Object obj,
                                       String key) {
        // Uses the app's default preferences rather than FILE_NAME, so the value is unaffected by
        // clear() and must be read with getObjectFromShare, not getString.
        SharedPreferences currentCacheUserPre = PreferenceManager
                .getDefaultSharedPreferences(mContext);

        // A null object deletes the key instead of storing anything, and the commit result is
        // returned.
        if (obj == null) {
            return currentCacheUserPre.edit().remove(key).commit();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        // Java serialization needs obj and everything it references to be Serializable; otherwise
        // writeObject throws an IOException and the method returns false without writing.
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The serialized bytes become Base64 text so they fit in a string preference;
        // getObjectFromShare decodes with the same DEFAULT flag.
        String objBase64String = new String(Base64.encode(baos.toByteArray(),
                Base64.DEFAULT));
        // Close failures are only logged, because the bytes were already encoded before closing.
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor edit = currentCacheUserPre.edit();
        edit.putString(key, objBase64String);
        return edit.commit();
    }

    /**
     * 获取SharedPreferences中保存的对象
     */
    protected static Object getObjectFromShare(Context mContext, String key) {
        // Reads the same default preferences that setObjectToShare writes to, so the key must
        // match the one used when saving.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        try {
            String objectBase64 = sp.getString(key, "");
            // An absent key returns the empty default, so this branch is skipped and the method
            // returns null.
            if (objectBase64 != null && !objectBase64.equals("")) {
                byte[] base64 = Base64.decode(objectBase64.getBytes(),
                        Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64);
                ObjectInputStream ois = new ObjectInputStream(bais);
                Object readObject = ois.readObject();
                bais.close();
                ois.close();
                return readObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

}
