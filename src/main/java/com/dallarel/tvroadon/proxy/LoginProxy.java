/*
 * Builds two request bodies: login posts the username, the password as a SHA-1 hex digest and a
 * token, while getMyProfile posts only its submit name.
 */
package com.dallarel.tvroadon.proxy;

import com.dallarel.tvroadon.model.CommandID;
import com.tornerex.lib.http.AbstractModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginProxy extends AbstractTvProxy {

    public LoginProxy(REQUEST_METHOD method, AbstractModel requestModel, CommandID commandId) {
        super(method, requestModel, commandId);
    }

    public void login(String un,String pw,String token){
        // The plain password is replaced by its digest before it reaches the body.
        pw = Encrypt(pw);
        String[] postKeys = new String[]{"submit","username","password","androidToken"};
        Object [] postArgs = new Object[]{"login",un,pw,token};

        putRequestPostBody(postKeys, postArgs);
    }

    public void getMyProfile(){
        String[] postKeys = new String[]{"submit"};
        Object [] postArgs = new Object[]{"getMyProfile"};

        putRequestPostBody(postKeys, postArgs);
    }

    /**SHA-1 摘要，返回十六进制字符串*/
    public String Encrypt(String strSrc) {
        MessageDigest md = null;
        String strDes = "";
        try {
            // If SHA-1 is unavailable, the exception is swallowed and an empty string is returned;
            // getBytes uses the platform default charset.
            md = MessageDigest.getInstance("SHA-1");
            md.update(strSrc.getBytes());
            strDes = bytes2Hex(md.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return strDes;
    }


    public String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i=0; i< bts.length; i++){
            // Masking with 0xFF maps a negative byte into 0–255, e.g. -1 gives "ff" rather than
            // "ffffffff". One-digit results get a leading 0, so a 20-byte SHA-1 digest yields 40
            // characters.
            tmp = (java.lang.Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length()==1){
                des +="0";
            }
            des +=tmp;
        }
        return des;
    }

}
